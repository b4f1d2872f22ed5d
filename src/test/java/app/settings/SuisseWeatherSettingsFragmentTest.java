/*
 * Robolectric tests of the general settings screen: the temperature, wind and ads summaries and
 * the ad consent status follow stored preferences, the ads entry goes when the remote config turns
 * ads settings off, and a Fahrenheit choice reaches the city forecast. labels() joins the three
 * summaries and the consent status with "|" so one assertion checks them all.
 */
package app.settings;

import static org.junit.Assert.*;

import android.preference.PreferenceManager;
import android.widget.TextView;
import androidx.preference.ListPreference;
import com.google.ads.consent.*;
import com.seltevex.*;
import com.seltevex.suisseweather.R;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SuisseWeatherSettingsFragmentTest {
  /**
   * JUnit builds a new instance per test, so each test gets its own activity and consent object.
   */
  MainActivity a = ForecastUpdateTest.held();
  ConsentInformation c = ConsentInformation.getInstance(a);
  SuisseWeatherSettingsFragment f;

  @After
  public void after() {
    new ForecastUpdateTest().restore();
  }

  String open() {
    a.onNavigationItemSelected(new RoboMenuItem(R.id.drawer_options_general));
    ShadowLooper.idleMainLooper();
    f = (SuisseWeatherSettingsFragment) MainActivityTest.shown(a);
    return labels();
  }

  String labels() {
    return f.temperaturePref.getSummary() + "|" + f.windPref.getSummary() + "|" + f.adsPref.getSummary() + "|" + c.getConsentStatus();
  }

  void set(String... kv) {
    var e = PreferenceManager.getDefaultSharedPreferences(a).edit();
    // kv holds key, value pairs in turn; an odd count throws on the last missing value.
    for (int i = 0; i < kv.length; i += 2) e.putString(kv[i], kv[i + 1]);
    e.commit();
  }

  @Test
  public void showsTheStoredValuesAndTheConsent() throws Exception {
    c.setConsentStatus(ConsentStatus.PERSONALIZED);
    set("wind", "Mph");
    assertEquals("Température : C|Vent : Mph|Annonces personnalisées|PERSONALIZED", open());
    assertNotNull(f.findPreference("adsproperties"));
    // With the remote flag off, reopening the screen must drop the adsproperties preference.
    ForecastUpdateTest.remote("adssettingsenabled", "false");
    open();
    assertNull(f.findPreference("adsproperties"));
  }

  @Test
  public void fahrenheitShowsInTheCityForecast() {
    ForecastUpdateTest.update();
    open();
    ((ListPreference) f.temperaturePref).setValue("F");
    a.onNavigationItemSelected(new RoboMenuItem(R.id.drawer_weather_forecast_text));
    ShadowLooper.idleMainLooper();
    // The first maximum of the text forecast must show in Fahrenheit after the switch.
    assertEquals("43°", ((TextView) a.findViewById(R.id.max_1)).getText().toString());
  }

  @Test
  public void changesUpdateTheLabelsAndTheConsent() {
    assertEquals("Température : C|Vent : Kmph|Annonces non personnalisées|UNKNOWN", open());
    set("temperature", "F", "wind", "Mph", "adsproperty", "npads");
    assertEquals("Température : F|Vent : Mph|Annonces non personnalisées|NON_PERSONALIZED", labels());
    set("adsproperty", "pads");
    String pads = "Température : F|Vent : Mph|Annonces personnalisées|PERSONALIZED";
    assertEquals(pads, labels());
    set("suissecityidString", "1;2");
    assertEquals(pads, labels());
  }
}
