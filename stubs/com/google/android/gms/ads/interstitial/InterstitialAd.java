// Stand-in for the Google Mobile Ads InterstitialAd.
package com.google.android.gms.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

/**
 * A full-screen ad. None can be had here, so every load answers failed-to-load.
 */
public abstract class InterstitialAd
{
	/**
	 * Answers the callback, on the main looper, that no ad could be loaded.
	 */
	public static void load(Context context, String adUnitId, AdRequest adRequest, final InterstitialAdLoadCallback callback)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				callback.onAdFailedToLoad(new LoadAdError("No ad to show"));
			}
		});
	}
}
