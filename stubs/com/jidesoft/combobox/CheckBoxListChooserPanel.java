// Stand-in for the commercial JIDE class com.jidesoft.combobox.CheckBoxListChooserPanel (not on Maven Central): a popup panel choosing several entries by their check boxes.
package com.jidesoft.combobox;

import java.util.Arrays;

import javax.swing.Action;
import javax.swing.ComboBoxModel;
import javax.swing.JList;
import javax.swing.ListModel;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.swing.CheckBoxList;

public class CheckBoxListChooserPanel extends MultiSelectListChooserPanel {

    public CheckBoxListChooserPanel(ComboBoxModel model, Class<?> type, ConverterContext context, Action okAction, Action cancelAction) {
        super(model, type, context, okAction, cancelAction);
    }

    @Override
    protected JList createList(ComboBoxModel model) {
        _listModel = createListModel(convertComboBoxModelToVector(model));
        return new CheckBoxListWithResourceProvider(this, _listModel);
    }

    @Override
    protected Object[] getChosenValues() {
        return _list instanceof CheckBoxList ? ((CheckBoxList) _list).getCheckBoxListSelectedValues() : super.getChosenValues();
    }

    @Override
    protected void setChosenValues(Object[] values) {
        if (_list instanceof CheckBoxList) {
            CheckBoxList list = (CheckBoxList) _list;
            list.getCheckBoxListSelectionModel().clearSelection();
            if (values != null) {
                list.addCheckBoxListSelectedValues(Arrays.stream(values).filter(v -> v != null).toArray());
            }
        } else {
            super.setChosenValues(values);
        }
    }

    /** The check box list of a CheckBoxListChooserPanel. */
    public static class CheckBoxListWithResourceProvider extends CheckBoxList {
        private final CheckBoxListChooserPanel panel;

        public CheckBoxListWithResourceProvider(CheckBoxListChooserPanel panel, ListModel model) {
            super(model);
            this.panel = panel;
        }

        public CheckBoxListChooserPanel getChooserPanel() {
            return panel;
        }
    }
}
