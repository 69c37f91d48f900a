// Stand-in for the commercial JIDE Grids class EnumCellEditor (not on Maven Central): chooses one of an EnumConverter's values, shown by its names.
package com.jidesoft.grid;

import com.jidesoft.converter.EnumConverter;

public class EnumCellEditor extends ListComboBoxCellEditor {

    public EnumCellEditor(EnumConverter converter) {
        super(converter.getObjects());
        setType(converter.getType());
        setConverter(converter);
        getComboBox().setConverter(converter);
        getComboBox().setEditable(false);
    }
}
