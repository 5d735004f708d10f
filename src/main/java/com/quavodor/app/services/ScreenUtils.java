/*
 * Reports whether the screen counts as on, choosing the platform API by release level.
 */
package com.quavodor.app.services;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.view.Display;
import android.view.WindowManager;

public class ScreenUtils {

	public static boolean isScreenOn(Context context) {
		boolean screenOn;
		// Below API 20 PowerManager.isScreenOn decides. From API 20 the default display state
		// decides, and both doze states also count as on.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH)
			screenOn = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isScreenOn();
		else {
			int screenState = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getState();
			screenOn = Display.STATE_ON == screenState || Display.STATE_DOZE == screenState || Display.STATE_DOZE_SUSPEND == screenState;
		}

		return screenOn;
	}
}
