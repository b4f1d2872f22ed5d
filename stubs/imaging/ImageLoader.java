// Stand-in for Ion's image loading under the readable name imaging.ImageLoader: it delegates to
// w8.Ion.
package imaging;

import android.content.Context;
import android.widget.ImageView;

import w8.Ion;

/**
 * Loads an image from a URL into an ImageView (see w8.Ion and z8.c_2).
 */
public class ImageLoader
{
	private final Ion ion;
	private String url;

	private ImageLoader(Ion ion)
	{
		this.ion = ion;
	}

	public static ImageLoader with(Context context)
	{
		return new ImageLoader(Ion.o(context));
	}

	public ImageLoader load(String url)
	{
		this.url = url;
		return this;
	}

	public void into(ImageView view)
	{
		ion.k(url).f(view);
	}
}
