// Stand-in for Google Maps' MarkerOptions.
package com.google.android.gms.maps.model;

/**
 * What a new marker looks like.
 */
public class MarkerOptions
{
	LatLng position;
	String title;
	String snippet;

	public MarkerOptions position(LatLng position)
	{
		this.position = position;
		return this;
	}

	public MarkerOptions title(String title)
	{
		this.title = title;
		return this;
	}

	public MarkerOptions snippet(String snippet)
	{
		this.snippet = snippet;
		return this;
	}
}
