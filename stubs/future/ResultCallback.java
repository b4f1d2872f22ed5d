// Stand-in for Ion's FutureCallback under the readable name future.ResultCallback: the same
// callback as m8.FutureCallback.
package future;

import m8.FutureCallback;

/**
 * Told, on the main looper, the outcome of a request (see m8.FutureCallback).
 */
public interface ResultCallback<T> extends FutureCallback<T>
{
}
