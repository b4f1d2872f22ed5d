package com.apps.managers;

import java.util.List;

/**
 * The forecast map of a country: the date and hour of its run, where its calendar goes ("left" or
 * "right"), the URL of its image and the cities placed on it.
 */
public class MapData
{
	private String date;
	private int hour;
	private String maporientation;
	private String resourceurl;
	private List<Forecast> forecasts;

	public String getDate()
	{
		return date;
	}

	public int getHour()
	{
		return hour;
	}

	public String getMaporientation()
	{
		return maporientation;
	}

	public String getResourceurl()
	{
		return resourceurl;
	}

	public List<Forecast> getForecasts()
	{
		return forecasts;
	}
}
