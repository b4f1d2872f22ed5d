// Stand-in for Google Maps' MarkerOptions (f4, the shrunk com.google.android.gms.maps.model).
package f4;

import com.google.android.gms.maps.model.LatLng;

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

	/**
	 * title.
	 */
	public MarkerOptions I(String title)
	{
		this.title = title;
		return this;
	}

	/**
	 * snippet.
	 */
	public MarkerOptions H(String snippet)
	{
		this.snippet = snippet;
		return this;
	}
}
