/*
 * Edits a send-SMS action. getActionData joins the phone number, the message text and two location
 * checkbox states into one tab-separated string. setAction fills the same fields back from an
 * ActionSendSms.
 */
package com.quavodor.app.ui.action;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.quavodor.app.R;
import com.quavodor.app.actions.Action;
import com.quavodor.app.actions.ActionSendSms;
import com.quavodor.app.ui.PhoneNumberPickerView;

public class MessageActionView extends ActionView {
	
	public MessageActionView(Context context) {
		super(context);
		
		inflate(context, R.layout.view_action_message, this);
	}
	
    @Override public String getActionData() {
    	PhoneNumberPickerView phoneNumberView = (PhoneNumberPickerView) findViewById(R.id.txtPhoneNumber);
    	String phoneNumber = phoneNumberView.getText().toString();
        String messageText = ((EditText) findViewById(R.id.txtMessageText)).getText().toString();
		// Concatenating a boolean yields the word true or false. For example, number 123, text Hi,
		// address checked and link unchecked give "123\tHi\ttrue\tfalse".
		String includeAddress = ((CompoundButton) findViewById(R.id.chkIncludeLocationAddress)).isChecked() + "\t";
		includeAddress += ((CompoundButton) findViewById(R.id.chkIncludeLocationLink)).isChecked();
		
        return phoneNumber + "\t" + messageText + "\t" + includeAddress;
    }

    @Override public void setAction( Action action ) {
        ActionSendSms actionSms = (ActionSendSms)action;
        String phoneNumber = actionSms.getPhoneNumber();
        // A null number or message leaves its field as it is, while both checkboxes are always
        // overwritten.
        if( phoneNumber != null ) {
        	PhoneNumberPickerView phoneNumberView = (PhoneNumberPickerView) findViewById(R.id.txtPhoneNumber);
        	phoneNumberView.setText(phoneNumber);
        }
        String message = actionSms.getMessage();
        if( message != null ) {
        	((EditText) findViewById(R.id.txtMessageText)).setText(message);
        }
        boolean includeAddress = actionSms.includeLocation();
		((CompoundButton) findViewById(R.id.chkIncludeLocationAddress)).setChecked(includeAddress);
		
		boolean includeLink = actionSms.includeMapLink();
		((CompoundButton) findViewById(R.id.chkIncludeLocationLink)).setChecked(includeLink);
    }
    
}
