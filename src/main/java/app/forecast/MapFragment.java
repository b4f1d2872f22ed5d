/*
 * Builds a pager of seven forecast pages for one country, each page a MapPeriodFragment made for
 * its day index 0 to 6 and that country. The pages live in this fragment's child fragment manager,
 * and only the page on screen is resumed.
 */
package app.forecast;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.seltevex.suisseweather.R;

/**
 * The forecast map of a country: a pager of the seven days' MapPeriodFragment pages.
 */
public class MapFragment extends Fragment
{
	private static final int DAY_COUNT = 7;

	/**
	 * The country is kept in the arguments under "country"; null means Switzerland.
	 */
	public static MapFragment newInstance(String country)
	{
		MapFragment fragment = new MapFragment();
		Bundle args = new Bundle();
		args.putString("country", country == null ? "Switzerland" : country);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.map_pager, container, false);
		// Needs the arguments set by newInstance; the value is final so the adapter below can use
		// it.
		final String country = getArguments().getString("country");
		ViewPager pager = (ViewPager) rootView.findViewById(R.id.pager);
		pager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager(),
				FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
		{
			@Override
			public Fragment getItem(int position)
			{
				// Position 0 is the first day, so the seventh page gets 6.
				return MapPeriodFragment.newInstance(position, country);
			}

			@Override
			public int getCount()
			{
				return DAY_COUNT;
			}
		});
		return rootView;
	}
}
