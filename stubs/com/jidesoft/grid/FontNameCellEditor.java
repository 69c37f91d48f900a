// Stand-in for the commercial JIDE Grids class FontNameCellEditor (not on Maven Central): chooses a font family name from those installed.
package com.jidesoft.grid;

import java.awt.GraphicsEnvironment;

public class FontNameCellEditor extends ListComboBoxCellEditor {

    public FontNameCellEditor() {
        super(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
    }
}
