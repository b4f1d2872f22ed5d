/*
 * Shows a slider of up to three weather news items on the home tile. onCreateView calls
 * fetchWeather with the configured server list. A cached article in the settings service is shown
 * directly; otherwise loadWeather tries the servers in order, where the name "fst" means a
 * Firestore document read instead of an HTTP POST. A Firestore result goes through parseDocument,
 * which caches the article and builds the slides; an HTTP result goes through showWeatherItems,
 * which builds the same slides. Tapping a slide, or the end of the click animation, leads toward
 * the local news fragment.
 */
package app.weather.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.apps.mainpage.BaseFragment;
import com.daimajia.slider.library.SliderLayout;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.seltevex.MainActivity;
import com.seltevex.MeteoMaroc;
import com.seltevex.suisseweather.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import core.AdsSettingsActivity;
import core.AdsSettingsService;
import core.NavigationSource;
import model.WeatherArticle;
import news.MediaType;
import news.NewsField;
import news.NewsItem;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import core.ServiceLocator;

public class WeatherNewsFragment extends BaseFragment implements BaseSliderView.OnSliderClickListener
{
	/**
	 * Receives one TextSliderView per shown item; automatic cycling is stopped in onStop.
	 */
	private SliderLayout sliderLayout;

	private View rootView;
	
	int position = 0;

	/**
	 * Each parsed item is appended here in parse order; nothing in this class clears the list.
	 */
	private List<NewsItem> items = new ArrayList<NewsItem>();

