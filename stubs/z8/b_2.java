// Stand-in for Ion's request builder as the shrunk app names it (z8.b_2).
package z8;

import java.util.List;
import java.util.Map;

/**
 * A request being set up: its timeout and form fields.
 */
public class b_2 extends c_2
{
	public b_2(String method, String url)
	{
		super(method, url);
	}

	/**
	 * setTimeout, in milliseconds (connect and read).
	 */
	public b_2 d(int milliseconds)
	{
		timeout = milliseconds;
		return this;
	}

	/**
	 * setBodyParameters: form fields sent url-encoded.
	 */
	public c_2 g(Map<String, List<String>> parameters)
	{
		bodyParameters = parameters;
		return this;
	}
}
