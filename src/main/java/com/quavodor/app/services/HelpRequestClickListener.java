/*
 * Handles OK on the help request dialog by sending the request with the text the user typed.
 */
package com.quavodor.app.services;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

final class HelpRequestClickListener implements DialogInterface.OnClickListener {
    final Context context;
    final String description;
    final EditText editText;

    HelpRequestClickListener(Context context, String description, EditText editText) {
        this.context = context;
        this.description = description;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The stored description is passed in sendHelpRequest's fromAppName position, which goes
        // into the email subject. The typed text is passed as the description that forms the body.
        HelpRequest.sendHelpRequest(context, description, editText.getText().toString());
    }
}
