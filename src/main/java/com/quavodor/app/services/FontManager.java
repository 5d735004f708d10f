/*
 * Loads the app font from assets once and keeps it in a static cache, then walks an activity's
 * content view recursively, setting that font on every TextView found. A null context before the
 * first load returns null and caches nothing, so a later call with a context still loads it.
 */
package com.quavodor.app.services;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Helper class to manage the fonts.
 */
public class FontManager {
    private static Typeface cachedTypeface;

    public static Typeface getTypeface(Context context) {
        if(cachedTypeface == null) {
            if(null != context) {
                cachedTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/PressyFont.ttf");
            }
        }
        return cachedTypeface;
    }

    public static void applyFontToActivity(Activity activity) {
        ViewGroup viewTree = (ViewGroup)activity.findViewById(android.R.id.content);
        applyFontToViewGroup(viewTree);
    }

    public static void applyFontToViewGroup(ViewGroup viewTree) {
        if(null != viewTree) {
            for(int i = 0; i < viewTree.getChildCount(); i++) {
                View child = viewTree.getChildAt(i);
                // Groups are checked first and recursed into; TextView subclasses such as Button
                // or EditText pass the second test and get the font too.
                if(ViewGroup.class.isInstance(child)) {
                    applyFontToViewGroup((ViewGroup)child);
                } else if(TextView.class.isInstance(child)) {
                    TextView textView = (TextView)child;
                    textView.setTypeface(getTypeface(textView.getContext()));
                }
            }
        }
    }
}
