/*
 * Shows the interactive map as a web page: the web_page layout's WebView, with JavaScript on,
 * loads the URL read from the settings service in the service locator each time the view is
 * created.
 */
package ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.seltevex.suisseweather.R;

import core.AdsSettingsActivity;
import core.AdsSettingsService;
import core.ServiceLocator;

/**
 * The interactive map: a WebView of the remote interactive-map URL.
 */
public class InteractiveMapFragment extends Fragment
{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.web_page, container, false);
		AdsSettingsService settings = (AdsSettingsService) ServiceLocator.getService(AdsSettingsActivity.class.getName());
		WebView webView = (WebView) rootView.findViewById(R.id.web_page);
		// Set before loadUrl so that it applies from the first page load.
		webView.getSettings().setJavaScriptEnabled(true);
		// Links open in this view, not in a browser
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(settings.getInterMapsUrl());
		return rootView;
	}
}
