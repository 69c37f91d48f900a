package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_CPS;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * This widget shows a change-port-setting instruction: serial port, thirteen port settings and
 * four status bits.
 */
public class AdcInst_CPS_Widget extends InstructionWidget {
    //
    // GUI components
    //
    private InstructionListPanel settingsPanel;
    private InstructionListPanel statusPanel;
    private LabelledValueField portPanel;

    /**
     * constructs a new instance of this class.
     */
    public AdcInst_CPS_Widget() {
        super("Change Port Setting");

        //
        // build the layout
        //
        this.buildLayout();
    }

    // /////////////////////////////////////////////////////////////
    //
    // InstructionWidget Interface Methods
    //
    // /////////////////////////////////////////////////////////////

    /**
     * getLabels returns the checkbox labels for this grid element as
     * an array of String values.
     */
    @Override
    protected String[] getLabels() {
        return new String[]{"Enable"};
    }


    /**
     * getLabelStates returns the states of the checkboxes returned by
     * getLabels().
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
        AdcInst_CPS inst = (AdcInst_CPS) this.instruction;

        //
        // set the properties to each of the components
        //
        this.statusPanel.setOperandValues(this, runMode, inst.getBusyBit(),
                inst.getCompleteBit(), inst.getSuccessBit(), inst.getErrorBit());

        // The thirteen setting tags must stay in the same order as the labels set in buildLayout,
        // from Node Id through CTS Timeout.
        this.settingsPanel.setOperandValues(this, runMode,
                inst.getNodeId(), inst.getBaudrate(), inst.getParity(),
                inst.getDataBits(), inst.getStopBits(), inst.getDuplexMode(),
                inst.getRTSMode(), inst.getRTSDelayOn(), inst.getRTSDelayOff(),
                inst.getReqRespDelay(), inst.getCommHeartbeat(),
                inst.getCTSMode(), inst.getCTSTimeout());
        this.portPanel.setValueText(inst.getPortName());
    }

    /**
     * reset resets the status fields and resets the current instruction operands
     */
    @Override
    public void reset() {
        this.statusPanel.refreshValues();
        // Both lists are refreshed, since settings and status are both tag values.
        this.settingsPanel.refreshValues();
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
        GridBagLayout gridBag = new GridBagLayout();
        this.setLayout(gridBag);

        // port name
        this.portPanel = new LabelledValueField();
        portPanel.setTitle("Serial Port");
        this.add(this.portPanel, new GridBagConstraints(0, 0,
                1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        // port settings
        this.settingsPanel = new InstructionListPanel();
        // Each label pairs by position with a tag passed to settingsPanel.setTags, so reordering
        // one means reordering the other.
        this.settingsPanel.setLabels(new String[]{
                "Node Id", "Baud Rate", "Parity", "Data Bits", "Stop Bits",
                "Duplex Mode", "RTS Mode", "RTS On Delay", "RTS Off Delay",
                "Req/Resp Delay", "Comm Heartbeat", "CTS Mode", "CTS Timeout"});
        this.add(this.settingsPanel, new GridBagConstraints(0, 1,
                1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        // status panel
        this.statusPanel = new InstructionListPanel();
        // Each label pairs by position with the busy, complete, success and error tags in
        // applyLayoutMode.
        this.statusPanel.setLabels(new String[]{"In Progress", "Complete",
                "Success", "Error"});
        // The status list sits in column 1, spanning rows 0 to 2, beside the port and settings
        // panels.
        this.add(this.statusPanel, new GridBagConstraints(1, 0,
                1, 3, 0, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
    }
}
