package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcDataOperand;

import java.awt.Color;

/**
 * OperandLabel is a label that displays the display name of an operand.
 */
public class OperandLabel extends ThemedLabel {

    /** Default constructor */
    public OperandLabel() {
        this(null);
    }
    
    /**
     * Alternate constructor
     * @param text text for this label
     */
    public OperandLabel(String text) {
        // Text is black unless a colour is given.
        super(text, Color.black);
    }
    
    /**
     * Alternate constructor
     * @param text text for this label
     * @param defaultColor default text color
     */
    public OperandLabel(String text, Color defaultColor) {
        super(text, defaultColor);
    }
    
    /**
     * Set this label's operand
     * @param operand operand represented by this label
     * @param widget instruction widget owning the operand
     * @return whether the displayed text is non-empty
     */
    public boolean setOperandText(AdcDataOperand operand, InstructionWidget widget) {
        String text = widget.getDisplayName(operand);
        setText(text);
        // Returns false when the display name is null or empty.
        return text != null && !text.isEmpty();
    }
}
