/*
 * Republishes the generated drawable resource ids as public constants of this package; each field
 * equals the R.drawable entry with the same name.
 */
package com.quavodor.sdk;

public final class DrawableResources {
    public static final int ic_launcher = R.drawable.ic_launcher;

    public static final int button_background_normal = R.drawable.button_background_normal;

    public static final int button_background_pressed = R.drawable.button_background_pressed;

    /**
     * button_background sits beside its normal and pressed variants, and
     * pressy_dialog_button_background does the same below; the three ic_dialog_ icons are separate
     * entries for Pressy alone, headphones alone and both together.
     */
    public static final int button_background = R.drawable.button_background;

    public static final int dialog_is_that_a_pressy_background = R.drawable.dialog_is_that_a_pressy_background;

    public static final int pressy_dialog_button_background_normal = R.drawable.pressy_dialog_button_background_normal;

    public static final int pressy_dialog_button_background_pressed = R.drawable.pressy_dialog_button_background_pressed;

    public static final int pressy_dialog_button_background = R.drawable.pressy_dialog_button_background;

    public static final int ic_dialog_headphones = R.drawable.ic_dialog_headphones;

    public static final int ic_dialog_pressy = R.drawable.ic_dialog_pressy;

    public static final int ic_dialog_pressy_and_headphones = R.drawable.ic_dialog_pressy_and_headphones;
}
