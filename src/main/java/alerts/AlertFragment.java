package alerts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.seltevex.suisseweather.R;

import core.AdsSettingsActivity;
import core.AdsSettingsService;
import core.ServiceLocator;

import util.DateUtils;

/**
 * The current weather alert: its title and description on the level's colour, or a line saying
 * there is none.
 */
public class AlertFragment extends Fragment
{
	public AlertFragment()
	{
	}

	/**
	 * Both strings are kept in the arguments ("param1", "param2").
	 */
	public static AlertFragment newInstance(String param1, String param2)
	{
		AlertFragment fragment = new AlertFragment();
		Bundle args = new Bundle();
		args.putString("param1", param1);
		args.putString("param2", param2);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.alert, container, false);
		TextView title = (TextView) rootView.findViewById(R.id.alert_title);
		TextView description = (TextView) rootView.findViewById(R.id.alert_description);
		AdsSettingsService settings = (AdsSettingsService) ServiceLocator.getService(AdsSettingsActivity.class.getName());
		int level = settings.getAlertLevel();
		if (level <= 0)
		{
			title.setText(R.string.no_alert);
			description.setVisibility(View.GONE);
		}
		else
		{
			title.setText(settings.getAlertTitle());
			description.setText(settings.getAlertDescription());
			rootView.setBackgroundResource(DateUtils.getAlertBackground(level));
		}
		return rootView;
	}
}
