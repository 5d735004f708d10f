package com.quavodor.app;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.quavodor.app.ui.RuleListItemView;

class LongPressHandler extends Handler {
	final RuleSwipeTouchListener touchListener;
	
	LongPressHandler(RuleSwipeTouchListener touchListener) {
		super();
		
		this.touchListener = touchListener;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Message 1 is posted by RuleSwipeTouchListener on ACTION_DOWN and only arrives if no up,
		// cancel or move removed it within 1000 ms.
		if (1 == msg.what) {
			// A long press occurred. Show the sliding toolbar.
			Log.v("PressyApp", "Long press detected");
			RuleListItemView ruleView = touchListener.activity.findRuleViewById(touchListener.pressedRuleId);
			// After the toolbar opens, pressedRuleId becomes -1, so the following moves and
			// release leave the row alone.
			if (null != ruleView) {
				// Open the toolbar.
				ruleView.openToolbar(false);

				// Null out the pressed rule so we don't attempt any movement.
				touchListener.pressedRuleId = -1;
			}
		}
    }
}
