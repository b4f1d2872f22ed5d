package core;

/**
 * How the user reached the current screen.
 */
public enum NavigationSource
{
	MENU_SELECTION, ALERT_MENU_SELECTION, MAP_MODE_SELECTION, BACK_PRESSED
}
