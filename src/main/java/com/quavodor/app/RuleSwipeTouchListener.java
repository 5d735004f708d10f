package com.quavodor.app;

import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.ListView;

import com.quavodor.app.tutorial.TutorialManager;
import com.quavodor.app.ui.RuleListItemView;

/**
 * A touch listener for the rules list, which allows the swiping left and right of rules, as well as
 * the ability to open the rule on a click.
 */
class RuleSwipeTouchListener implements View.OnTouchListener {
    /**
     * Coordinates of the ACTION_DOWN event in view-local pixels; the move and up handling measure
     * against them.
     */
    private float downX, downY;
    /**
     * Horizontal scroll offset the pressed row had at ACTION_DOWN, so a drag continues from where
     * the row already sat.
     */
    private int initialScrollX;
    /**
     * Obtained on each ACTION_DOWN and recycled on ACTION_UP or ACTION_CANCEL; the next down
     * obtains a fresh one.
     */
    private VelocityTracker velocityTracker;
    final MainActivity activity;

    /** The rule ID of the rule which is currently pressed, if any. */
    long pressedRuleId;
    
    /** Handles the detection of long presses. Long presses are used to display the rule toolbar. */
    private Handler longPressHandler;

    /**
     * Constructor for RuleSwipeTouchListener.
     * @param activity MainActivity instance.
     */
    RuleSwipeTouchListener(MainActivity activity) {
        this.activity = activity;

        // Detect long presses on a rule.
        longPressHandler = new LongPressHandler(this);
    }

    /**
     * Looks at a touch event and determines if it has the same final rule ID as 'checkRuleId'.
     * @param event MotionEvent to test.
     * @param checkRuleId Rule ID to look for.
     * @return True if the event has the same final ID as 'checkRuleId'.
     */
    private boolean isSameRule(MotionEvent event, long checkRuleId) {
        // A touch outside every row also yields -1, so callers check pressedRuleId against -1
        // before calling this.
        return getRuleIdAt(event) == checkRuleId;
    }

     /**
     * Gets the rule ID at the location of 'event'.
     * @param event Event to check.
     * @return Rule ID under the event, if any, otherwise -1.
     */
    public long getRuleIdAt(MotionEvent event) {
        ListView list = (ListView)activity.findViewById(R.id.listRules);
        
        // Get the on-screen location of the list view.
        int[] locationOnScreen = new int[2];
        // Raw screen coordinates are converted against the list's own screen position, so the
        // result does not depend on which view delivered the event.
        list.getLocationOnScreen(locationOnScreen);
        
        // Convert the location of the event to a relative event.
        int relativeEventX = (int)event.getRawX() - locationOnScreen[0];
        // For a list at screen (0, 200), a touch at raw (50, 350) becomes (50, 150), the space the
        // rows' hit rects use.
        int relativeEventY = (int)event.getRawY() - locationOnScreen[1];

        // Find the row under the coordinates of the touch event.
        View childView = null;
        Rect viewRect = new Rect();
        boolean foundRule = false;
        // getChildAt returns null for indexes past the rows on screen, and those are skipped.
        for (int idx = 0; idx < list.getAdapter().getCount(); idx++) {
            childView = list.getChildAt(idx);
            if (null != childView) {
                childView.getHitRect(viewRect);
                if (true == viewRect.contains(relativeEventX, relativeEventY)) {
                    foundRule = true;
                    break;
                }
            }
        }

        // childView is only read after a hit, and the hit view is cast to RuleListItemView; no hit
        // gives -1.
        return (foundRule == true) ? ((RuleListItemView)childView).getRuleId() : -1;
    }

