/*
 * Handler that, on any message whatever its what or contents, runs the restart sequence for
 * media-button handling on its looper's thread, passing MediaButtonManager.start the application
 * context of the context it was built with.
 */
package com.quavodor.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

class MediaButtonRestartHandler extends Handler
{
	final MediaButtonReceiver receiver;
	final Context context;
	
	MediaButtonRestartHandler(MediaButtonReceiver receiver, Context context)
	{
		this.receiver = receiver;
		this.context = context;
	}
	
	@Override
	public void handleMessage(Message msg) 
	{
		// Stops ignoring receiver changes before restarting MediaButtonManager, then resets
		// lastKeyCode to -1 to clear the remembered key.
		MediaButtonManager.setIgnoreReceiverChanges(false);
		MediaButtonManager.start(context.getApplicationContext());			
		MediaButtonReceiver.lastKeyCode = -1;
	}
}
