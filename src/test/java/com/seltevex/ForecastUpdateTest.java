/*
 * Tests the forecast update that MainActivity runs on start, and supplies helpers that other tests
 * import. held routes AsyncTask work to a PausedExecutorService, so the activity starts with its
 * update queued. update then runs that queue on a second thread while the main looper is idled, so
 * callbacks posted to the main thread are delivered. remote writes a temp copy of the
 * remote-config properties with one key changed and points the system property at it. restore
 * points the property back to the file captured when the class loads.
 */
package com.seltevex;

import static com.seltevex.MainActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.*;
import android.widget.TextView;
import core.*;
import java.io.*;
import java.time.Duration;
import java.util.Properties;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class ForecastUpdateTest {
  /**
   * Captured once when the class loads, before any test repoints the property.
   */
  static final String RC = System.getProperty("firebase.remoteconfig");
  /**
   * Static so that update() runs the executor installed by the last held() call; a later held()
   * replaces it.
   */
  static PausedExecutorService held;

  public static void remote(String key, String value) throws IOException {
    var p = new Properties();
    // Always reads the original RC file, so a second remote call in one test drops the change made
    // by the first.
    p.load(new FileReader(RC));
    p.setProperty(key, value);
    var f = File.createTempFile("remote", null);
    f.deleteOnExit();
    p.store(new FileWriter(f), null);
    System.setProperty("firebase.remoteconfig", f.getPath());
  }

  @After
  public void restore() {
    System.setProperty("firebase.remoteconfig", RC);
  }

  /** Starts MainActivity, its update held. */
  public static MainActivity held() {
    backend();
    // Must precede start so that the activity's AsyncTask lands on the paused executor.
    ShadowPausedAsyncTask.overrideExecutor(held = new PausedExecutorService());
    return start(null);
  }

  /** Lets the held update run; Ion starts its request on the main looper, which turns meanwhile. */
  public static void update() {
    // runAll blocks until the queued tasks finish, so it runs off the main test thread, which
    // keeps idling the looper those tasks wait on.
    var t = new Thread(held::runAll);
    t.start();
    while (t.isAlive()) {
      idle(0);
      // Polls about every 10 ms; the idle after the loop delivers whatever the tasks posted last.
      java.util.concurrent.locks.LockSupport.parkNanos(10_000_000);
    }
    idle(0);
  }

  public static void idle(int seconds) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
  }

  public static String text(View v) {
    // A TextView adds its text plus a space, a group concatenates its children depth first, and
    // any other view adds nothing; a group holding "Lever" and "8 h" gives "Lever 8 h ".
    if (v instanceof TextView) return ((TextView) v).getText() + " ";
    var all = "";
    for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) all += text(((ViewGroup) v).getChildAt(i));
    return all;
  }

  public static String next(Activity a) {
    // Takes the next started intent from the shadow's queue, so a second call returns the one
    // after it.
    return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
  }

  @Test
  public void updateTakesTheFirstServerThatAnswers() throws Exception {
    // The first server, on port 1, refuses the connection, so the update must move on to 8077, the
    // next entry in the semicolon-separated list.
    remote("servers", "127.0.0.1:1;127.0.0.1:8077");
    var a = held();
    assertTrue(a.progressDialog.isShowing());
    var before = shown(a);
    int[] filled = {0};
    var s = (AdsSettingsService) ServiceLocator.getService(AdsSettingsActivity.class.getName());
    // Counts populateList calls; exactly one is expected once the update finishes.
    s.register(new DaySelectionListener() {
      public void populateList() { filled[0]++; }
    });
    update();
    assertFalse(a.progressDialog.isShowing());
    assertEquals("Prévisions mises à jour", ShadowToast.getTextOfLatestToast());
    assertEquals(1, filled[0]);
    var store = (MapDataStore) ServiceLocator.getService(MapDataStore.class.getName());
    assertEquals(6, store.getStations().size());
    assertNotNull(store.getMapDataMap().get("Switzerland"));
    assertEquals("Vent fort", s.getAlertTitle());
    assertEquals(7, s.getSunrise());
    // A successful update replaces the shown fragment with a new instance, unlike the error case
    // below, which keeps the same one.
    assertNotSame(before, shown(a));
  }

  @Test
  public void screensOpenedByAnActionShowTheUpdate() {
    backend();
    // Like held(), but starts two activities by action before releasing the single paused
    // executor, so both screens show the same update.
    ShadowPausedAsyncTask.overrideExecutor(held = new PausedExecutorService());
    var alert = start("OPEN_ALERT_FRAGMENT_ACTION");
    var forecast = start("OPEN_DETAILED_FORECAST_FRAGMENT_ACTION");
    update();
    assertEquals("Vent fort ", text(alert.findViewById(com.seltevex.suisseweather.R.id.alert_title)));
    assertEquals("6° ", text(forecast.findViewById(com.seltevex.suisseweather.R.id.max_1)));
  }

  @Test
  public void updateErrorIsTold() throws Exception {
    // Neither entry answers, so the toast reports the connection error and the shown fragment is
    // kept.
    remote("servers", "127.0.0.1:1;fst");
    var a = held();
    var before = shown(a);
    update();
    assertFalse(a.progressDialog.isShowing());
    assertEquals("Error: Connection refused", ShadowToast.getTextOfLatestToast());
    assertSame(before, shown(a));
  }
}
