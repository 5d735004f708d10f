/*
 * Handles a tap in the list of mail apps that sendEmailViaBestApp shows when it finds several apps
 * and none is flagged as default. The tapped app then receives the prepared email through
 * sendEmailIntent.
 */
package com.quavodor.app.services;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

final class MailAppChooserListener implements DialogInterface.OnClickListener {
    final Context context;
    final String[] addresses;
    final String subject;
    final String content;
    final ArrayList attachments;
    final List resolveInfos;

    MailAppChooserListener(Context context, String[] addresses, String subject, String content, ArrayList attachments, List resolveInfos) {
        this.context = context;
        this.addresses = addresses;
        this.subject = subject;
        this.content = content;
        this.attachments = attachments;
        this.resolveInfos = resolveInfos;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The index which matches resolveInfos directly, because the dialog's item labels were
        // built from that same list in the same order.
        HelpRequest.sendEmailIntent(context, addresses, subject, content, attachments, (ResolveInfo) resolveInfos.get(which));
    }
}
