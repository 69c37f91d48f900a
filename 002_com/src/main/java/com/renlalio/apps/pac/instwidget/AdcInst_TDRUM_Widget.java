/*
 * Shows and edits a drum instruction: time unit, current step, elapsed time, done bit and sixteen
 * outputs split into two lists of eight. The constructor creates the panels through buildLayout.
 * applyLayoutMode casts the inherited instruction to AdcInst_TDRUM and pushes its operands into
 * the panels, and reset rereads the three operand lists but not the time-unit choice.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_TDRUM;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * This class is the GUI implementation of the widget for setting properties of
 * an <code>AdcInst_TDRUM</code> instruction.
 */
@SuppressWarnings("serial")
public class AdcInst_TDRUM_Widget
    extends InstructionWidget
{
    private InstructionListPanel statusPanel;
    private InstructionListPanel outputs9To16Panel;
    private InstructionListPanel outputs1To8Panel;
    private TitledValuePanel timeUnitPanel;

    /**
     * Creates a new instance of the <code>AdcInst_TDRUM_Widget</code> class.
     */
    public AdcInst_TDRUM_Widget()
    {
        super("DRUM");
        buildLayout();
    }

    @Override
    protected String[] getLabels()
    {
        return new String[] { "Enable", "Jog", "Reset" };
    }

    @Override
    protected boolean[] getLabelStates()
    {
        // There are three labels, Enable, Jog and Reset, and only the Jog flag is true.
        return new boolean[] { false, true, false };
    }

    @Override
    protected void applyLayoutMode(boolean editable)
    {
        AdcInst_TDRUM i = (AdcInst_TDRUM) instruction;
        statusPanel.setOperandValues(this, editable, i.getStepNumber(),
            i.getElapsedTime(), i.getDone());
        // The time unit comes from getTimeBaseType and goes to the option panel built with sec,
        // msec, min and hour.
        timeUnitPanel.selectOption(i.getTimeBaseType());
        // Outputs 1 to 8 and 9 to 16 go to separate panels, each in output order, so the eight
        // label strings of each list in buildLayout pair positionally with these eight arguments.
        outputs1To8Panel.setOperandValues(this, editable, i.getOutput1(),
            i.getOutput2(), i.getOutput3(), i.getOutput4(),
            i.getOutput5(), i.getOutput6(), i.getOutput7(),
            i.getOutput8());
        outputs9To16Panel.setOperandValues(this, editable, i.getOutput9(),
            i.getOutput10(), i.getOutput11(), i.getOutput12(),
            i.getOutput13(), i.getOutput14(), i.getOutput15(),
            i.getOutput16());
    }

    @Override
    public void reset()
    {
        statusPanel.refreshValues();
        outputs1To8Panel.refreshValues();
        outputs9To16Panel.refreshValues();
    }

    private void buildLayout()
    {
        setLayout(new GridBagLayout());
        timeUnitPanel = new TitledValuePanel();
        timeUnitPanel.setOptions(new String[]
            {
                "sec", "msec", "min", "hour" });
        timeUnitPanel.setTitle("Time Unit");
        // Row 0 holds the time unit (column 0) and the status list (column 1, inset 10 pixels);
        // row 1 holds outputs 1 to 8 and 9 to 16 in the same two columns.
        add(timeUnitPanel, new GridBagConstraints(0, 0, 1, 1, 0, 0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,
                0, 0, 0), 0, 0));
        statusPanel = new InstructionListPanel();
        statusPanel.setLabels(new String[]
            {
                "Current Step Number",
                "Elapsed Time in Current Step", "Done" });
        add(statusPanel, new GridBagConstraints(1, 0, 1, 1, 0, 0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,
                10, 0, 0), 0, 0));
        outputs1To8Panel = new InstructionListPanel();
        outputs1To8Panel.setLabels(new String[]
            {
                "Output 1", "Output 2", "Output 3",
                "Output 4", "Output 5", "Output 6",
                "Output 7", "Output 8" });
        add(outputs1To8Panel, new GridBagConstraints(0, 1, 1, 1, 0, 0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,
                0, 0, 0), 0, 0));
        outputs9To16Panel = new InstructionListPanel();
        outputs9To16Panel.setLabels(new String[]
            {
                "Output 9", "Output 10",
                "Output 11", "Output 12", "Output 13",
                "Output 14", "Output 15", "Output 16" });
        add(outputs9To16Panel, new GridBagConstraints(1, 1, 1, 1, 0, 0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,
                10, 0, 0), 0, 0));
    }
}
