/*
 * Row view for one event log entry, filled once in the constructor. It shows the entry's
 * description, formatted time and main icon, plus an optional small icon and an optional trigger
 * pattern. A missing optional part is hidden with GONE so that it takes up no space.
 */
package com.quavodor.app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavodor.app.R;
import com.quavodor.app.data.EventLog;
import com.quavodor.sdk.PressyPattern;

public class LogEventView extends RelativeLayout {

	public LogEventView(Context context, EventLog log) {
		super(context);
		inflate(context, R.layout.view_log_event, this);
		((TextView) findViewById(R.id.txtLogEventText)).setText(log.getDescription(context));
		((TextView) findViewById(R.id.txtLogEventTimestamp)).setText(log.getFormattedDate(context));
		((ImageView) findViewById(R.id.imgLogEventIcon)).setImageDrawable(log.getIcon(context));
		ImageView smallIcon = (ImageView) findViewById(R.id.imgLogEventSmallIcon);
		Drawable smallIconDrawable = log.getSmallIcon(getContext());
		// A null small icon hides its view so it leaves no gap.
		if (null == smallIconDrawable) {
			smallIcon.setVisibility(View.GONE);
		} else {
			smallIcon.setVisibility(View.VISIBLE);
			smallIcon.setImageDrawable(smallIconDrawable);
		}
		
		TriggerDisplayView triggerDisplay = (TriggerDisplayView) findViewById(R.id.viewTriggerDisplay);
		PressyPattern pattern = log.getPattern();
		// An entry without a pattern hides the trigger display.
		if (null != pattern) {
			triggerDisplay.setPressyPattern(pattern);
		} else {
			triggerDisplay.setVisibility(View.GONE);
		}
	}


}
