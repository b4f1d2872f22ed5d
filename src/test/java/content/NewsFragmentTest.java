/*
 * Opens the local news screen through its intent action and checks the second list entry. It then
 * switches to world news from the drawer and taps the second entry, which must start an activity
 * with ARTICLE_ID 8. list waits until news_list has an adapter, because the items load from the
 * local backend.
 */
package content;

import static app.article.ArticleFragmentTest.pick;
import static com.seltevex.MainActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import com.seltevex.MainActivity;
import com.seltevex.suisseweather.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {
  static ListView list(MainActivity a) throws Exception {
    // Looked up again on each call, so after pick it finds the list of the newly shown screen.
    ListView l = a.findViewById(R.id.news_list);
    await(() -> l.getAdapter() != null);
    return l;
  }

  @Test
  public void listsCategoriesTapOpens() throws Exception {
    backend();
    MainActivity a = start("OPEN_LOCAL_NEWS_FRAGMENT_ACTION");
    assertEquals("Vent fort sur le Leman", list(a).getItemAtPosition(1));
    pick(a, R.id.drawer_news_world);
    shadowOf(list(a)).performItemClick(1);
    assertEquals(8, shadowOf(a).getNextStartedActivity().getIntExtra("ARTICLE_ID", 0));
  }
}
