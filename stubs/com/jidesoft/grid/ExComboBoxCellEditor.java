// Stand-in for the commercial JIDE Grids class ExComboBoxCellEditor (not on Maven Central): edits a cell with an ExComboBox made by the subclass.
package com.jidesoft.grid;

import com.jidesoft.combobox.AbstractComboBox;
import com.jidesoft.combobox.ExComboBox;

public abstract class ExComboBoxCellEditor extends AbstractComboBoxCellEditor {

    public abstract ExComboBox createExComboBox();

    @Override
    public AbstractComboBox createAbstractComboBox() {
        return createExComboBox();
    }
}
