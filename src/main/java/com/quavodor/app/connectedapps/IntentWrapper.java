/*
 * Pairs an intent with its target package and delivery kind, and converts it to and from one
 * tab-separated string.
 */
package com.quavodor.app.connectedapps;

import android.content.Intent;
import android.util.Log;

public class IntentWrapper
{
	public enum IntentType
	{
		Activity,
		Broadcast
	}

	public IntentType type;
	public Intent intent;
	public String packageName;
	
	/**
	 * Reads the toString format; on any error it logs, and fields set before the failure keep
	 * their values while the rest stay null.
	 */
	public IntentWrapper(String value)
	{
		try
		{
			String[] fields = value.split("\t");
			this.packageName = fields[0];
			this.type = IntentType.valueOf(fields[1]);
			this.intent = Intent.parseUri(fields[2], Intent.URI_INTENT_SCHEME);
		}
		catch (Exception e)
		{
			Log.e("PressyApp", "Error parsing tasker intent {" + value + "}", e);
		}
	}

	public IntentWrapper(String packageName, IntentType type, Intent intent) {
		super();
		this.packageName = packageName;
		this.type = type;
		this.intent = intent;
	}
	
	@Override
	public String toString()
	{
		return this.packageName + "\t" + this.type + "\t" + this.intent.toUri(Intent.URI_INTENT_SCHEME);
	}
}
