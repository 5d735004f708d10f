/*
 * Holds one notification button: an icon resource id, a title and the PendingIntent fired on tap,
 * all set once in the constructor. CameraServices builds one for the flashlight's turn-off button.
 */
package com.quavodor.app;

import android.app.PendingIntent;

/**
 * A button of a foreground service notification: its icon, title and the intent it fires.
 */
public class NotificationAction
{
	private final int iconId;
	private final String title;
	private final PendingIntent pendingIntent;

	public NotificationAction(int iconId, String title, PendingIntent pendingIntent)
	{
		this.iconId = iconId;
		this.title = title;
		this.pendingIntent = pendingIntent;
	}

	public int getIconId()
	{
		return iconId;
	}

	public String getTitle()
	{
		return title;
	}

	public PendingIntent getPendingIntent()
	{
		return pendingIntent;
	}
}
