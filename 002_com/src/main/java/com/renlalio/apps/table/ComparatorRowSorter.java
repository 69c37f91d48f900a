/*
 * A table row sorter that takes per-column comparators and steps a single sort key through
 * ascending, descending and unsorted on each header toggle. The renderer map consulted by
 * toggleSortOrder can veto a toggle for its column.
 */
package com.renlalio.apps.table;

import com.renlalio.apps.ui.CheckBoxHeaderRenderer;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SortOrder;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public class ComparatorRowSorter<T extends TableModel> extends TableRowSorter<T>
{
	private Map<Integer, CheckBoxHeaderRenderer> columnComparators = new HashMap<Integer, CheckBoxHeaderRenderer>();

	public ComparatorRowSorter(T model)
	{
		super(model);
	}
	
	public ComparatorRowSorter(T model, Comparator<?>... Comparators)
	{
		super(model);
		for (int i = 0; i < Comparators.length; i++)
		{
			// The array position becomes the model column, so passing three comparators sets
			// columns 0, 1 and 2.
			setComparator(i, Comparators[i]);
		}
	}

	// Suppresses sorting on a column whose header renderer reports
	// that the mouse is over it
	@Override
	public void toggleSortOrder(int column)
	{
		if (getComparator(column) != null)
		{
			CheckBoxHeaderRenderer renderer = columnComparators.get(column);
			if (renderer == null || ((renderer != null) && !renderer.isOverHeader()))
			{
				int foundColumn = column;
				SortOrder so = SortOrder.UNSORTED;
				List<? extends SortKey> sortKeys = getSortKeys();
				if (sortKeys != null && !sortKeys.isEmpty())
				{
					SortKey sortKey = sortKeys.get(0);
					foundColumn = sortKey.getColumn();
					so = sortKey.getSortOrder();
				}
				// Only the first existing key is compared, giving a three-state cycle: with keys
				// [(2, ASCENDING)], toggling 2 yields DESCENDING, toggling 2 again yields
				// UNSORTED, and toggling 5 yields ASCENDING on 5.
				SortOrder sortOrder = ((foundColumn == column) && (so != SortOrder.UNSORTED)) ? (so == SortOrder.ASCENDING) ? SortOrder.DESCENDING
						: SortOrder.UNSORTED
						: SortOrder.ASCENDING;
				// Replacing the list drops any secondary keys, so at most one column stays sorted.
				setSortKeys(Arrays.asList(new SortKey(column, sortOrder)));
			}
		}
	}
}
