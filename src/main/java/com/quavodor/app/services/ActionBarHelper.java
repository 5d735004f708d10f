package com.quavodor.app.services;

import android.content.Context;

import com.quavodor.app.R;

public class ActionBarHelper {
    /**
     * Get the default height of the action bar
     *
     * @param context Context needed to get resource information
     * @return ActionBar height size
     */
    public static int getActionBarHeight(Context context) {
        // Default material height from resources, truncated to whole pixels; not measured from a
        // bar on screen.
        return (int) context.getResources().getDimension(R.dimen.abc_action_bar_default_height_material);
    }
}
