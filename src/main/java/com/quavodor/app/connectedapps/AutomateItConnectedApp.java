/*
 * Connects to an automation app that comes as a free and a Pro package, and prefers Pro when it is
 * installed. Both the stored package name and the provider authority follow that same install
 * check. createIntent sends a broadcast carrying the rule launch intent from the properties, and
 * falls back to the inherited launch intent when the properties give none.
 */
package com.quavodor.app.connectedapps;

import android.content.Context;
import android.content.Intent;

import com.quavodor.app.R;
import com.quavodor.app.connectedapps.IntentWrapper.IntentType;
import com.quavodor.app.ui.connectedappviews.AutomateItProperties;
import com.quavodor.app.ui.connectedappviews.ConnectedAppProperties;

public class AutomateItConnectedApp extends LaunchableConnectedApp
{
	protected AutomateItConnectedApp(Context context)
	{
		super("AutomateIt.mainPackage");

		// Switches the stored package so that getPackageName, the icon and the label all refer to
		// Pro.
		if (true == isProInstalled(context))
		{
			this.setPackageName("AutomateItPro.mainPackage");
		}
	}
	
	private static boolean isProInstalled(Context context)
	{
	    boolean installed = false;

	    try
	    {
	    	// getPackageInfo throws when the package is missing, and the empty catch turns that,
	    	// or any other exception, into false.
	    	installed = (null != context.getPackageManager().getPackageInfo("AutomateItPro.mainPackage", 0));
	    }
	    catch (Exception e)
	    {
	    }

	    return installed;		
	}
	
	@Override
	protected int getIconResource()
	{
		return R.drawable.ic_connected_app_icon_automateit;
	}

	public static String getProviderAuthority(Context context)
	{
		return true == isProInstalled(context) ? "com.smarterapps.automateitpro.provider.external" : "com.smarterapps.automateit.provider.external";
	}
	
	@Override
	public IntentWrapper createIntent(Context context, ConnectedAppProperties uiAction)
	{
		IntentWrapper intent = null;
		AutomateItProperties automateItAction = (AutomateItProperties)uiAction;
		
		// A null uiAction yields a null wrapper.
		if (null != automateItAction)
		{
			// Return a broadcast intent to launch the rule in AutomateIt
			Intent launchIntent = automateItAction.getLaunchRuleIntent();
			
			if (null != launchIntent)
			{
				intent = new IntentWrapper(getPackageName(), IntentType.Broadcast, launchIntent);
			}
			else
			{
				intent = super.createIntent(context, uiAction);
			}
		}
		
		return intent;
	}

	@Override
	public ConnectedAppProperties createUiAction(Context context)
	{
		return new AutomateItProperties(context);
	}
	
	@Override
	protected String getFallbackLabel(Context context)
	{
	    return context.getString(R.string.connected_app_name_automateit);
	}	
}
