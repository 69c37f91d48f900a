// Stand-in for the commercial JIDE Grids class DoubleCellEditor (not on Maven Central): edits a Double cell as text through its converter.
package com.jidesoft.grid;

public class DoubleCellEditor extends TextFieldCellEditor {

    public DoubleCellEditor() {
        super(Double.class);
    }
}
