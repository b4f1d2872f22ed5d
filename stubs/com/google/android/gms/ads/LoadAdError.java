// Stand-in for the Google Mobile Ads LoadAdError.
package com.google.android.gms.ads;

/**
 * Why an ad failed to load.
 */
public class LoadAdError
{
	private final String message;

	public LoadAdError(String message)
	{
		this.message = message;
	}

	@Override
	public String toString()
	{
		return message;
	}
}
