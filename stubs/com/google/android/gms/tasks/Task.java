// Stand-in for Google Play services' Task (com.google.android.gms.tasks): a piece of work run on a
// background thread whose listeners are called on the main looper.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The outcome of work done off the main thread: a result or an exception.
 */
public class Task<T>
{
	private final List<OnCompleteListener<T>> listeners = new ArrayList<OnCompleteListener<T>>();
	private boolean complete;
	private T result;
	private Exception exception;

	/**
	 * Starts the work on a background thread.
	 */
	public Task(final Callable<T> work)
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
				finish(value, failure);
			}
		}).start();
	}

	public synchronized boolean isSuccessful()
	{
		return complete && exception == null;
	}

	public synchronized T getResult()
	{
		if (!complete)
		{
			throw new IllegalStateException("Task is not yet complete");
		}
		if (exception != null)
		{
			throw new RuntimeException(exception);
		}
		return result;
	}

	public synchronized Exception getException()
	{
		return exception;
	}

	/**
	 * The listener is called on the main looper once the task is complete.
	 */
	public Task<T> addOnCompleteListener(OnCompleteListener<T> listener)
	{
		boolean done;
		synchronized (this)
		{
			done = complete;
			if (!done)
			{
				listeners.add(listener);
			}
		}
		if (done)
		{
			notify(listener);
		}
		return this;
	}

	private void finish(T value, Exception failure)
	{
		List<OnCompleteListener<T>> waiting;
		synchronized (this)
		{
			result = value;
			exception = failure;
			complete = true;
			waiting = new ArrayList<OnCompleteListener<T>>(listeners);
			listeners.clear();
		}
		for (OnCompleteListener<T> listener : waiting)
		{
			notify(listener);
		}
	}

	private void notify(final OnCompleteListener<T> listener)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				listener.onComplete(Task.this);
			}
		});
	}
}
