/*
 * Shows a weather article as four text sections, each with an optional image, and keeps the text
 * size in step with a stored preference. onCreateView posts a form request to articleUrl through
 * Ion. A good result goes to showArticle, which caches it in the settings service before drawing
 * it. On an error or an empty result, the cached article is shown if there is one, and otherwise
 * the Firestore document is fetched. The activity's indeterminate progress indicator is turned on
 * when the view is built and turned off once an article is drawn or the request fails.
 */
package app.article;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.apps.articles.ImageActivity;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.seltevex.MeteoMaroc;
import com.seltevex.suisseweather.R;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import core.ServiceLocator;

import core.AdsSettingsService;
import core.AdsSettingsActivity;

import model.WeatherArticle;

public class ArticleFragment extends Fragment implements SharedPreferences.OnSharedPreferenceChangeListener {

	private AdView adView;
	/**
	 * Text views for the four sections. onCreateView assigns them, and both showArticle and the
	 * font-size listener use them, so onCreateView must run before either.
	 */
	private TextView text1View;
	private TextView text2View;
	private TextView text3View;
	private TextView text4View;

	/**
	 * These are fields rather than locals, so each click listener reads the URL when it is tapped.
	 * A URL set by a later showArticle call is picked up by the listener that is already attached.
	 */
	private String image1Url;
	private String image2Url;
	private String image3Url;
	private String image4Url;

