// Stand-in for Ion's response builder as the shrunk app names it (z8.c_2): a request done with
// HttpURLConnection off the main thread, its answer parsed by the real Gson or decoded as an image.
package z8;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import m8.Future;
import m8.e_2;
import z7.g_2;

/**
 * A request ready to be sent, and the form its answer takes.
 */
public class c_2
{
	final String method;
	final String url;
	int timeout = 30000;
	Map<String, List<String>> bodyParameters;

	c_2(String method, String url)
	{
		this.method = method;
		this.url = url;
	}

	/**
	 * asJsonObject: the answer read as a JSON document.
	 */
	public Future<g_2> e()
	{
		return as(g_2.class);
	}

	/**
	 * The answer read by Gson as the given type (the work behind e() and the readable
	 * request.ResponseBuilder).
	 */
	public <T> Future<T> as(final Class<T> type)
	{
		return new Future<T>(new Callable<T>()
		{
			@Override
			public T call() throws Exception
			{
				String text = new String(fetch(), StandardCharsets.UTF_8);
				return new com.google.gson.Gson().fromJson(text, type);
			}
		});
	}

	/**
	 * intoImageView: downloads and decodes the image, then sets it on the view on the main thread.
	 * A failure leaves the view as it was.
	 */
	public void f(final ImageView view)
	{
		new Future<Bitmap>(new Callable<Bitmap>()
		{
			@Override
			public Bitmap call() throws Exception
			{
				byte[] bytes = fetch();
				Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
				if (bitmap == null)
				{
					throw new Exception("Not an image: " + url);
				}
				return bitmap;
			}
		}).i(new e_2<Bitmap>()
		{
			@Override
			public void a(Exception e, Bitmap bitmap)
			{
				if (e != null)
				{
					Log.w("ImageLoader", "Could not load " + url, e);
					return;
				}
				view.setImageBitmap(bitmap);
			}
		});
	}

	/**
	 * Sends the request (the form fields url-encoded, when there are any) and returns the body of
	 * a 2xx answer; any other answer throws.
	 */
	private byte[] fetch() throws Exception
	{
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try
		{
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
			connection.setRequestMethod(method);
			if (bodyParameters != null)
			{
				byte[] body = formBody().getBytes(StandardCharsets.UTF_8);
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				connection.setFixedLengthStreamingMode(body.length);
				OutputStream out = connection.getOutputStream();
				out.write(body);
				out.close();
			}
			int code = connection.getResponseCode();
			if (code / 100 != 2)
			{
				throw new Exception("HTTP " + code + " from " + url);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1)
			{
				bytes.write(buffer, 0, read);
			}
			in.close();
			return bytes.toByteArray();
		}
		finally
		{
			connection.disconnect();
		}
	}

	private String formBody() throws Exception
	{
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, List<String>> field : bodyParameters.entrySet())
		{
			for (String value : field.getValue())
			{
				if (body.length() > 0)
				{
					body.append('&');
				}
				body.append(URLEncoder.encode(field.getKey(), "UTF-8"))
						.append('=')
						.append(URLEncoder.encode(value, "UTF-8"));
			}
		}
		return body.toString();
	}
}
