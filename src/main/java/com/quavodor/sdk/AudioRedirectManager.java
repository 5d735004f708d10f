/*
 * Turns the wired-headset output and input devices on or off by calling hidden
 * android.media.AudioSystem members through reflection. enableHeadsetAudio and disableHeadsetAudio
 * look up each device constant by field name with getDeviceConstant. They pass it with state 1
 * (on) or 0 (off) to applyDeviceConnectionState, which tries the three-argument
 * setDeviceConnectionState and falls back to the four-argument form. Lookup failures surface as
 * DeviceNotFoundException and are logged by the public methods, while invocation failures are
 * logged inside applyDeviceConnectionState. isInCall only reads the telephony call state.
 */
package com.quavodor.sdk;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class AudioRedirectManager {

	/**
	 * Any reflection failure, including a missing field or a value that is not an Integer, is
	 * rethrown as DeviceNotFoundException carrying the requested name so the caller can log which
	 * constant was unavailable.
	 */
	private static int getDeviceConstant(String varName) throws DeviceNotFoundException {
		try {
			Class<?> cAudioSystem = Class.forName("android.media.AudioSystem");
			Field f = cAudioSystem.getDeclaredField(varName);
			// Passing null as the receiver works because the field is static; the boxed value is
			// unboxed on return.
			return (Integer)f.get(null);
		} catch(Exception e) {
			throw new DeviceNotFoundException(varName);
		}
	}
	
	private static void applyDeviceConnectionState(int device, int state, String deviceAddress, String deviceName) {
		try {
			// Call setDeviceConnectionState with 3 parameters
			Class<?> cAudioSystem      = Class.forName("android.media.AudioSystem");
			// Only NoSuchMethodException from this lookup leads to the four-argument attempt; any
			// other failure, including one raised by invoke, goes to the last catch and is only
			// logged.
			Method   setDeviceConnectionState = cAudioSystem.getMethod("setDeviceConnectionState", int.class, int.class, String.class);
						   		     setDeviceConnectionState.invoke(cAudioSystem, device, state, deviceAddress);
		} catch(NoSuchMethodException exMethod) {
			try {
		        // Call setDeviceConnectionState with 4 parameters
				Class<?> cAudioSystem     = Class.forName("android.media.AudioSystem");
				// deviceName is used only by this four-argument variant; the three-argument call
				// ignores it.
				Method   setDeviceConnectionState = cAudioSystem.getMethod("setDeviceConnectionState", int.class, int.class, String.class, String.class);
							   		    setDeviceConnectionState.invoke(cAudioSystem, device, state, deviceAddress, deviceName);
			} catch(Exception e) {
				Log.e("Pressy", "setDeviceConnectionState failed: " + e);
			}
		}catch(Exception e) {
			Log.e("Pressy", "setDeviceConnectionState failed: " + e);
		}
	}
	
	/**
	 * True only for CALL_STATE_OFFHOOK; a ringing or idle phone returns false.
	 */
	static boolean isInCall(Context context) {
		TelephonyManager telephonyManager = 
				((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE));
		return (TelephonyManager.CALL_STATE_OFFHOOK == telephonyManager.getCallState());
	}
	
	public static void disableHeadsetAudio(Context context) {
		try {
			Log.v("Pressy", "disableHeadsetAudio");
			// If the output constant cannot be found, both calls are skipped; if only the input
			// constant is missing, the output state has already been applied by the time the
			// exception is caught.
			applyDeviceConnectionState(getDeviceConstant("DEVICE_OUT_WIRED_HEADSET"), // device
									   0,              									 // state
									   "",            									 // deviceAddress
									   "DEVICE_OUT_WIRED_HEADSET");   					 // deviceName

			applyDeviceConnectionState(getDeviceConstant("DEVICE_IN_WIRED_HEADSET"),  // device
									   0,              									 // state
									   "",             									 // deviceAddress
									   "DEVICE_IN_WIRED_HEADSET");    					 // deviceName
		} catch (DeviceNotFoundException e) {
			Log.e("Pressy", "Error disabling audio device (" + e.getDeviceName() + ")");
		}
	}
	
	public static void enableHeadsetAudio(Context context) {
		try {
			Log.v("Pressy", "enableHeadsetAudio");
			applyDeviceConnectionState(getDeviceConstant("DEVICE_OUT_WIRED_HEADSET"), // device
									   1,              									 // state
									   "",              								 // deviceAddress
									   "DEVICE_OUT_WIRED_HEADSET");     				 // deviceName

			applyDeviceConnectionState(getDeviceConstant("DEVICE_IN_WIRED_HEADSET"),  // device
									   1,              									 // state
									   "",             									 // deviceAddress
									   "DEVICE_IN_WIRED_HEADSET");      				 // deviceName
		} catch (DeviceNotFoundException e) {
			Log.e("Pressy", "Error enabling audio device (" + e.getDeviceName() + ")");
		}
	}

	/**
	 * Checked exception naming the AudioSystem constant that could not be read; super() leaves the
	 * message null, so the name is available only through getDeviceName.
	 */
	static class DeviceNotFoundException extends Exception {
		private String deviceName;

		public DeviceNotFoundException(String deviceName) {
			super();
			this.deviceName = deviceName;
		}
		
		public String getDeviceName() {
			return this.deviceName;
		}
	}
}
