/*
 * Callback interface that receives a view and its new left, top, right and bottom edges.
 */
package com.quavodor.app.ui;

import android.view.View;

public interface BoundsChangeListener {
	void onBoundsChanged(View v, int left, int top, int right, int bottom);	
}
