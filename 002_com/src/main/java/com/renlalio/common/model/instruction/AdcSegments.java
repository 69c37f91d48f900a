/*
 * Keeps an ArrayList of AdcHsSegmentData with size, get and add, and duplicates it by cloning each
 * element into the target's list.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.Copyable;

import java.util.ArrayList;
import java.util.Iterator;

public class AdcSegments implements Copyable
{

	////////////////////////////////////////////////
	// Data definition
	////////////////////////////////////////////////
	private     ArrayList   segments = new ArrayList();	// contains AdcHsSegmentData instances

	////////////////////////////////////////////////
	// Public access
	////////////////////////////////////////////////
	public ArrayList		getSegments()
	{
		// Returns the live list; callers that modify it modify this object.
		return segments;
	}

	public void	setSegments(ArrayList a)
	{
		segments = a;
	}

	// list operator taken from ArrayList
	public int size()
	{
		return segments.size();
	}

	// list operator taken from ArrayList
	public AdcHsSegmentData	get(int index)
	{
		// Casts on read, so only AdcHsSegmentData should go into the list through setSegments or
		// getSegments.
		return (AdcHsSegmentData)segments.get(index);
	}

	// extended list operator
	public void add(AdcHsSegmentData e)
	{
		segments.add(e);
	}

	////////////////////////////////////////////////
	// Copyable implementation
	////////////////////////////////////////////////
	public Object clone()
	{
		return copy(new AdcSegments());
	}

	/**
	 * Appends clones to the target's current list without clearing it, so copying onto a non-empty
	 * AdcSegments yields its old entries followed by these. Every element must be non-null, since
	 * clone is called on each one.
	 */
	public Object copy(Object o)
	{
		if(o instanceof AdcSegments)
		{
			AdcSegments s = (AdcSegments)o;

			Iterator iter = segments.iterator();
			while(iter.hasNext())
			{
				AdcHsSegmentData d = (AdcHsSegmentData)iter.next();
				s.segments.add(d.clone());
			}
		}

		return o;
	}

}
