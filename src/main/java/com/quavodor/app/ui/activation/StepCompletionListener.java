/*
 * Single callback that steps invoke from complete once they are finished.
 */
package com.quavodor.app.ui.activation;

/** Told when a getting-started step is done */
public interface StepCompletionListener {
	void onCompleted();
}
