package com.apps.mainpage.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import core.AdsSettingsActivity;
import core.AdsSettingsService;
import core.DayPeriod;
import core.ForecastDay;
import core.MapDataStore;
import core.ServiceLocator;
import core.Station;
import mapdata.CityEntry;
import mapdata.ForecastList;
import util.PeriodCalculator;

/**
 * The layer over a map image that labels its cities with their name and the maximum temperature
 * of the current day, on the period's colour. A city's point is either a position on the image,
 * mapped through the image's matrix, or (geographic) its longitude and latitude, projected over
 * the map bounds of the settings onto this frame less its padding.
 */
public class MapFrame extends FrameLayout
{
	private ForecastList mapData;
	private ForecastDay currentDay = ForecastDay.DAY_ONE;
	private DayPeriod period = DayPeriod.MORNING;
	private Matrix mapMatrix = new Matrix();
	private boolean geographic;
	private int mapPaddingLeft;
	private int mapPaddingTop;
	private int mapPaddingRight;
	private int mapPaddingBottom;

	public MapFrame(Context context)
	{
		super(context);
	}

	public MapFrame(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public MapFrame(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Replaces the labels by one per city of the list.
	 */
	public void setMapData(ForecastList list)
	{
		mapData = list;
		for (int i = getChildCount() - 1; i >= 0; i--)
		{
			if (getChildAt(i).getTag() instanceof CityEntry)
			{
				removeViewAt(i);
			}
		}
		for (CityEntry city : list.getCities())
		{
			TextView label = new TextView(getContext());
			label.setTag(city);
			label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			label.setTextColor(Color.BLACK);
			label.setPadding(4, 1, 4, 1);
			addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
		updateLabels();
	}

	/**
	 * The day whose temperatures the labels show.
	 */
	public void setCurrentDay(ForecastDay day)
	{
		currentDay = day;
		updateLabels();
	}

	/**
	 * The period whose colour the labels take; shown at once when redraw is set.
	 */
	public void updatePeriod(DayPeriod period, boolean redraw)
	{
		this.period = period;
		if (redraw)
		{
			updateLabels();
			requestLayout();
			invalidate();
		}
	}

	/**
	 * The matrix of the map image, which maps image points to this frame.
	 */
	public void setMapMatrix(Matrix matrix)
	{
		mapMatrix = new Matrix(matrix);
		requestLayout();
	}

	/**
	 * Whether the cities' points are longitude/latitude, and the padding around the projected area.
	 */
	public void setMapPadding(boolean geographic, int left, int top, int right, int bottom)
	{
		this.geographic = geographic;
		mapPaddingLeft = left;
		mapPaddingTop = top;
		mapPaddingRight = right;
		mapPaddingBottom = bottom;
		requestLayout();
	}

	private void updateLabels()
	{
		MapDataStore store = (MapDataStore) ServiceLocator.getService(MapDataStore.class.getName());
		for (int i = 0; i < getChildCount(); i++)
		{
			View child = getChildAt(i);
			if (child.getTag() instanceof CityEntry)
			{
				CityEntry city = (CityEntry) child.getTag();
				Station station = store != null ? store.findStation(city.getId()) : null;
				String text = city.getName();
				if (station != null)
				{
					text += " " + station.getMaxTemperature(currentDay) + "°";
				}
				((TextView) child).setText(text);
				child.setBackgroundResource(PeriodCalculator.getBackgroundId(period));
			}
		}
	}

	/**
	 * Lays out the children as a FrameLayout does, then centres each label on its city's point.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		double south = 0;
		double west = 0;
		double north = 0;
		double east = 0;
		if (geographic)
		{
			AdsSettingsService settings = (AdsSettingsService) ServiceLocator.getService(AdsSettingsActivity.class.getName());
			String[] bounds = settings.getMapBounds().split(";");
			south = Double.parseDouble(bounds[0]);
			west = Double.parseDouble(bounds[1]);
			north = Double.parseDouble(bounds[2]);
			east = Double.parseDouble(bounds[3]);
		}
		int width = right - left - mapPaddingLeft - mapPaddingRight;
		int height = bottom - top - mapPaddingTop - mapPaddingBottom;
		float[] point = new float[2];
		for (int i = 0; i < getChildCount(); i++)
		{
			View child = getChildAt(i);
			if (!(child.getTag() instanceof CityEntry))
			{
				continue;
			}
			CityEntry city = (CityEntry) child.getTag();
			if (geographic)
			{
				point[0] = (float) (mapPaddingLeft + (city.getX() - west) / (east - west) * width);
				point[1] = (float) (mapPaddingTop + (north - city.getY()) / (north - south) * height);
			}
			else
			{
				point[0] = city.getX();
				point[1] = city.getY();
				mapMatrix.mapPoints(point);
			}
			int childLeft = Math.round(point[0]) - child.getMeasuredWidth() / 2;
			int childTop = Math.round(point[1]) - child.getMeasuredHeight() / 2;
			child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
		}
	}
}
