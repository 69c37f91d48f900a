/*
 * Sorts rows in natural order by the current sort column, case-sensitive, and reverses the list
 * for descending order. The inner comparator reads mSortColumn each time it compares. Arguments
 * that are not rows compare as two empty strings.
 */
package com.renlalio.apps.table;

import unnamed.NaturalOrderComparator;

import java.util.Collections;

public class AdcSortableTagTableModel
	extends AdcTableModel
{
	void
	sortData()
	{
		// A sort column of -1 means unsorted, and the data is left as it is.
		if ((mSortColumn > -1) && (mData != null))
		{
			TagRowComparator comparator = new TagRowComparator(false);
			Collections.sort(mData, comparator);
			if (!mAscending)
			{
				Collections.reverse(mData);
			}
		}
	}

	class TagRowComparator
		extends NaturalOrderComparator<Object>
	{
		public
		TagRowComparator(boolean ignorecase)
		{
			super(ignorecase);
		}

		public int
		compare(Object obj1, Object obj2)
		{
			Object field1 = "";
			Object field2 = "";
			if (obj1 instanceof AdcTableRowModel && obj2 instanceof AdcTableRowModel)
			{
				field1 = ((AdcTableRowModel)obj1).getColumnValue(mSortColumn);
				field2 = ((AdcTableRowModel)obj2).getColumnValue(mSortColumn);
			}

			return super.compare(field1, field2);
		}
	}
}
