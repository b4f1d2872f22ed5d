// Stand-in for Ion's future (m8): work run on a background thread whose callback is answered on
// the main looper.
package m8;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

/**
 * The coming result of work done off the main thread.
 */
public class Future<T>
{
	private boolean complete;
	private boolean answered;
	private T result;
	private Exception exception;
	private e_2<T> callback;

	/**
	 * Starts the work on a background thread.
	 */
	public Future(final Callable<T> work)
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				T value = null;
				Exception failure = null;
				try
				{
					value = work.call();
				}
				catch (Exception e)
				{
					failure = e;
				}
				synchronized (Future.this)
				{
					result = value;
					exception = failure;
					complete = true;
				}
				answerLater();
			}
		}).start();
	}

	/**
	 * setCallback: the callback is answered once, on the main looper, when the work is done: with
	 * (exception, null) on a failure, else (null, result).
	 */
	public void i(e_2<T> callback)
	{
		synchronized (this)
		{
			this.callback = callback;
		}
		answerLater();
	}

	private void answerLater()
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				e_2<T> target;
				synchronized (Future.this)
				{
					if (!complete || callback == null || answered)
					{
						return;
					}
					answered = true;
					target = callback;
				}
				target.a(exception, exception == null ? result : null);
			}
		});
	}
}
