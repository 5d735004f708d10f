/*
 * Republishes the generated color resource ids as public constants of this package, so other code
 * can refer to them without using R directly; each field holds the same int as the R.color entry
 * with the same name.
 */
package com.quavodor.sdk;

public final class ColorResources {
    public static final int button_border_color = R.color.button_border_color;

    public static final int button_text_color = R.color.button_text_color;

    public static final int button_pressed_fill_color = R.color.button_pressed_fill_color;

    /**
     * The pressy_dialog_ entries are a separate set from the plain button_ entries above, one each
     * for the separator, button border, pressed fill, outer border and text colors.
     */
    public static final int pressy_dialog_title_message_separator_color = R.color.pressy_dialog_title_message_separator_color;

    public static final int pressy_dialog_button_border_color = R.color.pressy_dialog_button_border_color;

    public static final int pressy_dialog_button_pressed_fill_color = R.color.pressy_dialog_button_pressed_fill_color;

    public static final int pressy_dialog_border = R.color.pressy_dialog_border;

    public static final int pressy_dialog_title_text_color = R.color.pressy_dialog_title_text_color;

    public static final int pressy_dialog_message_text_color = R.color.pressy_dialog_message_text_color;
}
