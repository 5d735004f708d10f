/*
 * Toggles the flashlight on a worker thread, then posts FlashlightUiUpdateTask to the UI thread to
 * update the button icon.
 */
package com.quavodor.app;

import com.quavodor.app.actions.ActionFactory;
import com.quavodor.app.actions.ActionLight;
import com.quavodor.app.services.CameraServices;

class FlashlightToggleTask implements Runnable {

    final FlashlightClickListener clickListener;

    FlashlightToggleTask(FlashlightClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        // The mode is read before the toggle, and the UI later shows the opposite of this value as
        // the new state.
        final boolean wasFlashlightOn = (CameraServices.CameraMode.Flashlight == CameraServices.getCameraMode());
        // The cast requires the factory to return an ActionLight for this argument; any other type
        // throws ClassCastException.
        final ActionLight action = (ActionLight) ActionFactory.createAction(4);
        action.setAction(ActionLight.LightAction.Toggle);
        action.execute(clickListener.activity);
        clickListener.activity.runOnUiThread(new FlashlightUiUpdateTask(this, wasFlashlightOn));
    }
}
