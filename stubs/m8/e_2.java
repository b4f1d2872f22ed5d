// Stand-in for Ion's FutureCallback as the shrunk app names it (m8.e_2).
package m8;

/**
 * Told, on the main looper, the outcome of a request: an exception, or null and the result.
 */
public interface e_2<T>
{
	/**
	 * onCompleted.
	 */
	void a(Exception e, T result);
}
