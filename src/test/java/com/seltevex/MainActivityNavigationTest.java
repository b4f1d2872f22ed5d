/*
 * Drives MainActivity's navigation: drawer items, header taps, back presses, options-menu
 * visibility per screen, the text-size dialog, temporary message fragments and lookup by title.
 * pick calls onNavigationItemSelected directly and then settle idles the main looper in 50 ms
 * steps, calling computeScroll so the drawer's slide completes and fragment transactions commit.
 * Private fields such as optionsMenu, currentTitle and selectedDay are read reflectively through
 * get. Most tests run without the backend; screensShowTheirContent starts it and waits for the
 * progress dialog to close.
 */
package com.seltevex;

import static android.view.Gravity.START;
import static com.seltevex.MainActivityTest.shown;
import static com.seltevex.MainActivityTest.start;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;
import static java.util.concurrent.TimeUnit.*;

import alerts.AlertFragment;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.view.*;
import android.widget.*;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import app.article.ArticleFragment;
import com.apps.mainpage.*;
import com.google.android.material.navigation.NavigationView;
import com.seltevex.suisseweather.R;
import content.NewsFragment;
import core.*;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;
import ui.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityNavigationTest {
  static Object get(Object o, String name) throws Exception {
    var f = o.getClass().getDeclaredField(name);
    f.setAccessible(true);
    return f.get(o);
  }

  static NavigationView nv(MainActivity a) {
    return a.findViewById(R.id.nav_view);
  }

  static DrawerLayout drawer(MainActivity a) {
    return a.findViewById(R.id.drawer_layout);
  }

  /** Idles and steps the drawer's slide (Robolectric draws nothing). */
  static Fragment settle(MainActivity a) {
    // Thirty rounds of 50 ms give 1.5 s of looper time, and computeScroll runs after each idle as
    // the loop's update step.
    for (int i = 0; i < 30; i++, drawer(a).computeScroll()) idleMainLooper(50, MILLISECONDS);
    return shown(a);
  }

  static Fragment pick(MainActivity a, int id) {
    // Calls the listener instead of clicking, so the id must exist in nav_view's menu; findItem
    // would return null otherwise.
    a.onNavigationItemSelected(nv(a).getMenu().findItem(id));
    return settle(a);
  }

  static AdsSettingsService settings() {
    return (AdsSettingsService) ServiceLocator.getService(AdsSettingsActivity.class.getName());
  }

  static String text(View v, int id) {
    return ((TextView) v.findViewById(id)).getText().toString();
  }

  static Menu menu(MainActivity a) throws Exception {
    return (Menu) get(a, "optionsMenu");
  }

  /**
   * Builds one digit per item, in the order addwidgetmenu, change_text_size, intermapsmenu; "101"
   * means the add-widget and interactive-map items are visible and text size is hidden.
   */
  static String shows(MainActivity a) throws Exception {
    String v = "";
    for (int id : new int[] {R.id.addwidgetmenu, R.id.change_text_size, R.id.intermapsmenu})
      v += menu(a).findItem(id).isVisible() ? 1 : 0;
    return v;
  }

  @Test
  public void startStylesBar() throws Exception {
    // A properties file holding only subtitle=Bise; the finally block restores the property and
    // deletes the file, since this class has no After hook.
    var props = Files.writeString(Files.createTempFile("rc", ""), "subtitle=Bise");
    var old = System.getProperty("firebase.remoteconfig");
    System.setProperty("firebase.remoteconfig", props.toString());
    try {
      MainActivity a = start(null);
      var title = (Spanned) a.getSupportActionBar().getTitle();
      // The title must carry exactly one FontNameSpan at its first character.
      assertEquals(1, title.getSpans(0, 1, FontNameSpan.class).length);
      assertEquals("Bise", a.getSupportActionBar().getSubtitle());
      View h = nv(a).getHeaderView(0);
      assertEquals(title.toString(), text(h, R.id.imageView));
      assertEquals("", text(h, R.id.copyrightdate));
      // The first drawer item's title carries two spans of any type at its first character.
      assertEquals(2, ((Spanned) nv(a).getMenu().getItem(0).getTitle()).getSpans(0, 1, Object.class).length);
      // On the dashboard only add-widget is visible.
      assertEquals("100", shows(a));
      idleMainLooper(4, SECONDS);
    } finally {
      System.setProperty("firebase.remoteconfig", old);
      Files.delete(props);
    }
  }

  @Test
  public void drawerItemsOpenScreens() throws Exception {
    MainActivity a = start(null);
    // The expected class for each drawer menu index from 0 to 11; three consecutive news items
    // share NewsFragment.
    Class<?>[] screens = {DashboardFragment.class, CityForecastFragment.class,
        InteractiveMapFragment.class, graphs.GraphsFragment.class, AlertFragment.class,
        ArticleFragment.class, NewsFragment.class, NewsFragment.class, NewsFragment.class,
        app.cityselect.CitySelectionFragment.class,
        app.settings.SuisseWeatherSettingsFragment.class, AboutFragment.class};
    for (int i = 0; i < screens.length; i++) {
      // Opened without animation each round, so the check below proves that selecting an item
      // closes the drawer.
      drawer(a).openDrawer(START, false);
      MenuItem item = nv(a).getMenu().getItem(i);
      assertEquals(screens[i], pick(a, item.getItemId()).getClass());
      // currentTitle must equal the selected item's title.
      assertEquals(item.getTitle().toString(), get(a, "currentTitle"));
      assertFalse(drawer(a).isDrawerOpen(START));
    }
  }

  @Test
  public void headerTapsShowState() throws Exception {
    MainActivity a = start(null);
    // Both header views lead to a screen whose subscription_state shows not_subscribed.
    for (int id : new int[] {R.id.appheadermain, R.id.granted_gold_access}) {
      nv(a).getHeaderView(0).findViewById(id).performClick();
      assertEquals(a.getString(R.string.not_subscribed), text(settle(a).getView(), R.id.subscription_state));
    }
  }

  @Test
  public void menuItemsFollowScreen() throws Exception {
    MainActivity a = start("OPEN_ALERT_FRAGMENT_ACTION");
    // On the alert screen, text size and interactive map are visible.
    assertEquals("011", shows(a));
    a.showDashboard();
    // showDashboard updates visibility at once, before settle runs.
    assertEquals("101", shows(a));
    settle(a);
    pick(a, R.id.drawer_graphs);
    // On the graphs screen only the interactive map is visible.
    assertEquals("001", shows(a));
    Menu m = menu(a);
    a.onOptionsItemSelected(m.findItem(R.id.addwidgetmenu));
    // Add-widget starts AddWidgetActivity instead of swapping fragments; the interactive-map item
    // then swaps to InteractiveMapFragment.
    assertEquals(AddWidgetActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    a.onOptionsItemSelected(m.findItem(R.id.intermapsmenu));
    assertTrue(settle(a) instanceof InteractiveMapFragment);
  }

  @Test
  public void textSizeSliderWrites10To50AndSizesTheTexts() throws Exception {
    MainActivity a = start("OPEN_ALERT_FRAGMENT_ACTION");
    a.onOptionsItemSelected(menu(a).findItem(R.id.change_text_size));
    SeekBar seek = getLatestDialog().findViewById(R.id.seekBar1);
    var prefs = PreferenceManager.getDefaultSharedPreferences(a);
    // Progress 30 is stored as 30 and applied directly to the alert description's text size.
    seek.setProgress(30);
    assertEquals(30, prefs.getInt("mobilesoftarticlefontsize", 0));
    assertEquals(30f, ((TextView) a.findViewById(R.id.alert_description)).getTextSize(), 0);
    // Progress 4 is stored and applied as 10, including on the forecast screen picked afterwards.
    seek.setProgress(4);
    assertEquals(10, prefs.getInt("mobilesoftarticlefontsize", 0));
    assertEquals(10f, ((TextView) pick(a, R.id.drawer_weather_forecast_text).getView().findViewById(R.id.max_1)).getTextSize(), 0);
    // A fresh ImageActivity's font dialog opens at the stored 10, so the setting is shared through
    // preferences.
    shadowOf(Robolectric.buildActivity(com.apps.articles.ImageActivity.class).setup().get()).clickMenuItem(R.id.increase_font_action);
    assertEquals(10, ((SeekBar) getLatestDialog().findViewById(R.id.seekBar1)).getProgress());
  }

  @Test
  public void backClosesDrawerReturnsThenLeaves() throws Exception {
    MainActivity a = start(null);
    pick(a, R.id.drawer_alert);
    drawer(a).openDrawer(START, false);
    // With the drawer open, back only closes it; the next back returns to the dashboard, the third
    // only shows the return_string toast, and the fourth finishes.
    a.onBackPressed();
    assertTrue(settle(a) instanceof AlertFragment);
    assertFalse(drawer(a).isDrawerOpen(START));
    a.onBackPressed();
    assertTrue(settle(a) instanceof DashboardFragment);
    a.onBackPressed();
    assertEquals(a.getString(R.string.return_string), ShadowToast.getTextOfLatestToast());
    assertFalse(a.isFinishing());
    a.onBackPressed();
    assertTrue(a.isFinishing());
  }

  @Test
  public void titlesTemporaryMessageAndDay() throws Exception {
    MainActivity a = start(null);
    MainActivityTest.await(() -> ShadowToast.getTextOfLatestToast() != null); // the update's reload is done
    // The first call shows message_title "Foehn"; after a second identical call and 4 s of idling,
    // the dashboard is shown again.
    a.showTemporaryFragment("Bern", "Foehn", null);
    assertEquals("Foehn", text(settle(a).getView(), R.id.message_title));
    a.showTemporaryFragment("Bern", "Foehn", null);
    idleMainLooper(4, SECONDS);
    assertTrue(shown(a) instanceof DashboardFragment);
    a.showTemporaryFragment("Bern", "Foehn", null);
    settle(a);
    // After removeTemporaryFragment and 4 s of idling, the dashboard is shown again as well.
    a.removeTemporaryFragment();
    idleMainLooper(4, SECONDS);
    assertTrue(shown(a) instanceof DashboardFragment);
    // Each row holds a title string resource, the argument passed with it and the expected
    // fragment class; both the technical map and about titles lead to ArticleFragment.
    Object[][] cases = {{R.string.drawer_weather_forecast_map_title, null, app.forecast.MapFragment.class},
        {R.string.drawer_weather_forecast_text_title, new CityItem(), CityForecastFragment.class},
        {R.string.drawer_alert_title, null, AlertFragment.class},
        {R.string.drawer_news_local_title, null, NewsFragment.class},
        {R.string.drawer_technical_map_title, null, ArticleFragment.class},
        {R.string.drawer_about_title, null, ArticleFragment.class}};
    for (Object[] c : cases) {
      a.showFragmentForTitle(a.getString((Integer) c[0]), c[1]);
      assertEquals(c[2], settle(a).getClass());
    }
    // Page 6 selects DAY_SEVEN; page 7 lies past the seven days and clears selectedDay to null.
    a.onPageChanged(0, 6);
    assertEquals(ForecastDay.DAY_SEVEN, get(settings(), "selectedDay"));
    a.onPageChanged(0, 7);
    assertNull(get(settings(), "selectedDay"));
  }

  @Test
  public void screensShowTheirContent() throws Exception {
    MainActivityTest.backend();
    MainActivity a = start(null);
    MainActivityTest.await(() -> !a.progressDialog.isShowing());
    var s = settings();
    assertEquals(s.getAlertTitle(), text(pick(a, R.id.drawer_alert).getView(), R.id.alert_title));
    // Setting the alert to 0 with empty texts makes the alert screen show no_alert.
    s.setAlert(0, "", "");
    assertEquals(a.getString(R.string.no_alert), text(pick(a, R.id.drawer_alert).getView(), R.id.alert_title));
    var st = ((MapDataStore) ServiceLocator.getService(MapDataStore.class.getName())).findStation(s.getCityId());
    // The graph view is the second child of the fragment's root, and its max and min arrays are
    // indexed by day, so index 6 is day seven and index 0 is day one.
    View g = ((ViewGroup) pick(a, R.id.drawer_graphs).getView()).getChildAt(1);
    assertEquals(st.getMaxTemperature(ForecastDay.DAY_SEVEN), ((int[]) get(g, "max"))[6]);
    assertEquals(st.getMinTemperature(ForecastDay.DAY_ONE), ((int[]) get(g, "min"))[0]);
    View web = pick(a, R.id.drawer_weather_interactive_map).getView().findViewById(R.id.web_page);
    // The interactive map's WebView loads the settings' interMapsUrl.
    assertEquals(s.getInterMapsUrl(), shadowOf((android.webkit.WebView) web).getLastLoadedUrl());
    assertEquals("Version 1.0", text(pick(a, R.id.drawer_about).getView(), R.id.about_version));
  }
}
