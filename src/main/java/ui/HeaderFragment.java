/*
 * Builds the drawer header view, showing one of two state strings chosen by the subscription flag
 * of the settings service taken from the service locator.
 */
package ui;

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

/**
 * The subscription state, opened from the drawer's header.
 */
public class HeaderFragment extends Fragment
{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.header, container, false);
		// The service is registered under the settings activity's class name, and the cast needs
		// that entry to implement AdsSettingsService.
		AdsSettingsService settings = (AdsSettingsService) ServiceLocator.getService(AdsSettingsActivity.class.getName());
		TextView state = (TextView) rootView.findViewById(R.id.subscription_state);
		state.setText(settings.isSubscribed() ? R.string.subscribed_title : R.string.not_subscribed);
		return rootView;
	}
}
