/*
 * Edits a phone action: a number picker is always present, and an optional dial-options radio
 * group chooses between dialing that number and voice dialing. Contact picks arrive through
 * onContactSelected. Both contact picks and option changes (through DialOptionListener) update the
 * action name via the callback set by setActionNameChangedCallback. getActionData writes either
 * the entered number or the literal VOICE_DIAL, and setAction maps a stored value back onto those
 * controls.
 */
package com.quavodor.app.ui.action;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quavodor.app.R;
import com.quavodor.app.actions.Action;
import com.quavodor.app.actions.ActionPhone;
import com.quavodor.app.ui.ContactEntry;
import com.quavodor.app.ui.ContactSelectListener;
import com.quavodor.app.ui.PhoneNumberPickerView;

/**
 * When an action phone is set, the user can either place a call to a fixed
 * phone number, or use the voice dialer ("VOICE_DIAL") to pick the person
 * to call when the action is activated.
 */
public class PhoneNumberActionView extends ActionView implements ActionNameCallbackHolder, ContactSelectListener {
    
    /**
     * Set by setActionNameChangedCallback. It may stay null, in which case name updates are
     * skipped.
     */
    ActionNameCallback actionNameCallback;
    /**
     * The last contact picked while a callback was set. DialOptionListener replays it when the
     * dial-number option is checked again.
     */
    ContactEntry selectedContact;

    public PhoneNumberActionView( Context context ) {
        super( context );
        inflate(context, R.layout.view_action_phone_no_voice_dial, this);
        
        PhoneNumberPickerView phoneNumberPicker = (PhoneNumberPickerView) findViewById(R.id.txtPhoneNumber);
        phoneNumberPicker.setOnContactSelectedListener(this);
				
		// Force the keyboard to show after layout is done
		Runnable forceShowKeyboard = new ShowKeyboardTask(this);
		// Posting delays the focus and keyboard request until the picker has been attached and
		// laid out.
		phoneNumberPicker.post(forceShowKeyboard);
		
		RadioGroup dialOptions = (RadioGroup) findViewById(R.id.radioGroupDialOptions);
		// The group is looked up rather than assumed, so layouts without it still work, and
		// getActionData then falls back to the number.
		if( dialOptions != null )
			dialOptions.setOnCheckedChangeListener(new DialOptionListener(this));
    }
    
    @Override public void onContactSelected(ContactEntry entry) {
    	if( actionNameCallback != null ) {
    		// The contact is stored only when a callback exists. For example, a contact with
    		// display name X renames the action to the phone word, a space, then X.
    		selectedContact = entry;
    		actionNameCallback.onActionNameChanged( getContext().getString(R.string.action_help_word_phone) + " " + entry.getDisplayName() );
    	}
    }
 
    @Override public String getActionData() {
    	RadioGroup dialOptions = (RadioGroup) findViewById(R.id.radioGroupDialOptions);
        // Without the group, or with dial-number checked, the picker text is returned. Voice dial
        // gives the marker string, and no checked option gives an empty string.
        if( dialOptions == null || R.id.radioDialNumber == dialOptions.getCheckedRadioButtonId() ) {
	    	PhoneNumberPickerView phoneNumberView = (PhoneNumberPickerView) findViewById(R.id.txtPhoneNumber);
	    	return phoneNumberView.getText().toString();
        }
        else if( R.id.radioVoiceDial == dialOptions.getCheckedRadioButtonId() )
        	return "VOICE_DIAL";
        else
        	return "";
    }

    @Override public void setAction( Action action ) {
        String val = ((ActionPhone)action).getPhoneNumber();
        if( val != null ) {
        	// The VOICE_DIAL marker checks the voice-dial option and leaves the number field
        	// unchanged. Any other value checks dial-number and fills the picker. A null number
        	// changes nothing.
        	if( true == "VOICE_DIAL".equals(val) ) {
        		RadioButton radioBtn = (RadioButton) findViewById(R.id.radioVoiceDial);
        		
        		if( radioBtn != null )
        			radioBtn.setChecked(true);
        	}
        	else {
        		RadioButton radioBtn = (RadioButton) findViewById(R.id.radioDialNumber);
        		if( radioBtn != null )
        			radioBtn.setChecked(true);
        		
        		PhoneNumberPickerView phoneNumberView = (PhoneNumberPickerView) findViewById(R.id.txtPhoneNumber);
            	phoneNumberView.setText(val);
        	}
        }
    }

	@Override
	public void setActionNameChangedCallback(ActionNameCallback callback) {
		actionNameCallback = callback;
	}
}
