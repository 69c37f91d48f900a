package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.common.model.instruction.AdcInst_CPI;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import unnamed.CheckBoxEditor;
import unnamed.DataArrayKind;
import unnamed.NumericField;
import unnamed.Operand;
import unnamed.TagSelectorPanel;
import unnamed.ValueButtonGroup;
import unnamed.ValueControl;

/**
 * Editor dialog for a CPI (Custom Protocol In) instruction: the segments the received message is
 * split into, a fixed or variable (terminated) message length, the two timeouts, the checksum and
 * the status tags.
 */
public class AdcInst_CPI_Editor extends CustomProtocolEditor {
    private ValueButtonGroup lengthTypeGroup = new ValueButtonGroup();
    private JRadioButton fixedLengthRadio = radio("Fixed Length", lengthTypeGroup);
    private JRadioButton variableLengthRadio = radio("Variable Length", lengthTypeGroup);
    private NumericField numCharsField = new NumericField();
    private NumericField maxCharsField = new NumericField();
    private CheckBoxEditor firstCharTimeoutCheckBox;
    private NumericField firstCharTimeoutField = new NumericField();
    private CheckBoxEditor interCharTimeoutCheckBox;
    private NumericField interCharTimeoutField = new NumericField();
    private TagSelectorPanel successField = new TagSelectorPanel();
    private TagSelectorPanel checksumErrorField = new TagSelectorPanel();
    private TagSelectorPanel firstCharTimeoutBitField = new TagSelectorPanel();
    private TagSelectorPanel interCharTimeoutBitField = new TagSelectorPanel();
    private TagSelectorPanel overflowField = new TagSelectorPanel();

    public AdcInst_CPI_Editor(Frame owner, AdcInstruction instruction) {
        super(owner, instruction, DataArrayKind.NUMBER_OUT, AdcInst_CPI.maxRows);
        firstCharTimeoutCheckBox = new CheckBoxEditor(getFirstCharTimeoutLabel());
        interCharTimeoutCheckBox = new CheckBoxEditor(getInterCharTimeoutLabel());
        commentField.bindInstruction(this);

        TagSelectorPanel[] bits = {successField, checksumErrorField, firstCharTimeoutBitField,
                interCharTimeoutBitField, overflowField};
        String[] names = {"Success", "Checksum Error", "First Character Timeout", "Inter Character Timeout",
                "Overflow"};
        String[] labels = {"Success", "ChecksumError", "FirstCharTimeout", "InterCharTimeout", "Overflow"};
        for (int i = 0; i < bits.length; i++) {
            bits[i].configure(tagContext, booleanOutMap);
            bits[i].setName(names[i]);
            bits[i].setLabel(labels[i]);
        }

        // Fixed length 0, variable length 1; a variable length message ends with one or two
        // termination codes (1 or 2), so the shared "No Termination" choice is not offered.
        terminationGroup.remove(noTerminationRadio);
        lengthTypeGroup.onValuesChanged(Arrays.asList(fixedLengthRadio, variableLengthRadio), Arrays.asList(0, 1));
        terminationGroup.onValuesChanged(Arrays.asList(oneCharacterRadio, twoCharactersRadio), Arrays.asList(1, 2));
        for (AbstractButton b : Arrays.asList(fixedLengthRadio, variableLengthRadio, firstCharTimeoutCheckBox,
                interCharTimeoutCheckBox)) {
            b.addActionListener(enableListener);
        }

        numCharsField.setColumns(4);
        maxCharsField.setColumns(4);
        firstCharTimeoutField.setColumns(4);
        interCharTimeoutField.setColumns(4);
        JPanel framing = new JPanel(new GridBagLayout());
        framing.add(fixedLengthRadio, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 10), 0, 0));
        framing.add(row(new JLabel("Number of Characters"), numCharsField), new GridBagConstraints(1, 0, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        framing.add(variableLengthRadio, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 10), 0, 0));
        framing.add(row(new JLabel("Max Number of Characters"), maxCharsField), new GridBagConstraints(1, 1, 1, 1,
                0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        framing.add(row(firstCharTimeoutCheckBox, firstCharTimeoutField), new GridBagConstraints(0, 2, 2, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        framing.add(row(interCharTimeoutCheckBox, interCharTimeoutField), new GridBagConstraints(0, 3, 2, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        layoutDialog(framing, new JRadioButton[] {oneCharacterRadio, twoCharactersRadio},
                new String[] {"In Progress", "Complete", "Success", "Checksum Error", "First Char Timeout",
                        "Inter Char Timeout", "Overflow"},
                new TagSelectorPanel[] {inProgressField, completeField, successField, checksumErrorField,
                        firstCharTimeoutBitField, interCharTimeoutBitField, overflowField});

        List<String> keys = getCommonKeys("InputData");
        List<ValueControl> controls = getCommonControls();
        keys.addAll(Arrays.asList("LengthType", "NumChars", "MaxChars", "FirstCharTimeoutEnabled",
                "FirstCharTimeoutValue", "InterCharTimeoutEnabled", "InterCharTimeoutValue", "SuccessBit",
                "ErrBitTag", "FirstCharTimeoutTag", "InterCharTimeoutTag", "OverflowBit"));
        controls.addAll(Arrays.<ValueControl>asList(lengthTypeGroup, numCharsField, maxCharsField,
                firstCharTimeoutCheckBox, firstCharTimeoutField, interCharTimeoutCheckBox, interCharTimeoutField,
                successField, checksumErrorField, firstCharTimeoutBitField, interCharTimeoutBitField, overflowField));
        applyEntries(keys, controls);

        updateEnabledState();
        pack();
    }

    @Override
    void updateEnabledState() {
        boolean variable = variableLengthRadio.isSelected();
        numCharsField.setEnabled(!variable);
        maxCharsField.setEnabled(variable);
        setEnabled(variable, oneCharacterRadio, twoCharactersRadio);
        updateCommonState(variable);
        setEnabled(firstCharTimeoutCheckBox.isSelected(), firstCharTimeoutField, firstCharTimeoutBitField);
        setEnabled(interCharTimeoutCheckBox.isSelected(), interCharTimeoutField, interCharTimeoutBitField);
    }

    @Override
    protected boolean verify() {
        // The termination codes are checked only for variable length messages.
        return verifyCommon(Boolean.TRUE, variableLengthRadio.isSelected() ? (Integer) terminationGroup.getValue() : null);
    }

    @Override
    public Collection<Operand> getOperands() {
        List<Operand> operands = dataTable.getColumnTags(2);
        operands.addAll(Arrays.asList(inProgressField, completeField, successField, checksumErrorField,
                firstCharTimeoutBitField, interCharTimeoutBitField, overflowField));
        return operands;
    }

    /**
     * The character count of the chosen framing: the fixed count, or the maximum count.
     */
    @Override
    protected Integer getMessageLength() {
        return (Integer) (variableLengthRadio.isSelected() ? maxCharsField.getValue() : numCharsField.getValue());
    }

    @Override
    protected Integer getFirstCharTimeout() {
        return (Integer) firstCharTimeoutField.getValue();
    }

    @Override
    protected Integer getInterCharTimeout() {
        return (Integer) interCharTimeoutField.getValue();
    }
}
