/*
 * Parcelable creator that rebuilds a PressyPatternElement through its Parcel constructor; creating
 * arrays of elements is not supported.
 */
package com.quavodor.sdk;

import android.os.Parcel;
import android.os.Parcelable;

final class PressyPatternElementCreator implements Parcelable.Creator 
{
	public PressyPatternElement createElement(Parcel in)
	{
		return new PressyPatternElement(in);
	}
	
	public PressyPatternElement[] createElementArray(int size)
	{
		// newArray delegates here, so any unparceling that needs an array of elements, such as
		// reading a typed array, fails with this exception.
		throw new UnsupportedOperationException("Can't create PressyPatternElement array");
	}

	@Override
	public Object createFromParcel(Parcel source) 
	{		
		return createElement(source);
	}

	@Override
	public Object[] newArray(int size) 
	{
		return createElementArray(size);
	}
};
