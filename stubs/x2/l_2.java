// Stand-in for the Google Mobile Ads LoadAdError (obfuscated as x2.l_2).
package x2;

/**
 * Why an ad failed to load.
 */
public class l_2
{
	private final String message;

	public l_2(String message)
	{
		this.message = message;
	}

	@Override
	public String toString()
	{
		return message;
	}
}
