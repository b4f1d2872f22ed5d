/*
 * Drives ArticleWebView through Robolectric with an ARTICLE_ID extra, waits for its spinner to
 * hide, then reads private state by reflection to check which article was loaded. open builds the
 * activity and waits; fields flattens the loaded article and the ad view's unit id into one
 * space-separated string. get is the reflection helper that ImageActivityTest also uses. After
 * each test the firebase.remoteconfig property is reset to CONFIG so a changed config does not
 * leak into later tests.
 */
package com.apps.articles;

import static app.article.ArticleFragmentTest.*;
import static com.seltevex.MainActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.*;
import android.webkit.WebView;
import com.seltevex.suisseweather.R;
import java.lang.reflect.Field;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class ArticleWebViewTest {
  @After
  public void restore() {
    System.setProperty("firebase.remoteconfig", CONFIG);
  }

  static Object get(Object o, String n) throws Exception {
    // getDeclaredField looks only at the object's own runtime class, not its superclasses, so n
    // must be declared exactly there.
    Field f = o.getClass().getDeclaredField(n);
    f.setAccessible(true);
    return f.get(o);
  }

  static ArticleWebView open(int id) throws Exception {
    ArticleWebView w = Robolectric.buildActivity(ArticleWebView.class,
        new Intent(RuntimeEnvironment.getApplication(), ArticleWebView.class).putExtra("ARTICLE_ID", id)).setup().get();
    // await returns silently when its time runs out, so the assertion below is what fails the test
    // if the spinner never reached GONE.
    await(() -> spinner(w) == View.GONE);
    assertEquals(View.GONE, spinner(w));
    return w;
  }

  static String fields(ArticleWebView w) throws Exception {
    String s = "";
    // Reads each name from the currentArticle object and appends a space; for article 4 this gives
    // "VIDEO null S 4 0 5 ", because concatenation prints a null field as "null".
    for (String name : "type field source id commentCount likeCount".split(" ")) s += get(get(w, "currentArticle"), name) + " ";
    // The ad unit id is read from the first child of adviewLayout, so the ad view must sit at
    // index 0.
    return s + get(((ViewGroup) w.findViewById(R.id.adviewLayout)).getChildAt(0), "adUnitId");
  }

  @Test
  public void loadsThePage() throws Exception {
    backend();
    ArticleWebView w = open(1);
    assertEquals("http://127.0.0.1:8077/page1.html", shadowOf((WebView) w.findViewById(R.id.webview)).getLastLoadedUrl());
    assertEquals("HTML FORECAST Stand-in 1 2 3 " + w.getString(R.string.ad_article_top_rectangle_bloc_id_admob), fields(w));
    shadowOf(w).clickMenuItem(android.R.id.home);
    assertTrue(w.isFinishing());
  }

  @Test
  public void fieldsAndFailure() throws Exception {
    // A one-item JSON with no field and no comment count; the expected string shows these as null
    // and 0, and likes 5 as the like count.
    settings().articleUrl = serve("article-4.json", "{\"items\":[{\"id\":4,\"source\":\"S\",\"likes\":5,\"type\":\"VIDEO\"}]}");
    ArticleWebView w = open(4);
    assertEquals("VIDEO null S 4 0 5 u1", fields(w));
    // Id 2 gives no article, so currentArticle stays null; open still requires the spinner to
    // reach GONE in this case.
    w = open(2);
    assertNull(get(w, "currentArticle"));
  }
}
