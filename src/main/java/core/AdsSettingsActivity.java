package core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.ads.AdRequest;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.seltevex.MainActivity;
import com.seltevex.MeteoMaroc;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import data.AdUnit;
import model.WeatherArticle;

/**
 * The AdsSettingsService of the app (a plain class, not an activity): remote values come from
 * FirebaseRemoteConfig, "" meaning unset; the chosen city starts from the default preferences of
 * the application context; the rest is session state held in fields.
 */
public class AdsSettingsActivity implements AdsSettingsService
{
	/** The api the backend and Firestore are asked for articles and forecasts. */
	public static final String API_ID = "SUISSEWEATHER";
	/** The Firestore collection of the local news. */
	public static final String PRIMARY_COLLECTION = "LOCALNEWS";
	/** The Firestore collection of the European news. */
	public static final String SECONDARY_COLLECTION = "EUROPENEWS";
	/** The Firestore collection of the world news. */
	public static final String TERTIARY_COLLECTION = "WORLDNEWS";
	/** A map run before this hour belongs to the day before. */
	public static final int MIN_HOUR = 6;

	/** Switzerland's "south;west;north;east", used when the remote "mapbounds" is unset. */
	private static final String DEFAULT_MAP_BOUNDS = "45.8;5.9;47.8;10.5";

	/** The URL articles are read from (remote "articleurl"); it holds a query string. */
	public String articleUrl;

	private String cityId;
	private String displayedCity;
	private final Map<ForecastDay, DayPeriod> periods = new EnumMap<ForecastDay, DayPeriod>(ForecastDay.class);
	private ForecastDay selectedDay = ForecastDay.DAY_ONE;
	private NavigationSource navigationSource;
	private WeatherArticle cachedArticle;
	private WeatherArticle cachedNews;
	private MainActivity mainActivity;
	private Context context;
	private long lastUpdateTime;
	private boolean popupShowing;
	private int alertLevel = 0;
	private String alertTitle = "";
	private String alertDescription = "";
	private int sunrise = 6;
	private int sunset = 18;
	private int timezoneOffset = 0;
	/** Set by a purchase; nothing here can make one, so it stays false. */
	private boolean subscribed = false;
	private final List<DaySelectionListener> listeners = new ArrayList<DaySelectionListener>();

