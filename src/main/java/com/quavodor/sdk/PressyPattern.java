/*
 * Ordered list of press elements passed between the service and listeners as a Parcelable extra.
 * The elements travel as one list, read back with this class's class loader. matchesWithTolerance
 * compares types position by position and compares durations after the first only when the
 * tolerance is below Integer.MAX_VALUE. equals instead requires identical types and durations at
 * every position, and hashCode follows the list text.
 */
package com.quavodor.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavodor.sdk.PressyPatternElement.PressyButtonPressType;

import java.util.ArrayList;

/**
 * Represents a patten of Pressy events
 */
public final class PressyPattern implements Parcelable {
	public static final Parcelable.Creator<PressyPattern> CREATOR=new PressyPatternCreator();

	public PressyPattern(Parcel in)
	{
		// Reads a list only when data remains, mirroring writeToParcel, which writes nothing for a
		// null list; otherwise the elements stay null.
		if(in.dataAvail() > 0){
			_elements = new ArrayList<PressyPatternElement>();
			in.readList(_elements, getClass().getClassLoader());
		}
	}
	
	/**
	 * Creates a pressy pattern with a single press
	 * @param press Type of press
	 */
	public PressyPattern(PressyButtonPressType press) {
		// The single element gets duration 0, so the first press carries no timing.
		addElement(new PressyPatternElement(press,0));
	}
	/**
	 * Creates a pressy pattern
	 * @param array Array list containing the elements list
	 */
	public PressyPattern(ArrayList<PressyPatternElement> array) {
		// Keeps the caller's list itself, so later addElement calls add to that same list.
		this._elements=array;
	}
	public ArrayList<PressyPatternElement> getElements() {
		return _elements;
	}

	private ArrayList<PressyPatternElement> _elements;
	
	public void addPress(PressyButtonPressType type)
	{
		addElement(new PressyPatternElement(type));
	}
	public void addElement(PressyPatternElement element)
	{
		// Lazily creates the list so a pattern built without elements can still grow.
		if (_elements==null)
			_elements = new ArrayList<PressyPatternElement>();
		
		_elements.add(element);
	}
	
	/**
	 * Checks if pattern matches another pattern, where two presses are considered matching if
	 * they have the same type (timing is ignored)
	 * @param pattern pattern to compare with
	 * @return true if the patterns match
	 */
	public boolean matches(PressyPattern pattern)
	{
		return matchesWithTolerance(pattern,Integer.MAX_VALUE);
	}
	
	/**
	 * Checks if pattern matches another pattern, using specified tolerance to allow a margin of error
	 * for press elements timing
	 * @param pattern pattern to compare with
	 * @param tolerance allowed difference of element durations, Integer.MAX_VALUE to ignore timing
	 * @return true if the patterns match
	 */
	public boolean matchesWithTolerance(PressyPattern pattern, int tolerance)
	{
		// Different lengths never match. Example with tolerance 100: [Short;0, Long;250] against
		// [Short;0, Long;330] differ by 80 and match, while Long;400 differs by 150 and fails.
		if (pattern==null || getElements().size()!=pattern.getElements().size())
			return false;
		
		boolean ret=true;
		
		for (int i=0;i<getElements().size();++i)
		{
			PressyPatternElement elm1 = getElements().get(i);
			PressyPatternElement elm2 = pattern.getElements().get(i);
			
			// the first element's timing is not compared
			if (elm1.getType() != elm2.getType() ||
					(tolerance<Integer.MAX_VALUE && (i>0 &&					
						java.lang.Math.abs(elm1.getDuration() - elm2.getDuration()) >tolerance
					)))
				return false;
		}
		
		return ret;
	}
	

	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public boolean equals(Object o)
	{
		if (true==PressyPattern.class.isInstance(o) && o!=null)
		{
			PressyPattern pattern = (PressyPattern)o;
			boolean ret=pattern.getElements().size() == this.getElements().size();
		
			for (int i=0;i<this.getElements().size() && ret==true;++i)
			{
				PressyPatternElement elm1 = this.getElements().get(i);
				PressyPatternElement elm2 = pattern.getElements().get(i);
				
				if (elm1.getType() != elm2.getType())
					ret = false;
				else
				{
						if (elm1.getDuration()!=elm2.getDuration())
								ret=false;

				}
				
			}
			
			return ret;
		}
		
		return false;
	}
	@Override
	public int hashCode()
	{
		// equal patterns have the same types and durations, and so the same text
		return toString().hashCode();
	}
	@Override
	public String toString()
	{
		// Produces text such as [Short;0, Long;250] from each element's toString.
		return _elements.toString();
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		if (_elements != null)
			dest.writeList(_elements);


	}
}
