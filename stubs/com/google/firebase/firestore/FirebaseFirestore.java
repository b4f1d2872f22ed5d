// Stand-in for Cloud Firestore (com.google.firebase.firestore.FirebaseFirestore): documents are
// JSON files <folder>/<collection>/<document>.json, the folder named by the system property
// "firebase.firestore".
package com.google.firebase.firestore;

import java.io.File;

/**
 * The database: a folder of collections.
 */
public class FirebaseFirestore
{
	/** The system property naming the folder of the collections. */
	static final String FOLDER_PROPERTY = "firebase.firestore";

	private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

	private FirebaseFirestore()
	{
	}

	public static FirebaseFirestore getInstance()
	{
		return INSTANCE;
	}

	public CollectionReference collection(String collection)
	{
		return new CollectionReference(collection);
	}

	/**
	 * The folder of the collections, or null when the property is unset.
	 */
	static File folder()
	{
		String path = System.getProperty(FOLDER_PROPERTY);
		return path == null || path.isEmpty() ? null : new File(path);
	}
}
