/*
 * Displays a GS drive read instruction: a drive node selector, the drive type, auto-read polling
 * settings, an actual-frequency tag and six status entries. applyLayoutMode copies each value from
 * the instruction and hides the drive type when the node is 0, which is the unconfigured case.
 * reset refreshes only the actual-frequency tag and the status panel; the polling fields and node
 * keep their values until the next applyLayoutMode.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_GSR;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class AdcInst_GSR_Widget extends InstructionWidget
{
    private InstructionListPanel statusPanel;
    private LabelledValueField driveTypeField;
    private LabelledValueField pollEveryField;
    private LabelledValueField pollOffsetField;
    private TagDetailPanel actualFreqField;
    private IndexedValuePanel driveNodeSelector;

    public AdcInst_GSR_Widget()
    {
        super("GS DRIVES READ");
        buildLayout();
    }

    @Override
    protected String[] getLabels()
    {
        // These two labels pair by position with the states from getLabelStates: "Auto Read" gets
        // false and "Manual Read" gets true.
        return new String[] { "Auto Read", "Manual Read" }; //$NON-NLS-1$
    }

    @Override
    protected boolean[] getLabelStates()
    {
        return new boolean[] { false, true };
    }

    @Override
    protected void applyLayoutMode(boolean above)
    {
        AdcInst_GSR inst = (AdcInst_GSR) instruction;

        int driveType = inst.getDriveType();

        // The six operands follow the label order set in buildLayout: busy to "In Progress", then
        // complete, success, error and timeout, and the exception string to "Exception", whose
        // sub-label is "Response String".
        statusPanel.setOperandValues(this,
                              above,
                              inst.getBusyBit(),
                              inst.getCompleteBit(),
                              inst.getSuccessBit(),
                              inst.getErrorBit(),
                              inst.getTimeoutBit(),
                              inst.getExceptionString()
                              );

        // The caption comes from the display name of the same operand that is bound to this field
        // at the end of the method.
        actualFreqField.setCaption(getDisplayName(inst.getActualFreq()));

        pollEveryField.setIntValue(inst.getPollEvery());
        pollOffsetField.setIntValue(inst.getInitPollDelay());

        int driveNode = inst.getDriveNode();
        // The flag is true only for node 0, the "No Drive Configured" case. Any other node, for
        // example 3, is passed as the value for "GS Drive Node".
        driveNodeSelector.setSelectionByFlag(driveNode == 0, driveNode);

        // drive type 5 is displayed as 20
        if (driveType == 5)
            driveType = 20;

        // The drive type value is always written, but it is only visible when a node is
        // configured; node 0 hides it whatever its value.
        driveTypeField.setIntValue(driveType);
        driveTypeField.setVisible(driveNode != 0);

        // The operand is bound after the caption is set, so the caption and the operand come from
        // the same instruction state.
        actualFreqField.setOperand(inst.getActualFreq(), this, above);
    }

    @Override
    public void reset()
    {
        actualFreqField.refreshValue();
        statusPanel.refreshValues();
    }

    private void buildLayout()
    {
        setLayout(new GridBagLayout());

        // The counts pair by position with the labels: "No Drive Configured" has no value and "GS
        // Drive Node" has one.
        driveNodeSelector = new IndexedValuePanel();
        driveNodeSelector.setLabels(new String[] { "No Drive Configured",
                                    "GS Drive Node" });
        driveNodeSelector.setCounts(new int[] { 0, 1 });
        add(driveNodeSelector, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
                                                                                                                                        0,
                                                                                                                                        0, 0), 0, 0));

        statusPanel = new InstructionListPanel();
        statusPanel.setLabels(new String[] { "In Progress", "Complete", "Success", "Error", "Timeout", "Exception" });
        statusPanel.setSubLabels(new String[] { "", "", "", "", "", "Response String" });
        // The status panel is in grid column 1 and spans 7 rows, next to the left column, which
        // uses rows 0 to 5.
        add(statusPanel, new GridBagConstraints(1, 0, 1, 7, 0.0d, 0.0d,
                                                GridBagConstraints.NORTHWEST,
                                                GridBagConstraints.NONE,
                                                new Insets(0, 10, 0, 0), 0, 0));

        driveTypeField = new LabelledValueField();
        driveTypeField.setLabel("GS Drive Type");
        add(driveTypeField, new GridBagConstraints(0, 1, 1, 1, 0.0d, 0.0d,
                                                   GridBagConstraints.WEST,
                                                   GridBagConstraints.NONE,
                                                   new Insets(0, 0, 0, 0), 0, 0));

        // This title heads the auto-read group; the fields under it use a left inset of 10 to
        // appear indented beneath it.
        add(new TitleLabel("Auto Read"), new GridBagConstraints(0, 2, 1, 1, 0.0d, 0.0d, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
                                                                                                                                               0,
                                                                                                                                               0, 0), 0, 0));
                
        pollEveryField = new LabelledValueField();
        pollEveryField.setLabel("Poll Every");
        add(pollEveryField, new GridBagConstraints(0, 3, 1, 1, 0.0d, 0.0d,
                                                   GridBagConstraints.WEST,
                                                   GridBagConstraints.NONE,
                                                   new Insets(0, 10, 0, 0), 0,
                                                   0));

        pollOffsetField = new LabelledValueField();
        pollOffsetField.setLabel("Poll Offset");
        add(pollOffsetField, new GridBagConstraints(0, 4, 1, 1, 0.0d, 0.0d,
                                                    GridBagConstraints.WEST,
                                                    GridBagConstraints.NONE,
                                                    new Insets(0, 10, 0, 0), 0,
                                                    0));

        actualFreqField = new TagDetailPanel();
        actualFreqField.setLabel("Actual Freq.");
        add(actualFreqField, new GridBagConstraints(0, 5, 1, 1, 0.0d, 0.0d,
                                                    GridBagConstraints.WEST,
                                                    GridBagConstraints.NONE,
                                                    new Insets(0, 10, 0, 0), 0,
                                                    0));

    }
}
