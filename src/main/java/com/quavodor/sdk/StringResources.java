/*
 * Republishes the generated string resource ids as public constants of this package; each field
 * equals the R.string entry with the same name. The names fall into title and message pairs for
 * several dialogs, button labels, and texts about making Pressy the default long-press handler.
 */
package com.quavodor.sdk;

public final class StringResources {
    public static final int button_text_got_it = R.string.button_text_got_it;

    public static final int clear_default_long_press_handler_instructions = R.string.clear_default_long_press_handler_instructions;

    public static final int long_click_handler_chooser_title = R.string.long_click_handler_chooser_title;

    public static final int pressy_pressed_when_plugged_message = R.string.pressy_pressed_when_plugged_message;

    /**
     * This title pairs with the message above it. The same title and message pairing holds for the
     * set_pressy_default_cancel_, is_that_a_pressy_ and set_pressy_as_default_long_press_dialog_
     * entries.
     */
    public static final int pressy_pressed_when_plugged_title = R.string.pressy_pressed_when_plugged_title;

    public static final int set_pressy_default_cancel_message = R.string.set_pressy_default_cancel_message;

    public static final int set_pressy_default_cancel_title = R.string.set_pressy_default_cancel_title;

    public static final int set_pressy_default_clear_other_app_default = R.string.set_pressy_default_clear_other_app_default;

    public static final int set_pressy_default_disable_other_app = R.string.set_pressy_default_disable_other_app;

    public static final int set_pressy_default_instructions = R.string.set_pressy_default_instructions;

    public static final int set_pressy_default_no_default_set = R.string.set_pressy_default_no_default_set;

    public static final int button_text_set_pressy_default_go = R.string.button_text_set_pressy_default_go;

    public static final int is_that_a_pressy_message = R.string.is_that_a_pressy_message;

    public static final int is_that_a_pressy_title = R.string.is_that_a_pressy_title;

    /**
     * The pressy_state_ group has three entries: headphones, ignore and pressy.
     */
    public static final int pressy_state_headphones = R.string.pressy_state_headphones;

    public static final int pressy_state_ignore = R.string.pressy_state_ignore;

    public static final int pressy_state_pressy = R.string.pressy_state_pressy;

    public static final int set_pressy_default_conflicting_apps_header = R.string.set_pressy_default_conflicting_apps_header;

    public static final int set_pressy_default_dialog_title = R.string.set_pressy_default_dialog_title;

    public static final int set_pressy_as_default_long_press_dialog_message = R.string.set_pressy_as_default_long_press_dialog_message;

    public static final int set_pressy_as_default_long_press_dialog_title = R.string.set_pressy_as_default_long_press_dialog_title;
}
