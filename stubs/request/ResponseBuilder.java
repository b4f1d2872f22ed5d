// Stand-in for Ion's response builder under the readable name request.ResponseBuilder: it
// delegates to z8.c_2.
package request;

import future.ResultFuture;
import json.WeatherArticle;
import z8.c_2;

/**
 * A request ready to be sent, read as JSON (see z8.c_2).
 */
public class ResponseBuilder
{
	private final c_2 response;

	ResponseBuilder(c_2 response)
	{
		this.response = response;
	}

	/**
	 * The answer read as a JSON document.
	 */
	public ResultFuture<WeatherArticle> asJson()
	{
		return new ResultFuture<WeatherArticle>(response.as(WeatherArticle.class));
	}
}
