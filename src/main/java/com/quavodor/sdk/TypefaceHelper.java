/*
 * Loads the bundled PressyFont.ttf asset once and applies it to every text view under an
 * activity's content view, walking nested view groups recursively.
 */
package com.quavodor.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

class TypefaceHelper {
    private static Typeface cachedTypeface;

    public static Typeface loadTypeface(Context context) {
        // The font is cached for the whole process after the first load; a null context before
        // that first load returns null.
        if (null == cachedTypeface && null != context) {
            cachedTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/PressyFont.ttf");
        }
        return cachedTypeface;
    }

    public static void applyFontToActivity(Activity activity) {
        applyFontToViews((ViewGroup) activity.findViewById(android.R.id.content));
    }

    public static void applyFontToViews(ViewGroup root) {
        if (null == root) {
            return;
        }
        for (int i = 0; i < root.getChildCount(); i++) {
            View view = root.getChildAt(i);
            // The group check comes first. Anything that is a TextView, including subclasses such
            // as Button and EditText, gets the font, and other views are skipped.
            if (ViewGroup.class.isInstance(view)) {
                applyFontToViews((ViewGroup) view);
            } else if(TextView.class.isInstance(view)) {
                TextView textView = (TextView)view;
                textView.setTypeface(loadTypeface(textView.getContext()));
            }
        }

    }
}
