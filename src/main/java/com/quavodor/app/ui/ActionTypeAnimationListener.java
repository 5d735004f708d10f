/*
 * Keeps the action-type label of a SelectActionButtonView hidden while another animation runs,
 * then slides it in from above and fades it in once that animation ends.
 */
package com.quavodor.app.ui;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.quavodor.app.R;

class ActionTypeAnimationListener implements Animation.AnimationListener {
    final SelectActionButtonView actionButtonView;

    ActionTypeAnimationListener(SelectActionButtonView actionButtonView) {
        this.actionButtonView = actionButtonView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // hide text view first so the animation could be done on it when it appears
        TextView txtActionType = (TextView) actionButtonView.findViewById(R.id.txtActionType);
        // INVISIBLE rather than GONE, so the label keeps its layout space and nothing around it
        // shifts when it reappears.
        txtActionType.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        final TextView txtActionType = (TextView) actionButtonView.findViewById(R.id.txtActionType);
        AnimationSet animSet = new AnimationSet(true);

        // The Y deltas are in pixels: the label starts 50 px above its place and moves down to 0.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -50, 0);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        animSet.addAnimation(translateAnimation);
        animSet.addAnimation(alphaAnimation);

        // The duration is set on the set, so the slide and the 0 to 1 fade both run for the same
        // 400 ms.
        animSet.setDuration(400);
        txtActionType.setVisibility(View.VISIBLE);
        txtActionType.startAnimation(animSet);
    }
}
