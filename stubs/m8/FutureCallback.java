// Stand-in for Ion's FutureCallback (m8): the same callback as m8.e_2 under its readable name.
package m8;

/**
 * Told, on the main looper, the outcome of a request (see e_2).
 */
public interface FutureCallback<T> extends e_2<T>
{
	void onCompleted(Exception e, T result);

	@Override
	default void a(Exception e, T result)
	{
		onCompleted(e, result);
	}
}
