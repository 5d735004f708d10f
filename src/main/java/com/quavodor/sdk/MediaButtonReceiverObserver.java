/*
 * Watches for changes to the system media button receiver setting. When another component takes it
 * while Pressy is enabled and the state is Pressy or HeadphonesWithPressy, it starts PressyService
 * so the service can take the receiver back.
 */
package com.quavodor.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

class MediaButtonReceiverObserver extends ContentObserver 
{
	private Context context;
	
	public MediaButtonReceiverObserver(Context context, Handler handler) 
	{
		super(handler);
		// The application context is kept so the long-lived observer does not hold on to a
		// shorter-lived context such as an activity.
		this.context = context.getApplicationContext();
	}
	
	@Override
	public void onChange(boolean selfChange)
	{
		super.onChange(selfChange);
		// Changes caused by this observer itself, or made while
		// MediaButtonManager.ignoreReceiverChanges is set, are ignored.
		if (!selfChange && !MediaButtonManager.ignoreReceiverChanges) 
		{
			//Receiver should be grabbed back by Pressy receiver
			if(true == PressyService.isPressyEnabled(context))
			{
				PressyService.PressyState state = PressyService.getPressyState(context);
				if(PressyService.PressyState.Pressy == state || PressyService.PressyState.HeadphonesWithPressy == state)
				{
					String mediaButtonReceiver = Settings.System.getString(context.getContentResolver(),
			            "media_button_receiver");
					// A missing setting or a string that cannot be parsed gives a null component,
					// which is treated the same as another app owning the receiver.
					ComponentName cmp = null != mediaButtonReceiver ? ComponentName.unflattenFromString(mediaButtonReceiver) : null;
					
					// Only the class name is compared, not the package, when deciding whether
					// Pressy's own receiver still holds the setting.
					if(null == cmp || false == cmp.getClassName().equals(MediaButtonReceiver.class.getName()))
					{
						Log.v("Pressy", "Media button receiver grabbed by other application (" + mediaButtonReceiver + ", ignore=" 
								+ MediaButtonManager.ignoreReceiverChanges + ")");
						
				        Intent intent = new Intent(context, PressyService.class);
				        // Starting the service is the reclaim step; the next log line assumes the
				        // service takes the receiver back once started.
				        context.startService(intent);
				        
						Log.v("Pressy", "Media button receiver grabbed back by Pressy");
					}
					else
					{
						Log.v("Pressy", "Media button receiver grabbed by PRESSY (" + mediaButtonReceiver + "). Ignoring...");
					}
				}			
			}
		}
	}
}
