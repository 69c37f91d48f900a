package com.renlalio.apps.pac.desktop.dataviewpanel;

import com.renlalio.apps.table.AdcTableRowModel;

/**
 * A row of a data view table: a table row that shows one tag, with that tag's data type number.
 * AdcTableModel uses the data type to turn an edited boolean value into a new AdcBoolean.
 */
public interface AdcDataViewRowModel extends AdcTableRowModel {

    public int getDataType();
}
