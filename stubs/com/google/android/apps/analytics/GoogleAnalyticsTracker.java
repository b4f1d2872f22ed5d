// Stand-in for the Google Analytics tracker (GoogleAnalyticsTracker): it records in the log.
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Tracks page views and events by writing them to the log.
 */
public class GoogleAnalyticsTracker
{
	private static final String TAG = "Analytics";
	private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();

	private GoogleAnalyticsTracker()
	{
	}

	public static GoogleAnalyticsTracker getInstance()
	{
		return INSTANCE;
	}

	public void start(String trackingId, int dispatchPeriod, Context context)
	{
		Log.i(TAG, "start " + trackingId + " dispatch every " + dispatchPeriod + " s");
	}

	public void trackEvent(String category, String action, String label, int value)
	{
		Log.i(TAG, "event " + category + "/" + action + "/" + label + "/" + value);
	}

	public void trackPageView(String page)
	{
		Log.i(TAG, "page view " + page);
	}

	public void stop()
	{
		Log.i(TAG, "stop");
	}
}
