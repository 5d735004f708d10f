/*
 * Parcelable creator that rebuilds a PressyPattern through its Parcel constructor; creating arrays
 * of patterns is not supported.
 */
package com.quavodor.sdk;

import android.os.Parcel;
import android.os.Parcelable;

final class PressyPatternCreator implements Parcelable.Creator 
{
	public PressyPattern createPattern(Parcel in)
	{
		return new PressyPattern(in);
	}
	
	public PressyPattern[] createPatternArray(int size)
	{
		// newArray delegates here, so unparceling that needs an array of patterns, such as reading
		// a typed array, fails with this exception.
		throw new UnsupportedOperationException("Can't create PressyPattern array");
	}

	@Override
	public Object createFromParcel(Parcel source)
	{
		return createPattern(source);
	}

	@Override
	public Object[] newArray(int size)
	{
		return createPatternArray(size);
	}
};
