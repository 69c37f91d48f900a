package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_CPO;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * This widget shows a custom protocol output instruction: serial port, checksum, termination codes
 * and two status bits.
 */
public class AdcInst_CPO_Widget extends InstructionWidget {
    //
    // GUI components
    //
    private LabelledValueField portPanel;
    private ChecksumPanel checksumPanel;
    private TerminationPanel terminationPanel;
    private InstructionListPanel statusPanel;


    /**
     * constructs a new instance of this class.
     */
    public AdcInst_CPO_Widget() {
        super("CUSTOM PROTOCOL OUT");
        this.buildLayout();
    }

    // /////////////////////////////////////////////////////////////
    //
    // InstructionWidget Interface Methods
    //
    // /////////////////////////////////////////////////////////////

    /**
     * getLabels returns the checkbox labels for this grid element as an array of String
     * values.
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
        // The Enable checkbox is always shown ticked.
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
        AdcInst_CPO inst = (AdcInst_CPO) this.instruction;

        //
        // text field panels
        //
        this.portPanel.setValueText(inst.getPortName());

        //
        // checksum panel
        //
        this.checksumPanel.setChecksumValues(inst.getOutputOffsetValues(),
                inst.getOutputLengthValues(), inst.getOutputDataValues(),
                inst.getByteSwapOption(), inst.getCksumOption(),
                inst.getCksumTypeText(), inst.getCksumStartLoc(),
                inst.getCksumByteOrder(), inst.getCksumRange(),
                inst.getCksumByteNums(), inst.getCksumPreload(),
                this, runMode);

        //
        // termination panel
        //
        int termType = inst.getTermCodeType();
        // Type 0 and type 2 each set one of the two flags, and any other type clears both. For
        // example, type 1 passes false, false.
        this.terminationPanel.setCodeValues(termType == 0,
                termType == 2,
                inst.getTermCode1(), inst.getTermCode2());

        //
        // status panel
        //
        this.statusPanel.setOperandValues(this, runMode,
                inst.getBusyBit(), inst.getCompleteBit());
    }

    /**
     * reset resets the status fields and resets the current instruction operands
     */
    @Override
    public void reset() {
        this.statusPanel.refreshValues();
        // Status values are refreshed, while the checksum panel's operands are cleared.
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
        this.setLayout(gridbag);

        // port name
        portPanel = new LabelledValueField();
        portPanel.setTitle("Serial Port");
        this.add(this.portPanel, new GridBagConstraints(0, 0,
                1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        // status panel
        statusPanel = new InstructionListPanel();
        // This label order matches the setTags call: busy bit, then complete bit.
        this.statusPanel.setLabels(new String[]{"In Progress", "Complete"});
        // The status list sits in column 1, spanning rows 0 to 3, to the right of the port,
        // checksum and termination panels.
        this.add(statusPanel, new GridBagConstraints(1, 0,
                1, 4, 0, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));

        // checksum panel
        checksumPanel = new ChecksumPanel();
        this.add(this.checksumPanel, new GridBagConstraints(0, 1,
                1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        // termination panel
        terminationPanel = new TerminationPanel();
        this.add(terminationPanel, new GridBagConstraints(0, 2,
                1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    }
}
