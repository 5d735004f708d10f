/*
 * Builds a drawable for a shortcut icon from the extras of an intent. It checks four sources in a
 * fixed order: a bitmap, a ShortcutIconResource, a Base64 image string, and a fully qualified
 * resource name string. Only the first extra present is used, even if loading from it fails. The
 * result is null when none of the extras is present or a bitmap or resource lookup fails.
 */
package com.quavodor.app.services;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.util.Log;

public class ShortcutIconLoader {
	
	public static BitmapDrawable loadShortcutIcon(Context context, Intent data) {
		
		BitmapDrawable drawable = null;

		// The first match wins: an intent holding both a bitmap and a resource extra uses only the
		// bitmap.
		if(true == data.hasExtra(Intent.EXTRA_SHORTCUT_ICON)) {
			
			// loading shortcut icon by bitmap
			Bitmap iconBitmap = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
			if(null != iconBitmap) {
				Log.v("PressyApp", "Get shortcut icon by bitmap");
				drawable = new BitmapDrawable(context.getResources(), iconBitmap);
			} else
				Log.e("PressyApp", "Error getting shortcut icon by bitmap");
			
		} else if (true == data.hasExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE)) {

			// loading shortcut icon by resource
			Intent.ShortcutIconResource iconResource = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
			if(null != iconResource) {
				Log.v("PressyApp", "Get shortcut icon by resource");
				drawable = loadIconFromResource(context, iconResource.packageName, iconResource.resourceName);
			} else
				Log.e("PressyApp", "Error getting shortcut icon by resource");
			
		} else if(true == data.hasExtra("shortcut_icon_base64")) {
			
			// loading shortcut icon by Base64 string
			byte[] data64 = Base64.decode(data.getStringExtra("shortcut_icon_base64"), Base64.DEFAULT);
			Bitmap iconBitmap = BitmapFactory.decodeByteArray(data64, 0, data64.length);
			drawable = new BitmapDrawable(context.getResources(), iconBitmap);
			
		} else if(true == data.hasExtra("shortcut_icon_resource")) {
			
			// loading shortcut icon by fully qualified resource name - packageName:type/name
			String iconResource = data.getStringExtra("shortcut_icon_resource");
			// For a value such as pkg:drawable/icon the package is the text before the first
			// colon. The whole string is passed on, because getIdentifier accepts a fully
			// qualified name when type and package are null.
			drawable = loadIconFromResource(context, iconResource.substring(0, iconResource.indexOf(':')), iconResource);
		}
		
		return drawable;
	}

	private static BitmapDrawable loadIconFromResource(Context context, String packageName, String resourceName) {
		
		BitmapDrawable drawable = null;

		try {
			// Resources are loaded from the named package, so icons of other installed apps can be
			// resolved. An unknown package throws and ends in the catch.
			Resources r = context.getPackageManager().getResourcesForApplication(packageName);
			// getIdentifier returns 0 for an unknown name, and getDrawable then throws. A drawable
			// that is not a BitmapDrawable fails the cast. Both cases land in the catch and give
			// null.
			drawable = (BitmapDrawable)r.getDrawable(r.getIdentifier(resourceName, null, null));
		} catch(Exception e) {
			Log.e("PressyApp", "Error getting shortcut icon by resource (" + resourceName + ")" ,e);
			drawable = null;
		}

		return drawable;
	}

}
