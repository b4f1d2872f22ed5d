package ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.seltevex.suisseweather.R;

import core.WeatherLocation;

/**
 * A short message laid over the content for a few seconds (MainActivity removes it): a title and
 * the station it is about.
 */
public class TemporaryMessageFragment extends Fragment
{
	public TemporaryMessageFragment()
	{
	}

	/**
	 * The station and title are kept in the arguments ("station", "title"); the location is not shown.
	 */
	public TemporaryMessageFragment(String station, String title, WeatherLocation location)
	{
		Bundle args = new Bundle();
		args.putString("station", station);
		args.putString("title", title);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.temporary_message, container, false);
		Bundle args = getArguments();
		if (args != null)
		{
			((TextView) rootView.findViewById(R.id.message_title)).setText(args.getString("title"));
			((TextView) rootView.findViewById(R.id.message_station)).setText(args.getString("station"));
		}
		return rootView;
	}
}
