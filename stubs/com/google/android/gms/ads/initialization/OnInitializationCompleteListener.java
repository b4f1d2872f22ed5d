// Stand-in for the Google Mobile Ads OnInitializationCompleteListener.
package com.google.android.gms.ads.initialization;

/**
 * Told when the ads SDK has initialised.
 */
public interface OnInitializationCompleteListener
{
	void onInitializationComplete(InitializationStatus initializationStatus);
}
