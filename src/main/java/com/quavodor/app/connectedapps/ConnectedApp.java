/*
 * Base for handlers that launch other installed apps, plus the factory that picks a handler from a
 * package name. forPackage maps known package names to dedicated subclasses and otherwise asks the
 * package manager whether to use a browser or a generic handler. Each handler stores one package
 * name, which a subclass may replace in its constructor. The icon, label and install checks all
 * look up that name and fall back to the subclass's bundled icon resource and label when it is not
 * installed.
 */
package com.quavodor.app.connectedapps;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.quavodor.app.ui.connectedappviews.ConnectedAppProperties;

import java.util.List;

public abstract class ConnectedApp
{
	/**
	 * Not every name matched by forPackage appears here; forPackage holds the full mapping.
	 */
	public static String[] KNOWN_PACKAGES =
		new String[] { "com.waze", "com.viber.voip", "AutomateIt.mainPackage", "net.dinglisch.android.taskerm", "com.devuni.flashlight", "com.google.zxing.client.android",
				"com.google.android.apps.maps", "com.whatsapp", "com.evernote", "com.snap.android.apis" };
	
	/**
	 * Set by the constructor and possibly replaced through setPackageName; every package manager
	 * lookup uses the current value.
	 */
	private String packageName;
	
	/**
	 * Never returns null. packageName must not be null, since equals is called on it. Exact
	 * package names pick a dedicated handler, including the switched names that a handler stores
	 * (AutomateIt Pro, Tasker's second package, DriverCare Pro). Otherwise the web link check
	 * picks a browser, and everything else gets a generic package handler.
	 */
	public static ConnectedApp forPackage(Context context, String packageName)
	{
		ConnectedApp result = null;
		
		if (true == packageName.equals("com.waze"))
		{
			result = new WazeConnectedApp();
		}
		else if (true == packageName.equals("com.viber.voip"))
		{
			result = new ViberConnectedApp();
		}
		else if (true == packageName.equals("AutomateIt.mainPackage") || true == packageName.equals("AutomateItPro.mainPackage"))
		{
			result = new AutomateItConnectedApp(context);
		}
		else if (true == packageName.equals("net.dinglisch.android.taskerm") || true == packageName.equals("net.dinglisch.android.tasker"))
		{
			result = new TaskerConnectedApp(context);
		}
		else if (true == packageName.equals("com.devuni.flashlight"))
		{
			result = new TinyFlashlightConnectedApp();
		}
		else if (true == packageName.equals("com.google.zxing.client.android"))
		{
			result = new BarcodeScannerConnectedApp();
		}
		else if (true == packageName.equals("com.google.android.apps.maps"))
		{
			result = new GoogleMapsConnectedApp();
		}
		else if (true == packageName.equals("ok.driver_care_auto") || true == packageName.equals("ok.driver_care_auto_pro"))
		{
			result = new DriverCareConnectedApp(context);
		}
		else if (true == packageName.equals("com.whatsapp"))
		{
			result = new WhatsAppConnectedApp();
		}		
		else if (true == packageName.equals("com.evernote"))
		{
			result = new ConnectedAppHandlerEvernote();
		}
		else if (true == packageName.equals("com.snap.android.apis"))
		{
			result = new NowForceConnectedApp();
		}
		else
		{
			// A package that can open web links is treated as a browser
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("http://www.google.com"));
			// Lists every activity that resolves a VIEW of a web URL; a match on packageName means
			// the package can act as a browser.
			List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent, 0);
			boolean browser = false;
			
			// A null or empty list leaves browser false, which gives a PackageConnectedApp.
			if (null != infos)
			{
				for (ResolveInfo info : infos)
				{
					if (true == info.activityInfo.packageName.equals(packageName))
					{
						browser = true;
						break;
					}
				}
			}
			
			if (true == browser)
			{
				result = new BrowserConnectedApp(packageName);
			}
			else
			{
				result = new PackageConnectedApp(packageName);
			}
		}
		
		return result;
	}
	
	protected ConnectedApp(String packageName)
	{
		this.packageName = packageName;
	}
	
	/**
	 * Lets a subclass constructor retarget the handler, as the Pro check does, so later icon and
	 * label lookups follow the new name.
	 */
	protected void setPackageName(String packageName)
	{
		this.packageName = packageName;
	}
	
	public final String getPackageName()
	{
		return this.packageName;
	}
	
	public abstract ConnectedAppProperties createUiAction(Context context);
	protected abstract String getFallbackLabel(Context context);
	protected abstract int getIconResource();
	
	public abstract IntentWrapper createIntent(Context context, ConnectedAppProperties uiAction);
	
	/**
	 * Returns null instead of throwing when the package is absent, because getPackageInfo throws
	 * for unknown names; isInstalled, getIcon and getLabel all depend on that null.
	 */
	private PackageInfo getInstalledPackageInfo(Context context)
	{
	    PackageInfo packageInfo = null;

	    try
	    {
	    	packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
	    }
	    catch (Exception e)
	    {
	    	// Package is not installed
	    }

	    return packageInfo;
	}

	/**
	 * Uses the installed app's own icon when there is one, otherwise the subclass's bundled
	 * drawable.
	 */
	public Drawable getIcon(Context context)
	{
		Drawable icon = null;
		
		PackageInfo packageInfo = getInstalledPackageInfo(context);
		
		if (null != packageInfo)
		{
			PackageManager packageManager = context.getPackageManager();
			icon = packageInfo.applicationInfo.loadIcon(packageManager);
		}
		else
		{
			icon = context.getResources().getDrawable(this.getIconResource());
		}
		
		return icon;
	}
	
	/**
	 * Follows the same pattern as getIcon: the installed app's label from the package manager, or
	 * else getFallbackLabel.
	 */
	public String getLabel(Context context)
	{
		String label = null;
		PackageInfo packageInfo = getInstalledPackageInfo(context);
		
		if (null != packageInfo)
		{
			PackageManager packageManager = context.getPackageManager();
			label = packageInfo.applicationInfo.loadLabel(packageManager).toString();
		}
		else
		{
			label = this.getFallbackLabel(context);
		}
		
		return label;
	}
	
	public boolean isInstalled(Context context)
	{
		return null != getInstalledPackageInfo(context);
	}
}
