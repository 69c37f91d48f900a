/*
 * A location-keyed block of same-sized tag entries, where each entry is refSize plus extraSize.
 * assignAddresses lays the tags out back to back from a base address, and getTotalSize reports the
 * block's footprint rounded up to four. Equality and ordering use the location only.
 */
package com.renlalio.common.compile;

import com.renlalio.common.model.tag.AdcTag;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class TagBlock implements Comparable {
	
	private MemoryLocation location;
	private long address;
	private int entrySize;
	private Vector<AdcTag> tags;
	private HashMap<AdcTag,Long> tagAddresses;
	private int baseSize;
	private int forcedSize;
	
	public TagBlock(int rackId, int intId, int modId,
			MemoryLocation.IoType type, int refSize, int extraSize)
	{
		this.tags = new Vector<AdcTag>();
		this.tagAddresses = new HashMap<AdcTag,Long>();
		this.entrySize = 0;
		this.baseSize = 0;
		this.location = new MemoryLocation(rackId, intId, modId, type);
		baseSize = refSize;
		this.entrySize = refSize + extraSize;
	}
	
	public MemoryLocation getLocation()
	{
		return location;
	}
	
	public MemoryLocation.IoType getLocationType()
	{
		return location.getType();
	}
	
	public void addTag(AdcTag tag)
	{
		tags.add(tag);
	}
	
	public void assignAddresses(long address)
	{
		this.address = address;
		Iterator<AdcTag> it = tags.iterator();
		while (it.hasNext()) {
			// Entries are laid out back to back in insertion order. A base of 100 with entry size
			// 6 gives 100, 106 and 112. Running it again overwrites the same keys.
			tagAddresses.put(it.next(), new Long(address));
			address += entrySize;
		}
	}
	
	public void setForcedSize(int size)
	{
		forcedSize = size;
	}

	public int getEntrySize()
	{
		return entrySize;
	}
	
	public int getAddress()
	{
		return (int)address;
	}
	
	public int getCount()
	{
		// Uses the rounded size, so 3 tags of size 6 give 20 / 6 = 3. An entry size of 0 throws
		// ArithmeticException.
		return (getTotalSize() / entrySize);
	}

	public int getTotalSize()
	{
		// A positive forced size wins. An empty block still takes one entry, so entry size 6 gives
		// 8.
		int size = (forcedSize > 0 ? forcedSize :
			(tags.isEmpty() ? entrySize : (tags.size() * entrySize)));
		// round up to a multiple of 4
		size = ((size+3)/4)*4;
		return size;
	}
	
	public HashMap<AdcTag,Long> getTagAddresses()
	{
		return tagAddresses;
	}
	
	public HashMap<AdcTag,Integer> getTagSizes()
	{
		HashMap<AdcTag,Integer> sizes = new HashMap<AdcTag,Integer>();
		Integer size = Integer.valueOf(entrySize);
		for (AdcTag tag : tags)
			sizes.put(tag, size);
		return sizes;
	}

	public boolean equals(Object obj)
	{
		if (obj instanceof TagBlock) {
			TagBlock block = (TagBlock) obj;
			if (location.equals(block.getLocation()))
				return true;
		}
		return false;
	}
	
	public int compareLocation(TagBlock block)
	{
		return location.compareLocation(block.getLocation());
	}
		
	public int compareTo(Object obj) {
		return compareLocation((TagBlock) obj);
	}
	
}
