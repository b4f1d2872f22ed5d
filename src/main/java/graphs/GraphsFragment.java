/*
 * Draws a seven-day temperature chart for the chosen city. onCreateView looks up the shared
 * settings and MapDataStore in ServiceLocator and resolves the settings' city id to a Station. It
 * then copies that station's daily maximum and minimum into two arrays and hands them to a
 * TemperatureGraph, a view added to the layout at a fixed height. On each draw, TemperatureGraph
 * finds one value range across both arrays and turns each array into a polyline scaled to that
 * range.
 */
package graphs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.seltevex.suisseweather.R;

import core.AdsSettingsActivity;
import core.AdsSettingsService;
import core.ForecastDay;
import core.MapDataStore;
import core.ServiceLocator;
import core.Station;

/**
 * The current city's seven-day maximum and minimum temperatures drawn as two lines (red maximum,
 * blue minimum), or a line saying there is no data when the city has no station.
 */
public class GraphsFragment extends Fragment
{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.graphs, container, false);
		TextView title = (TextView) rootView.findViewById(R.id.graph_title);
		// Both services are looked up by the class names they were registered under, so they must
		// be registered before this fragment is created.
		AdsSettingsService settings = (AdsSettingsService) ServiceLocator.getService(AdsSettingsActivity.class.getName());
		MapDataStore store = (MapDataStore) ServiceLocator.getService(MapDataStore.class.getName());
		// findStation tries the id, then the name, then the nearest available station for a
		// "latitude;longitude" id, so null means none of these matched.
		Station station = store.findStation(settings.getCityId());
		if (station == null)
		{
			title.setText(R.string.no_graph_data);
			return rootView;
		}
		title.setText(station.getName());
		ForecastDay[] days = ForecastDay.values();
		int[] max = new int[days.length];
		int[] min = new int[days.length];
		// Station converts each value to the unit of the temperature preference at the time of the
		// call, so both arrays use the same unit.
		for (int i = 0; i < days.length; i++)
		{
			max[i] = station.getMaxTemperature(days[i]);
			min[i] = station.getMinTemperature(days[i]);
		}
		TemperatureGraph graph = new TemperatureGraph(inflater.getContext(), max, min);
		// 240 dp converted to pixels, e.g. density 2.0 gives 480 px.
		int height = (int) (240 * inflater.getContext().getResources().getDisplayMetrics().density);
		((LinearLayout) rootView.findViewById(R.id.graph_layout)).addView(graph,
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
		return rootView;
	}

	/**
	 * Two polylines over the days, scaled between the lowest minimum and the highest maximum.
	 */
	static class TemperatureGraph extends View
	{
		private final int[] max;
		private final int[] min;
		private final Paint maxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final Paint minPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final float margin;

		TemperatureGraph(Context context, int[] max, int[] min)
		{
			super(context);
			this.max = max;
			this.min = min;
			float density = context.getResources().getDisplayMetrics().density;
			margin = 16 * density;
			maxPaint.setStyle(Paint.Style.STROKE);
			maxPaint.setStrokeWidth(3 * density);
			maxPaint.setColor(ContextCompat.getColor(context, R.color.graph_max));
			minPaint.setStyle(Paint.Style.STROKE);
			minPaint.setStrokeWidth(3 * density);
			minPaint.setColor(ContextCompat.getColor(context, R.color.graph_min));
		}

		@Override
		protected void onDraw(Canvas canvas)
		{
			super.onDraw(canvas);
			int lowest = Integer.MAX_VALUE;
			int highest = Integer.MIN_VALUE;
			// Both lines share one range so they can be compared, e.g. maxima 20..25 and minima
			// 10..14 give lowest 10 and highest 25.
			for (int i = 0; i < max.length; i++)
			{
				lowest = Math.min(lowest, Math.min(min[i], max[i]));
				highest = Math.max(highest, Math.max(min[i], max[i]));
			}
			// A flat week still needs a range to scale to
			if (highest == lowest)
			{
				// Widening by one each way keeps highest - lowest in line() from being zero, e.g.
				// a week all at 18 scales to 17..19 and draws at mid-height.
				highest++;
				lowest--;
			}
			canvas.drawPath(line(max, lowest, highest), maxPaint);
			canvas.drawPath(line(min, lowest, highest), minPaint);
		}

		private Path line(int[] values, int lowest, int highest)
		{
			float width = getWidth() - 2 * margin;
			float height = getHeight() - 2 * margin;
			Path path = new Path();
			for (int i = 0; i < values.length; i++)
			{
				// Points are evenly spaced from the left margin to the right one; seven days make
				// six gaps, e.g. a 600 px plot width gives a step of 100 px.
				float x = margin + width * i / (values.length - 1);
				// Canvas y grows downward, so highest maps to the top margin and lowest to the
				// bottom, e.g. with 10..25 a value of 10 lands at margin + height.
				float y = margin + height * (highest - values[i]) / (highest - lowest);
				if (i == 0)
				{
					path.moveTo(x, y);
				}
				else
				{
					path.lineTo(x, y);
				}
			}
			return path;
		}
	}
}
