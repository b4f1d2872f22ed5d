/*
 * A loading indicator: a frame-animation image centered in a RelativeLayout with a text view below
 * it. The views are built in code in the constructor, the loader sizes itself at 600 by 342
 * pixels, and the animation starts right away. Hiding the loader with GONE stops the animation,
 * and any other visibility restarts it.
 */
package com.apps.mainpage;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltevex.suisseweather.R;

public class CustomLoader extends RelativeLayout {

  /**
   * Shared by setupViews, which starts it, and setVisibility, which stops and restarts it.
   */
  private AnimationDrawable loaderAnimation;
  private Context context;
  
  public CustomLoader (Context _context, AttributeSet attrs) {
    super(_context, attrs);    
    setupViews (_context);
  }
  
  private void setupViews (Context _context) {
    this.context = _context;
    // A fixed id is needed because the text view's BELOW rule refers to the image view by id.
    int image_view_id = 99;
    /* setup views  
    * */
    ImageView loader_image_view = new ImageView (this.context);
    loader_image_view.setId (image_view_id);
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams (
        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    params.addRule (RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
    loader_image_view.setLayoutParams (params);
    // apply image animation
    loaderAnimation = (AnimationDrawable) this.context.getResources ().getDrawable (R.drawable.loader_animation);
    loader_image_view.setBackground (loaderAnimation);
    
    TextView loader_text_view = new TextView (this.context);
    loader_text_view.setGravity (Gravity.CENTER_HORIZONTAL);
    RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams (
        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    // The text sits under the image and is centered horizontally.
    params2.addRule (RelativeLayout.BELOW, loader_image_view.getId());
    params2.addRule (RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
    loader_text_view.setLayoutParams (params2);    
    
    /* add to custom loader
     * */
    this.addView (loader_image_view);
    this.addView (loader_text_view);
    /* custom loader params
     * 
     * */
    RelativeLayout.LayoutParams custom_loader_params = new RelativeLayout.LayoutParams (600,342);
    this.setLayoutParams (custom_loader_params);
    loaderAnimation.start();
  }
  
  
  @Override
  public void setVisibility (int visibility) {
    super.setVisibility (visibility);
    // Covers calls made before setupViews has assigned the drawable.
    if (loaderAnimation == null) return;
    // Only GONE stops the animation; INVISIBLE keeps it running.
    if (visibility == View.GONE) {
      loaderAnimation.stop();
    } else {
      loaderAnimation.start();
    }
      
  }
  

}
