/*
 * Keeps a histogram input panel's tag display consistent with tag deletions and renames. For a
 * "deleted" event on a tag whose name matches the operand's data tag, true blanks the selector,
 * and false shows the operand again. For a "tagname" event on the operand's own data object, the
 * selector redraws the operand so its new name appears.
 */
package com.renlalio.apps.pac.plc.histogram;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class TagPropertyListener implements PropertyChangeListener {
    final HistogramInputPanelAncestorListener ancestorListener;

    TagPropertyListener(HistogramInputPanelAncestorListener listener) {
        this.ancestorListener = listener;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        String propName = evt.getPropertyName();
        if (propName.equals("deleted")) {
            // check if the deleted tag is the data tag
            AdcAbstractTag tag = (AdcAbstractTag) evt.getSource();
            AdcDataOperand dataOperand = ancestorListener.panel.getDataOperand();
            if (dataOperand != null) {
                String dataTagName =
                        dataOperand.getData().getTagName();

                // Deletions are matched by tag name and compare only the operand's data tag, not
                // any index operands.
                if (tag != null && dataTagName.equals(tag.getTagName())) {
                    if ((Boolean) evt.getNewValue()) {
                        // clear the display but keep the operand
                        ancestorListener.panel.view.setDisplayValue((Object)null);
                        // The operand stays stored while the display is blank, so a later false
                        // "deleted" event can show it again.
                        ancestorListener.panel.dataOperand = dataOperand;
                    } else {
                        ancestorListener.panel.view.setDisplayValue(dataOperand);
                    }
                }
            }

        } else if (propName.equals("tagname")) {
            // check if the renamed is the data tag
            AdcDataOperand dataOperand = ancestorListener.panel.getDataOperand();
            // Renames are matched by object identity rather than by name.
            if (dataOperand != null && dataOperand.getData() == evt.getSource()) {
                ancestorListener.panel.view.setDisplayValue(dataOperand);
            }
        }
    }
}
