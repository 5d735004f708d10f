/*
 * Posted by PhoneNumberActionView to focus the phone number picker and ask the input method
 * manager to show the soft keyboard for it. When no manager is available, only the focus is
 * requested.
 */
package com.quavodor.app.ui.action;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.quavodor.app.R;
import com.quavodor.app.ui.PhoneNumberPickerView;

class ShowKeyboardTask implements Runnable {

	final PhoneNumberActionView phoneView;
	
	ShowKeyboardTask(PhoneNumberActionView view) {
		this.phoneView = view;
	}
	
	@Override
	public void run() {
		PhoneNumberPickerView phoneNumberPicker = (PhoneNumberPickerView) phoneView.findViewById(R.id.txtPhoneNumber);
		phoneNumberPicker.requestFocus();
		InputMethodManager imm = (InputMethodManager) phoneView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if( imm != null )
			imm.showSoftInput(phoneNumberPicker, 0);
	}
}
