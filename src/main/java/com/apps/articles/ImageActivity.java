package com.apps.articles;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import core.PeriodCalculator;
import core.ServiceLocator;

import com.seltevex.MeteoMaroc;
import com.seltevex.suisseweather.R;

import w8.j_2;

import data.AdsSettingsActivity;
import data.AdsSettingsService;
import data.DayPeriod;

/**
 * Shows one article image, given as the ARTICLE_IMAGE extra, with ARTICLE_IMAGE_TEXT as the action
 * bar title.
 */
public class ImageActivity extends Activity {

  private int zoomLevel = 1;
  private int scrollOffset = 0;
  private int tapCount = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // This must come before setContentView.
    this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
    setContentView(R.layout.image_activity_layout);
    final AdsSettingsService settings = (AdsSettingsService)
        ServiceLocator.getService(
            AdsSettingsActivity.class.getName());
    DayPeriod period = PeriodCalculator.computePeriod(
          settings.getSunriseTime(),
          settings.getSunsetTime(),
          settings.getDawnTime(),
          settings.getDuskTime());

    // The action bar background follows the current day period, computed from the sunrise, sunset,
    // dawn and dusk times.
    if (getActionBar() != null
        && settings.getMainActivity() != null) {
      getActionBar().setBackgroundDrawable(
          settings.getMainActivity()
          .getActionBarDrawable(
              PeriodCalculator.getBackgroundId(period)));
    }

    getActionBar().setDisplayHomeAsUpEnabled(true);
    ImageView view = (ImageView) findViewById(R.id.articleimage);

    Intent intent = getIntent();
    // A null or empty ARTICLE_IMAGE hides the image view and skips loading.
    if (intent.getStringExtra("ARTICLE_IMAGE") != null
        && !"".equals(intent.getStringExtra("ARTICLE_IMAGE"))) {
      view.setVisibility(View.VISIBLE);
      j_2.o(MeteoMaroc.getAppContext())
      .k(intent.getStringExtra("ARTICLE_IMAGE"))
      .f(view);
    } else {
      view.setVisibility(View.GONE);
    }

    getActionBar().setTitle(intent.getStringExtra("ARTICLE_IMAGE_TEXT"));
  }

  @Override
  public boolean onMenuItemSelected(int featureId, MenuItem item) {
    // Returns true for every item, so unhandled items are treated as consumed too.
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        break;
      case R.id.increase_font_action:
        final AdsSettingsService settings = (AdsSettingsService) ServiceLocator.getService(
      		AdsSettingsActivity.class.getName());
          
        settings.getMainActivity().increaseFontSize(ImageActivity.this);
        break;
        

      default:
        break;
    }

    return true;
  }

}
