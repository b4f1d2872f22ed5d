package core;

/**
 * Told by the AdsSettingsService when a day's period changes and after a forecast update. Each
 * implementer overrides only the callbacks it needs.
 */
public interface DaySelectionListener
{
	/**
	 * Called after a forecast update: the list shown can be filled again.
	 */
	default void populateList()
	{
	}

	/**
	 * Called when the selected period of a day changes.
	 */
	default void highlightSelectedPeriod()
	{
	}

	/**
	 * Called after a forecast update: the screen can reload.
	 */
	default void onRefresh()
	{
	}
}
