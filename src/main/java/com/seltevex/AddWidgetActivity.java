/*
 * Shows every WidgetType by its constant name. Picking one stores a new visible widget of that
 * type through WidgetRepository, using the city and title the settings service currently holds,
 * then closes the screen.
 */
package com.seltevex;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.apps.mainpage.WidgetRepository;
import com.apps.mainpage.WidgetSettings;
import com.apps.mainpage.WidgetType;
import com.seltevex.suisseweather.R;

import core.AdsSettingsActivity;
import core.AdsSettingsService;
import core.ServiceLocator;

/**
 * Lists the widget types; a pick adds a widget of that type for the current city to the dashboard
 * and closes the screen.
 */
public class AddWidgetActivity extends AppCompatActivity implements AdapterView.OnItemClickListener
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_widget);
		WidgetType[] types = WidgetType.values();
		String[] names = new String[types.length];
		// The names follow the order of WidgetType.values(), so a list position indexes back into
		// that same order in onItemClick.
		for (int i = 0; i < types.length; i++)
		{
			names[i] = types[i].name();
		}
		ListView list = (ListView) findViewById(R.id.widget_type_list);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		AdsSettingsService settings = (AdsSettingsService) ServiceLocator.getService(AdsSettingsActivity.class.getName());
		WidgetSettings widget = new WidgetSettings();
		widget.setType(WidgetType.values()[position].getValue());
		widget.setVisible(true);
		widget.setCityId(settings.getCityId());
		widget.setTitle(settings.getDisplayedCity());
		// Appended after the widgets already saved, with the stored count raised by one.
		WidgetRepository.getInstance().addWidget(widget);
		finish();
	}
}
