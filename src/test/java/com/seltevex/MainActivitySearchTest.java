/*
 * Checks that the remote-config key searchfunction decides which city screen MainActivity shows.
 * With "webview", the drawer item and reloadSearchFragment give WebViewSearchFragment. "other" on
 * the drawer item, "google" with a search intent, and a submitted query even under "webview" give
 * CitySelectionFragment. shows writes a temp copy of the original config with that key appended,
 * runs the trigger, idles the looper and asserts the fragment class. restore resets the property
 * after each test.
 */
package com.seltevex;

import static org.junit.Assert.*;

import android.content.Intent;
import android.webkit.WebView;
import androidx.appcompat.widget.*;
import app.cityselect.*;
import com.seltevex.suisseweather.R;
import java.nio.file.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivitySearchTest {
  static final String RC = System.getProperty("firebase.remoteconfig");
  /**
   * The field initializer runs once per test instance, before the test method, so the activity
   * starts with the original config.
   */
  MainActivity a = MainActivityTest.start(null);

  @After
  public void restore() {
    System.setProperty("firebase.remoteconfig", RC);
  }

  void shows(String fn, Runnable call, Class<?> c) throws Exception {
    Path f = Files.createTempFile(null, null);
    // Each call starts from the original RC file, so no earlier searchfunction line is carried
    // over.
    Files.writeString(f, Files.readString(Paths.get(RC)) + "\nsearchfunction=" + fn);
    System.setProperty("firebase.remoteconfig", f.toString());
    call.run();
    ShadowLooper.idleMainLooper();
    assertEquals(c, MainActivityTest.shown(a).getClass());
  }

  @Test
  public void theRemoteSearchFunctionChoosesTheCityScreen() throws Exception {
    Runnable drawer = () -> a.onNavigationItemSelected(new RoboMenuItem(R.id.drawer_options_city));
    shows("webview", drawer, WebViewSearchFragment.class);
    assertEquals("http://127.0.0.1:8077/page1.html",
        Shadows.shadowOf((WebView) MainActivityTest.shown(a).getView()).getLastLoadedUrl());
    shows("google", () -> a.onNewIntent(new Intent(Intent.ACTION_SEARCH)), CitySelectionFragment.class);
    shows("webview", a::reloadSearchFragment, WebViewSearchFragment.class);
    shows("other", drawer, CitySelectionFragment.class);
    shows("webview", a::reloadSearchFragment, WebViewSearchFragment.class);
    var v = (SearchView) ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView();
    // Submitting a query ends on CitySelectionFragment and clears the search field.
    shows("webview", () -> v.setQuery("Bern", true), CitySelectionFragment.class);
    assertEquals("", v.getQuery().toString());
  }
}
