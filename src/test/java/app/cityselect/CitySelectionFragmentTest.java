/*
 * Robolectric tests of the city picker: the map opening at the stored place and storing the
 * geocoded place under the camera, a station id reset to Geneva, the list filtered by search text
 * from the toolbar or a search intent, a recreated view getting a new map and list, and hosts
 * other than the main activity finishing after a pick. Tests that enable the Places shadow get a
 * fixed Geocoder.
 */
package app.cityselect;

import static org.junit.Assert.*;

import android.app.SearchManager;
import android.content.Intent;
import android.location.*;
import android.view.ViewGroup;
import androidx.appcompat.widget.*;
import androidx.test.platform.app.InstrumentationRegistry;
import android.preference.PreferenceManager;
import com.apps.mainpage.DashboardFragment;
import com.google.android.gms.maps.model.LatLng;
import com.seltevex.*;
import com.seltevex.suisseweather.R;
import core.*;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class CitySelectionFragmentTest {
  /**
   * Any point below latitude 47 reverse-geocodes to one Lausanne address, any other point to an
   * empty list, so both the found and the not-found paths can be reached.
   */
  @Implements(Geocoder.class)
  public static class Places {
    @Implementation
    protected List<Address> getFromLocation(double lat, double lon, int n) {
      Address a = new Address(Locale.ROOT);
      a.setLocality("Lausanne");
      return lat < 47 ? List.of(a) : List.of();
    }
  }

  MainActivity a;
  AdsSettingsService s;

  @Before
  public void start() throws Exception {
    MainActivityTest.backend();
    a = MainActivityTest.start(null);
    // Setup waits for the first toast, taken as the end of the start-up update, before any test
    // sets its own values.
    MainActivityTest.await(() -> ShadowToast.shownToastCount() > 0); // update done
    s = (AdsSettingsService) ServiceLocator.getService(AdsSettingsActivity.class.getName());
  }

  Object p(String k) {
    return PreferenceManager.getDefaultSharedPreferences(a).getAll().get(k);
  }

  CitySelectionFragment open(String search) {
    a.getSupportFragmentManager().beginTransaction()
        .replace(R.id.content_frame, CitySelectionFragment.newInstance(search)).commit();
    ShadowLooper.idleMainLooper();
    return (CitySelectionFragment) MainActivityTest.shown(a);
  }

  static CitySelectionFragment inWidget() {
    var w = Robolectric.buildActivity(UpdateWidgetActivity.class).setup().get();
    ShadowLooper.idleMainLooper();
    return (CitySelectionFragment) w.getSupportFragmentManager().getFragments().get(0);
  }

  @Test @Config(shadows = Places.class)
  public void mapStartsAtTheStoredPlaceAndSavesTheMarker() {
    s.setCityId("49;7");
    s.setDisplayedCity("Nord");
    var map = open("").googleMap;
    var m = map.getMarkers().get(0);
    // The stored "49;7" must appear at 47.8,7.0 under the stored name, so the map does not open at
    // the raw stored latitude.
    assertEquals("47.8,7.0 Nord", m.getPosition().latitude + "," + m.getPosition().longitude + " " + m.getTitle());
    // This point lies below 47, so the shadow answers Lausanne; the saved id keeps two decimals,
    // 46.5234;6.6321 becoming 46.52;6.63, stored with country and region codes.
    map.dragCamera(new LatLng(46.5234, 6.6321));
    map.clickInfoWindow(m);
    ShadowLooper.idleMainLooper();
    assertEquals("46.52;6.63 Lausanne CG Geneve 46.52;6.63", p("suissecityidString") + " "
        + p("suisseweatherdisplayedfavoriscity") + " " + p("suissecountrycode") + " "
        + p("suisseregioncode") + " " + s.getCityId());
    assertTrue(MainActivityTest.shown(a) instanceof DashboardFragment);
  }

  @Test
  public void aStationIdIsResetToGeneva() {
    // 280 is a station id, not a latitude;longitude pair; opening the picker must replace it with
    // Geneva's coordinates and name.
    s.setCityId("280");
    s.setDisplayedCity("X");
    var m = open("").googleMap.getMarkers().get(0);
    assertEquals("46.18;6.14 Geneve", s.getCityId() + " " + s.getDisplayedCity());
    assertEquals(6.14, m.getPosition().longitude, 0);
  }

  @Test
  public void listShowsTheMatchingStationsAndStoresThePick() {
    // A search with no match leaves the list empty; "NE" matches two stations, and the spinner
    // stays visible until a row is clicked.
    assertEquals(0, open("zz").listView.getCount());
    var f = open("NE");
    assertEquals(2, f.listView.getCount());
    assertTrue(f.progressBar.isShown());
    f.listView.performItemClick(null, 1, 1);
    assertFalse(f.progressBar.isShown());
    ShadowLooper.idleMainLooper();
    // The second row stores station 280 as Lausanne and adds it to the recorded cities; a new
    // settings activity reads the same id back.
    assertEquals("280 Lausanne 280 [Lausanne;280]", p("suissecityidString") + " "
        + s.getDisplayedCity() + " " + s.getCityId() + " " + p("recordedcities"));
    assertTrue(MainActivityTest.shown(a) instanceof DashboardFragment);
    assertEquals("Lausanne Lausanne : max 5°, min 0° ", ForecastUpdateTest.text(((ViewGroup) a.findViewById(R.id.vgv)).getChildAt(2)));
    assertEquals("280", new AdsSettingsActivity().getCityId());
  }

  @Test
  public void aRecreatedViewGetsItsOwnMapAndList() {
    var f = open("NE");
    var map = f.googleMap;
    // Detaching and attaching rebuilds the view, which must hold a new map with one marker and the
    // same two list matches.
    a.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
    a.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
    ShadowLooper.idleMainLooper();
    assertNotSame(map, f.googleMap);
    assertEquals("1 2", f.googleMap.getMarkers().size() + " " + f.listView.getCount());
  }

  @Test
  public void theSearchTextFiltersTheList() {
    var v = (SearchView) ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView();
    // A submitted toolbar query filters the list; a later ACTION_SEARCH intent through onNewIntent
    // replaces that filter.
    v.setQuery("ERN", true);
    ShadowLooper.idleMainLooper();
    var list = ((CitySelectionFragment) MainActivityTest.shown(a)).listView;
    assertEquals("1 Bern", list.getCount() + " " + list.getItemAtPosition(0));
    InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(a,
        new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "lu"));
    ShadowLooper.idleMainLooper();
    list = ((CitySelectionFragment) MainActivityTest.shown(a)).listView;
    assertEquals("1 Lugano", list.getCount() + " " + list.getItemAtPosition(0));
  }

  /**
   * Under the German locale the stored id still uses a dot and at most two decimals, 46.1856;6.1
   * giving 46.19;6.1; a marker click or a list pick in the widget host finishes that activity.
   */
  @Test @Config(qualifiers = "de")
  public void otherHostsCloseAndTheLocationHasTwoDecimalsAndADot() {
    var f = inWidget();
    f.googleMap.dragCamera(new LatLng(46.1856, 6.1));
    f.googleMap.clickMarker(f.googleMap.getMarkers().get(0));
    assertEquals("46.19;6.1", p("suissecityidString"));
    assertTrue(f.getActivity().isFinishing());
    f = inWidget();
    f.listView.performItemClick(null, 0, 0);
    assertTrue(f.getActivity().isFinishing());
  }
}
