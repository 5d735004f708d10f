/*
 * Contract for tutorial highlight shapes. Each shape supplies a touch hit test, adds its outline
 * to the overlay path, gives the bounding rectangle used to place text, and says whether the
 * dimming overlay is drawn.
 */
package com.quavodor.app.tutorial;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

public abstract class HighlightShape {

	public abstract boolean containsPoint(float x, float y);

	public abstract void addToPath(Context context, Path p);

	public abstract Rect getBounds();
	
	public abstract boolean shouldDimBackground(Context context, Canvas c);
}
