package com.renlalio.apps.pac.instwidget;

import java.awt.Component;

/**
 * This class displays a list of tag detail panels.
 */
public class InstructionListPanel extends RepeatedFieldPanel {


    /**
     * Each repeated item is created as a TagDetailPanel, which refreshValues depends on.
     */
    @Override Class<? extends LabelledValueField> getItemClass() {
        return TagDetailPanel.class;
    }


    /**
     * Method used to refresh the actual value of the tag items by reference
     * to the contained instances of type <code>TagDetailPanel</code>.
     */
    public void refreshValues() {
        // Components of any other type are skipped.
        for (Component c : this.getComponents())
            if (c instanceof TagDetailPanel)
                ((TagDetailPanel) c).refreshValue();
    }

    /**
     * Clears the operand of every tag detail panel, so none shows a tag or a value.
     */
    public void resetOperands() {
        for (Component c : this.getComponents())
            if (c instanceof TagDetailPanel)
                ((TagDetailPanel) c).resetOperand();
    }

    /**
     * Shows or hides the top-level labels of all fields.
     */
    public void setHeaderVisible(boolean visible) {
        for (Component c : this.getComponents())
            if (c instanceof LabelledValueField)
                ((LabelledValueField) c).setLabelVisible(visible);
    }

    /**
     * Shows or hides the tag value labels of all tag detail panels.
     */
    public void setValueColumnVisible(boolean visible) {
        for (Component c : this.getComponents())
            if (c instanceof TagDetailPanel)
                ((TagDetailPanel) c).setShowValue(visible);
    }
}
