/*
 * Reads the target intent in onCreate and defers launching it to a LaunchAppTask posted on the
 * main thread.
 */
package com.quavodor.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

/**
 * Wakes the screen and shows over the lock screen, then launches the intent given as the
 * extra "intent_to_launch" (through LaunchAppTask) and finishes.
 */
public class WakeScreenActivity extends Activity {

	Intent launchIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The flags are added in onCreate before anything is drawn, so the first frame already
		// shows over the keyguard with the screen on.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		launchIntent = getIntent().getParcelableExtra("intent_to_launch");
		// A Handler built in onCreate uses the main looper, so the task runs after onCreate
		// returns; launchIntent is assigned before the post.
		new Handler().post(new LaunchAppTask(this));
	}
}
