package core;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.seltevex.MainActivity;

import java.util.List;
import java.util.Map;

import data.AdUnit;
import model.WeatherArticle;

/**
 * The app's settings and session state: the remote configuration, the chosen city, the forecast
 * update's alert and sun times, the period chosen per day and the listeners told of changes.
 */
public interface AdsSettingsService
{
	// Remote configuration

	List<String> getServers();

	boolean isAdsEnabled();

	boolean isAdsSettingsEnabled();

	boolean isFirestoreEnabled();

	boolean isInterMapsEnabled();

	boolean isAlertsEnabled();

	boolean isGoogleSearchEnabled();

	boolean isMapExpanded();

	String getInterMapsUrl();

	String getSubtitle();

	/**
	 * "south;west;north;east" of the map area.
	 */
	String getMapBounds();

	AdUnit getArticleAdUnit();

	/**
	 * Whether a value is set: neither empty nor equal to the value meaning unset.
	 */
	boolean isConfigured(String value, String unset);

	boolean isSubscribed();

	AdRequest buildAdRequest();

	/**
	 * A new, empty, mutable map of request parameters.
	 */
	Map<String, List<String>> getRequestParameters();

	// Chosen city

	String getCityId();

	void setCityId(String cityId);

	String getDisplayedCity();

	void setDisplayedCity(String displayedCity);

	// Forecast update

	int getAlertLevel();

	String getAlertTitle();

	String getAlertDescription();

	void setAlert(int level, String title, String description);

	int getSunrise();

	void setSunrise(int sunrise);

	int getSunset();

	void setSunset(int sunset);

	int getTimezoneOffset();

	void setTimezoneOffset(int timezoneOffset);

	void setLastUpdateTime(long time);

	// Session

	int getDefaultHour();

	String getLanguage();

	MainActivity getMainActivity();

	void setMainActivity(MainActivity mainActivity);

	void setContext(Context context);

	void setPopupShowing(boolean showing);

	void setSelectedDay(ForecastDay day);

	DayPeriod getPeriodFor(ForecastDay day);

	void setPeriod(ForecastDay day, DayPeriod period);

	void setNavigationSource(NavigationSource source);

	void navigate(NavigationSource source, Object object, MainActivity activity);

	void register(DaySelectionListener listener);

	WeatherArticle getCachedArticle();

	void setCachedArticle(WeatherArticle article);

	WeatherArticle getCachedNews();

	void setCachedNews(WeatherArticle news);
}
