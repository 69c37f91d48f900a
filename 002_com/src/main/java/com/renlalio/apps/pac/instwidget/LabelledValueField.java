package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcDataOperand;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * A caption with a value below it, indented: a text or the display name of an operand. A sub label
 * under the value is shown while the field is expanded.
 */
public class LabelledValueField extends TransparentPanel {

    private final TitleLabel captionLabel = new TitleLabel();
    private final OperandLabel valueLabel = new OperandLabel(" ");
    private final OperandLabel subLabel = new OperandLabel();
    /**
     * A required field shows "?" while it has no operand; an optional one stays blank.
     */
    private boolean required = true;
    private boolean multiline;

    public LabelledValueField() {
        super(new GridBagLayout());
        ((GridBagLayout) getLayout()).rowWeights = new double[] { 1, 1, 1 };
        add(captionLabel, new GridBagConstraints(0, 0, 2, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        add(valueLabel, new GridBagConstraints(0, 1, 2, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 0, 0));
        subLabel.setVisible(false);
        add(subLabel, new GridBagConstraints(0, 2, 2, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
    }

    public void setCaption(String text) {
        captionLabel.setText(text);
    }

    public void setLabel(String text) {
        captionLabel.setText(text);
    }

    public void setTitle(String text) {
        captionLabel.setText(text);
    }

    public void setLabelVisible(boolean visible) {
        captionLabel.setVisible(visible);
    }

    /**
     * Sets the sub label and expands the field while it has text.
     */
    public void setSubLabel(String text) {
        subLabel.setText(text);
        setExpanded(text != null && !text.isEmpty());
    }

    public void setExpanded(boolean value) {
        subLabel.setVisible(value);
        revalidate();
    }

    /**
     * A null text shows as blank. A multiline field wraps at line breaks.
     */
    public void setText(String text) {
        String shown = text == null || text.isEmpty() ? " " : text;
        if (multiline && shown.contains("\n")) {
            shown = "<html>" + shown.replace("&", "&amp;").replace("<", "&lt;").replace("\n", "<br>") + "</html>";
        }
        valueLabel.setText(shown);
    }

    public void setValue(Object value) {
        setText(value == null ? null : value.toString());
    }

    public void setValue(int value) {
        setText(String.valueOf(value));
    }

    public void setValueText(String text) {
        setText(text);
    }

    public void setLabelText(String text) {
        captionLabel.setText(text);
    }

    public void setIntValue(int value) {
        setValue(value);
    }

    public void setMultiline(boolean multiline) {
        this.multiline = multiline;
    }

    /**
     * A field that is not editable shows its value dimmed.
     */
    public void setEditable(boolean editable) {
        valueLabel.setEnabled(editable);
    }

    public void setReadOnly(boolean readOnly) {
        setEditable(!readOnly);
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public void setOptionalField(boolean required) {
        setRequired(required);
    }

    /**
     * Shows the display name of the operand as the value. The visible flag is used by subclasses
     * that show more of the operand.
     */
    public void setOperand(AdcDataOperand op, InstructionWidget iw, boolean visible) {
        if (op == null || !valueLabel.setOperandText(op, iw)) {
            setText(required ? "?" : null);
        }
    }
}
