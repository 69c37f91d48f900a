package com.renlalio.apps.pac.instwidget;

/**
 * A text field whose title is set with setLabel or setLabelText and whose value is set with
 * setCaption, setText or setValue.
 */
public class LabeledTextField2 extends LabelledValueField {

    @Override
    public void setLabelText(String text) {
        super.setCaption(text);
    }

    @Override
    public void setCaption(String text) {
        setText(text);
    }

    public void setEnabledFlag(boolean readOnly) {
        setReadOnly(readOnly);
    }

    /**
     * Shows the selected number as the value.
     */
    public void selectOption(int value) {
        setValue(value);
    }
}
