package core;

/**
 * The seven days of the forecast, DAY_ONE being today.
 */
public enum ForecastDay
{
	DAY_ONE, DAY_TWO, DAY_THREE, DAY_FOUR, DAY_FIVE, DAY_SIX, DAY_SEVEN
}
