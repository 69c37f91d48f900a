// Stand-in for the commercial JIDE class com.jidesoft.combobox.ListExComboBox (not on Maven Central): a combo box choosing one value from a list.
package com.jidesoft.combobox;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JList;

public class ListExComboBox extends ExComboBox {

    private boolean toggleValueOnDoubleClick = true;

    public ListExComboBox() {
        this(new DefaultComboBoxModel<>(), String.class);
    }

    public ListExComboBox(Object[] items) {
        this(new DefaultComboBoxModel<>(items), String.class);
    }

    public ListExComboBox(Vector<?> items) {
        this(new DefaultComboBoxModel<>(items), String.class);
    }

    public ListExComboBox(ComboBoxModel<?> model) {
        this(model, String.class);
    }

    public ListExComboBox(ComboBoxModel<?> model, Class<?> type) {
        super(model, type);
        initComponent();
        getEditor().getEditorComponent().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (toggleValueOnDoubleClick && e.getClickCount() == 2 && getItemCount() > 0) {
                    setSelectedIndex((getSelectedIndex() + 1) % getItemCount());
                }
            }
        });
    }

    @Override
    protected boolean hasCustomPopup() {
        return false;
    }

    @Override
    public EditorComponent createEditorComponent() {
        return new DefaultTextFieldEditorComponent(this, getType());
    }

    public boolean isToggleValueOnDoubleClick() {
        return toggleValueOnDoubleClick;
    }

    /** Whether double-clicking the text moves to the next value in the list. */
    public void setToggleValueOnDoubleClick(boolean toggle) {
        this.toggleValueOnDoubleClick = toggle;
    }

    /** Sets up a list that shows this combo box's entries. */
    public void setupList(JList list) {
        list.setCellRenderer(getRenderer());
        list.setFont(getFont());
    }
}
