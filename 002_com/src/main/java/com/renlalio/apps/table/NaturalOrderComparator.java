package com.renlalio.apps.table;

/**
 This comparator is "smart": it will use 'compareTo()' when possible,
 but it can compare 'object' types, TableRow types, and 'object' array
 types.  It uses compareTo() for non-TableRow and non-array objects
 whenever possible.  It will also sort strings with appended digits,
 e.g. sorting this series [A1,A3,A2,A10] will result in a correct sort.
 */

public class NaturalOrderComparator implements ColumnComparator<Object> {
  /**
   * Used only for TableRow values. It defaults to column 0.
   */
  int sortColumn = 0;

  @Override
  public void setSortColumn(int column) {
    sortColumn = column;
  }

  @Override
  public int compare(Object o1, Object o2) {
    int cmp = 0;
    // A null cell value sorts after any non-null value.
    if (o1 instanceof TableRow && o2 instanceof TableRow) {
      Object f1 = ((TableRow)o1).getCellValue(sortColumn);
      Object f2 = ((TableRow)o2).getCellValue(sortColumn);
      if (f1 == f2) cmp = 0;
      else if (f1 == null) cmp = 1;
      else if (f2 == null) cmp = -1;
      else cmp = compare(f1,f2);
    } else if (o1 instanceof Object[] && o2 instanceof Object[]) {
      Object[] a1 = (Object[])o1;
      Object[] a2 = (Object[])o2;
      if (a1[0] == a2[0]) cmp = 0;
      else if (a1[0] == null) cmp = 1;
      else if (a2[0] == null) cmp = -1;
      else cmp = compare(a1[0],a2[0]);
    } else if (o1 instanceof String && o2 instanceof String) {
      // Strings: Check for digits at the end
      String x1 = (String)o1;
      String x2 = (String)o2;
      // Trailing digits are stripped and the prefixes compared ignoring case. "A2" and "A10" share
      // prefix "A", so 2 < 10 puts A2 first, and "A" sorts before "A1".
      String targetPattern="[0-9]+$";
      String prefix1 = x1.replaceAll(targetPattern,"");
      String prefix2 = x2.replaceAll(targetPattern,"");
      cmp = prefix1.compareToIgnoreCase(prefix2);
      if (cmp == 0) {
        // Get the trailing digit parts
        String suffix1 = x1.substring(prefix1.length());
        String suffix2 = x2.substring(prefix2.length());
        // If neither string has trailing digits, the prefix comparison stands
        if (!suffix1.isEmpty() || !suffix2.isEmpty()) {
          // Same prefix, see if there are numeric suffixes, and if so, compare those numbers
          if (suffix1.isEmpty()) {
            // x1 has no number, so it comes first
            cmp = -1;
          } else if (suffix2.isEmpty()) {
            // x2 has no number, so it comes first
            cmp = 1;
          } else {
            // Both have a numeric suffix - compare the numbers
            java.math.BigInteger i1 = new java.math.BigInteger(suffix1);
            java.math.BigInteger i2 = new java.math.BigInteger(suffix2);
            cmp = i1.compareTo(i2);
          }
        }
      }
    } else if (o1 instanceof Comparable) {
      // Raw compareTo throws ClassCastException if o2 is of an incompatible type.
      cmp = ((Comparable)o1).compareTo(o2);
    } else {
      // Compares the string forms, which recurses into the String branch above.
      cmp = compare(String.valueOf(o1), String.valueOf(o2));
    }

    return cmp;
  }
}
