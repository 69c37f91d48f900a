// Stand-in for the commercial JIDE Grids class FileNameCellEditor (not on Maven Central): edits a file name, typed or chosen with a file chooser.
package com.jidesoft.grid;

import com.jidesoft.combobox.ExComboBox;
import com.jidesoft.combobox.FileNameChooserExComboBox;

public class FileNameCellEditor extends ExComboBoxCellEditor {

    public static final EditorContext CONTEXT = new EditorContext("FileName");

    public FileNameCellEditor() {
        setType(String.class);
    }

    @Override
    public ExComboBox createExComboBox() {
        return createFileNameChooserComboBox();
    }

    protected FileNameChooserExComboBox createFileNameChooserComboBox() {
        return new FileNameChooserExComboBox();
    }
}
