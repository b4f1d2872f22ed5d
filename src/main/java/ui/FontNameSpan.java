package ui;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * A span that draws its text in a font of the app's assets, named by its file (e.g. "RobotoB.ttf").
 */
public class FontNameSpan extends MetricAffectingSpan
{
	private final Typeface typeface;

	public FontNameSpan(Context context, String assetName)
	{
		typeface = Typeface.createFromAsset(context.getAssets(), assetName);
	}

	@Override
	public void updateDrawState(TextPaint paint)
	{
		paint.setTypeface(typeface);
	}

	@Override
	public void updateMeasureState(TextPaint paint)
	{
		paint.setTypeface(typeface);
	}
}
