// Stand-in for Google Maps' OnMapReadyCallback (d4, the shrunk com.google.android.gms.maps).
package d4;

/**
 * Handed the map once it is ready.
 */
public interface OnMapReadyCallback
{
	void onMapReady(GoogleMap map);
}
