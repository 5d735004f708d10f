/*
 * Media session callback that forwards each media button intent as an explicit broadcast to
 * MediaButtonReceiver in this package.
 */
package com.quavodor.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.session.MediaSession;
import android.util.Log;
import android.view.KeyEvent;

final class MediaSessionButtonCallback extends MediaSession.Callback
{
	private Context context;
	
	MediaSessionButtonCallback(Context context)
	{
		this.context = context;
	}
	
	@Override
	public boolean onMediaButtonEvent(Intent i)
	{
		// Reports the event as handled even when context is null; false is returned only when an
		// exception is caught, such as a missing key event making event null.
		boolean res = true;
		
		try 
		{
			KeyEvent event = i.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
			Log.v("Pressy", "MediaSession.onMediaButtonEvent: MediaButton received " + event.getKeyCode() 
					+ ", " + event.getAction());
			
			if(null != context)
			{
				// setComponent changes the incoming intent itself and makes the broadcast
				// explicit, so only MediaButtonReceiver receives it.
				i.setComponent(new ComponentName(context, MediaButtonReceiver.class));
				context.sendBroadcast(i);
			}
		}
		catch(Exception ex)
		{
			Log.e("Pressy", "Error handlling media button event", ex);
			res = false;
		}
		
		return res;
	}
}
