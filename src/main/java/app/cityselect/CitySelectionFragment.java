/*
 * Lets the user pick a weather location either from a list of available stations or by moving a
 * marker on a map. The list is filtered by the search term given to newInstance. Both ways store
 * the choice in the settings service and in default SharedPreferences under the same two keys,
 * then show the dashboard, close the host activity or go back. The list stores a station id, while
 * the map stores "latitude;longitude". For that reason onMapReady checks for a ';' and falls back
 * to fixed coordinates when it is missing. The MapView follows this fragment's lifecycle: it is
 * created with the view, its map is requested on resume and it is destroyed with the view.
 */
package app.cityselect;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.seltevex.MainActivity;
import com.seltevex.MeteoMaroc;
import com.seltevex.UpdateWidgetActivity;
import com.seltevex.suisseweather.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import core.ServiceLocator;
import r1.CityRecorder;
import core.AdsSettingsActivity;
import core.AdsSettingsService;
import core.CityItem;
import core.DaySelectionListener;
import core.MapDataStore;
import core.Station;

public class CitySelectionFragment extends Fragment
		implements DaySelectionListener, AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener,
		OnMapReadyCallback {

	/**
	 * cityName and selectedIndex record the last clicked entry; populateList hides the progress
	 * bar only after both are set.
	 */
	View rootView;
	String cityName = "";
	/**
	 * Fixed codes that saveLocation writes with every map selection.
	 */
	String countryCode = "CG";
	String regionCode = "Geneve";
	int selectedIndex = -1;
	ListView listView;
	ProgressBar progressBar;
	/**
	 * All the cities from which to select.
	 */
	ArrayList<CityItem> cities = new ArrayList<CityItem>();
	/**
	 * Set in onMapReady and cleared in onDestroyView; onResume uses null to decide whether to
	 * request the map.
	 */
	public GoogleMap googleMap;
	/**
	 * This map is used to display and select a specific location.
	 */
	private GoogleMap mapForMarkers;
	private MapView mapView;
	AdsSettingsService settings;

	/**
	 * A null term is read back as "" in onCreateView, because Bundle.getString returns the default
	 * for a null value, so every available station is listed.
	 */
	public static CitySelectionFragment newInstance(String p_title) {

		// Create fragment
		CitySelectionFragment frag = new CitySelectionFragment();
		// Supply the search term as an argument
		Bundle args = new Bundle();
		args.putString("search", p_title);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
		// Checks for a settings service and a non-empty list before indexing by position.
		if (settings != null && cities.size() > 0) {
			CityItem city = cities.get(position);

			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MeteoMaroc.getAppContext());
			((CityRecorder) ServiceLocator.getService(CityRecorder.class.getName())).addCity(city.getDisplayedName(),
					city.getCode());

			settings.setCityId(city.getCityName());
			settings.setDisplayedCity(city.getDisplayedName());

			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("suisseweatherdisplayedfavoriscity", city.getDisplayedName());
			editor.putString("suissecityidString", city.getCityName());
			// commit writes synchronously, before the dashboard is shown.
			editor.commit();

			// The cast requires the host to be a MainActivity.
			MainActivity parent1 = (MainActivity) getActivity();
			parent1.showDashboard();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	@Override
	public void populateList() {
		// The adapter is built from a snapshot array of cities, so later list changes show only
		// after another populateList call.
		if (rootView != null) {
			ArrayAdapter<CityItem> adapter = new ArrayAdapter<CityItem>(rootView.getContext(),
					android.R.layout.simple_list_item_1, cities.toArray(new CityItem[0]));
			if (listView != null) {
				listView.setAdapter(adapter);
			}
		}
		// Before any click, cityName is "" and selectedIndex is -1, so the first fill from
		// onCreateView leaves the bar visible.
		if (!cityName.equals("") && selectedIndex != -1)
			this.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Unlike onItemSelected, this also records the clicked entry and refreshes the list, which
		// hides the progress bar.
		if (settings != null && cities.size() > 0) {
			CityItem city = cities.get(position);
			cityName = city.getDisplayedName();
			selectedIndex = position;
			populateList();

			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MeteoMaroc.getAppContext());
			((CityRecorder) ServiceLocator.getService(CityRecorder.class.getName())).addCity(city.getDisplayedName(),
					city.getCode());

			settings.setCityId(city.getCityName());
			settings.setDisplayedCity(city.getDisplayedName());
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("suisseweatherdisplayedfavoriscity", city.getDisplayedName());
			editor.putString("suissecityidString", city.getCityName());
			editor.commit();

			// Hosted by another activity: close it, otherwise refresh the main screen
			if (getActivity() != settings.getMainActivity()) {
				getActivity().finish();
			} else {
				settings.getMainActivity().showDashboard();
			}
		}
	}

	@Override
	public void onMapReady(GoogleMap map) {
		this.googleMap = map;
		this.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		// This local variable hides the settings field inside the method, so the lines below reach
		// the service through this.settings.
		UiSettings settings = this.googleMap.getUiSettings();
		settings.a(true);
		settings.e(false);
		settings.b(false);
		settings.c(false);
		settings.d(false);

		this.mapForMarkers = map;

		this.mapForMarkers.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
			@Override
			public void onInfoWindowClick(Marker centerMarker) {
				CitySelectionFragment.this.saveLocation(centerMarker);
			}
		});
		this.mapForMarkers.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
			/**
			 * Ensure that when the user selects a marker we save the city.
			 */
			@Override
			public boolean onMarkerClick(Marker centerMarker) {
				CitySelectionFragment.this.saveLocation(centerMarker);
				// Returning false keeps the map's default marker behaviour, such as showing the
				// info window.
				return false;
			}
		});

		// The bounds string holds four numbers, south-west latitude and longitude and then
		// north-east latitude and longitude, which limit where the camera target may go.
		String[] bounds = this.settings.getMapBounds().split(";");
		// An id without ';', as the list handlers store, is replaced by Geneve at 46.18;6.14
		// before being split into coordinates.
		if (!this.settings.getCityId().contains(";")) {
			this.settings.setCityId("46.18;6.14");
			this.settings.setDisplayedCity("Geneve");
		}
		String[] coords = this.settings.getCityId().split(";");

		final Marker centerMarker = this.mapForMarkers
				.addMarker(new MarkerOptions()
						.position(new LatLng(Double.parseDouble(coords[0]), Double.parseDouble(coords[1])))
						.title(this.settings.getDisplayedCity())
						.snippet(this.getResources().getString(R.string.select_location_from_map)));
		// Centres the camera on the stored point at zoom level 9.
		map.moveCamera(
				CameraUpdateFactory.newLatLngZoom(
						new LatLng(Double.parseDouble(coords[0]), Double.parseDouble(coords[1])),
						9));

		this.mapForMarkers.setLatLngBoundsForCameraTarget(
				new LatLngBounds(new LatLng(Double.parseDouble(bounds[0]), Double.parseDouble(bounds[1])),
						new LatLng(Double.parseDouble(bounds[2]), Double.parseDouble(bounds[3]))));

		// Keeps the marker at the camera centre, so the location picked is whatever lies under the
		// centre.
		map.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {

			@Override
			public void onCameraMove() {
				final LatLng newCenter = map.getCameraPosition().target;
				centerMarker.setPosition(newCenter);
			}
		});

		// When the camera stops, SelectionCallback receives this fragment, the map and the marker.
		map.setOnCameraIdleListener(new SelectionCallback(this, map, centerMarker));
	}

	/**
	 * Stores the marker's position as "latitude;longitude" under "suissecityidString", the key that
	 * the list handlers write too.
	 */
	private void saveLocation(Marker centerMarker) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MeteoMaroc.getAppContext());

		// Locale.US gives '.' as the decimal separator, which suits the ';' format and the
		// parseDouble calls in onMapReady. The pattern keeps at most two decimals: 46.1834 becomes
		// "46.18", and 6.1 stays "6.1".
		DecimalFormat decim = ((DecimalFormat) NumberFormat.getNumberInstance(Locale.US));
		decim.applyPattern("###.##");

		String displayedLocation;

		// The location is stored as "latitude;longitude"
		LatLng ltln = centerMarker.getPosition();
		displayedLocation = decim.format(ltln.latitude) + ";" + decim.format(ltln.longitude);
		this.settings.setCityId(displayedLocation);
		this.settings.setDisplayedCity(centerMarker.getTitle());
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("suisseweatherdisplayedfavoriscity", centerMarker.getTitle());
		editor.putString("suissecityidString", displayedLocation);
		editor.putString("suissecountrycode", countryCode);
		editor.putString("suisseregioncode", regionCode);
		editor.commit();

		Activity parent = this.getActivity();
		// Inside an UpdateWidgetActivity the choice ends by going back; any other host is treated
		// as MainActivity and shows the dashboard.
		if (parent != null & parent instanceof UpdateWidgetActivity) {
			parent.onBackPressed();
		} else {
			MainActivity parent1 = (MainActivity) this.getActivity();
			parent1.showDashboard();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Defines the xml file for the fragment
		rootView = inflater.inflate(R.layout.selectcitylayoutnewgmaps, container, false);
		mapView = (MapView) rootView.findViewById(R.id.mapview);
		// The MapView needs onCreate with the saved state before use; the other lifecycle calls
		// are forwarded below.
		mapView.onCreate(savedInstanceState);

		settings = (AdsSettingsService) ServiceLocator.getService(AdsSettingsActivity.class.getName());

		// The list holds the available stations whose name contains the search term.
		listView = (ListView) rootView.findViewById(R.id.citylist);
		progressBar = (ProgressBar) rootView.findViewById(R.id.cityprogress);
		listView.setOnItemClickListener(this);
		// Clears earlier entries so that a recreated view does not add duplicates.
		cities.clear();
		// Matching is a case-insensitive substring test, so the term "gen" matches "Geneve".
		String search = getArguments().getString("search", "").toLowerCase();
		for (Station station : ((MapDataStore) ServiceLocator.getService(MapDataStore.class.getName())).getStations()) {
			if (station.isAvailable() && station.getName().toLowerCase().contains(search)) {
				CityItem city = new CityItem();
				city.setDisplayedName(station.getName());
				// The station id serves as both cityName and code, and the list handlers save it
				// as the city id.
				city.setCityName(station.getId());
				city.setCode(station.getId());
				cities.add(city);
			}
		}
		populateList();

		return rootView;
	}
	@Override
	public void onResume() {
		super.onResume();
		if(mapView!=null){
			mapView.onResume();
			// googleMap is set only in onMapReady and cleared with the view. Once this view's map
			// has arrived, no further async request is made, so the listeners and marker are not
			// added twice.
			if(googleMap==null){
				mapView.getMapAsync(this);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if(mapView!=null){
			mapView.onPause();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing googleMap makes the next view's onResume request a new map.
		mapView.onDestroy();
		googleMap = null;
	}
}
