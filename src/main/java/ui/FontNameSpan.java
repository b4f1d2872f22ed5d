package ui;

import android.content.Context;
import android.graphics.Typeface;

import util.CustomTypefaceSpan;

/**
 * A span that draws its text in a font of the app's assets, named by its file (e.g. "RobotoB.ttf").
 */
public class FontNameSpan extends CustomTypefaceSpan
{
	public FontNameSpan(Context context, String assetName)
	{
		super("", Typeface.createFromAsset(context.getAssets(), assetName));
	}
}
