// Stand-in for Google Maps' CameraPosition (com.google.android.gms.maps.model).
package com.google.android.gms.maps.model;

/**
 * Where the camera looks.
 */
public class CameraPosition
{
	public final LatLng target;
	public final float zoom;

	public CameraPosition(LatLng target, float zoom)
	{
		this.target = target;
		this.zoom = zoom;
	}
}
