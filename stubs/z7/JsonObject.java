// Stand-in for Gson's JsonObject as the shrunk app names it (z7): it hands on to a real
// com.google.gson.JsonObject.
package z7;

/**
 * A JSON object.
 */
public class JsonObject extends JsonElement
{
	JsonObject(com.google.gson.JsonObject object)
	{
		super(object);
	}

	/**
	 * get: the member of that name, null when absent.
	 */
	public JsonElement v(String key)
	{
		com.google.gson.JsonElement member = element.getAsJsonObject().get(key);
		return member == null ? null : new JsonElement(member);
	}
}
