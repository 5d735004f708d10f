/*
 * Simulates typing a string into the activity held by TutorialManager, one character at a time.
 * doInBackground walks the string on a worker thread, publishing each character's index and
 * sleeping 150 ms between characters. onProgressUpdate, which AsyncTask runs on the UI thread,
 * turns each index into key events sent to that activity. onPostExecute then calls the optional
 * completion listener.
 */
package com.quavodor.app.tutorial;

import android.os.AsyncTask;
import android.view.KeyEvent;

/**
 * AsyncTask that simulates text entry on the phone from another thread.
 */
@SuppressWarnings("hiding")
final class TypeTextTask extends AsyncTask<String, Integer, Void> {
	final String text;
	final TypingCompleteListener listener;
	
	TypeTextTask(String text, TypingCompleteListener listener) {
		super();
		this.text = text;
		this.listener = listener;
	}
	
	protected Void runTyping(String... texts) {
		for (int i = 0; i < text.length(); i++) {
			publishProgress(Integer.valueOf(i));
			
			// Pause so the user can see each letter as it's added to the screen
			try {
				Thread.sleep(150);
			} catch (Exception e) { }
		}
		
		return null;
	}

	protected void onTypingDone(Void result) {
		if (listener != null)
			listener.onComplete();
	}
	
	protected void typeCharacter(Integer... progress) {
		// Characters are skipped once the tutorial has ended, because end() clears the shared
		// activity.
		if (TutorialManager.activity != null) {
			char c = text.toCharArray()[progress[0]];
			
			// Letters map to key codes by their offset from KEYCODE_A, so 'c' and 'C' both give
			// KEYCODE_A + 2; an uppercase letter is wrapped in shift-down and shift-up events.
			int keyCode = Character.toUpperCase(c) - 'A' + KeyEvent.KEYCODE_A;
			
			if (true == Character.isUpperCase(c))
				TutorialManager.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT));
			
			TutorialManager.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
			TutorialManager.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
			
			if (true == Character.isUpperCase(c))
				TutorialManager.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SHIFT_LEFT));
		}
	}

	@Override
	protected Void doInBackground(String... texts) {
		return runTyping(texts);
	}
	
	@Override
	protected void onPostExecute(Void result) {
		onTypingDone(result);
	}
	
	@Override
	protected void onProgressUpdate(Integer... progress) {
		typeCharacter(progress);
	}
}
