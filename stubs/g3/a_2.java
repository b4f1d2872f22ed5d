// Stand-in for the Google Mobile Ads InterstitialAd (obfuscated as g3.a_2).
package g3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import x2.f_2;
import x2.l_2;

/**
 * A full-screen ad. None can be had here, so every load answers failed-to-load.
 */
public abstract class a_2
{
	/**
	 * Answers the callback, on the main looper, that no ad could be loaded.
	 */
	public static void load(Context context, String adUnitId, f_2 adRequest, final b_2 callback)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				callback.onAdFailedToLoad(new l_2("No ad to show"));
			}
		});
	}
}
