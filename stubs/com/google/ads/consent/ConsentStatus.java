// Stand-in for the Google consent SDK's ConsentStatus (com.google.ads.consent).
package com.google.ads.consent;

/**
 * The user's choice about personalised ads.
 */
public enum ConsentStatus
{
	UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
