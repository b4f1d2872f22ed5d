// Stand-in for the app's JSON document under a readable name (json.WeatherArticle): the same kind
// of document as z7.g_2.
package json;

import java.util.ArrayList;
import java.util.List;

import z7.JsonArray;
import z7.g_2;

/**
 * A JSON document {"items":[...]} (see z7.g_2).
 */
public class WeatherArticle extends g_2
{
	/**
	 * The entries of "items", empty when there are none.
	 */
	public List<JsonValue> getItems()
	{
		List<JsonValue> values = new ArrayList<JsonValue>();
		JsonArray array = f();
		if (array != null)
		{
			for (int i = 0; i < array.size(); i++)
			{
				values.add(new JsonValue(array.t(i)));
			}
		}
		return values;
	}
}