	/**
	 * Last fallback, used when the request fails and nothing is cached. It runs only when
	 * Firestore is enabled and isConfigured(API_ID, "-1") holds. A failed task only logs a
	 * warning, and no article is drawn.
	 */
	private void fetchArticle() {
		final AdsSettingsService settings = (AdsSettingsService) ServiceLocator
				.getService(AdsSettingsActivity.class.getName());
		if (settings.isFirestoreEnabled() && settings.isConfigured(AdsSettingsActivity.API_ID, "-1")) {
			FirebaseFirestore.getInstance().collection(AdsSettingsActivity.API_ID).document("WEATHER_SWITRZERLAND_FR")
					.get()
					.addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
					@Override
					public void onComplete(Task<DocumentSnapshot> task) {
						if (task.isSuccessful()) {

							DocumentSnapshot result = task.getResult();
							// A document with no data yields null here, and nothing is shown.
							if (result.getData() != null) {
								// The document's "data" field holds a JSON string, which Gson
								// parses into a WeatherArticle.
								String data = (String) result.getData().get("data");
								WeatherArticle weatherArticle = (new Gson()).fromJson(data, WeatherArticle.class);
								showArticle(weatherArticle);
							}

						} else {
							Log.w("", "Error getting documents.", task.getException());
						}
					}
				});
		}
	}

	/**
	 * Each item from getItems() is a JSON object with keys text1 to text4 and image1 to image4.
	 * Every item rewrites the same four text and image views, so the last item is what stays on
	 * screen. With no items the views keep their layout content. The cache is updated even when
	 * the fragment is detached and nothing is drawn.
	 */
	private void showArticle(WeatherArticle articleObtained) {
		final AdsSettingsService settings = (AdsSettingsService) ServiceLocator
				.getService(AdsSettingsActivity.class.getName());
		settings.setCachedArticle(articleObtained);
		Activity context = getActivity();
		if (context != null) {
			// Image views are found through the activity's view hierarchy, while the text views
			// come from the fields set in onCreateView.
			final ImageView image1View = (ImageView) context.findViewById(R.id.image1);
			final ImageView image2View = (ImageView) context.findViewById(R.id.image2);
			final ImageView image3View = (ImageView) context.findViewById(R.id.image3);
			final ImageView image4View = (ImageView) context.findViewById(R.id.image4);

			for (int i = 0; i < articleObtained.getItems().size(); i++) {
				JsonObject node = articleObtained.getItems().get(i).getAsJsonObject();
				// Html.fromHtml turns the section's markup into styled text.
				text1View.setText(Html.fromHtml(node.get("text1").getAsString()));
				// An empty image string hides the view with GONE, so it takes no space. Otherwise
				// Ion loads the URL into the view in the background, and a tap opens ImageActivity
				// with that URL and an empty caption.
				if (node.get("image1").getAsString() != null && !"".equals(node.get("image1").getAsString())) {
					image1View.setVisibility(View.VISIBLE);
					image1Url = node.get("image1").getAsString();
					Ion.with(MeteoMaroc.getAppContext()).load(image1Url).intoImageView(image1View);
					image1View.setOnClickListener(new View.OnClickListener() {
						public void onClick(View view) {
							Intent intent = new Intent(getActivity(), ImageActivity.class);
							intent.putExtra("ARTICLE_IMAGE", image1Url);
							intent.putExtra("ARTICLE_IMAGE_TEXT", "");
							startActivity(intent);
						}
					});
				} else {
					image1View.setVisibility(View.GONE);
				}

				// Sections two to four repeat the same text and image handling with their own keys
				// and views.
				text2View.setText(Html.fromHtml(node.get("text2").getAsString()));
				if (node.get("image2").getAsString() != null && !"".equals(node.get("image2").getAsString())) {
					image2View.setVisibility(View.VISIBLE);
					image2Url = node.get("image2").getAsString();
					Ion.with(MeteoMaroc.getAppContext()).load(image2Url).intoImageView(image2View);
					image2View.setOnClickListener(new View.OnClickListener() {
						public void onClick(View view) {
							Intent intent = new Intent(getActivity(), ImageActivity.class);
							intent.putExtra("ARTICLE_IMAGE", image2Url);
							intent.putExtra("ARTICLE_IMAGE_TEXT", "");
							startActivity(intent);
						}
					});
				} else {
					image2View.setVisibility(View.GONE);
				}

				text3View.setText(Html.fromHtml(node.get("text3").getAsString()));
				if (node.get("image3").getAsString() != null && !"".equals(node.get("image3").getAsString())) {
					image3View.setVisibility(View.VISIBLE);
					image3Url = node.get("image3").getAsString();
					Ion.with(MeteoMaroc.getAppContext()).load(image3Url).intoImageView(image3View);
					image3View.setOnClickListener(new View.OnClickListener() {
						public void onClick(View view) {
							Intent intent = new Intent(getActivity(), ImageActivity.class);
							intent.putExtra("ARTICLE_IMAGE", image3Url);
							intent.putExtra("ARTICLE_IMAGE_TEXT", "");
							startActivity(intent);
						}
					});
				} else {
					image3View.setVisibility(View.GONE);
				}

				text4View.setText(Html.fromHtml(node.get("text4").getAsString()));
				if (node.get("image4").getAsString() != null && !"".equals(node.get("image4").getAsString())) {
					image4View.setVisibility(View.VISIBLE);
					image4Url = node.get("image4").getAsString();
					Ion.with(MeteoMaroc.getAppContext()).load(image4Url).intoImageView(image4View);
					image4View.setOnClickListener(new View.OnClickListener() {
						public void onClick(View view) {
							Intent intent = new Intent(getActivity(), ImageActivity.class);
							intent.putExtra("ARTICLE_IMAGE", image4Url);
							intent.putExtra("ARTICLE_IMAGE_TEXT", "");
							startActivity(intent);
						}
					});
				} else {
					image4View.setVisibility(View.GONE);
				}

			}
			// The indicator is turned off after the loop, so an empty article ends it too.
			if (getActivity() != null) {
				getActivity().setProgressBarIndeterminateVisibility(false);
			}
		}
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences pref, String str) {
		// Only the font-size key is handled. The stored int is applied in sp to all four text
		// views, and 16 is used when no value is stored.
		if (str.equals("mobilesoftarticlefontsize")) {
			int fontSize = pref.getInt("mobilesoftarticlefontsize", 16);
			text1View.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) fontSize);
			text2View.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) fontSize);
			text3View.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) fontSize);
			text4View.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) fontSize);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.technical_maps_layout, container, false);
		// Registers this fragment on the default preferences, so a font-size change made elsewhere
		// resizes the text while the fragment exists.
		PreferenceManager.getDefaultSharedPreferences(getActivity()).registerOnSharedPreferenceChangeListener(this);
		// showArticle or the request's error path turns this indicator off again.
		getActivity().setProgressBarIndeterminateVisibility(true);

		adView = (AdView) view.findViewById(R.id.adarticle);
		final AdsSettingsService settings = (AdsSettingsService) ServiceLocator
				.getService(AdsSettingsActivity.class.getName());
		// With ads disabled the banner is hidden and no ad request is made.
		if (settings.isAdsEnabled() == false) {
			adView.setVisibility(View.GONE);
		} else {
			adView.loadAd(settings.buildAdRequest());
		}

		final ImageView image1View = (ImageView) view.findViewById(R.id.image1);
		text1View = (TextView) view.findViewById(R.id.text1);
		final ImageView image2View = (ImageView) view.findViewById(R.id.image2);
		text2View = (TextView) view.findViewById(R.id.text2);
		final ImageView image3View = (ImageView) view.findViewById(R.id.image3);
		text3View = (TextView) view.findViewById(R.id.text3);
		final ImageView image4View = (ImageView) view.findViewById(R.id.image4);
		text4View = (TextView) view.findViewById(R.id.text4);
		// Calls the listener directly so the stored size applies at once; this needs the text view
		// fields assigned above.
		onSharedPreferenceChanged(PreferenceManager.getDefaultSharedPreferences(getActivity()), "mobilesoftarticlefontsize");
		Map<String, List<String>> parameters = settings.getRequestParameters();
		// put replaces any existing "id" and "api" entries in the map that getRequestParameters
		// returns.
		parameters.put("id", Arrays.asList("WEATHER_SWITRZERLAND_FR"));
		parameters.put("api", Arrays.asList(AdsSettingsActivity.API_ID));
		// Sends the parameters as a form body, and Ion parses the JSON reply into a
		// WeatherArticle. The timeout is 2 * 6000 = 12000 ms.
		Ion.with(MeteoMaroc.getAppContext()).load("POST",
				((AdsSettingsActivity) settings).articleUrl)
				.setTimeout(2 * 6000)
				.setBodyParameters(parameters)
				.as(WeatherArticle.class)
				.setCallback(new FutureCallback<WeatherArticle>() {
			@Override
			public void onCompleted(Exception e, WeatherArticle result) {
				// callback, e will be null if no errors occurred
				if (e != null || result == null) {
					// Fall back to the cached article or to Firestore
					if (settings.getCachedArticle() == null) {
						fetchArticle();
					} else {
						showArticle(settings.getCachedArticle());
					}
					// The indicator is cleared here even while the Firestore fetch is still
					// pending.
					if (getActivity() != null) {
						getActivity().setProgressBarIndeterminateVisibility(false);
					}
					return;
				}

				// showArticle caches this result, so a later failed request can fall back to it.
				showArticle(result);

			}
		});
		return view;
	}
}
