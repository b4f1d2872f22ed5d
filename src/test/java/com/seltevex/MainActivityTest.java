/*
 * Shared start-up helpers plus two smoke tests. backend starts BackendServer on 8077 with
 * stubs/backend-data, start builds MainActivity with an optional intent action, and shown returns
 * the fragment in content_frame. await polls a condition, and awaitImage repeatedly draws an
 * ImageView until it holds a bitmap. The tests check that a default start shows the dashboard with
 * eight widgets and that three intent actions open their screens.
 */
package com.seltevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import backend.BackendServer;

import alerts.AlertFragment;
import com.apps.mainpage.CityForecastFragment;
import com.apps.mainpage.DashboardFragment;
import com.apps.mainpage.TableauDeBordView;
import com.seltevex.suisseweather.R;
import content.NewsFragment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  /** Starts the backend stand-in on the port of stubs/remote-config.properties, once per run. */
  public static void backend() {
    try {
      // A second call in the same JVM cannot bind the port again, which surfaces as the
      // IOException ignored below.
      BackendServer.main(new String[] {"8077", "stubs/backend-data"});
    } catch (IOException alreadyRunning) {
      // started by an earlier test
    }
  }

  /** Runs the main looper until done holds, for at most ten seconds. */
  public static void await(BooleanSupplier done) throws InterruptedException {
    // Up to 100 rounds of 100 ms sleep; background threads get real time while each idle runs
    // posted main-thread work. There is no failure on timeout, so callers assert afterwards.
    for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
      Thread.sleep(100);
      shadowOf(Looper.getMainLooper()).idle();
    }
    // A last idle runs whatever arrived after the final check.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Draws the view until Ion, which loads an image when it is first drawn, shows the bitmap. */
  public static void awaitImage(ImageView image) throws InterruptedException {
    await(() -> {
      // A 1x1 canvas is enough to trigger the draw; it is repeated on every poll until the
      // drawable has a width.
      image.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
      return image.getDrawable().getIntrinsicWidth() > 0;
    });
  }

  public static MainActivity start(String action) {
    // A null action gives the plain launcher start.
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).setAction(action);
    MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    // Idles once after setup so work posted during creation runs before the caller inspects the
    // activity.
    shadowOf(Looper.getMainLooper()).idle();
    return activity;
  }

  public static Fragment shown(MainActivity activity) {
    return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
  }

  @Test
  public void startsOnTheDashboardWithItsWidgets() {
    MainActivity activity = start(null);
    assertTrue(shown(activity) instanceof DashboardFragment);
    TableauDeBordView widgets = (TableauDeBordView) activity.findViewById(R.id.vgv);
    assertEquals(8, widgets.getChildCount());
  }

  @Test
  public void intentActionsOpenTheirScreens() {
    assertTrue(shown(start("OPEN_ALERT_FRAGMENT_ACTION")) instanceof AlertFragment);
    assertTrue(shown(start("OPEN_DETAILED_FORECAST_FRAGMENT_ACTION")) instanceof CityForecastFragment);
    assertTrue(shown(start("OPEN_LOCAL_NEWS_FRAGMENT_ACTION")) instanceof NewsFragment);
  }
}
