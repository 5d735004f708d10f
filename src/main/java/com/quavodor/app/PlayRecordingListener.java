package com.quavodor.app;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.quavodor.app.services.ToastHelper;

class PlayRecordingListener implements View.OnClickListener {

    final RecordingItemView itemView;
    final RecordingListAdapter adapter;

    PlayRecordingListener(RecordingItemView itemView, RecordingListAdapter adapter) {
        this.itemView = itemView;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // The intent is created outside the try block, so the not-found branch can include it in
        // the log.
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            intent.setDataAndType(Uri.fromFile(itemView.recording), "audio/*");
            itemView.getContext().startActivity(intent);
        } catch (ActivityNotFoundException notFound) {
            // No installed app handles this audio intent, so the user sees a specific message.
            ToastHelper.showToastResId(itemView.getContext(), R.string.no_app_found_to_play_sound);
            Log.w("ButtonApp", "No activity found when trying to play sound (" + intent + ")");
        } catch (Exception ex) {
            // Any other exception is logged with the file path and shown to the user as a generic
            // playback failure.
            Log.e("ButtonApp", "Failed playing audio file " + itemView.recording, ex);
            ToastHelper.showToastText(itemView.getContext(), itemView.getContext().getString(R.string.failed_playing_audio_file));
        }
    }
}
