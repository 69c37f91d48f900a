/*
 * Builds the sorted descriptors for one group of tags, placing each at an address derived from its
 * page index. For types that are not packed, gaps in the indices leave room, and totalSize is the
 * resulting span plus any pads. Equality and ordering use only the group's index.
 */
package com.renlalio.common.compile;

import com.renlalio.common.model.tag.AdcTag;

import java.util.HashMap;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import unnamed.AddressFormat;
import unnamed.CompileError;
import unnamed.LegacyErrorLogger;
import unnamed.TagUtils;

public class TagGroup implements Comparable {
	
	private int index;
	private int dataType;
	private long address;
	private int lastIndex = 0;
	private int totalSize = 0;
	private TreeSet<TagDescriptor> items;
	
	public TagGroup(int dim, int dt, List<AdcTag> list,
			long address, List<Integer> pads)
	{
		this.items = new TreeSet<TagDescriptor>();
		this.index = dim;
		this.dataType = dt;
		this.address = address;
		if (list != null && list.size() > 0) {
			boolean isArrayType = TagUtils.isArrayType(dataType);
			boolean packElements = (isArrayType ||
					(TagUtils.isStringType(dataType) &&
					!TagUtils.isComplexType(dataType)));
			// This local index shadows the field, which keeps dim. The local starts at 1 and holds
			// the next page index expected.
			int index = 1, i;
			long elementAddress = 0;
			int elementSize;
			for (AdcTag tag : list) {
				elementSize = tag.getElementSize();
				long tagId = tag.getTagSystemId().getLongValue();
				lastIndex = AddressFormat.getPageIndex(tagId);
                // A tag whose page index falls below the expected one is logged as a warning and
                // skipped. Its address and size are not counted.
                if (lastIndex < index) {
                	LegacyErrorLogger.logError(new CompileError(null,
                            CompileError.ErrorCode.INVAL_TAG_SYS_ID,
                            CompileError.Severity.warning,
                            tag.getTagName(),
                            tag.getSystemId()));
                    lastIndex = index - 1;
                    continue;
                } else if (!packElements) {
					// Without packing, the address skips over missing indices. With element size 4
					// and address 1004 while expecting index 2, a tag at page 4 lands at 1004 + 2
					// * 4 = 1012.
					elementAddress = lastIndex - index;
					elementAddress *= elementSize;
					address += elementAddress;
				}
				TagDescriptor tag2 = (isArrayType ?
						new TagDescriptor(tag, tagId, address, elementSize,
								tag.getRows(), tag.getCols()) :
						new TagDescriptor(tag, tagId, address, elementSize));
				// Descriptors that compare equal in the TreeSet keep only the first one added.
				items.add(tag2);
				index = lastIndex + 1;
				address += tag.getDataSize();
			}
			totalSize = (int)(address - this.address);
			// Each pad adds its size and one index. Pads are only read when the list is non-empty,
			// so an empty list leaves totalSize and lastIndex at 0.
			for (i = 0; i < pads.size(); ++i) {
				totalSize += pads.get(i).intValue();
				++lastIndex;
			}
		}
	}
	
	public int getIndex()
	{
		return index;
	}
	
	public int getAddress()
	{
		return (int)address;
	}
	
	public int getLastIndex()
	{
		return lastIndex;
	}

	public int getTotalSize()
	{
		return totalSize;
	}
	
	public SortedSet<TagDescriptor> getItems()
	{
		return items;
	}
	
	public HashMap<AdcTag,Long> getTagAddresses()
	{
		HashMap<AdcTag,Long> addrs = new HashMap<AdcTag,Long>();
		long address = 0;
		for (TagDescriptor t : items) {
			address = t.getAddress();
			// Addresses are masked to their unsigned 32-bit value before being stored.
			addrs.put(t.getTag(), Long.valueOf(address & 0xFFFFFFFFL));
		}
		return addrs;
	}
	
	public HashMap<AdcTag,Integer> getTagSizes()
	{
		HashMap<AdcTag,Integer> sizes = new HashMap<AdcTag,Integer>();
		for (TagDescriptor t : items)
			sizes.put(t.getTag(), t.getTotalSize());
		return sizes;
	}
	
	public int compareIndex(TagGroup g)
	{
		return index - g.index;
	}
	
	public boolean equals(Object obj)
	{
		if (obj instanceof TagGroup) {
			TagGroup g = (TagGroup) obj;
			return index == g.index;
		} else
			return false;
	}
	
	public int compareTo(Object obj) {
		return compareIndex((TagGroup) obj);
	}

}
