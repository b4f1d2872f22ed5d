// Stand-in for the Google Mobile Ads InitializationStatus (obfuscated as e3.b_2).
package e3;

/**
 * The state of the ads SDK after initialisation; it carries nothing here.
 */
public class b_2
{
}
