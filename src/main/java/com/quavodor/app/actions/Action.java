/*
 * Abstract base for a configurable action. A subclass runs it with execute, saves and restores its
 * settings as a single string through serialize and deserialize, and checks them with validate. It
 * also supplies resource ids for its icon, title, help and toast, plus an editor view.
 * getDisplayText and getDrawable return null unless a subclass overrides them.
 */
package com.quavodor.app.actions;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.quavodor.app.ui.action.ActionView;

public abstract class Action {

	public abstract void execute(Context context);
	public abstract String serialize();
	public abstract void deserialize(String data);
	public abstract int getCategoryId();
	public abstract ActionStatus validate(Context context);
	public abstract int getIconResId();
	public abstract ActionView createEditor(Context context);
	public abstract int getTitleResId();
	public abstract String getTypeName();
	public abstract int getHelpResId();

	//For toast
	public abstract int getToastIconResId();

	public String getDisplayText(Context context) {
		return null;
	}

	/**
	 * Gets the drawable of this action
	 * @param context - context
	 * @return drawable, null by default
	 */
	public Drawable getDrawable(Context context) {
		return null;
	}

}
