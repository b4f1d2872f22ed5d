// Stand-in for the Google Mobile Ads AdSize (obfuscated as x2.g_2).
package x2;

/**
 * The size of an ad in dp.
 */
public class g_2
{
	/** MEDIUM_RECTANGLE, 300x250. */
	public static final g_2 o = new g_2(300, 250);

	private final int width;
	private final int height;

	private g_2(int width, int height)
	{
		this.width = width;
		this.height = height;
	}
}
