// Stand-in for Google Maps' OnMapReadyCallback.
package com.google.android.gms.maps;

/**
 * Handed the map once it is ready.
 */
public interface OnMapReadyCallback
{
	void onMapReady(GoogleMap map);
}
