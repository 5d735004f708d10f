/*
 * Runs on the UI thread and sets the light button's icon, inverting the flashlight state recorded
 * before the toggle.
 */
package com.quavodor.app;

class FlashlightUiUpdateTask implements Runnable {

    final FlashlightToggleTask toggleTask;
    final boolean wasFlashlightOn;

    FlashlightUiUpdateTask(FlashlightToggleTask toggleTask, boolean wasFlashlightOn) {
        this.toggleTask = toggleTask;
        this.wasFlashlightOn = wasFlashlightOn;
    }

    @Override
    public void run() {
        // Example: wasFlashlightOn true passes false, which selects the inactive icon.
        toggleTask.clickListener.activity.setToggleImage(R.id.btnToggleLight, (!wasFlashlightOn),
                R.drawable.ic_action_settings_light_active, R.drawable.ic_action_settings_light_inactive);
    }
}
