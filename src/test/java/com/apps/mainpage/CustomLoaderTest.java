/*
 * Checks that CustomLoader's frame animation, the background of its first child ImageView, follows
 * the loader's visibility. The animation keeps running when the loader is INVISIBLE, stops when it
 * is GONE and restarts when it is VISIBLE again. The loader is inflated from the map pager widget
 * layout with no parent, so no activity is needed.
 */
package com.apps.mainpage;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import com.seltevex.suisseweather.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomLoaderTest {

  @Test
  public void animationRunsUntilGoneButNotWhenInvisible() {
    Context context = RuntimeEnvironment.getApplication();
    View layout = LayoutInflater.from(context).inflate(R.layout.widget_fragment_mappager, null);
    CustomLoader loader = (CustomLoader) layout.findViewById(R.id.maploader);
    AnimationDrawable animation = (AnimationDrawable) ((ImageView) loader.getChildAt(0)).getBackground();
    // Already running right after inflation, before any visibility change.
    assertTrue(animation.isRunning());

    loader.setVisibility(View.INVISIBLE);
    // INVISIBLE alone is not enough to stop it; only GONE does.
    assertTrue(animation.isRunning());

    loader.setVisibility(View.GONE);
    assertFalse(animation.isRunning());

    loader.setVisibility(View.VISIBLE);
    assertTrue(animation.isRunning());
  }
}
