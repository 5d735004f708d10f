/*
 * Shows one rule as a list row whose brief-details pane narrows to reveal a toolbar with delete
 * and play/pause buttons. scrollOffset holds how far the toolbar is open and runs from 0 (closed)
 * to the toolbar's measured width. scrollTo, openToolbar, closeToolbar and the two animation
 * listeners write it, and updateDetailsWidth turns it into the pane width. Button taps go to the
 * listener classes, whose dialogs call back into confirmDelete, toggleRuleEnabled,
 * updateRuleAppearance and closeToolbar. Rule changes are saved to storage and mirrored into the
 * RuleAdapter item for this row.
 */
package com.quavodor.app.ui;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavodor.app.PressyAppService;
import com.quavodor.app.R;
import com.quavodor.app.data.Rule;
import com.quavodor.app.services.FontManager;
import com.quavodor.app.services.StatisticsLoggerServices;
import com.quavodor.app.services.StatisticsLoggerServices.LogEventType;
import com.quavodor.app.tutorial.TutorialManager;
import com.quavodor.sdk.PressyDialog;

/**
 * hold information for each rule inside the rule list in main screen
 * 
 */
public class RuleListItemView extends RelativeLayout {
    
    /**
     * Identifies the row's rule; the handlers reload the rule from storage by this id instead of
     * keeping the object passed to the constructor.
     */
    long       ruleId;
    /**
     * How far the toolbar is open, in pixels; it is package-visible so the animation listeners can
     * set it.
     */
    int        scrollOffset;

    public RuleListItemView(Context context, Rule rule) {
        super(context);
        // Inflation has to come first, because every findViewById below looks up views from this
        // layout.
        inflate(context, R.layout.view_rule_list_item, this);
        ruleId = rule.getId();
        bindRule(rule);
        updateRuleAppearance(rule);

        findViewById(R.id.btnDeleteRule).setOnClickListener(new DeleteButtonClickListener(this));

        // Set change rule state button callback
        findViewById(R.id.btnEnableDisableRule).setOnClickListener(new EnableButtonClickListener(this));

        FontManager.applyFontToViewGroup(this);
    }

