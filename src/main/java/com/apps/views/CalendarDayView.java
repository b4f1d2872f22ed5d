package com.apps.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import core.ForecastDay;
import util.DateUtils;

/**
 * The calendar of a map page: the day's name above the date and hour of the map. Smaller inside
 * a dashboard widget.
 */
public class CalendarDayView extends LinearLayout
{
	private TextView dayView;
	private TextView dateView;

	public CalendarDayView(Context context)
	{
		super(context);
		setupViews(context);
	}

	public CalendarDayView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setupViews(context);
	}

	private void setupViews(Context context)
	{
		setOrientation(VERTICAL);
		dayView = new TextView(context);
		dateView = new TextView(context);
		addView(dayView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(dateView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		setInWidget(false);
	}

	/**
	 * Inside a widget the texts are smaller.
	 */
	public void setInWidget(boolean inWidget)
	{
		dayView.setTextSize(TypedValue.COMPLEX_UNIT_SP, inWidget ? 14 : 18);
		dateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, inWidget ? 11 : 14);
	}

	/**
	 * Shows the day's name in the device language.
	 */
	public void setDay(ForecastDay day)
	{
		dayView.setText(DateUtils.dayName(day, Locale.getDefault().getLanguage()));
	}

	/**
	 * Shows the date and the hour, e.g. "2026-12-16 08:00".
	 */
	public void setDateWithHour(String date, int hour)
	{
		dateView.setText(date + " " + String.format(Locale.US, "%02d:00", hour));
	}
}
