// Stand-in for the shrunk document class of the app's JSON answers (z7.g_2): an object whose
// "items" array holds the entries.
package z7;

/**
 * A JSON document {"items":[...]}, filled by Gson.
 */
public class g_2
{
	protected com.google.gson.JsonArray items;

	/**
	 * The "items" array, null when the document has none.
	 */
	public JsonArray f()
	{
		return items == null ? null : new JsonArray(items);
	}
}
