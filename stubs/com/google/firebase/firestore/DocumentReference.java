// Stand-in for Cloud Firestore's DocumentReference (com.google.firebase.firestore): a JSON file.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * One document of a collection.
 */
public class DocumentReference
{
	private final String collection;
	private final String document;

	DocumentReference(String collection, String document)
	{
		this.collection = collection;
		this.document = document;
	}

	/**
	 * Reads the document's file off the main thread. A missing file gives a snapshot without
	 * data; with no database folder configured the task fails.
	 */
	public Task<DocumentSnapshot> get()
	{
		return new Task<DocumentSnapshot>(new Callable<DocumentSnapshot>()
		{
			@Override
			public DocumentSnapshot call() throws Exception
			{
				File folder = FirebaseFirestore.folder();
				if (folder == null)
				{
					throw new Exception("No Firestore folder: set the system property "
							+ FirebaseFirestore.FOLDER_PROPERTY);
				}
				File file = new File(new File(folder, collection), document + ".json");
				if (!file.isFile())
				{
					return new DocumentSnapshot(document, null);
				}
				String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
				Map<String, Object> data = new Gson().fromJson(json, new TypeToken<Map<String, Object>>()
				{
				}.getType());
				return new DocumentSnapshot(document, data);
			}
		});
	}
}
