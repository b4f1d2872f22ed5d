/*
 * Shows the map page for one forecast day. The "country" argument selects a MapData entry from the
 * shared MapDataStore, and the "position" argument is turned into a ForecastDay by
 * PeriodCalculator. onViewCreated loads the map image through Ion into a matrix-scaled ImageView
 * and builds a ForecastList of city points for the MapFrame overlay. Copies of the ImageView's
 * image matrix are posted to MapFrame so the overlay follows the image. A chosen period is stored
 * in AdsSettingsService per day, and highlightSelectedPeriod reads it back to style the four
 * labels. onViewCreated must run first because it creates handler, refreshTask, mapView and
 * mapFrame.
 */
package app.forecast;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.apps.mainpage.fragments.MapFrame;
import com.apps.managers.Forecast;
import com.apps.managers.MapData;
import com.apps.views.CalendarDayView;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.seltevex.MainActivity;
import com.seltevex.suisseweather.R;

import util.DateUtils;
import util.PeriodCalculator;
import core.ServiceLocator;
import core.AdsSettingsActivity;
import core.AdsSettingsService;
import core.DayPeriod;
import core.DaySelectionListener;
import core.ForecastDay;
import core.MapDataStore;
import core.Station;
import mapdata.CityEntry;
import mapdata.ForecastList;

