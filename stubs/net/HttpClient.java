// Stand-in for Ion under the readable name net.HttpClient: it delegates to w8.Ion.
package net;

import android.content.Context;

import request.RequestBuilder;
import w8.Ion;

/**
 * Starts requests (see w8.Ion).
 */
public class HttpClient
{
	private final Ion ion;

	private HttpClient(Ion ion)
	{
		this.ion = ion;
	}

	public static HttpClient with(Context context)
	{
		return new HttpClient(Ion.o(context));
	}

	public RequestBuilder load(String method, String url)
	{
		return new RequestBuilder(ion.b(method, url));
	}
}
