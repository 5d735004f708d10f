package com.quavodor.app.tutorial;

/**
 * Listens for notification that the tutorial has been ended.
 */
public interface TutorialListener {
	/**
	 * Called from end(), also when no tutorial was active or when the phase list was empty.
	 */
	void onTutorialEnded();
	
	/**
	 * Called after the overlay for the phase has been requested.
	 */
	void onPhaseStarted(int phase);
	
	/**
	 * Called when the phase ends, before the next phase starts.
	 */
	void onPhaseEnding(int phase);
}
