/*
 * A comparator that can be told which column to compare.
 */
package com.renlalio.apps.table;

import java.util.Comparator;

public interface ColumnComparator<T> extends Comparator<T> {
  /**
   * Set this before sorting, since compare calls read the stored column.
   */
  public void setSortColumn(int sortColumn);
}
