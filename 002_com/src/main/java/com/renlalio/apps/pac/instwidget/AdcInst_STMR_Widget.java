/*
 * Shows and edits a simple timer instruction: preset value, on/off delay choice, current value,
 * done bit and time base. Here the constructor creates the four panels itself, and buildLayout
 * only labels and places them, so those creations must stay before the buildLayout call.
 * applyLayoutMode fills the panels from the AdcInst_STMR cast of the inherited instruction, and
 * reset rereads the preset and status operands.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_STMR;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * This class is the GUI implementation of the widget for setting properties of
 * an <code>AdcInst_STMR</code> instruction.
 */
@SuppressWarnings("serial")
public class AdcInst_STMR_Widget
    extends InstructionWidget
{
    private TagDetailPanel presetPanel;
    private IndexedValuePanel delayPanel;
    private InstructionListPanel statusPanel;
    private LabelledValueField timeBaseField;

    public AdcInst_STMR_Widget()
    {
        super("SIMPLE TIMER");
        statusPanel = new InstructionListPanel();
        presetPanel = new TagDetailPanel();
        delayPanel = new IndexedValuePanel();
        timeBaseField = new LabelledValueField();
        buildLayout();
    }

    @Override
    protected String[] getLabels()
    {
        return new String[] { "Time Up" };
    }

    @Override
    protected boolean[] getLabelStates()
    {
        return new boolean[] { false };
    }

    @Override
    protected void applyLayoutMode(boolean inEditMode)
    {
        AdcInst_STMR i = (AdcInst_STMR) instruction;
        presetPanel.setOperand(i.getPresetValue(), this,
            inEditMode);
        delayPanel.setSelection(
            Integer.valueOf(i.getDelaySetting()));
        statusPanel.setOperandValues(this, inEditMode, i.getCurrentValue(),
            i.getDoneBit());
        // The time base is shown as the text of its toString, and reset refreshes neither this
        // field nor the delay selection.
        timeBaseField.setValueText((i.getTimeBase()).toString());
    }

    @Override
    public void reset()
    {
        presetPanel.refreshValue();
        statusPanel.refreshValues();
    }

    private void buildLayout()
    {
        setLayout(new GridBagLayout());
        presetPanel.setLabel("Preset Value");
        add(presetPanel, new GridBagConstraints(0, 0, 1, 1, 0, 0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,
                0, 0, 0), 0, 0));
        statusPanel.setLabels(new String[]
            {
                "Current Value", "Done" });
        // The current value and done bit sit in column 1 across rows 0 and 1, beside the preset
        // (row 0) and the delay (row 1); the time base spans both columns in row 2.
        add(statusPanel, new GridBagConstraints(1, 0, 1, 2, 0, 0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,
                10, 0, 0), 0, 0));
        delayPanel.setLabels(new String[]
            {
                "On Delay", "Off Delay" });
        add(delayPanel, new GridBagConstraints(0, 1, 1, 1, 0, 0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,
                0, 0, 0), 0, 0));
        timeBaseField.setLabel("Time Base");
        add(timeBaseField, new GridBagConstraints(0, 2, 2, 1, 0, 0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,
                0, 0, 0), 0, 0));
    }
}
