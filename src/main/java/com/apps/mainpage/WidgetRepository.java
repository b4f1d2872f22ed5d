package com.apps.mainpage;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.seltevex.MeteoMaroc;

import java.util.ArrayList;
import java.util.List;

/**
 * The widgets the user added to the dashboard, kept in the default preferences: their count in
 * "mywidgetnumber" and each one's JSON in "mywidget1" .. "mywidget<count>" ("mywidget0" is the
 * dashboard's own map widget and is not one of them).
 */
public class WidgetRepository
{
	private static final WidgetRepository INSTANCE = new WidgetRepository();

	private final Gson gson = new Gson();

	private WidgetRepository()
	{
	}

	public static WidgetRepository getInstance()
	{
		return INSTANCE;
	}

	public List<WidgetSettings> getWidgets()
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MeteoMaroc.getAppContext());
		int count = preferences.getInt("mywidgetnumber", 0);
		List<WidgetSettings> widgets = new ArrayList<WidgetSettings>();
		for (int i = 1; i <= count; i++)
		{
			String json = preferences.getString("mywidget" + i, "");
			if (!"".equals(json))
			{
				widgets.add(gson.fromJson(json, WidgetSettings.class));
			}
		}
		return widgets;
	}

	public void addWidget(WidgetSettings widget)
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MeteoMaroc.getAppContext());
		int count = preferences.getInt("mywidgetnumber", 0) + 1;
		preferences.edit()
			.putString("mywidget" + count, gson.toJson(widget))
			.putInt("mywidgetnumber", count)
			.commit();
	}
}
