package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import unnamed.CheckBoxEditor;
import unnamed.DataArrayKind;
import unnamed.HexField;
import unnamed.InstructionEditorPanel;
import unnamed.NumericField;
import unnamed.Operand;
import unnamed.TagDataTypeMap;
import unnamed.TagSelectorPanel;
import unnamed.ValueButtonGroup;
import unnamed.ValueComboBox;
import unnamed.ValueControl;

/**
 * Editor dialog for an AIN (ASCII In) instruction: the ASCII serial port, the destination string,
 * the message framing (a fixed number of characters, or up to a maximum ended by one or two
 * termination codes), byte swapping, NULL conversion, the two timeouts and the status tags.
 */
public class AdcInst_AIN_Editor extends AbstractMessageFramingEditor {
    private InstructionEditorPanel commentField;
    private ValueComboBox serialPortCombo;
    private TagSelectorPanel destinationField;
    private TagSelectorPanel receivedCountField;
    private TagSelectorPanel inProgressField;
    private TagSelectorPanel completeField;
    private TagSelectorPanel successField;
    private TagSelectorPanel overflowField;
    private ValueButtonGroup lengthTypeGroup;
    private JRadioButton fixedLengthRadio;
    private JRadioButton variableLengthRadio;
    private NumericField numCharsField;
    private NumericField maxCharsField;
    private ValueButtonGroup terminationGroup;
    private JRadioButton oneCharacterRadio;
    private JRadioButton twoCharactersRadio;
    private JLabel termCode1Label;
    private HexField termCode1Field;
    private JLabel termCode2Label;
    private HexField termCode2Field;
    private ValueButtonGroup byteSwapGroup;
    private JRadioButton noByteSwapRadio;
    private JRadioButton allCharactersRadio;
    private JRadioButton allButNullRadio;
    private CheckBoxEditor convertNullCheckBox;
    private HexField nullCodeField;
    private CheckBoxEditor firstCharTimeoutCheckBox;
    private NumericField firstCharTimeoutField;
    private TagSelectorPanel firstCharTimeoutBitField;
    private CheckBoxEditor interCharTimeoutCheckBox;
    private NumericField interCharTimeoutField;
    private TagSelectorPanel interCharTimeoutBitField;
    private CheckBoxEditor noBufferClearingCheckBox;

