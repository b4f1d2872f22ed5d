package model;

import com.google.gson.JsonArray;

/**
 * A JSON document of the backend or Firestore, {"items":[...]}, read by Gson.
 */
public class WeatherArticle
{
	private JsonArray items;

	/**
	 * The entries of "items", empty when there are none.
	 */
	public JsonArray getItems()
	{
		return items != null ? items : new JsonArray();
	}
}
