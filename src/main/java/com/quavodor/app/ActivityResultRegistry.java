/*
 * Holds one process-wide ActivityResultHandler through a weak reference and forwards activity
 * results to it. Each setHandler call replaces the previous handler. dispatchActivityResult
 * returns false when no handler was set or the handler has been garbage-collected.
 */
package com.quavodor.app;

import android.content.Intent;

import java.lang.ref.WeakReference;

public class ActivityResultRegistry {

    // weak reference to protect against memory leak
    private static WeakReference<ActivityResultHandler> handler;

    public static ActivityResultHandler getHandler() {
        return handler != null ? handler.get() : null;
    }

    public static void setHandler(final ActivityResultHandler newHandler) {
        // A null newHandler still creates a reference, and get() then returns null, so dispatching
        // returns false.
        handler = new WeakReference<ActivityResultHandler>(newHandler);
    }

    public static boolean dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        return getHandler() != null ? getHandler().handleActivityResult(requestCode, resultCode, data) : false;
    }
}
