// Stand-in for Ion's request builder under the readable name request.RequestBuilder: it delegates
// to z8.b_2.
package request;

import java.util.List;
import java.util.Map;

import z8.b_2;

/**
 * A request being set up (see z8.b_2).
 */
public class RequestBuilder extends ResponseBuilder
{
	private final b_2 request;

	public RequestBuilder(b_2 request)
	{
		super(request);
		this.request = request;
	}

	/**
	 * In milliseconds (connect and read).
	 */
	public RequestBuilder setTimeout(int milliseconds)
	{
		request.d(milliseconds);
		return this;
	}

	/**
	 * Form fields sent url-encoded.
	 */
	public ResponseBuilder setBodyParameters(Map<String, List<String>> parameters)
	{
		request.g(parameters);
		return this;
	}
}