    /**
     * Every radio and checkbox that enables other fields reports here; one refresh sets them all.
     */
    ActionListener actionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            updateEnabledState();
        }
    };

    public AdcInst_AIN_Editor(Frame owner, AdcInstruction instruction) {
        super(owner, instruction);
        initComponents();
        commentField.bindInstruction(this);

        // The ports offered are those the compiler accepts for this instruction: the ASCII ports.
        List<String> list = ProjectManager.getTagHelper().getPortNamesType2();
        serialPortCombo.setLabels(list.isEmpty() ? Arrays.asList("No ASCII Serial Port Configured") : list);

        destinationField.configure(tagContext, new TagDataTypeMap(DataArrayKind.STRING_OUT, false, false));
        destinationField.setName("Destination");
        destinationField.setLabel("Destination");
        receivedCountField.configure(tagContext, new TagDataTypeMap(DataArrayKind.NUMBER_OUT, false, false));
        receivedCountField.setName("Number of Characters Received");
        receivedCountField.setLabel("NumCharsReceived");
        // One type map serves all the boolean outputs.
        TagDataTypeMap booleanOutTagDataTypeMap = new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT, false, false);
        TagSelectorPanel[] bits = {inProgressField, completeField, successField, overflowField,
                firstCharTimeoutBitField, interCharTimeoutBitField};
        String[] names = {"In Progress", "Complete", "Success", "Overflow", "First Character Timeout",
                "Inter Character Timeout"};
        String[] labels = {"InProgress", "Complete", "Success", "Overflow", "FirstCharTimeout",
                "InterCharTimeout"};
        for (int i = 0; i < bits.length; i++) {
            bits[i].configure(tagContext, booleanOutTagDataTypeMap);
            bits[i].setName(names[i]);
            bits[i].setLabel(labels[i]);
        }

        // Button order fixes the stored value: fixed length 0, variable length 1; one termination
        // code 1, two 2; no byte swap 0, all characters 1, all but NULL 2.
        lengthTypeGroup.onValuesChanged(Arrays.asList(fixedLengthRadio, variableLengthRadio), Arrays.asList(0, 1));
        terminationGroup.onValuesChanged(Arrays.asList(oneCharacterRadio, twoCharactersRadio), Arrays.asList(1, 2));
        byteSwapGroup.onValuesChanged(Arrays.asList(noByteSwapRadio, allCharactersRadio, allButNullRadio),
                Arrays.asList(0, 1, 2));

        for (AbstractButton b : Arrays.asList(fixedLengthRadio, variableLengthRadio, oneCharacterRadio,
                twoCharactersRadio, convertNullCheckBox, firstCharTimeoutCheckBox, interCharTimeoutCheckBox)) {
            b.addActionListener(actionListener);
        }

        applyEntries(Arrays.asList("Comment", "PortName", "DestTagName", "NumBytesReceived", "PortBusyBit",
                "CompleteBit", "SuccessBit", "OverflowBit", "LengthType", "NumChars", "MaxChars", "TermCodeType",
                "TermCode1", "TermCode2", "ByteSwapOption", "ConvertNullOption", "NullCode", "Char1TimeoutOption",
                "Char1TimeoutValue", "Char1TimeoutBit", "CharxTimeoutOption", "CharxTimeoutValue", "CharxTimeoutBit",
                "NoBufferClearing"),
                Arrays.<ValueControl>asList(commentField, serialPortCombo, destinationField, receivedCountField,
                        inProgressField, completeField, successField, overflowField, lengthTypeGroup, numCharsField,
                        maxCharsField, terminationGroup, termCode1Field, termCode2Field, byteSwapGroup,
                        convertNullCheckBox, nullCodeField, firstCharTimeoutCheckBox, firstCharTimeoutField,
                        firstCharTimeoutBitField, interCharTimeoutCheckBox, interCharTimeoutField,
                        interCharTimeoutBitField, noBufferClearingCheckBox));

        updateEnabledState();
        pack();
    }

    @Override
    protected boolean verify() {
        // The termination codes are checked only for variable length messages.
        Integer terminationCount = variableLengthRadio.isSelected() ? (Integer) terminationGroup.getValue() : null;
        return validateWithNullConversion(Boolean.TRUE, terminationCount, convertNullCheckBox.isSelected());
    }

    /**
     * The destination is the one operand the instruction cannot run without.
     */
    @Override
    protected Collection<Operand> getOperandsForValidation() {
        return Arrays.<Operand>asList(destinationField);
    }

    @Override
    public Collection<Operand> getOperands() {
        return Arrays.<Operand>asList(destinationField, receivedCountField, inProgressField, completeField,
                successField, overflowField, firstCharTimeoutBitField, interCharTimeoutBitField);
    }

    /**
     * The character count of the chosen framing: the fixed count, or the maximum count.
     */
    @Override
    protected Integer getMessageLength() {
        return (Integer) (fixedLengthRadio.isSelected() ? numCharsField.getValue() : maxCharsField.getValue());
    }

    @Override
    protected Integer getTerminationCode1() {
        return (Integer) termCode1Field.getValue();
    }

    @Override
    protected Integer getTerminationCode2() {
        return (Integer) termCode2Field.getValue();
    }

    @Override
    protected Integer getFirstCharTimeout() {
        return (Integer) firstCharTimeoutField.getValue();
    }

    @Override
    protected Integer getInterCharTimeout() {
        return (Integer) interCharTimeoutField.getValue();
    }

    @Override
    protected Integer getConvertNullValue() {
        return (Integer) nullCodeField.getValue();
    }

    private void updateEnabledState() {
        boolean fixed = !variableLengthRadio.isSelected();
        numCharsField.setEnabled(fixed);
        maxCharsField.setEnabled(!fixed);
        oneCharacterRadio.setEnabled(!fixed);
        twoCharactersRadio.setEnabled(!fixed);
        setEnabled(!fixed, termCode1Label, termCode1Field);
        setEnabled(!fixed && twoCharactersRadio.isSelected(), termCode2Label, termCode2Field);
        nullCodeField.setEnabled(convertNullCheckBox.isSelected());
        setEnabled(firstCharTimeoutCheckBox.isSelected(), firstCharTimeoutField, firstCharTimeoutBitField);
        setEnabled(interCharTimeoutCheckBox.isSelected(), interCharTimeoutField, interCharTimeoutBitField);
    }

    /**
     * Grid layout: column 0 holds labels, column 1 fields and options, and column 2 the status
     * tags. The header at row 0 and the comment at the bottom span all three columns.
     */
    private void initComponents() {
        lengthTypeGroup = new ValueButtonGroup();
        terminationGroup = new ValueButtonGroup();
        byteSwapGroup = new ValueButtonGroup();
        getContentPane().setLayout(new GridBagLayout());
        getContentPane().add(createHeaderPanel(), new GridBagConstraints(0, 0, 3, 1, 0, 0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 15, 0), 0, 0));

        int y = 1;
        getContentPane().add(new JLabel("Serial Port"), new GridBagConstraints(0, y, 1, 1, 0, 0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        serialPortCombo = new ValueComboBox();
        getContentPane().add(serialPortCombo, new GridBagConstraints(1, y++, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        getContentPane().add(new JLabel("Destination"), new GridBagConstraints(0, y, 1, 1, 0, 0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        destinationField = new TagSelectorPanel();
        getContentPane().add(destinationField, new GridBagConstraints(1, y++, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        fixedLengthRadio = radio("Fixed Length", lengthTypeGroup);
        getContentPane().add(fixedLengthRadio, new GridBagConstraints(0, y, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
        numCharsField = new NumericField();
        numCharsField.setColumns(4);
        getContentPane().add(row(new JLabel("Number of Characters"), numCharsField), new GridBagConstraints(1, y++,
                1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
        variableLengthRadio = radio("Variable Length", lengthTypeGroup);
        getContentPane().add(variableLengthRadio, new GridBagConstraints(0, y, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        maxCharsField = new NumericField();
        maxCharsField.setColumns(4);
        getContentPane().add(row(new JLabel("Max Number of Characters"), maxCharsField), new GridBagConstraints(1,
                y++, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        oneCharacterRadio = radio("1 Termination Character", terminationGroup);
        twoCharactersRadio = radio("2 Termination Characters", terminationGroup);
        getContentPane().add(row(oneCharacterRadio, twoCharactersRadio), new GridBagConstraints(1, y++, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 5, 5), 0, 0));
        // The labels end in "0x" so the hex fields read as the digits of a hexadecimal code.
        termCode1Label = new JLabel("Termination Code 1   0x");
        termCode1Field = new HexField();
        termCode1Field.setColumns(3);
        getContentPane().add(row(termCode1Label, termCode1Field), new GridBagConstraints(1, y++, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 5, 5), 0, 0));
        termCode2Label = new JLabel("Termination Code 2   0x");
        termCode2Field = new HexField();
        termCode2Field.setColumns(3);
        getContentPane().add(row(termCode2Label, termCode2Field), new GridBagConstraints(1, y++, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 5, 5), 0, 0));

        getContentPane().add(new JLabel("Byte Swap Option"), new GridBagConstraints(0, y, 1, 1, 0, 0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
        noByteSwapRadio = radio("No Byte Swap", byteSwapGroup);
        allCharactersRadio = radio("All Characters", byteSwapGroup);
        allButNullRadio = radio("All But NULL Characters", byteSwapGroup);
        getContentPane().add(row(noByteSwapRadio, allCharactersRadio, allButNullRadio), new GridBagConstraints(1, y++,
                1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
        convertNullCheckBox = new CheckBoxEditor("Convert NULL to 0x");
        nullCodeField = new HexField();
        nullCodeField.setColumns(3);
        getContentPane().add(row(convertNullCheckBox, nullCodeField), new GridBagConstraints(1, y++, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        firstCharTimeoutCheckBox = new CheckBoxEditor(getFirstCharTimeoutLabel());
        firstCharTimeoutField = new NumericField();
        firstCharTimeoutField.setColumns(4);
        getContentPane().add(row(firstCharTimeoutCheckBox, firstCharTimeoutField, new JLabel("sec")),
                new GridBagConstraints(0, y++, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(5, 0, 5, 5), 0, 0));
        interCharTimeoutCheckBox = new CheckBoxEditor(getInterCharTimeoutLabel());
        interCharTimeoutField = new NumericField();
        interCharTimeoutField.setColumns(4);
        getContentPane().add(row(interCharTimeoutCheckBox, interCharTimeoutField, new JLabel("msec")),
                new GridBagConstraints(0, y++, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(0, 0, 5, 5), 0, 0));
        noBufferClearingCheckBox = new CheckBoxEditor("Do not clear buffer on input");
        getContentPane().add(noBufferClearingCheckBox, new GridBagConstraints(0, y++, 2, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        // The status tags sit beside the whole left column, anchored top right.
        JPanel statusPanel = new JPanel(new GridBagLayout());
        String[] titles = {"In Progress", "Complete", "Success", "Overflow", "Characters Received",
                "First Char Timeout", "Inter Char Timeout"};
        TagSelectorPanel[] fields = new TagSelectorPanel[titles.length];
        for (int i = 0; i < titles.length; i++) {
            fields[i] = new TagSelectorPanel();
            statusPanel.add(new JLabel(titles[i]), new GridBagConstraints(0, i, 1, 1, 0, 0, GridBagConstraints.EAST,
                    GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
            statusPanel.add(fields[i], new GridBagConstraints(1, i, 1, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        }
        inProgressField = fields[0];
        completeField = fields[1];
        successField = fields[2];
        overflowField = fields[3];
        receivedCountField = fields[4];
        firstCharTimeoutBitField = fields[5];
        interCharTimeoutBitField = fields[6];
        getContentPane().add(statusPanel, new GridBagConstraints(2, 1, 1, y - 1, 0, 0,
                GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 10, 5, 0), 0, 0));

        commentField = new InstructionEditorPanel();
        getContentPane().add(commentField, new GridBagConstraints(0, y, 3, 1, 0, 0, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(10, 0, 0, 0), 0, 0));
    }
}
