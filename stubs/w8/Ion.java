// Stand-in for the Ion HTTP and image library (w8.Ion): requests are done with HttpURLConnection
// off the main thread and answered on it.
package w8;

import android.content.Context;

import z8.b_2;

/**
 * Starts requests.
 */
public class Ion
{
	private Ion()
	{
	}

	/**
	 * with: the requests need nothing of the context here.
	 */
	public static Ion o(Context context)
	{
		return new Ion();
	}

	/**
	 * load(method, url).
	 */
	public b_2 b(String method, String url)
	{
		return new b_2(method, url);
	}

	/**
	 * load(url), a GET.
	 */
	public b_2 k(String url)
	{
		return b("GET", url);
	}
}
