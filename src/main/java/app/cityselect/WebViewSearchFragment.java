package app.cityselect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.seltevex.suisseweather.R;

/**
 * The city search as a web page: a WebView of the remote "searchurl".
 */
public class WebViewSearchFragment extends Fragment
{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.web_page, container, false);
		WebView webView = (WebView) rootView.findViewById(R.id.web_page);
		webView.getSettings().setJavaScriptEnabled(true);
		// Links open in this view, not in a browser
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(FirebaseRemoteConfig.getInstance().getString("searchurl"));
		return rootView;
	}
}
