// Stand-in for the Google Mobile Ads OnInitializationCompleteListener (obfuscated as e3.c_2).
package e3;

/**
 * Told when the ads SDK has initialised.
 */
public interface c_2
{
	void a(b_2 initializationStatus);
}