	/**
	 * Reads the remote article URL and the chosen city of the default preferences; the
	 * application context must be set.
	 */
	public AdsSettingsActivity()
	{
		articleUrl = remote("articleurl");
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MeteoMaroc.getAppContext());
		cityId = preferences.getString("suissecityidString", "275");
		displayedCity = preferences.getString("suisseweatherdisplayedfavoriscity", "Geneve");
	}

	private static String remote(String key)
	{
		return FirebaseRemoteConfig.getInstance().getString(key);
	}

	private static boolean remoteFlag(String key)
	{
		return "true".equals(remote(key));
	}

	@Override
	public List<String> getServers()
	{
		List<String> servers = new ArrayList<String>();
		for (String server : remote("servers").split(";"))
		{
			if (!server.trim().isEmpty())
			{
				servers.add(server.trim());
			}
		}
		return servers;
	}

	@Override
	public boolean isAdsEnabled()
	{
		return remoteFlag("adsenabled");
	}

	@Override
	public boolean isAdsSettingsEnabled()
	{
		return remoteFlag("adssettingsenabled");
	}

	@Override
	public boolean isFirestoreEnabled()
	{
		return remoteFlag("firestoreenabled");
	}

	@Override
	public boolean isInterMapsEnabled()
	{
		return remoteFlag("intermapsenabled");
	}

	@Override
	public boolean isAlertsEnabled()
	{
		return remoteFlag("alertsenabled");
	}

	@Override
	public boolean isGoogleSearchEnabled()
	{
		return remoteFlag("googlesearchenabled");
	}

	@Override
	public boolean isMapExpanded()
	{
		return remoteFlag("mapexpanded");
	}

	@Override
	public String getInterMapsUrl()
	{
		return remote("intermapsurl");
	}

	@Override
	public String getSubtitle()
	{
		return remote("subtitle");
	}

	@Override
	public String getMapBounds()
	{
		String bounds = remote("mapbounds");
		return "".equals(bounds) ? DEFAULT_MAP_BOUNDS : bounds;
	}

	@Override
	public AdUnit getArticleAdUnit()
	{
		return new AdUnit(remote("articleadunit"));
	}

	@Override
	public boolean isConfigured(String value, String unset)
	{
		return value != null && !value.isEmpty() && !value.equals(unset);
	}

	@Override
	public boolean isSubscribed()
	{
		return subscribed;
	}

	@Override
	public AdRequest buildAdRequest()
	{
		return new AdRequest.Builder().build();
	}

	@Override
	public Map<String, List<String>> getRequestParameters()
	{
		return new HashMap<String, List<String>>();
	}

	@Override
	public String getCityId()
	{
		return cityId;
	}

	@Override
	public void setCityId(String cityId)
	{
		this.cityId = cityId;
	}

	@Override
	public String getDisplayedCity()
	{
		return displayedCity;
	}

	@Override
	public void setDisplayedCity(String displayedCity)
	{
		this.displayedCity = displayedCity;
	}

	@Override
	public int getAlertLevel()
	{
		return alertLevel;
	}

	@Override
	public String getAlertTitle()
	{
		return alertTitle;
	}

	@Override
	public String getAlertDescription()
	{
		return alertDescription;
	}

	@Override
	public void setAlert(int level, String title, String description)
	{
		alertLevel = level;
		alertTitle = title;
		alertDescription = description;
	}

	@Override
	public int getSunrise()
	{
		return sunrise;
	}

	@Override
	public void setSunrise(int sunrise)
	{
		this.sunrise = sunrise;
	}

	@Override
	public int getSunset()
	{
		return sunset;
	}

	@Override
	public void setSunset(int sunset)
	{
		this.sunset = sunset;
	}

	@Override
	public int getTimezoneOffset()
	{
		return timezoneOffset;
	}

	@Override
	public void setTimezoneOffset(int timezoneOffset)
	{
		this.timezoneOffset = timezoneOffset;
	}

	/**
	 * Records a successful update and tells the listeners to fill their lists and refresh. Called
	 * on the main thread.
	 */
	@Override
	public void setLastUpdateTime(long time)
	{
		lastUpdateTime = time;
		for (DaySelectionListener listener : new ArrayList<DaySelectionListener>(listeners))
		{
			listener.populateList();
			listener.onRefresh();
		}
	}

	/**
	 * The current hour of the day (0..23) on this device.
	 */
	@Override
	public int getDefaultHour()
	{
		return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
	}

	/**
	 * The device language, e.g. "fr".
	 */
	@Override
	public String getLanguage()
	{
		return Locale.getDefault().getLanguage();
	}

	@Override
	public MainActivity getMainActivity()
	{
		return mainActivity;
	}

	@Override
	public void setMainActivity(MainActivity mainActivity)
	{
		this.mainActivity = mainActivity;
	}

	@Override
	public void setContext(Context context)
	{
		this.context = context;
	}

	@Override
	public void setPopupShowing(boolean showing)
	{
		popupShowing = showing;
	}

	@Override
	public void setSelectedDay(ForecastDay day)
	{
		selectedDay = day;
	}

	/**
	 * The period stored for the day, MORNING until one is stored.
	 */
	@Override
	public DayPeriod getPeriodFor(ForecastDay day)
	{
		DayPeriod period = periods.get(day);
		return period == null ? DayPeriod.MORNING : period;
	}

	/**
	 * Stores the day's period and has the listeners highlight it, also when it is the one stored
	 * (a rebuilt map page writes its stored period back to be highlighted again).
	 */
	@Override
	public void setPeriod(ForecastDay day, DayPeriod period)
	{
		periods.put(day, period);
		for (DaySelectionListener listener : new ArrayList<DaySelectionListener>(listeners))
		{
			listener.highlightSelectedPeriod();
		}
	}

	@Override
	public void setNavigationSource(NavigationSource source)
	{
		navigationSource = source;
	}

	/**
	 * A back press takes the user back to the dashboard.
	 */
	@Override
	public void navigate(NavigationSource source, Object object, MainActivity activity)
	{
		if (source == NavigationSource.BACK_PRESSED)
		{
			activity.showDashboard();
		}
	}

	/**
	 * Adds a listener of period changes and updates (once).
	 */
	@Override
	public void register(DaySelectionListener listener)
	{
		if (!listeners.contains(listener))
		{
			listeners.add(listener);
		}
	}

	@Override
	public WeatherArticle getCachedArticle()
	{
		return cachedArticle;
	}

	@Override
	public void setCachedArticle(WeatherArticle article)
	{
		cachedArticle = article;
	}

	@Override
	public WeatherArticle getCachedNews()
	{
		return cachedNews;
	}

	@Override
	public void setCachedNews(WeatherArticle news)
	{
		cachedNews = news;
	}
}
