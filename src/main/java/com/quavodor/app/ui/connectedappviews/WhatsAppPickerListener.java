/*
 * Opens WhatsApp's contact picker as an ACTION_CREATE_SHORTCUT request with request code 0; the
 * shortcut extras it returns are what WhatsAppContactView.handleActivityResult parses. The view's
 * context must be an Activity.
 */
package com.quavodor.app.ui.connectedappviews;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class WhatsAppPickerListener implements View.OnClickListener {
	
	final WhatsAppContactView view;
	
	WhatsAppPickerListener(WhatsAppContactView p_view) {
		this.view = p_view;
	}

	@Override
	public void onClick(View p_view) {
        Intent pickWhatsAppContact = new Intent(Intent.ACTION_CREATE_SHORTCUT);
        pickWhatsAppContact.setClassName("com.whatsapp", "com.whatsapp.ContactPicker");
        ((Activity)view.getContext()).startActivityForResult(pickWhatsAppContact, 0);
	}
}
