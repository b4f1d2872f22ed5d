/*
 * Robolectric tests of the seven-day forecast map pager: the dashboard tile opening it for
 * Switzerland, a page's weekday, run date and city labels placed over image points, runs before a
 * minimum hour dated the day before, and a tapped period stored per forecast day, highlighted and
 * restored, with passed periods refused. page() turns the ViewPager to a day and returns the child
 * view whose "position" argument matches; tap() clicks a period and reads back what the settings
 * service stored.
 */
package app.forecast;

import static core.DayPeriod.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.*;
import android.widget.*;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import app.weather.ui.WeatherMapFragment;
import com.apps.managers.MapData;
import com.google.gson.Gson;
import com.seltevex.*;
import com.seltevex.suisseweather.R;
import core.*;
import java.time.Duration;
import java.util.Date;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapFragmentTest {

  /** The app, once its forecast update is done. */
  static MainActivity start() throws Exception {
    MainActivityTest.backend();
    MainActivity a = MainActivityTest.start(null);
    // Any toast is taken as the end of the forecast update, so the pages have data.
    MainActivityTest.await(() -> ShadowToast.getTextOfLatestToast() != null);
    return a;
  }

  static void idle(int s) {
    // idleFor advances the main looper's clock by the given seconds and runs the tasks due;
    // idle(0) runs only what is due now.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s));
  }

  static View open(MainActivity a, String country) {
    a.showFragmentForTitle(a.getString(R.string.drawer_weather_forecast_map_title), country);
    return page(a, 0);
  }

  static View page(MainActivity a, int day) {
    idle(0);
    Fragment map = MainActivityTest.shown(a);
    ((ViewPager) map.getView()).setCurrentItem(day, false);
    idle(0);
    for (Fragment f : map.getChildFragmentManager().getFragments())
      if (f.getArguments().getInt("position") == day) return f.getView();
    return null;
  }

  static AdsSettingsService svc() {
    return (AdsSettingsService) ServiceLocator.getService(AdsSettingsActivity.class.getName());
  }

  @Test
  public void theDashboardMapTileOpensSevenDaysOfSwitzerland() throws Exception {
    MainActivity a = start();
    for (Fragment f : a.getSupportFragmentManager().getFragments())
      if (f instanceof WeatherMapFragment) f.getView().performClick();
    idle(1);
    Fragment map = MainActivityTest.shown(a);
    assertEquals(7, ((ViewPager) map.getView()).getAdapter().getCount());
    assertEquals("Switzerland", map.getChildFragmentManager().getFragments().get(0).getArguments().getString("country"));
  }

  static String text(View v, int id, int child) {
    return "" + ((TextView) ((ViewGroup) v.findViewById(id)).getChildAt(child)).getText();
  }

  @Test
  public void aPageShowsItsCalendarMapAndCities() throws Exception {
    View page = open(start(), null);
    ImageView image = page.findViewById(R.id.mapViewHolder);
    MainActivityTest.awaitImage(image); // the labels are checked at the first load, before any delayed refresh
    assertEquals(String.format("%tA", new Date()), text(page, R.id.calendarview, 0));
    assertEquals("2026-12-16 08:00", text(page, R.id.calendarview, 1));
    assertEquals("Geneve 6°", text(page, R.id.mapLayout, 0));
    View geneve = ((ViewGroup) page.findViewById(R.id.mapLayout)).getChildAt(0);
    // This image-pixel point must move under the image matrix, and Geneva's label must be centred
    // on the mapped point within one pixel, so labels follow the image's scaling.
    float[] p = {29, 308};
    image.getImageMatrix().mapPoints(p);
    assertNotEquals(29, p[0], 1);
    assertEquals(p[0], (geneve.getLeft() + geneve.getRight()) / 2f, 1);
    assertEquals(p[1], (geneve.getTop() + geneve.getBottom()) / 2f, 1);
    // An unknown country gives an empty date line, yet six city labels are still laid out.
    page = open((MainActivity) page.getContext(), "Nowhere");
    assertEquals("", text(page, R.id.calendarview, 1));
    assertEquals(6, ((ViewGroup) page.findViewById(R.id.mapLayout)).getChildCount());
  }

  @Test
  public void aMapRunBeforeMinHourIsDatedTheDayBefore() throws Exception {
    MainActivity a = start();
    // Two runs, C5 and C6, are put straight into the map-data store, differing only in their hour.
    for (int h = 5; h < 7; h++)
      ((MapDataStore) ServiceLocator.getService(MapDataStore.class.getName())).getMapDataMap().put("C" + h,
          new Gson().fromJson("{date:'2027-01-01',hour:" + h + ",maporientation:'right',forecasts:[]}", MapData.class));
    View page = open(a, "C5");
    // The hour-5 run is dated a day earlier while the hour-6 run keeps its date, so the cut-off
    // hour lies between them; the "right" orientation pins the calendar to the right edge.
    assertEquals("2026-12-31 05:00", text(page, R.id.calendarview, 1));
    assertNotEquals(0, ((RelativeLayout.LayoutParams) page.findViewById(R.id.calendarview).getLayoutParams())
        .getRules()[RelativeLayout.ALIGN_PARENT_RIGHT]);
    assertEquals("2027-01-01 06:00", text(open(a, "C6"), R.id.calendarview, 1));
  }

  static void assertNoonShown(View page) {
    assertNull(page.findViewById(R.id.mainmap_morning).getBackground());
    assertNotNull(page.findViewById(R.id.mainmap_day).getBackground());
    // NOON is drawn with the period_afternoon colour, as getBackgroundId gives for it.
    assertEquals(page.getContext().getColor(R.color.period_afternoon), ((ColorDrawable) page.getBackground()).getColor());
  }

  static DayPeriod tap(View page, int id, int day) {
    page.findViewById(id).performClick();
    return svc().getPeriodFor(ForecastDay.values()[day]);
  }

  @Test
  public void aTappedPeriodIsStoredHighlightedAndRestored() throws Exception {
    View page = open(start(), null);
    assertEquals(NOON, tap(page, R.id.mainmap_day, 0));
    assertNoonShown(page);
    // Reopening the map must rebuild the same highlight from the stored period.
    assertNoonShown(open((MainActivity) page.getContext(), null));
  }

  @Test
  public void passedPeriodsOfTodayAndTheLastNightCannotBeChosen() throws Exception {
    MainActivity a = start();
    // Each sunrise and sunset pair sets which period is current, as the trailing comments name;
    // taps on an earlier period of today, and on night of the seventh day, leave the stored period
    // unchanged, while the current period, later ones and other days are stored.
    svc().setSunrise(8); // NIGHT at 8
    View today = open(a, null), tomorrow = page(a, 1);
    assertEquals(a.getColor(R.color.secondary_text_disabled_material_light),
        ((TextView) today.findViewById(R.id.mainmap_evening)).getCurrentTextColor());
    assertEquals(svc().getPeriodFor(ForecastDay.DAY_ONE), tap(today, R.id.mainmap_evening, 0));
    assertEquals(NIGHT, tap(today, R.id.mainmap_night, 0));
    assertEquals(EVENING, tap(tomorrow, R.id.mainmap_evening, 1));
    svc().setSunrise(0); svc().setSunset(8); // EVENING
    assertEquals(NIGHT, tap(today, R.id.mainmap_day, 0));
    assertEquals(EVENING, tap(today, R.id.mainmap_evening, 0));
    svc().setSunrise(4); svc().setSunset(10); // NOON
    assertEquals(EVENING, tap(today, R.id.mainmap_morning, 0));
    assertEquals(NOON, tap(today, R.id.mainmap_day, 0));
    svc().setSunrise(7); svc().setSunset(16); // MORNING
    assertEquals(MORNING, tap(today, R.id.mainmap_morning, 0));
    assertEquals(MORNING, tap(page(a, 6), R.id.mainmap_night, 6));
  }
}
