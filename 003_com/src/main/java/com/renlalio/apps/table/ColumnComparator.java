/*
 * Comparator that can be told which column index to sort by.
 */
package com.renlalio.apps.table;

import java.util.Comparator;

public interface ColumnComparator<T> extends Comparator<T>
{
    void setSortColumn(int col);
}
