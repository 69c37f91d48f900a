/*
 * Shows a custom protocol Ethernet instruction as a grid of labels and tag panels. applyLayoutMode
 * copies the instruction's settings into the panels that buildLayout creates. Which panels it
 * fills depends on two values. Message type 1 uses the bytes-to-send panel and any other type uses
 * the received-bytes panel, while message formats 1, 0 and 2 select the output table, the array
 * panel and the string panel. reset refreshes values using the same two tests, so both methods
 * must change together if a type or format is added. The constructor runs buildLayout before
 * either method can use the panels.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_CPE;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;

public class AdcInst_CPE_Widget extends InstructionWidget {

    //
    // GUI components
    //
    private JLabel msgTypeField;
    private OperandLabel portNameField;
    /**
     * For message formats 1, 0 and 2, applyLayoutMode shows exactly one of outputTable, arrayPanel
     * and stringPanel; any other format leaves their visibility as it was.
     */
    private TagListPanel outputTable;
    private InstructionListPanel statusPanel;
    private TagDetailPanel arrayPanel;
    private TagDetailPanel stringPanel;
    /**
     * applyLayoutMode hides whichever of bytesToSendPanel and receivedBytesPanel the message type
     * does not use.
     */
    private TagDetailPanel bytesToSendPanel;
    private TitleLabel devicePanel;
    private TagDetailPanel receivedBytesPanel;
    private JLabel byteOrderLabel;
    /**
     * The byte order title and label are shown for formats 0 and 1 and hidden for the string
     * format 2.
     */
    private TitleLabel byteOrderPanel;
    private TitleLabel typePanel;

    public AdcInst_CPE_Widget() {
        super("CUSTOM PROTOCOL ETHERNET");
        this.buildLayout();
    }

    @Override
    protected String[] getLabels() {
        return new String[]{"Enable"};
    }

    @Override
    protected boolean[] getLabelStates() {
        // Enable is checked for any non-zero message type.
        AdcInst_CPE inst = (AdcInst_CPE) this.instruction;
        return new boolean[]{inst.getMessageType() != 0};
    }

    @Override
    protected void applyLayoutMode(boolean runMode) {
        //
        // get the instruction
        //
        AdcInst_CPE inst = (AdcInst_CPE) this.instruction;

        //
        // call setter methods as applicable.
        //        
        statusPanel.setOperandValues(this, runMode, inst.getBusyBit(), inst.getCompleteBit());
        portNameField.setText(inst.getPortName());

        // Message type 1 fills the bytes-to-send panel; every other value, including 0, fills the
        // received-bytes panel.
        if (inst.getMessageType() == 1) {
            this.bytesToSendPanel.setOperand(inst.getBytesToSendTag(), this, runMode);
            this.receivedBytesPanel.setVisible(false);
        } else {
            this.receivedBytesPanel.setOperand(inst.getReceivedBytesTag(), this, runMode);
            this.bytesToSendPanel.setVisible(false);
        }

        if (inst.getMessageFormat() == 1) {
            // use the output table
            outputTable.setVisible(true);
            arrayPanel.setVisible(false);
            stringPanel.setVisible(false);
            byteOrderPanel.setVisible(true);
            byteOrderLabel.setVisible(true);
            // The table is cleared first so rows from an earlier layout pass do not remain.
            outputTable.clear();

            // The three vectors are read in parallel by index, and the loop is bounded by the
            // lengths vector, so the offsets and operands vectors must be at least as long.
            Vector offsets = inst.getOutputOffsetValues();
            Vector lengths = inst.getOutputLengthValues();
            Vector operands = inst.getOutputDataValues();
            List offsetValues = new ArrayList<Integer>();
            List lengthValues = new ArrayList<Integer>();
            List operandValues = new ArrayList<Object>();
            // A row is skipped when its operand has no display name or its length is null or zero;
            // the three lists only grow together, so they stay aligned. For example, lengths 4, 0,
            // 2 with named operands give rows for indexes 0 and 2 only.
            for (int i = 0; i < lengths.size(); i++) {
                Integer nLength = (Integer) lengths.get(i);
                AdcDataOperand operand = (AdcDataOperand) operands.get(i);
                if (!this.hasDisplayName(operand) || nLength == null || nLength == 0) {
                    continue;
                }

                offsetValues.add((Integer) offsets.get(i));
                lengthValues.add(nLength);
                operandValues.add(operand);
            }

            // Columns 0 and 1 take the offsets and lengths, and the operands fill columns 2 and 3,
            // matching the Offset, Length, Data and Value titles.
            outputTable.setValues(0, offsetValues);
            outputTable.setValues(1, lengthValues);
            outputTable.setOperands(2, 3, operandValues, this, runMode);
        } else if (inst.getMessageFormat() == 0) {
            // use the array variable
            outputTable.setVisible(false);
            arrayPanel.setVisible(true);
            stringPanel.setVisible(false);
            byteOrderPanel.setVisible(true);
            byteOrderLabel.setVisible(true);
            arrayPanel.setOperand(inst.getArrayTag(), this, runMode);
        } else if (inst.getMessageFormat() == 2) {
            // use the string variable
            outputTable.setVisible(false);
            arrayPanel.setVisible(false);
            stringPanel.setVisible(true);
            byteOrderPanel.setVisible(false);
            byteOrderLabel.setVisible(false);
            stringPanel.setOperand(inst.getStringTag(), this, runMode);
        }

        // These texts are set whatever the format, so the byte order text is updated even while it
        // is hidden for format 2.
        this.msgTypeField.setText(inst.getMessageTypeText());
        this.byteOrderLabel.setText(inst.getByteOrderText());
    }

    /**
     * reset resets the status fields and resets the current instruction operands
     */
    @Override
    public void reset() {
        // Uses the same branches as applyLayoutMode; a format outside 0 to 2 refreshes no data
        // panel.
        AdcInst_CPE inst = (AdcInst_CPE) this.instruction;
        if (inst.getMessageFormat() == 1) {
            outputTable.refresh();
        } else if (inst.getMessageFormat() == 0) {
            arrayPanel.refreshValue();
        } else if (inst.getMessageFormat() == 2) {
            stringPanel.refreshValue();
        }

        if (inst.getMessageType() == 1) {
            this.bytesToSendPanel.refreshValue();
        } else {
            this.receivedBytesPanel.refreshValue();
        }

        this.statusPanel.refreshValues();
    }

    /**
     * buildLayout builds the GUI components used for this widget.
     */
    private void buildLayout() {
        // use a grid bag layout
        GridBagLayout gridbag = new GridBagLayout();
        // Eight rows and three columns, all with zero weight, so no row or column takes extra
        // space when the widget is larger than needed.
        gridbag.rowWeights = new double[]{0, 0, 0, 0, 0, 0, 0, 0};
        gridbag.columnWeights = new double[]{0, 0, 0};
        this.setLayout(gridbag);

        // device
        devicePanel = new TitleLabel("Device");
        this.add(devicePanel, new GridBagConstraints(0, 0,
                1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));

        // line/port name
        this.portNameField = new OperandLabel("Port Name");
        this.add(this.portNameField, new GridBagConstraints(1, 0,
                1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));

        // status panel
        this.statusPanel = new InstructionListPanel();
        this.statusPanel.setLabels(new String[]{"In Progress", "Complete"});
        // The status list sits in column 2, spanning rows 0 to 5 with a 10-pixel left inset,
        // beside the two label columns.
        this.add(this.statusPanel, new GridBagConstraints(2, 0,
                1, 6, 0, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(0, 10, 5, 0), 0, 0));

        // type
        typePanel = new TitleLabel("Type");
        this.add(typePanel, new GridBagConstraints(0, 1,
                1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));

        // message type
        this.msgTypeField = new OperandLabel("msgType");
        this.add(this.msgTypeField, new GridBagConstraints(1, 1,
                1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));

        // byte order
        byteOrderPanel = new TitleLabel("Byte Order");
        this.add(byteOrderPanel, new GridBagConstraints(0, 2,
                1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        byteOrderLabel = new JLabel("byteOrder");
        this.add(byteOrderLabel, new GridBagConstraints(1, 2,
                1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        // Bytes To Send/Received
        bytesToSendPanel = new TagDetailPanel();
        bytesToSendPanel.setExpanded(false);
        bytesToSendPanel.setTitle("Bytes To Send");
        // The tag panels from row 3 down each span both left columns and start collapsed.
        this.add(bytesToSendPanel, new GridBagConstraints(0, 3,
                2, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        receivedBytesPanel = new TagDetailPanel();
        receivedBytesPanel.setExpanded(false);
        receivedBytesPanel.setTitle("Received Bytes");
        this.add(receivedBytesPanel, new GridBagConstraints(0, 4,
                2, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        // array
        arrayPanel = new TagDetailPanel();
        arrayPanel.setExpanded(false);
        arrayPanel.setTitle("Array");
        this.add(arrayPanel, new GridBagConstraints(0, 5,
                2, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        // string
        stringPanel = new TagDetailPanel();
        stringPanel.setExpanded(false);
        stringPanel.setTitle("String");
        this.add(stringPanel, new GridBagConstraints(0, 6,
                2, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        // output table
        outputTable = new TagListPanel();
        // The title order must match the column indexes that applyLayoutMode passes to setValues
        // and setOperands.
        outputTable.setTitles(new String[]{"Offset", "Length", "Data", "Value"});
        this.add(outputTable, new GridBagConstraints(0, 7,
                2, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
    }
}
