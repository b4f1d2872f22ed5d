/*
 * Checks ImageActivity, which loads the URL in ARTICLE_IMAGE and uses ARTICLE_IMAGE_TEXT as its
 * action-bar title. The test starts MainActivity against the local backend, builds the image
 * activity and waits for the bitmap. It then checks that the action-bar colour matches the current
 * day period and that the menu opens the font dialog. Finally it rebuilds the activity without
 * extras to check that the image view is hidden.
 */
package com.apps.articles;

import static app.article.ArticleFragmentTest.*;
import static com.seltevex.MainActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.*;
import android.widget.ImageView;
import com.seltevex.MainActivity;
import com.seltevex.suisseweather.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import util.PeriodCalculator;

@RunWith(RobolectricTestRunner.class)
public class ImageActivityTest {
  @Test
  public void showsTheImage() throws Exception {
    backend();
    MainActivity a = start(null);
    // This bare intent has no extras; copies of it get the image extras, and the original is
    // reused for the last launch.
    Intent intent = new Intent(a, ImageActivity.class);
    ImageActivity i = Robolectric.buildActivity(ImageActivity.class, new Intent(intent)
        .putExtra("ARTICLE_IMAGE", "http://127.0.0.1:8077/map.png").putExtra("ARTICLE_IMAGE_TEXT", "Jura")).setup().get();
    ImageView image = i.findViewById(R.id.articleimage);
    awaitImage(image);
    assertTrue(image.getDrawable().getIntrinsicWidth() > 0);
    assertEquals("Jura", i.getActionBar().getTitle());
    core.AdsSettingsActivity s = settings();
    // Derives the expected colour from the settings: the current period from default hour,
    // sunrise, sunset and timezone offset, mapped to a background colour resource.
    int period = PeriodCalculator.getBackgroundId(PeriodCalculator.currentPeriod(s.getDefaultHour(), s.getSunrise(), s.getSunset(), s.getTimezoneOffset()));
    // The action-bar background is read reflectively from the mBackground field of the platform
    // view action_bar_container, which is looked up by name in the android package.
    assertEquals(i.getColor(period), ((ColorDrawable) ArticleWebViewTest.get(i.findViewById(i.getResources().getIdentifier("action_bar_container", "id", "android")), "mBackground")).getColor());
    Menu m = new RoboMenu(i);
    i.onCreateOptionsMenu(m);
    i.onMenuItemSelected(0, m.findItem(R.id.increase_font_action));
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
    shadowOf(i).clickMenuItem(android.R.id.home);
    assertTrue(i.isFinishing());
    // Without ARTICLE_IMAGE the activity has no URL, so articleimage must be GONE.
    i = Robolectric.buildActivity(ImageActivity.class, intent).setup().get();
    assertEquals(View.GONE, i.findViewById(R.id.articleimage).getVisibility());
  }
}
