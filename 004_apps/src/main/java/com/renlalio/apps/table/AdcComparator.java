/*
 * Orders table rows by one column. Two AdcTableRowModel rows are compared by their values at the
 * chosen column, and two Object arrays by their first elements only. Nulls sort after non-null
 * values, Comparable values use compareTo, and other values compare by their string form. Any
 * other pair of arguments compares equal.
 */
package com.renlalio.apps.table;

public	class	AdcComparator
	implements	AdcComparatorIfc
{
	public static String sBlank = "";

	int		mCompareCol;

	public
	AdcComparator()
	{
		mCompareCol = 0;
	}

	public
	AdcComparator(int col)
	{
		mCompareCol = col;
	}

	public void
	setColumnToCompare(int col)
	{
		mCompareCol = col;
	}

	public int
	getColumnToCompare()
	{
		return(mCompareCol);
	}

	public int
	compare(Object obj1, Object obj2)
	{
		int ret = 0;

		if ((obj1 instanceof AdcTableRowModel) && (obj2 instanceof AdcTableRowModel))
		{
			Object field1 = ((AdcTableRowModel)obj1).getColumnValue(mCompareCol);
			Object field2 = ((AdcTableRowModel)obj2).getColumnValue(mCompareCol);

			if ((field1 == null) && (field2 == null))
			{
				ret = 0;
			}
			else if ((field1 == null) && (field2 != null))
			{
				// A null first field returns 1, which places nulls after non-null values in
				// ascending order.
				ret = 1;
			}
			else if ((field1 != null) && (field2 == null))
			{
				ret = -1;
			}
			else if (field1 instanceof Comparable)
			{
				// compareTo can throw ClassCastException when field2 is of an unrelated type.
				ret = ((Comparable)field1).compareTo(field2);
			}
			else
			{
				ret = String.valueOf(field1).compareTo(String.valueOf(field2));
			}
		}
		else if ((obj1 instanceof Object[]) && (obj2 instanceof Object[]))
		{
			Object o1[] = (Object[])obj1;
			Object o2[] = (Object[])obj2;

			// The column setting is not used here, and both arrays need at least one element.
			if ((o1[0] == null) && (o2[0] == null))
			{
				ret = 0;
			}
			else if ((o1[0] == null) && (o2[0] != null))
			{
				ret = 1;
			}
			else if ((o1[0] != null) && (o2[0] == null))
			{
				ret = -1;
			}
			else if (o1[0] instanceof Comparable)
			{
				ret = ((Comparable)o1[0]).compareTo(o2[0]);
			}
			else
			{
				ret = o1[0].toString().compareTo(o2[0].toString());
			}
		}

		return(ret);
	}
}
