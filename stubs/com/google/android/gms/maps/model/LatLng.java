// Stand-in for Google Maps' LatLng (com.google.android.gms.maps.model), fields as the shrunk app
// names them.
package com.google.android.gms.maps.model;

/**
 * A point on the earth in degrees.
 */
public class LatLng
{
	/** latitude */
	public final double a;
	/** longitude */
	public final double b;

	public LatLng(double latitude, double longitude)
	{
		this.a = latitude;
		this.b = longitude;
	}

}
