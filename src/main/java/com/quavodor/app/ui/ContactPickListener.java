/*
 * Handles a tap on a contact row: it puts the number into the picker, moves focus onward, notifies
 * the picker's listener and closes the popup.
 */
package com.quavodor.app.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

class ContactPickListener implements AdapterView.OnItemClickListener {

	ContactPickListener(ContactPickerPopup popup, PhoneNumberPickerView picker) {
		this.popup = popup;
		this.picker = picker;
	}

	final ContactPickerPopup popup;
	final PhoneNumberPickerView picker;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Relies on ContactAdapter having tagged each row view with its entry.
		ContactEntry entry = (ContactEntry) view.getTag();
		popup.picker.setText(entry.phoneNumber);
		// Focus moves to the next view below the picker. If there is none, the soft keyboard is
		// hidden instead.
		View node = popup.picker.focusSearch(View.FOCUS_DOWN);
		if (null != node) {
			node.requestFocus();
		} else {
			InputMethodManager imm = (InputMethodManager) popup.picker.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(popup.picker.getWindowToken(), 0);			
		}
		if (null != popup.picker.contactListener) {
			popup.picker.contactListener.onContactSelected(entry);
		}
		popup.dismiss();		
	}

}
