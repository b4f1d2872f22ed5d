package util;

import com.seltevex.suisseweather.R;

import core.DayPeriod;
import core.ForecastDay;

/**
 * Works out the period of the day and the forecast day of a page.
 */
public class PeriodCalculator
{
	private PeriodCalculator()
	{
	}

	/**
	 * The period of a local hour: daylight, from the local sunrise (sunrise + offset) up to the
	 * local sunset (sunset + offset), is split in three equal parts MORNING, NOON and EVENING;
	 * any other hour is NIGHT. sunrise and sunset are UTC hours, timezoneOffset is in hours.
	 */
	public static DayPeriod currentPeriod(int hour, int sunrise, int sunset, int timezoneOffset)
	{
		int localSunrise = sunrise + timezoneOffset;
		int localSunset = sunset + timezoneOffset;
		if (hour < localSunrise || hour >= localSunset)
		{
			return DayPeriod.NIGHT;
		}
		double third = (localSunset - localSunrise) / 3.0;
		if (hour < localSunrise + third)
		{
			return DayPeriod.MORNING;
		}
		if (hour < localSunrise + 2 * third)
		{
			return DayPeriod.NOON;
		}
		return DayPeriod.EVENING;
	}

	/**
	 * The forecast day of a page position: 0 is DAY_ONE ... 6 is DAY_SEVEN.
	 */
	public static ForecastDay fromPosition(int position)
	{
		return ForecastDay.values()[position];
	}

	/**
	 * The colour resource of a period.
	 */
	public static int getBackgroundId(DayPeriod period)
	{
		switch (period)
		{
		case NOON:
			return R.color.period_afternoon;
		case EVENING:
			return R.color.period_evening;
		case NIGHT:
			return R.color.period_night;
		case MORNING:
		default:
			return R.color.period_morning;
		}
	}
}
