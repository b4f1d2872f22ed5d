/*
 * Shows the forecast map tile: a map bitmap in a matrix-scaled ImageView, a MapFrame overlay that
 * places the selected stations, an optional alert panel, and a background tinted by the current
 * part of the day. onCreateView inflates the layout and sizes the alert panel. onViewCreated wires
 * the image, frame, handler and redraw task. onResume builds a ForecastList from the selected
 * stations and pushes it through applyMapData, showDay and updatePeriod. The frame positions its
 * content from the image matrix, so each change posts a task that copies that matrix once the
 * image has been laid out. Tapping the tile plays a click animation, and the end of that animation
 * opens the full forecast map.
 */
package app.weather.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apps.mainpage.BaseFragment;
import com.apps.mainpage.CustomLoader;
import com.apps.mainpage.fragments.MapFrame;
import com.apps.managers.BitmapManager;
import com.seltevex.MainActivity;
import com.seltevex.MeteoMaroc;
import com.seltevex.suisseweather.R;

import core.AdsSettingsActivity;
import core.AdsSettingsService;
import core.DayPeriod;
import core.ForecastDay;
import core.MapDataStore;
import core.NavigationSource;
import core.Station;
import mapdata.CityEntry;
import mapdata.ForecastList;
import util.DateUtils;
import util.PeriodCalculator;
import core.ServiceLocator;

public class WeatherMapFragment extends BaseFragment 
{
	/**
	 * Inflated in onCreateView; every other view lookup in this class goes through it, so those
	 * lookups must run after that call.
	 */
	private View rootView;

	private ImageView mapImage = null;

	/**
	 * Overlay that receives the forecast data, the current day, the period and the image matrix;
	 * its child views are removed in onDestroyView.
	 */
	private MapFrame mapFrame;

	/**
	 * Created in onViewCreated; it delays the redraw task and is drained in onDestroy.
	 */
	private Handler handler;
	private Runnable redrawTask;

	private int selectedIndex = 0;
	
	/**
	 * Cropped copy of the map drawable shown in mapImage; it is recycled in onDestroy.
	 */
	private Bitmap mapBitmap = null;

	private boolean loaded = false;
	
	private int alertIndex = -1;
	private int lastIndex = -1;
	
 	LinearLayout alertPanel;

 	private String mapTitle = null;
	private ForecastList mapData = null;
	private DayPeriod period = DayPeriod.MORNING;

	private String[] alertTexts = new String[2];

	private CustomLoader mapLoader = null;

	/**
	 * Reads the alert level from the settings service. Zero or below hides the panel. Otherwise
	 * the panel, the global layout and the root view all take the level's background color, the
	 * root view gets a thin padding frame so that color shows around the map, and the alert title
	 * and description are filled in. The global layout is made visible in both cases.
	 */
	private void updateAlertPanel ()
	{
		AdsSettingsService s = (AdsSettingsService) ServiceLocator.getService(AdsSettingsActivity.class.getName());
		
		if (s.getAlertLevel() <= 0)
			alertPanel.setVisibility (View.GONE);
		else
		{
	 		int color = DateUtils.getAlertBackground (s.getAlertLevel());
	 		
			alertPanel.setVisibility (View.VISIBLE);
			alertPanel.setBackgroundResource (color);

			rootView.findViewById(R.id.mapgloballayout).setBackgroundResource(color);

			int actionBarHeight = 3;

			int pxs = (int) (actionBarHeight);
			// Converts 3 dp to pixels for the screen density; at a density of 2.0 this gives 6 px
			// on each side.
			pxs = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pxs, s.getMainActivity().getResources().getDisplayMetrics());

			rootView.setPadding(pxs, pxs, pxs, pxs);
			rootView.setBackgroundResource(color);

	 		TextView alertTextView = ((TextView) rootView.findViewById(R.id.mapalertdescription));
			alertTextView.setText (s.getAlertDescription());

	 		TextView alertTitleTextView = ((TextView) rootView.findViewById(R.id.mapalerttitle));
	 		
			alertTitleTextView.setText (s.getAlertTitle());
		}
		
