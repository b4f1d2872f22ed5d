/*
 * Shows the current weather alert from the ads settings service. A level of zero or less gives the
 * no-alert text with the description hidden. A higher level shows the alert's title and
 * description on that level's background. The fragment listens to the default preferences, so both
 * texts follow the font size preference while it lives.
 */
package alerts;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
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
 * there is none. Text size follows the "mobilesoftarticlefontsize" preference.
 */
public class AlertFragment extends Fragment implements SharedPreferences.OnSharedPreferenceChangeListener
{
	private TextView title;
	private TextView description;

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
		title = (TextView) rootView.findViewById(R.id.alert_title);
		description = (TextView) rootView.findViewById(R.id.alert_description);
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		preferences.registerOnSharedPreferenceChangeListener(this);
		// Applied once by hand so the saved size holds from the start; it must come after both
		// text views are found, since the handler sizes them directly.
		onSharedPreferenceChanged(preferences, "mobilesoftarticlefontsize");
		AdsSettingsService settings = (AdsSettingsService) ServiceLocator.getService(AdsSettingsActivity.class.getName());
		int level = settings.getAlertLevel();
		if (level <= 0)
		{
			title.setText(R.string.no_alert);
			// The description is removed from the layout, not just made invisible, so the no-alert
			// title stands alone.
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

	@Override
	public void onSharedPreferenceChanged(SharedPreferences pref, String key)
	{
		if ("mobilesoftarticlefontsize".equals(key))
		{
			// Sizes are in sp, 16 when the preference was never saved; any other key leaves the
			// texts alone.
			int fontSize = pref.getInt(key, 16);
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
			description.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
		}
	}
}
