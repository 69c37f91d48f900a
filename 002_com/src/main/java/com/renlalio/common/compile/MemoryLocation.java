/*
 * Identifies an I/O point by rack, slot and point, plus an optional IoType that the three-argument
 * constructor leaves null. Equality requires all four to match. Ordering compares rack, then slot,
 * then point, then type.
 */
package com.renlalio.common.compile;

public class MemoryLocation implements Comparable {
	
	private int rack;
	private int slot;
	private int point;
	private IoType type;

	public enum IoType { DI, DO, AI, AO };
	
	public MemoryLocation(int rackId, int intId, int modId, IoType type)
	{
		this.rack  = rackId;
		this.slot  = intId;
		this.point = modId;
		this.type  = type;
	}
	
	public MemoryLocation(int rackId, int intId, int modId)
	{
		this.rack  = rackId;
		this.slot  = intId;
		this.point = modId;
	}
	
	public int hashCode()
	{
		return rack << (20 + slot) << (12 + point) << (4 + (type == null ? 0 : type.hashCode()));
	}
	
	public int getRack()
	{
		return rack;
	}
	
	public int getSlot()
	{
		return slot;
	}
	
	public int getPoint()
	{
		return point;
	}
	
	public IoType getType()
	{
		return type;
	}
	
	public boolean equals(Object obj)
	{
		if (obj instanceof MemoryLocation) {
			MemoryLocation loc = (MemoryLocation) obj;
			return (rack==loc.rack &&
					slot==loc.slot &&
					point==loc.point &&
					type==loc.type);
		} else
			return false;
	}
	
	public int compareLocation(MemoryLocation loc)
	{
		int cmp = 0;
		if (rack != loc.rack)
			cmp = rack - loc.rack;
		else if (slot != loc.slot)
			cmp = slot - loc.slot;
		else if (point != loc.point)
			cmp = point - loc.point;
		else if (type != loc.type) {
			// A null type sorts before any type. Otherwise types follow declaration order, so DI
			// against AO gives 0 - 3 = -3.
			if (type == null)
				cmp = -1;
			else if (loc.type == null)
				cmp = 1;
			else cmp = type.ordinal() - loc.type.ordinal();
		}
		return cmp;
	}
		
	public int compareTo(Object obj) {
		return compareLocation((MemoryLocation) obj);
	}
	
}
