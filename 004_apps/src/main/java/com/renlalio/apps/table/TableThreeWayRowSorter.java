package com.renlalio.apps.table;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * A TableRowSorter that cycles between ascending, descending and original (unsorted)
 * ordering of the underlying table.
 * <br>
 * Only columns that have a Comparator are toggled.
 *
 */
public class TableThreeWayRowSorter<T extends TableModel> extends TableRowSorter<T> {

	public TableThreeWayRowSorter(T model) {
		super(model);
	}

	/**
	 * Creates a new TableThreeWayRowSorter for the given table model and sets
	 * the given Comparators on the sorter, one per column in order.
	 * 
	 * @param model - the TableModel, may be null
	 * @param comparators - a variable number of comparators, one for each column in the given TableModel
	 */
	public TableThreeWayRowSorter(T model, Comparator<?>... comparators) {
		// Comparator i goes to column i; columns without one keep the default. More comparators
		// than model columns makes setComparator throw.
		super(model);

		for (int i = 0; i < comparators.length; i++) {
			setComparator(i, comparators[i]);
		}
	}

	@Override
	public void toggleSortOrder(int column) {
		// Only a comparator set explicitly is returned here, so other columns ignore header
		// clicks.
		if (getComparator(column) != null) {
			int oldCol = column;
			SortOrder oldOrder = SortOrder.UNSORTED;
			List<? extends RowSorter.SortKey> sortKeys = getSortKeys();
			if (sortKeys != null && !sortKeys.isEmpty()) {
				// Only the primary key is read, and it is replaced by a single key, so any
				// secondary keys are dropped.
				RowSorter.SortKey sortKey = sortKeys.get(0);
				oldCol = sortKey.getColumn();
				oldOrder = sortKey.getSortOrder();
			}

			// SortOrder can be -- ascending, then descending, then unsorted
			SortOrder newOrder = (oldCol != column || oldOrder == SortOrder.UNSORTED) ? SortOrder.ASCENDING :
				(oldOrder == SortOrder.ASCENDING ? SortOrder.DESCENDING : SortOrder.UNSORTED);
			setSortKeys(Arrays.asList(new RowSorter.SortKey[]{new RowSorter.SortKey(column, newOrder)}));
		}
	}
}
