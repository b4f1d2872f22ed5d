// Stand-in for the Google Mobile Ads AdRequest and its Builder.
package com.google.android.gms.ads;

/**
 * An ad request; it carries nothing, as no ad is loaded.
 */
public class AdRequest
{
	private AdRequest()
	{
	}

	/**
	 * The request builder.
	 */
	public static class Builder
	{
		public AdRequest build()
		{
			return new AdRequest();
		}
	}
}
