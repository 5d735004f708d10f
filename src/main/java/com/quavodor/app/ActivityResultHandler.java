/*
 * Contract for receiving activity results; ActivityResultRegistry returns the boolean unchanged
 * from its dispatch.
 */
package com.quavodor.app;

import android.content.Intent;

public interface ActivityResultHandler {
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data);
}
