/*
 * Shows the main dashboard: a TableauDeBordView of widgets inside a scroll view, with a banner ad
 * when ads are enabled. onCreateView wires the view and the ad, and onResume rebuilds the whole
 * widget list each time through loadWidgets. loadWidgets adds a fixed series of widgets for the
 * user's current city, then the widgets stored in WidgetRepository, then a tile hosting
 * AddWidgetFragment. The map widget's settings are also written to shared preferences under
 * "mywidget0".
 */
package com.apps.mainpage;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import app.weather.ui.AddWidgetFragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.seltevex.suisseweather.R;

import java.util.HashMap;
import java.util.List;

import core.ServiceLocator;

import core.AdsSettingsActivity;
import core.AdsSettingsService;

/**
 * Dashboard of the weather widgets.
 */
public class DashboardFragment extends Fragment implements
		View.OnClickListener, SharedPreferences.OnSharedPreferenceChangeListener {

  /**
   * The dashboard that holds the widgets; it is given the scroll view so it can work with
   * scrolling.
   */
  private TableauDeBordView tableauView;
  private View contentView;
  private ScrollView scrollView;
  /**
   * The saved widgets read from WidgetRepository on each rebuild.
   */
  private List<WidgetSettings> widgets;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    contentView = (View) inflater.inflate(
        R.layout.fragment_pageprincipale,
        container, false);
    scrollView = (ScrollView) contentView.findViewById(R.id.scroll_view);
    AdView adView = (AdView) contentView.findViewById(R.id.admainmap);
    LinearLayout mainLayout = (LinearLayout) contentView.findViewById(R.id.main_page_layout);
    tableauView = (TableauDeBordView) contentView.findViewById(R.id.vgv);
    tableauView.setScrollView(scrollView);
    AdsSettingsService settings = (AdsSettingsService) ServiceLocator.getService(
  		AdsSettingsActivity.class.getName());

    // With ads off, the main layout fills its parent with no margins and the ad view is hidden.
    if (!settings.isAdsEnabled()) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		params.setMargins(0, 0, 0, 0);
		mainLayout.setLayoutParams(params);
		adView.setVisibility(View.GONE);
	}
    
    // Registers on the main activity's default preferences, the same store that loadWidgets reads.
    PreferenceManager.getDefaultSharedPreferences(settings.getMainActivity())
    .registerOnSharedPreferenceChangeListener(this);
    if (!settings.isAdsEnabled()) {
      adView.setVisibility(View.GONE);
    } else {
      AdRequest adRequest = settings.buildAdRequest();
      adView.loadAd(adRequest);
    }
    return contentView;
  }

  /**
   * This method loads dashboard widgets
   */
  private void loadWidgets() {

    // Clearing first means each onResume starts from an empty dashboard instead of adding
    // duplicates.
    tableauView.clearWidgets();
    widgets = WidgetRepository.getInstance().getWidgets();

    AdsSettingsService settings = (AdsSettingsService) ServiceLocator.getService(
    		AdsSettingsActivity.class.getName());

    SharedPreferences sharedPreferences = PreferenceManager
        .getDefaultSharedPreferences(settings.getMainActivity());
    // Without a stored city, the id "275" and the name "Geneve" are used.
    String userCurrentCityId = sharedPreferences.getString(
        "suissecityidString",
        "275");
    String userCurrentCityName = sharedPreferences.getString(
        "suisseweatherdisplayedfavoriscity",
        "Geneve");

    Gson gson = new Gson();
    String json = sharedPreferences.getString("mywidget0", "");
    WidgetSettings setting;
    setting = new WidgetSettings();
    setting.setVisible(true);
    setting.setType(WidgetType.MAP_ADDITIONAL.getValue());
    HashMap<String, String> map = new HashMap<String, String>();
    map.put("country", "Switzerland");
    setting.setParameters(map);
    // The map widget shows Switzerland at zoom "7" at position 0, expanded or not as the settings
    // say.
    setting.setExpanded(settings.isMapExpanded());
    setting.setTitle("Suisse");
    setting.setZoomLevel("7");
    setting.setPosition(0);
    WidgetView localityWidgetView = new WidgetView(settings.getMainActivity(), setting);
    localityWidgetView.setOnClickListener(this);
    tableauView.addWidget(localityWidgetView);
    gson = new Gson();
    SharedPreferences.Editor editor = sharedPreferences.edit();
    json = gson.toJson(setting);
    // The map settings are saved as Gson JSON, and commit writes them at once, before the other
    // widgets are built.
    editor.putString("mywidget0",
            json);
    editor.commit();
  
    // The city image, hourly, one-day, ephemeris and one-period widgets all use the current city
    // id and name; the alert widget takes its title from a string resource instead.
    setting = new WidgetSettings();
    setting.setVisible(true);
    setting.setType(WidgetType.CITY_IMAGE.getValue());
    setting.setCityId(userCurrentCityId);
    setting.setTitle(userCurrentCityName);

    localityWidgetView = new WidgetView(settings.getMainActivity(), setting);
    localityWidgetView.setOnClickListener(this);

    tableauView.addWidget(localityWidgetView);

    // Hourly widget
    setting = new WidgetSettings();
    setting.setVisible(true);
    setting.setType(WidgetType.HOURLY.getValue());
    setting.setCityId(userCurrentCityId);
    setting.setTitle(userCurrentCityName);

    localityWidgetView = new WidgetView(settings.getMainActivity(), setting);
    localityWidgetView.setOnClickListener(this);
    tableauView.addWidget(localityWidgetView);


      // Alert widget
      setting = new WidgetSettings();
      setting.setType(WidgetType.ALERT.getValue());
      setting.setExpanded(false);
      setting.setTitle(
              settings.getMainActivity().getResources().getString(R.string.alert_widget_title)
              );
      setting.setVisible(true);
      localityWidgetView = new WidgetView(settings.getMainActivity(), setting);
      localityWidgetView.setOnClickListener(this);
      tableauView.addWidget(localityWidgetView);

      // City one day widget
      setting = new WidgetSettings();
      setting.setType(WidgetType.CITY_ONE_DAY.getValue());
      setting.setVisible(true);
      setting.setCityId(userCurrentCityId);
      setting.setTitle(userCurrentCityName);
      localityWidgetView = new WidgetView(settings.getMainActivity(), setting);
      localityWidgetView.setOnClickListener(this);
      tableauView.addWidget(localityWidgetView);

      // Ephemeris widget
      setting = new WidgetSettings();
      setting.setType(WidgetType.EPHEMERIS.getValue());
      // The ephemeris widget is shown without a header.
      setting.setHeaderVisible(false);
      setting.setVisible(true);
      setting.setCityId(userCurrentCityId);
      setting.setTitle(userCurrentCityName);
      localityWidgetView = new WidgetView(settings.getMainActivity(), setting);
      localityWidgetView.setOnClickListener(this);
      tableauView.addWidget(localityWidgetView);

      // City one period widget
      setting = new WidgetSettings();
      setting.setType(WidgetType.CITY_ONE_PERIOD.getValue());
      setting.setVisible(true);
      setting.setCityId(userCurrentCityId);
      setting.setTitle(userCurrentCityName);
      localityWidgetView = new WidgetView(settings.getMainActivity(), setting);
      tableauView.addWidget(localityWidgetView);

      // The saved widgets follow, and the add-widget tile comes last.
      for (WidgetSettings saved : widgets) {
        // Saved widgets are added after the fixed ones and keep their stored settings.
        tableauView.addWidget(new WidgetView(settings.getMainActivity(), saved));
      }
      // The tile needs the id so the child transaction can place AddWidgetFragment in it; replace
      // removes any fragment already in that container.
      FrameLayout addWidgetTile = new FrameLayout(getActivity());
      addWidgetTile.setId(R.id.addwidgettile);
      tableauView.addWidget(addWidgetTile);
      // The commit runs later, after the tile has been added to the dashboard.
      getChildFragmentManager().beginTransaction().replace(R.id.addwidgettile, new AddWidgetFragment()).commit();
  }


  @Override
  public void onResume() {
    super.onResume();
    // Rebuilding on every resume picks up widgets added or changed while the fragment was away.
    loadWidgets();
  }

  @Override
  public void onClick(View arg0) {
  }


  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
      String key) {
  }

}
