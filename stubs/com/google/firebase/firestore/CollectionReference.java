// Stand-in for Cloud Firestore's CollectionReference (com.google.firebase.firestore): a folder.
package com.google.firebase.firestore;

/**
 * A collection of documents.
 */
public class CollectionReference
{
	private final String collection;

	CollectionReference(String collection)
	{
		this.collection = collection;
	}

	public DocumentReference document(String document)
	{
		return new DocumentReference(collection, document);
	}
}
