/*
 * Base class for each connected app's settings panel. setData fills the views from a stored intent
 * string, validate reports whether the input can be saved, and getIntentData gives the data URI,
 * or null when the panel builds none.
 */
package com.quavodor.app.ui.connectedappviews;

import android.content.Context;
import android.net.Uri;
import android.widget.FrameLayout;

import com.quavodor.app.actions.ActionStatus;

public abstract class ConnectedAppProperties extends FrameLayout {

	public ConnectedAppProperties(Context context) {
		super(context);
	}

	public abstract void setData(String intentUri);
	public abstract ActionStatus validate();
	public abstract Uri getIntentData();
	
}
