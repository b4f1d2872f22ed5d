// Stand-in for Cloud Firestore's DocumentSnapshot (com.google.firebase.firestore).
package com.google.firebase.firestore;

import java.util.Map;

/**
 * A document as read: its id and its fields, null when the document does not exist.
 */
public class DocumentSnapshot
{
	private final String id;
	private final Map<String, Object> data;

	DocumentSnapshot(String id, Map<String, Object> data)
	{
		this.id = id;
		this.data = data;
	}

	public Map<String, Object> getData()
	{
		return data;
	}

	public String getId()
	{
		return id;
	}
}
