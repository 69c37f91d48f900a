/*
 * Per-row contract AdcTableModel casts each row to, to read and write cells and check editability.
 */
package com.renlalio.apps.table;

public interface AdcTableRowModel {

    public Object getColumnValue(int columnIndex);

    public void setColumnValue(Object value, int columnIndex);

    public boolean isCellEditable(int columnIndex);

    public int getColumnCount();

    public String getColumnName(int index);
}
