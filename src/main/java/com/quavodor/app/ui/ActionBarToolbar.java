/*
 * A toolbar that, after each layout, posts an OverflowIconRunnable, so the overflow restyling runs
 * on a later turn of the UI message queue, after layout has finished.
 */
package com.quavodor.app.ui;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;

/**
 * The screens' toolbar. It holds the header text view (txtHeader) and restyles the overflow
 * button after each layout, once the menu's views exist.
 */
public class ActionBarToolbar extends Toolbar
{
	public ActionBarToolbar(Context context)
	{
		super(context);
	}

	public ActionBarToolbar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ActionBarToolbar(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);
		// A new runnable is posted on every layout pass, including those where nothing changed.
		post(new OverflowIconRunnable(this));
	}
}
