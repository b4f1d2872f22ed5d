// Stand-in for Google Maps' CameraPosition (com.google.android.gms.maps.model), fields as the
// shrunk app names them.
package com.google.android.gms.maps.model;

/**
 * Where the camera looks.
 */
public class CameraPosition
{
	/** target */
	public final LatLng a;
	/** zoom */
	public final float b;

	public CameraPosition(LatLng target, float zoom)
	{
		this.a = target;
		this.b = zoom;
	}
}