    /**
     * Handles a touch event from the rules list view.
     * @param view View which originated the touch event.
     * @param event Event data.
     */
    @Override
    public synchronized boolean onTouch(View view, MotionEvent event) {
        // Always returns false, so the ListView's own touch handling still runs alongside this
        // listener.
        try {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // Save the down coordinates and the ID of the rule which was pressed.
                    downX = event.getX();
                    downY = event.getY();
                    // -1 when the press lands outside every row; the other cases check for it
                    // before acting on a row.
                    pressedRuleId = getRuleIdAt(event);
    
                    // Capture the position of the rule being pressed. This will be used when animating
                    // the rule.
                    // A press below the last row has no row (-1): it starts at scroll 0.
                    RuleListItemView ruleView = activity.findRuleViewById(pressedRuleId);
                    initialScrollX = (null != ruleView) ? ruleView.getCurrentScrollPosition() : 0;
    
                    // Begin tracking the velocity of the event (sometimes we'll have to fling).
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(event);
    
                    // Send a long-press detector message. If this message isn't cleared in the next
                    // second, we'll open the item's toolbar.
                    longPressHandler.sendEmptyMessageDelayed(1, 1000);
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    // A release before 1000 ms is not a long press, so the pending message is
                    // dropped.
                    longPressHandler.removeMessages(1);
                    
                    // Notify the rule of the up-event, and attempt to open it on a click.
                    if (-1 != pressedRuleId) {
                        RuleListItemView ruleView = activity.findRuleViewById(pressedRuleId);
    
                        // If we both pressed and lifted on the same row, we will have to examine our step
                        // distance to determine whether this was a scroll or a click.
                        if (true == isSameRule(event, pressedRuleId)) {
                            // No rule opens on a tap while the tutorial is in phase 6 or 7.
                            if (TutorialManager.getPhaseIndex() != 7 &&
                                TutorialManager.getPhaseIndex() != 6) {
                                float xDiff = event.getX () - downX;
                                float yDiff = event.getY() - downY;
                                // Straight-line distance from the down point: a move of (24, 32)
                                // gives exactly 40, which does not count as a tap.
                                double distance = Math.sqrt(Math.pow(xDiff, 2) + Math.pow(yDiff, 2));
                                if (distance < 40) {
                                    // Open the rule. We only consider this a click if the total 'swipe' was no
                                    // more than 40 pixels. Any more, and we'd just be scrolling the view
                                    // horizontally.
                                    Log.v("PressyApp", "ListView:onTouch:ruleClicked(" + pressedRuleId + ")");
                                    activity.onRuleTapped(pressedRuleId);
                                }
                            }
                        }
    
                        // On an up event, if we've swiped past a certain X-velocity, we'll want to open
                        // the toolbar. Otherwise, the toolbar should hide.
                        if (velocityTracker.getXVelocity() > 1000) {
                            ruleView.openToolbar(false);
                        }
                        else {
                            ruleView.closeToolbar(false);
                        }
    
                        // Clear the pressed rule.
                        pressedRuleId = -1;
                    }

                    // Recycled on both up and cancel; the next ACTION_DOWN obtains a new tracker.
                    velocityTracker.recycle();
                    break;
                }
                case MotionEvent.ACTION_CANCEL: {
                    longPressHandler.removeMessages(1);

                    // Ignore if we didn't have a sure tap to begin with.
                    if (-1 != pressedRuleId) {
                        RuleListItemView ruleView = activity.findRuleViewById(pressedRuleId);
                        // Cleared before closing so later events ignore this row.
                        pressedRuleId = -1;

                        // The gesture was cancelled, so close the toolbar.
                        ruleView.closeToolbar(false);
                    }

                    velocityTracker.recycle();
                    break;
                }
                // Any movement removes the pending long press, even one that stays on the same
                // row.
                case MotionEvent.ACTION_MOVE: {
                    // Remove any longpress handlers.
                    longPressHandler.removeMessages(1);

                    // Track the last movement of this swipe.
                    velocityTracker.addMovement(event);
                    // A unit of 1000 gives pixels per second, the same unit the 1000 threshold on
                    // ACTION_UP uses.
                    velocityTracker.computeCurrentVelocity(1000);

                    // Ignore if we didn't have a sure tap to begin with.
                    if (-1 != pressedRuleId) {
                        RuleListItemView ruleView = activity.findRuleViewById(pressedRuleId);

                        if (true == isSameRule(event, pressedRuleId)) {
                            // If we're still on the same row, begin scrolling.
                            int scrollBy = (int)(event.getX() - downX) + initialScrollX;
                            ruleView.scrollTo(scrollBy, 0);
                        }
                        else {
                            // The touch has strayed from the row. Stop it.
                            pressedRuleId = -1;
                            // With pressedRuleId at -1 the row no longer follows the finger until
                            // the next ACTION_DOWN.
                            ruleView.closeToolbar(false);
                        }
                    }
                }
            }
        }
        catch (Exception error) { }
        return false;
    }
    
}
