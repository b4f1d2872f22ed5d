// Stand-in for Google Maps' Marker (f4, the shrunk com.google.android.gms.maps.model): it keeps its
// position, title and whether its info window is shown; nothing is drawn.
package f4;

import com.google.android.gms.maps.model.LatLng;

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

	/**
	 * getTitle.
	 */
	public String b()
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
