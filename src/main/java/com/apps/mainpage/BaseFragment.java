package com.apps.mainpage;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;

import com.seltevex.suisseweather.R;

/**
 * Base of the dashboard's tile fragments: a tap plays the click animation on the tapped view, and
 * the subclass acts when it ends (its AnimationListener methods).
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener, Animation.AnimationListener
{
	@Override
	public void onClick(View v)
	{
		Animation animation = AnimationUtils.loadAnimation(v.getContext(), R.anim.image_click);
		animation.setAnimationListener(this);
		v.startAnimation(animation);
	}

	/**
	 * The title of the screen this fragment shows.
	 */
	public abstract String getTitle();
}
