/*
 * Placeholder for an action type that cannot be run. It holds no data: serialize returns null,
 * deserialize ignores its input, and validate always passes. execute only shows a toast. The
 * category, title and icon come from the constructor, and the no-argument form uses 0 with the
 * "unknown" title and icon. The help id is -1, and the toast reuses the normal icon.
 */
package com.quavodor.app.actions;

import android.content.Context;

import com.quavodor.app.R;
import com.quavodor.app.services.ToastHelper;
import com.quavodor.app.ui.action.ActionView;
import com.quavodor.app.ui.action.UnsupportedActionView;

public class ActionUnsupported extends Action {
	private int type;
	private int titleResId;
	private int iconResId;
	public ActionUnsupported(){
		this(0,R.string.action_type_unknown,R.drawable.ic_action_unknown);
	}
	public ActionUnsupported(int type, int titleResId, int iconResId){
		this.type = type;
		this.titleResId = titleResId;
		this.iconResId = iconResId;
	}
	@Override
	public String serialize() {
		return null;
	}

	@Override
	public void execute(Context context) {
		ToastHelper.showToastResId(context, R.string.unsupported_action_executed);
	}

	@Override
	public void deserialize(String serializedValue) {
		
	}

	@Override
	public int getCategoryId() {
		return type;
	}

	@Override
	public ActionStatus validate(Context context) {
		return ActionStatus.getEmpty();
	}

	@Override
	public int getIconResId() {
		return iconResId;
	}

	@Override
	public ActionView createEditor(Context context) {
		return new UnsupportedActionView(context);
	}

	@Override
	public int getTitleResId() {
		return titleResId;
	}

	@Override
	public String getTypeName() {
		return "ActionUnsupported";
	}

	@Override
	public int getHelpResId() {
		return -1;
	}

	@Override
	public int getToastIconResId() {
		return getIconResId();
	}
}
