/*
 * Shows and edits a switch instruction with two input operands and one output. The constructor
 * creates the panels through buildLayout, applyLayoutMode fills them from the AdcInst_SWITCH cast
 * of the inherited instruction, and reset rereads all three operands.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_SWITCH;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * This class is the GUI implementation of the widget for setting properties of
 * an <code>AdcInst_SWITCH</code> instruction.
 */
@SuppressWarnings("serial")
public class AdcInst_SWITCH_Widget
    extends InstructionWidget
{
    private InstructionListPanel inputPanel;
    private TagDetailPanel outputPanel;

    public AdcInst_SWITCH_Widget()
    {
        super("SWITCH");
        buildLayout();
    }

    @Override
    protected String[] getLabels()
    {
        return new String[] { "Enable", "Select" };
    }

    @Override
    protected boolean[] getLabelStates()
    {
        // There are two labels, Enable and Select, and each state flag is fixed at false.
        return new boolean[] { false, false };
    }

    @Override
    protected void applyLayoutMode(boolean editable)
    {
        AdcInst_SWITCH i = (AdcInst_SWITCH) instruction;
        inputPanel.setOperandValues(this, editable, i.getInput1(),
            i.getInput2());
        outputPanel.setOperand(i.getOutput(), this, editable);
    }

    @Override
    public void reset()
    {
        inputPanel.refreshValues();
        outputPanel.refreshValue();
    }

    private void buildLayout()
    {
        setLayout(new GridBagLayout());
        inputPanel = new InstructionListPanel();
        inputPanel.setLabels(new String[]
            {
                "Input 1", "Input 2" });
        add(inputPanel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        outputPanel = new TagDetailPanel();
        outputPanel.setLabel("Output");
        // The output panel sits to the right of the input list with a 5-pixel gap.
        add(outputPanel, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
    }
}
