/*
 * Shows one article image under an action bar whose background follows the time of day. onCreate
 * reads the image URL from the "ARTICLE_IMAGE" extra, loads it with Ion, and uses
 * "ARTICLE_IMAGE_TEXT" as the title. The options menu offers going back and the main activity's
 * text size dialog.
 */
package com.apps.articles;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import util.PeriodCalculator;
import core.ServiceLocator;

import com.koushikdutta.ion.Ion;
import com.seltevex.MeteoMaroc;
import com.seltevex.suisseweather.R;


import core.AdsSettingsActivity;
import core.AdsSettingsService;
import core.DayPeriod;

public class ImageActivity extends Activity {

  private int zoomLevel = 1;
  private int scrollOffset = 0;
  private int tapCount = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The progress feature must be requested before setContentView.
    this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
    setContentView(R.layout.image_activity_layout);
    final AdsSettingsService settings = (AdsSettingsService)
        ServiceLocator.getService(
            AdsSettingsActivity.class.getName());
    // The day period comes from the settings' default hour, sunrise, sunset and timezone offset.
    DayPeriod period = PeriodCalculator.currentPeriod(
          settings.getDefaultHour(),
          settings.getSunrise(),
          settings.getSunset(),
          settings.getTimezoneOffset());

    // The action bar background follows the current day period, computed from the current hour and
    // the sunrise and sunset times.
    if (getActionBar() != null
        && settings.getMainActivity() != null) {
      // The drawable is resolved through the main activity, so the background is set only when
      // that activity exists.
      getActionBar().setBackgroundDrawable(
          settings.getMainActivity()
          .getDrawableCompat(
              PeriodCalculator.getBackgroundId(period)));
    }

    getActionBar().setDisplayHomeAsUpEnabled(true);
    ImageView view = (ImageView) findViewById(R.id.articleimage);

    Intent intent = getIntent();
    // A missing or empty URL hides the image view rather than showing an empty frame.
    if (intent.getStringExtra("ARTICLE_IMAGE") != null
        && !"".equals(intent.getStringExtra("ARTICLE_IMAGE"))) {
      view.setVisibility(View.VISIBLE);
      Ion.with(MeteoMaroc.getAppContext())
      .load(intent.getStringExtra("ARTICLE_IMAGE"))
      .intoImageView(view);
    } else {
      view.setVisibility(View.GONE);
    }

    getActionBar().setTitle(intent.getStringExtra("ARTICLE_IMAGE_TEXT"));
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.image, menu);
    return true;
  }

  @Override
  public boolean onMenuItemSelected(int featureId, MenuItem item) {
    // Returns true for every item, including unknown ones, so none reaches the default handling.
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        break;
      case R.id.increase_font_action:
        final AdsSettingsService settings = (AdsSettingsService) ServiceLocator.getService(
      		AdsSettingsActivity.class.getName());
          
        // The main activity shows its text size dialog over this activity.
        settings.getMainActivity().showTextSizeDialog(ImageActivity.this);
        break;
        

      default:
        break;
    }

    return true;
  }

}
