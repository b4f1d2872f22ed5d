// Stand-in for Gson under the readable name json.JsonConverter: the same class as z7.Gson.
package json;

import z7.Gson;

/**
 * Reads JSON text into objects (see z7.Gson).
 */
public class JsonConverter extends Gson
{
}
