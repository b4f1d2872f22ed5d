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

	@Override
	public boolean equals(Object other)
	{
		return other instanceof LatLng && ((LatLng) other).a == a && ((LatLng) other).b == b;
	}

	@Override
	public int hashCode()
	{
		return Double.hashCode(a) * 31 + Double.hashCode(b);
	}

	@Override
	public String toString()
	{
		return "lat/lng: (" + a + "," + b + ")";
	}
}
