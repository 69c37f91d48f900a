// Stand-in for the commercial JIDE class com.jidesoft.combobox.ExComboBox (not on Maven Central): an AbstractComboBox over a list model.
package com.jidesoft.combobox;

import javax.swing.ComboBoxModel;

public class ExComboBox extends AbstractComboBox {

    public ExComboBox() {
        this(DROPDOWN);
    }

    public ExComboBox(int style) {
        super(style);
    }

    public ExComboBox(ComboBoxModel<?> model, Class<?> type) {
        super(DROPDOWN);
        setModelOf(model);
        setType(type);
    }

    @SuppressWarnings("unchecked")
    final void setModelOf(ComboBoxModel<?> model) {
        if (model != null) {
            setModel((ComboBoxModel<Object>) model);
        }
    }
}
