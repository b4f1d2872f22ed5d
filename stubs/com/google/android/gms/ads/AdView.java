// Stand-in for the Google Mobile Ads banner view (com.google.android.gms.ads.AdView): an empty
// view that keeps its size and unit and loads no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * An ad banner that stays empty: no ad can be had here.
 */
public class AdView extends FrameLayout
{
	private AdSize adSize;
	private String adUnitId;

	public AdView(Context context)
	{
		super(context);
	}

	public AdView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setAdSize(AdSize adSize)
	{
		this.adSize = adSize;
	}

	public void setAdUnitId(String adUnitId)
	{
		this.adUnitId = adUnitId;
	}

	/**
	 * The request is taken and no ad is shown.
	 */
	public void loadAd(AdRequest adRequest)
	{
	}

	/**
	 * Releases the view: there is no ad and no loading to stop.
	 */
	public void destroy()
	{
	}
}
