// Stand-in for Gson under its second shrunk name (z7.e_2): the same class as z7.Gson.
package z7;

/**
 * Gson, also writing objects as JSON text.
 */
public class e_2 extends Gson
{
	/**
	 * toJson.
	 */
	public String q(Object object)
	{
		return gson.toJson(object);
	}
}
