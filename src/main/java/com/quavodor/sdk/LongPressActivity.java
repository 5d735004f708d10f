/*
 * Handles an intent action that this activity is registered for as a long-press target. If
 * PressyService reports long-press handling enabled and the state is Pressy or
 * HeadphonesWithPressy, it sends synthetic start, long-press and end events through PressyService
 * and finishes. Otherwise it forwards the original intent to another handler: it launches the
 * single other matching activity directly, or shows a chooser over all of them, with selection and
 * cancellation passed to LongPressChooserListener and LongPressCancelListener. Without an action,
 * or with no other handler, it simply finishes.
 */
package com.quavodor.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

public final class LongPressActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PressyService.PressyState pressyState = PressyService.getPressyState(this);
		if ((true == PressyService.isPressyEnabled(this)) &&
			(PressyService.PressyState.Pressy == pressyState ||
		     PressyService.PressyState.HeadphonesWithPressy == pressyState)) {
			Log.v("Pressy", "Long press detected when " + pressyState + " is connected");
			
			// The press is backdated 500 ms. For example, an uptime of 10,000 gives downTime 9,500
			// and eventTime about 10,000, and the three events are sent in start, long-press, end
			// order.
			final long downTime = SystemClock.uptimeMillis() - 500;
			final long eventTime = SystemClock.uptimeMillis();
			
			// Fake ACTION_DOWN
			PressyService.sendPressAction(this.getApplicationContext(), "com.quavodor.ACTION_START_PRESS", downTime);

			// Fake LONG_PRESS
			PressyService.sendPressEvent(this.getApplicationContext(), "com.quavodor.ACTION_LONG_PRESS", downTime, eventTime);
			
			// Fake ACTION_UP
			PressyService.sendPressAction(this.getApplicationContext(), "com.quavodor.ACTION_END_PRESS", eventTime);
			
			this.finish();

		} else if (null == this.getIntent() || null == this.getIntent().getAction()) {
			this.finish();
		} else {
			Log.v("Pressy", "Long press detected when Pressy is not connected or disabled");
			
			final PackageManager packageManager = this.getPackageManager();
			Intent queryIntent = new Intent(this.getIntent().getAction());
			
			// Query all activities that handle the same intent action
			List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(queryIntent, 0);
			
			if (null == resolveInfos || 0 >= resolveInfos.size()) {
				this.finish();
			} else {
				// Remove LongPressActivity from the list
				ArrayList<ResolveInfo> allResolvers = new ArrayList<ResolveInfo>();
				for (ResolveInfo resolveInfo : resolveInfos) {
					// Dropping this activity from the list keeps it from relaunching itself; the
					// comparison is by class name only.
					if (false == resolveInfo.activityInfo.name.equals(LongPressActivity.class.getName())) {
						allResolvers.add(resolveInfo);
					}
				}
				
				// If only one application will receive the intent - launch it
				if (1 == allResolvers.size()) {
					// The copy keeps the original data and extras but targets the one remaining
					// handler explicitly; setFlags replaces any flags the original intent carried
					// with NEW_TASK alone.
					Intent launchIntent = new Intent(this.getIntent());
					launchIntent.setClassName(allResolvers.get(0).activityInfo.packageName,
											  allResolvers.get(0).activityInfo.name);
					launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					this.startActivity(launchIntent); 
					this.finish();
				} else {
					// Get the labels of the activities other than LongPressActivity
					String[] resolversLabels = new String[allResolvers.size()];
					// Length 0 happens when every resolved activity was this one.
					if (resolversLabels.length > 0) {
						for (int i = 0; i < resolversLabels.length; i++) {
							resolversLabels[i] = allResolvers.get(i).activityInfo.loadLabel(this.getPackageManager()).toString();
						}
						
						this.getWindow().addFlags(
								WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
								| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
								| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
						
						// resolversLabels and allResolvers share indices, so item i in the list
						// corresponds to allResolvers.get(i).
						new AlertDialog.Builder(this).setTitle(R.string.long_click_handler_chooser_title)
							  .setItems(resolversLabels, new LongPressChooserListener(this, allResolvers))
							  .setOnCancelListener(new LongPressCancelListener(this))
							  .create().show();
					} else {
						this.finish();
					}
				}
			}
		}
		// Reached on every path, including after finish() has already been requested.
		this.setContentView(R.layout.activity_dummy);
	}
}
