/*
 * Shows a prepared view as a short toast near the top of the screen, pushed down below the action
 * bar. ToastHelper.showToastView posts it to the main looper, so the toast is created on the UI
 * thread.
 */
package com.quavodor.app.services;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.quavodor.app.R;

final class ShowToastRunnable implements Runnable {
    final Context context;
    final View view;

    ShowToastRunnable(Context context, View view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void run() {
        // Place the toast below the action bar
        int actionBarHeight = ActionBarHelper.getActionBarHeight(context);
        float extraMargin = context.getResources().getDimension(R.dimen.toast_margin_from_action_bar);
        Toast toast = new Toast(context);
        // The vertical offset is the action bar height plus the margin, truncated to an int. For
        // example, a 56 px bar plus an 8.5 px margin gives 64.
        toast.setGravity(Gravity.TOP, 0, (int) (actionBarHeight + extraMargin));
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }
}
