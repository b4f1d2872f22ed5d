package core;

import com.apps.managers.MapData;

import com.koushikdutta.ion.Ion;
import com.seltevex.MeteoMaroc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import data.StationSource;

/**
 * The forecast data: the stations and the map of each country, filled by update() from the
 * backend's FORECAST document, which also brings the alert and the sun times.
 */
public class MapDataStore implements StationSource
{
	private volatile List<Station> stations = new ArrayList<Station>();
	private volatile Map<String, MapData> mapDataMap = new HashMap<String, MapData>();

	/** The FORECAST document as the backend sends it. */
	private static class ForecastDocument
	{
		List<Station> stations;
		Map<String, MapData> maps;
		Alert alert;
		int sunrise;
		int sunset;
		int timezoneoffset;
	}

	private static class Alert
	{
		int level;
		String title;
		String description;
	}

	/**
	 * Country name -> its forecast map.
	 */
	public Map<String, MapData> getMapDataMap()
	{
		return mapDataMap;
	}

	public List<Station> getStations()
	{
		return stations;
	}

	/**
	 * The station with this id, else with this name; else, for a "latitude;longitude" id, the
	 * nearest available station; null when none.
	 */
	@Override
	public Station findStation(String id)
	{
		if (id == null)
		{
			return null;
		}
		List<Station> all = stations;
		for (Station station : all)
		{
			if (id.equals(station.getId()))
			{
				return station;
			}
		}
		for (Station station : all)
		{
			if (id.equals(station.getName()))
			{
				return station;
			}
		}
		String[] coordinates = id.split(";");
		if (coordinates.length != 2)
		{
			return null;
		}
		double latitude;
		double longitude;
		try
		{
			latitude = Double.parseDouble(coordinates[0]);
			longitude = Double.parseDouble(coordinates[1]);
		}
		catch (NumberFormatException e)
		{
			return null;
		}
		// Degrees of longitude shrink with the cosine of the latitude.
		double scale = Math.cos(Math.toRadians(latitude));
		Station nearest = null;
		double nearestDistance = Double.MAX_VALUE;
		for (Station station : all)
		{
			if (station.isAvailable())
			{
				double dLat = station.getLatitude() - latitude;
				double dLon = (station.getLongitude() - longitude) * scale;
				double distance = dLat * dLat + dLon * dLon;
				if (distance < nearestDistance)
				{
					nearestDistance = distance;
					nearest = station;
				}
			}
		}
		return nearest;
	}

	/**
	 * Asks the servers of the settings in turn ("fst", Firestore, is skipped) for the FORECAST
	 * document, and from the first that answers fills the stations and maps and sets the alert and
	 * sun times on the settings. Blocks: run it off the main thread. Throws when no server answers.
	 */
	public void update(AdsSettingsService settings) throws Exception
	{
		Map<String, List<String>> parameters = settings.getRequestParameters();
		parameters.put("id", Arrays.asList("WEATHER_SWITRZERLAND_FR"));
		parameters.put("api", Arrays.asList(AdsSettingsActivity.API_ID));
		parameters.put("category", Arrays.asList("FORECAST"));
		Exception failure = new Exception("No forecast server is configured");
		for (String server : settings.getServers())
		{
			if ("fst".equals(server))
			{
				continue;
			}
			try
			{
				ForecastDocument document = Ion.with(MeteoMaroc.getAppContext())
						.load("POST", "http://" + server + "/api/indexstore.php").setTimeout(12000).setBodyParameters(parameters)
						.as(ForecastDocument.class).get();
				if (document == null)
				{
					throw new Exception("Empty forecast from " + server);
				}
				stations = document.stations != null ? document.stations : new ArrayList<Station>();
				mapDataMap = document.maps != null ? document.maps : new HashMap<String, MapData>();
				if (document.alert != null)
				{
					settings.setAlert(document.alert.level,
							document.alert.title != null ? document.alert.title : "",
							document.alert.description != null ? document.alert.description : "");
				}
				else
				{
					settings.setAlert(0, "", "");
				}
				settings.setSunrise(document.sunrise);
				settings.setSunset(document.sunset);
				settings.setTimezoneOffset(document.timezoneoffset);
				return;
			}
			catch (Exception e)
			{
				// Ion's future wraps the request's own failure.
				failure = e instanceof ExecutionException ? (Exception) e.getCause() : e;
			}
		}
		throw failure;
	}
}
