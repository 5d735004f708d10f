/*
 * Callback told which contact entry the user picked from the dropdown.
 */
package com.quavodor.app.ui;

public interface ContactSelectListener {
	void onContactSelected(ContactEntry contactEntry);
}
