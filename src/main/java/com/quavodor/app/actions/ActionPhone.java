/*
 * Stores one string target, either the sentinel "VOICE_DIAL" or a phone number, and
 * serialize/deserialize hand it back unchanged. execute launches the voice-command activity for
 * the sentinel, or else places a call right away through a tel: URI built from the number.
 * validate accepts the sentinel as is and otherwise requires a non-blank target with at least one
 * dialable character.
 */
package com.quavodor.app.actions;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.util.Log;

import com.quavodor.app.R;
import com.quavodor.app.services.ForegroundAppLauncher;
import com.quavodor.app.services.StringUtils;
import com.quavodor.app.services.ToastHelper;
import com.quavodor.app.ui.action.ActionView;
import com.quavodor.app.ui.action.PhoneNumberActionView;

public class ActionPhone extends Action{
	private String target;
	
	private String escapeNumber(String number){
		// Percent-encodes the characters that would break the tel: URI: '#' would start a fragment
		// and cut the number short. For example "123#45,6" becomes "123%2345%2C6". The patterns
		// are regexes, but these three characters are literal in regex.
		return number.replaceAll("#", "%23").replaceAll(",", "%2C").replaceAll(";", "%3B");
	}
	@Override
	public String serialize() {
		return target;
	}

	@Override
	public void execute(Context context) {
		// equals is called on the literal, so a null target does not throw here and falls to the
		// call branch.
		if(true == "VOICE_DIAL".equals(target)){
			try{
				Intent intent = new Intent(Intent.ACTION_VOICE_COMMAND);
				// NEW_TASK is needed because the context passed in may not be an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ForegroundAppLauncher.launchIntent(context, intent);
			}catch(ActivityNotFoundException e){
				Log.w("PressyApp","Voice dial launched when no app supports voice command", e);
				ToastHelper.showToastResId(context, R.string.no_app_found_to_handle_voice_dial);
			}
		}else{
			// Build the Intent used to place the call
			Uri teluri = Uri.parse("tel:" + escapeNumber(StringUtils.stripFormatting(target)));
			
			// ACTION_CALL dials at once instead of opening the dialer with the number filled in.
			Intent intent = new Intent(Intent.ACTION_CALL, teluri);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			ForegroundAppLauncher.launchIntent(context, intent);
		}
	}
	
	@Override
	public void deserialize(String serializedValue) {
		target = serializedValue;
	}

	@Override
	public int getCategoryId() {
		return 1;
	}

	@Override
	public ActionStatus validate(Context context) {
		// The sentinel skips both checks, because it carries no number to validate.
		if(false == "VOICE_DIAL".equals(target)){
			if(null == target || target.trim().length() == 0){
				return new ActionStatus(false, context.getString(R.string.validation_error_no_phone_number_selected));
			}
			// A target with no dialable character at all, such as a name, is not a phone number.
			if(0 == PhoneNumberUtils.stripSeparators(target).length()){
				// stripSeparators keeps only dialable characters, so a target made only of spaces,
				// dashes or letters ends up empty and is rejected here.
				return new ActionStatus(false, context.getString(R.string.validation_error_invalid_phone_number));
			}
		}
		return ActionStatus.getEmpty();
	}

	@Override
	public int getIconResId() {
		return R.drawable.ic_action_phone_small;
	}

	@Override
	public ActionView createEditor(Context context) {
		return new PhoneNumberActionView(context);
	}

	@Override
	public int getTitleResId() {
		return R.string.action_type_phone;
	}

	@Override
	public String getTypeName() {
		return "ActionPhone";
	}

	@Override
	public int getHelpResId() {
		return R.string.action_help_word_phone;
	}

	@Override
	public int getToastIconResId() {
		return R.drawable.ic_action_phone_toast;
	}
	public String getPhoneNumber(){
		return target;
	}
}
