package com.seltevex;

import android.app.Application;
import android.content.Context;

import core.AdsSettingsActivity;
import core.MapDataStore;
import core.ServiceLocator;
import r1.CityRecorder;

/**
 * The application: keeps its context for the classes that have no other and registers the
 * shared services.
 */
public class MeteoMaroc extends Application
{
	private static Context appContext;

	@Override
	public void onCreate()
	{
		super.onCreate();
		appContext = getApplicationContext();
		ServiceLocator.registerService(AdsSettingsActivity.class.getName(), new AdsSettingsActivity());
		ServiceLocator.registerService(MapDataStore.class.getName(), new MapDataStore());
		ServiceLocator.registerService(CityRecorder.class.getName(), new CityRecorder());
	}

	public static Context getAppContext()
	{
		return appContext;
	}
}
