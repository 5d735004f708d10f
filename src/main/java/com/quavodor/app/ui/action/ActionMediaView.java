/*
 * Edits a media action: the user checks one of five options, and the two file options can open the
 * system audio or video picker. The pick listeners start pickers with request codes 1 (video) and
 * 2 (audio). Results passed to handleActivityResult go through showMediaSelection, which shows a
 * title or thumbnail, stores the picked Uri in the tag of the name text or thumbnail view, and
 * checks the matching option. getActionData later reads the checked option and those tags back
 * into a string. setAction sends a stored ActionMedia through the same showMediaSelection path.
 */
package com.quavodor.app.ui.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quavodor.app.ActivityResultHandler;
import com.quavodor.app.R;
import com.quavodor.app.actions.Action;
import com.quavodor.app.actions.ActionMedia;
import com.quavodor.app.actions.ActionMedia.MediaActionType;
import com.quavodor.app.services.ToastHelper;

/**
 * Lets the user choose a media action: play a selected audio or video file,
 * or control playback (play/pause, next track, previous track).
 */
public class ActionMediaView extends ActionView implements ActivityResultHandler
{
	public ActionMediaView( Context context ) {
		super( context );
		
		// The layout must be inflated into this view first, because every findViewById below and
		// in the other methods depends on it.
		inflate(context, R.layout.view_action_media, this);
		
		findViewById(R.id.btnSelectVideo).setOnClickListener(new VideoPickClickListener(this));
		
		findViewById(R.id.btnSelectAudio).setOnClickListener(new AudioPickClickListener(this));
		
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroupMediaAction);
		// Each change of the checked option re-runs updateMediaVisibility through
		// MediaActionCheckListener.
		radioGroup.setOnCheckedChangeListener( new MediaActionCheckListener(this) );
	}
	
	

	/**
	 * Queries the content resolver for a single column of the given Uri.
	 * 
	 * @param contentUri the content Uri to query
	 * @param columnName the column to read
	 * @return the column value of the first row, or null if the query fails
	 */
	private String queryColumnValue( Uri contentUri, String columnName ) {
		
		// Any failure lands in the catch and yields null: a null cursor, a missing column, or an
		// empty result where moveToFirst leaves no row to read. The finally block closes the
		// cursor whenever one was opened.
		Cursor queriedCursor = null;
		try {
		    String[] cols = new String[] { columnName };
		    queriedCursor = getContext().getContentResolver().query(contentUri, cols, null, null, null);
		    
		    int columnIndex = queriedCursor.getColumnIndexOrThrow(columnName);
		    queriedCursor.moveToFirst();
		    return queriedCursor.getString(columnIndex);
	    }
	    catch (Exception ex) {
	    	return null;
	    }
	    finally {
	    	if(queriedCursor!=null)
	    		queriedCursor.close();
	    }
		
	}
		
	/**
	 * Shows at most one of the two property panels: audio for the play-audio option and video for
	 * the play-video option. It shows neither for the playback-control options or when nothing is
	 * checked. It is package-private so MediaActionCheckListener can call it.
	 */
	final void updateMediaVisibility() {
		RadioGroup radioGroupAction = (RadioGroup) findViewById(R.id.radioGroupMediaAction);
		View layoutAudio = findViewById(R.id.layoutMediaAudioProperties);
		View layoutVideo = findViewById(R.id.layoutMediaVideoProperties);

		if( R.id.radioPlayMediaAudio == radioGroupAction.getCheckedRadioButtonId() ) {
			layoutAudio.setVisibility( View.VISIBLE );
			layoutVideo.setVisibility( View.GONE );
		}
		else if( R.id.radioPlayMediaVideo == radioGroupAction.getCheckedRadioButtonId() ) {
			layoutAudio.setVisibility( View.GONE );
			layoutVideo.setVisibility( View.VISIBLE );
		}
		else {
			layoutAudio.setVisibility( View.GONE );
			layoutVideo.setVisibility( View.GONE );
		}
	}
	
	private void showMediaSelection( MediaActionType selectedType, Uri selectedMediaUri ) {
		// A null type, or a file type without a Uri, leaves the view untouched, so nothing is
		// checked or stored.
		if( selectedType==null || 
		    ((MediaActionType.Audio==selectedType || MediaActionType.Video==selectedType) && selectedMediaUri==null) )
			return;
		
		ImageView thumbnail = (ImageView) findViewById(R.id.imgSelectedVideoThumbnail);
		TextView audioName = (TextView) findViewById(R.id.txtSelectedAudioName);
		
		if( MediaActionType.Audio == selectedType ) {
			// The ringtone title serves as the display name. When no Ringtone can be built, a
			// toast is shown and the raw Uri string is displayed instead.
			Ringtone audioDetails = RingtoneManager.getRingtone(getContext(), selectedMediaUri);
			if( audioDetails != null )
				audioName.setText( audioDetails.getTitle(getContext()) );
			else
			{
				ToastHelper.showToastResId(getContext(), R.string.audio_file_not_found_or_corrupted);
				audioName.setText( selectedMediaUri.toString() );
			}
			audioName.setVisibility( View.VISIBLE );
			// The Uri is kept in the tag even when the file was not found, so getActionData still
			// writes it out.
			audioName.setTag( selectedMediaUri );
			
			setRadioButtonChecked( R.id.radioPlayMediaAudio );
		}
		else if( MediaActionType.Video == selectedType ) {
			// The DATA column gives a file path for ThumbnailUtils. A null path or a null bitmap
			// hides the thumbnail and shows a toast, but the tag below is still set.
			String fileName = queryColumnValue(selectedMediaUri, MediaStore.Video.Media.DATA);
			if( fileName!=null ) {
				Bitmap thumbnailBitmap = ThumbnailUtils.createVideoThumbnail(fileName, MediaStore.Video.Thumbnails.MINI_KIND);
				if( thumbnailBitmap != null ) {
					thumbnail.setImageBitmap(thumbnailBitmap);
			        thumbnail.setVisibility( View.VISIBLE );
				}
				else
				{
					ToastHelper.showToastResId(getContext(), R.string.video_file_not_found_or_corrupted);
					thumbnail.setVisibility( View.GONE );
				}
			}
			else
			{
				ToastHelper.showToastResId(getContext(), R.string.video_file_not_found_or_corrupted);
				thumbnail.setVisibility( View.GONE );
			}
	        thumbnail.setTag( selectedMediaUri );
	        
	        setRadioButtonChecked( R.id.radioPlayMediaVideo );
		}
		else if( MediaActionType.PlayPause == selectedType ) {
			setRadioButtonChecked( R.id.radioMediaPlayPause );
		}
		else if( MediaActionType.NextTrack == selectedType ) {
			setRadioButtonChecked( R.id.radioMediaNextTrack );
		}
		else if( MediaActionType.PrevTrack == selectedType ) {
			setRadioButtonChecked( R.id.radioMediaPrevTrack );
		}
			
		// Checking a radio button fires MediaActionCheckListener only when the checked id changes.
		// This explicit call covers the case where the option was already checked.
		updateMediaVisibility();
	}
	
	private void setRadioButtonChecked( int radioButtonId ) {
		RadioButton radioButton = (RadioButton) findViewById(radioButtonId);
		radioButton.setChecked( true );
	}
	
	@Override
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		Log.v("PressyApp", "ActionViewMedia.onActivityResult " + data);
		
		// Cancelled or failed picks return false without changing the view.
		if( Activity.RESULT_OK != resultCode )
			return false;
		
		// request codes as used by the video (1) and audio (2) pick listeners
		if (1 == requestCode) {
   	         Uri selectedVideoUri = data.getData();
   	         Log.v("PressyApp", "ActionViewMedia.onActivityResult selectedVideoUri="+ selectedVideoUri.toString());
   	         showMediaSelection( MediaActionType.Video, selectedVideoUri );
    	
	    }
	    else if (2 == requestCode) {
	         Uri selectedAudioUri = data.getData();
	         Log.v("PressyApp", "ActionViewMedia.onActivityResult selectedAudioUri="+ selectedAudioUri.toString());
	         showMediaSelection( MediaActionType.Audio, selectedAudioUri );
	    }
		else {
			// Unknown request codes are reported as not handled, which leaves the result to the
			// caller.
			return false;
		}
		return true;
	}
	
    /**
     * Produces "Audio\t<uri>", "Video\t<uri>", or a bare type name such as "PlayPause" (also
     * "Audio" or "Video" when no file was picked). It returns null when no option is checked.
     */
    @Override public String getActionData() {
    	RadioGroup radioGroupAction = (RadioGroup) findViewById(R.id.radioGroupMediaAction);
		String actionData = null;

		if( R.id.radioPlayMediaAudio == radioGroupAction.getCheckedRadioButtonId() ) {
			TextView audioSelection = (TextView) findViewById(R.id.txtSelectedAudioName);
			actionData = MediaActionType.Audio.name() + (null != audioSelection.getTag() ? "\t" + audioSelection.getTag() : "");
		}
		else if( R.id.radioPlayMediaVideo == radioGroupAction.getCheckedRadioButtonId() ) {
			ImageView videoSelection = (ImageView) findViewById(R.id.imgSelectedVideoThumbnail);
			actionData = MediaActionType.Video.name() + (null != videoSelection.getTag() ? "\t" + videoSelection.getTag() : "");
		}
		else if( R.id.radioMediaPlayPause == radioGroupAction.getCheckedRadioButtonId() ) {
			actionData = MediaActionType.PlayPause.name();
		}
		else if( R.id.radioMediaNextTrack == radioGroupAction.getCheckedRadioButtonId() ) {
			actionData = MediaActionType.NextTrack.name();
		}
		else if( R.id.radioMediaPrevTrack == radioGroupAction.getCheckedRadioButtonId() ) {
			actionData = MediaActionType.PrevTrack.name();
		}
		
        return actionData;
    }

    @Override public void setAction( Action action ) {
        ActionMedia actionMedia = (ActionMedia)action;
        // Reuses the same display path as a picker result, so a stored action shows the same title
        // or thumbnail and checks the same option.
        showMediaSelection( actionMedia.getMediaActionType(), actionMedia.getMediaUri() );
    }
}
