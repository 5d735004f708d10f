/*
 * An axis-aligned rectangular highlight, optionally with rounded corners whose radius comes from a
 * dimension resource. The four-argument constructor turns rounding on.
 */
package com.quavodor.app.tutorial;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.quavodor.app.R;

public class RectHighlight extends HighlightShape {

	float left;
	float top;
	float right;
	float bottom;
	boolean rounded;
	
	public RectHighlight(float left, float top, float right, float bottom) {
		this(left, top, right, bottom, true);
	}
	
	public RectHighlight(float left, float top, float right, float bottom, boolean roundedCorners) {
		super();
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.rounded = roundedCorners;
	}

	@Override
	public boolean containsPoint(float x, float y) {
		// All four edges are exclusive, so a touch exactly on an edge misses. Rounding is ignored
		// here, so points just outside a curved corner still count as inside.
		return x < right && x > left  && y > top && y < bottom;
	}

	@Override
	public void addToPath(Context context, Path p) {
		
		if(true == rounded) {
			// The same pixel radius is used for the x and y corner radii.
			int cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.button_corner_radius);
			p.addRoundRect(new RectF(left, top, right, bottom), cornerRadius, cornerRadius, Path.Direction.CW);
		} else
			p.addRect(left, top, right, bottom, Path.Direction.CW);
		
		p.close();
	}

	@Override
	public Rect getBounds() {
		// Edges are truncated to ints, so a left of 10.9 becomes 10.
		return new Rect((int)left, (int)top, (int)right, (int)bottom);
	}

	@Override
	public boolean shouldDimBackground(Context context, Canvas c) {
		return true;
	}

}
