/*
 * Dropdown row that shows a trigger pattern together with any rule already bound to it. The
 * constructor draws the pattern and looks up the rules for it. One rule shows that rule's name and
 * icon, and several rules show a shared multiple-actions label and icon. With no rules, the label
 * keeps whatever the layout defines.
 */
package com.quavodor.app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavodor.app.R;
import com.quavodor.app.data.Rule;
import com.quavodor.app.services.FontManager;
import com.quavodor.sdk.PressyPattern;

import java.util.ArrayList;

public class PatternDropdownItemView extends LinearLayout {

	public PatternDropdownItemView(Context context, PressyPattern pattern) {
		super(context);
		inflate(context, R.layout.view_triggers_list_dropdown_item, this);
		setOrientation(HORIZONTAL);
		TriggerDisplayView triggerDisplay = (TriggerDisplayView) findViewById(R.id.viewPattern);
		triggerDisplay.setPressyPattern(pattern);
		ArrayList<Rule> rules = Rule.findByPattern(context, pattern);
		if (null != rules && rules.size() > 0) {
			String name;
			int iconResource;
			if (rules.size() == 1) {
				Rule rule = rules.get(0);
				name = rule.getName();
				iconResource = rule.getIconResource();
			} else {
				name = context.getString(R.string.multiple_actions);
				iconResource = R.drawable.ic_multiple_actions;
			}
			TextView txtName = (TextView) findViewById(R.id.txtExistingRule);
			txtName.setText(name);
			Drawable drawable = context.getResources().getDrawable(iconResource);
			// The icon is scaled to a square as tall as the text: 42-pixel text gives a 42 by 42
			// pixel icon.
			drawable.setBounds(0, 0, (int) txtName.getTextSize(), (int) txtName.getTextSize());
			txtName.setCompoundDrawables(drawable, null, null, null);
		}
		
		FontManager.applyFontToViewGroup(this);
	}
	
	/**
	 * Reads the pattern back from the display view, which is how click listeners find the pattern
	 * for the row that was tapped.
	 */
	public PressyPattern getPressyPattern() {
		TriggerDisplayView triggerDisplay = (TriggerDisplayView) findViewById(R.id.viewPattern);
		return triggerDisplay.getPressyPattern();
	}

}
