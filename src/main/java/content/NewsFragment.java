/*
 * Loads one news category from the first configured server when the view is created and lists the
 * items' texts; tapping a row opens ArticleWebView with that item's id. The request is
 * asynchronous, so its callback checks that the view still exists before touching the list. The
 * items list and the adapter rows are filled in the same order, which lets a row position pick the
 * item.
 */
package content;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.apps.articles.ArticleWebView;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.seltevex.MeteoMaroc;
import com.seltevex.suisseweather.R;

import core.AdsSettingsActivity;
import core.AdsSettingsService;
import core.ServiceLocator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import model.WeatherArticle;

import news.NewsItem;

/**
 * The news of one category (LOCAL, EUROPE, WORLD) from the backend, as a list of titles; a tap
 * opens the article.
 */
public class NewsFragment extends Fragment implements AdapterView.OnItemClickListener
{
	/**
	 * Parallel to the adapter's rows; cleared and refilled on each answer.
	 */
	private final List<NewsItem> items = new ArrayList<NewsItem>();
	private ListView listView;
	private TextView emptyView;

	public NewsFragment()
	{
	}

	/**
	 * The category is kept in the arguments under "category".
	 */
	public NewsFragment(String category)
	{
		Bundle args = new Bundle();
		args.putString("category", category);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.news, container, false);
		listView = (ListView) rootView.findViewById(R.id.news_list);
		emptyView = (TextView) rootView.findViewById(R.id.news_empty);
		listView.setOnItemClickListener(this);
		fetchNews();
		return rootView;
	}

	/**
	 * Asks the first server for the category's items, as WeatherNewsFragment does.
	 */
	private void fetchNews()
	{
		AdsSettingsService settings = (AdsSettingsService) ServiceLocator.getService(AdsSettingsActivity.class.getName());
		List<String> servers = settings.getServers();
		// Without a server no request is made and the empty text shows.
		if (servers == null || servers.isEmpty())
		{
			showNoNews();
			return;
		}
		// The service's request parameters, with the id, api and category entries set for this
		// call.
		Map<String, List<String>> params = settings.getRequestParameters();
		params.put("id", Arrays.asList("WEATHER_SWITRZERLAND_FR"));
		params.put("api", Arrays.asList(AdsSettingsActivity.PRIMARY_COLLECTION));
		params.put("category", Arrays.asList(getArguments().getString("category")));

		// Sent as a POST with form parameters to the first server only, giving up after 12
		// seconds; the JSON answer is read as a WeatherArticle.
		Ion.with(MeteoMaroc.getAppContext()).load("POST",
				"http://" + servers.get(0) + "/api/indexstore.php").setTimeout(12000).setBodyParameters(params).
			as(WeatherArticle.class).setCallback(new FutureCallback<WeatherArticle>()
			{
				@Override
				public void onCompleted(Exception e, WeatherArticle article)
				{
					// The view may be gone when the answer arrives
					if (getView() == null)
					{
						return;
					}
					// A failed request and a missing answer both end on the empty text.
					if (e != null || article == null)
					{
						showNoNews();
						return;
					}
					showNews(article);
				}
			});
	}

	private void showNews(WeatherArticle article)
	{
		items.clear();
		List<String> titles = new ArrayList<String>();
		for (int j = 0; j < article.getItems().size(); j++)
		{
			JsonObject e = article.getItems().get(j).getAsJsonObject();
			NewsItem item = new NewsItem();
			item.setTitle(e.get("title").getAsString());
			item.setId(e.get("id").getAsInt());
			items.add(item);
			titles.add(item.getDescription());
		}
		// An answer with no items also shows the empty text rather than an empty list.
		if (items.isEmpty())
		{
			showNoNews();
			return;
		}
		listView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, titles));
		listView.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
	}

	private void showNoNews()
	{
		// The list and the empty text are swapped, so exactly one of them is visible.
		listView.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Intent intent = new Intent(getActivity(), ArticleWebView.class);
		// The row position is also the index in items, as both were filled in one loop.
		intent.putExtra("ARTICLE_ID", items.get(position).getId());
		startActivity(intent);
	}
}
