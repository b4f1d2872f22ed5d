/*
 * Hosts a navigation drawer, a toolbar and one content frame whose fragment is swapped by drawer
 * items, toolbar items, search, back presses, the launch intent's action and refresh callbacks.
 * The field currentTitle records which screen is showing, using the drawer title string resources,
 * and it is the shared state that decides toolbar item visibility, back-press behaviour and what
 * onRefresh reloads. onCreate must run first: it fetches the AdsSettingsService from
 * ServiceLocator and hands it this activity, sets fragmentManager, chooses the first screen from
 * the intent action, and starts a background forecast update that reports through messageHandler.
 * Toolbar items can be toggled only after onCreateOptionsMenu has stored optionsMenu; before that
 * the visibility setters do nothing.
 */
package com.seltevex;

import alerts.AlertFragment;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import app.article.ArticleFragment;

import app.cityselect.CitySelectionFragment;
import app.cityselect.WebViewSearchFragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.core.view.MenuItemCompat;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;

import com.apps.mainpage.DashboardFragment;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.seltevex.suisseweather.R;

import com.apps.mainpage.CityForecastFragment;
import content.NewsFragment;

import core.AdsSettingsActivity;
import core.AdsSettingsService;
import core.CityItem;
import core.DayPeriod;
import core.DaySelectionListener;
import core.ForecastDay;
import core.MapDataStore;
import core.NavigationSource;
import core.WeatherLocation;

import graphs.GraphsFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.forecast.MapFragment;

import app.settings.SuisseWeatherSettingsFragment;

import ui.AboutFragment;
import ui.FontNameSpan;
import ui.HeaderFragment;
import ui.InteractiveMapFragment;
import ui.TemporaryMessageFragment;

import uk.co.jasonfry.android.tools.ui.SwipeView;

import util.CustomTypefaceSpan;
import util.PeriodCalculator;
import core.ServiceLocator;

