package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcDataOperand;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * Holds a row or column of LabelledValueField children of the type given by getItemClass. Every
 * child is cast to LabelledValueField, so only such fields may be added.
 */
public class RepeatedFieldPanel extends TransparentPanel {
    private boolean editable = false;
    private boolean horizontal = false;
    
    /**
     * Default constructor
     */
    public RepeatedFieldPanel() {
        setLayout(new GridBagLayout());
    }
    
    /**
     * Sets whether this panel lays its children vertically or horizontally
     * @param aHorizontal true for horizontal layout, otherwise false
     */
    public void setHorizontal(boolean aHorizontal) {
        // Lays the panel out again only when the direction actually changes.
        if (horizontal != aHorizontal) {
            horizontal = aHorizontal;
            relayout();
        }
    }
    
    /**
     * Sets this panel's top-level field labels. Fields are created as needed.
     * @param labels array of labels for fields
     */
    public void setLabels(String[] labels) {
        // The field count grows here but never shrinks, so fields beyond labels.length keep their
        // old labels. The min guards the case where creating a field failed.
        ensureItemCount(labels.length);
        
        for (int i = 0, c = Math.min(getComponentCount(), labels.length); i < c; i++) {
            LabelledValueField comp = (LabelledValueField)getComponent(i);
            comp.setLabel(labels[i]);
        }
    }
    
    /**
     * Set this panel's second-level field labels. Fields are created if needed.
     * @param subLabels array of second-level labels
     */
    public void setSubLabels(String[] subLabels) {
        ensureItemCount(subLabels.length);
        
        for (int i = 0, c = Math.min(getComponentCount(), subLabels.length); i < c; i++) {
            LabelledValueField comp = (LabelledValueField)getComponent(i);
            comp.setSubLabel(subLabels[i]);
        }
    }
    
    /**
     * Ensure that this panel has at least a requested number of fields, adding
     * fields as needed
     * @param count desired number of fields
     */
    private void ensureItemCount(int count) {
        // When count is at or below the current child count, no fields are added, but relayout
        // still runs.
        Class cls = getItemClass();
        int c = count - getComponentCount();
        for (int i = 0; i < c; i++) {
            try {
                // Needs a public no-argument constructor. Any failure is swallowed and the field
                // is skipped, leaving fewer children than requested.
                LabelledValueField field = (LabelledValueField)cls.newInstance();
                // New fields take the editable state last set on the panel.
                field.setEditable(editable);
                add(field);
            } catch(Exception e) {
                
            }
        }
        relayout();
    }
    
    /**
     * Re-layout this panel's fields
     */
    private void relayout() {
        // Horizontal fields move along x with a 10 px left gap after the first one, so three
        // fields sit at x 0, 1, 2 with insets 0, 10, 10. Vertical fields move along y with no gap.
        GridBagLayout layout = (GridBagLayout)getLayout();
        int x = 0;
        int y = 0;
        int x2 = 0;
        for (Component comp : getComponents()) {
            layout.addLayoutComponent(comp, new GridBagConstraints(x, y, 1, 1, 0, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, x2, 0, 0), 0, 0));
            if (horizontal) {
                x++;
                x2 = 10;
            } else {
                y++;
            }
        }
    }
    
    /**
     * Set this panel to be editable or read-only
     * @param aEditable true for editable, false for read-only
     */
    public void setEditable(boolean aEditable) {
        editable = aEditable;
        for (Component comp : getComponents()) {
            LabelledValueField field = (LabelledValueField)comp;
            field.setEditable(editable);
        }
    }
    
    /**
     * Set each of the fields in this panel to display the values provided
     * @param values list of values for the fields
     */
    public void setValues(String ...values) {
        // Values beyond the field count are ignored. With fewer values, the remaining fields keep
        // what they showed.
        for (int i = 0, c = Math.min(getComponentCount(), values.length); i < c; i++) {
            LabelledValueField field = (LabelledValueField)getComponent(i);
            field.setValue(values[i]);
        }
    }
    
    /**
     * Set each of the fields in this panel to display the operands provided
     * @param widget instruction widget
     * @param editable whether the fields are editable
     * @param operands list of operands for the fields
     */
    public void setOperandValues(InstructionWidget widget, boolean editable, AdcDataOperand ...operands) {
        for (int i = 0, c = Math.min(getComponentCount(), operands.length); i < c; i++) {
            LabelledValueField field = (LabelledValueField)getComponent(i);
            field.setOperand(operands[i], widget, editable);
        }
    }
    
    /**
     * Subclasses override this to choose the field type. The class must have a public no-argument
     * constructor.
     */
    Class<? extends LabelledValueField> getItemClass() {
        return LabelledValueField.class;
    }
}
