/*
 * Displays an increment/decrement instruction as two tag panels, one for the amount and one for
 * the output, laid out side by side. Both label states follow the instruction's one-shot setting,
 * so "Inc" and "Dec" always share the same state.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_INCDEC;

import java.awt.FlowLayout;

public class AdcInst_INCDEC_Widget extends InstructionWidget
{
    private TagDetailPanel amountField;
    private TagDetailPanel outputField;

    public AdcInst_INCDEC_Widget()
    {
        super("INC/DEC"); //$NON-NLS-1$
        buildLayout();
    }

    @Override
    protected String[] getLabels()
    {
        return new String[] { "Inc", "Dec" }; //$NON-NLS-1$
    }

    @Override
    protected boolean[] getLabelStates()
    {
        // The label states are read from the instruction on each call, so getLabelStates needs an
        // instruction to be set before it runs.
        AdcInst_INCDEC inst = (AdcInst_INCDEC) instruction;
        boolean oneShot = inst.getOneShot();
        // The same one-shot value is used for both labels; for example, true gives {true, true}.
        return new boolean[] { oneShot, oneShot };
    }

    @Override
    protected void applyLayoutMode(boolean above)
    {
        AdcInst_INCDEC inst = (AdcInst_INCDEC) instruction;
        // Each panel is bound to its operand with the same layout mode, so both follow the same
        // above/below setting.
        amountField.setOperand(inst.getAmount(), this, above);
        outputField.setOperand(inst.getOutput(), this, above);
    }

    @Override
    public void reset()
    {
        amountField.refreshValue();
        outputField.refreshValue();
    }

    /**
     * Unlike the grid-based widgets, this one keeps the inherited layout and casts it to
     * FlowLayout to set a 10-pixel gap between the two panels, so the inherited layout must be a
     * FlowLayout.
     */
    private void buildLayout()
    {
        ((FlowLayout) getLayout()).setHgap(10);

        amountField = new TagDetailPanel();
        amountField.setLabel("Inc/Dec Amount");
        add(amountField);

        outputField = new TagDetailPanel();
        outputField.setLabel("Output");
        add(outputField);
    }
}