    void updateRuleAppearance(Rule rule) {
        final ImageButton btnPlayPause = (ImageButton) findViewById(R.id.btnEnableDisableRule);
        final ImageView imgActionIcon = (ImageView) findViewById(R.id.imgActionIcon);
        final TextView txtRuleName = (TextView) findViewById(R.id.txtRuleName);

        final TriggerDisplayView triggerDisplayView = (TriggerDisplayView) findViewById(R.id.viewTriggerDisplay);
        triggerDisplayView.setEnabled(rule.isEnabled());
        // Enabled rules get a pause button, a black name and an opaque icon; paused rules get a
        // play button, a light grey name and a half-transparent icon.
        if (true == rule.isEnabled()) {
            btnPlayPause.setImageResource(R.drawable.ic_av_pause);
            txtRuleName.setTextColor(Color.BLACK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                imgActionIcon.setAlpha(1.00f);
            }
        } else {
            btnPlayPause.setImageResource(R.drawable.ic_av_play);
            txtRuleName.setTextColor(Color.LTGRAY);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                imgActionIcon.setAlpha(0.5f);
            }
        }
    }

    @SuppressLint("NewApi")
    private boolean isToolbarFullyScrolled() {
        View toolbarBackground = findViewById(R.id.layoutRuleToolbar);
        return scrollOffset == toolbarBackground.getMeasuredWidth();
    }

    public void bindRule(Rule rule) {
        ((TextView) findViewById(R.id.txtRuleName)).setText(rule.getName());

        ImageView actionImageView = (ImageView) findViewById(R.id.imgActionIcon);

        Drawable icon = rule.getAction().getDrawable(getContext());
        // An action that supplies its own drawable is shown centred inside a box sized to the
        // default small action icon, so drawables of any size take the same footprint.
        if (icon != null) {
            Drawable baseIcon = getResources().getDrawable(R.drawable.ic_action_run_app_small);
            // Show the icon at the size of the default small action icon
            actionImageView.setImageDrawable(icon);
            actionImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) actionImageView.getLayoutParams();
            layoutParams.height = baseIcon.getIntrinsicHeight();
            layoutParams.width = baseIcon.getIntrinsicWidth();
            actionImageView.setLayoutParams(layoutParams);
        } else {
            actionImageView.setImageResource(rule.getIconResource());
        }

        ((TriggerDisplayView) findViewById(R.id.viewTriggerDisplay)).setPressyPattern(rule.getPattern());
    }

    @SuppressLint("NewApi")
    public void closeToolbar(boolean useAnimation) {
        // With useAnimation false the call does nothing when the toolbar is fully open. Otherwise
        // the offset returns to 0 and tutorial phase 7 is marked complete.
        if (true == useAnimation || false == isToolbarFullyScrolled()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // Animates from the current offset, for example from 120 down to 0 over 300 ms,
                // with HideToolbarAnimationListener applying each frame.
                ValueAnimator anim = ValueAnimator.ofInt(scrollOffset, 0);
                anim.setDuration(300);
                anim.addUpdateListener(new HideToolbarAnimationListener(this));
                anim.start();
            } else {
                scrollOffset = 0;
                updateDetailsWidth();
            }
            TutorialManager.onPhaseCompleted(7);
        }
    }

    public boolean isToolbarOpen() {
        return scrollOffset > 0;
    }

    protected void confirmDelete() {
        Rule rule = Rule.findById(getContext(), ruleId);

        PressyDialog dialog = new PressyDialog(getContext());
        dialog.setTitle(R.string.delete_rule_are_you_sure_title);
        dialog.setMessageText(getContext().getString(R.string.delete_rule_are_you_sure_message, rule.getName()));
        // Yes deletes the rule. No, or cancelling the dialog, keeps the rule, and both of those
        // paths close the toolbar with animation.
        dialog.addButton(android.R.string.yes, new ConfirmDeleteListener(this));
        dialog.addButton(android.R.string.no, new CancelDeleteListener(this));
        dialog.setOnCancelListener(new DeleteDialogDismissListener(this));
        dialog.show();
    }
    @SuppressLint("NewApi")
    public void openToolbar(boolean useAnimation) {
        View toolbarBackground = findViewById(R.id.layoutRuleToolbar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Opens from the current offset to the full toolbar width in 150 ms, half the closing
            // time; this path runs whatever useAnimation is.
            ValueAnimator anim = ValueAnimator.ofInt(scrollOffset, toolbarBackground.getMeasuredWidth());
            anim.setDuration(150);
            anim.addUpdateListener(new ShowToolbarAnimationListener(this));
            anim.start();
        } else {
            scrollOffset = toolbarBackground.getMeasuredWidth();
            updateDetailsWidth();
        }
        // Tutorial phase 6 is marked complete here only when useAnimation is false.
        if (false == useAnimation) {
            TutorialManager.onPhaseCompleted(6);

        }
    }

    public void toggleRuleEnabled() {
        // Works on a fresh copy from storage; the flip below is saved only if the conflict check
        // passes or the user confirms.
        Rule rule = Rule.findById(getContext(), ruleId);
        rule.setEnabled(!rule.isEnabled()); // toggling the state
        boolean conflictingPatterns = false;
        // Only enabling can clash with another rule, so pausing skips the pattern conflict check.
        if (true == rule.isEnabled()) {
            conflictingPatterns = rule.hasConflictingRule(this.getContext());
        }

        if (true != conflictingPatterns) {
            rule.save(getContext());
            if (rule.isEnabled()) {
                StatisticsLoggerServices.logEvent(this.getContext(), LogEventType.UnpauseAction, rule);
            } else {
                StatisticsLoggerServices.logEvent(this.getContext(), LogEventType.PauseAction, rule);
            }
            PressyAppService.startInitialize(getContext());
            updateRuleAppearance(rule);

            // Mirrors the new state into the adapter's item with this id, because getView builds
            // new rows from those items.
            RuleAdapter ruleAdapter = (RuleAdapter) ((ListView) getParent()).getAdapter();
            // TODO: duplication of code with ConfirmEnableListener
            for (int i = 0; i < ruleAdapter.getCount(); ++i) {
                Rule currentRule = ruleAdapter.getItem(i);
                if (currentRule.getId() == this.ruleId) {
                    currentRule.setEnabled(rule.isEnabled());
                    break;
                }
            }
        } else {
            // On a conflict nothing is saved here: the dialog's Yes pauses the other rules with
            // the same pattern and saves this one, while No or cancel leave storage unchanged.
            PressyDialog dialog = new PressyDialog(getContext());

            dialog.setTitle(R.string.multiple_actions_same_pattern_title);
            dialog.setMessageRes(R.string.multiple_actions_same_pattern_message);

            dialog.addButton(android.R.string.yes, new ConfirmEnableListener(this, rule));

            dialog.addButton(android.R.string.no, new EnableDialogNegativeListener(this));
            dialog.setOnCancelListener(new EnableDialogDismissListener(this));
            dialog.show();
        }
    }

    @SuppressLint("NewApi")
    protected void updateDetailsWidth() {
        View layoutRuleBriefDetails = findViewById(R.id.layoutRuleBriefDetails);
        FrameLayout.LayoutParams briefDetailsLayoutParams = (FrameLayout.LayoutParams) layoutRuleBriefDetails.getLayoutParams();
        // For example, a 480 px wide row with an offset of 120 gives a 360 px details pane.
        briefDetailsLayoutParams.width = getWidth() - scrollOffset;
        layoutRuleBriefDetails.setLayoutParams(briefDetailsLayoutParams);
    }

    public int getCurrentScrollPosition() {
        return scrollOffset;
    }

    public long getRuleId() {
        return ruleId;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View layoutRuleBriefDetails = findViewById(R.id.layoutRuleBriefDetails);
        // Takes the touch from the children when it lands past the open toolbar and within the
        // details height. With an offset of 120, a tap at x 80 reaches the toolbar buttons, while
        // a tap at x 200 does not.
        return ev.getX() > scrollOffset && ev.getY() < layoutRuleBriefDetails.getMeasuredHeight();
    }

    @Override
    public void scrollTo(int x, int y) {
        // Overridden without calling super, so the content is never moved; the scroll position
        // only sets how far the toolbar is open.
        View toolbarBackground = findViewById(R.id.layoutRuleToolbar);
        // Clamped to between 0 and the toolbar's width: with a width of 200, x 250 gives 200 and x
        // -30 gives 0.
        scrollOffset = Math.max(0, Math.min(x, toolbarBackground.getMeasuredWidth()));
        updateDetailsWidth();
        // Reaching either end completes a tutorial phase: 6 when fully open, 7 when fully closed.
        if (scrollOffset == toolbarBackground.getMeasuredWidth()) {
            TutorialManager.onPhaseCompleted(6);
        } else if (scrollOffset == 0) {
            TutorialManager.onPhaseCompleted(7);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            toolbarBackground.setAlpha((float) scrollOffset / toolbarBackground.getMeasuredWidth());
        }
    }
}