	/**
	 * Tries url first, with altUrl and altUrl2 as fallbacks. A url of "fst" reads from Firestore
	 * when it is enabled and falls back to a POST to altUrl. Any other url gets a POST to that
	 * host's api/indexstore.php with a 12 second timeout, the request parameters as the form body,
	 * and the reply decoded as a WeatherArticle.
	 */
	private void loadWeather(
			Map<String, List<String>> postParameters,
			String url,
			String altUrl, String altUrl2)
	{
		final AdsSettingsService s = (AdsSettingsService) ServiceLocator.getService(AdsSettingsActivity.class.getName());
		if ("fst".equals(url))
		{
			if (s.isFirestoreEnabled())
			{
				FirebaseFirestore db = FirebaseFirestore.getInstance();
				String table = AdsSettingsActivity.PRIMARY_COLLECTION;

				db.collection(table)
				.document("WEATHER_SWITRZERLAND_FR")
				.get()
				.addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>()
				{
					@Override
					public void onComplete(Task<DocumentSnapshot> task) {
						// A successful read with a non-null data map goes to parseDocument, which
						// also builds the slides; a document with no data shows nothing and tries
						// no fallback.
						if (task.isSuccessful()) {
							DocumentSnapshot document = task.getResult();
							if (document.getData() != null) {
								String data = parseDocument(document);
								Log.d("Firestore", document.getId() + " Firestore=> " + data);
							}
						} else {
							// When the Firestore read fails, the same POST is sent to altUrl
							// instead.
							Ion.with(MeteoMaroc.getAppContext()).load("POST",
					 				    "http://" + altUrl + "/api/indexstore.php").setTimeout(12000).setBodyParameters(postParameters).
								        as(WeatherArticle.class).setCallback(new FutureCallback<WeatherArticle>()
										        {
										            @Override
										            public void onCompleted(Exception e, WeatherArticle article)
										            {
										                // A request error moves on to altUrl2 with both
										                // fallbacks emptied, so no further named server
										                // follows it; a null article ends the chain.
										                if (e != null)
										                {
										                	if (!"".equals(altUrl2))
										                		loadWeather(postParameters, altUrl2, "", "");
										                	return;
										                }
										                
										                if (article == null)
										                	return;

	 									                showWeatherItems (article);    
										            }
										        });
						}
					}
				});
			}
			else
			{
				// With Firestore off, "fst" is dropped and the remaining servers are tried in
				// order: ("fst", "a", "b") becomes ("a", "b", "").
				loadWeather(postParameters, altUrl, altUrl2, "");
			}
		}
		else
		{
			Ion.with(MeteoMaroc.getAppContext()).load("POST",
	     			    "http://" + url + "/api/indexstore.php").setTimeout(12000).setBodyParameters(postParameters).
	 		        as(WeatherArticle.class).setCallback(new FutureCallback<WeatherArticle>()
			        {
			            @Override
			            public void onCompleted(Exception e, WeatherArticle article)
			            {
			                // the first server failed: fall back to Firestore or to the second server
			                if (e != null || article == null)
			                {
			                	// When the fallback is Firestore, only the document read is tried,
			                	// and a failure there is only logged; with Firestore disabled,
			                	// nothing further happens.
			                	if ("fst".equals(altUrl))
			                	{
			            			if (s.isFirestoreEnabled())
			            			{
			            				FirebaseFirestore db = FirebaseFirestore.getInstance();
			            				String table = AdsSettingsActivity.PRIMARY_COLLECTION;
			            				if ("EUROPE".equals("LOCAL"))
			            				{
			            					table = AdsSettingsActivity.SECONDARY_COLLECTION;
			            				}
			            				else if ("EUROPE".equals("LOCAL"))
			            				{
			            					table = AdsSettingsActivity.TERTIARY_COLLECTION;
			            				}

			            				// Reads the same document id as the primary Firestore
			            				// path, from the collection chosen above, and handles the
			            				// result the same way.
			            				db.collection(table)
			            				.document("WEATHER_SWITRZERLAND_FR")
			            				.get()
			            				.addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>()
			            				{
			            					@Override
			            					public void onComplete(Task<DocumentSnapshot> task) 
			            					{
			            						if (task.isSuccessful()) 
			            						{
			            							DocumentSnapshot document = task.getResult();
					            					if (document.getData() != null) 
					            					{
					            						String data = parseDocument(document);
						            					Log.d("Firestore", document.getId() + " Firestore=> " + data);
					            					}
					            				} 
				            					else
				            					{
				            						Log.w("", "Error getting documents.", task.getException());
				            					}							
			            					}
			            				});
			            			}

			                		return;
			                	}
			                	
						 		// Any other fallback gets the same POST, and its own error hands
						 		// over to altUrl2.
						 		Ion.with(MeteoMaroc.getAppContext()).load("POST",
						 				    "http://" + altUrl + "/api/indexstore.php").setTimeout(12000).setBodyParameters(postParameters).
							        as(WeatherArticle.class).setCallback(new FutureCallback<WeatherArticle>()
									        {
									            @Override
									            public void onCompleted(Exception e, WeatherArticle article)
									            {
									                if (e != null)
									                {
									                	if (!"".equals(altUrl2))
									                		loadWeather(postParameters, altUrl2, "", "");
									                	return;
									                }
									                
									                if (article == null)
									                	return;

 									                showWeatherItems (article);    
									            }
									        });

			                	return;
			                }

			                // The first server answered with an article, so the slides are built
			                // from it.
			                showWeatherItems (article);
			            }
			        });
		};
	}

	/**
	 * Adds the document id, the primary collection name and the category to the settings' request
	 * parameters, then prefers the cached article. Without a cache, a null or empty server list
	 * loads nothing. A list such as ["a"] becomes loadWeather(params, "a", "", ""), and entries
	 * past the third are ignored.
	 */
	private void fetchWeather(List<String> servers)
	{
		
		AdsSettingsService s = (AdsSettingsService) ServiceLocator.getService(AdsSettingsActivity.class.getName());
		
		Map<String, List<String>> params = s.getRequestParameters();
		String api = AdsSettingsActivity.PRIMARY_COLLECTION;

		params.put("id", Arrays.asList("WEATHER_SWITRZERLAND_FR"));
		params.put("api", Arrays.asList(api));
		params.put("category", Arrays.asList("LOCAL"));
		if (s.getCachedNews() != null)
		{
			// A cached article skips the network; in this class only parseDocument stores one,
			// after a Firestore read.
			showWeatherItems(s.getCachedNews());
		}
		else
		{	
	 		if (servers == null)
	 			return;
			
	 		if (servers.size() < 1)
	 			return;

	 		String server0 = servers.get(0);
	 		String server1 = servers.size() >= 2 ? servers.get(1) : "";
	 		String server2 = servers.size() >= 3 ? servers.get(2) : "";
			
			loadWeather (params, server0, server1, server2);
		}
	}
	
	/**
	 * Reads the document's "data" field, which must hold a string, as JSON and decodes it with
	 * Gson into a WeatherArticle. It stores that article as the cached one, then builds up to
	 * three items and slides the same way showWeatherItems does. It returns the raw JSON string
	 * for logging.
	 */
	private String parseDocument(DocumentSnapshot doc)
	{
		String data = (String) doc.getData().get("data");
        Gson gson = new Gson();
        WeatherArticle r = gson.fromJson(data, WeatherArticle.class);
        
        AdsSettingsService s = (AdsSettingsService) ServiceLocator.getService(AdsSettingsActivity.class.getName());
        s.setCachedNews(r);
        
        // Caps the count at three; an article with two items yields two slides.
        for (int j=0; j<3 && j<r.getItems().size(); j++)
        {
            JsonObject e = r.getItems().get(j).getAsJsonObject();
            NewsItem item = new NewsItem();

	        item.setTitle(e.get("title").getAsString());
	        if (e.get("type").getAsString().equals("IMAGE"))
		        item.setMediaType(MediaType.IMAGE);
	        else
		        item.setMediaType(MediaType.VIDEO);
                    
	        if (e.get("field").getAsString().equals("ALERT"))
		        item.setField(NewsField.ALERT);
	        else
	        if (e.get("field").getAsString().equals("DISASTER"))
	            item.setField(NewsField.DISASTER);
	        else
	        if (e.get("field").getAsString().equals("NEWS"))
		            item.setField(NewsField.NEWS);
	        else
	            item.setField(NewsField.FORECAST);
	        
	        item.setSmallImage(e.get("smallimage").getAsString());
	        item.setImageText(e.get("imagetext").getAsString());
	        item.setImage(e.get("image").getAsString());
	        item.setShortText(e.get("shorttext").getAsString());
	        item.setDate(e.get("date").getAsString());
	        item.setSource(e.get("source").getAsString());
	        item.setId(e.get("id").getAsInt());
	        item.setCountry(e.get("country").getAsString());
	        item.setComments(e.get("comments").getAsInt());
	        item.setLikes(e.get("likes").getAsInt());
	        item.setSubcategory(e.get("subcategory").getAsString());
	        item.setSecondaryImages(e.get("secondaryimages").getAsString().split(";"));

	        items.add(item);
	        
	    	// Slide taps come back to this fragment through onSliderClick.
	    	BaseSliderView.OnSliderClickListener listener = this;
	    	TextSliderView textSliderView = null;
	    	textSliderView = new TextSliderView(MeteoMaroc.getAppContext());
	        
	        textSliderView
	                .description(item.getDescription())
	                .image(item.getImageUrl())
	                .setOnSliderClickListener(listener)
	                .setScaleType(BaseSliderView.ScaleType.Fit)
	        ;

	        textSliderView.bundle(new Bundle());
	        textSliderView.getBundle().putString("extra", item.getDescription());

	        sliderLayout.addSlider(textSliderView);
        }
        
        
        return data;
	}
	
	/**
	 * Turns the first three items of the article, or fewer if it has fewer, into NewsItem objects
	 * and slides. Each item is a JSON object whose listed keys must all be present, since
	 * JsonObject.get returns null for a missing member and the getAs call would then fail.
	 */
	private void showWeatherItems(WeatherArticle r)
	{
        for (int j=0; j<3 && j<r.getItems().size(); j++)
        {
            JsonObject e = r.getItems().get(j).getAsJsonObject();
            NewsItem item = new NewsItem();

	        item.setTitle(e.get("title").getAsString());
	        // Any type other than "IMAGE" counts as video.
	        if (e.get("type").getAsString().equals("IMAGE"))
		        item.setMediaType(MediaType.IMAGE);
	        else
		        item.setMediaType(MediaType.VIDEO);
                    
	        // Any field other than ALERT, DISASTER or NEWS falls back to FORECAST.
	        if (e.get("field").getAsString().equals("ALERT"))
		        item.setField(NewsField.ALERT);
	        else
	        if (e.get("field").getAsString().equals("DISASTER"))
	            item.setField(NewsField.DISASTER);
	        else
	        if (e.get("field").getAsString().equals("NEWS"))
		            item.setField(NewsField.NEWS);
	        else
	            item.setField(NewsField.FORECAST);
	        
	        item.setSmallImage(e.get("smallimage").getAsString());
	        item.setImageText(e.get("imagetext").getAsString());
	        item.setImage(e.get("image").getAsString());
	        item.setShortText(e.get("shorttext").getAsString());
	        item.setDate(e.get("date").getAsString());
	        item.setSource(e.get("source").getAsString());
	        item.setId(e.get("id").getAsInt());
	        item.setCountry(e.get("country").getAsString());
	        item.setComments(e.get("comments").getAsInt());
	        item.setLikes(e.get("likes").getAsInt());
	        item.setSubcategory(e.get("subcategory").getAsString());
	        // Secondary images arrive as one string split on semicolons: "a.jpg;b.jpg" gives two
	        // entries.
	        item.setSecondaryImages(e.get("secondaryimages").getAsString().split(";"));

	        items.add(item);
	        
	    	BaseSliderView.OnSliderClickListener listener = this;	    	

	    	// Each slide shows the item's description as its text, stores the same description
	    	// under the "extra" key of its bundle, shows the item's image scaled to fit, and
	    	// reports taps to this fragment.
	    	TextSliderView textSliderView = new TextSliderView(MeteoMaroc.getAppContext());
	        
	        textSliderView
	                .description(item.getDescription())
	                .image(item.getImageUrl())
	                .setOnSliderClickListener(listener)
	                .setScaleType(BaseSliderView.ScaleType.Fit)
	        ;

	        textSliderView.bundle(new Bundle());
	        textSliderView.getBundle().putString("extra", item.getDescription());

	        sliderLayout.addSlider(textSliderView);
        }
	}
	
    @Override
    public void onStop()
    {
        super.onStop();

        // Stops the slider's automatic cycling while the fragment is stopped.
        sliderLayout.stopAutoCycle();
    }

   @Override
    public void onSliderClick(final BaseSliderView slider)
   {
        // A slide tap is handed to the base class click handling, with the root view as the
        // clicked view.
        super.onClick (rootView);
    }

	@Override
	public void onAnimationEnd(Animation animation) 
	{	        
	     // Sets the map-mode selection as the navigation source, then shows the fragment titled
	     // with the local news drawer string.
	     AdsSettingsService s = (AdsSettingsService) ServiceLocator.getService(AdsSettingsActivity.class.getName());
	     
	     s.setNavigationSource(NavigationSource.MAP_MODE_SELECTION);
	     MainActivity a = s.getMainActivity();
	     a.showFragmentForTitle(a.getString(R.string.drawer_news_local_title), null);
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
        rootView = inflater.inflate(R.layout.fragmenttilearticles, container, false);
                
        sliderLayout = (SliderLayout) rootView.findViewById(R.id.slider);

        new ArrayList<NewsItem>();
        

        AdsSettingsService s = (AdsSettingsService) ServiceLocator.getService(AdsSettingsActivity.class.getName());
        
 		// Fetching starts as soon as the view exists, using the server list from the settings
 		// service.
 		fetchWeather(s.getServers());

        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override
    public void onResume()
    {
       super.onResume();
    }

	@Override
	public String getTitle() 
	{
		return "";
	}
}
