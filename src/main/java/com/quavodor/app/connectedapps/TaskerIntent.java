/*
 * Builds broadcast intents that name a Tasker task, and checks whether such an intent can run at
 * all. testStatus tests the conditions in a fixed order and returns the first one that fails. It
 * uses isInstalled for the packages and readPreference for Tasker's prefs provider, and both
 * return false on any error instead of throwing.
 */
package com.quavodor.app.connectedapps;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.util.List;

/**
 * A broadcast intent that asks Tasker to run one of its tasks by name.
 */
public class TaskerIntent extends Intent
{
	public enum Status
	{
		NotInstalled,
		NoPermission,
		NotEnabled,
		AccessBlocked,
		NoReceiver,
		OK
	}

	public TaskerIntent(String taskName)
	{
		// Every TaskerIntent carries this action; testStatus resolves receivers for it.
		super("net.dinglisch.android.tasker.ACTION_TASK");
		// An empty name is allowed; testStatus builds such an intent only to test whether the
		// action resolves.
		putExtra("task_name", taskName);
	}

	/**
	 * Checks, in order, that Tasker is installed, that this app may run its tasks, that Tasker is
	 * enabled and allows external access, and that a receiver takes the task intent.
	 */
	public static Status testStatus(Context context)
	{
		PackageManager packageManager = context.getPackageManager();
		// Either of the two package names counts as installed; NotInstalled is returned only when
		// both are missing.
		if (false == isInstalled(packageManager, "net.dinglisch.android.taskerm") && false == isInstalled(packageManager, "net.dinglisch.android.tasker"))
		{
			return Status.NotInstalled;
		}
		// checkCallingOrSelfPermission also passes when this app itself holds the permission.
		if (PackageManager.PERMISSION_GRANTED != context.checkCallingOrSelfPermission("net.dinglisch.android.tasker.PERMISSION_RUN_TASKS"))
		{
			return Status.NoPermission;
		}
		if (false == readPreference(context, "enabled"))
		{
			return Status.NotEnabled;
		}
		if (false == readPreference(context, "ext_access"))
		{
			return Status.AccessBlocked;
		}
		// The task name does not affect resolution, so an empty name is enough to probe for a
		// receiver.
		List<ResolveInfo> receivers = packageManager.queryBroadcastReceivers(new TaskerIntent(""), 0);
		if (null == receivers || 0 == receivers.size())
		{
			return Status.NoReceiver;
		}
		return Status.OK;
	}

	private static boolean isInstalled(PackageManager packageManager, String packageName)
	{
		try
		{
			// getPackageInfo throws NameNotFoundException for a missing package; the catch turns
			// that, and any other error, into false.
			return null != packageManager.getPackageInfo(packageName, 0);
		}
		catch (Exception e)
		{
			return false;
		}
	}

	/**
	 * Reads a boolean column from Tasker's prefs provider. A missing provider or column reads as
	 * false.
	 */
	private static boolean readPreference(Context context, String column)
	{
		boolean value = false;
		Cursor cursor = null;
		try
		{
			// Only the first row of the provider's result is read.
			cursor = context.getContentResolver().query(Uri.parse("content://net.dinglisch.android.tasker/prefs"), null, null, null, null);
			if (null != cursor && true == cursor.moveToFirst())
			{
				// Boolean.parseBoolean is true only for "true" in any case, so null or any other
				// text reads as false. A missing column throws and is caught below.
				value = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndexOrThrow(column)));
			}
		}
		catch (Exception e)
		{
			Log.w("PressyApp", "Error reading Tasker preference " + column, e);
		}
		finally
		{
			// The cursor is closed on every path, including after an exception.
			if (null != cursor)
			{
				cursor.close();
			}
		}
		return value;
	}
}
