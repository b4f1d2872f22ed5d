// Stand-in for Ion's future under the readable name future.ResultFuture: it delegates to m8.Future.
package future;

import m8.Future;

/**
 * The coming result of a request (see m8.Future).
 */
public class ResultFuture<T>
{
	private final Future<T> future;

	public ResultFuture(Future<T> future)
	{
		this.future = future;
	}

	public void setCallback(ResultCallback<T> callback)
	{
		future.i(callback);
	}
}
