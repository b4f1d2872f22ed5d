package com.apps.mainpage;

/**
 * The kinds of dashboard widget; the value is what WidgetSettings stores as its type.
 */
public enum WidgetType
{
	MAP_ADDITIONAL(0),
	CITY_IMAGE(1),
	HOURLY(2),
	ALERT(3),
	CITY_ONE_DAY(4),
	EPHEMERIS(5),
	CITY_ONE_PERIOD(6);

	private final int value;

	WidgetType(int value)
	{
		this.value = value;
	}

	public int getValue()
	{
		return value;
	}
}
