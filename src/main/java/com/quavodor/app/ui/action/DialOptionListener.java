/*
 * Reacts to PhoneNumberActionView's dial-option radio group by showing or hiding the number picker
 * and pushing a matching action name through the view's callback.
 */
package com.quavodor.app.ui.action;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quavodor.app.R;
import com.quavodor.app.ui.PhoneNumberPickerView;

class DialOptionListener implements RadioGroup.OnCheckedChangeListener {
	
	final PhoneNumberActionView phoneView;
	
	DialOptionListener( PhoneNumberActionView view ) {
		this.phoneView = view;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		PhoneNumberPickerView phoneNumberPicker = (PhoneNumberPickerView) phoneView.findViewById(R.id.txtPhoneNumber);
		if( R.id.radioDialNumber == checkedId  ) {
			phoneNumberPicker.setVisibility(View.VISIBLE);
			// A contact stored earlier is replayed through onContactSelected, which names the
			// action after that contact. Without one, the generic phone word is used.
			if( phoneView.selectedContact != null ) 
				phoneView.onContactSelected(phoneView.selectedContact);
			else if( phoneView.actionNameCallback != null )
				phoneView.actionNameCallback.onActionNameChanged( phoneView.getContext().getString(R.string.action_help_word_phone) );
		}
		else {
			phoneNumberPicker.setVisibility(View.GONE);
			if( phoneView.actionNameCallback != null ) {
				// For any other checked id, the voice-dial button's own label becomes the action
				// name.
				RadioButton radioBtn = (RadioButton) phoneView.findViewById(R.id.radioVoiceDial);
				phoneView.actionNameCallback.onActionNameChanged( radioBtn.getText().toString() );
			}
		}
	}
}
