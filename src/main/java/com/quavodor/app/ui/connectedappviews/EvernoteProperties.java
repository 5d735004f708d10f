/*
 * Settings panel for Evernote that offers four actions as radio buttons and takes no data from the
 * user, so validate always passes and getIntentData returns null. getEvernoteAction maps the
 * checked button to an EvernoteAction, and setData maps a stored intent's action string back to
 * the matching button.
 */
package com.quavodor.app.ui.connectedappviews;

import android.content.Context;
import android.net.Uri;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quavodor.app.R;
import com.quavodor.app.actions.ActionStatus;
import com.quavodor.app.connectedapps.ConnectedAppHandlerEvernote.EvernoteAction;
import com.quavodor.app.connectedapps.IntentWrapper;

public class EvernoteProperties extends ConnectedAppProperties {

	public EvernoteProperties(Context context) {
		super(context);
		inflate(context, R.layout.view_connected_app_properties_evernote, this);
	}

	@Override
	public ActionStatus validate() {
		return ActionStatus.getEmpty();
	}

	@Override
	public Uri getIntentData() {
		return null; // this connected app option does not consume data from user  
	}

	/**
	 * Returns null when no option is checked. validate does not check for this case, so callers
	 * must handle a null action.
	 */
	public EvernoteAction getEvernoteAction() {

		RadioGroup evernoteConnectedAppOptions = (RadioGroup) findViewById(R.id.radioGroupEvernoteOptions);

		if (R.id.radioEvernoteNewNote == evernoteConnectedAppOptions
				.getCheckedRadioButtonId()) {
			return EvernoteAction.NewNote;
		} else if (R.id.radioEvernoteNewSnaphsot == evernoteConnectedAppOptions
				.getCheckedRadioButtonId()) {
			return EvernoteAction.NewSnapshot;
		} else if (R.id.radioEvernoteNewVoiceNote == evernoteConnectedAppOptions
				.getCheckedRadioButtonId()) {
			return EvernoteAction.NewVoiceNote;
		} else if (R.id.radioEvernoteSearchNote == evernoteConnectedAppOptions
				.getCheckedRadioButtonId()) {
			return EvernoteAction.Search;
		}

		return null;
	}

	@Override
	public void setData(String intentUri) {
		IntentWrapper intentWrapper = new IntentWrapper(intentUri);

		if (intentWrapper.intent == null)
			return;

		// Putting the constant first means a null action matches no branch instead of throwing. An
		// unknown action leaves the current selection unchanged.
		if ("com.evernote.action.CREATE_NEW_NOTE".equals(intentWrapper.intent.getAction())) {
			((RadioButton) findViewById(R.id.radioEvernoteNewNote))
					.setChecked(true);
		} else if ("com.evernote.action.NEW_SNAPSHOT".equals(intentWrapper.intent.getAction())) {
			((RadioButton) findViewById(R.id.radioEvernoteNewSnaphsot))
					.setChecked(true);
		} else if ("com.evernote.action.NEW_VOICE_NOTE".equals(intentWrapper.intent.getAction())) {
			((RadioButton) findViewById(R.id.radioEvernoteNewVoiceNote))
					.setChecked(true);
		} else if ("com.evernote.action.SEARCH".equals(intentWrapper.intent.getAction())) {
			((RadioButton) findViewById(R.id.radioEvernoteSearchNote))
					.setChecked(true);
		}
	}
}
