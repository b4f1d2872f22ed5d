// Stand-in for Gson as the shrunk app names it (z7.Gson): it hands on to the real
// com.google.gson.Gson.
package z7;

/**
 * Reads JSON text into objects.
 */
public class Gson
{
	protected final com.google.gson.Gson gson = new com.google.gson.Gson();

	public <T> T fromJson(String json, Class<T> type)
	{
		return gson.fromJson(json, type);
	}
}
