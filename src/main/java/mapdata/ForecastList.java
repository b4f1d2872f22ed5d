package mapdata;

import java.util.ArrayList;
import java.util.List;

/**
 * The cities a map labels.
 */
public class ForecastList
{
	private final List<CityEntry> cities = new ArrayList<CityEntry>();

	public List<CityEntry> getCities()
	{
		return cities;
	}
}
