// Stand-in for the commercial JIDE class com.jidesoft.combobox.FileNameChooserExComboBox (not on Maven Central): a file name field whose button opens a file chooser.
package com.jidesoft.combobox;

import javax.swing.AbstractButton;
import javax.swing.JButton;

public class FileNameChooserExComboBox extends ExComboBox {

    public FileNameChooserExComboBox() {
        super(DIALOG);
        setType(String.class);
        setEditable(true);
        initComponent();
    }

    @Override
    public PopupPanel createPopupComponent() {
        Object value = getEditor().getItem();
        return new FileChooserPanel(value == null ? "" : value.toString());
    }

    @Override
    public AbstractButton createButtonComponent() {
        return new JButton("...");
    }

    @Override
    public EditorComponent createEditorComponent() {
        return new DefaultTextFieldEditorComponent(this, getType());
    }
}
