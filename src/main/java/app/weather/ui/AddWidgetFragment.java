/*
 * Shows a single add-widget tile: tapping it launches AddWidgetActivity, and when an animation
 * this fragment listens to ends, the main activity switches to the fragment titled with the
 * forecast-map drawer string.
 */
package app.weather.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.apps.mainpage.BaseFragment;
import com.seltevex.AddWidgetActivity;
import com.seltevex.MainActivity;
import com.seltevex.MeteoMaroc;
import com.seltevex.suisseweather.R;

import core.AdsSettingsActivity;
import core.AdsSettingsService;
import core.ServiceLocator;

public class AddWidgetFragment extends BaseFragment 
{
	private View addWidgetView;

	@Override
	public void onAnimationEnd(Animation animation) 
	{
		 // The main activity is reached through the settings service, which is registered under
		 // the settings activity's class name.
		 AdsSettingsService s = (AdsSettingsService) ServiceLocator.getService(AdsSettingsActivity.class.getName());
	     MainActivity a = s.getMainActivity();
	     a.showFragmentForTitle(a.getString(R.string.drawer_weather_forecast_map_title), null);
	}

	@Override
	public void onAnimationStart(Animation animation) 
	{
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) 
	{
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
    	addWidgetView = inflater.inflate(R.layout.item_home_widget_add_widget, container, false);
    	// The fragment itself receives the tile's clicks, so onClick below handles them.
    	addWidgetView.setOnClickListener(this);

		return addWidgetView;
    }

	@Override
	/**
	* Called when a view has been clicked.
	*
	* @param v The view that was clicked.
	*/
	public void onClick(View v) 
	{
		// The intent is built from the application context rather than from the host activity.
		Intent i = new Intent (MeteoMaroc.getAppContext(), AddWidgetActivity.class);
		
		startActivity(i);
	}
	
	@Override
	public String getTitle() 
	{
		return "";
	}
}
