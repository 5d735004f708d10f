/*
 * Smoothly scrolls the getting-started scroll view so the item at the given position moves to the
 * top.
 */
package com.quavodor.app;

import android.widget.ScrollView;

import com.quavodor.app.ui.activation.GettingStartedItemView;

class ScrollToItemTask implements Runnable {

    final GettingStartedActivity activity;
    final int position;

    ScrollToItemTask(GettingStartedActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        // getTop is measured from the item's parent and is 0 before layout, so this must run after
        // the views are laid out.
        final GettingStartedItemView item = activity.items.get(position);
        final int y = item.getTop();
        final ScrollView scrollView = (ScrollView) activity.findViewById(R.id.layoutGettingStartedItemsScroll);
        scrollView.smoothScrollTo(0, y);
    }
}
