package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcDataOperand;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * This class adds a label showing the current tag value to a
 * <code>LabelledValueField</code>.
 */
public class TagDetailPanel extends LabelledValueField {


    // Private instance fields containing the value label associated with
    // this tag name panel.
    private TagValueLabel valueLabel;
    private boolean showValue = true;


    /**
     * Construct a new instance of this class.  The value label is
     * placed in the third row of the panel.
     */
    public TagDetailPanel() {
        super();
        ((GridBagLayout) this.getLayout()).rowWeights =
                new double[] { 1, 1, 1, 1 };

        // Add a value label below the description label.
        valueLabel = new TagValueLabel("V");
        // Column 0, row 2, two columns wide, stretched horizontally and indented 10 pixels.
        GridBagConstraints cn = new GridBagConstraints(0, 2, 2, 1, 0, 0,
                                                    GridBagConstraints.WEST,
                                                    GridBagConstraints.HORIZONTAL,
                                                    new Insets(0, 10, 0, 0), 0, 0);
        this.add(valueLabel, cn);
    }


    /**
     * Adding a child that is already in this container first removes it, so each call moves the
     * label. Expanded puts it in row 3 and collapsed puts it back in row 2, neither stretched
     * horizontally, unlike the placement in the constructor.
     */
    @Override public void setExpanded(boolean value) {
        super.setExpanded(value);
        if (value) {
            GridBagConstraints cn = new GridBagConstraints(0, 3, 2, 1, 0, 0,
                                                        GridBagConstraints.WEST,
                                                        GridBagConstraints.NONE,
                                                        new Insets(0, 10, 0, 0), 0, 0);
            this.add(valueLabel, cn);
        } else {
            GridBagConstraints cn = new GridBagConstraints(0, 2, 2, 1, 0, 0,
                                                        GridBagConstraints.WEST,
                                                        GridBagConstraints.NONE,
                                                        new Insets(0, 10, 0, 0), 0, 0);
            this.add(valueLabel, cn);
        }
    }

    
    @Override public void setCaption(String text) {
        super.setCaption(text);
        // A plain caption has no operand, so the value label is hidden.
        valueLabel.setVisible(false);
    }


    /**
     * Method used to set the operand of this panel and of its tag
     * value label.
     *
     * @param op        the operand whose value is to be displayed
     * @param iw        the instruction widget to which this value
     *                  panel is attached
     * @param opvisible the value label will be visible only if the
     *                  input parameter is <code>true</code>
     */
    @Override public void setOperand(AdcDataOperand op, InstructionWidget iw,
                                     boolean opvisible) {
        super.setOperand(op, iw, opvisible);
        // Runs after the superclass, with the same visibility flag, so the field and its value
        // label agree.
        valueLabel.setOperand(op, iw, opvisible && showValue);
    }


    /**
     * A field that does not show the value keeps its value label hidden.
     */
    public void setShowValue(boolean show) {
        showValue = show;
        if (!show)
            valueLabel.setVisible(false);
    }


    /**
     * Clears the operand: a blank name and no value.
     */
    public void resetOperand() {
        setValue(null);
        valueLabel.setOperand(null, null, false);
    }


    /**
     * Method used to refresh the value of the tag associated
     * with the displayed operand.
     */
    public void refreshValue() {

        // Nothing is refreshed while the panel is hidden.
        if (this.isVisible())
            valueLabel.refreshText();
    }

}
