/*
 * Contract between a getting-started row and its step: start hands over the completion listener
 * and reports a step that is already finished, complete notifies that listener, reset undoes
 * start, and the four link methods steer the row's help and skip links.
 */
package com.quavodor.app.ui.activation;

/** A step of the getting-started screen, shown inside a GettingStartedItemView */
public interface GettingStartedStep {
	/** Stops the step: it no longer reports completion and releases what start took */
	void reset();

	/** Starts the step; the listener is told when it completes. Returns true when the step is already done */
	boolean start(StepCompletionListener p_listener);

	boolean showsHelpLink();

	boolean showsSkipLink();

	/** Called when the help link is clicked; true when the step handled it itself */
	boolean onHelpClicked();

	/** Called when the skip link is clicked; true when the step may not be skipped */
	boolean isSkipBlocked();

	/** Completes the step, telling its listener */
	void complete();
}
