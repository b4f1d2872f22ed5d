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

import com.google.android.gms.ads.AdView;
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

import w8.j_2;

import x2.f_2;
import x2.g_2;

import z7.m_2;

/**
 * Shows a single article in a WebView under a rectangle ad. It is registered for preference
 * changes and as the article's listener, but both handlers are empty.
 */
public class ArticleWebView extends AppCompatActivity 
        implements SharedPreferences.OnSharedPreferenceChangeListener, ArticleListener {
    private String articleId;
    private AdView adView;
    private Article currentArticle;
    private int commentCount = 0;
    private int likeCount = 0;
    View adContainer;

    /**
     * Sets up the window, the ad and the WebView, then requests the article data. The progress
     * spinner stays on until the response callback runs.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.article_webview);
        if (getWindow() != null) {
            // FLAG_SECURE blocks screenshots and screen recording of this screen and blanks it in
            // the recent-apps list.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        setProgressBarIndeterminateVisibility(true);

        getSupportActionBar()
          .setBackgroundDrawable(getResources().getDrawable(R.drawable.mybackactionbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        final WebView webView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);


        // Top rectangle ad
        adView = new AdView(MeteoMaroc.getAppContext());
        adView.setAdSize(g_2.o);

        AdsSettingsService settings = (AdsSettingsService) ServiceLocator.getService(
      		AdsSettingsActivity.class.getName());

        AdUnit rectangleUnit = settings.getArticleAdUnit();
        // The configured unit is used only when it exists and has a non-empty id. Otherwise the
        // string resource is the fallback.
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

        // With ads disabled the container is hidden and no ad request is made at all.
        if (!settings.isAdsEnabled()) {
          adContainer.setVisibility(View.GONE);
        }else {
          f_2 adRequest = settings.buildAdRequest();
          adView.c(adRequest);
        }
        getIntent().getIntExtra("ARTICLE_ID", 0);
        // A missing ARTICLE_ID extra yields "0", which is still sent in the request.
        articleId = String.valueOf(getIntent().getIntExtra("ARTICLE_ID", 0));
        // Remote DevTools debugging follows the debuggable flag of the build. The setting is
        // static, so it applies to every WebView in the process.
        WebView.setWebContentsDebuggingEnabled(
            (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        SharedPreferences mySuissewWeatherPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        mySuissewWeatherPreferences.registerOnSharedPreferenceChangeListener(this);
        // Without a stored id, the key name itself is sent as the user id.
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

        j_2.o(MeteoMaroc.getAppContext())
            .k(url)
            .d(12000).e().i(new m8.e_2<z7.g_2>() {

            @Override
            public void a(Exception e, z7.g_2 result) {
                // On an error or an empty result only the spinner is cleared, and the page stays
                // blank.
                if ((e == null) && (result != null)) {
                    if (result.f() != null) {
                        // Every entry is handled in order, and each one replaces currentArticle,
                        // the counts and the page in webView, so the last entry wins.
                        for (int i = 0; i < result.f().size(); i++) {
                            if (result.f().t(i) != null) {
                                m_2 object = result.f().t(i).i();

                                Article article = new Article();
                                if (object != null) {
                                System.out.println("DB:"+object.v("html"));
                                if (object.v("title") != null) {
                                    article.setTitle(object.v("title").m());
                                }
                                if (object.v("type") != null) {
                                    // Any type other than exactly "HTML" or "VIDEO", case
                                    // included, becomes IMAGE. A missing type leaves it unset.
                                    if (object.v("type").m().equals("HTML")) {
                                        article.setType(ArticleType.HTML);
                                    } else if (object.v("type").m().equals("VIDEO")) {
                                        article.setType(ArticleType.VIDEO);
                                    } else {
                                        article.setType(ArticleType.IMAGE);
                                    }
                                }
                                // hasHtml is set only for a non-empty html value.
                                if ((object.v("html") != null) && (!"".equals(object.v("html").m()))) {
                                    article.setHasHtml(true);
                                }
                            }
                                if (object.v("field") != null) {
                                    // As with type, an unknown field value falls back to FORECAST,
                                    // and a missing one leaves it unset.
                                    if (object.v("field").m().equals("ALERT")) {
                                        article.setField(ArticleField.ALERT);
                                    } else if (object.v("field").m().equals("DISASTER")) {
                                        article.setField(ArticleField.DISASTER);
                                    } else if (object.v("field").m().equals("NEWS")) {
                                        article.setField(ArticleField.NEWS);
                                    } else {
                                        article.setField(ArticleField.FORECAST);
                                    }
                                }
                                if (object.v("smallimage") != null) {
                                    article.setSmallImage(object.v("smallimage").m());
                                }
                                if (object.v("imagetext") != null) {
                                    article.setImageText(object.v("imagetext").m());
                                }
                                if (object.v("image") != null) {
                                    article.setImage(object.v("image").m());
                                }
                                if (object.v("shorttext") != null) {
                                    article.setShortText(object.v("shorttext").m());
                                }
                                if (object.v("date") != null) {
                                    article.setDate(object.v("date").m());
                                }
                                if (object.v("source") != null) {
                                    article.setSource((object.v("source").m()));
                                }
                                if (object.v("id") != null) {
                                    article.setId((object.v("id").a()));
                                }
                                if (object.v("country") != null) {
                                    article.setCountry((object.v("country").m()));
                                }
                                if (object.v("comments") != null) {
                                    article.setCommentCount((object.v("comments").a()));
                                }
                                if (object.v("likes") != null) {
                                    article.setLikeCount((object.v("likes").a()));
                                }
                                if (object.v("subcategory") != null) {
                                    article.setSubcategory(object.v("subcategory").m());
                                }
                                if (object.v("secondaryimages") != null) {
                                    // A value of "a.jpg;b.jpg" gives two images. Trailing empty
                                    // parts are dropped, and an empty value gives one empty
                                    // string.
                                    String[] images = object.v("secondaryimages").m().split(";");
                                    article.setSecondaryImages(images);
                                }
                                if ((object.v("commentallowed") != null)
                                    && (object.v("commentallowed").a() <= 0)) {
                                    article.setCommentAllowed(false);
                                }
                                if ((object.v("likeallowed") != null)
                                    && (object.v("likeallowed").a() <= 0)) {
                                    article.setLikeAllowed(false);
                                }
                                if (object.v("likes") != null) {
                                    article.setLikeCount((object.v("likes").a()));
                                }

                                article.setListener(ArticleWebView.this);

                                ArticleWebView.this.currentArticle = article;
                                if (object.v("comments") != null) {
                                    ArticleWebView.this.commentCount = (object.v("comments").a());
                                }
                                if (object.v("likes") != null) {
                                    ArticleWebView.this.likeCount = (object.v("likes").a());
                                }

                                System.out.println("DB:" + object.v("html"));
                                if (object.v("html") != null) {
                                // The html value is loaded as a URL, not as markup.
                                webView.loadUrl(object.v("html").m());
                                }
                                ArticleField titleString = ArticleField.FORECAST;
                                if (object.v("field") != null) {
                                    if (object.v("field").m().equals("ALERT")) {
                                        titleString = ArticleField.ALERT;
                                    } else if (object.v("field")
                                        .m().equals("DISASTER")) {
                                        titleString = ArticleField.DISASTER;
                                    }
                                }
                            }
                        }                      
                    }
                    // The spinner is cleared on both branches, so it never stays visible after the
                    // response.
                    setProgressBarIndeterminateVisibility(false);
                } else {
                setProgressBarIndeterminateVisibility(false);
            }
           }
        });        
    } 
    
    @Override
    protected void onDestroy() {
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
        // The action bar's up button acts like the back key.
        if (item != null && item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
