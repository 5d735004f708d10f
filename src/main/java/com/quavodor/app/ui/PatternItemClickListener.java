/*
 * Handles a tap on a pattern row in the triggers list. It first reports tutorial phase 4 as
 * completed. It then checks whether the pattern has a long press after a short one. If it does and
 * the press speed setting is not 0, it asks the user to switch to slow mode. Otherwise it selects
 * the pattern at once, which also closes the popup.
 */
package com.quavodor.app.ui;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.quavodor.app.R;
import com.quavodor.app.services.PressySettings;
import com.quavodor.app.tutorial.TutorialManager;
import com.quavodor.sdk.PressyDialog;
import com.quavodor.sdk.PressyPattern;
import com.quavodor.sdk.PressyPatternElement;
import com.quavodor.sdk.PressyPatternElement.PressyButtonPressType;

class PatternItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	PatternItemClickListener(TriggersListPopup popup, Context context) {
		this.popup = popup;
		this.context = context;
	}

	final TriggersListPopup popup;
	final Context context;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// Tutorial handling
		TutorialManager.onPhaseCompleted(4);

		PatternDropdownItemView item = (PatternDropdownItemView) view;
		PressyPattern pattern = item.getPressyPattern();
		boolean flagHasLong = false, flagHasShort = false;
		// A long press counts only after at least one short press: Long then Short gives false,
		// while Short then Long gives true.
		for (PressyPatternElement element : pattern.getElements()) {
			if (PressyButtonPressType.Short == element.getType()) {
				flagHasShort = true;
			} else if (true == flagHasShort && PressyButtonPressType.Long == element.getType()) {
				flagHasLong = true;
				break;
			}
		}
		// The speed defaults to 1 when it has not been set. 0 is the value that the slow-mode
		// confirmation writes.
		int pressesSpeedSetting = PressySettings.getInt(context, "PressesSpeed", 1);
		if (true == flagHasLong && 0 != pressesSpeedSetting) {
			PressyDialog dialog = new PressyDialog(context);
			dialog.setTitle(R.string.switch_to_slow_mode_dialog_title);
			dialog.setMessageRes(R.string.switch_to_slow_mode_dialog_message);
			dialog.addButton(android.R.string.yes, new SlowModeConfirmListener(this, pattern));
			dialog.addButton(android.R.string.no, new SlowModeCancelListener(this));
			dialog.show();
		} else {
			popup.setSelectedPattern(pattern);
		}
	}

}
