package com.quavodor.sdk;

/**
 * Carries the AudioSystem field name that could not be read, for the caller's log message.
 */
class AudioRedirectManager$DeviceNotFoundException extends Exception {
	private String deviceName;

	public AudioRedirectManager$DeviceNotFoundException(String deviceName) {
		super();
		this.deviceName = deviceName;
	}
	
	public String getDeviceName() {
		return this.deviceName;
	}
}
