/*
 * Inflates a layout whose btnLetsGo button, through LetsGoClickListener, calls complete, which
 * forwards to the listener saved by start. Before start or after reset callback is null, so a
 * click then does nothing.
 */
package com.quavodor.app.ui.activation;

import android.content.Context;
import android.widget.FrameLayout;

import com.quavodor.app.R;

/** Last step: a button that completes it */
public class LetsGoStepView extends FrameLayout implements GettingStartedStep {

	private StepCompletionListener callback;

	public LetsGoStepView(Context p_context) {
		super(p_context);
		inflate(p_context, R.layout.view_getting_started_lets_go, this);
		findViewById(R.id.btnLetsGo).setOnClickListener(new LetsGoClickListener(this));
	}

	@Override
	public boolean start(StepCompletionListener p_listener) {
		callback = p_listener;
		// Never reported as done in advance; completion comes only from the button.
		return false;
	}

	@Override
	public void reset() {
		callback = null;
	}

	@Override
	public boolean showsHelpLink() {
		return false;
	}

	@Override
	public boolean showsSkipLink() {
		return false;
	}

	@Override
	public boolean onHelpClicked() {
		return false;
	}

	@Override
	public boolean isSkipBlocked() {
		// Skipping is always blocked, so ItemSkipClickListener never completes this step.
		return true;
	}

	@Override
	public void complete() {
		if(null != callback) {
			callback.onCompleted();
		}
	}
}
