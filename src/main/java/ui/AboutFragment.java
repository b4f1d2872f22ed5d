/*
 * Builds the about screen from the about layout, putting the app-name string in its name line and
 * the installed package's version name, formatted through the about_version string, in its version
 * line.
 */
package ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.seltevex.suisseweather.R;

/**
 * The app's name and version.
 */
public class AboutFragment extends Fragment
{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.about, container, false);
		String version = "";
		try
		{
			// Flag 0 asks for no extra package details; if the lookup fails, version keeps its
			// empty value.
			version = requireContext().getPackageManager()
				.getPackageInfo(requireContext().getPackageName(), 0).versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			// The version line stays empty
		}
		((TextView) rootView.findViewById(R.id.about_name)).setText(R.string.app_name);
		((TextView) rootView.findViewById(R.id.about_version)).setText(getString(R.string.about_version, version));
		return rootView;
	}
}
