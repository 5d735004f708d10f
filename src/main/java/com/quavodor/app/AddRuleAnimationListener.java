/*
 * Steers the menu through the add-rule animation: the add item is disabled when the animation
 * starts, then swapped for the back-to-list item when it ends, which also reports tutorial phase 0
 * as completed.
 */
package com.quavodor.app;

import android.view.animation.Animation;

import com.quavodor.app.tutorial.TutorialManager;

class AddRuleAnimationListener implements Animation.AnimationListener {
    final MainActivity activity;

    AddRuleAnimationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Disabling at the start stops a second tap while the animation is still running.
        activity.menu.findItem(R.id.action_add_rule).setEnabled(false);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.menu.findItem(R.id.action_add_rule).setVisible(false);
        activity.menu.findItem(R.id.action_back_to_rules_list).setVisible(true);
        TutorialManager.onPhaseCompleted(0);
    }

    @Override
    public void onAnimationRepeat(Animation animation) { }
}
