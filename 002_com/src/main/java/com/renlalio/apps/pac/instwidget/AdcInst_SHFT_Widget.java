/*
 * Shows and edits the operands of a shift/rotate-bits instruction in a grid of panels. The
 * constructor builds the panels once in buildLayout. applyLayoutMode then casts the inherited
 * instruction to AdcInst_SHFT and pushes its input, bit count, output, shift-in bit, direction and
 * sign-bit setting into them. reset asks only the three operand panels to reread their values. The
 * shift-in bit is left empty unless the direction code is 0 or 1.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_SHFT;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * This class is the GUI implementation of the widget for setting properties of
 * an <code>AdcInst_SHFT</code> instruction.
 */
@SuppressWarnings("serial")
public class AdcInst_SHFT_Widget
    extends InstructionWidget
{
    private InstructionListPanel inputPanel;
    private TagDetailPanel outputPanel;
    private TagDetailPanel bitInPanel;
    private IndexedValuePanel signBitPanel;
    private IndexedValuePanel directionPanel;

    public AdcInst_SHFT_Widget()
    {
        super("SHIFT/ROTATE BITS");
        // buildLayout creates every panel field, so it has to run before applyLayoutMode or reset
        // can use them.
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
        // The first flag follows the instruction's one-shot setting, and the second is always
        // false.
        return new boolean[] { (
            (AdcInst_SHFT) instruction).getOneShot(), false };
    }

    @Override
    protected void applyLayoutMode(boolean editable)
    {
        AdcInst_SHFT i = (AdcInst_SHFT) instruction;
        inputPanel.setOperandValues(this, editable, i.getInput(),
            i.getShiftNumber());
        outputPanel.setOperand(i.getOutput(), this, editable);
        int shiftDir = i.getShiftDirection();
        // The shift-in bit only applies to the two shift directions
        bitInPanel.setOperand(
            (shiftDir == 0 || shiftDir == 1)
                ? i.getShiftBitIn()
                : null,
            this, editable);
        // The direction and sign-bit panels take a selection rather than an operand, so reset does
        // not refresh them; they change only when this method runs again.
        directionPanel.setSelection(Integer.valueOf(
            i.getShiftDirection()));
        signBitPanel.setSelectionByFlag(Boolean.valueOf(
            i.getInclSignBit()));
    }

    @Override
    public void reset()
    {
        inputPanel.refreshValues();
        outputPanel.refreshValue();
        bitInPanel.refreshValue();
    }

    private void buildLayout()
    {
        setLayout(new GridBagLayout());
        inputPanel = new InstructionListPanel();
        inputPanel.setLabels(new String[]
            {
                "Input", "Number of Bits" });
        // Column 0 stacks the input (row 0), direction (row 1), shift-in bit (row 2) and sign bit
        // (row 3); the output sits in column 1, spanning five rows, 10 pixels to the right.
        add(inputPanel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        outputPanel = new TagDetailPanel();
        outputPanel.setLabel("Output");
        add(outputPanel, new GridBagConstraints(1, 0, 1, 5, 0, 0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        directionPanel = new IndexedValuePanel();
        directionPanel.setLabels(new String[]
            {
                "Shift Left", "Shift Right", "Rotate Left", "Rotate Right" });
        add(directionPanel, new GridBagConstraints(0, 1, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0,
                0, 0), 0, 0));
        bitInPanel = new TagDetailPanel();
        // This panel is not required, because applyLayoutMode hands it null for direction codes
        // other than 0 and 1.
        bitInPanel.setRequired(false);
        bitInPanel.setLabel("Bit to Shift In");
        add(bitInPanel, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        signBitPanel = new IndexedValuePanel();
        signBitPanel.setLabels(new String[]
            {
                "Include Sign Bit", "Don't Include Sign Bit" });
        add(signBitPanel, new GridBagConstraints(0, 3, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0,
                0, 0), 0, 0));
    }
}
