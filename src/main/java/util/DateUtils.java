package util;

import android.content.res.Resources;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.seltevex.suisseweather.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import core.ForecastDay;

/**
 * Day names, dates, translations and the places and colours that go with them.
 */
public class DateUtils
{
	private DateUtils()
	{
	}

	/**
	 * The weekday name of today plus the day's offset, in the given language (e.g. "lundi" for "fr").
	 */
	public static String dayName(ForecastDay day, String language)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_YEAR, day.ordinal());
		return new SimpleDateFormat("EEEE", new Locale(language)).format(calendar.getTime());
	}

	/**
	 * The app's string resource named text, or text itself when the app has none.
	 */
	public static String translate(String text, Resources resources)
	{
		int id = resources.getIdentifier(text, "string", R.class.getPackage().getName());
		return id != 0 ? resources.getString(id) : text;
	}

	/**
	 * The day before a "yyyy-MM-dd" date, in the same form.
	 */
	public static String shiftDate(String date)
	{
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		Calendar calendar = Calendar.getInstance();
		try
		{
			calendar.setTime(format.parse(date));
		}
		catch (ParseException e)
		{
			throw new IllegalArgumentException("Not a yyyy-MM-dd date: " + date, e);
		}
		calendar.add(Calendar.DAY_OF_YEAR, -1);
		return format.format(calendar.getTime());
	}

	/**
	 * Places the calendar of a map in its top-left corner ("left") or its top-right corner
	 * (otherwise), a little off the edges.
	 */
	public static RelativeLayout.LayoutParams getMapLayoutParams(String orientation, Resources resources)
	{
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule("left".equals(orientation) ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT);
		int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, resources.getDisplayMetrics());
		params.setMargins(margin, margin, margin, margin);
		return params;
	}

	/**
	 * The colour resource of an alert level: 1 yellow, 2 orange, 3 (and above) red.
	 */
	public static int getAlertBackground(int level)
	{
		if (level >= 3)
		{
			return R.color.alert_level_3;
		}
		if (level == 2)
		{
			return R.color.alert_level_2;
		}
		return R.color.alert_level_1;
	}
}