		rootView.findViewById(R.id.mapgloballayout).setVisibility(View.VISIBLE);
	}

	private void SetAlertHeight(int height)
	{
		// Sets a pixel height on the panel's existing layout params; callers convert dp
		// themselves.
		alertPanel.getLayoutParams().height = height;
	}

	/**
	 * Posting to the image view runs the task after pending layout, so the matrix it reads
	 * reflects the current size; while there is no image view yet, nothing is scheduled.
	 */
	private void scheduleMatrixUpdate()
	{
	    if (mapImage != null)
	        mapImage.post(new MapMatrixTask());
	}

	private void applyMapData(ForecastList data)
	{
	    // Skips the work once the fragment is detached, because loadMapBitmap needs getActivity()
	    // to get a context for the bitmap.
	    if (getActivity() == null || data == null)
	        return;

	    mapFrame.setMapData(data);
	    showDay(0);
	    scheduleMatrixUpdate();
	}

    /**
     * Derives the part of the day from the settings' default hour, sunrise, sunset and timezone
     * offset, and stores it as the period of the first forecast day. It then reloads the map
     * bitmap and tints the map background with the matching color; the morning color is the
     * fallback for any other value.
     */
    private void updatePeriod()
    {
       AdsSettingsService s = (AdsSettingsService) ServiceLocator.getService(AdsSettingsActivity.class.getName());
        
       this.period = PeriodCalculator.currentPeriod(
       		   s.getDefaultHour(), 
       		   s.getSunrise(),
       		   s.getSunset(), 
       		   s.getTimezoneOffset());

       s.setPeriod(ForecastDay.DAY_ONE, period);
       loadMapBitmap();

       Drawable colorDrawable = s.getMainActivity().getDrawableCompat(R.color.period_morning);
       
 		switch (this.period)
 		{
 		case MORNING:
 			colorDrawable = s.getMainActivity().getDrawableCompat(R.color.period_morning);
 			break;
 		case NOON:
 			colorDrawable = s.getMainActivity().getDrawableCompat(R.color.period_afternoon);
         	break;
 		case EVENING:
 			colorDrawable = s.getMainActivity().getDrawableCompat(R.color.period_evening);
         	break;
 		case NIGHT:
 			colorDrawable = s.getMainActivity().getDrawableCompat(R.color.period_night);
 			this.mapImage.setBackground (colorDrawable);
         	break;
         	default:
         		break;
 		}

 		mapFrame.updatePeriod(this.period, true);
 		this.mapImage.setBackgroundDrawable(colorDrawable);
     }

    /**
     * Fetches the map drawable through BitmapManager and crops it to a width-by-width square from
     * the top-left corner. For an 800 x 1000 bitmap, diff is 200, and both the first attempt and
     * the retry after an out-of-memory error produce an 800 x 800 copy. If both attempts fail, the
     * uncropped bitmap is kept.
     */
    private void loadMapBitmap()
    {
        mapBitmap = null;
        mapBitmap = BitmapManager.getInstance()
                .getBitmap(R.drawable.map, getActivity().getApplicationContext());
        if (mapBitmap != null)
        {
            int diff = mapBitmap.getHeight() - mapBitmap.getWidth();
            try
            {
				if (!mapBitmap.isRecycled())
                    mapBitmap = Bitmap.createBitmap(mapBitmap, 0, 0,
                            mapBitmap.getWidth(), mapBitmap.getWidth());
            }
            catch (OutOfMemoryError e)
            {
                System.gc();

				try
				{
					mapBitmap = Bitmap.createBitmap(mapBitmap, 0, 0,
                            mapBitmap.getWidth(), mapBitmap.getHeight() - diff);
				}
				catch (OutOfMemoryError e2)
                {
                    // ignore
                }
            }
        }
        mapImage.setImageBitmap(mapBitmap);
        // The loader is hidden whether or not a bitmap was found.
        mapLoader.setVisibility(View.GONE);
    }
	
	/**
	 * Sets the first forecast day on the frame and refreshes the period and bitmap. It then
	 * schedules two matrix updates: one right away and one 100 ms later through the redraw task.
	 * Removing pending callbacks first means repeated calls within 100 ms leave only one delayed
	 * redraw.
	 */
	private void showDay(int index)
	{    	
		final ForecastDay d = ForecastDay.DAY_ONE;
	    mapFrame.setCurrentDay(d);
	    updatePeriod();
	    handler.removeCallbacks(redrawTask);
	    handler.postDelayed(redrawTask, 100);
	    scheduleMatrixUpdate();
	}

	/**
	 * Copies the image view's current matrix into the frame so the overlay positions follow the
	 * scaled map, then asks the frame to lay out again.
	 */
	private class MapMatrixTask implements Runnable
	{
	    @Override
	    public void run()
	    {
	        mapFrame.setMapMatrix(mapImage.getImageMatrix());
	        requestMapLayout();
	    }
	}

	/**
	 * Delayed from showDay; it only posts another MapMatrixTask, which catches a layout that
	 * settles after the first update.
	 */
	private class MapRedrawTask implements Runnable
	{
	    @Override
	    public void run()
	    {
	        scheduleMatrixUpdate();
	    }
	}

	private void requestMapLayout()
	{
	    if (mapFrame != null)
	        mapFrame.requestLayout();
	}

	@Override
	public void onDestroyView()
	{
	    super.onDestroyView();
	    // Clears the frame's child views when the view hierarchy goes away; onViewCreated assigns
	    // a fresh frame reference next time.
	    mapFrame.removeAllViews();
	}

	@Override
	public void onResume()
	{
	    super.onResume();
	    // Rebuilds the map data on every resume from the stations currently marked selected in
	    // MapDataStore, with latitude as the city's Y and longitude as its X. With no selected
	    // station, an empty list is still applied.
	    ForecastList forecastList = new ForecastList();
	    MapDataStore m = (MapDataStore) ServiceLocator.getService(MapDataStore.class.getName());
	    
		for (Station s : m.getStations())
		{
	    	if (s.isSelected())
	    	{
				CityEntry city = new CityEntry();
				city = new CityEntry();
	            city.setName(s.getName());
	            city.setId(s.getId());
	            city.setY(s.getLatitude());
	            city.setX(s.getLongitude());
	            forecastList.getCities().add(city);
	    	}
	    }
	    applyMapData (forecastList);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
	    super.onViewCreated(view, savedInstanceState);
	    // Created here, before onResume can call showDay, which uses both the handler and the
	    // redraw task.
	    handler = new Handler();
	    redrawTask = new MapRedrawTask();

	    mapImage = (ImageView) rootView.findViewById(R.id.mapViewHolder);
	    mapImage.setLayoutParams(new RelativeLayout.LayoutParams(
	            ViewGroup.LayoutParams.MATCH_PARENT,
	            ViewGroup.LayoutParams.MATCH_PARENT));
	    // With MATRIX scaling, the image matrix alone places the drawable, and MapMatrixTask hands
	    // that matrix to the frame.
	    mapImage.setScaleType(ImageView.ScaleType.MATRIX);

	    mapImage.setAdjustViewBounds(true);

	    mapFrame = (MapFrame) rootView.findViewById(R.id.mapLayout);
	    mapFrame.setMapPadding(true, 50, 50, 0, 0);
	    // Clicks on the root view go to onClick, which starts the click animation.
	    rootView.setOnClickListener(this);
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		 // Records the map-mode selection as the navigation source before the main activity shows
		 // the fragment titled with the forecast-map string.
		 AdsSettingsService s = (AdsSettingsService) ServiceLocator.getService(AdsSettingsActivity.class.getName());
	
		 s.setNavigationSource(NavigationSource.MAP_MODE_SELECTION);
	     MainActivity a = s.getMainActivity();
	     a.showFragmentForTitle(a.getString(R.string.drawer_weather_forecast_map_title), null);
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
	}


	@Override
	public void onAnimationStart(Animation animation)
	{
	}

	@Override
	public void onClick(View v)
	{
	    // This fragment listens to the animation, so onAnimationEnd navigates once it finishes.
	    Animation animation = AnimationUtils.loadAnimation(
	            MeteoMaroc.getAppContext(), R.anim.image_click);
	    animation.setAnimationListener(this);
	    v.startAnimation(animation);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.widget_fragment_mappager, container, false);
		
		alertPanel = (LinearLayout) rootView.findViewById(R.id.alertpanel);

		DisplayMetrics dm = MeteoMaroc.getAppContext().getResources().getDisplayMetrics();
		
		AdsSettingsService s = (AdsSettingsService) ServiceLocator.getService(AdsSettingsActivity.class.getName());
		
		// A 60 dp panel is reserved only when the alert level is above zero and the title is not
		// empty; otherwise the panel is hidden with zero height. updateAlertPanel then applies the
		// colors and texts.
		if (s.getAlertLevel() > 0 && !"".equals(s.getAlertTitle()))
		{
			SetAlertHeight ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, dm));
		}
		else
		{
			alertPanel.setVisibility (View.GONE);
			SetAlertHeight (0);
		}

	    mapLoader = (CustomLoader) rootView.findViewById(R.id.maploader);
	    // Stays visible until loadMapBitmap hides it after setting the bitmap.
	    mapLoader.setVisibility(View.VISIBLE);

	    updateAlertPanel();
		
		return rootView;
	}
	
	@Override
	public void onDestroy()
	{
	    // Drops the pending redraw and any other queued tasks, so none runs against a destroyed
	    // fragment.
	    if (handler != null)
	        handler.removeCallbacksAndMessages(null);

	    // Skips a bitmap that is already recycled, and clears the field afterward.
	    if (mapBitmap != null && !mapBitmap.isRecycled())
	    {
	        mapBitmap.recycle();
	        mapBitmap = null;
	        System.gc();
	    }
	    super.onDestroy();
	}
	@Override
	public String getTitle() 
	{
		return "";
	}
}
