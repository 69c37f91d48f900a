/*
 * A sized block of consecutive addresses at a rack/slot/point location. Its base address is set
 * later, and equality and ordering look only at the location.
 */
package com.renlalio.common.compile;

public class MemoryBlock implements Comparable {
	
	private MemoryLocation location;
	private long address;
	private int size;
	
	public MemoryBlock(int rackId, int intId, int modId, int tagCount)
	{
		this.size = tagCount;
		this.location = new MemoryLocation(rackId, intId, modId);
	}
	
	protected long addressAt(int pos)
	{
		// Each position is one address unit past the base.
		return address + pos;
	}
	
	public void setAddress(long address)
	{
		// A block of size 0 keeps its address at 0, whatever is passed in.
		if (size > 0)
			this.address = address;
	}
	
	public MemoryLocation getLocation()
	{
		return location;
	}
	
	public int getAddress()
	{
		return (int) address;
	}
	
	public int getSize()
	{
		return size;
	}
	
	public boolean equals(Object obj)
	{
		if (obj instanceof MemoryBlock) {
			MemoryBlock block = (MemoryBlock) obj;
			return location.equals(block.location);
		} else
			return false;
	}
	
	public int compareLocation(MemoryBlock block)
	{
		return location.compareLocation(block.location);
	}
		
	public int compareTo(Object obj) {
		// Anything other than a MemoryBlock throws ClassCastException.
		return compareLocation((MemoryBlock) obj);
	}
		
}
