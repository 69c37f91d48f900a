/*
 * Check-box list for the bit chooser; it enables a row's check box only when the owning
 * BitFieldComboBox reports that bit index as selectable.
 */
package com.renlalio.apps.pac.plc.module;

import com.jidesoft.combobox.CheckBoxListChooserPanel;

import javax.swing.ListModel;

class BitChooserList extends CheckBoxListChooserPanel.CheckBoxListWithResourceProvider
{
    final BitChooserPanel panel;

    BitChooserList(BitChooserPanel panel, ListModel model)
    {
        super(panel, model);
        this.panel = panel;
    }

    public boolean isCheckBoxEnabled(int index)
	{
		return (panel.bitField.isBitSelectable(index));
	}
}
