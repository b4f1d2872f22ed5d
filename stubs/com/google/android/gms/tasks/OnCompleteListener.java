// Stand-in for Google Play services' OnCompleteListener (com.google.android.gms.tasks).
package com.google.android.gms.tasks;

/**
 * Told, on the main looper, when a task has finished.
 */
public interface OnCompleteListener<T>
{
	void onComplete(Task<T> task);
}
