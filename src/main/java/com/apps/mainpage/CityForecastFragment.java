/*
 * Builds a seven-column table of day names and maximum and minimum temperatures for one station,
 * found in the MapDataStore by the "KEY_CITY_ID" argument. Day names use the language from the ads
 * settings service. After the view is built, the fragment registers for preference changes and
 * applies the stored font size at once. When an animation on it ends, it asks the main activity to
 * show the forecast map.
 */
package com.apps.mainpage;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import com.seltevex.MainActivity;
import com.seltevex.suisseweather.R;

import util.DateUtils;
import core.ServiceLocator;

import core.AdsSettingsActivity;
import core.AdsSettingsService;
import core.ForecastDay;
import core.MapDataStore;
import core.Station;
import data.StationSource;

/**
 * Shows the seven-day minimum and maximum temperatures of a city. Text size follows the
 * "mobilesoftarticlefontsize" preference.
 */
public class CityForecastFragment extends BaseFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

  /**
   * Set only by newInstance and not kept in the arguments bundle; getTitle returns "" whatever it
   * holds.
   */
  private String title = "";
  private View rootView;

  protected Handler handler = new Handler();

  /**
   * A fragment showing the forecast of the city with that id, under that displayed name.
   */
  public static CityForecastFragment newInstance(String name, String id) {
    CityForecastFragment fragment = new CityForecastFragment();
    Bundle args = new Bundle();
    // The city id travels in the arguments so onCreateView can read it back.
    args.putString("KEY_CITY_ID", id);
    fragment.setArguments(args);
    fragment.title = name;
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container , Bundle savedInstanceState){

    rootView = inflater.inflate(R.layout.widget_fragment_locality, container, false);
    StationSource store = (MapDataStore) ServiceLocator.getService(
  		MapDataStore.class.getName());
    
    AdsSettingsService settings = (AdsSettingsService) ServiceLocator.getService(
  		AdsSettingsActivity.class.getName());
    Station station = null;
    // getArguments must be non-null here, which holds when the fragment is made with newInstance.
    station = store.findStation(this.getArguments().getString("KEY_CITY_ID"));

    // Without a station the layout's own texts stay. Each day label is the day name cut to its
    // first three letters and uppercased before translation, so "Monday" becomes "MON";
    // temperatures get a "°" suffix, so 12 shows as "12°".
    if (station != null) {
      ((TextView) rootView.findViewById(R.id.day1)).setText(DateUtils.translate(DateUtils.dayName(ForecastDay.DAY_ONE, settings.getLanguage()).substring(0, 3).toUpperCase(), this.getResources()));
      ((TextView) rootView.findViewById(R.id.max_1)).setText(String.valueOf(station.getMaxTemperature(ForecastDay.DAY_ONE)) + "°");
      ((TextView) rootView.findViewById(R.id.min_1)).setText(String.valueOf(station.getMinTemperature(ForecastDay.DAY_ONE)) + "°");
      ((TextView) rootView.findViewById(R.id.day2)).setText(DateUtils.translate(DateUtils.dayName(ForecastDay.DAY_TWO, settings.getLanguage()).substring(0, 3).toUpperCase(), this.getResources()));
      ((TextView) rootView.findViewById(R.id.max_2)).setText(String.valueOf(station.getMaxTemperature(ForecastDay.DAY_TWO)) + "°");
      ((TextView) rootView.findViewById(R.id.min_2)).setText(String.valueOf(station.getMinTemperature(ForecastDay.DAY_TWO)) + "°");
      ((TextView) rootView.findViewById(R.id.day3)).setText(DateUtils.translate(DateUtils.dayName(ForecastDay.DAY_THREE, settings.getLanguage()).substring(0, 3).toUpperCase(), this.getResources()));
      ((TextView) rootView.findViewById(R.id.max_3)).setText(String.valueOf(station.getMaxTemperature(ForecastDay.DAY_THREE)) + "°");
      ((TextView) rootView.findViewById(R.id.min_3)).setText(String.valueOf(station.getMinTemperature(ForecastDay.DAY_THREE)) + "°");
      ((TextView) rootView.findViewById(R.id.day4)).setText(DateUtils.translate(DateUtils.dayName(ForecastDay.DAY_FOUR, settings.getLanguage()).substring(0, 3).toUpperCase(), this.getResources()));
      ((TextView) rootView.findViewById(R.id.max_4)).setText(String.valueOf(station.getMaxTemperature(ForecastDay.DAY_FOUR)) + "°");
      ((TextView) rootView.findViewById(R.id.min_4)).setText(String.valueOf(station.getMinTemperature(ForecastDay.DAY_FOUR)) + "°");
      ((TextView) rootView.findViewById(R.id.day5)).setText(DateUtils.translate(DateUtils.dayName(ForecastDay.DAY_FIVE, settings.getLanguage()).substring(0, 3).toUpperCase(), this.getResources()));
      ((TextView) rootView.findViewById(R.id.max_5)).setText(String.valueOf(station.getMaxTemperature(ForecastDay.DAY_FIVE)) + "°");
      ((TextView) rootView.findViewById(R.id.min_5)).setText(String.valueOf(station.getMinTemperature(ForecastDay.DAY_FIVE)) + "°");
      ((TextView) rootView.findViewById(R.id.day6)).setText(DateUtils.translate(DateUtils.dayName(ForecastDay.DAY_SIX, settings.getLanguage()).substring(0, 3).toUpperCase(), this.getResources()));
      ((TextView) rootView.findViewById(R.id.max_6)).setText(String.valueOf(station.getMaxTemperature(ForecastDay.DAY_SIX)) + "°");
      ((TextView) rootView.findViewById(R.id.min_6)).setText(String.valueOf(station.getMinTemperature(ForecastDay.DAY_SIX)) + "°");
      ((TextView) rootView.findViewById(R.id.day7)).setText(DateUtils.translate(DateUtils.dayName(ForecastDay.DAY_SEVEN, settings.getLanguage()).substring(0, 3).toUpperCase(), this.getResources()));
      ((TextView) rootView.findViewById(R.id.max_7)).setText(String.valueOf(station.getMaxTemperature(ForecastDay.DAY_SEVEN)) + "°");
      ((TextView) rootView.findViewById(R.id.min_7)).setText(String.valueOf(station.getMinTemperature(ForecastDay.DAY_SEVEN)) + "°");
    }
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
    preferences.registerOnSharedPreferenceChangeListener(this);
    // Calling the listener directly with the font key applies the stored size at once, without
    // waiting for a change.
    onSharedPreferenceChanged(preferences, "mobilesoftarticlefontsize");
    
    return rootView;
  }

  /**
   * Sets the stored size on every text of the table: seven columns of day, maximum and minimum.
   */
  @Override
  public void onSharedPreferenceChanged(SharedPreferences pref, String key) {
    // Other keys are ignored; with no stored value the size is 16 sp.
    if ("mobilesoftarticlefontsize".equals(key)) {
      int fontSize = pref.getInt(key, 16);
      // The root must be a ViewGroup whose children are ViewGroups holding only TextViews, or the
      // casts throw.
      ViewGroup table = (ViewGroup) rootView;
      for (int i = 0; i < table.getChildCount(); i++) {
        ViewGroup column = (ViewGroup) table.getChildAt(i);
        for (int j = 0; j < column.getChildCount(); j++) {
          ((TextView) column.getChildAt(j)).setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        }
      }
    }
  }
  
  @Override
  public void onResume() {
    super.onResume();
  }
  
  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }
  
  

  @Override
  public void onAnimationStart(Animation animation) {
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    final AdsSettingsService settings = (AdsSettingsService) ServiceLocator.getService(
		AdsSettingsActivity.class.getName());
    // Leaving this fragment after the animation goes through the main activity, which shows the
    // fragment for the forecast map title.
    MainActivity activity = settings.getMainActivity();
    activity
    .showFragmentForTitle(
        activity.getString(R.string.drawer_weather_forecast_map_title),
        null);
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }

  @Override
  public String getTitle() {
    // The table has no title of its own.
    return "";
  }
}
