// Stand-in for Gson's JsonArray as the shrunk app uses it (z7): it hands on to a real
// com.google.gson.JsonArray.
package z7;

/**
 * A JSON array.
 */
public class JsonArray extends JsonElement
{
	JsonArray(com.google.gson.JsonArray array)
	{
		super(array);
	}

	public int size()
	{
		return element.getAsJsonArray().size();
	}

	/**
	 * get.
	 */
	public JsonElement t(int index)
	{
		return new JsonElement(element.getAsJsonArray().get(index));
	}
}
