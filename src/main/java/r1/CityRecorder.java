package r1;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.seltevex.MeteoMaroc;

import java.util.HashSet;
import java.util.Set;

/**
 * Remembers the cities the user picked, as "name;code" entries of the string set
 * "recordedcities" in the default preferences.
 */
public class CityRecorder
{
	private static final String KEY = "recordedcities";

	public void addCity(String displayedName, String code)
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MeteoMaroc.getAppContext());
		// The set returned must not be changed in place.
		Set<String> cities = new HashSet<String>(preferences.getStringSet(KEY, new HashSet<String>()));
		cities.add(displayedName + ";" + code);
		preferences.edit().putStringSet(KEY, cities).apply();
	}
}
