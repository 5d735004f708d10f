/*
 * A circular highlight region for the tutorial overlay, given by its center and radius in view
 * pixels. It hit-tests touches strictly inside the circle, adds a clockwise circle to the overlay
 * path, and reports its bounding square as integers.
 */
package com.quavodor.app.tutorial;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

public class CircleHighlight extends HighlightShape {

	public float centerX;
	public float centerY;
	public float radius;

	public CircleHighlight(float centerX, float centerY, float radius) {
		super();
		this.centerX = centerX;
		this.centerY = centerY;
		this.radius = radius;
	}

	@Override
	public boolean containsPoint(float x, float y) {
		// The comparison is strict, so edge points are outside. For example, center (0,0) with
		// radius 5 does not contain (3,4), whose distance is exactly 5.
		return Math.sqrt(Math.pow((double)(x - centerX), 2) + Math.pow((double)(y - centerY), 2)) < (double)radius;
	}
	
	@Override
	public void addToPath(Context context, Path p) {
		p.addCircle(centerX, centerY, radius, Path.Direction.CW);
		p.close();
	}

	@Override
	public Rect getBounds() {
		// The casts truncate, so a center x of 10.7 with radius 5 gives left 5 and right 15.
		return new Rect((int)(centerX - radius), (int)(centerY - radius), (int)(centerX + radius), (int)(centerY + radius));
	}

	@Override
	public boolean shouldDimBackground(Context context, Canvas c) {
		return true;
	}

}
