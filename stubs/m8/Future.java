// Stand-in for Ion's future (m8): work run on a background thread whose callback is answered on
// the main looper (it hands on to the Task stand-in, which does the same for Play services).
package m8;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Callable;

/**
 * The coming result of work done off the main thread.
 */
public class Future<T>
{
	private final Task<T> task;

	/**
	 * Starts the work on a background thread.
	 */
	public Future(Callable<T> work)
	{
		task = new Task<T>(work);
	}

	/**
	 * get: blocks the calling (background) thread until the answer is there, and returns it or
	 * throws its failure.
	 */
	public T get() throws Exception
	{
		return task.await();
	}

	/**
	 * setCallback: the callback is answered once, on the main looper, when the work is done: with
	 * (exception, null) on a failure, else (null, result).
	 */
	public void i(final e_2<T> callback)
	{
		task.addOnCompleteListener(new OnCompleteListener<T>()
		{
			@Override
			public void onComplete(Task<T> done)
			{
				callback.a(done.getException(), done.isSuccessful() ? done.getResult() : null);
			}
		});
	}
}
