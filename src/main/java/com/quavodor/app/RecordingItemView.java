/*
 * Builds one row of the recordings list. It inflates the audio thumbnail layout into itself, wires
 * the delete and play buttons, shows the file's modified time formatted by the adapter, and
 * applies the app font.
 */
package com.quavodor.app;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quavodor.app.services.FontManager;

import java.io.File;

class RecordingItemView extends FrameLayout {

    final RecordingListAdapter adapter;
    File recording;

    public RecordingItemView(RecordingListAdapter adapter, Context context, File recording) {
        super(context);
        this.adapter = adapter;
        // Inflation must come before the findViewById calls below, which would otherwise find no
        // views.
        inflate(context, R.layout.view_thumbnail_audio, this);
        this.recording = recording;
        findViewById(R.id.btnDeleteAudio).setOnClickListener(new DeleteRecordingListener(this, adapter));
        findViewById(R.id.btnPlayPauseAudio).setOnClickListener(new PlayRecordingListener(this, adapter));
        final TextView txtTime = (TextView) findViewById(R.id.txtAudioTakenTime);
        // lastModified returns 0 for a missing file, which formatTime renders as an old date
        // followed by a time.
        txtTime.setText(adapter.formatTime(recording.lastModified()));
        FontManager.applyFontToViewGroup(this);
    }
}
