/*
 * Holds one tag with its numeric value, address and element size, plus row and column counts for
 * array tags. Ordering and equality both go by the tag's system id string, so sorting a collection
 * of descriptors puts them in system-id order.
 */
package com.renlalio.common.compile;

import com.renlalio.common.model.tag.AdcTag;

public class TagDescriptor implements Comparable
{
	private AdcTag tag;
	private long longValue;
	private long address;
	public long getLongValue()
	{
		return longValue;
	}
	
	/**
	 * The address is stored as a long but narrowed to int here, so values outside the int range
	 * come back truncated.
	 */
	public int getAddress()
	{
		return (int) address;
	}
	
	private int size;
	private int rows;
	private int cols;
	
	public TagDescriptor(AdcTag tag, long longValue, long address, int size, int rows, int cols)
	{
		this(tag, longValue, address, size);
		this.rows = rows;
		this.cols = cols;
	}
	
	public TagDescriptor(AdcTag tag, long longValue, long address, int size)
	{
		// The four-argument constructor leaves rows and cols at -1, which getTotalSize reads as
		// "not an array".
		this.rows = -1;
		this.cols = -1;
		this.longValue = 0;
		this.tag = tag;
		this.longValue = longValue;
		this.address = address;
		this.size = size;
	}

	public AdcTag getTag()
	{
		return tag;
	}
	
	public String getSysId()
	{
		return tag.getSystemId();
	}

	public int getSize()
	{
		return size;
	}
	
	/**
	 * When cols is positive the element size is multiplied out, for example size 4 with 3 rows and
	 * 5 cols gives 60; otherwise only the single element size is returned.
	 */
	public int getTotalSize()
	{
		if (cols > 0)
		{
			return size * rows * cols;
		}
		else
		{
			return size;
		}
	}
	
	public int getNumRows()
	{
		return rows;
	}

	public int getNumCols()
	{
		return cols;
	}

	/**
	 * Any argument that is not a TagDescriptor makes the cast throw ClassCastException.
	 */
	public int compareTo(Object obj)
	{
		TagDescriptor other = (TagDescriptor) obj;
		return tag.getSystemId().compareTo(other.tag.getSystemId());
	}

	public boolean equals(Object obj)
	{
		if (obj instanceof TagDescriptor)
		{
			TagDescriptor other = (TagDescriptor) obj;
			return tag.getSystemId().equals(other.tag.getSystemId());
		}
		else
		{
			return false;
		}
	}
}
