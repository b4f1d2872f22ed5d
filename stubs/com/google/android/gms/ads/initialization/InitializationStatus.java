// Stand-in for the Google Mobile Ads InitializationStatus.
package com.google.android.gms.ads.initialization;

/**
 * The state of the ads SDK after initialisation; it carries nothing here.
 */
public class InitializationStatus
{
}
