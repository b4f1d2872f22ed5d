// Stand-in for Ion under its second shrunk name (w8.j_2): it delegates to w8.Ion.
package w8;

import android.content.Context;

/**
 * Starts requests (see Ion).
 */
public class j_2
{
	private j_2()
	{
	}

	/**
	 * with.
	 */
	public static Ion o(Context context)
	{
		return Ion.o(context);
	}
}
