// Stand-in for Gson's JsonObject under its second shrunk name (z7.m_2): the same class as
// z7.JsonObject.
package z7;

/**
 * A JSON object (see JsonObject).
 */
public class m_2 extends JsonObject
{
	m_2(com.google.gson.JsonObject object)
	{
		super(object);
	}
}
