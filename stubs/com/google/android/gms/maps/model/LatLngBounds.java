// Stand-in for Google Maps' LatLngBounds (com.google.android.gms.maps.model), fields as the shrunk
// app names them.
package com.google.android.gms.maps.model;

/**
 * A latitude and longitude rectangle.
 */
public class LatLngBounds
{
	/** southwest */
	public final LatLng a;
	/** northeast */
	public final LatLng b;

	public LatLngBounds(LatLng southwest, LatLng northeast)
	{
		this.a = southwest;
		this.b = northeast;
	}
}
