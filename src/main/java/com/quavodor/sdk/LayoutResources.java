/*
 * Republishes the generated layout resource ids as public constants of this package; each field
 * equals the R.layout entry with the same name, covering the activities, the dialogs and the
 * default long-press action view.
 */
package com.quavodor.sdk;

public final class LayoutResources {
    public static final int activity_dummy = R.layout.activity_dummy;

    public static final int activity_is_that_apressy = R.layout.activity_is_that_apressy;

    public static final int activity_set_pressy_default_long_press = R.layout.activity_set_pressy_default_long_press;

    public static final int dialog_is_that_a_pressy = R.layout.dialog_is_that_a_pressy;

    public static final int dialog_pressy = R.layout.dialog_pressy;

    public static final int view_set_pressy_default_long_press_action = R.layout.view_set_pressy_default_long_press_action;
}
