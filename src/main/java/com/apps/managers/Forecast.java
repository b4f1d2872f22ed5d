package com.apps.managers;

/**
 * A city placed on a forecast map image: its name, station id and image position, as strings.
 */
public class Forecast
{
	private String name;
	private String cityid;
	private String x;
	private String y;

	public String getName()
	{
		return name;
	}

	public String getCityid()
	{
		return cityid;
	}

	public String getX()
	{
		return x;
	}

	public String getY()
	{
		return y;
	}
}
