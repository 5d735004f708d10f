/*
 * Callback run once simulated text typing has finished.
 */
package com.quavodor.app.tutorial;

public interface TypingCompleteListener {
	void onComplete();
}