public class MapPeriodFragment extends Fragment
    implements View.OnClickListener, DaySelectionListener {
  private View rootView;
  private MapFrame mapFrame;
  private TextView morningView;
  private TextView dayView;
  private TextView eveningView;
  private TextView nightView;
  private CalendarDayView calendarView;
  private ImageView mapView;
  /**
   * Created in onViewCreated on the thread that runs it. Used to delay and cancel refreshTask.
   */
  private Handler handler;
  private Runnable refreshTask;
  /**
   * Holds MORNING only until onViewCreated replaces it with the period stored in
   * AdsSettingsService for this day.
   */
  private DayPeriod selectedPeriod = DayPeriod.MORNING;
  private LinearLayout periodContainer;
  private Bitmap mapBitmap;

  /**
   * Stores country and position in the argument Bundle so they survive re-creation. Then registers
   * the new fragment with the AdsSettingsService looked up by AdsSettingsActivity's class name.
   */
  public static MapPeriodFragment newInstance(int position, String country) {
    MapPeriodFragment fragment = new MapPeriodFragment();
    Bundle args = new Bundle();
    args.putString("country", country);
    args.putInt("position", position);
    fragment.setArguments(args);
    ((AdsSettingsService) ServiceLocator.getService(AdsSettingsActivity.class.getName())).register(fragment);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // This local shadows the field; the field is assigned later in onViewCreated.
    View rootView = inflater.inflate(R.layout.fragment_map_item, container, false);
    periodContainer = (LinearLayout) rootView.findViewById(R.id.fragment_map_pager_item);
    calendarView = (CalendarDayView) rootView.findViewById(R.id.calendarview);
    MapDataStore storage = (MapDataStore) ServiceLocator.getService(MapDataStore.class.getName());
    // Null when the store has no entry for this country, which skips the date and layout setup
    // below.
    MapData mapData = storage.getMapDataMap().get(getArguments().get("country"));

    if (calendarView != null) {
      calendarView.setInWidget(false);
      calendarView.setDay(PeriodCalculator.fromPosition(getArguments().getInt("position")));
      if (mapData != null) {
        if(mapData.getHour() < AdsSettingsActivity.MIN_HOUR) {
          /*before this hour the date is shifted*/
          calendarView.setDateWithHour(DateUtils.shiftDate(mapData.getDate()), mapData.getHour());
        } else {
          calendarView.setDateWithHour(mapData.getDate(), mapData.getHour());
        }
      }
      // The layout parameters for the calendar depend on the map orientation in the data, so both
      // a context and data are required.
      if ((this.getContext() != null) && (mapData != null)) {
        calendarView.setLayoutParams(
            DateUtils.getMapLayoutParams(mapData.getMaporientation(), this.getContext().getResources()));
      }
    }
    return rootView;
  }

  /**
   * Only today (DAY_ONE) can have morning, noon or evening disabled, and only the last day
   * (DAY_SEVEN) disables night. The current period comes from the map data's hour, or the
   * service's default hour when there is no data, plus sunrise, sunset and timezone offset.
   * Example: today with current period EVENING disables MORNING and NOON, leaves EVENING enabled,
   * and NIGHT is enabled because today is not DAY_SEVEN.
   */
  private boolean isPeriodDisabled(DayPeriod period) {
    ForecastDay currentDay = PeriodCalculator.fromPosition(this.getArguments().getInt("position"));
    Boolean isToday = currentDay.equals(ForecastDay.DAY_ONE);
    Boolean isLastDay = currentDay.equals(ForecastDay.DAY_SEVEN);
    AdsSettingsService adsSvc = ((AdsSettingsService) ServiceLocator.getService(AdsSettingsActivity.class.getName()));
    MapDataStore mstore = (MapDataStore) ServiceLocator.getService(MapDataStore.class.getName());
    MapData mapData = mstore.getMapDataMap().get(getArguments().get("country"));
    int hour = adsSvc.getDefaultHour();

    if (mapData != null) {
      hour = mapData.getHour();
    }
    DayPeriod currentPeriod =
        PeriodCalculator.currentPeriod(hour, adsSvc.getSunrise(), adsSvc.getSunset(),
            adsSvc.getTimezoneOffset());

    boolean disabled = false;
    switch (period) {
      case MORNING: // morning
        if (isToday && currentPeriod != DayPeriod.MORNING) {
          disabled = true;
        }
        break;
      case NOON: // noon
        if (isToday && currentPeriod != DayPeriod.MORNING
            && currentPeriod != DayPeriod.NOON) {
          disabled = true;
        }
        break;
      case EVENING: // evening
        if (isToday && currentPeriod == DayPeriod.NIGHT) {
          disabled = true;
        }
        break;
      case NIGHT: // night of last day
        disabled = isLastDay;
        break;
    }
    return disabled;
  }

  /**
   * Records the choice both locally and in the service, keyed by this page's day. Neither the
   * highlight nor MapFrame is refreshed here.
   */
  private void selectPeriod(DayPeriod period) {
    ForecastDay day = PeriodCalculator.fromPosition(this.getArguments().getInt("position"));
    this.selectedPeriod = period;
    ((AdsSettingsService) ServiceLocator.getService(AdsSettingsActivity.class.getName())).setPeriod(day, period);
  }

  /**
   * Requires mapFrame, so it may only run after onViewCreated.
   */
  private void updatePeriodDisplay() {
    mapFrame.updatePeriod(selectedPeriod, true);
  }

  /**
   * Ion loads the image asynchronously. The callback posts a matrix update whether or not the load
   * failed, because it ignores the exception.
   */
  private void loadMapImage() {
    mapBitmap = null;
    MapDataStore storage = (MapDataStore) ServiceLocator.getService(MapDataStore.class.getName());
    MapData mapData = storage.getMapDataMap().get(getArguments().get("country"));
    if (mapData != null) {
      Ion.with(getContext()).load(mapData.getResourceurl()).intoImageView(mapView)
          .setCallback(new FutureCallback<ImageView>() {
            @Override
            public void onCompleted(Exception e, ImageView result) {
              postMatrixUpdate();
            }
          });
    }
  }

  private void requestMapLayout() {
    if (mapFrame != null) {
      mapFrame.requestLayout();
    }
  }

  /**
   * Nothing happens when getActivity() returns null or there is no list. In that case the matrix is never
   * posted.
   */
  private void applyMapData(ForecastList list) {
    // Called from onViewCreated, so the activity check covers a fragment that is being detached.
    if (getActivity() == null || list == null) {
      return;
    }
    mapFrame.setMapData(list);
    // Re-sets the current day on MapFrame and pushes the selected period before the overlay is
    // drawn.
    refreshDay(0);
    postMatrixUpdate();
  }

  private void refreshDay(int dayIndex) {
    ForecastDay forecastDay = PeriodCalculator.fromPosition(this.getArguments().getInt("position"));
    mapFrame.setCurrentDay(forecastDay);
    updatePeriodDisplay();

    // Removing the pending task first keeps at most one delayed refresh queued. The matrix is then
    // read now and again 100 ms later.
    handler.removeCallbacks(refreshTask);
    handler.postDelayed(refreshTask, 100);
    postMatrixUpdate();
  }

  /**
   * Runs from handler after the delay and only schedules another matrix copy.
   */
  class RefreshTask implements Runnable {
    @Override
    public void run() {
      postMatrixUpdate();
    }
  }

  /**
   * Copies the ImageView's current image matrix into MapFrame and requests a new layout, so city
   * markers line up with the drawn map.
   */
  class MatrixUpdater implements Runnable {
    @Override
    public void run() {
      mapFrame.setMapMatrix(mapView.getImageMatrix());
      requestMapLayout();
    }
  }

  private void postMatrixUpdate() {
    // mapView is null before onViewCreated; in that case nothing is posted.
    if (mapView == null) return;
    // Posting to the view queues the runnable on the UI thread behind work already queued for that
    // view.
    mapView.post(new MatrixUpdater());
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Assumes onViewCreated ran, since mapFrame is only assigned there.
    mapFrame.removeAllViews();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    rootView = view;
    handler = new Handler();
    refreshTask = new RefreshTask();
    mapView = (ImageView) rootView.findViewById(R.id.mapViewHolder);
    mapView.setLayoutParams(new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    // With MATRIX scaling the image is drawn through its image matrix, which is the matrix
    // MatrixUpdater hands to MapFrame.
    mapView.setScaleType(ImageView.ScaleType.MATRIX);
    mapView.setAdjustViewBounds(true);

    morningView = (TextView) rootView.findViewById(R.id.mainmap_morning);
    // A disabled label is only greyed out and still gets a listener. Each click checks
    // isPeriodDisabled again, so whether a click works depends on the hour at click time.
    if (isPeriodDisabled(DayPeriod.MORNING)) {
      morningView.setTextColor(getResources()
          .getColor(R.color.secondary_text_disabled_material_light));
    }
    morningView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        DayPeriod period = DayPeriod.MORNING;
        if (!isPeriodDisabled(period)) {
          selectPeriod(period);
        }
      }
    });

    dayView = (TextView) rootView.findViewById(R.id.mainmap_day);
    if (isPeriodDisabled(DayPeriod.NOON)) {
      dayView.setTextColor(getResources()
          .getColor(R.color.secondary_text_disabled_material_light));
    }
    dayView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        DayPeriod period = DayPeriod.NOON;
        if (!isPeriodDisabled(period)) {
          selectPeriod(period);
        }
      }
    });

    eveningView = (TextView) rootView.findViewById(R.id.mainmap_evening);
    if (isPeriodDisabled(DayPeriod.EVENING)) {
      eveningView.setTextColor(getResources()
          .getColor(R.color.secondary_text_disabled_material_light));
    }
    eveningView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        DayPeriod period = DayPeriod.EVENING;
        if (!isPeriodDisabled(period)) {
          selectPeriod(period);
        }
      }
    });

    nightView = (TextView) rootView.findViewById(R.id.mainmap_night);
    if (isPeriodDisabled(DayPeriod.NIGHT)) {
      nightView.setTextColor(getResources()
          .getColor(R.color.secondary_text_disabled_material_light));
    }
    nightView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        DayPeriod period = DayPeriod.NIGHT;
        if (!isPeriodDisabled(period)) {
          selectPeriod(period);
        }
      }
    });

    mapFrame = (MapFrame) rootView.findViewById(R.id.mapLayout);
    // The 50-pixel values set the map's insets inside MapFrame.
    mapFrame.setMapPadding(false, 50,
        50, 0, 0);
    mapFrame.setOnClickListener(MapPeriodFragment.this);

    ForecastDay currentDay = PeriodCalculator.fromPosition(this.getArguments().getInt("position"));

    mapFrame.setCurrentDay(PeriodCalculator.fromPosition(this.getArguments().getInt("position")));
    AdsSettingsService adsSvc = (AdsSettingsService) ServiceLocator.getService(AdsSettingsActivity.class.getName());
    // Writes the stored period for this day back to the service, then mirrors it into
    // selectedPeriod.
    adsSvc.setPeriod(currentDay, adsSvc.getPeriodFor(currentDay));
    selectedPeriod = adsSvc.getPeriodFor(currentDay);

    ForecastList list = new ForecastList();
    MapDataStore storage = (MapDataStore) ServiceLocator.getService(MapDataStore.class.getName());
    MapData mapData = storage.getMapDataMap().get(getArguments().get("country"));
    // Without map data, the points come from the available stations, with longitude as X and
    // latitude as Y.
    if (mapData == null) {
      for (Station city : storage.getStations()) {
        if (city.isAvailable()) {
          CityEntry entry = new CityEntry();
          entry = new CityEntry();
          entry.setName(city.getName());
          entry.setId(city.getId());
          entry.setX(city.getLongitude());
          entry.setY(city.getLatitude());
          list.getCities().add(entry);
        }
      }
    } else {
      // With map data, each forecast's X and Y strings are parsed to float. A non-numeric value
      // throws NumberFormatException here.
      for (Forecast city : mapData.getForecasts()) {

        CityEntry entry = new CityEntry();
        entry = new CityEntry();
        entry.setName(city.getName());
        entry.setId(city.getCityid());
        entry.setX(Float.parseFloat(city.getX()));
        entry.setY(Float.parseFloat(city.getY()));
        list.getCities().add(entry);
      }
    }

    // Both calls end by posting a matrix update. The image load finishes later through its
    // callback, which posts another.
    loadMapImage();
    applyMapData(list);
  }

  @Override
  public void onDestroy() {
    // Cancels every pending callback, including the delayed refreshTask. handler is null if no
    // view was ever created.
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
    }
    super.onDestroy();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onClick(View v) {
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
  }

  /**
   * Reads this day's period from the service rather than from selectedPeriod, and stops if it is
   * null. It also stops if any label or the container is not yet bound, as happens before the view
   * exists. The selected label gets the orange stroke, the other labels are cleared, and the
   * container takes that period's colour.
   */
  @Override
  public void highlightSelectedPeriod() {
    AdsSettingsService adsSvc = ((AdsSettingsService) ServiceLocator.getService(AdsSettingsActivity.class.getName()));
    MainActivity mainActivity = adsSvc.getMainActivity();
    DayPeriod period = adsSvc
        .getPeriodFor(PeriodCalculator.fromPosition(this.getArguments().getInt("position")));
    if (period == null) {
      return;
    }
    if (morningView == null) {
      return;
    }

    if (dayView == null) {
      return;
    }

    if (eveningView == null) {
      return;
    }

    if (nightView == null) {
      return;
    }

    if (periodContainer == null) {
      return;
    }

    // One drawable instance is enough because each case attaches it to a single label.
    Drawable bgBorder =
        mainActivity.getDrawableCompat(R.drawable.colored_rectangle_orange_stroke);

    switch (period) {
      case MORNING:
        morningView.setBackgroundDrawable(bgBorder);
        dayView.setBackgroundDrawable(null);
        eveningView.setBackgroundDrawable(null);
        nightView.setBackgroundDrawable(null);
        periodContainer
            .setBackgroundDrawable(mainActivity.getDrawableCompat(R.color.period_morning));
        break;
      case NOON:
        morningView.setBackgroundDrawable(null);
        dayView.setBackgroundDrawable(bgBorder);
        eveningView.setBackgroundDrawable(null);
        nightView.setBackgroundDrawable(null);
        periodContainer
            .setBackgroundDrawable(mainActivity.getDrawableCompat(R.color.period_afternoon));
        break;
      case EVENING:
        morningView.setBackgroundDrawable(null);
        dayView.setBackgroundDrawable(null);
        eveningView.setBackgroundDrawable(bgBorder);
        nightView.setBackgroundDrawable(null);
        periodContainer
            .setBackgroundDrawable(mainActivity.getDrawableCompat(R.color.period_evening));
        break;
      case NIGHT:
        morningView.setBackgroundDrawable(null);
        dayView.setBackgroundDrawable(null);
        eveningView.setBackgroundDrawable(null);
        nightView.setBackgroundDrawable(bgBorder);
        periodContainer.setBackgroundDrawable(mainActivity.getDrawableCompat(R.color.period_night));
        break;
    }
    // Sends the field selectedPeriod, not the period read above, to MapFrame.
    updatePeriodDisplay();
  }

}
