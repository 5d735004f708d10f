/*
 * A clickable, centred text view with white 10sp text and an icon above it, which reports its new
 * bounds to at most one listener after every layout pass.
 */
package com.quavodor.app.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Action view of a shown main-menu item: an icon with the item's word under it. A bounds
 * listener learns where the button lies after each layout (the tutorial highlights use it).
 */
public class ActionBarButton extends TextView
{
	private BoundsChangeListener boundsListener;

	public ActionBarButton(Context context)
	{
		super(context);
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		// 8dp is converted to pixels for the screen's density, e.g. 16 px at density 2.0; only the
		// left and right edges are padded.
		int padding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
		setPadding(padding, 0, padding, 0);
		setClickable(true);
	}

	public void setIcon(int resId)
	{
		// The icon goes in the top slot so the label sits under it; the 0 in the other slots
		// clears them.
		setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
	}

	public void setOnBoundsChangedListener(BoundsChangeListener listener)
	{
		boundsListener = listener;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		// The listener is called on every layout, not only when `changed` is true.
		if (null != boundsListener)
		{
			boundsListener.onBoundsChanged(this, left, top, right, bottom);
		}
	}
}
