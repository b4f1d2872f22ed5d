package util;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * A TypefaceSpan that draws its text in a given Typeface (e.g. one loaded from the assets).
 */
public class CustomTypefaceSpan extends TypefaceSpan
{
	private final Typeface typeface;

	public CustomTypefaceSpan(String family, Typeface typeface)
	{
		super(family);
		this.typeface = typeface;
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
