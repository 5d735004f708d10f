/*
 * Step that completes when the sdk reports the practice pattern: start registers one
 * PracticePatternListener with PressyManager and reset unregisters it, so each start needs a
 * matching reset or the registration is left behind. The listener calls complete, which forwards
 * to the StepCompletionListener given to start.
 */
package com.quavodor.app.ui.activation;

import android.content.Context;
import android.widget.FrameLayout;

import com.quavodor.app.R;
import com.quavodor.sdk.PressyManager;
import com.quavodor.sdk.PressyPattern;
import com.quavodor.sdk.PressyPatternElement.PressyButtonPressType;

/** Step where the user practises a press pattern: done when the practice pattern is completed */
public class PatternPracticeView extends FrameLayout implements GettingStartedStep {

	private StepCompletionListener callback;
	private PracticePatternListener listener;

	public PatternPracticeView(Context p_context) {
		super(p_context);
		inflate(p_context, R.layout.view_getting_started_practice_pattern, this);
	}

	/** The pattern to practise: two short presses */
	static PressyPattern getPracticePattern() {
		PressyPattern pattern = new PressyPattern(PressyButtonPressType.Short);
		pattern.addPress(PressyButtonPressType.Short);
		return pattern;
	}

	@Override
	public boolean start(StepCompletionListener p_listener) {
		callback = p_listener;
		// A second start without reset only swaps the callback and keeps the existing
		// registration, so the listener is never registered twice.
		if(null == listener) {
			listener = new PracticePatternListener(this, getPracticePattern());
			PressyManager.register(getContext(), listener);
		}
		return false;
	}

	@Override
	public void reset() {
		// With callback cleared first, a completion that still reaches complete is dropped.
		callback = null;
		if(null != listener) {
			PressyManager.unregister(getContext(), listener);
			listener = null;
		}
	}

	@Override
	public boolean showsHelpLink() {
		return false;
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
