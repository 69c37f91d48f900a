/*
 * Chooser popup panel for a BitFieldComboBox. It fills the popup with a BitChooserList, hands each
 * created list to the combo box's setupList, and shows no button panel. The parent constructor
 * calls setupList before the bitField field is assigned, so that first list is kept in pendingList
 * and passed on once the constructor body runs.
 */
package com.renlalio.apps.pac.plc.module;

import com.jidesoft.combobox.CheckBoxListChooserPanel;
import com.jidesoft.converter.ConverterContext;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.ComboBoxModel;
import javax.swing.JList;

class BitChooserPanel extends CheckBoxListChooserPanel
{
    final EthernetIpMessagePanel.BitFieldComboBox bitField;
    /**
     * Has no initializer on purpose: a list stored here while the parent constructor runs survives
     * until the check below, whereas an explicit "= null" would reset it as soon as super returns.
     */
    private JList pendingList;

    BitChooserPanel(EthernetIpMessagePanel.BitFieldComboBox bitField, ComboBoxModel model, Class<?> stringClass,
                    ConverterContext context, Action okAction, Action cancelAction)
    {
        super(model, stringClass, context, okAction, cancelAction);
        this.bitField = bitField;
        if (pendingList != null)
        {
            bitField.setupList(pendingList);
            pendingList = null;
        }
    }
    
    /**
     * Fills the inherited _listModel before creating the list, because BitChooserList takes that
     * model in its constructor.
     */
    protected JList createList(ComboBoxModel model)
    {
        _listModel = createListModel(convertComboBoxModelToVector(model));
        return new BitChooserList(this, _listModel);
    }

    @Override
    protected void setupList(JList list)
    {
        super.setupList(list);
        if (bitField == null)
        {
            // Called from the parent constructor; finished once bitField is assigned.
            pendingList = list;
            return;
        }
        bitField.setupList(list);
    }

    public Component createButtonPanel(int alignment)
    {
        return null;
    }
}
