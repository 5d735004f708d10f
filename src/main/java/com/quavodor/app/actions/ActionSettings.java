/*
 * Performs one system setting chosen from SettingToExecute: toggling Wi-Fi, Bluetooth, sound,
 * vibrate or auto-rotation, opening the settings dashboard, going home, or toggling or showing the
 * notification shade. The selected enum is the whole saved form. execute dispatches on it and
 * catches any exception, so a failed setting is only logged. Public static state checks report the
 * current device state, and the toggles use them to pick the opposite. Shade state lives in a
 * static flag shared by all instances, which getDisplayText reads to label the toggle show or
 * hide.
 */
package com.quavodor.app.actions;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.quavodor.app.R;
import com.quavodor.app.SettingsDashboardActivity;
import com.quavodor.app.services.ForegroundAppLauncher;
import com.quavodor.app.services.ScreenUtils;
import com.quavodor.app.ui.action.ActionView;
import com.quavodor.app.ui.action.SettingsActionView;

import java.lang.reflect.Method;

public class ActionSettings extends Action {

    public enum SettingToExecute 
    {
        Wifi,
        Bluetooth,
        Sound,
        Vibrate,
        ScreenRotation,
        Dashboard,
        Home,
        NotificationsCurtain,
        NotificationsCurtainShow
    }
    
	/* flag to keep track of what we did, needed when we launch the slide down and back up...*/
    private static boolean panelExpanded = false;	

    /**
     * Defaults to Dashboard until deserialize or setSettingToExecute changes it.
     */
    private SettingToExecute settingToExecute = SettingToExecute.Dashboard;
    
    public SettingToExecute getSettingToExecute() {
    	return settingToExecute;
	}
    
