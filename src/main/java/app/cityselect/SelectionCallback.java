package app.cityselect;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.seltevex.MeteoMaroc;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * The city map's camera-idle listener: moves the marker to the camera target, names it after the
 * place there and shows its info window (whose tap saves the location).
 */
public class SelectionCallback implements GoogleMap.OnCameraIdleListener
{
	private final CitySelectionFragment fragment;
	private final GoogleMap map;
	private final Marker marker;

	public SelectionCallback(CitySelectionFragment fragment, GoogleMap map, Marker marker)
	{
		this.fragment = fragment;
		this.map = map;
		this.marker = marker;
	}

	@Override
	public void onCameraIdle()
	{
		LatLng target = map.getCameraPosition().target;
		marker.setPosition(target);
		Context context = fragment.getContext() != null ? fragment.getContext() : MeteoMaroc.getAppContext();
		Geocoder geocoder = new Geocoder(context, Locale.getDefault());
		try
		{
			List<Address> addresses = geocoder.getFromLocation(target.latitude, target.longitude, 1);
			if (addresses != null && !addresses.isEmpty())
			{
				Address address = addresses.get(0);
				String name = address.getLocality() != null ? address.getLocality() : address.getFeatureName();
				if (name != null)
				{
					marker.setTitle(name);
				}
			}
		}
		catch (IOException e)
		{
			// The marker keeps its name
		}
		marker.showInfoWindow();
	}
}
