/*
 * A Comparator whose compared column can be changed after it is built.
 */
package com.renlalio.apps.table;

import java.util.Comparator;

public	interface	AdcComparatorIfc
	extends		Comparator
{
	public void
	setColumnToCompare(int col);
}
