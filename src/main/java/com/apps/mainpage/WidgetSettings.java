/*
 * Holds one dashboard widget's settings as plain fields for Gson to write to and read back from
 * JSON; the dashboard reads visibility, type, title, city id and header visibility from it.
 */
package com.apps.mainpage;

import java.util.HashMap;

/**
 * The settings of one dashboard widget, saved as JSON (Gson) in the default preferences.
 */
public class WidgetSettings
{
	private boolean visible;
	/**
	 * One of the WidgetType values; WidgetView shows no body for a number that matches none of
	 * them.
	 */
	private int type;
	private HashMap<String, String> parameters;
	private boolean expanded;
	private String title;
	private String zoomLevel;
	private int position;
	private String cityId;
	/**
	 * Starts true, so JSON saved without this field still gives a header, as Gson builds the
	 * object through its no-argument constructor.
	 */
	private boolean headerVisible = true;

	public boolean isVisible()
	{
		return visible;
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	public int getType()
	{
		return type;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public void setParameters(HashMap<String, String> parameters)
	{
		this.parameters = parameters;
	}

	public void setExpanded(boolean expanded)
	{
		this.expanded = expanded;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setZoomLevel(String zoomLevel)
	{
		this.zoomLevel = zoomLevel;
	}

	public void setPosition(int position)
	{
		this.position = position;
	}

	public String getCityId()
	{
		return cityId;
	}

	public void setCityId(String cityId)
	{
		this.cityId = cityId;
	}

	public boolean isHeaderVisible()
	{
		return headerVisible;
	}

	public void setHeaderVisible(boolean headerVisible)
	{
		this.headerVisible = headerVisible;
	}
}
