/*
 * Text field that runs a contacts query on every edit, matching phone entries whose display name
 * contains the typed text or whose number contains the typed digits. Matching rows feed a
 * suggestion popup that is created on the first hit and reloaded after that. The popup is
 * dismissed and dropped when the text becomes empty, a query returns no rows, the view stops being
 * visible or it is detached from its window.
 */
package com.quavodor.app.ui;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.quavodor.app.R;

/**
 * Displays an EditText field that offers suggestions for contact names and phone numbers while the user is typing.
 */
public class PhoneNumberPickerView extends EditText {
	ContactSelectListener contactListener;
	private ContactPickerPopup suggestions;

	public PhoneNumberPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyStyle();
	}
	
	/**
	 * Turns a phone type code into its localized label by looking up the platform's label resource
	 * for that type.
	 */
	String getPhoneTypeLabel(int typeCode) {
		return getContext().getString(Phone.getTypeLabelResource(typeCode));
	}
	
	private String digitsOnly(String str) {
		return str.replaceAll("[^0-9]", "");
	}
	
	private void applyStyle() {
		if (isInEditMode() != true) {
			setBackgroundResource(R.drawable.edit_text_background);
			setFocusable(true);
		}
	}
	
	private void dismissSuggestions() {
		if (suggestions != null) {
			suggestions.dismiss();
			suggestions = null;
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		dismissSuggestions();
	}
	
	@Override
	protected void onTextChanged(CharSequence text, int start, int before, int count) {
		super.onTextChanged(text, start, before, count);
		
		if (text != null && text.length() > 0) {
			try {
				String[] projection = new String[] {
					Data.CONTACT_ID,
					Phone.DISPLAY_NAME,
					Phone.TYPE,
					Phone.NUMBER
				};

				// Example: typing "555-12" gives "55512", which is matched against stored numbers
				// with dashes and plus signs removed; text containing no digits leaves out the
				// number clause entirely.
				String numericalQuery = digitsOnly(text.toString());
				StringBuilder where = new StringBuilder();
				// Only search Phone CONTENT_ITEM_TYPE
				where.append(Data.MIMETYPE + "='" + Phone.CONTENT_ITEM_TYPE + "'");
				// Where name matches the typed text
				where.append(" AND (" + Phone.DISPLAY_NAME + " LIKE ?");
				// ...where number matches the typed digits
				if (numericalQuery.length() > 0) where.append(" OR " + "REPLACE(REPLACE("+Phone.NUMBER + ", '-',''), '+','') LIKE '%" + numericalQuery + "%'");
				where.append(")");
				
				// The name filter is bound as a query argument wrapped in % signs, so "ann"
				// matches any name containing it; rows come back sorted by display name.
				Cursor names = getContext().getContentResolver().query(Data.CONTENT_URI, projection, where.toString(),
						new String[] { "%" + text.toString() + "%" }, Phone.DISPLAY_NAME);
				
				if (names != null) {
					if (names.getCount() > 0) {
						// The popup is built once and then reloaded. Its adapter reads every row
						// at once, so the cursor is closed below.
						if (suggestions == null) 
							suggestions = new ContactPickerPopup(this, getContext(), names);
						else
							suggestions.loadContacts(getContext(), names);
						
						suggestions.show();
					}
					else {
						dismissSuggestions();
					}
					names.close();
				}
			}
			catch (Exception e) {
				// A failure in the query or the popup is only logged, so the suggestions already
				// shown stay as they were.
				Log.e("PressyApp", "Error getting contacts", e);
			}	
		}
		else {
			dismissSuggestions();
		}
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		
		if (visibility != View.VISIBLE) {
			dismissSuggestions();
		}
	}
	
	public void setOnContactSelectedListener(ContactSelectListener listener) {
		contactListener = listener;
	}
}
