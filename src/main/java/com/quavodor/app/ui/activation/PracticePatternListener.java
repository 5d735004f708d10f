/*
 * Adapts the sdk's PressyListener callbacks to the practice step: it hands the given pattern to
 * PressyListener's constructor, and only onPatternCompleted acts, by calling the view's complete;
 * unknown patterns and single press events are ignored.
 */
package com.quavodor.app.ui.activation;

import com.quavodor.sdk.PressyListener;
import com.quavodor.sdk.PressyPattern;

/** Listens for the practice pattern and completes the practice step when it is pressed */
class PracticePatternListener extends PressyListener {

	final PatternPracticeView view;

	PracticePatternListener(PatternPracticeView p_view, PressyPattern p_pattern) {
		super(p_pattern);
		view = p_view;
	}

	@Override
	public void onPatternCompleted(PressyPattern p_pattern) {
		view.complete();
	}

	@Override
	public void onUnknownPattern(PressyPattern p_pattern) {
	}

	@Override
	public void onShortPress(long p_downTimestamp, long p_upTimestamp) {
	}

	@Override
	public void onLongPress(long p_downTimestamp, long p_upTimestamp) {
	}

	@Override
	public void onStartPress(long p_press) {
	}

	@Override
	public void onEndPress(long p_release) {
	}
}
