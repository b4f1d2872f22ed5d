// Stand-in for Gson's JsonObject under a readable name (json): it delegates to z7.JsonObject.
package json;

import z7.JsonElement;
import z7.JsonObject;

/**
 * A JSON object.
 */
public class JsonRecord
{
	private final JsonObject object;

	JsonRecord(JsonObject object)
	{
		this.object = object;
	}

	/**
	 * The member of that name, null when absent.
	 */
	public JsonValue get(String key)
	{
		JsonElement member = object.v(key);
		return member == null ? null : new JsonValue(member);
	}
}
