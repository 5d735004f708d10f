/*
 * Supplies the audio-recording layout to RecordActionView, which does all of the wiring and data
 * handling.
 */
package com.quavodor.app.ui.action;

import android.content.Context;

import com.quavodor.app.R;

public class AudioRecordActionView extends RecordActionView {

    public AudioRecordActionView(Context context) {
        super(context, R.layout.view_action_record_audio);
    }
}
