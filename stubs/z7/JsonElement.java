// Stand-in for Gson's JsonElement as the shrunk app names it (z7): it hands on to a real
// com.google.gson.JsonElement.
package z7;

/**
 * A JSON value.
 */
public class JsonElement
{
	final com.google.gson.JsonElement element;

	JsonElement(com.google.gson.JsonElement element)
	{
		this.element = element;
	}

	/**
	 * getAsString.
	 */
	public String m()
	{
		return element.getAsString();
	}

	/**
	 * getAsInt.
	 */
	public int a()
	{
		return element.getAsInt();
	}

	/**
	 * getAsJsonObject.
	 */
	public m_2 i()
	{
		return new m_2(element.getAsJsonObject());
	}
}
