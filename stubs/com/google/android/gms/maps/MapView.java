// Stand-in for Google Maps' MapView (com.google.android.gms.maps): an empty frame that hands out
// its map; nothing is drawn.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A view showing a map.
 */
public class MapView extends FrameLayout
{
	private final GoogleMap map = new GoogleMap();

	public MapView(Context context)
	{
		super(context);
	}

	public MapView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * onCreate: there is no saved map state to restore.
	 */
	public void onCreate(Bundle savedInstanceState)
	{
	}

	/**
	 * onResume: there is nothing to resume, as nothing is drawn.
	 */
	public void onResume()
	{
	}

	/**
	 * onPause: there is nothing to pause, as nothing is drawn.
	 */
	public void onPause()
	{
	}

	/**
	 * onDestroy: there is no renderer to release.
	 */
	public void onDestroy()
	{
	}

	/**
	 * The view's map is handed to the callback, posted on the main looper.
	 */
	public void getMapAsync(final OnMapReadyCallback callback)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				callback.onMapReady(map);
			}
		});
	}
}
