package core;

import android.preference.PreferenceManager;

import com.seltevex.MeteoMaroc;

/**
 * A forecast station of the backend's FORECAST document: where it is, whether it is offered and
 * shown on the map, and its maximum and minimum temperature for each of the seven days.
 */
public class Station
{
	private String id;
	private String name;
	private float latitude;
	private float longitude;
	private boolean available;
	private boolean selected;
	private int[] max;
	private int[] min;

	public String getName()
	{
		return name;
	}

	public String getId()
	{
		return id;
	}

	public float getLatitude()
	{
		return latitude;
	}

	public float getLongitude()
	{
		return longitude;
	}

	/**
	 * Whether the station can be picked as a city.
	 */
	public boolean isAvailable()
	{
		return available;
	}

	/**
	 * Whether the station is shown on the dashboard map.
	 */
	public boolean isSelected()
	{
		return selected;
	}

	public int getMaxTemperature(ForecastDay day)
	{
		return inChosenUnit(max[day.ordinal()]);
	}

	public int getMinTemperature(ForecastDay day)
	{
		return inChosenUnit(min[day.ordinal()]);
	}

	/**
	 * The backend's Celsius figure in the unit of the "temperature" preference: "F" converts it,
	 * anything else keeps it.
	 */
	private static int inChosenUnit(int celsius)
	{
		String unit = PreferenceManager.getDefaultSharedPreferences(MeteoMaroc.getAppContext()).getString("temperature", "C");
		return "F".equals(unit) ? Math.round(celsius * 9 / 5f + 32) : celsius;
	}
}
