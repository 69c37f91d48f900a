package com.renlalio.apps.pac.instwidget;

/**
 * A tag detail field whose title is set with setLabelText and whose value is either an operand
 * (setOperand) or a plain text (setCaption), such as a constant.
 */
public class ExpressionField extends TagDetailPanel {

    public void setLabelText(String text) {
        super.setCaption(text);
    }

    /**
     * Shows the text as the value, with no operand and no live value.
     */
    @Override
    public void setCaption(String text) {
        resetOperand();
        setValue(text);
    }

    public void setEnabledFlag(boolean readOnly) {
        setReadOnly(readOnly);
    }
}