    private void applyVolumeMode(Context context, int mode) {
    	// Below Lollipop this does nothing; the caller has already set the ringer mode directly.
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        	String enabledListeners = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        	// A substring test on the setting's listener list: if this package's name appears
        	// there, the broadcast path is taken.
        	if (enabledListeners != null && true == enabledListeners.contains("com.quavodor.app") ) {
        		//We are allowed to send broadcasts
        		Intent intent = new Intent("com.quavodor.app.SET_VOLUME_MODE");
        		intent.putExtra("volume_mode" , mode);
        		// Limiting the broadcast to this package keeps the volume mode from reaching other
        		// apps.
        		intent.setPackage(context.getPackageName());
        		context.sendBroadcast(intent);
        	} else {
        		//Let the user know we have to be allowed to do sets      
                Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);                    
                // The notification is posted from a non-activity context, so the settings screen
                // it opens needs a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // Notification for the notification drawer
                NotificationCompat.Builder mBuilder =
                		new NotificationCompat.Builder(context);
                mBuilder.setContentTitle(context.getString(R.string.notification_access_required_title))
                		.setSmallIcon(R.drawable.ic_action_settings_sound_small)
                		.setAutoCancel(true)
                		.setContentText(context.getString(R.string.notification_access_required_message))
                		.setContentIntent(PendingIntent.getActivity(context, 1, intent, 0))
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(context.getString(R.string.notification_access_required_message)));
                NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // The title's resource id is used as the notification id, so repeated posts
                // replace one another instead of stacking.
                mNotificationManager.notify(R.string.notification_access_required_title, mBuilder.build());                
        	}
    	}    	
	}
    
    public static boolean isWifiEnabled(Context context) {    
    	boolean isEnabled = false;
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if(wifiManager != null) {
	    	// A radio that is still turning on counts as enabled, so toggling during that phase
	    	// switches it off.
	    	if (WifiManager.WIFI_STATE_ENABLED == wifiManager.getWifiState() || WifiManager.WIFI_STATE_ENABLING == wifiManager.getWifiState()) {
	    		isEnabled = true;
	    	}
        }
       	return isEnabled;    
    }
    
    public static boolean isBluetoothEnabled(Context context) {    
    	boolean isEnabled = false;
        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        if(btAdapter != null) {
        	// As with Wi-Fi, the turning-on state counts as enabled; a device without Bluetooth
        	// reports false.
        	if (BluetoothAdapter.STATE_ON == btAdapter.getState() || BluetoothAdapter.STATE_TURNING_ON == btAdapter.getState()) {
        		isEnabled = true;
        	}
        }
       	return isEnabled;    
    }
    
    public static boolean isSoundOn(Context context) {    
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Only normal mode counts as on, so both vibrate and silent report false.
        return AudioManager.RINGER_MODE_NORMAL == audioManager.getRingerMode();           
    }

    public static boolean isScreenRotationEnabled(Context context) {    
    	boolean isEnabled = false;
    	try {
    		// A value of 1 means auto-rotate is on. If the read fails, the error is logged and
    		// false is returned.
    		isEnabled = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) == 1;
    	} catch (Exception ex) {
    		Log.e("PressyApp", "Error checking if screen rotation is enabled", ex);
    	}
    	return isEnabled;        
    }
    
    private void toggleWifi(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
	    	// The target is the opposite of isWifiEnabled, so a radio in the enabling state is
	    	// turned off.
	    	if (true == isWifiEnabled(context)) {
	    		wifiManager.setWifiEnabled(false);
	    	} else {
	    		wifiManager.setWifiEnabled(true);
	    	}
        }
    }
    
    private void toggleBluetooth(Context context) {
        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        if (btAdapter != null) {
	    	if (true == isBluetoothEnabled(context)) {
	    		btAdapter.disable();
	    	} else {
	    		btAdapter.enable();
	    	}
        }
    }
    
    private void toggleSound(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// Example: from vibrate mode isSoundOn is false, so the ringer goes to normal rather than
		// silent.
		if (true == isSoundOn(context)) {
			//It was on, mute phone
			audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
			// The same mode is also passed to applyVolumeMode after being set directly through
			// AudioManager.
			applyVolumeMode(context, AudioManager.RINGER_MODE_SILENT);
		} else {
			//It was muted, enable sound
			audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			applyVolumeMode(context, AudioManager.RINGER_MODE_NORMAL);
		}    	
    }
    

    private void toggleVibrate(Context context) {
	    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	    
	    // Any mode except vibrate, silent included, switches to vibrate; only vibrate returns to
	    // normal.
	    if(audioManager.getRingerMode() != AudioManager.RINGER_MODE_VIBRATE)
	    {
	    	audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
	    } else {
	    	audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);	    	
	    }	    
    }
    
    private void toggleScreenRotation(Context context) {
    	try {
      	    ContentResolver contentResolver = context.getContentResolver();
      	    if (true == isScreenRotationEnabled(context)) {
      	    	// Writing a system setting can throw, for example when the app may not write
      	    	// settings. The error is logged and rotation stays as it was.
      	    	Settings.System.putInt(contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0);
      	    } else {
      	    	Settings.System.putInt(contentResolver, Settings.System.ACCELEROMETER_ROTATION, 1);
      	    	
      	    }    	    
    	} catch (Exception ex) {
    		Log.e("PressyApp", "Error toggling screen rotation enabled", ex);
    	}
    }
    
    private void openDashboard(Context context) {
        Intent appIntent = new Intent(context, SettingsDashboardActivity.class);
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
        appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ForegroundAppLauncher.launchIntent(context, appIntent);    
    }

    private void goHome(Context context) {
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ForegroundAppLauncher.launchIntentWithLockPolicy(context, homeIntent, false);    
    }
    
    private void toggleNotificationsCurtain(Context context) {
        try {
            // With the screen off, a wake lock that causes wakeup turns it on first. The 5000 ms
            // timeout releases the lock automatically after five seconds.
            if(!ScreenUtils.isScreenOn(context))
            {            	
            	PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            	
            	WakeLock wakeLock = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.FULL_WAKE_LOCK, "NotificationCurtain");
            	
            	wakeLock.acquire(5000);
            }
            
            // The status bar service and its StatusBarManager class are reached by name and
            // reflection.
            Object statusBarService = context.getSystemService("statusbar");
            Class<?> statusBarManager = Class.forName("android.app.StatusBarManager");
            Method panelMethod;
            // The flag, not the real shade state, decides whether to expand or collapse. Opening
            // or closing the shade another way puts the two out of step.
            if (false == panelExpanded) {
            	// From Jelly Bean MR1 the methods are expandNotificationsPanel and collapsePanels;
            	// earlier releases use expand and collapse.
            	if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    // If the method does not exist, getMethod throws, the outer catch logs the
                    // error and panelExpanded is left unchanged.
                    panelMethod = statusBarManager.getMethod("expandNotificationsPanel");
            	} else {
                    panelMethod = statusBarManager.getMethod("expand");            		
            	}
	            if (null == panelMethod) {
	            	Log.w("PressyApp", "Expand notification panel method not found (" + Build.VERSION.SDK_INT + ")");
	            } else {
	                panelMethod.invoke(statusBarService);
	                // The flag changes only after the reflective call succeeds, so a failed call
	                // keeps the next toggle trying the same direction.
	                panelExpanded = true;
	            }
            } else {
            	if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1) {
            		panelMethod = statusBarManager.getMethod("collapsePanels");
            	} else {
            		panelMethod = statusBarManager.getMethod("collapse");
            	}
            	if (null == panelMethod) {
	            	Log.w("PressyApp", "Collapse notification panel method not found (" + Build.VERSION.SDK_INT + ")");
	            } else {
	            	panelMethod.invoke(statusBarService);
	            	// The flag is cleared only after the collapse call succeeds, so the next
	            	// toggle expands again.
	            	panelExpanded = false;
	            }
            }            
        } catch (Exception e) {
            Log.e("PressyApp", "Error expanding notification panel", e);
        }
	}
    
    private void expandNotificationsCurtain(Context context) {
        // Clearing the flag forces the expand branch, so this always tries to open the shade even
        // when it is recorded as open.
        panelExpanded = false;
        toggleNotificationsCurtain(context);    	 
    }

    @Override
    public void execute(Context context) {
    	try {
	    	// Any exception from a toggle, including a missing system service, ends here and is
	    	// only logged with the setting's name.
	    	if (SettingToExecute.Wifi == settingToExecute) {
	    		toggleWifi(context);
	    	} else if (SettingToExecute.Bluetooth == settingToExecute) {
	    		toggleBluetooth(context);
	    	} else if (SettingToExecute.Sound == settingToExecute) {
	    		toggleSound(context);
	    	} else if (SettingToExecute.Vibrate == settingToExecute) {
	    		toggleVibrate(context);
	    	} else if (SettingToExecute.ScreenRotation == settingToExecute) {
	    		toggleScreenRotation(context);
	    	} else if (SettingToExecute.Dashboard == settingToExecute){
	    		openDashboard(context);
	    	} else if (SettingToExecute.Home == settingToExecute){
	    		goHome(context);
	    	} else if (SettingToExecute.NotificationsCurtain == settingToExecute){
	    		toggleNotificationsCurtain(context);
	    	} else if (SettingToExecute.NotificationsCurtainShow  == settingToExecute){
	    		expandNotificationsCurtain(context);
	    	}
    	} catch (Exception ex) {
    		Log.e("PressyApp", "Error executing settings action (" + settingToExecute + ")", ex);
    	}
    }

	public void setSettingToExecute(SettingToExecute settingToExecute) {
		this.settingToExecute = settingToExecute;
	}
	
	@Override
	public String serialize() {
		return settingToExecute.name();
	}

	@Override
	public void deserialize(String data) {
		// valueOf throws for an unknown or null name, and that exception is not caught here.
		settingToExecute = SettingToExecute.valueOf(data);
	}
	
	@Override
	public int getCategoryId() {
		return 12;
	}

	@Override
	public ActionStatus validate(Context context) {
		//Always valid
		return ActionStatus.getEmpty();
	}
	
	@Override
	public int getIconResId() {
		// Both shade settings share one icon, and anything not matched keeps the generic settings
		// icon.
		int result = R.drawable.ic_action_settings_small;
		if (SettingToExecute.Wifi == settingToExecute) {
			result = R.drawable.ic_action_settings_actions_list_wifi;
		} else if (SettingToExecute.Bluetooth == settingToExecute) {
			result = R.drawable.ic_action_settings_actions_list_bluetooth;
		} else if (SettingToExecute.Sound == settingToExecute) {
			result = R.drawable.ic_action_settings_actions_list_mute;
		} else if (SettingToExecute.Vibrate == settingToExecute) {
			result = R.drawable.ic_action_settings_actions_list_vibrate;
		} else if (SettingToExecute.ScreenRotation == settingToExecute) {
			result = R.drawable.ic_action_settings_actions_list_screen_rotation;
		} else if (SettingToExecute.Dashboard == settingToExecute){
			result = R.drawable.ic_action_settings_actions_list_dashboard;
		} else if (SettingToExecute.Home == settingToExecute){
			result = R.drawable.ic_action_settings_actions_list_home;
		} else if (SettingToExecute.NotificationsCurtain == settingToExecute || SettingToExecute.NotificationsCurtainShow == settingToExecute){
			result = R.drawable.ic_action_settings_actions_list_notification_panel;
		}
		return result;
	}
	
	@Override
	public ActionView createEditor(final Context context) {
		return new SettingsActionView(context);
	}
	
	@Override
	public int getTitleResId() {
		return R.string.action_type_settings;
	}
	
	@Override
	public String getTypeName() {
		return "ActionSettings";
	}

	@Override
	public String getDisplayText(Context context) {
		String result;
		// Only the shade toggle gets dynamic text, chosen from the shared flag: hidden shows the
		// show label, expanded shows the hide label. Other settings use the base value, which is
		// null.
		if (SettingToExecute.NotificationsCurtain == settingToExecute) {
			if (false == panelExpanded) {
				result = context.getString(R.string.action_setting_curtain_show);
			} else {
				result = context.getString(R.string.action_setting_curtain_hide);
			}
		} else {
			result = super.getDisplayText(context);
		}
		return result;
	}

	@Override
	public int getHelpResId() {
		// The show-only shade setting reuses the toggle's show label as its help text.
		int result = R.string.action_help_word_settings;
		if (SettingToExecute.Wifi == settingToExecute) {
			result = R.string.action_setting_toggle_wifi;
		} else if (SettingToExecute.Bluetooth == settingToExecute) {
			result = R.string.action_setting_toggle_bluetooth;
		} else if (SettingToExecute.Sound == settingToExecute) {
			result = R.string.action_setting_toggle_sound;
		} else if (SettingToExecute.Vibrate == settingToExecute) {
			result = R.string.action_setting_toggle_vibrate;
		} else if (SettingToExecute.ScreenRotation == settingToExecute) {
			result = R.string.action_setting_lock_screen_rotation;
		} else if (SettingToExecute.Dashboard == settingToExecute){
			result = R.string.action_setting_launch_dashboard;
		} else if (SettingToExecute.Home == settingToExecute){
			result = R.string.action_setting_home_screen;
		} else if (SettingToExecute.NotificationsCurtain == settingToExecute) {
			result = R.string.action_setting_curtain_show_hide;
		} else if (SettingToExecute.NotificationsCurtainShow == settingToExecute){
			result = R.string.action_setting_curtain_show;
		}
		return result;
	}

	@Override
	public int getToastIconResId() {
		return R.drawable.ic_action_settings_toast;
	}
}
