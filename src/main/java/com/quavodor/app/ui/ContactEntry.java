/*
 * Snapshot of one phone-number row from a contacts cursor: the display name, the number, the
 * numeric number type and a URI for the contact's photo. All values are read in the constructor
 * from the cursor's current row, so the cursor must already be positioned on a row. The picker is
 * kept only to turn the type into a label in toString.
 */
package com.quavodor.app.ui;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

public class ContactEntry {
	
	public ContactEntry(PhoneNumberPickerView picker, Cursor cursor) {
		this.picker = picker;
		displayName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
		int idIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
		long contactId = cursor.getLong(idIndex);
		Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
		// The photo URI is not read from a column. It is built from the contact id by appending
		// the photo subdirectory to the contact's URI.
		photoUri = Uri.withAppendedPath(contactUri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);		
		phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
		phoneType = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
	}
	
	final PhoneNumberPickerView picker;
	
	/**
	 * Package-visible so that ContactPickListener can read the number directly.
	 */
	String phoneNumber;
	private String displayName;
	private Uri photoUri;
	private int phoneType;
	//The Phone.TYPE ("data2") column contains the number type (work, home, other...)

	/**
	 * @return the displayName
	 */
	public String getDisplayName() {
		return displayName;
	}

	/**
	 * @return the photoUri
	 */
	public Uri getPhotoUri() {
		return photoUri;
	}

	/**
	 * @return the phoneType
	 */
	public int getPhoneType() {
		return phoneType;
	}

	/**
	 * @return the phoneNumber
	 */
	public String getPhoneNumber() {
		return phoneNumber;
	}

	@Override
	public String toString() {
		return getDisplayName() + " " + getPhoneNumber() + " (" + picker.getPhoneTypeLabel(getPhoneType()) + ")";
	}

}
