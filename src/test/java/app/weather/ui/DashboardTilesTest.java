/*
 * Robolectric tests of dashboard tiles: the map tile's loader, alert panel, period background,
 * square image, city labels and click to the map screen; the news slider fed by the first
 * answering server, by Firestore and by its cache, with fewer than three items shown; and the
 * add-widget tile and menu opening the widget picker.
 */
package app.weather.ui;

import static com.seltevex.ForecastUpdateTest.*;
import static com.seltevex.MainActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static util.PeriodCalculator.*;

import android.graphics.drawable.ColorDrawable;
import android.view.*;
import android.widget.*;
import app.forecast.MapFragment;
import com.daimajia.slider.library.SliderAdapter;
import com.daimajia.slider.library.Tricks.*;
import com.seltevex.*;
import com.seltevex.suisseweather.R;
import com.google.gson.*;
import content.NewsFragment;
import java.nio.file.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class DashboardTilesTest {
  @After
  public void after() {
    new ForecastUpdateTest().restore();
  }

  /**
   * The slider pager's adapter wraps the real one, so counts and views are read through
   * getRealAdapter().
   */
  static SliderAdapter slides(MainActivity a) {
    return ((InfinitePagerAdapter) ((ViewPagerEx) a.findViewById(R.id.daimajia_slider_viewpager)).getAdapter()).getRealAdapter();
  }

  @Test
  public void mapTileShowsAlertMapAndLabels() {
    var a = held();
    assertEquals(View.GONE, a.findViewById(R.id.alertpanel).getVisibility());
    // A freshly created tile view shows its loader until the update has run.
    var created = new WeatherMapFragment().onCreateView(a.getLayoutInflater(), null, null);
    assertEquals(View.VISIBLE, created.findViewById(R.id.maploader).getVisibility());
    update();
    assertEquals(View.GONE, a.findViewById(R.id.maploader).getVisibility());
    var panel = a.findViewById(R.id.alertpanel);
    // alert_level_2 is the colour getAlertBackground returns for level 2.
    assertEquals(a.getColor(R.color.alert_level_2), ((ColorDrawable) panel.getBackground()).getColor());
    assertTrue(text(panel).startsWith("Vent fort Rafales"));
    var map = (ImageView) a.findViewById(R.id.mapViewHolder);
    // With sunrise 7, sunset 16 and offset 1, local daylight is 8 to 17 in thirds of 3 hours; at
    // hour 12 (11 ≤ 12 < 14) currentPeriod gives NOON and so period_afternoon.
    int period = getBackgroundId(currentPeriod(new java.util.Date().getHours(), 7, 16, 1));
    assertEquals(a.getColor(period), ((ColorDrawable) map.getBackground()).getColor());
    assertEquals(map.getDrawable().getIntrinsicWidth(), map.getDrawable().getIntrinsicHeight());
    assertEquals("Geneve 6° Lausanne 5° Bern 3° Basel 5° Zurich 4° Lugano 9° ", text(a.findViewById(R.id.mapLayout)));
    var root = a.findViewById(R.id.mapgloballayout);
    root.performClick();
    // The click starts an animation first; the map screen is checked only after one second of
    // idling.
    assertNotNull(root.getAnimation());
    idle(1);
    assertTrue(shown(a) instanceof MapFragment);
  }

  @Test
  public void newsTileFallsBackAndCaches() throws Exception {
    // The first server, on port 1, is expected to give no answer, so the news must come from the
    // second.
    remote("servers", "127.0.0.1:1;127.0.0.1:8077");
    var a = held();
    await(() -> slides(a).getCount() > 0);
    assertEquals(3, slides(a).getCount());
    var first = slides(a).getSliderView(0);
    assertEquals("Neige attendue sur le Jura", first.getDescription());
    assertEquals("http://127.0.0.1:8077/news.png", first.getUrl());

    // Here "fst" is listed as the second source; after the servers are cleared, redrawing the
    // dashboard must still show the Firestore items.
    remote("servers", "127.0.0.1:1;fst");
    var b = held();
    await(() -> slides(b).getCount() > 0);
    remote("servers", "");
    b.showDashboard();
    idle(0);
    assertEquals("Un hiver doux a Lugano (Firestore)", slides(b).getSliderView(2).getDescription());
    slides(b).getSliderView(0).getView().performClick();
    idle(1);
    assertTrue(shown(b) instanceof NewsFragment);
  }

  @Test
  public void newsTileShowsFewerThanThreeItems() throws Exception {
    var dir = Files.createTempDirectory("news");
    var items = new JsonArray();
    // A one-item copy of the stub news file is served by a backend on port 8078 and also stored as
    // a Firestore document whose data field holds the JSON.
    items.add(JsonParser.parseString(Files.readString(Path.of("stubs/backend-data/LOCAL.json"))).getAsJsonObject().getAsJsonArray("items").get(0));
    var doc = new JsonObject();
    doc.add("items", items);
    Files.writeString(dir.resolve("LOCAL.json"), doc.toString());
    var stored = new JsonObject();
    stored.addProperty("data", doc.toString());
    Files.writeString(Files.createDirectory(dir.resolve("LOCALNEWS")).resolve("WEATHER_SWITRZERLAND_FR.json"), stored.toString());
    backend.BackendServer.main(new String[] {"8078", dir.toString()});
    var fs = System.getProperty("firebase.firestore");
    // Each pass uses one source; finally puts the firestore property back even when an assertion
    // fails.
    for (String servers : new String[] {"127.0.0.1:8078", "fst"}) {
      remote("servers", servers);
      System.setProperty("firebase.firestore", dir.toString());
      try {
        var a = held();
        await(() -> slides(a).getCount() > 0);
        assertEquals(1, slides(a).getCount());
      } finally {
        System.setProperty("firebase.firestore", fs);
      }
    }
  }

  @Test
  public void addWidgetTileAndMenuOpenThePicker() {
    var a = held();
    var dashboard = (ViewGroup) a.findViewById(R.id.vgv);
    ((ViewGroup) dashboard.getChildAt(7)).getChildAt(0).performClick();
    assertEquals("com.seltevex.AddWidgetActivity", next(a));
    shadowOf(a).clickMenuItem(R.id.addwidgetmenu);
    assertEquals("com.seltevex.AddWidgetActivity", next(a));
    var picker = Robolectric.setupActivity(AddWidgetActivity.class);
    // Picking row 5 finishes the picker, and on resume the eighth slot shows a sunrise and sunset
    // tile.
    shadowOf((ListView) picker.findViewById(R.id.widget_type_list)).performItemClick(5);
    assertTrue(picker.isFinishing());
    shown(a).onResume();
    assertEquals("Geneve Lever du soleil 6 h, coucher du soleil 18 h ", text(dashboard.getChildAt(7)));
  }
}
