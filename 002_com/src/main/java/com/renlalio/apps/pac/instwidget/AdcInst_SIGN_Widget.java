/*
 * Shows and edits a sign-magnitude conversion instruction: an input tag, an output tag and a
 * choice of conversion direction. The constructor creates the three panels through buildLayout,
 * applyLayoutMode fills them from the AdcInst_SIGN cast of the inherited instruction, and reset
 * rereads the two tag panels.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_SIGN;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * This class is the GUI implementation of the widget for setting properties of
 * an <code>AdcInst_SIGN</code> instruction.
 */
@SuppressWarnings("serial")
public class AdcInst_SIGN_Widget
    extends InstructionWidget
{
    private TagDetailPanel inputPanel;
    private TagDetailPanel outputPanel;
    private IndexedValuePanel convertDirPanel;

    public AdcInst_SIGN_Widget()
    {
        super("SIGN MAGNITUDE");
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
        // Both state flags are fixed at false, whatever the instruction holds.
        return new boolean[] { false, false };
    }

    @Override
    protected void applyLayoutMode(boolean editable)
    {
        AdcInst_SIGN i = (AdcInst_SIGN) instruction;
        inputPanel.setOperand(i.getInput(), this, editable);
        outputPanel.setOperand(i.getOutput(), this, editable);
        // The conversion direction is set as a selection taken from getConvertDir, and reset
        // leaves this panel alone.
        convertDirPanel.setSelection(Integer.valueOf(
            i.getConvertDir()));
    }

    @Override
    public void reset()
    {
        inputPanel.refreshValue();
        outputPanel.refreshValue();
    }

    private void buildLayout()
    {
        setLayout(new GridBagLayout());
        inputPanel = new TagDetailPanel();
        inputPanel.setLabel("Input");
        add(inputPanel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        outputPanel = new TagDetailPanel();
        outputPanel.setLabel("Output");
        add(outputPanel, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        convertDirPanel = new IndexedValuePanel();
        convertDirPanel.setLabels(new String[]
            {
                "Sign Magnitude Type", "SignMagnitude to 2's Complement", "2's Complement to Sign Magnitude" });
        // The direction selector spans both columns of row 1, under the input panel (column 0) and
        // the output panel (column 1, inset 10 pixels).
        add(convertDirPanel, new GridBagConstraints(0, 1, 2, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0,
                0, 0), 0, 0));
    }
}
