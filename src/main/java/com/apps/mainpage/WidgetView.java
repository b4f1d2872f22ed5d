/*
 * Builds one dashboard widget from its WidgetSettings when constructed: an optional bold title
 * header, then a body chosen by the widget type. Map, one-day city and image widgets get an empty
 * frame whose fragment is added when the view enters the window and removed when it leaves. Alert,
 * ephemeris and station widgets get a single text line, read at once from the ads settings service
 * or the map data store.
 */
package com.apps.mainpage;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.weather.ui.WeatherMapFragment;
import app.weather.ui.WeatherNewsFragment;

import com.seltevex.MainActivity;
import com.seltevex.UpdateWidgetActivity;
import com.seltevex.suisseweather.R;

import core.AdsSettingsActivity;
import core.AdsSettingsService;
import core.ForecastDay;
import core.MapDataStore;
import core.ServiceLocator;
import core.Station;

/**
 * One dashboard widget: a header with its title (unless the settings hide it) above a body that
 * either hosts a fragment (map, one-day forecast, news) or shows one line of data the service and
 * the store already hold.
 */
public class WidgetView extends LinearLayout
{
	private final MainActivity activity;
	private final WidgetSettings settings;
	/**
	 * Set only by hostFragment; null means the body is a text line or nothing.
	 */
	private Fragment hostedFragment;
	private FrameLayout fragmentContainer;

	public WidgetView(MainActivity activity, WidgetSettings settings)
	{
		super(activity);
		this.activity = activity;
		this.settings = settings;
		setOrientation(VERTICAL);
		// A hidden widget still gets its header and body; it just takes no space.
		if (!settings.isVisible())
		{
			setVisibility(View.GONE);
		}
		if (settings.isHeaderVisible())
		{
			addHeader();
		}
		addBody();
	}

	private void addHeader()
	{
		TextView header = new TextView(activity);
		int padding = dp(8);
		header.setPadding(padding, padding, padding, padding);
		header.setTypeface(Typeface.DEFAULT_BOLD);
		header.setText(settings.getTitle());
		// A city widget's title opens the city choice for it
		if (settings.getCityId() != null)
		{
			header.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					activity.startActivity(new Intent(activity, UpdateWidgetActivity.class));
				}
			});
		}
		addView(header);
	}

	private void addBody()
	{
		AdsSettingsService service = (AdsSettingsService) ServiceLocator.getService(AdsSettingsActivity.class.getName());
		WidgetType type = typeOf(settings.getType());
		// A stored number outside WidgetType leaves the widget with only its header.
		if (type == null)
		{
			return;
		}
		switch (type)
		{
		case MAP_ADDITIONAL:
			hostFragment(new WeatherMapFragment());
			break;
		case CITY_ONE_DAY:
			hostFragment(CityForecastFragment.newInstance(settings.getTitle(), settings.getCityId()));
			break;
		case CITY_IMAGE:
			hostFragment(new WeatherNewsFragment());
			break;
		case ALERT:
			if (service.getAlertLevel() > 0)
			{
				addLine(service.getAlertTitle() + " : " + service.getAlertDescription());
			}
			else
			{
				addLine(activity.getString(R.string.no_alert));
			}
			break;
		case EPHEMERIS:
			// The service holds UTC hours; they are shown in local time
			int offset = service.getTimezoneOffset();
			addLine(activity.getString(R.string.ephemeris_line,
					(service.getSunrise() + offset + 24) % 24,
					(service.getSunset() + offset + 24) % 24));
			break;
		case HOURLY:
		case CITY_ONE_PERIOD:
			MapDataStore store = (MapDataStore) ServiceLocator.getService(MapDataStore.class.getName());
			// Both kinds show the station's day-one maximum and minimum; a city id the store does
			// not know yields an empty line.
			Station station = store.findStation(settings.getCityId());
			if (station != null)
			{
				addLine(activity.getString(R.string.station_line, station.getName(),
						station.getMaxTemperature(ForecastDay.DAY_ONE),
						station.getMinTemperature(ForecastDay.DAY_ONE)));
			}
			else
			{
				addLine("");
			}
			break;
		default:
			break;
		}
	}

	private static WidgetType typeOf(int value)
	{
		for (WidgetType type : WidgetType.values())
		{
			if (type.getValue() == value)
			{
				return type;
			}
		}
		return null;
	}

	private void addLine(String text)
	{
		TextView line = new TextView(activity);
		int padding = dp(8);
		line.setPadding(padding, padding, padding, padding);
		line.setText(text);
		addView(line);
	}

	private void hostFragment(Fragment fragment)
	{
		// Only builds the container here; the fragment transaction waits for onAttachedToWindow.
		hostedFragment = fragment;
		fragmentContainer = new FrameLayout(activity);
		// Generated ids start at 1, where views inside hosted fragments keep fixed small ids
		// (CustomLoader's image is 99), so the container's id is moved above that range.
		fragmentContainer.setId(View.generateViewId() + 0x10000000);
		addView(fragmentContainer, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private int dp(int value)
	{
		// Converts dp to pixels and truncates: 8 dp at density 2.5 is 20 px, and at density 1.5 is
		// 12 px.
		return (int) (value * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// The isAdded check keeps a reattached view from adding the same fragment twice.
		// Committing with state loss allowed lets this run even after the activity saved its
		// state.
		if (hostedFragment != null && !hostedFragment.isAdded())
		{
			activity.getSupportFragmentManager().beginTransaction()
				.add(fragmentContainer.getId(), hostedFragment)
				.commitAllowingStateLoss();
		}
	}

	@Override
	protected void onDetachedFromWindow()
	{
		// Removing the fragment on detach keeps it from staying in the manager without its
		// container, and lets the next attach add it again.
		if (hostedFragment != null)
		{
			activity.getSupportFragmentManager().beginTransaction()
				.remove(hostedFragment)
				.commitAllowingStateLoss();
		}
		super.onDetachedFromWindow();
	}
}
