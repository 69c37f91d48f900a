package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcDataOperand;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;

import unnamed.PaddedFlowLayout;

//=============================================================================
// ModbusPollingPanel
//=============================================================================

/**
 * Layout shared by the Modbus read and write widgets (MRX, MWX): the polling panel's status,
 * polling, array, string and tag parts, plus the Modbus address and the word format options.
 */
public class ModbusPollingPanel extends PollingPanel {
    private LabeledTextField2 addressField;
    private LabeledTextField2 functionCodeField;
    private LabeledTextField2 mapField;
    private LabeledTextField2 wordSwapField;
    private LabeledTextField2 byteSwapField;

    // Constructor

    public ModbusPollingPanel(String name) {
        // buildLayout places components inherited from PollingPanel, so it runs after the super
        // constructor.
        super(name);
        buildLayout();
    }

    // Methods

    /**
     * The six status operands (in progress, complete, success, error, timeout, exception string).
     */
    protected void setStatusOperands(AdcDataOperand busy, AdcDataOperand complete, AdcDataOperand success,
            AdcDataOperand error, AdcDataOperand timeout, AdcDataOperand errorString, boolean editable) {
        super.setResponseState(busy, complete, success, error, timeout, errorString, editable);
    }

    /**
     * The port line: Ethernet (with slave IP address and TCP port) or serial, and the slave node.
     */
    protected void setDeviceInfo(boolean ethernet, String portName, String slaveIpAddress, int tcpPort, int slaveNode) {
        super.setStatusLine(ethernet, portName, slaveIpAddress, tcpPort, slaveNode);
    }

    protected void setPollingInfo(boolean autoPolling, int pollingRate, int pollingOffset,
            boolean skipExecution, int queueFullPercent) {
        super.setPollingValues(autoPolling, pollingRate, pollingOffset, skipExecution, queueFullPercent);
    }

    /**
     * The 32 to 16 bit mapping and word swap options.
     */
    protected void setFormatOptions(boolean map32To16Bit, boolean wordSwap) {
        mapField.setText(map32To16Bit ? "Map 32 bit to 16 bit" : "No 32 to 16 bit mapping");
        wordSwapField.setText(wordSwap ? "Swap Words" : "No Word Swap");
    }

    /**
     * The Modbus start address, its addressing mode (0 decimal, otherwise hexadecimal) and the
     * function code text.
     */
    protected void setAddressInfo(int modbusAddress, int addressing, String functionCodeText) {
        addressField.setText(addressing == 0 ? Integer.toString(modbusAddress) : Integer.toHexString(modbusAddress).toUpperCase());
        functionCodeField.setText(functionCodeText);
    }

    /**
     * The list of tags read or written one by one; shown only when visible is true.
     */
    protected void setTagList(List<AdcDataOperand> tags, boolean visible, boolean editable) {
        operandTable.clear();
        operandTable.setVisible(visible);

        if (visible && tags != null) {
            List<AdcDataOperand> shown = new ArrayList<>();
            for (AdcDataOperand tag : tags) {
                if (hasDisplayName(tag)) {
                    shown.add(tag);
                }
            }
            operandTable.setOperands(0, 1, shown, this, editable);
        }
    }

    protected void setArrayInfo(AdcDataOperand arrayTag, int startIndex, int endIndex, boolean visible, boolean editable) {
        super.setStartState(arrayTag, startIndex, endIndex, visible, editable);
    }

    protected void setStringInfo(AdcDataOperand stringTag, int length, boolean byteSwap, boolean visible, boolean editable) {
        super.setCharsState(stringTag, length, visible, editable);

        if (visible) {
            byteSwapField.setText(byteSwap ? "Swap Bytes" : "No Byte Swap");
            charsPanel.invalidate();
        }
    }

    // Local methods

    private void buildLayout() {
        this.setLayout(new GridBagLayout());

        // The tag controls appear on the left, and the response table (on the right) spans the
        // rest of the grid rows.

        this.add(statusLine,        new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0,  0,  0, 0), 0, 0));
        this.add(responseTable,     new GridBagConstraints(1, 0, 1, 7, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets( 0, 10,  0, 0), 0, 0));

        this.add(pollingCombo,      new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0,  0,  0, 0), 0, 0));
        this.add(skipExecCombo,     new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0,  0,  0, 0), 0, 0));

        // Address and format

        TransparentPanel addressPanel = new TransparentPanel();
        PaddedFlowLayout addressLayout = (PaddedFlowLayout) addressPanel.getLayout();
        addressLayout.setHgap(10);
        addressField = new LabeledTextField2();
        addressField.setLabel("Modbus Address");
        addressPanel.add(addressField);
        functionCodeField = new LabeledTextField2();
        functionCodeField.setLabel("Function Code");
        addressPanel.add(functionCodeField);
        mapField = new LabeledTextField2();
        mapField.setLabel("32 Bit Mapping");
        addressPanel.add(mapField);
        wordSwapField = new LabeledTextField2();
        wordSwapField.setLabel("Word Swap");
        addressPanel.add(wordSwapField);
        this.add(addressPanel,      new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0,  0,  0, 0), 0, 0));

        // Start Panel

        this.add(startPanel,        new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0,  0,  0, 0), 0, 0));
        startPanel.setLayout(new BoxLayout(startPanel, BoxLayout.Y_AXIS));
        startPanel.add(startOperandField);
        startOperandField.setLabel("Array Tag");

        TransparentPanel p = new TransparentPanel();
        PaddedFlowLayout layout = (PaddedFlowLayout) p.getLayout();
        layout.setHgap(10);
        p.add(startIndexField);
        p.add(endIndexField);
        startPanel.add(p);

        // String panel

        this.add(charsPanel,        new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0,  0,  0, 0), 0, 0));
        charsPanel.setLayout(new BoxLayout(charsPanel, BoxLayout.Y_AXIS));
        charsOperandField.setLabel("String Tag");
        charsPanel.add(charsOperandField);
        charsPanel.add(charsCountField);
        byteSwapField = new LabeledTextField2();
        byteSwapField.setLabel("Byte Swap");
        charsPanel.add(byteSwapField);

        // Tags panel

        operandTable.setTitles(new String[] { "Tags", "Value" });
        this.add(operandTable,      new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0,  0,  0, 0), 0, 0));
    }
}
