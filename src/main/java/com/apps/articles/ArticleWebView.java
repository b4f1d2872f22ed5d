/*
 * Shows one article page in a WebView inside a secure window, with a medium-rectangle ad above it.
 * onCreate sets up the window and the ad, then builds a request URL from the ads settings
 * service's article URL, the article id from the intent, the stored user id and the device
 * language. It fetches that URL with Ion as a WeatherArticle. The callback turns each JSON item
 * into an Article, stores it and its comment and like counts in the activity's fields, and loads
 * the item's "html" value into the WebView as a URL. The progress spinner shown at start is hidden
 * when the request ends, on success or on failure.
 */
package com.apps.articles;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import core.ServiceLocator;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.seltevex.MeteoMaroc;
import com.seltevex.suisseweather.R;

import data.AdUnit;
import core.AdsSettingsActivity;
import core.AdsSettingsService;

import java.util.Locale;

import model.Article;
import model.ArticleField;
import model.ArticleListener;
import model.ArticleType;
import model.WeatherArticle;

public class ArticleWebView extends AppCompatActivity 
        implements SharedPreferences.OnSharedPreferenceChangeListener, ArticleListener {
    /**
     * The intent's int "ARTICLE_ID" extra as a string, or "0" when the extra is absent; it is sent
     * as the articleid parameter.
     */
    private String articleId;
    private AdView adView;
    /**
     * The article built by the fetch callback; with several items, the last one processed is kept.
     */
    private Article currentArticle;
    /**
     * Set from the item's "comments" value; stays 0 when the response has none.
     */
    private int commentCount = 0;
    private int likeCount = 0;
    /**
     * The same FrameLayout that hosts adView, kept so it can be hidden when ads are off.
     */
    View adContainer;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws when the
        // feature is added after the content.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.article_webview);
        if (getWindow() != null) {
            // FLAG_SECURE keeps the article out of screenshots and off non-secure displays.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        setProgressBarIndeterminateVisibility(true);

        getSupportActionBar()
          .setBackgroundDrawable(getResources().getDrawable(R.drawable.mybackactionbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        final WebView webView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        // JavaScript is turned on for the pages that the callback loads from each item's "html"
        // URL.
        webSettings.setJavaScriptEnabled(true);


        // Top rectangle ad
        adView = new AdView(MeteoMaroc.getAppContext());
        // MEDIUM_RECTANGLE is the 300x250 dp ad size.
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);

        AdsSettingsService settings = (AdsSettingsService) ServiceLocator.getService(
      		AdsSettingsActivity.class.getName());

        // The ad unit id from the settings service wins only when the unit, its id and a non-empty
        // id all exist; otherwise the id comes from a string resource.
        AdUnit rectangleUnit = settings.getArticleAdUnit();
        if (rectangleUnit != null
            && rectangleUnit.getId() != null
            && !"".equals(rectangleUnit.getId())) {
          adView.setAdUnitId(rectangleUnit.getId());
        } else {
          adView.setAdUnitId(getString(R.string.ad_article_top_rectangle_bloc_id_admob));
        }

        ((FrameLayout) findViewById(R.id.adviewLayout)).addView(adView);

        adContainer = (FrameLayout) findViewById(R.id.adviewLayout);
        adContainer.setBackground(null);

        // With ads disabled the container is removed from layout and no ad request is made at all.
        if (!settings.isAdsEnabled()) {
          adContainer.setVisibility(View.GONE);
        }else {
          AdRequest adRequest = settings.buildAdRequest();
          adView.loadAd(adRequest);
        }
        articleId = String.valueOf(getIntent().getIntExtra("ARTICLE_ID", 0));
        // Remote WebView debugging is on only when the app is built with the debuggable flag.
        WebView.setWebContentsDebuggingEnabled(
            (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        SharedPreferences mySuissewWeatherPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Registers this activity so it is told of later preference changes.
        mySuissewWeatherPreferences.registerOnSharedPreferenceChangeListener(this);
        // When no user id has been stored, the key name itself is sent as usrid.
        String suisseweatherusrid = mySuissewWeatherPreferences.
            getString("suisseweatherusrid", "suisseweatherusrid");

        // The parameters start with "&", so articleUrl must already contain a query string. The
        // user id and phonelang are URL-encoded. phonelang is the language name in the device's
        // own locale, for example "français" on a French device, while lang is always "FR".
        String url = ((AdsSettingsActivity)settings).articleUrl
        + "&articleid=" + articleId
        + "&usrid=" + Uri.encode(suisseweatherusrid)
        + "&phonelang=" + Uri.encode(Locale.getDefault().getDisplayLanguage())
        + "&lang=" + "FR";

        // Ion runs the request off the main thread and gives up after 12000 ms; the callback then
        // receives either an exception or the parsed WeatherArticle.
        Ion.with(MeteoMaroc.getAppContext())
            .load(url)
            .setTimeout(12000).as(WeatherArticle.class).setCallback(new FutureCallback<WeatherArticle>() {

            @Override
            public void onCompleted(Exception e, WeatherArticle result) {
                // A failure or a null result skips all parsing, and only the spinner is hidden.
                if ((e == null) && (result != null)) {
                    if (result.getItems() != null) {
                        // Items are handled in order and each one overwrites currentArticle, the
                        // counts and the WebView page, so with two items the second one's page is
                        // loaded last.
                        for (int i = 0; i < result.getItems().size(); i++) {
                            if (result.getItems().get(i) != null) {
                                JsonObject object = result.getItems().get(i).getAsJsonObject();

                                Article article = new Article();
                                if (object != null) {
                                System.out.println("DB:"+object.get("html"));
                                if (object.get("title") != null) {
                                    article.setTitle(object.get("title").getAsString());
                                }
                                if (object.get("type") != null) {
                                    // "HTML" and "VIDEO" map to their types and any other text
                                    // becomes IMAGE; a missing "type" leaves the Article's
                                    // default.
                                    if (object.get("type").getAsString().equals("HTML")) {
                                        article.setType(ArticleType.HTML);
                                    } else if (object.get("type").getAsString().equals("VIDEO")) {
                                        article.setType(ArticleType.VIDEO);
                                    } else {
                                        article.setType(ArticleType.IMAGE);
                                    }
                                }
                                // hasHtml becomes true only when "html" exists and is not the
                                // empty string.
                                if ((object.get("html") != null) && (!"".equals(object.get("html").getAsString()))) {
                                    article.setHasHtml(true);
                                }
                            }
                                if (object.get("field") != null) {
                                    // "ALERT", "DISASTER" and "NEWS" map to their fields; any
                                    // other value becomes FORECAST.
                                    if (object.get("field").getAsString().equals("ALERT")) {
                                        article.setField(ArticleField.ALERT);
                                    } else if (object.get("field").getAsString().equals("DISASTER")) {
                                        article.setField(ArticleField.DISASTER);
                                    } else if (object.get("field").getAsString().equals("NEWS")) {
                                        article.setField(ArticleField.NEWS);
                                    } else {
                                        article.setField(ArticleField.FORECAST);
                                    }
                                }
                                if (object.get("smallimage") != null) {
                                    article.setSmallImage(object.get("smallimage").getAsString());
                                }
                                if (object.get("imagetext") != null) {
                                    article.setImageText(object.get("imagetext").getAsString());
                                }
                                if (object.get("image") != null) {
                                    article.setImage(object.get("image").getAsString());
                                }
                                if (object.get("shorttext") != null) {
                                    article.setShortText(object.get("shorttext").getAsString());
                                }
                                if (object.get("date") != null) {
                                    article.setDate(object.get("date").getAsString());
                                }
                                if (object.get("source") != null) {
                                    article.setSource((object.get("source").getAsString()));
                                }
                                if (object.get("id") != null) {
                                    article.setId((object.get("id").getAsInt()));
                                }
                                if (object.get("country") != null) {
                                    article.setCountry((object.get("country").getAsString()));
                                }
                                if (object.get("comments") != null) {
                                    article.setCommentCount((object.get("comments").getAsInt()));
                                }
                                if (object.get("likes") != null) {
                                    article.setLikeCount((object.get("likes").getAsInt()));
                                }
                                if (object.get("subcategory") != null) {
                                    article.setSubcategory(object.get("subcategory").getAsString());
                                }
                                if (object.get("secondaryimages") != null) {
                                    // The images are one ";"-separated string, so "a.jpg;b.jpg"
                                    // gives a two-element array.
                                    String[] images = object.get("secondaryimages").getAsString().split(";");
                                    article.setSecondaryImages(images);
                                }
                                // A value of 0 or below turns comments off; a positive value or a
                                // missing key leaves the Article's default.
                                if ((object.get("commentallowed") != null)
                                    && (object.get("commentallowed").getAsInt() <= 0)) {
                                    article.setCommentAllowed(false);
                                }
                                if ((object.get("likeallowed") != null)
                                    && (object.get("likeallowed").getAsInt() <= 0)) {
                                    article.setLikeAllowed(false);
                                }
                                if (object.get("likes") != null) {
                                    article.setLikeCount((object.get("likes").getAsInt()));
                                }

                                // The activity receives the article's update notifications through
                                // onArticleUpdated.
                                article.setListener(ArticleWebView.this);

                                ArticleWebView.this.currentArticle = article;
                                if (object.get("comments") != null) {
                                    ArticleWebView.this.commentCount = (object.get("comments").getAsInt());
                                }
                                if (object.get("likes") != null) {
                                    ArticleWebView.this.likeCount = (object.get("likes").getAsInt());
                                }

                                System.out.println("DB:" + object.get("html"));
                                // The "html" value is treated as a URL and loaded into the
                                // WebView.
                                if (object.get("html") != null) {
                                webView.loadUrl(object.get("html").getAsString());
                                }
                                ArticleField titleString = ArticleField.FORECAST;
                                if (object.get("field") != null) {
                                    if (object.get("field").getAsString().equals("ALERT")) {
                                        titleString = ArticleField.ALERT;
                                    } else if (object.get("field")
                                        .getAsString().equals("DISASTER")) {
                                        titleString = ArticleField.DISASTER;
                                    }
                                }
                            }
                        }                      
                    }
                    // Both branches hide the spinner shown in onCreate.
                    setProgressBarIndeterminateVisibility(false);
                } else {
                setProgressBarIndeterminateVisibility(false);
            }
           }
        });        
    } 
    
    @Override
    protected void onDestroy() {
        // The AdView is destroyed before the activity so it releases its resources.
        adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences arg0, String arg1) {
    }

    @Override
    public void onArticleUpdated() {
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow acts like the back button.
        if (item != null && item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
