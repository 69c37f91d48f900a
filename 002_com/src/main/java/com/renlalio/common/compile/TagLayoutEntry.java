/*
 * Records a tag's system id, numeric value and byte size so that allocate can place tags one after
 * another in a buffer. Every tag except boolean and string tags is padded to a 4-byte boundary.
 * Entries compare and count as equal by their numeric value only, not by system id.
 */
package com.renlalio.common.compile;

import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagSystemId;

import unnamed.TagUtils;

public class TagLayoutEntry implements Comparable
{
	private boolean aligned;
	private String sysId;
	private long longValue;

	private long address;

	private int size;
	private int offset;
	public TagLayoutEntry(AdcTag tag, long address, int size)
	{
		// Alignment is decided once, from the tag type, when the entry is built.
		aligned = !TagUtils.isBooleanTag(tag) && !TagUtils.isStringTag((AdcAbstractTag) tag);
		AdcTagSystemId tagSystemId = tag.getTagSystemId();
		this.sysId = tagSystemId.getSysId();
		longValue = tagSystemId.getLongValue();
		this.address = address;
		this.size = size;
	}
	public long getLongValue()
	{
		return longValue;
	}

	// Places the entry at the given offset (4-byte aligned unless boolean or string) and returns the next free offset.
	public int allocate(int offset)
	{
		if (aligned)
		{
			// For example, offset 6 gives mod 2 and is padded to 8; with size 4 the next free
			// offset returned is 12. Unaligned entries keep offset 6 and return 10.
			int mod = offset % 4;
			if (mod > 0)
			{
				offset += (4 - mod);
			}
		}
		this.offset = offset;
		return offset + size;
	}

	public boolean equals(Object obj)
	{
		if (obj instanceof TagLayoutEntry)
		{
			TagLayoutEntry other = (TagLayoutEntry) obj;
			return (longValue == other.longValue);
		}
		else
		{
			return false;
		}
	}
	public int compareLongValue(TagLayoutEntry other)
	{
		// The difference is mapped to -1, 0 or 1 instead of being cast to int.
		long diff = longValue - other.longValue;
		return diff == 0 ? 0 : (diff > 0 ? 1 : -1);
	}
	public int compareTo(Object obj)
	{
		TagLayoutEntry other = (TagLayoutEntry) obj;
		return compareLongValue(other);
	}
}
