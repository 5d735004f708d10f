package com.quavodor.app.tutorial;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;

import java.util.ArrayList;

/**
 * Singleton class for managing tutorial state and starting/ending the tutorial.
 * During the tutorial, this class dispatches simulated touches to the calling activity to implement
 * highlight areas that the user must touch.
 */
public class TutorialManager {
	/** Active Activity object (single instance for the whole app). Will be null if the tutorial is not running. */
	static Activity activity;

	private static boolean active = false;
	private static TutorialListener listener = null;
	private static ArrayList<TutorialPhase> phases = null;
	private static int phaseIndex = -1; // The currently active phase
	
	/**
	 * Moves to the next phase: tells the listener the current phase is ending, then opens the
	 * overlay for the next index. It calls end() when the tutorial is inactive, when phases is
	 * null, or when the index passes the last phase.
	 */
	public static void advance() {
		if (isActive() == true) {
			if (phases != null) {
				// phaseIndex is -1 only before the first phase, so no ending callback fires for
				// it.
				if (phaseIndex > -1) {
					// Notify the listener that the phase is ending (not at the beginning)
					if (listener != null)
						listener.onPhaseEnding(phaseIndex);
				}

				// Advance to next phase
				phaseIndex++;
				
				// Display the next phase if it's within range
				if (phaseIndex < phases.size()) {
					Intent overlayIntent = new Intent(activity, TutorialOverlayActivity.class);
					overlayIntent.putExtra("extra_phase", phaseIndex);
					activity.startActivity(overlayIntent);
					
					if (listener != null)
						listener.onPhaseStarted(phaseIndex);
					
					return;
				}
			}
		}
		// The tutorial is done
		end();
	}
	
	/**
	 * Completions for any phase other than the current one are ignored, so a repeated report
	 * cannot skip a phase.
	 */
	public static void onPhaseCompleted(int phase) {
		if (isActive() == true) {
			if (phaseIndex == phase) {
				Log.i("PressyApp", "Tutorial phase completed (" + phase + ")");
				advance();
			}
		}
	}

	/**
	 * Overwrites any running tutorial's state without calling end() first. A null or empty list
	 * ends the tutorial at once.
	 */
	public static void start(Activity newActivity, ArrayList<TutorialPhase> newPhases, TutorialListener newListener) {
		active = true;
		listener = newListener;
		activity = newActivity;
		phaseIndex = -1; // No phase is active until advance is called
		
		phases = newPhases;
		if (phases != null && phases.size() > 0)
			advance();
		else 	// No phases were passed in, so the tutorial is ended right away.
			end();
	}

	/**
	 * Simulated touches reach the activity only while the tutorial runs.
	 */
	public static void dispatchTouch(MotionEvent ev) {
		if (isActive() == true && activity != null)
			activity.dispatchTouchEvent(ev);
	}
	
	/**
	 * Types text into the app from an AsyncTask.
	 * @param text 	The text to be typed. This method does not handle special characters or symbols; they must be input separately.
	 * @param listener The optional listener to call when the text is finished.
	 */
	public static void typeText(String text, TypingCompleteListener listener) {
		if (isActive() == true) {
			if (text != null) {
				new TypeTextTask(text, listener).execute(text);
			}
		}
	}

	/**
	 * Returns the TutorialPhase for the specified index.
	 */
	public static TutorialPhase getPhase(int index) {
		// phases is never cleared by end(), so this keeps returning phases after the tutorial
		// stops. It returns null only before the first start.
		return phases != null ? phases.get(index) : null;
	}
	
	/**
	 * Ends the current tutorial unconditionally, even if the tutorial is not currently started.
	 */
	public static void end() {
		// The listener is notified even when inactive. Only an active tutorial opens the closing
		// overlay and clears activity and listener.
		if (listener != null) {
			listener.onTutorialEnded();
		}
		
		if (isActive() == true) {
			// Dispatch the end tutorial message
			Intent overlayIntent = new Intent(activity, TutorialOverlayActivity.class);
			overlayIntent.putExtra("extra_end_tutorial", true);
			activity.startActivity(overlayIntent);

			// Reset values
			activity = null;
			listener = null;
			active = false;
		}
		phaseIndex = -1;
	}

	/**
	 * Returns true if the tutorial is currently active (not necessarily that the overlay dialog is being dispayed)
	 */
	public static boolean isActive() {
		return active;
	}
	
	public static int getPhaseIndex() {
		return phaseIndex;
	}
}
