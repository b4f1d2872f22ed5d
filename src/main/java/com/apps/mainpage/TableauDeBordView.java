package com.apps.mainpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * The dashboard's column of widgets (a vertical LinearLayout inside the dashboard's ScrollView).
 */
public class TableauDeBordView extends LinearLayout
{
	private ScrollView scrollView;

	public TableauDeBordView(Context context)
	{
		super(context);
		setOrientation(VERTICAL);
	}

	public TableauDeBordView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/**
	 * The scroll view that holds this column.
	 */
	public void setScrollView(ScrollView scrollView)
	{
		this.scrollView = scrollView;
	}

	public void addWidget(View widget)
	{
		addView(widget);
	}

	public void clearWidgets()
	{
		removeAllViews();
	}
}
