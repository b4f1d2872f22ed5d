/*
 * Builds the settings screen from the preferences XML and keeps the summaries for the temperature
 * unit, wind unit and ad personalization in step with the stored values. onCreatePreferences loads
 * the screen, fills each summary from the shared preferences or the current consent status, and
 * registers this fragment as a change listener. After that, onSharedPreferenceChanged rewrites the
 * matching summary, and for the ads key it also writes the new consent status. The preference
 * fields are set in onCreatePreferences and read by the listener, so the listener depends on that
 * setup having run.
 */
package app.settings;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.seltevex.suisseweather.R;

import core.ServiceLocator;
import core.AdsSettingsActivity;
import core.AdsSettingsService;

public class SuisseWeatherSettingsFragment extends PreferenceFragmentCompat implements
        SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Looked up by key in onCreatePreferences and reused by the change listener to rewrite
     * summaries.
     */
    Preference temperaturePref;
    Preference windPref;
    Preference cityPref;
    Preference adsPref;

    @Override
    public void onCreatePreferences(Bundle bundle, String rootKey) {
        // The findPreference lookups below depend on this screen having been loaded first.
        addPreferencesFromResource(R.xml.preferences);

        temperaturePref = getPreferenceScreen().findPreference("temperature");
        // For example, a stored value "F" gives the summary text of temperature_string followed by
        // " : F"; with nothing stored, the default "C" is shown.
        temperaturePref.setSummary(getResources().getString(R.string.temperature_string) + " : "
                + getPreferenceScreen().getSharedPreferences().getString("temperature", "C"));

        windPref = getPreferenceScreen().findPreference("wind");
        windPref.setSummary(getResources().getString(R.string.wind_string) + " : "
                + getPreferenceScreen().getSharedPreferences().getString("wind", "Kmph"));

        cityPref = getPreferenceScreen().findPreference("suisseweathercityname");

        adsPref = getPreferenceScreen().findPreference("adsproperty");
        ConsentInformation consentInformation = ConsentInformation.getInstance(
                getActivity());
        // Only PERSONALIZED gets the pads text; every other status shows the npads text.
        if (consentInformation.getConsentStatus().equals(ConsentStatus.PERSONALIZED)) {
            adsPref.setSummary(getResources()
                    .getString(R.string.pads_string));
        }else{
            adsPref.setSummary(getResources().getString(R.string.npads_string));
        }

        // Register the listener whenever a key changes
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        // The service is found by the activity's class name and cast to AdsSettingsService.
        AdsSettingsService adsSettingsService = (AdsSettingsService)ServiceLocator.getService(AdsSettingsActivity.class.getName());
        // Hide the ads settings section when the service does not offer it
        if(!adsSettingsService.isAdsSettingsEnabled()){
            // The removed key is "adsproperties", which is a different key from the "adsproperty"
            // entry looked up above.
            Preference prefs = getPreferenceScreen().findPreference("adsproperties");
            getPreferenceScreen().removePreference(prefs);
        }
    }

    /**
     * Only the listed keys are handled; others are ignored, as is every change while isDetached() is true.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        // Implementation of OnSharedPreferenceChangeListener callback
        if (!this.isDetached()) {
            if (key.equals("temperature")) {
                String connectPref = sharedPreferences.getString(key, "c");

                // getResources needs an attached activity, so the summary is only updated when one
                // exists.
                if (this.getActivity() != null) {
                    temperaturePref.setSummary(getResources().getString(R.string.temperature_string) + " : " + connectPref);
                }
            } else if (key.equals("suissecityidString")) {
                sharedPreferences.getString(key, "275");
            } else if (key.equals("wind")) {
                String prefSummary = sharedPreferences.getString(key, "c");

                if (this.getActivity() != null) {
                    windPref.setSummary(getResources().getString(R.string.wind_string) + " : " + prefSummary);
                }
            } else if (key.equals("adsproperty")) {
                // A missing value defaults to "pads", which means it is treated as personalized.
                final String adsPpr = sharedPreferences.getString(key, "pads");

                if (this.getActivity() != null) {
                    ConsentInformation consentInformation = ConsentInformation.getInstance(this.getActivity());
                    // Any value other than "pads" stores NON_PERSONALIZED, so the consent status
                    // always follows this preference.
                    if ("pads".equals(adsPpr)) {
                        consentInformation.setConsentStatus(ConsentStatus.PERSONALIZED);
                        adsPref.setSummary(getResources().getString(R.string.pads_string));
                    } else {
                        consentInformation.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                        adsPref.setSummary(getResources().getString(R.string.npads_string));
                    }
                }
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
