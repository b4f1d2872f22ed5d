// Stand-in for Google Maps' Marker: it keeps its position, title and whether its info window is
// shown; nothing is drawn.
package com.google.android.gms.maps.model;

/**
 * A marker on the map.
 */
public class Marker
{
	private LatLng position;
	private String title;
	private final String snippet;
	private boolean infoWindowShown;

	public Marker(MarkerOptions options)
	{
		position = options.position;
		title = options.title;
		snippet = options.snippet;
	}

	public LatLng getPosition()
	{
		return position;
	}

	public void setPosition(LatLng position)
	{
		this.position = position;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void showInfoWindow()
	{
		infoWindowShown = true;
	}

	public boolean isInfoWindowShown()
	{
		return infoWindowShown;
	}
}
