/*
 * Republishes the generated dimension resource ids as public constants of this package; each field
 * equals the R.dimen entry with the same name, and the conflictig_ names are copied exactly as the
 * resource names read.
 */
package com.quavodor.sdk;

public final class DimenResources {
    public static final int button_corner_radius = R.dimen.button_corner_radius;

    public static final int conflictig_app_icon_margin_size = R.dimen.conflictig_app_icon_margin_size;

    public static final int conflictig_app_icon_size = R.dimen.conflictig_app_icon_size;

    public static final int is_that_a_pressy_border_width = R.dimen.is_that_a_pressy_border_width;

    public static final int is_that_a_pressy_button_corner_radius = R.dimen.is_that_a_pressy_button_corner_radius;

    public static final int is_that_a_pressy_dialog_corner_radius = R.dimen.is_that_a_pressy_dialog_corner_radius;

    /**
     * padding_normal and dialog_border_margin are general spacing values, while the
     * is_that_a_pressy_ fields group the sizes for that dialog's border, corners, buttons and
     * header.
     */
    public static final int padding_normal = R.dimen.padding_normal;

    public static final int dialog_border_margin = R.dimen.dialog_border_margin;

    public static final int is_that_a_pressy_button_padding = R.dimen.is_that_a_pressy_button_padding;

    public static final int is_that_a_pressy_buttons_margin = R.dimen.is_that_a_pressy_buttons_margin;

    public static final int is_that_a_pressy_header_margin = R.dimen.is_that_a_pressy_header_margin;
}
