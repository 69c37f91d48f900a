package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_AIN;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * User interface component for ASCII IN (AIN) instructions: serial port, destination, framing,
 * byte swap, NULL conversion, timeouts and status tags.
 */
public class AdcInst_AIN_Widget extends InstructionWidget {

    private LabelledValueField portLabel;
    private TagDetailPanel destinationField;
    private TerminationPanel terminationPanel;
    private LabelledValueField byteSwapLabel;
    private IndexedValuePanel convertNullOption;
    private LabelledValueField firstCharTimeoutField;
    private LabelledValueField interCharTimeoutField;
    private InstructionListPanel statusPanel;

    public AdcInst_AIN_Widget() {
        super("ASCII IN");
        buildLayout();
    }

    @Override
    protected String[] getLabels() {
        return new String[] { "Enable" };
    }

    @Override
    protected boolean[] getLabelStates() {
        return new boolean[] { true };
    }

    @Override
    protected void applyLayoutMode(boolean isBlockDisplay) {
        AdcInst_AIN inst = (AdcInst_AIN) this.instruction;

        destinationField.setOperand(inst.getDestTagName(), this, isBlockDisplay);
        statusPanel.setOperandValues(this, isBlockDisplay, inst.getPortBusyBit(), inst.getCompleteBit(),
                inst.getSuccessBit(), inst.getOverflowBit(), inst.getNumBytesReceived(), inst.getChar1TimeoutBit(),
                inst.getCharxTimeoutBit());

        portLabel.setValue(inst.getPortName());
        terminationPanel.setTerminationConfig(inst.getLengthType() == 0, inst.getNumChars(), inst.getMaxChars(),
                inst.getTermCodeType() == 2, inst.getTermCode1(), inst.getTermCode2());
        byteSwapLabel.setValue(inst.getByteSwapOptionTxt());
        // The NULL code is shown as uppercase hex, as the termination codes are.
        convertNullOption.setSelectionByFlag(inst.getConvertNullOption(), String.format("0x%X", inst.getNullCode()));
        firstCharTimeoutField.setValue(inst.getChar1TimeoutValue());
        interCharTimeoutField.setValue(inst.getCharxTimeoutValue());
    }

    @Override
    public void reset() {
        destinationField.refreshValue();
        statusPanel.refreshValues();
    }

    private void buildLayout() {
        setLayout(new GridBagLayout());

        portLabel = new LabelledValueField();
        portLabel.setLabel("Serial Port");
        destinationField = new TagDetailPanel();
        destinationField.setTitle("Destination");
        terminationPanel = new TerminationPanel();
        terminationPanel.setTerminationMode(false);
        byteSwapLabel = new LabelledValueField();
        byteSwapLabel.setLabel("Byte Swap Option");
        convertNullOption = new IndexedValuePanel();
        convertNullOption.setCounts(new int[] { 1, 0 });
        convertNullOption.setLabels(new String[] { "Convert NULL to", "No NULL Conversion" });
        firstCharTimeoutField = new LabelledValueField();
        firstCharTimeoutField.setTitle("First Character Timeout Interval (sec)");
        interCharTimeoutField = new LabelledValueField();
        interCharTimeoutField.setTitle("Inter Character Timeout Interval (msec)");

        TransparentPanel[] left = { portLabel, destinationField, terminationPanel, byteSwapLabel, convertNullOption,
                firstCharTimeoutField, interCharTimeoutField };
        for (int row = 0; row < left.length; row++) {
            add(left[row], new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        }

        // The status tags stand beside every field in the left column.
        statusPanel = new InstructionListPanel();
        statusPanel.setLabels(new String[] { "In Progress", "Complete", "Success", "Overflow",
                "Number of Characters Received", "First Character Timeout", "Inter Character Timeout" });
        add(statusPanel, new GridBagConstraints(1, 0, 1, left.length, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
    }
}
