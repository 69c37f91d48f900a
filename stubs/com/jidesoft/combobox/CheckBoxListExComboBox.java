// Stand-in for the commercial JIDE class com.jidesoft.combobox.CheckBoxListExComboBox (not on Maven Central): a combo box whose value is the array of entries checked in its popup list.
package com.jidesoft.combobox;

import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

import com.jidesoft.converter.ConverterContext;

public class CheckBoxListExComboBox extends ListExComboBox {

    public CheckBoxListExComboBox() {
        this(new DefaultComboBoxModel<>(), Object[].class);
    }

    public CheckBoxListExComboBox(Object[] items, Class<?> type) {
        this(new DefaultComboBoxModel<>(items), type);
    }

    public CheckBoxListExComboBox(Vector<?> items, Class<?> type) {
        this(new DefaultComboBoxModel<>(items), type);
    }

    public CheckBoxListExComboBox(ComboBoxModel<?> model, Class<?> type) {
        super(model, type);
        setToggleValueOnDoubleClick(false);
    }

    @Override
    protected boolean hasCustomPopup() {
        return true;
    }

    @Override
    public PopupPanel createPopupComponent() {
        return createListChooserPanel(getModel(), getType(), getConverterContext());
    }

    /** The panel of check boxes the value is chosen in. */
    protected MultiSelectListChooserPanel createListChooserPanel(ComboBoxModel list, Class<?> type, ConverterContext context) {
        return new CheckBoxListChooserPanel(list, type, context, getDialogOKAction(), getDialogCancelAction());
    }
}
