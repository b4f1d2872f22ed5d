/*
 * Launches MainActivity with default preferences and waits until its progress dialog closes. It
 * then prints the action-bar title and subtitle, the latest toast, every drawer item title, and
 * each dashboard widget's texts numbered from 1. It makes no assertions and only writes to
 * standard output.
 */
package com.seltevex;

import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.seltevex.suisseweather.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The start (not a test: README runs it by name): launches MainActivity as the launcher does, waits
 * for the forecast update and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

  @Test
  public void start() throws Exception {
    MainActivity activity = MainActivityTest.start(null);
    // await gives up after its time limit without failing, so the output then shows whatever state
    // exists at that point.
    MainActivityTest.await(() -> !activity.progressDialog.isShowing());
    System.out.println("Toolbar: " + activity.getSupportActionBar().getTitle()
        + " / " + activity.getSupportActionBar().getSubtitle());
    System.out.println("Update: " + ShadowToast.getTextOfLatestToast());
    Menu drawer = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
    for (int i = 0; i < drawer.size(); i++) {
      System.out.println("Drawer: " + drawer.getItem(i).getTitle());
    }
    ViewGroup dashboard = (ViewGroup) activity.findViewById(R.id.vgv);
    for (int i = 0; i < dashboard.getChildCount(); i++) {
      System.out.println("Widget " + (i + 1) + ":" + texts(dashboard.getChildAt(i)));
    }
  }

  private static String texts(View view) {
    if (view instanceof TextView) {
      // Each text gets a leading space, so a line reads "Widget 1: Suisse ..."; groups are walked
      // depth first and other views add nothing.
      return " " + ((TextView) view).getText();
    }
    String all = "";
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      all += texts(((ViewGroup) view).getChildAt(i));
    }
    return all;
  }
}
