/*
 * Republishes the two dialog theme style ids as public constants of this package.
 */
package com.quavodor.sdk;

public final class StyleResources {
    public static final int PressyTransparentDialogTheme = R.style.PressyTransparentDialogTheme;

    public static final int PressyDialogTheme = R.style.PressyDialogTheme;
}
