/*
 * Runs service initialisation again when the package named in the broadcast is this app. The data
 * URI, such as "package:com.example", has its "package:" prefix stripped before it is compared
 * with this app's package name.
 */
package com.quavodor.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class PressyAppUpdateReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		String packageName = intent.getData().toString();
		packageName = packageName.replace("package:", "");
		if (true == context.getPackageName().equals(packageName))
		{
			Log.d("PressyApp", "Pressy app updated");
			PressyAppService.startInitialize(context);
		}
	}
}
