/*
 * Orders table rows for sorting on one column, chosen with setColumnToCompare, and places rows
 * whose value in that column is null after all others. I/O module rows compare columns 1 to 3 as
 * integers and other columns as text, breaking ties by columns 1, 2 and 3 in turn. Drive rows
 * compare column 1 as an integer, column 2 as a double and other columns as text, breaking ties by
 * column 1.
 */
package com.renlalio.apps.ui;

import com.renlalio.apps.pac.plc.module.AdcGsDriveTableRowModel;
import com.renlalio.apps.pac.plc.module.AdcIoModuleTableRowModel;
import com.renlalio.apps.table.AdcComparatorIfc;
import com.renlalio.apps.table.AdcTableRowModel;

public class AdcIoModuleTableComparator implements AdcComparatorIfc {

	/**
	 * Column index used by every comparison; it must be set before sorting and defaults to 0.
	 */
	private int mSortCol;
	
	@Override
	public void setColumnToCompare(int col) {
		mSortCol = col;
	}

	@Override 
	public int compare(Object obj1, Object obj2) {
		int ret = 0;
		Object field1 = ((AdcTableRowModel)obj1).getColumnValue(mSortCol);
		Object field2 = ((AdcTableRowModel)obj2).getColumnValue(mSortCol);
		
		// A null value sorts after a non-null one: a null first value against "5" returns 1. The
		// row type is taken from obj1 only.
		if ((field1 == null) && (field2 == null))
			ret = 0;
		else if ((field1 == null) && (field2 != null))
			ret = 1;
		else if ((field1 != null) && (field2 == null))
			ret = -1;
		else if (obj1 instanceof AdcIoModuleTableRowModel) 
			ret = compareIoModule(obj1, obj2);
		else if (obj1 instanceof AdcGsDriveTableRowModel) 
			ret = compareGSDrive(obj1, obj2);
		return ret;
	}

	private int compareIoModule(Object obj1, Object obj2) {
		int ret = 0;
		Object field1 = ((AdcIoModuleTableRowModel)obj1).getColumnValue(mSortCol);
		Object field2 = ((AdcIoModuleTableRowModel)obj2).getColumnValue(mSortCol);
		// Columns 1 to 3 hold numbers as strings, so they are parsed rather than compared as text:
		// "10" against "9" gives 10 - 9 = 1, where text comparison would put "10" first.
		if ((mSortCol == 1) || 
			(mSortCol == 2) || 
			(mSortCol == 3)){
			int val1 = Integer.parseInt((String)field1);
			int val2 = Integer.parseInt((String)field2);
			ret = val1 - val2;
			if (ret == 0) {
				ret = doMoreModuleCompare(obj1, obj2);
			}
		}
		else {
			// Other columns compare by their String.valueOf text, which is case-sensitive and
			// lexicographic.
			ret = String.valueOf(field1).compareTo(String.valueOf(field2));
			if (ret == 0) {
				ret = doMoreModuleCompare(obj1, obj2);
			}
		}
		return ret;
	}

	private int compareGSDrive(Object obj1, Object obj2) {
		int ret = 0;
		Object field1 = ((AdcGsDriveTableRowModel)obj1).getColumnValue(mSortCol);
		Object field2 = ((AdcGsDriveTableRowModel)obj2).getColumnValue(mSortCol);
		// Column 1 is compared by compareGSNodeNum, which also breaks ties for every other column.
		if (mSortCol == 1) 
			ret = compareGSNodeNum(obj1,obj2);
		else if (mSortCol == 2) {
			double val1 = Double.parseDouble((String)field1);
			double val2 = Double.parseDouble((String)field2);
			// Column 2 is compared as a double, and only equal values fall through to column 1;
			// for example "1.5" against "1.25" gives 1.
			if ((val1 - val2) > 0)
				ret = 1;
			else if (val1 == val2) {
				ret = compareGSNodeNum(obj1,obj2);
			}
			else
				ret = -1;
		}
		else{
			ret = String.valueOf(field1).compareTo(String.valueOf(field2));
			if (ret == 0) {
				ret = compareGSNodeNum(obj1,obj2);
			}
		}
		return ret;
	}

	private int compareGSNodeNum(Object obj1, Object obj2) {
		Object field1 = ((AdcGsDriveTableRowModel)obj1).getColumnValue(1);
		Object field2 = ((AdcGsDriveTableRowModel)obj2).getColumnValue(1);
		int val1 = Integer.parseInt((String)field1);
		int val2 = Integer.parseInt((String)field2);
		return val1 - val2;
	}
	
	/**
	 * Orders by column 1, then 2, then 3, each parsed as an integer: rows (1,2,3) and (1,4,0) stop
	 * at column 2 with 2 - 4 = -2.
	 */
	private int doMoreModuleCompare(Object obj1, Object obj2) {
		int ret = 0;
		// The value of the fields being compared are all the same.
		// So need to compare additional information.
		int g1 = Integer.parseInt((String)((AdcIoModuleTableRowModel)obj1).getColumnValue(1));
		int g2 = Integer.parseInt((String)((AdcIoModuleTableRowModel)obj2).getColumnValue(1));
		int b1 = Integer.parseInt((String)((AdcIoModuleTableRowModel)obj1).getColumnValue(2));
		int b2 = Integer.parseInt((String)((AdcIoModuleTableRowModel)obj2).getColumnValue(2));
		int s1 = Integer.parseInt((String)((AdcIoModuleTableRowModel)obj1).getColumnValue(3));
		int s2 = Integer.parseInt((String)((AdcIoModuleTableRowModel)obj2).getColumnValue(3));
		ret = g1 - g2;
		if (ret == 0) {
			ret = b1 - b2;
			if (ret == 0) {
				ret = s1 - s2;
			}
		}
		return ret;
	}
}
