/*
 * Launches a note app at one of four actions chosen in its properties, or through the inherited
 * launch intent when none is chosen. The properties object must be an EvernoteProperties, since
 * createIntent casts it.
 */
package com.quavodor.app.connectedapps;

import android.content.Context;
import android.content.Intent;

import com.quavodor.app.R;
import com.quavodor.app.connectedapps.IntentWrapper.IntentType;
import com.quavodor.app.ui.connectedappviews.ConnectedAppProperties;
import com.quavodor.app.ui.connectedappviews.EvernoteProperties;

public class ConnectedAppHandlerEvernote extends LaunchableConnectedApp
{
	/**
	 * Each value maps to one custom action string in createIntent.
	 */
	public enum EvernoteAction
	{
		NewNote,
		NewSnapshot,
		NewVoiceNote,
		Search
	}

	public ConnectedAppHandlerEvernote()
	{
		super("com.evernote");
	}

	@Override
	public IntentWrapper createIntent(Context context, ConnectedAppProperties uiAction)
	{
		EvernoteAction action = ((EvernoteProperties)uiAction).getEvernoteAction();
		IntentWrapper intent = null;
		
		if (null != action)
		{
			// Starts with no action, and each of the four enum values sets one below, so a
			// non-null action always gets an action string.
			Intent launchIntent = new Intent();
			
			if (EvernoteAction.NewNote == action)
			{
				launchIntent.setAction("com.evernote.action.CREATE_NEW_NOTE");
			}
			else if (EvernoteAction.NewSnapshot == action)
			{
				launchIntent.setAction("com.evernote.action.NEW_SNAPSHOT");
			}
			else if (EvernoteAction.NewVoiceNote == action)
			{
				launchIntent.setAction("com.evernote.action.NEW_VOICE_NOTE");
			}
			else if (EvernoteAction.Search == action)
			{
				launchIntent.setAction("com.evernote.action.SEARCH");
			}
			
			// Pinning the package keeps the custom action from resolving to another app.
			launchIntent.setPackage("com.evernote");
			intent = new IntentWrapper(getPackageName(), IntentType.Activity, launchIntent);
		}
		else
		{
			// When no action is chosen, the inherited launch intent is used instead.
			intent = super.createIntent(context, uiAction);
		}
		
		return intent;
	}

	@Override
	public ConnectedAppProperties createUiAction(Context context)
	{
		return new EvernoteProperties(context);
	}
	
	@Override
	protected String getFallbackLabel(Context context)
	{
	    return context.getString(R.string.connected_app_name_evernote);
	}
	
	@Override
	protected int getIconResource()
	{
		return R.drawable.ic_connected_app_icon_evernote;
	}
}
