// Stand-in for Google Maps' GoogleMap: it holds the camera, the target bounds, the markers and the
// listeners, and draws nothing. A few plain methods (dragCamera, clickMarker, clickInfoWindow,
// getMarkers) let a test act as the user.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * A map: camera, markers and the listeners told of the user's moves and taps.
 */
public class GoogleMap
{
	public static final int MAP_TYPE_NORMAL = 1;

	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> markers = new ArrayList<Marker>();
	private int mapType = MAP_TYPE_NORMAL;
	private LatLng target = new LatLng(0, 0);
	private float zoom = 2;
	private LatLngBounds targetBounds;
	private OnInfoWindowClickListener infoWindowClickListener;
	private OnMarkerClickListener markerClickListener;
	private OnCameraMoveListener cameraMoveListener;
	private OnCameraIdleListener cameraIdleListener;

	public interface OnInfoWindowClickListener
	{
		void onInfoWindowClick(Marker marker);
	}

	public interface OnMarkerClickListener
	{
		/**
		 * Returns true when the tap is consumed, false to let the map show the info window.
		 */
		boolean onMarkerClick(Marker marker);
	}

	public interface OnCameraMoveListener
	{
		void onCameraMove();
	}

	public interface OnCameraIdleListener
	{
		void onCameraIdle();
	}

	public void setMapType(int type)
	{
		mapType = type;
	}

	public UiSettings getUiSettings()
	{
		return uiSettings;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener)
	{
		infoWindowClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener)
	{
		markerClickListener = listener;
	}

	public void setOnCameraMoveListener(OnCameraMoveListener listener)
	{
		cameraMoveListener = listener;
	}

	public void setOnCameraIdleListener(OnCameraIdleListener listener)
	{
		cameraIdleListener = listener;
	}

	public Marker addMarker(MarkerOptions options)
	{
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	public CameraPosition getCameraPosition()
	{
		return new CameraPosition(target, zoom);
	}

	/**
	 * moveCamera: the target (kept inside the target bounds) and zoom change at once; as on a
	 * device, the move and idle listeners are then told, posted on the main looper.
	 */
	public void moveCamera(CameraUpdate update)
	{
		target = clamp(update.target);
		zoom = update.zoom;
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				cameraMoved();
			}
		});
	}

	/**
	 * The camera target is kept inside these bounds from now on.
	 */
	public void setLatLngBoundsForCameraTarget(LatLngBounds bounds)
	{
		targetBounds = bounds;
		target = clamp(target);
	}

	/**
	 * For tests, the user pans the map: the camera target goes to this point (kept inside the target
	 * bounds), then the move and idle listeners are told, at once.
	 */
	public void dragCamera(LatLng point)
	{
		target = clamp(point);
		cameraMoved();
	}

	/**
	 * For tests, the user taps a marker: the marker-click listener is told and, unless it consumes
	 * the tap, the marker's info window is shown.
	 */
	public void clickMarker(Marker marker)
	{
		if (markerClickListener == null || !markerClickListener.onMarkerClick(marker))
		{
			marker.showInfoWindow();
		}
	}

	/**
	 * For tests, the user taps a marker's info window: the info-window listener is told.
	 */
	public void clickInfoWindow(Marker marker)
	{
		if (infoWindowClickListener != null)
		{
			infoWindowClickListener.onInfoWindowClick(marker);
		}
	}

	/**
	 * For tests, the markers added so far.
	 */
	public List<Marker> getMarkers()
	{
		return new ArrayList<Marker>(markers);
	}

	private void cameraMoved()
	{
		if (cameraMoveListener != null)
		{
			cameraMoveListener.onCameraMove();
		}
		if (cameraIdleListener != null)
		{
			cameraIdleListener.onCameraIdle();
		}
	}

	private LatLng clamp(LatLng point)
	{
		if (targetBounds == null)
		{
			return point;
		}
		double latitude = Math.max(targetBounds.southwest.latitude,
				Math.min(targetBounds.northeast.latitude, point.latitude));
		double longitude = Math.max(targetBounds.southwest.longitude,
				Math.min(targetBounds.northeast.longitude, point.longitude));
		return new LatLng(latitude, longitude);
	}
}
