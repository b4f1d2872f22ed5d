package core;

/**
 * The four parts of a day a forecast map can show.
 */
public enum DayPeriod
{
	MORNING, NOON, EVENING, NIGHT
}
