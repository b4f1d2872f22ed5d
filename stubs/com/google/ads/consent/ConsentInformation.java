// Stand-in for the Google consent SDK's ConsentInformation (com.google.ads.consent): it keeps the
// status in the app's SharedPreferences.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stored consent status of the user.
 */
public class ConsentInformation
{
	private static final String PREFERENCES = "mobileads_consent";
	private static final String KEY_STATUS = "consent_status";

	private final SharedPreferences preferences;

	private ConsentInformation(Context context)
	{
		preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	public static ConsentInformation getInstance(Context context)
	{
		return new ConsentInformation(context);
	}

	/**
	 * UNKNOWN until one is set.
	 */
	public ConsentStatus getConsentStatus()
	{
		return ConsentStatus.valueOf(preferences.getString(KEY_STATUS, ConsentStatus.UNKNOWN.name()));
	}

	public void setConsentStatus(ConsentStatus status)
	{
		preferences.edit().putString(KEY_STATUS, status.name()).apply();
	}
}
