package app.settings;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.c_2;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.seltevex.suisseweather.R;

import locator.ServiceLocator;
import ads.AdsSettingsActivity;
import ads.AdsSettingsService;

/**
 * Settings screen that shows the stored temperature unit, wind unit and ad consent choice next to
 * each label, and refreshes those labels when a stored value changes.
 */
public class SuisseWeatherSettingsFragment extends c_2 implements
        SharedPreferences.OnSharedPreferenceChangeListener {

    Preference temperaturePref;
    Preference windPref;
    Preference cityPref;
    Preference adsPref;

    @Override
    public void V1(Bundle bundle, String rootKey) {
        N1(R.xml.preferences);

        temperaturePref = R1().I0("temperature");
        temperaturePref.A0(R().getString(R.string.temperature_string) + " : "
                + R1().F().getString("temperature", "C"));

        windPref = R1().I0("wind");
        windPref.A0(R().getString(R.string.wind_string) + " : "
                + R1().F().getString("wind", "Kmph"));

        cityPref = R1().I0("suisseweathercityname");

        adsPref = R1().I0("adsproperty");
        ConsentInformation consentInformation = ConsentInformation.e(
                x());
        // Any status other than PERSONALIZED, including an unknown one, shows the non-personalized
        // label.
        if (consentInformation.b().equals(ConsentStatus.PERSONALIZED)) {
            adsPref.A0(R()
                    .getString(R.string.pads_string));
        }else{
            adsPref.A0(R().getString(R.string.npads_string));
        }

        // Register the listener whenever a key changes
        R1().F().registerOnSharedPreferenceChangeListener(this);
        ServiceLocator serviceLocator = ServiceLocator.instance;
        // The service is registered under the activity class name, and the cast requires an
        // AdsSettingsService there.
        AdsSettingsService adsSettingsService = (AdsSettingsService)ServiceLocator.get(AdsSettingsActivity.class.getName());
        // Hide the ads settings section when the service does not offer it
        if(!adsSettingsService.isAdsSettingsEnabled()){
            // The group key "adsproperties" differs from the single "adsproperty" entry read
            // above.
            Preference prefs = R1().I0("adsproperties");
            R1().P0(prefs);
        }
    }

    /**
     * Only the listed keys are handled; others are ignored, as is every change while f0() is true.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        // Implementation of OnSharedPreferenceChangeListener callback
        if (!this.f0()) {
            if (key.equals("temperature")) {
                String connectPref = sharedPreferences.getString(key, "c");

                if (this.x() != null) {
                    temperaturePref.A0(R().getString(R.string.temperature_string) + " : " + connectPref);
                }
            } else if (key.equals("suissecityidString")) {
                sharedPreferences.getString(key, "275");
            } else if (key.equals("wind")) {
                String prefSummary = sharedPreferences.getString(key, "c");

                if (this.x() != null) {
                    windPref.A0(R().getString(R.string.wind_string) + " : " + prefSummary);
                }
            } else if (key.equals("adsproperty")) {
                // A missing value counts as "pads", so consent defaults to personalized.
                final String adsPpr = sharedPreferences.getString(key, "pads");

                if (this.x() != null) {
                    ConsentInformation consentInformation = ConsentInformation.e(this.x());
                    // Any value other than "pads" stores NON_PERSONALIZED.
                    if ("pads".equals(adsPpr)) {
                        consentInformation.p(ConsentStatus.PERSONALIZED);
                        adsPref.A0(R().getString(R.string.pads_string));
                    } else {
                        consentInformation.p(ConsentStatus.NON_PERSONALIZED);
                        adsPref.A0(R().getString(R.string.npads_string));
                    }
                }
            }

        }
    }

    @Override
    public void t0(Bundle savedInstanceState) {
        super.t0(savedInstanceState);
    }
}
