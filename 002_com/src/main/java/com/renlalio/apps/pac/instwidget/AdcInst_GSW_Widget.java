/*
 * Displays a GS drive write instruction: a drive node selector, the drive type, auto-write polling
 * settings, run and jog frequency reference tags and six status entries. applyLayoutMode copies
 * each value from the instruction and shows the drive type only when the node is non-zero. reset
 * refreshes the status panel and both frequency tags, and leaves the polling fields and node until
 * the next applyLayoutMode.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_GSW;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class AdcInst_GSW_Widget extends InstructionWidget
{
    private InstructionListPanel statusPanel;
    private IndexedValuePanel driveNodeSelector;
    private LabelledValueField driveTypeField;
    private LabelledValueField pollEveryField;
    private LabelledValueField pollOffsetField;
    private TagDetailPanel runFreqField;
    private TagDetailPanel jogFreqField;

    public AdcInst_GSW_Widget()
    {
        super("GS DRIVES WRITE"); // $NON-NLS-1$
        buildLayout();
    }

    @Override
    protected String[] getLabels()
    {
        // The four labels pair by position with the states from getLabelStates: the two auto
        // labels get false and the two mode-data labels get true.
        return new String[] { "Auto Run", "Auto Jog", "Run Mode Data",
                "Stop Mode Data" }; //$NON-NLS-1$
    }

    @Override
    protected boolean[] getLabelStates()
    {
        return new boolean[] { false, false, true, true };
    }

    @Override
    protected void applyLayoutMode(boolean above)
    {
        AdcInst_GSW inst = (AdcInst_GSW) instruction;

        int driveType = inst.getDriveType();
        
        // The six operands follow the label order set in buildLayout, with the exception string at
        // the end under the "Response String" sub-label.
        statusPanel.setOperandValues(this,
        		above,
				inst.getBusyBit(),
				inst.getCompleteBit(),
				inst.getSuccessBit(),
				inst.getErrorBit(),
				inst.getTimeoutBit(),
				inst.getExceptionString()
				);
        
        // Captions come from the display names of the run and jog operands that are bound to the
        // same fields at the end of the method.
        runFreqField.setCaption(getDisplayName(inst.getRunFreq()));
        jogFreqField.setCaption(getDisplayName(inst.getJogFreq()));
        pollEveryField.setIntValue(inst.getPollEvery());
        pollOffsetField.setIntValue(inst.getInitPollDelay());

        int driveNode = inst.getDriveNode();
        // Only node 0 sets the flag, which selects the "No Drive Configured" option; any other
        // node is passed as the "GS Drive Node" value.
        driveNodeSelector.setSelectionByFlag(driveNode == 0, driveNode);

        // drive type 5 is displayed as 20
        if (driveType == 5)
            driveType = 20;
        // The drive type is written even when it is hidden, so it is already current if a later
        // call sets a non-zero node; drive type 1 shows as 1, and only 5 is remapped.
        driveTypeField.setIntValue(driveType);
        driveTypeField.setVisible(driveNode != 0);

        // The run and jog operands are bound after their captions, so the captions and operands
        // come from the same instruction state.
        runFreqField.setOperand(inst.getRunFreq(),this,above);
        jogFreqField.setOperand(inst.getJogFreq(),this,above);
    }

    @Override
    public void reset()
    {
        statusPanel.refreshValues();
        runFreqField.refreshValue();
        jogFreqField.refreshValue();
    }

    private void buildLayout()
    {
        setLayout(new GridBagLayout());
        
        driveNodeSelector = new IndexedValuePanel();
        driveNodeSelector.setLabels(new String[] { "No Drive Configured", "GS Drive Node" });
        driveNodeSelector.setCounts(new int[] { 0, 1 });
        // Grid row 0 holds the node selector; the left column continues down to row 6, and the
        // status panel fills column 1.
        add(driveNodeSelector,
            new GridBagConstraints(0, 0, 1, 1, 0.0d, 0.0d,
                                   GridBagConstraints.WEST,
                                   GridBagConstraints.NONE,
                                   new Insets(0, 0, 0, 0), 0, 0));

        statusPanel = new InstructionListPanel();
        statusPanel.setLabels(new String[] { "In Progress", "Complete", "Success", "Error", "Timeout", "Exception" });
        statusPanel.setSubLabels(new String[] { "", "", "", "", "", "Response String" });
        // The status panel is in grid column 1 and spans 8 rows, enough to sit beside all seven
        // left-hand rows.
        add(statusPanel,
            new GridBagConstraints(1, 0, 1, 8, 0.0d, 0.0d,
                                   GridBagConstraints.NORTHWEST,
                                   GridBagConstraints.NONE,
                                   new Insets(0, 10, 0, 0), 0, 0));

        driveTypeField = new LabelledValueField();
        driveTypeField.setLabel("GS Drive Type");
        // Unlike the other fields, the drive type uses CENTER anchoring and BOTH fill, so it
        // stretches to its grid cell instead of hugging the left edge.
        add(driveTypeField,
            new GridBagConstraints(0, 1, 1, 1, 0.0d, 0.0d,
                                   GridBagConstraints.CENTER,
                                   GridBagConstraints.BOTH,
                                   new Insets(0, 0, 0, 0), 0, 0));

        // This title heads the auto-write group; the polling and frequency fields below it use a
        // left inset of 10 to appear indented beneath it.
        add(new TitleLabel("Auto Write"), 
            new GridBagConstraints(0, 2, 1, 1, 0.0d, 0.0d,
                                   GridBagConstraints.WEST,
                                   GridBagConstraints.NONE,
                                   new Insets(0, 0, 0, 0), 0, 0));
                
        pollEveryField = new LabelledValueField();
        pollEveryField.setLabel("Poll Every");
        add(pollEveryField,
            new GridBagConstraints(0, 3, 1, 1, 0.0d, 0.0d,
                                   GridBagConstraints.WEST,
                                   GridBagConstraints.NONE,
                                   new Insets(0, 10, 0, 0), 0,
                                   0));

        pollOffsetField = new LabelledValueField();
        pollOffsetField.setLabel("Poll Offset");
        add(pollOffsetField,
            new GridBagConstraints(0, 4, 1, 1, 0.0d, 0.0d,
                                   GridBagConstraints.WEST,
                                   GridBagConstraints.NONE,
                                   new Insets(0, 10, 0, 0), 0,
                                   0));

        runFreqField = new TagDetailPanel();
        runFreqField.setLabel("Run Freq. Ref");
        add(runFreqField,
            new GridBagConstraints(0, 5, 1, 1, 0.0d, 0.0d,
                                   GridBagConstraints.WEST,
                                   GridBagConstraints.NONE,
                                   new Insets(0, 10, 0, 0), 0,
                                   0));
        jogFreqField = new TagDetailPanel();
        jogFreqField.setLabel("Jog Freq. Ref");
        add(jogFreqField,
            new GridBagConstraints(0, 6, 1, 1, 0.0d, 0.0d,
                                   GridBagConstraints.WEST,
                                   GridBagConstraints.NONE,
                                   new Insets(0, 10, 0, 0), 0,
                                   0));
    }
}
