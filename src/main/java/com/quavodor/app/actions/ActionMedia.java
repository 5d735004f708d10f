package com.quavodor.app.actions;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;

import com.quavodor.app.R;
import com.quavodor.app.services.ForegroundAppLauncher;
import com.quavodor.app.services.MediaKeyDispatcher;
import com.quavodor.app.services.ToastHelper;
import com.quavodor.app.ui.action.ActionMediaView;
import com.quavodor.app.ui.action.ActionView;

public class ActionMedia extends Action {

	private MediaActionType mediaActionType;
	private Uri mediaUri;

	@Override
	public String serialize() {
		// The URI is joined as text, so PlayPause with no URI serializes as "PlayPause\tnull".
		return mediaActionType.name() + "\t" + mediaUri;
	}

	@Override
	public void execute(Context context) {
		// The missing-URI check comes before both launch branches, so neither of them ever
		// receives a null URI.
		if (null == mediaActionType) {
			Log.w("PressyApp","Error executing Media action. No action selected");
		} else if ((MediaActionType.Audio == mediaActionType
				|| MediaActionType.Video == mediaActionType) && (null == mediaUri)) {
			ToastHelper.showToastResId(context, R.string.validation_error_no_media_selected);
		} else if (MediaActionType.Audio == mediaActionType) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			try {
				// setDataAndType is needed because setData and setType each clear the value the
				// other one set.
				intent.setDataAndType(mediaUri, "audio/*");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ForegroundAppLauncher.launchIntent(context,intent);
			} catch (ActivityNotFoundException ex) {
				ToastHelper.showToastResId(context, R.string.no_app_found_to_play_sound);
				Log.w("PressyApp", "No activity found when trying to play sound (" + intent + ")");
			} catch(Exception ex) {
				Log.e("PressyApp", "Failed playing audio file "+mediaUri, ex);
				ToastHelper.showToastText(context, context.getString(R.string.failed_playing_audio_file));
			}
		} else if (MediaActionType.Video == mediaActionType) {
			// Unlike Audio, no MIME type is given, so the intent matches on the URI alone.
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW, mediaUri);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				ForegroundAppLauncher.launchIntent(context,intent);
			} catch(ActivityNotFoundException ex) {
				Log.w("PressyApp", "No activity found when trying to view video (" + intent + ")");
				ToastHelper.showToastResId(context, R.string.no_app_found_to_show_video);
			} catch(Exception ex) {
				Log.e("PressyApp", "Unknown error when trying to view video (" + intent + ")");
				ToastHelper.showToastResId(context, R.string.failed_show_video);
			}
			
        } else if (MediaActionType.PlayPause == mediaActionType) {
        	// The three playback types need no URI and only send a key press through
        	// MediaKeyDispatcher.
        	MediaKeyDispatcher.sendMediaKeyPress(context, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        } else if (MediaActionType.NextTrack == mediaActionType) {
        	MediaKeyDispatcher.sendMediaKeyPress(context, KeyEvent.KEYCODE_MEDIA_NEXT);
        } else if (MediaActionType.PrevTrack == mediaActionType) {
        	MediaKeyDispatcher.sendMediaKeyPress(context, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        }		
	}

	@Override
	public void deserialize(String serializedValue) {
		// Both fields are reset first so that a null or short input keeps nothing from an earlier
		// call.
		mediaActionType = null;
		mediaUri = null;

		if (serializedValue != null) {
			// An empty string still yields one empty token, and valueOf then throws
			// IllegalArgumentException.
			String[] tokens = serializedValue.split("\t");
			if (tokens.length > 0) {
				mediaActionType = MediaActionType.valueOf(tokens[0]);
			}
			// A URI is read only when there are exactly two tokens; a bare type name leaves it
			// null.
			if (tokens.length == 2) {
				mediaUri = Uri.parse(tokens[1]);
			}
		}
	}

	@Override
	public int getCategoryId() {
		return 8;
	}

	@Override
	public ActionStatus validate(Context context) {
		// Same order as execute: the type is checked first, then the URI only for the two types
		// that need one.
		if (null == mediaActionType) {
			return new ActionStatus(false, context.getString(R.string.validation_error_no_media_action_selected));
		} else if ((MediaActionType.Audio == mediaActionType || MediaActionType.Video == mediaActionType)
				&& null == mediaUri) {
			return new ActionStatus(false, context.getString(R.string.validation_error_no_media_selected));
		} else {
			return ActionStatus.getEmpty();
		}
	}

	@Override
	public int getIconResId() {
		return R.drawable.ic_action_media_small;
	}

	@Override
	public ActionView createEditor(Context context) {
		return new ActionMediaView(context);
	}

	@Override
	public int getTitleResId() {
		return R.string.action_type_media;
	}

	@Override
	public String getTypeName() {
		return "ActionMedia";
	}

	@Override
	public int getHelpResId() {
		return R.string.action_help_word_media;
	}

	@Override
	public int getToastIconResId() {
		return R.drawable.ic_action_media_toast;
	}

	public MediaActionType getMediaActionType() {
		return mediaActionType;
	}

	public Uri getMediaUri() {
		return mediaUri;
	}

	public enum MediaActionType {
		Audio,
		Video,
		PlayPause,
		NextTrack,
		PrevTrack
	}
}
