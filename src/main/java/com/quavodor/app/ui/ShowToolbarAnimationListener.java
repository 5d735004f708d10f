/*
 * Applies each frame of the toolbar-opening animation. The animated value becomes the row's scroll
 * offset, the details pane narrows, and the toolbar's alpha follows the offset divided by the
 * toolbar's width, so it reaches 1 when fully open.
 */
package com.quavodor.app.ui;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.view.View;

import com.quavodor.app.R;

class ShowToolbarAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    final RuleListItemView ruleListItem;

    ShowToolbarAnimationListener(RuleListItemView ruleListItem) {
        this.ruleListItem = ruleListItem;
    }

    @Override
    @SuppressLint("NewApi")
    public void onAnimationUpdate(ValueAnimator animation) {
        ruleListItem.scrollOffset = (Integer) animation.getAnimatedValue();
        ruleListItem.updateDetailsWidth();

        View toolbarBackground = ruleListItem.findViewById(R.id.layoutRuleToolbar);
        toolbarBackground.setAlpha((float) ruleListItem.scrollOffset / toolbarBackground.getMeasuredWidth());
    }
}
