// Stand-in for the Google Mobile Ads AdRequest (obfuscated as x2.f_2) and its Builder (f_2.a_2).
package x2;

/**
 * An ad request; it carries nothing, as no ad is loaded.
 */
public class f_2
{
	private f_2()
	{
	}

	/**
	 * The request builder.
	 */
	public static class a_2
	{
		/**
		 * build.
		 */
		public f_2 c()
		{
			return new f_2();
		}
	}
}
