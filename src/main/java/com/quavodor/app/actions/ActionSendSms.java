/*
 * Sends an SMS described by the data string "phone\tmessage\tincludeLocation\tincludeMapUrl".
 * execute checks for exactly four fields, and when a flag is set and LocationHelper returns a
 * location, appends the address, the maps URL or both to the message. It then splits the text into
 * parts and sends them with one sent-PendingIntent per part. Below API 19 it also writes the
 * message to the sent box. validate and the getters reparse the same four fields on each call, and
 * the getters return null or false when the count is wrong.
 */
package com.quavodor.app.actions;

import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.telephony.SmsManager;
import android.util.Log;

import com.quavodor.app.R;
import com.quavodor.app.services.LocationHelper;
import com.quavodor.app.services.StringUtils;
import com.quavodor.app.ui.action.ActionView;
import com.quavodor.app.ui.action.MessageActionView;

import java.util.ArrayList;

public class ActionSendSms extends Action {
	
	private String data;
	
	@Override
	public String serialize() {
		return data;
	}

	@Override
	public void execute(Context context) {
		
		// split without a limit drops trailing empty strings, so "555\tHi\ttrue\t" yields three
		// fields and is rejected. A tab inside the message also breaks the count.
		String[] arr = data.split("\t");
		if(4 != arr.length){
			Log.e("PressyApp","Error executing send message action. invalid data (" + data + ")");
			return;
		}
		
		Log.d("PressyApp","Sending SMS (" + data + ")");
		
		try{
			// read values from the raw saved data
			String phoneNumber = arr[0];
			String message = arr[1];
			// Boolean.valueOf is true only for "true", in any case. Any other text, such as "yes",
			// gives false.
			boolean includeLocation = Boolean.valueOf(arr[2]);
			boolean includeMapUrl = Boolean.valueOf(arr[3]);
			
			// append location to the message
			if(true == includeLocation || true == includeMapUrl){
				Location loc = LocationHelper.getLocation(context);
				// Without a location the message is sent unchanged.
				if(null != loc){
					if(true == includeLocation){
						String addressDescription = LocationHelper.getAddressDescription(context, loc);
						if(null != addressDescription){
							message += "\n" + addressDescription;
						}
					}
					if(true == includeMapUrl){
						message += "\n" + LocationHelper.getMapsUrl(loc);
					}
				}
			}
			
			Log.v("PressyApp","Message sent: " + message);
			
			// send a message
			SmsManager smsManager = SmsManager.getDefault();
			// divideMessage splits the text into chunks that each fit one SMS. A short text gives
			// a single part.
			ArrayList<String> parts = smsManager.divideMessage(message);
			ArrayList<PendingIntent> pendingIntents = new ArrayList<PendingIntent>();
			for (int i = 0; i < parts.size(); i++) {
				Intent iSmsSent = new Intent("com.quavodor.SMS_PART_SENT");
				iSmsSent.putExtra("extra_is_last_part", i == parts.size() - 1);
				// PendingIntents are matched on action and request code, not extras. Using i as
				// the request code keeps each part's is-last extra from being merged into one
				// shared intent. With 3 parts, only the one with i = 2 is marked last.
				pendingIntents.add(PendingIntent.getBroadcast(context, i, iSmsSent, PendingIntent.FLAG_ONE_SHOT));
			}
			// A null service center uses the default, and the null delivery list means no delivery
			// reports are requested.
			smsManager.sendMultipartTextMessage(phoneNumber, null, parts, pendingIntents, null);
			
			// store the sent message on API levels below 19
			if(Build.VERSION_CODES.KITKAT > Build.VERSION.SDK_INT){
				storeSentSms(context, phoneNumber, message);
			}
			
		}catch(Exception e){
			Log.e("PressyApp","Error executing send message action (" + data + ")", e);
		}
	}
	public void storeSentSms(Context context, String phoneNumber, String message){
		try{
			ContentValues smsValues = new ContentValues();
			smsValues.put("address", phoneNumber);
			smsValues.put("body", message);
			context.getContentResolver().insert(Uri.parse("content://sms/sent"), smsValues);
		}catch(Exception e){
			Log.e("PressyApp","Error storing sent SMS", e);
		}
	}
	@Override
	public void deserialize(String serializedValue) {
		data = serializedValue;
	}

	@Override
	public int getCategoryId() {
		return 2;
	}

	@Override
	public ActionStatus validate(Context context) {
		if(null == data){
			return new ActionStatus(false, context.getString(R.string.validation_error_no_message_data));
		}
		String[] arr = data.split("\t");
		if(4 != arr.length){
			return new ActionStatus(false, context.getString(R.string.validation_error_no_message_data));
		}
		// Only the phone field is checked for being blank; its format is not checked.
		if(false == StringUtils.isNotBlank(arr[0])){
			return new ActionStatus(false, context.getString(R.string.validation_error_invalid_phone_number));
		}
		// A message of only whitespace counts as empty.
		if(0 == arr[1].trim().length()){
			return new ActionStatus(false, context.getString(R.string.validation_error_cant_send_empty_message));
		}
		
		return ActionStatus.getEmpty();
	}

	@Override
	public int getIconResId() {
		return R.drawable.ic_action_message_small;
	}

	@Override
	public ActionView createEditor(Context context) {
		return new MessageActionView(context);
	}

	@Override
	public int getTitleResId() {
		return R.string.action_type_message;
	}

	@Override
	public String getTypeName() {
		return "ActionMessage";
	}

	@Override
	public int getHelpResId() {
		return R.string.action_help_word_message;
	}

	@Override
	public int getToastIconResId() {
		return R.drawable.ic_action_message_toast;
	}
	
	public String getPhoneNumber(){
		String phoneNumber = null;
		if(null != data){
			String[] arr = data.split("\t");
			if(4 == arr.length){
				phoneNumber = arr[0];
			}
		}
		return phoneNumber;
	}
	public String getMessage(){
		String message = null;
		if(null != data){
			String[] arr = data.split("\t");
			if(4 == arr.length){
				message = arr[1];
			}
		}
		return message;
	}
	public boolean includeLocation(){
		boolean includeLocation = false;
		if(null != data){
			String[] arr = data.split("\t");
			if(4 == arr.length){
				try{
					includeLocation = Boolean.valueOf(arr[2]);
				}catch(Exception e){
				}
			}
		}
		return includeLocation;
	}
	public boolean includeMapLink(){
		boolean includeMapLink = false;
		if(null != data){
			String[] arr = data.split("\t");
			if(4 == arr.length){
				try{
					includeMapLink = Boolean.valueOf(arr[3]);
				}catch(Exception e){
				}
			}
		}
		return includeMapLink;
	}
}
