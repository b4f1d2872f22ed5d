/*
 * Exercises MainActivity's dashboard using preferences written before start: a city id, the
 * displayed city, and one user widget stored as JSON under mywidget1 with mywidgetnumber 1. held()
 * starts the activity with its forecast update paused. The tests therefore check the widgets'
 * placeholder text first, then release the update and check the filled-in values.
 * ForecastUpdateTest.restore resets the remote config after each test.
 */
package com.apps.mainpage;

import static com.seltevex.ForecastUpdateTest.*;
import static org.junit.Assert.*;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.*;
import android.widget.RelativeLayout;
import com.seltevex.*;
import com.seltevex.suisseweather.R;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
  @After
  public void after() {
    new ForecastUpdateTest().restore();
  }

  static SharedPreferences prefs() {
    return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
  }

  /**
   * Returns the i-th child of vgv; getChildAt gives null past the last child, which the test uses
   * to prove there are exactly nine.
   */
  static ViewGroup widget(MainActivity a, int i) {
    return (ViewGroup) ((ViewGroup) a.findViewById(R.id.vgv)).getChildAt(i);
  }

  @Test
  public void showsItsWidgetsInOrderOnce() throws Exception {
    // commit stores the values synchronously, so they are present when held() starts the activity.
    prefs().edit().putString("suissecityidString", "290").putString("suisseweatherdisplayedfavoriscity", "Berne")
        .putInt("mywidgetnumber", 1).putString("mywidget1", "{title:Mine,type:3}").commit();
    var a = held();
    MainActivityTest.shown(a).onResume();
    idle(0);
    String heads = "";
    // Collects the first word of each of the first nine widgets; the last one is the "+" entry
    // after the user widget titled Mine.
    for (int i = 0; i < 9; i++) heads += text(widget(a, i)).split(" ")[0] + " ";
    assertEquals("Suisse Berne Berne Alerte Berne Lever Berne Mine + ", heads);
    assertNull(widget(a, 9));
    assertNotNull(widget(a, 0).findViewById(R.id.mapgloballayout));
    assertNotNull(widget(a, 1).findViewById(R.id.slider));
    assertNotNull(widget(a, 4).findViewById(R.id.day1));
    // Starting the dashboard writes the default widget list back to preferences, with mywidget0
    // holding a type 0 widget for Switzerland.
    assertTrue(prefs().getString("mywidget0", "").contains("\"type\":0,\"parameters\":{\"country\":\"Switzerland\"}"));
    assertEquals(View.VISIBLE, a.findViewById(R.id.admainmap).getVisibility());
    update();
    assertEquals("Berne Bern : max 3°, min -3° ", text(widget(a, 2)));
    assertTrue(text(widget(a, 3)).startsWith("Alerte météo Vent fort : Rafales"));
    assertEquals("Lever du soleil 8 h, coucher du soleil 17 h ", text(widget(a, 5)));
    // Tapping the forecast widget's first child starts UpdateWidgetActivity.
    widget(a, 2).getChildAt(0).performClick();
    assertEquals("com.seltevex.UpdateWidgetActivity", next(a));

    // The new activity reads adsenabled false, hides admainmap and drops the ABOVE rule from the
    // page layout, so that rule reads 0.
    remote("adsenabled", "false");
    a = held();
    assertEquals(View.GONE, a.findViewById(R.id.admainmap).getVisibility());
    assertEquals(0, ((RelativeLayout.LayoutParams) a.findViewById(R.id.main_page_layout).getLayoutParams()).getRules()[RelativeLayout.ABOVE]);
  }

  @Test
  public void cityForecastShowsTheStationOrTheLayoutText() {
    // A "lat;lon" city id; before the update, widget 4 shows the city name followed by 21 "-"
    // placeholders.
    prefs().edit().putString("suissecityidString", "46.0;8.9").commit();
    var a = held();
    assertEquals("Geneve" + " -".repeat(21) + " ", text(widget(a, 4)));
    update();
    // Strips the three-capital-letter day labels so that only the name and the seven max/min pairs
    // are compared.
    assertEquals("Geneve 9° 2° 10° 3° 9° 2° 8° 1° 9° 2° 11° 4° 10° 3° ", text(widget(a, 4)).replaceAll("[A-Z]{3} ", ""));
  }

  @Test
  public void repositoryKeys() {
    // With only mywidget0 present and no count, adding one widget sets mywidgetnumber to 1, stores
    // it under mywidget1, and the repository then lists a single widget.
    prefs().edit().putString("mywidget0", "{}").commit();
    WidgetRepository.getInstance().addWidget(new WidgetSettings());
    assertEquals(1, prefs().getInt("mywidgetnumber", 0));
    assertTrue(prefs().contains("mywidget1"));
    assertEquals(1, WidgetRepository.getInstance().getWidgets().size());
  }
}
