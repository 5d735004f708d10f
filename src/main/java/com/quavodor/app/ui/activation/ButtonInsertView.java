/*
 * start first checks the sdk state and reports the step done at once if the button is already in.
 * Otherwise it makes sure the sdk service runs and registers a PressyStateChangeReceiver for the
 * sdk's state and dialog-result broadcasts. reset drops the listener and unregisters that
 * receiver, so calls to start should be paired with reset. complete forwards to the listener only
 * while one is held, so a call after reset does nothing.
 */
package com.quavodor.app.ui.activation;

import android.content.Context;
import android.content.IntentFilter;
import android.util.Log;
import android.widget.FrameLayout;

import com.quavodor.app.R;
import com.quavodor.sdk.PressyManager;
import com.quavodor.sdk.PressyService;

/**
 * Step asking the user to plug the button in. Done once the sdk reports the button (alone or in
 * headphones) plugged in; until then it waits for the sdk's state broadcasts.
 */
public class ButtonInsertView extends FrameLayout implements GettingStartedStep {

	private StepCompletionListener callback;
	private PressyStateChangeReceiver stateReceiver;

	public ButtonInsertView(Context p_context) {
		super(p_context);
		inflate(p_context, R.layout.view_getting_started_insert_button, this);
	}

	/** True when the sdk reports the button plugged in */
	boolean isButtonPlugged() {
		PressyService.PressyState state = PressyManager.getPressyState(getContext());
		return PressyService.PressyState.Pressy == state || PressyService.PressyState.HeadphonesWithPressy == state;
	}

	@Override
	public boolean start(StepCompletionListener p_listener) {
		callback = p_listener;
		// Returning true tells the caller the step is already done; no receiver is registered in
		// that case.
		if(true == isButtonPlugged()) {
			return true;
		}
		// the service detects the plugging in; a null listener only makes sure it runs
		PressyManager.register(getContext(), null);
		// The null check keeps a repeated start from registering a second receiver.
		if(null == stateReceiver) {
			stateReceiver = new PressyStateChangeReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.quavodor.PRESSY_DIALOG_RESULT");
			filter.addAction("com.quavodor.PRESSY_STATE");
			getContext().registerReceiver(stateReceiver, filter);
		}
		return false;
	}

	@Override
	public void reset() {
		callback = null;
		if(null != stateReceiver) {
			// A failed unregister is only logged. The field is cleared either way, so a later
			// start registers a fresh receiver.
			try {
				getContext().unregisterReceiver(stateReceiver);
			} catch(Exception e) {
				Log.w("PressyApp", "State receiver was not registered");
			}
			stateReceiver = null;
		}
	}

	@Override
	public boolean showsHelpLink() {
		return true;
	}

	@Override
	public boolean showsSkipLink() {
		return true;
	}

	@Override
	public boolean onHelpClicked() {
		return false;
	}

	@Override
	public boolean isSkipBlocked() {
		return false;
	}

	@Override
	public void complete() {
		if(null != callback) {
			callback.onCompleted();
		}
	}
}
