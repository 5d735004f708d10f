/*
 * Callback that receives one boolean; PreferenceCheckListener calls it after saving a checkbox
 * value.
 */
package com.quavodor.app;

public interface BooleanCallback {
    void onResult(boolean result);
}
