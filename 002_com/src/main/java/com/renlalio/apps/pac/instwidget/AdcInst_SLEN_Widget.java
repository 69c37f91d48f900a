/*
 * Shows a string-length instruction as one horizontal operand list, with the instruction's input
 * value under "Input" and its output value under "Length". applyLayoutMode pushes both operands in
 * that order, and reset rereads them.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_SLEN;

/**
 * This class is the GUI implementation of the widget for setting properties of
 * an <code>AdcInst_SLEN</code> instruction.
 */
@SuppressWarnings("serial")
public class AdcInst_SLEN_Widget
    extends InstructionWidget
{
    private InstructionListPanel lengthPanel;

    public AdcInst_SLEN_Widget()
    {
        super("STRING LENGTH");
        buildLayout();
    }

    @Override
    protected String[] getLabels()
    {
        return new String[] { "Enable" };
    }

    @Override
    protected boolean[] getLabelStates()
    {
        return new boolean[] { false, false };
    }

    @Override
    protected void applyLayoutMode(boolean editable)
    {
        AdcInst_SLEN i = (AdcInst_SLEN) instruction;
        lengthPanel.setOperandValues(this, editable, i.getInputValue(),
            i.getOutputValue());
    }

    @Override
    public void reset()
    {
        lengthPanel.refreshValues();
    }

    /**
     * No layout manager is set here, so the list panel is added under whatever layout the base
     * class leaves on this container.
     */
    private void buildLayout()
    {
        lengthPanel = new InstructionListPanel();
        lengthPanel.setHorizontal(true);
        lengthPanel.setLabels(new String[]
            {
                "Input", "Length" });
        add(lengthPanel);
    }
}
