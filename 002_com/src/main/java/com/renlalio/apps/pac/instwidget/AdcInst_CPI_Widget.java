/*
 * Shows a custom protocol serial input instruction. buildLayout places a port field, a seven-entry
 * status list, checksum and termination panels and two timeout fields in a grid bag.
 * applyLayoutMode fills them from the instruction, and reset refreshes the status values and
 * clears the checksum operands.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_CPI;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class AdcInst_CPI_Widget extends InstructionWidget {
    //
    // GUI components
    //

    private InstructionListPanel statusPanel;
    private LabelledValueField portPanel;

    private ChecksumPanel checksumPanel;
    private TerminationPanel terminationPanel;
    private LabelledValueField firstCharTimeoutField;
    private LabelledValueField interCharTimeoutField;

    /**
     * constructs a new instance of this class.
     */
    public AdcInst_CPI_Widget() {
        super("CUSTOM PROTOCOL IN");
        this.buildLayout();
    }

    // /////////////////////////////////////////////////////////////
    //
    // InstructionWidget Interface Methods
    //
    // /////////////////////////////////////////////////////////////

    /**
     * getLabels returns the checkbox labels for this instruction.
     *
     * @return String[]
     */
    @Override
    protected String[] getLabels() {
        return new String[]{"Enable"};
    }


    /**
     * getLabelStates returns the states of the checkboxes returned by getLabels().
     *
     * @return boolean[]
     */
    @Override
    protected boolean[] getLabelStates() {
        // Enable is always reported as checked, whatever the instruction holds.
        return new boolean[]{true};
    }

    /**
     * applyLayoutMode
     *
     * @param runMode boolean
     */
    @Override
    protected void applyLayoutMode(boolean runMode) {
        //
        // get the instruction
        //
        AdcInst_CPI inst = (AdcInst_CPI) this.instruction;

        //
        // call the setter methods as applicable.
        //
        this.statusPanel.setOperandValues(this, runMode, inst.getBusyBit(),
                inst.getCompleteBit(), inst.getSuccessBit(),
                inst.getErrBitTag(), inst.getFirstCharTimeoutTag(),
                inst.getInterCharTimeoutTag(), inst.getOverflowBit());

        //
        // field panels
        //
        this.portPanel.setValueText(inst.getPortName());
        // The timeout intervals appear here as plain values, while the matching timeout flags
        // appear in the status list.
        this.firstCharTimeoutField.setValue(inst.getFirstCharTimeoutValue());
        this.interCharTimeoutField.setValue(inst.getInterCharTimeoutValue());

        //
        // checksum panel
        //
        this.checksumPanel.setChecksumValues(inst.getOffsetValues(),
                inst.getLengthValues(), inst.getInputValues(), inst.getByteSwapOption(),
                inst.getCksumOption(), inst.getCksumTypeText(),
                inst.getCksumStartLoc(), inst.getCksumByteOrder(),
                inst.getCksumRange(), inst.getCksumByteNums(),
                inst.getCksumPreload(), this, runMode);

        //
        // termination panel
        //
        this.terminationPanel.setTerminationConfig(
                inst.getLengthType() == 0, inst.getNumChars(),
                inst.getMaxChars(), inst.getTermCodeType() == 2,
                inst.getTermCode1(), inst.getTermCode2());
    }

    /**
     * reset resets the status fields and resets the current instruction operands
     */
    @Override
    public void reset() {
        //
        // status panel
        //
        this.statusPanel.refreshValues();
        // Only the status values and checksum operands are touched; the port, timeout and
        // termination fields keep whatever applyLayoutMode last set.
        this.checksumPanel.clearOperands();
    }

    // /////////////////////////////////
    //
    // Layout Builders
    //
    // /////////////////////////////////

    /**
     * buildLayout builds the GUI components used for this widget
     */
    private void buildLayout() {
        // use a grid bag layout
        GridBagLayout gridbag = new GridBagLayout();
        // No row or column weights are set and every fill is NONE, so the components keep their
        // preferred sizes.
        this.setLayout(gridbag);

        // port name
        portPanel = new LabelledValueField();
        portPanel.setTitle("Serial Port");
        this.add(this.portPanel, new GridBagConstraints(0, 0,
                1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        // status panel
        this.statusPanel = new InstructionListPanel();
        // The seven labels pair by position with the seven operands passed in applyLayoutMode,
        // from the busy bit to the overflow bit, so both lists must change together.
        this.statusPanel.setLabels(new String[]{"In Progress", "Complete", "Success",
                "Checksum Error", "First Character Timeout", "Inter Character Timeout",
                "Overflow"});
        // The status list fills column 1 across rows 0 to 5, and the left column stacks the port,
        // checksum, termination and the two timeouts in rows 0 to 4.
        this.add(statusPanel, new GridBagConstraints(1, 0,
                1, 6, 0, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));

        // checksum panel
        checksumPanel = new ChecksumPanel();
        this.add(this.checksumPanel, new GridBagConstraints(0, 1,
                1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        // termination panel
        terminationPanel = new TerminationPanel();
        // The mode is set once, here, to false; applyLayoutMode then supplies the length and
        // termination code settings through setTerminationConfig.
        terminationPanel.setTerminationMode(false);
        this.add(terminationPanel, new GridBagConstraints(0, 2,
                1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        // first character timeout
        this.firstCharTimeoutField = new LabelledValueField();
        this.firstCharTimeoutField.setTitle("First Character Timeout Interval");
        this.add(this.firstCharTimeoutField, new GridBagConstraints(0, 3,
                1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        // inter character timeout
        this.interCharTimeoutField = new LabelledValueField();
        this.interCharTimeoutField.setTitle("Inter Character Timeout Interval");
        this.add(interCharTimeoutField, new GridBagConstraints(0, 4,
                1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    }
}
