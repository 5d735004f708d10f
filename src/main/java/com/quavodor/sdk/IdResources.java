/*
 * Republishes the generated view id resources as public constants of this package; each field
 * equals the R.id entry with the same name.
 */
package com.quavodor.sdk;

public final class IdResources {
    public static final int listAffectedApps = R.id.listAffectedApps;

    public static final int layoutDialogRoot = R.id.layoutDialogRoot;

    public static final int layoutButtons = R.id.layoutButtons;

    /**
     * btnPressyPlugged, btnHeadphonesWithPressyPlugged and btnHeadphonesPlugged follow the three
     * PressyState names Pressy, HeadphonesWithPressy and Headphones.
     */
    public static final int btnPressyPlugged = R.id.btnPressyPlugged;

    public static final int btnHeadphonesWithPressyPlugged = R.id.btnHeadphonesWithPressyPlugged;

    public static final int btnHeadphonesPlugged = R.id.btnHeadphonesPlugged;

    public static final int txtIsThatAPressyHeader = R.id.txtIsThatAPressyHeader;

    public static final int txtMessage = R.id.txtMessage;

    public static final int txtTitle = R.id.txtTitle;

    public static final int btnSetPressyDefaultAction = R.id.btnSetPressyDefaultAction;

    public static final int txtConflictingAppsHeader = R.id.txtConflictingAppsHeader;

    public static final int txtSetPressyDefaultActionDesc = R.id.txtSetPressyDefaultActionDesc;

    public static final int layoutConflictingAppsIcons = R.id.layoutConflictingAppsIcons;
}
