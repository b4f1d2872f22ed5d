// Stand-in for Gson's JsonElement under a readable name (json): it delegates to z7.JsonElement.
package json;

import z7.JsonElement;

/**
 * A JSON value.
 */
public class JsonValue
{
	private final JsonElement element;

	JsonValue(JsonElement element)
	{
		this.element = element;
	}

	public String getAsString()
	{
		return element.m();
	}

	public int getAsInt()
	{
		return element.a();
	}

	public JsonRecord getAsRecord()
	{
		return new JsonRecord(element.i());
	}
}