/**
 * Receives drawer item clicks through onNavigationItemSelected and SwipeView page changes through
 * onPageChanged, which turns the page index into the selected forecast day held by the settings
 * service.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, SwipeView.OnPageChangedListener, DaySelectionListener
{
	/**
	 * Created and shown in onCreate before the update task starts, so messageHandler always finds
	 * it set; messages 0 and 1 dismiss it and message 2 changes its text.
	 */
	protected ProgressDialog progressDialog;
	/**
	 * Kept so that onDestroy can cancel the forecast update if it is still running.
	 */
	AsyncTask<Void, Void, Void> backgroundTask;
	boolean initialized = false;	
	/**
	 * Assigned in onCreate only after the header click listeners are attached; they read it at
	 * click time, so it is set by then, while onNewIntent and reloadSearchFragment still check it
	 * for null.
	 */
	FragmentManager fragmentManager;
	/**
	 * The newest fragment from showTemporaryFragment; removeTemporaryFragment expects it to be
	 * non-null when called.
	 */
	Fragment currentFragment;
	/**
	 * Holds one of the drawer title strings and is compared with String.contains, so a title whose
	 * text contains another title's text matches both checks; the first matching branch wins in
	 * each method.
	 */
	private String currentTitle = "";
	List<Object> pendingItems = new ArrayList<Object>();
	/**
	 * regularTypeface and boldTypeface are loaded from assets in onCreate and exposed by the
	 * getters below; they are null until then.
	 */
	Typeface regularTypeface;
	Typeface boldTypeface;
	/**
	 * Loaded from the same bold font file as boldTypeface; used for the drawer header name and
	 * every drawer menu title.
	 */
	Typeface accentTypeface;
	String pendingUrl = "";
	/**
	 * Null until onCreateOptionsMenu runs; setAddWidgetVisible, setChangeTextSizeVisible and
	 * updateInterMapsItem do nothing while it is null.
	 */
	private Menu optionsMenu;
	/**
	 * The activity the text size dialog was opened for; the seek bar listener reads and writes
	 * preferences through it.
	 */
	private Activity dialogActivity;
	/**
	 * Counts back presses made while the dashboard is showing: the first shows a hint toast and
	 * the second leaves. It is reset only when back is pressed on another screen.
	 */
	private int backPressCount=0; 
	private GoogleAnalyticsTracker analytics;
	/**
	 * Shared settings and navigation service fetched from ServiceLocator; it is given this
	 * activity as context and as main activity, and it stores the selected day, navigation source,
	 * update time and popup state.
	 */
	private AdsSettingsService settings;


	/**
	 * Built with the no-argument Handler constructor on the thread creating the activity, so it
	 * runs on the main thread; the update task posts here so the toast and dialog are touched only
	 * from the UI thread. Codes: 0 is an error text, 1 a success text, 2 a progress text.
	 */
	final Handler messageHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 0:
				String errorMessage = (String) msg.obj;
				Toast.makeText(MainActivity.this, "Error: "+ errorMessage, Toast.LENGTH_LONG).show();
				if(progressDialog.isShowing())
				{
					progressDialog.dismiss();
				}
				break;
			case 1:				
				String successMessage = (String) msg.obj;		
				Date now = new Date();
				// A success is the only case that records the update time, stored as epoch
				// milliseconds from the current Date.
				settings.setLastUpdateTime(now.getTime());					
				Toast.makeText(MainActivity.this, successMessage, Toast.LENGTH_LONG).show();
				if(progressDialog.isShowing())
				{
					progressDialog.dismiss();
				}
				break;
			case 2:
				// Progress text is applied only while the dialog is up, so a progress message
				// arriving after a result changes nothing.
				if(progressDialog.isShowing())		
				{
					progressDialog.setMessage((String) msg.obj);
				}
				break;
			}

		}
	};

	/**
	 * Both codes clear the popup-showing flag in the settings service; any other code is ignored.
	 */
	final Handler dismissHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 0:
				settings.setPopupShowing(false);
				break;
			case 1:
				settings.setPopupShowing(false);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		// Window features must be requested before content is added, so this comes ahead of
		// setContentView below.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);  


		overridePendingTransition(R.anim.fadein, R.anim.fadeout);	
		if(getWindow() != null)
		{
			// FLAG_SECURE makes the window content excluded from screenshots and from display on
			// non-secure screens.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
					WindowManager.LayoutParams.FLAG_SECURE);
		}		

		// The service is looked up under the AdsSettingsActivity class name and cast to
		// AdsSettingsService; it gets its context before super.onCreate runs.
		settings = (AdsSettingsService) ServiceLocator.getService(AdsSettingsActivity.class.getName());

		settings.setContext(this);

		super.onCreate(savedInstanceState);
		// The ads SDK is initialised with an empty completion listener; the interstitial request
		// is scheduled separately at the end of onCreate.
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});

		// The tracker is started here, logs a start event and page view, and is registered in
		// ServiceLocator under "GoogleAnalyticsTracker" so other code can fetch the same instance;
		// onDestroy stops it.
		analytics = GoogleAnalyticsTracker.getInstance();
		analytics.start("UA-00000000-0", 20, this);
		analytics.trackEvent("MAinACtivit", "Started", "blbla", 3);
		analytics.trackPageView("/WEATHER_SWITRZERLAND_FR");
		ServiceLocator.registerService("GoogleAnalyticsTracker", analytics);
		setContentView(R.layout.activity_main);	

		boldTypeface = Typeface.createFromAsset(getAssets(), "RobotoB.ttf");
		regularTypeface = Typeface.createFromAsset(getAssets(), "RobotoR.ttf");
		accentTypeface = Typeface.createFromAsset(getAssets(), "RobotoB.ttf");
		// The toolbar title is the app name with a font span covering every character, so the
		// whole title is drawn in the bold asset font.
		SpannableString s = new SpannableString(getString(R.string.app_name));
		s.setSpan(new FontNameSpan(this,"RobotoB.ttf"), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle(s);
		// The subtitle is set only when the stored subtitle is non-empty; otherwise the toolbar
		// keeps no subtitle.
		if(!"".equals(settings.getSubtitle()))
		{
			getSupportActionBar().setSubtitle(settings.getSubtitle());
		}
		NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
		View header= navigationView.getHeaderView(0);

		final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		// The toggle ties the drawer to the toolbar's navigation button, and syncState makes the
		// button's icon match the drawer's current open or closed state.
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
				this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		drawer.setDrawerListener(toggle);
		toggle.syncState();
		navigationView.setNavigationItemSelectedListener(this);			
		// The header may be absent; when present, tapping either the header block or its access
		// text shows HeaderFragment in the content frame and closes the drawer.
		if(header != null)
		{
			final TextView gold = (TextView)header.findViewById(R.id.granted_gold_access);			
			final LinearLayout appheader = (LinearLayout) header.findViewById(R.id.appheadermain);
			SpannableString appname = new SpannableString(this.getResources().getString(R.string.app_name));
			// SPAN_EXCLUSIVE_INCLUSIVE makes text later inserted at the end of the name also take
			// the accent typeface.
			appname.setSpan(new CustomTypefaceSpan("", accentTypeface), 0, appname.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			TextView app = (TextView)header.findViewById(R.id.imageView);			
			app.setText(appname);
			appheader.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					Fragment fragment = null;
					fragment = new HeaderFragment();
					fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
					drawer.closeDrawer(Gravity.START);			

				}
			});
			gold.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					Fragment fragment = null;
					fragment = new HeaderFragment();
					fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
					drawer.closeDrawer(Gravity.START);
				}
			});

		}

		if(settings.isSubscribed())
		{
			if(header != null)
			{
				TextView copyright = (TextView) header.findViewById(R.id.copyrightdate);
				if(copyright != null)
				{

					String date = new SimpleDateFormat("yyyy").format(new Date());				
					copyright.setText("\u00a9 "+ date +" ");
				}
				LinearLayout layout = (LinearLayout) header.findViewById(R.id.appheadermain);
				layout.setBackgroundColor(this.getResources().getColor(R.color.colorPrimaryGold));
				TextView headertext = (TextView) header.findViewById(R.id.granted_gold_access);
				if(headertext != null)
				{
					headertext.setText(this.getResources().getText(R.string.subscribed_title));
				}
			}

			Drawable drawable;
			// From Lollipop on, getDrawable takes the theme; older releases use the
			// single-argument form, the same choice getDrawableCompat makes.
			if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
				drawable = MainActivity.this.getResources().getDrawable(R.color.colorPrimaryGold,MainActivity.this.getTheme() );
			} else {
				drawable = MainActivity.this.getResources().getDrawable(R.color.colorPrimaryGold);
			}

			getSupportActionBar().setBackgroundDrawable(drawable);
		}

		Menu menu = navigationView.getMenu();
		// ********************************* FONTS *********************************
		for (int i = 0; i < menu.size(); i++)
		{
			// Each top-level item and each item of its submenu gets the accent typeface span
			// first, then a text appearance span; the SpannableString copy of a styled title keeps
			// the earlier span, so both stay applied.
			MenuItem mi = menu.getItem(i);

			SubMenu subMenu = mi.getSubMenu();
			if (subMenu!=null && subMenu.size() > 0)
			{
				for (int j=0; j < subMenu.size(); j++)
				{
					MenuItem subMenuItem = subMenu.getItem(j);
					applyTypeface(subMenuItem, accentTypeface);
					applyTextAppearance(subMenuItem, R.style.style0);
				}
			}		
			applyTypeface(mi, accentTypeface);
			applyTextAppearance(mi, R.style.style0);		    
		}
		// The service receives this activity before any screen is chosen, ahead of the first
		// fragment transaction.
		settings.setMainActivity(this);
		fragmentManager = getSupportFragmentManager();
		// The launch intent's action selects the first screen: alerts, the detailed forecast for
		// the stored city, local news, or the dashboard for any other action, including none.
		// currentTitle is set to match so the toolbar items and onRefresh agree with what is
		// shown.
		if("OPEN_ALERT_FRAGMENT_ACTION".equals(getIntent().getAction()))
		{
			AlertFragment fragment = new AlertFragment();
			fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
			currentTitle = getString(R.string.drawer_alert_title);
		}
		else if("OPEN_DETAILED_FORECAST_FRAGMENT_ACTION".equals(getIntent().getAction()))
		{
			// The forecast screen is built from the stored displayed name and city id; the
			// CityItem only carries those two values into newInstance.
			CityItem city = new CityItem();			
			city.setDisplayedName(settings.getDisplayedCity());
			city.setCityName(settings.getCityId());
			CityForecastFragment fragment = CityForecastFragment.newInstance(city.getDisplayedName(), city.getCityName());
			fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
			currentTitle = getString(R.string.drawer_weather_forecast_text_title);
		}
		else if("OPEN_LOCAL_NEWS_FRAGMENT_ACTION".equals(getIntent().getAction()))
		{
			NewsFragment fragment = new NewsFragment("LOCAL");
			fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
			currentTitle = getString(R.string.drawer_news_local_title);
		}		
		else
		{
			Fragment fragment = new DashboardFragment();
			fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
			currentTitle =  getString(R.string.drawer_main_title);	
		}

		// The forecast update: messageHandler shows its progress and result, and onRefresh reloads
		// the dashboard, alert or city-forecast screen once it has succeeded.
		settings.register(this);
		// The dialog is shown before the task starts, so the first progress message always finds
		// it showing.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.update_progress));
		progressDialog.show();
		backgroundTask = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				// doInBackground runs off the main thread, so every outcome goes through
				// messageHandler. An exception produces message 0 with its text; String.valueOf
				// turns a null message into the word null.
				messageHandler.obtainMessage(2, getString(R.string.update_progress)).sendToTarget();
				try {
					((MapDataStore) ServiceLocator.getService(MapDataStore.class.getName())).update(settings);
					messageHandler.obtainMessage(1, getString(R.string.update_done)).sendToTarget();
				} catch (Exception e) {
					messageHandler.obtainMessage(0, String.valueOf(e.getMessage())).sendToTarget();
				}
				return null;
			}
		}.execute();

		// The Handler is bound to the main thread, so after 4000 ms the runnable already runs on
		// the UI thread and runOnUiThread executes its body at once.
		final Handler handler = new Handler();
		int delay = 4000;

		// Loads the interstitial ad after a short delay
		handler.postDelayed(new Runnable() {
			public void run() {
				runOnUiThread(new Runnable(){                  	 

					public void run(){		

						AdRequest adRequest = new AdRequest.Builder().build();

						// The loaded ad is kept in interstitialAd; a failed load sets it back to
						// null.
						InterstitialAd.load(MainActivity.this,"ca-app-pub-0000000000000000/0000000000", adRequest, new InterstitialAdLoadCallback() {

							@Override
							public void onAdLoaded(InterstitialAd ad) {
								interstitialAd = ad;
							}

							@Override
							public void onAdFailedToLoad(LoadAdError error) {
								interstitialAd = null;
							}
						});

					}

				});
			}
		}, delay);
	}

	/**
	 * Wraps the item's whole title in a CustomTypefaceSpan and sets it back as the title;
	 * SPAN_EXCLUSIVE_INCLUSIVE lets characters appended at the end inherit the typeface.
	 */
	private void applyTypeface(MenuItem item, Typeface typeFace)
	{
		boolean isValid = item != null;
		isValid &= item.getTitle() != null;
		if (isValid) {
			SpannableString title = new SpannableString(item.getTitle());
			CustomTypefaceSpan typefaceSpan = new CustomTypefaceSpan("", typeFace);
			title.setSpan(typefaceSpan, 0, title.length(),	Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			item.setTitle(title);
		}
	}

	/**
	 * The add-widget item is shown only while currentTitle contains the dashboard title, for
	 * example after showDashboard, and hidden on every other screen.
	 */
	private void updateMainTitleItem()
	{
		if (currentTitle.contains(getString(R.string.drawer_main_title)))
		{
			setAddWidgetVisible(true);
		}
		else
		{
			setAddWidgetVisible(false);
		}
	}

	/**
	 * The text size item is shown only on the detailed forecast and alert screens, the screens
	 * named in the text size branch; it is hidden elsewhere.
	 */
	private void updateTextSizeItem()
	{
		if(currentTitle.contains(getString(R.string.drawer_weather_forecast_text_title)) || currentTitle.contains(getString(R.string.drawer_alert_title)))
		{
			setChangeTextSizeVisible(true);
		}
		else
		{
			setChangeTextSizeVisible(false);
		}
	}

	/**
	 * Makes the interactive map item visible when the feature is enabled and its URL is non-empty;
	 * this method only ever sets it visible and never hides it.
	 */
	private void updateInterMapsItem()
	{
		// The single & evaluates both settings calls even when the first is false.
		if(settings.isInterMapsEnabled() & !"".equals(settings.getInterMapsUrl()))
		{
			if(optionsMenu != null)
			{
				optionsMenu.findItem(R.id.intermapsmenu).setVisible(true);
			}
		}		
	}

	/**
	 * Items with a title get a TextAppearanceSpan over the whole title. Items without a title are
	 * styled through their action view instead, where each of the two known text views is restyled
	 * only if the layout contains it.
	 */
	private void applyTextAppearance(MenuItem item, int resID)
	{
		if (item.getTitle() != null) {
			SpannableString title = new SpannableString(item.getTitle());
			TextAppearanceSpan typeFaceSpan = new TextAppearanceSpan(this,resID);
			title.setSpan(typeFaceSpan, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			item.setTitle(title);
		}
		else
		{
			TextView mapTextTitle = (TextView) item.getActionView().findViewById(R.id.mapTextTitle);
			if(mapTextTitle != null)
			{
				SpannableString title = new SpannableString(mapTextTitle.getText());
				TextAppearanceSpan typeFaceSpan = new TextAppearanceSpan(this,resID);
				title.setSpan(typeFaceSpan, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				mapTextTitle.setText(title);
			}
			TextView granted_gold_access = (TextView) item.getActionView().findViewById(R.id.granted_gold_access);
			if(granted_gold_access != null)
			{
				SpannableString title = new SpannableString(granted_gold_access.getText());
				TextAppearanceSpan typeFaceSpan = new TextAppearanceSpan(this,resID);
				title.setSpan(typeFaceSpan, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				granted_gold_access.setText(title);
			}
		}

	}

	/**
	 * The view id is not used; only the page index is stored, converted to a ForecastDay.
	 */
	@Override
	public void onPageChanged(int id, int day)
	{
		settings.setSelectedDay(toWeekday(day));
	}

	/**
	 * Maps page index 0 to DAY_ONE up to 6 to DAY_SEVEN, for example 2 to DAY_THREE; any other
	 * index, such as 7 or -1, gives null.
	 */
	private ForecastDay toWeekday(int day)
	{

		ForecastDay d = null;

		switch(day)
		{

		case 0:
			d = ForecastDay.DAY_ONE;
			break;
		case 1:
			d = ForecastDay.DAY_TWO;
			break;
		case 2:
			d = ForecastDay.DAY_THREE;
			break;
		case 3:
			d = ForecastDay.DAY_FOUR;
			break;
		case 4:
			d = ForecastDay.DAY_FIVE;
			break;
		case 5:
			d = ForecastDay.DAY_SIX;
			break;
		case 6:
			d = ForecastDay.DAY_SEVEN;
			break;
		default:
			d= null;
		}
		return d;
	}

	/**
	 * Looks the item up in the stored menu; before the menu exists the call is a no-op.
	 */
	private void setAddWidgetVisible(boolean visible)
	{
		if(optionsMenu != null)
		{
			optionsMenu.findItem(R.id.addwidgetmenu).setVisible(visible);
		}
	}

	/**
	 * Same pattern as setAddWidgetVisible, for the text size item.
	 */
	private void  setChangeTextSizeVisible(boolean visible)
	{
		if(optionsMenu != null)
		{
			optionsMenu.findItem(R.id.change_text_size).setVisible(visible);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {


	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * An open drawer is closed first and nothing else happens. Otherwise, off the dashboard the
	 * service navigates back; on the dashboard the first press shows a hint and the second calls
	 * super, which finishes the activity. Example: dashboard, press once for the toast with the
	 * count at 1, press again to leave.
	 */
	@Override
	public void onBackPressed() {

		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		if (drawer.isDrawerOpen(Gravity.START)) {
			drawer.closeDrawer(Gravity.START);
		} else {
			boolean mainAlreadyPressed = currentTitle.contains(getString(R.string.drawer_main_title));
			if(!mainAlreadyPressed)
			{				
				backPressCount =0;
				settings.navigate(NavigationSource.BACK_PRESSED, null,  this);				
			}
			else if(backPressCount == 0)
			{
				backPressCount++;
				Toast.makeText(this, getResources().getString(R.string.return_string), Toast.LENGTH_LONG).show();
			}
			else {				
				super.onBackPressed();
			}
		}
		// The toolbar items are refreshed on every path so they match currentTitle after any
		// navigation.
		updateMainTitleItem();
		updateTextSizeItem();
		updateInterMapsItem();
		System.gc();
	}

	/**
	 * Inflates the toolbar menu and stores it, which enables the visibility setters. The search
	 * view is configured from this component's searchable info, then the item visibilities are
	 * applied for the current screen.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.main, menu);
		optionsMenu = menu;
		MenuItem searchItem = menu.findItem(R.id.action_search);
		final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		ComponentName componentName = getComponentName();
		SearchableInfo searchableInfo = searchManager.getSearchableInfo(componentName);
		searchView.setSearchableInfo(searchableInfo);
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
		{
			public boolean onQueryTextSubmit(String arg0)
			{
				Fragment fragment = null;
				// Search submitted from the toolbar chooses its fragment from settings. The
				// drawer, onNewIntent and reloadSearchFragment choose it from the remote
				// "searchfunction" value instead. Either way the list is filtered by the typed text.
				if(settings.isGoogleSearchEnabled())
				{
					fragment = CitySelectionFragment.newInstance(arg0);
				}
				else
				{

					fragment = CitySelectionFragment.newInstance(arg0);
				}				
				fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
				// After a submit the field is emptied without submitting again, and focus is
				// dropped so the search view collapses its input state.
				searchView.setQuery("", false);
				searchView.setPressed(false);
				searchView.clearFocus();
				return true;
			}

			// Returning true marks text changes as handled by this listener, so typing alone
			// triggers no action.
			public boolean onQueryTextChange(String arg0) {

				return true;
			}
		});
		// Asks the search view to redraw after its configuration and listener are set.
		searchView.invalidate();

		updateMainTitleItem();
		updateTextSizeItem();

		updateInterMapsItem();

		return true;
	}

	/**
	 * Handles the three toolbar items this activity owns and passes any other id to super.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();
		if (id == R.id.addwidgetmenu) {
			// The widget screen is a separate activity started without a result.
			Intent addWidgetActivityIntent = new Intent(this, AddWidgetActivity.class);
			this.startActivity(addWidgetActivityIntent);
			return true;
		}
		if (id == R.id.intermapsmenu) {
			Fragment fragment = new InteractiveMapFragment();
			// The navigation source is recorded before the transaction so the service knows the
			// map came from a menu selection.
			settings.setNavigationSource(NavigationSource.MENU_SELECTION);
			fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
			currentTitle =  this.getString(R.string.drawer_weather_interactive_map_title);
			return true;
		}
		if (id == R.id.change_text_size) {
			showTextSizeDialog(this);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Each matched drawer id replaces the content fragment, records MENU_SELECTION
	 * (ALERT_MENU_SELECTION for alerts, none for About) and sets currentTitle. Unmatched ids
	 * change nothing but still close the drawer and refresh the toolbar items.
	 */
	@Override
	public boolean onNavigationItemSelected(MenuItem item) {

		int id = item.getItemId();
		Fragment fragment = null;		
		if (id == R.id.drawer_weather_forecast_map) {
			// This entry shows DashboardFragment while setting the forecast map title, so the
			// add-widget item follows that title rather than the dashboard title.
			fragment = new DashboardFragment();
			fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
			settings.setNavigationSource(NavigationSource.MENU_SELECTION);
			currentTitle = this.getString(R.string.drawer_weather_forecast_map_title);
		} else if (id == R.id.drawer_weather_forecast_text) {

			CityItem location = new CityItem();			
			location.setDisplayedName(settings.getDisplayedCity());
			location.setCityName(settings.getCityId());
			fragment = CityForecastFragment.newInstance(location.getDisplayedName(), location.getCityName());
			settings.setNavigationSource(NavigationSource.MENU_SELECTION);
			fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
			currentTitle = this.getString(R.string.drawer_weather_forecast_text_title);
		} else if (id == R.id.drawer_weather_interactive_map) {
			// The page view path appends the localized interactive map title to the fixed base
			// path.
			analytics.trackPageView("/WEATHER_SWITRZERLAND_FR/"+ getString(R.string.drawer_weather_interactive_map_title));
			fragment = new InteractiveMapFragment();
			settings.setNavigationSource(NavigationSource.MENU_SELECTION);
			fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
			currentTitle = this.getString(R.string.drawer_weather_interactive_map_title);
		}
		else if (id == R.id.drawer_graphs) {
			fragment = new GraphsFragment();
			settings.setNavigationSource(NavigationSource.MENU_SELECTION);
			fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
			currentTitle = this.getString(R.string.drawer_graphs_title);
		}
		else if (id == R.id.drawer_alert) {			

			if(settings.isAlertsEnabled())
			{
				fragment = new AlertFragment();
				fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
			}
			else
			{
				fragment = new AlertFragment();
				fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();				
			}
			settings.setNavigationSource(NavigationSource.ALERT_MENU_SELECTION);
			currentTitle = getString(R.string.drawer_alert_title);
		} else if (id == R.id.drawer_technical_map) {
			fragment = new ArticleFragment();
			settings.setNavigationSource(NavigationSource.MENU_SELECTION);
			fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
			currentTitle = this.getString(R.string.drawer_technical_map_title);
		} else if (id == R.id.drawer_news_local) {
			fragment = new NewsFragment("LOCAL");
			settings.setNavigationSource(NavigationSource.MENU_SELECTION);
			fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
			currentTitle = this.getString(R.string.drawer_news_local_title);
		}  else if (id == R.id.drawer_news_regional) {
			fragment = new NewsFragment("EUROPE");
			settings.setNavigationSource(NavigationSource.MENU_SELECTION);
			fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
			currentTitle = this.getString(R.string.drawer_news_regional_title);
		}  else if (id == R.id.drawer_news_world) {
			fragment = new NewsFragment("WORLD");
			settings.setNavigationSource(NavigationSource.MENU_SELECTION);
			fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
			currentTitle = this.getString(R.string.drawer_news_world_title);
		} else if (id == R.id.drawer_options_city) {
			// The remote config value "searchfunction" chooses the city search screen: "webview"
			// gives WebViewSearchFragment, while "google" or any other value gives
			// CitySelectionFragment with an empty filter.
			String function = FirebaseRemoteConfig.getInstance().getString("searchfunction");
			if("google".equals(function))
			{
				fragment = CitySelectionFragment.newInstance("");
			}
			else if("webview".equals(function))
			{
				fragment = new WebViewSearchFragment();
			}
			else
			{				
				fragment = CitySelectionFragment.newInstance("");
			}
			settings.setNavigationSource(NavigationSource.MENU_SELECTION);
			fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
			currentTitle = this.getString(R.string.drawer_options_city_title);
		} else if (id == R.id.drawer_options_general) {
			fragment = new SuisseWeatherSettingsFragment();
			settings.setNavigationSource(NavigationSource.MENU_SELECTION);
			fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
			currentTitle = this.getString(R.string.drawer_options_general_title);
		}  else if (id == R.id.drawer_about) {
			fragment = new AboutFragment();
			fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
			currentTitle = this.getString(R.string.drawer_about_title);
		}

		// Every selection, matched or not, closes the drawer and then refreshes the toolbar items
		// for the new currentTitle.
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);	

		drawer.closeDrawer(Gravity.START);
		updateMainTitleItem();
		updateTextSizeItem();

		updateInterMapsItem();

		return true;
	}

	@Override
	protected void onPostResume()
	{
		super.onPostResume();

	}

	/**
	 * Stops the tracker, cancels a still-running update with interruption, then System.exit ends
	 * the whole process once super.onDestroy has returned.
	 */
	@Override
	protected void onDestroy()
	{
		analytics.stop();
		if(backgroundTask != null)
		{
			backgroundTask.cancel(true);	
		}		
		super.onDestroy();
		System.exit(0);
	}

	/**
	 * Reloads only the dashboard, alert and detailed forecast screens; the latter two are rebuilt
	 * for the stored city through showFragmentForTitle, and any other screen is left as it is.
	 */
	@Override
	public void onRefresh()
	{
		if(currentTitle.contains(getString(R.string.drawer_main_title)))
		{
			showDashboard();
		}
		else if(currentTitle.contains(getString(R.string.drawer_alert_title)) || currentTitle.contains(getString(R.string.drawer_weather_forecast_text_title)))
		{
			CityItem location = new CityItem();
			location.setDisplayedName(settings.getDisplayedCity());
			location.setCityName(settings.getCityId());
			showFragmentForTitle(currentTitle, location);
		}
	}

	/**
	 * A search intent opens the search screen chosen by the remote "searchfunction" value; the
	 * WebViewSearchFragment branch does not use the query. Nothing happens if onCreate has not yet
	 * set fragmentManager.
	 */
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);

		if (Intent.ACTION_SEARCH.equals(intent.getAction()))
		{
			String query = intent.getStringExtra(SearchManager.QUERY);
			if(fragmentManager != null)
			{

				Fragment fragment = null;
				String function = FirebaseRemoteConfig.getInstance().getString("searchfunction");
				if("google".equals(function))
				{
					fragment = CitySelectionFragment.newInstance(query);
				}
				else if("webview".equals(function))
				{
					fragment = new WebViewSearchFragment();
				}
				else
				{
					fragment = CitySelectionFragment.newInstance(query);
				}
				fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();		

			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);	    

	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

	}

	@Override
	protected void onResume() {
		super.onResume();

	}	

	/**
	 * Builds a dialog with a 0 to 50 slider for the article font size stored under
	 * "mobilesoftarticlefontsize", defaulting to 16 when nothing is stored. Every slider change is
	 * written straight to the default preferences; OK only dismisses.
	 */
	public void showTextSizeDialog(Activity activity)
	{
		dialogActivity = activity;
		AlertDialog.Builder builder = new AlertDialog.Builder(dialogActivity);	  
		LayoutInflater inflater = (LayoutInflater) dialogActivity.getSystemService(LAYOUT_INFLATER_SERVICE);  
		// The layout is inflated with the activity's dialog container as parent when that view
		// exists.
		View layout = inflater.inflate(R.layout.textsize_activity_layout, (ViewGroup) dialogActivity.findViewById(R.id.layout_dialog));

		builder.setTitle(dialogActivity.getString(R.string.textsize_seekbar_title));  
		builder.setView(layout);  

		SeekBar seek = (SeekBar) layout.findViewById(R.id.seekBar1);
		// The slider opens at the stored size, the value it writes. The listener is attached only
		// afterwards, so opening the dialog writes nothing.
		seek.setProgress(PreferenceManager.getDefaultSharedPreferences(dialogActivity).getInt("mobilesoftarticlefontsize", 16));
		// Applying the maximum after the progress clamps any stored value above 50 down to 50 on
		// screen, and no write happens because the listener is attached only afterwards.
		seek.setMax(50);
		seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{	    		
				// A drag to 10 or below snaps back to 10, and 10 is written in place of the raw
				// value (the snap's own callback writes 10 too), so the last write is 10. Stored
				// values end up between 10 and 50.
				if(progress <=10)
				{
					seekBar.setProgress(10);
					progress = 10;
				}

				// commit writes synchronously on each change, so the stored size always matches
				// the slider's last position.
				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(dialogActivity);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt("mobilesoftarticlefontsize", progress);
				editor.commit();
			}	    	
			public void onStartTrackingTouch(SeekBar arg0)
			{

			}
			public void onStopTrackingTouch(SeekBar arg0)
			{

			}
		});
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {    
			public void onClick(DialogInterface dialog, int which) {		
				dialog.dismiss();
			}
		});

		AlertDialog dialog = builder.create();
		// builder.show builds and shows a dialog of its own; the OK button dismisses whichever
		// dialog it belongs to.
		builder.show();

	}

	/**
	 * Returns the regular Roboto typeface loaded in onCreate, or null if called earlier.
	 */
	public Typeface getRegularTypeface()
	{
		return regularTypeface;
	}

	/**
	 * Returns the bold Roboto typeface loaded in onCreate, or null if called earlier.
	 */
	public Typeface getBoldTypeface()
	{
		return boldTypeface;
	}

	/**
	 * The newest temporary fragment is tracked in currentFragment. The delayed task takes down
	 * the fragment it was posted for after 4000 ms, and clears currentFragment if it still holds it.
	 */
	public void showTemporaryFragment(String station, String title, WeatherLocation location)
	{

		FragmentManager fheroh = getSupportFragmentManager();

		// The new fragment is kept both in the final local, for the delayed removal, and in
		// currentFragment, for removeTemporaryFragment.
		final Fragment shown = currentFragment = new TemporaryMessageFragment(station, title, location);

		// add lays the message on top of the current content fragment instead of replacing it;
		// commitAllowingStateLoss lets the commit happen even after the activity's state has been
		// saved.
		fheroh.beginTransaction().add(R.id.content_frame, currentFragment,"trytyty" ).commitAllowingStateLoss();

		// Removes the temporary fragment again after four seconds
		Handler dismissHandler =  new Handler();
		dismissHandler.postDelayed(new Runnable() {
			@Override
			public void run() {

				getSupportFragmentManager().beginTransaction().remove(shown).commitAllowingStateLoss();	
				if(currentFragment == shown)
				currentFragment = null;
			}
		}, 4000);
	}

	/**
	 * Removes the tracked temporary fragment at once, calls its onDestroy directly and clears the
	 * field. The delayed task posted by showTemporaryFragment still runs later and leaves
	 * currentFragment alone, since it no longer holds that fragment.
	 */
	public void removeTemporaryFragment()
	{

		getSupportFragmentManager().beginTransaction().remove(currentFragment).commitAllowingStateLoss();	
		currentFragment.onDestroy();
		currentFragment = null;
	}

	/**
	 * The type of object depends on the title: a String for the forecast map, a CityItem for the
	 * detailed forecast, and it is not read otherwise; a mismatch throws ClassCastException.
	 * Titles are tested in a fixed order and the first match wins; an unmatched title leaves the
	 * content and currentTitle as they are.
	 */
	public void showFragmentForTitle(String title, Object object)
	{
		if(title.contains(this.getString(R.string.drawer_weather_forecast_map_title)))
		{

			Fragment fragment = MapFragment.newInstance((String)object);
			// Only the map branch commits with state loss allowed; the other branches use plain
			// commit, which throws if the activity state has already been saved.
			fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commitAllowingStateLoss();		
			currentTitle = getString(R.string.drawer_weather_forecast_map_title);
		}
		else if(title.contains(this.getString(R.string.drawer_weather_forecast_text_title)))
		{
			CityItem location= (CityItem)object;
			Fragment fragment = CityForecastFragment.newInstance(location.getDisplayedName(), location.getCityName());
			fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
			currentTitle = getString(R.string.drawer_weather_forecast_text_title);
		}
		else if(title.contains(this.getString(R.string.drawer_alert_title)))
		{

			if(settings.isAlertsEnabled())
			{				
				Fragment fragment = AlertFragment.newInstance("","");
				fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
				currentTitle = getString(R.string.drawer_alert_title);
			}
			else
			{
				Fragment fragment = AlertFragment.newInstance("","");
				fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
				currentTitle = getString(R.string.drawer_alert_title);
			}
			currentTitle = getString(R.string.drawer_alert_title);
		}
		else if(title.contains(this.getString(R.string.drawer_news_local_title)))
		{
			Fragment fragment = new NewsFragment("LOCAL");
			fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
			currentTitle = getString(R.string.drawer_news_local_title);
		}
		else if(title.contains(this.getString(R.string.drawer_technical_map_title)))
		{
			Fragment fragment = new ArticleFragment();
			fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
			currentTitle = getString(R.string.drawer_technical_map_title);
		}

		// The toolbar items are refreshed even when no branch matched.
		updateMainTitleItem();
		updateTextSizeItem();
		updateInterMapsItem();

	}

	/**
	 * Replaces the content with the dashboard, marks it as the current screen, applies the toolbar
	 * state for the current day period, then refreshes the toolbar items.
	 */
	public void showDashboard()
	{
		Fragment fragment = new DashboardFragment();
		fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
		currentTitle = getString(R.string.drawer_main_title);
		// The day period is computed from the current hour and the sunrise and sunset times.
		applyToolbarState(PeriodCalculator.currentPeriod(settings.getDefaultHour(), settings.getSunrise(), settings.getSunset(), settings.getTimezoneOffset()));
		updateMainTitleItem();
		updateTextSizeItem();
		updateInterMapsItem();
	}

	/**
	 * Rebuilds the city search screen with an empty filter, using the same remote "searchfunction"
	 * choice as the drawer; it does nothing before onCreate has set fragmentManager.
	 */
	public void reloadSearchFragment(){

		Fragment fragment = null;
		if(fragmentManager != null)
		{
			String function = FirebaseRemoteConfig.getInstance().getString("searchfunction");
			if("google".equals(function))
			{
				fragment = CitySelectionFragment.newInstance("");
			}
			else if("webview".equals(function))
			{
				fragment = new WebViewSearchFragment();
			}
			else
			{
				fragment = CitySelectionFragment.newInstance("");
			}
			fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();		
		}		
	}

	/**
	 * Loads a drawable with the activity theme from Lollipop on and without a theme on older
	 * releases.
	 */
	public Drawable getDrawableCompat(int id){
		Drawable drawable;
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
			drawable = getResources().getDrawable(id,	getTheme() );
		} else {
			drawable = getResources().getDrawable(id);
		}
		return drawable;
	}

	/**
	 * Set by the interstitial load callback in onCreate; null until a load succeeds and again
	 * after a failed load.
	 */
	private InterstitialAd interstitialAd;
	private boolean isLoadingAd = false;
	private int retryDelayMs = 1000;

	/**
	 * The period argument is not read. The home-as-up flag is switched off and then on again, so
	 * it always ends enabled.
	 */
	public void applyToolbarState(DayPeriod currentPeriod){

		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}
}
