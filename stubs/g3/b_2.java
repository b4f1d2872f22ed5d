// Stand-in for the Google Mobile Ads InterstitialAdLoadCallback (obfuscated as g3.b_2).
package g3;

import x2.l_2;

/**
 * Told whether an interstitial ad loaded.
 */
public abstract class b_2
{
	public void onAdLoaded(a_2 ad)
	{
	}

	public void onAdFailedToLoad(l_2 error)
	{
	}
}
