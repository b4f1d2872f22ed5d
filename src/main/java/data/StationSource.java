package data;

import core.Station;

/**
 * Something that finds the forecast station of a city.
 */
public interface StationSource
{
	/**
	 * The station with this id or name, or the nearest one to a "latitude;longitude" id; null when none.
	 */
	Station findStation(String id);
}
