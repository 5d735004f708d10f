/*
 * Applies each frame of the toolbar-closing animation. The animated integer becomes the row's
 * scroll offset, the details pane widens to match, and the toolbar fades in step with how far open
 * it is.
 */
package com.quavodor.app.ui;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.view.View;

import com.quavodor.app.R;

class HideToolbarAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    final RuleListItemView ruleListItem;

    HideToolbarAnimationListener(RuleListItemView ruleListItem) {
        this.ruleListItem = ruleListItem;
    }

    @Override
    @SuppressLint("NewApi")
    public void onAnimationUpdate(ValueAnimator animation) {
        ruleListItem.scrollOffset = (Integer) animation.getAnimatedValue();
        ruleListItem.updateDetailsWidth();

        View toolbarBackground = ruleListItem.findViewById(R.id.layoutRuleToolbar);
        // For example, an offset of 50 on a 200 px toolbar gives alpha 0.25.
        toolbarBackground.setAlpha((float) ruleListItem.scrollOffset / toolbarBackground.getMeasuredWidth());
    }
}
