package com.apps.managers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Decodes drawable resources to bitmaps once and keeps them. A bitmap recycled by its user is
 * decoded again.
 */
public class BitmapManager
{
	private static final BitmapManager instance = new BitmapManager();

	private final Map<Integer, Bitmap> bitmaps = new HashMap<Integer, Bitmap>();

	private BitmapManager()
	{
	}

	public static BitmapManager getInstance()
	{
		return instance;
	}

	public synchronized Bitmap getBitmap(int resId, Context context)
	{
		Bitmap bitmap = bitmaps.get(resId);
		if (bitmap == null || bitmap.isRecycled())
		{
			bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
			bitmaps.put(resId, bitmap);
		}
		return bitmap;
	}
}
