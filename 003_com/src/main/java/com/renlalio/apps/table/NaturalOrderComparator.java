/*
 * Orders table rows and values by reducing each to a single key and comparing that key. Row models
 * give the value of the column set through setSortColumn, arrays give their first element, and
 * nulls sort after everything else. Strings compare by their text without trailing digits,
 * ignoring case, and then by the trailing number, so LOGIC2 comes before LOGIC10. Other
 * Comparables use their own order, and anything else is compared as text.
 */
package com.renlalio.apps.table;

import java.math.BigInteger;

/**
 * Comparator that sorts values using {@link BaseTableModel} column values when available and falls
 * back to natural ordering, including numeric-aware tag names such as LOGIC2 before LOGIC10.
 *
 */
@SuppressWarnings("unused")
public class NaturalOrderComparator implements ColumnComparator<Object>
{
    /**
     * Starts at 0 until setSortColumn is called; only the BaseTableModel branch reads it.
     */
    int sortColumn = 0;
    //--------------------------------------------------
    // ColumnComparator
    //--------------------------------------------------
    @Override
    public void setSortColumn(int col) 
    {
        sortColumn = col;
    }
    @Override
    @SuppressWarnings("unchecked")
    public int compare(Object o1, Object o2) 
    {
        int result;
        if ((o1 instanceof BaseTableModel) && (o2 instanceof BaseTableModel))
        {
            Object key1 = ((BaseTableModel)o1).getColumnValue(sortColumn);
            Object key2 = ((BaseTableModel)o2).getColumnValue(sortColumn);
            // Identical references, including two nulls, are equal; equal but distinct values fall
            // through to the recursive compare.
            if (key1 == key2)
                result = 0;
            else if (key1 == null)
                result = 1;
            else if (key2 == null)
                result = -1;
            else
                result = compare(key1, key2);
        }
        else if ((o1 instanceof Object[]) && (o2 instanceof Object[]))
        {
            Object[] key1 = (Object[])o1;
            Object[] key2 = (Object[])o2;
            // Only element 0 is compared, whatever the sort column.
            if (key1[0] == key2[0])
                result = 0;
            else if (key1[0] == null)
                result = 1;
            else if (key2[0] == null)
                result = -1;
            else
                result = compare(key1[0], key2[0]);
        }
        else if ((o1 instanceof String) && (o2 instanceof String))
        {
            String key1AlphaPart = (String)o1;
            String key2AlphaPart = (String)o2;
            String key1NumPart = "";
            String key2NumPart = "";
            
            String regex = "[0-9]+$";
            // Strips one trailing run of digits, e.g. "Tag12" gives alpha "Tag" and number "12",
            // while "12a" keeps its digits because they are not at the end.
            key1AlphaPart = key1AlphaPart.replaceAll(regex, "");
            key2AlphaPart = key2AlphaPart.replaceAll(regex, "");
            result = key1AlphaPart.compareToIgnoreCase(key2AlphaPart);
            if (result == 0)
            {
                key1NumPart = ((String)o1).substring(key1AlphaPart.length());
                key2NumPart = ((String)o2).substring(key2AlphaPart.length());
                // A name with no trailing number sorts before the same name with one, e.g. Tag
                // before Tag5.
                if (key1NumPart.isEmpty() && key2NumPart.isEmpty())
                    result = 0; // this part isn't necessary but makes the code easier to read
                else if (key1NumPart.isEmpty())
                    result = -1;
                else if (key2NumPart.isEmpty())
                    result = 1;
                else
                {
                    // Trailing numbers of any length are compared by value; leading zeros are
                    // ignored, so Tag007 and Tag7 compare
                    // equal.
                    BigInteger key1NumVal = new BigInteger(key1NumPart);
                    BigInteger key2NumVal = new BigInteger(key2NumPart);
                    result = key1NumVal.compareTo(key2NumVal);
                }
            }
        }
        else if (o1 instanceof Comparable)
        {
            result = ((Comparable)o1).compareTo(o2);
        }
        else
        {
            // Non-comparable values, and a null first argument, are compared by their
            // String.valueOf text using the string rules above.
            result = compare(String.valueOf(o1), String.valueOf(o2));
        }
        return result;
    }
}
