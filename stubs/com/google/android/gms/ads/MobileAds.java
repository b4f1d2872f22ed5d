// Stand-in for the Google Mobile Ads SDK entry point (com.google.android.gms.ads.MobileAds).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import e3.b_2;
import e3.c_2;

/**
 * Initialises the ads SDK: there is nothing to start, so it only answers the listener.
 */
public class MobileAds
{
	private MobileAds()
	{
	}

	/**
	 * initialize: calls the listener back on the main looper.
	 */
	public static void b(Context context, final c_2 listener)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				listener.a(new b_2());
			}
		});
	}
}
