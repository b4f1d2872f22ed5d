package com.seltevex;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.cityselect.CitySelectionFragment;

import com.seltevex.suisseweather.R;

/**
 * Hosts the city choice opened from a city widget's title; CitySelectionFragment closes it after a
 * pick.
 */
public class UpdateWidgetActivity extends AppCompatActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_widget);
		if (savedInstanceState == null)
		{
			getSupportFragmentManager().beginTransaction()
				.replace(R.id.city_container, CitySelectionFragment.newInstance(""))
				.commit();
		}
	}
}
