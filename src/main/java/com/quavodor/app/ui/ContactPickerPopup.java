/*
 * Dropdown anchored to the phone number picker that lists contacts from a cursor. It is sized to
 * the picker's width and uses ContactPickListener to handle a selection.
 */
package com.quavodor.app.ui;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.ListPopupWindow;
import android.view.ViewGroup;

/**
 * Manages a list of contact dropdown items for selecting a phone number.
 *
 */
class ContactPickerPopup extends ListPopupWindow {

	final PhoneNumberPickerView picker;
	
	public ContactPickerPopup(PhoneNumberPickerView picker, Context context, Cursor contactsCursor) {
		super(context);		
		this.picker = picker;
		loadContacts(context, contactsCursor);
		
		setAnchorView(picker);
		// INPUT_METHOD_NEEDED keeps the keyboard available for typing in the picker while the list
		// is showing.
		setInputMethodMode(INPUT_METHOD_NEEDED);
		picker.measure(0, 0);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setWidth(picker.getWidth());
		setOnItemClickListener(new ContactPickListener(this, picker));
	}
	
	/**
	 * Sets a new adapter, so calling this again with another cursor replaces the whole list.
	 */
	public void loadContacts(Context context, Cursor cursor) {
		ContactAdapter adapter = new ContactAdapter(picker, context, cursor);
		setAdapter(adapter);				
	}
	
}
