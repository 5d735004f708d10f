/*
 * Builds one information row from an entry: it inflates the row layout, picks the description text
 * from the entry's check result, and adds a scaled icon for each conflicting component or hides
 * the conflicting-apps header when there are none. It then wires the row's button to a
 * DefaultActionClickListener and applies the custom font to the finished view tree.
 */
package com.quavodor.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Map;

/**
 * Information row displaying long press default action status and conflicting apps
 */
class DefaultActionRowView extends RelativeLayout
{
	public DefaultActionRowView(Context context, Map.Entry<String, LongPressDefaultResult> conflictingAction) 
	{
		super(context);
		
		inflate(context, LayoutResources.view_set_pressy_default_long_press_action, this);
		
		TextView txtDesc = (TextView) findViewById(IdResources.txtSetPressyDefaultActionDesc);
		// Any check result not listed below falls to the default branch, which shows the entry's
		// own string form instead of a resource string.
		switch(conflictingAction.getValue().getCheckResult())
		{
			case NoDefault:
				txtDesc.setText(context.getString(StringResources.set_pressy_default_no_default_set));
				break;
				
			case DefaultOtherAppRequiresClearDefault:
				txtDesc.setText(context.getString(StringResources.set_pressy_default_clear_other_app_default));
				break;
				
			case DefaultOtherAppRequiresDisable:
				txtDesc.setText(context.getString(StringResources.set_pressy_default_disable_other_app));
				break;
				
			default:
				txtDesc.setText(conflictingAction.toString());
				break;
		}
		
		// A null component list means there is nothing to show, so the header is hidden; an empty
		// but non-null list keeps the header and adds no icons.
		if(null != conflictingAction.getValue().getComponents())
		{
			int iconMargin = getResources().getDimensionPixelSize(DimenResources.conflictig_app_icon_margin_size);
			int iconSize = getResources().getDimensionPixelSize(DimenResources.conflictig_app_icon_size);
			
			PackageManager pm = context.getPackageManager();
			
			LinearLayout layoutAppIcons = (LinearLayout) findViewById(IdResources.layoutConflictingAppsIcons);
			for(ComponentName name : conflictingAction.getValue().getComponents())
			{
				try
				{
					// The cast assumes the activity icon is a BitmapDrawable; any other drawable
					// type throws ClassCastException, which the catch below handles by skipping
					// that icon.
					Bitmap icon = ((BitmapDrawable) pm.getActivityIcon(name)).getBitmap();
					// Each icon is scaled to an iconSize by iconSize square with filtering, so
					// icons of different source sizes line up evenly.
					BitmapDrawable resizedIcon = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(icon, iconSize, iconSize, true));
	
					ImageView imgViewAppIcon = new ImageView(context);
					imgViewAppIcon.setImageDrawable(resizedIcon);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					// Only a right margin is set, spacing icons apart horizontally without adding
					// space at the left edge.
					params.setMargins(0, 0, iconMargin, 0);
					imgViewAppIcon.setLayoutParams(params);
					layoutAppIcons.addView(imgViewAppIcon);
				}
				catch(Exception ex)
				{
					// A failure for one component, such as an unknown component name or the cast
					// above, is logged and the loop moves on to the next icon.
					Log.e("Pressy", "Error getting conflicting app icon (" + name + ")", ex);
				}
			}
		}
		else
		{
			findViewById(IdResources.txtConflictingAppsHeader).setVisibility(View.GONE);
		}
		
		findViewById(IdResources.btnSetPressyDefaultAction).setOnClickListener(new DefaultActionClickListener(this, conflictingAction));
		// Applied last so that every text view from the inflated layout gets the font after the
		// row is fully built.
		TypefaceHelper.applyFontToViews(this);
	}
}
