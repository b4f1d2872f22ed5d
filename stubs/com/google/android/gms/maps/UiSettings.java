// Stand-in for Google Maps' UiSettings: it keeps the switches the app sets; nothing is drawn.
package com.google.android.gms.maps;

/**
 * The map's controls and gestures, each on or off: five switches, a to e.
 */
public class UiSettings
{
	private final boolean[] switches = new boolean[5];

	UiSettings()
	{
	}

	public void a(boolean enabled)
	{
		switches[0] = enabled;
	}

	public void b(boolean enabled)
	{
		switches[1] = enabled;
	}

	public void c(boolean enabled)
	{
		switches[2] = enabled;
	}

	public void d(boolean enabled)
	{
		switches[3] = enabled;
	}

	public void e(boolean enabled)
	{
		switches[4] = enabled;
	}
}
