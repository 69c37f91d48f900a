/*
 * A MemoryBlock that also holds a module's tags and remembers whether the module is configurable.
 * Setting the base address places each tag at an offset taken from the last number of its system
 * id. Sorting can put configurable modules after the others before location is compared.
 */
package com.renlalio.common.compile;

import com.renlalio.common.model.plc.AdcConfigurableModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.tag.AdcTag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.FullAddressFormat;

public class ModuleBlock extends MemoryBlock {
	
	private boolean configurable;
	private ArrayList<AdcTag> tags;
	private HashMap<AdcTag,Long> tagAddresses;
	
	public ModuleBlock(int rackId, int intId, int modId, int groupSize,
			AdcModule module, List<AdcTag> list)
	{
		super(rackId, intId, modId, groupSize);
		this.tags = new ArrayList<AdcTag>();
		this.tagAddresses = new HashMap<AdcTag,Long>();
		configurable = (module instanceof AdcConfigurableModule);
		// The tags are copied into a new list, so later changes to the caller's list are not seen
		// here.
		this.tags.addAll(list);
	}

	public void setAddress(long address)
	{
		super.setAddress(address);
		for (AdcTag tag : tags) {
			String tid = tag.getSystemId();
			if (tid != null && !tid.isEmpty()) {
				int[] ids = FullAddressFormat.parseGbspParts(tid);
				// The last id part is 1-based, so with a base of 100 a part of 3 maps to 102. Tags
				// with a null or empty id get no address.
				int index = ids[ids.length-1] - 1;
				tagAddresses.put(tag, new Long(addressAt(index)));
			}
		}
	}
	
	public HashMap<AdcTag,Long> getTagAddresses()
	{
		return tagAddresses;
	}
	
	public HashMap<AdcTag,Integer> getTagSizes()
	{
		HashMap<AdcTag,Integer> sizes = new HashMap<AdcTag,Integer>();
		// Every tag in a module block counts as size 1.
		Integer size = Integer.valueOf(1);
		for (AdcTag tag : tags)
			sizes.put(tag, size);
		return sizes;
	}
	
	public boolean equals(Object obj)
	{
		if (obj instanceof ModuleBlock) {
			ModuleBlock block = (ModuleBlock) obj;
			return (super.equals(block) &&
					configurable == block.configurable);
		} else
			return false;
	}
	
	@Override
	public int compareLocation(MemoryBlock o)
	{
		ModuleBlock mb = (ModuleBlock) o;
		int point = getLocation().getPoint();
		int point2 = mb.getLocation().getPoint();
		// Configurability is compared only when both points are nonzero, and then configurable
		// blocks sort after the others. Any other pair falls back to location order. The argument
		// must be a ModuleBlock, or the cast throws.
		boolean usePoints = (point != 0 && point2 != 0);
		int result;
		if (usePoints && configurable != mb.configurable)
			result = (configurable ? 1 : -1);
		else result = super.compareLocation(mb);
		return result;
	}
		
	public int compareTo(Object o) {
		return compareLocation((MemoryBlock) o);
	}

}
