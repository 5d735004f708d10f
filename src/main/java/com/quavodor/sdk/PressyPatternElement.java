/*
 * One press in a pattern: a button press type and an int duration, which recordPress fills from
 * press timestamps. Parcelling writes the enum name and then the duration, and the parcel
 * constructor reads them back in that same order.
 */
package com.quavodor.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Represents part of a pattern of pressy events
 */
public final class PressyPatternElement implements Parcelable{

	/**
	 * Types of Pressy button presses (short/long)
	 */
	public enum PressyButtonPressType {
		/**
		 * Short press event
		 */
		Short,
		/**
		 * Long press event
		 */
		Long
	}

	public static final Parcelable.Creator<PressyPatternElement> CREATOR = new PressyPatternElementCreator();
	
	// for internal use
	PressyPatternElement() {
		
	}
	PressyPatternElement(Parcel in)
	{
		// valueOf throws IllegalArgumentException for a string that is not a constant name, so
		// names and read order must stay in step with writeToParcel.
		type=PressyButtonPressType.valueOf(in.readString());
		_duration=in.readInt();
	}

	/**
	 * Creates a pressy pattern element from a type of press
	 * @param type Type of press
	 */
	public PressyPatternElement(PressyButtonPressType type) {
		this.type=type;
		// Type-only elements default to a duration of 300.
		this._duration=300;
	}
	/**
	 * Creates a pressy pattern element from a type of press and duration
	 * @param type Type of press
	 * @param duration duration of pattern element
	 */
	public PressyPatternElement(PressyButtonPressType type,int duration) {
		this.type=type;
		this._duration=duration;
	}
	public PressyButtonPressType getType() {
		return type;
	}
	public int getDuration() {
		return _duration;
	}
	private int _duration;
	private PressyButtonPressType type;

	
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public String toString()
	{
		return type.name()+";"+_duration;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(type.name());
		dest.writeInt(_duration);
	}
}
