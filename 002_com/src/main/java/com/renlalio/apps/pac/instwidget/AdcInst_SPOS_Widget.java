/*
 * Shows and edits a set-position motion instruction: module or channel, status bits, the position
 * to set and the initial backlash direction. The constructor creates all panels through
 * buildLayout, which adds only the module panel that matches the AMC feature flag. applyLayoutMode
 * fills the panels from the AdcInst_SPOS cast of the inherited instruction, and reset rereads the
 * status and position operands.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_SPOS;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import unnamed.FeatureMatrix;

/**
 * This class is the GUI implementation of the widget for setting properties of
 * an <code>AdcInst_SPOS</code> instruction.
 */
@SuppressWarnings("serial")
public class AdcInst_SPOS_Widget
    extends InstructionWidget
{
    private InstructionListPanel statusPanel;
    private TagDetailPanel positionPanel;
    private TitledValuePanel backlashPanel;
    /**
     * channelPanel and amcModulePanel are both created, but only one is placed, depending on
     * whether the AMC feature is enabled.
     */
    private ModuleNamePanel2 channelPanel;
    private ModuleNamePanel amcModulePanel;

    /**
     * Creates a new instance of the <code>AdcInst_SPOS_Widget</code> class.
     */
    public AdcInst_SPOS_Widget()
    {
        super("SET POSITION");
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
        // There is a single state flag, fixed at true.
        return new boolean[] { true };
    }

    @Override
    protected void applyLayoutMode(boolean editable)
    {
        AdcInst_SPOS i = (AdcInst_SPOS) instruction;
        statusPanel.setOperandValues(this, editable, i.getInProgressBit(),
            i.getCompleteBit(), i.getMoveStatus());
        // This is the same flag test as in buildLayout, so the module info goes only to the panel
        // that is laid out.
        if (FeatureMatrix.Feature.AMC.isEnabled())
        {
            amcModulePanel.setModuleInfo(i.getModuleName(),
                i.getChannelNbr(), i.getChannelName());
        }
        else
        {
            channelPanel.setChannel(i.getModuleName(),
                i.getChannelNbr(), i.getChannelName());
        }
        positionPanel.setOperand(i.getPosition(), this,
            editable);
        // The backlash selection is passed as the boxed initial direction only when usesBacklash
        // is true, and as null otherwise.
        backlashPanel.selectOption((i.usesBacklash()
            ? Integer.valueOf(i.getInitBacklashDir())
            : null));
    }

    @Override
    public void reset()
    {
        // The module and backlash panels are not refreshed here; they change only on the next
        // applyLayoutMode.
        statusPanel.refreshValues();
        positionPanel.refreshValue();
    }

    private void buildLayout()
    {
        setLayout(new GridBagLayout());
        channelPanel = new ModuleNamePanel2();
        amcModulePanel = new ModuleNamePanel();
        if (FeatureMatrix.Feature.AMC.isEnabled())
        {
            add(amcModulePanel, new GridBagConstraints(0, 0, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
                    0, 0, 0), 0, 0));
        }
        else
        {
            add(channelPanel, new GridBagConstraints(0, 0, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
                    0, 0, 0), 0, 0));
        }
        statusPanel = new InstructionListPanel();
        statusPanel.setLabels(new String[]
            {
                "In Progress", "Complete",
                "Instruction Status" });
        // The status list takes column 1 across rows 0 to 3, to the right of the module, position
        // and backlash panels stacked in column 0.
        add(statusPanel, new GridBagConstraints(1, 0, 1, 4, 0, 0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        positionPanel = new TagDetailPanel();
        positionPanel.setLabel("Set Position To");
        add(positionPanel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        backlashPanel = new TitledValuePanel();
        backlashPanel.setTitle("Init Backlash Direction");
        backlashPanel.setOptions(new String[]
            {
                "Negative", "Positive", "No Change" });
        add(backlashPanel, new GridBagConstraints(0, 2, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0,
                0, 0), 0, 0));
    }
}
