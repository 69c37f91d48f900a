/*
 * Builds and checks the edit dialog for a PRTXT instruction, which takes a serial port, a source
 * string tag, In Progress and Complete boolean tags, a termination mode with up to two hex codes,
 * a byte swap option and an optional null conversion code. The constructor lays out the Swing
 * controls, fills the port list, configures each tag selector, maps each radio group to the values
 * 0 to 2 and hands all controls to applyEntries under their keys. One listener keeps the
 * termination code and null code fields enabled only when their option calls for them. On confirm,
 * verify runs the inherited framing check with the chosen termination count and null option, then
 * rejects a source array tag that lacks a constant index.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArrayTag;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import unnamed.CheckBoxEditor;
import unnamed.DataArrayKind;
import unnamed.HexField;
import unnamed.InstructionEditorPanel;
import unnamed.Operand;
import unnamed.TagDataTypeMap;
import unnamed.TagSelectorPanel;
import unnamed.ValueButtonGroup;
import unnamed.ValueComboBox;
import unnamed.ValueControl;

public class AdcInst_PRTXT_Editor extends AbstractMessageFramingEditor {
    /**
     * Comment editor, bound to this dialog in the constructor and stored under the "Comment" key.
     */
    private InstructionEditorPanel commentField;
    private ValueComboBox serialPortCombo;
    private TagSelectorPanel stringField;
    private TagSelectorPanel inProgressField;
    private TagSelectorPanel completeField;
    /**
     * Maps the three termination radios to 0, 1 and 2 and is stored under "TermCodeType".
     */
    private ValueButtonGroup terminationGroup;
    private JRadioButton noTerminationRadio;
    private JRadioButton oneCharacterRadio;
    private JRadioButton twoCharactersRadio;
    private JLabel termCode1Label;
    private HexField termCode1Field;
    private JLabel termCode2Label;
    private HexField termCode2Field;
    /**
     * Maps the byte swap radios to 0 for no swap, 1 for all characters and 2 for all but null
     * characters, stored under "ByteSwapOption".
     */
    private ValueButtonGroup byteSwapGroup;
    private JRadioButton noByteSwapRadio;
    private JRadioButton allCharactersRadio;
    private JRadioButton allButNullRadio;
    /**
     * Its selection enables nullCodeField, is stored under "ConvertNullOption" and is passed to
     * the null conversion check in verify.
     */
    private CheckBoxEditor convertNullCheckBox;
    private HexField nullCodeField;

    /**
     * Shared by the three termination radios and the convert check box; the check box only toggles
     * the null code field, and any other source, which here is always a termination radio,
     * recomputes the termination code fields.
     */
    ActionListener actionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (e.getSource() == convertNullCheckBox) {
                updateNullCodeEnabled();
            }
            else {
                updateTerminationEnabled();
            }
        }
    };

    public AdcInst_PRTXT_Editor(Frame owner, AdcInstruction instruction) {
        super(owner, instruction);
        // Must come first: every control field stays null until initComponents creates it, and
        // each following line uses them.
        initComponents();
        commentField.bindInstruction(this);

        // When no port names come back, the combo gets a single message entry in place of an empty
        // list.
        List<String> list = ProjectManager.getTagHelper().getPortNamesType2();
        if (list.size() == 0) {
            List<String> newList = new ArrayList<String>();
            newList.add("No ASCII Serial Port Configured");
            serialPortCombo.setLabels(newList);
        }
        else {
            serialPortCombo.setLabels(list);
        }
        // The source selector accepts STRING_IN tag data, while the In Progress and Complete
        // selectors below share one BOOLEAN_OUT map.
        stringField.configure(tagContext, new TagDataTypeMap(DataArrayKind.STRING_IN, false, false));
        stringField.setName("String");
        stringField.setLabel("Source");
        TagDataTypeMap booleanOutTagDataTypeMap = new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT, false, false);
        inProgressField.configure(tagContext, booleanOutTagDataTypeMap);
        inProgressField.setName("In Progress");
        inProgressField.setLabel("InProgress");
        completeField.configure(tagContext, booleanOutTagDataTypeMap);
        completeField.setName("Complete");
        completeField.setLabel("Complete");

        // Buttons and values pair by position, so noTermination is 0, oneCharacter 1 and
        // twoCharacters 2; reordering one array without the other changes what TermCodeType means.
        JRadioButton[] buttons = new JRadioButton[] {noTerminationRadio, oneCharacterRadio, twoCharactersRadio};
        Integer[] values = new Integer[] {0, 1, 2};
        terminationGroup.onValuesChanged(Arrays.asList(buttons), Arrays.asList(values));
        JRadioButton[] button2s = new JRadioButton[] {noByteSwapRadio, allCharactersRadio, allButNullRadio};
        Integer[] values2 = new Integer[] {0, 1, 2};
        byteSwapGroup.onValuesChanged(Arrays.asList(button2s), Arrays.asList(values2));

        // Only the termination radios and the convert check box get the listener, because the byte
        // swap radios drive no enabled state.
        noTerminationRadio.addActionListener(actionListener);
        oneCharacterRadio.addActionListener(actionListener);
        twoCharactersRadio.addActionListener(actionListener);
        convertNullCheckBox.addActionListener(actionListener);

        // The key list and the control list are parallel and pair by position, for example
        // "PortBusyBit" with inProgressField and "TermCodeType" with terminationGroup, so an
        // insertion in one list must be mirrored in the other.
        applyEntries(Arrays.asList("Comment", "PortName", "StringTag", "PortBusyBit", "TermCodeType",
                "CompleteBit", "ByteSwapOption", "TermCode1", "TermCode2", "NullCode", "ConvertNullOption"),
                Arrays.<ValueControl>asList(commentField, serialPortCombo, stringField, inProgressField,
                        terminationGroup, completeField, byteSwapGroup, termCode1Field, termCode2Field,
                        nullCodeField, convertNullCheckBox));

        // Runs after applyEntries so the enabled state follows the selections as they stand at
        // that point; the listener only reacts to later clicks.
        updateTerminationEnabled();
        updateNullCodeEnabled();
        pack();
    }

    @Override
    protected boolean verify() {
        // Encodes the termination choice for the framing check: -1 for none, 2 for two characters
        // and 1 otherwise, which covers one character and also the case where no radio is
        // selected; for example, twoCharactersRadio selected gives 2.
        int selectedCount = 1;
        if (noTerminationRadio.isSelected()) {
            selectedCount = -1;
        }
        else if (twoCharactersRadio.isSelected()) {
            selectedCount = 2;
        }
        // On failure verify returns at once, so the source index check below runs only after the
        // framing check passes.
        if (!validateWithNullConversion(null, selectedCount, convertNullCheckBox.isSelected())) {
            return false;
        }

        // An empty source selector passes this step; an array tag without a constant index shows
        // an error dialog naming the tag and fails verify.
        AdcDataOperand operand = (AdcDataOperand) stringField.getValue();
        if (operand != null) {
            AdcAbstractTag tag = operand.getTag();
            if (tag instanceof AdcArrayTag) {
                AdcArrayTag atag = (AdcArrayTag) tag;
                if (!atag.hasConstIndex()) {
                    MessageDialogs.showError(this, "Non-constant index is not allowed in tag '" + tag.getTagName() +
                            "'.", "Error");
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Only the source string is validated here; the two boolean status tags are left out, though
     * getOperands still returns them.
     */
    @Override
    protected Collection<Operand> getOperandsForValidation() {
        return Arrays.<Operand>asList(stringField);
    }

    /**
     * PRTXT has no message length, so null is reported to the inherited framing logic, as it is
     * for both timeouts below.
     */
    @Override
    protected Integer getMessageLength() {
        return null;
    }

    /**
     * Returns the field value whether or not the chosen termination mode enables the field.
     */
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
        return null;
    }

    @Override
    protected Integer getInterCharTimeout() {
        return null;
    }

    /**
     * Returns the null code whatever the check box state; verify passes that state separately.
     */
    @Override
    protected Integer getConvertNullValue() {
        return (Integer) nullCodeField.getValue();
    }

    @Override
    public Collection<Operand> getOperands() {
        return Arrays.<Operand>asList(stringField, inProgressField, completeField);
    }

    private void updateNullCodeEnabled() {
        nullCodeField.setEnabled(convertNullCheckBox.isSelected());
    }

    /**
     * Enables one code row per termination character: none disables both rows, one enables only
     * code 1, and the else branch, reached for two characters or when no radio is selected,
     * enables both.
     */
    private void updateTerminationEnabled() {
        if (noTerminationRadio.isSelected()) {
            termCode1Label.setEnabled(false);
            termCode1Field.setEnabled(false);
            termCode2Label.setEnabled(false);
            termCode2Field.setEnabled(false);
        }
        else if (oneCharacterRadio.isSelected()) {
            termCode1Label.setEnabled(true);
            termCode1Field.setEnabled(true);
            termCode2Label.setEnabled(false);
            termCode2Field.setEnabled(false);
        }
        else {
            termCode1Label.setEnabled(true);
            termCode1Field.setEnabled(true);
            termCode2Label.setEnabled(true);
            termCode2Field.setEnabled(true);
        }
    }

    /**
     * Lays out a three-column grid with labels in column 0, inputs in column 1, and a side panel
     * holding the In Progress and Complete selectors in column 2 that spans rows 1 to 8; the
     * header spans row 0 and the comment editor spans row 9.
     */
    private void initComponents() {
        // The groups are created before the radios so that each radio can join its group as soon
        // as it is built.
        byteSwapGroup = new ValueButtonGroup();
        terminationGroup = new ValueButtonGroup();
        getContentPane().setLayout(new GridBagLayout());
        getContentPane().add(createHeaderPanel(), new GridBagConstraints(0, 0, 3, 1, 0, 0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 15, 0), 0, 0));
        JLabel serialPortLabel = new JLabel("Serial Port");
        getContentPane().add(serialPortLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        serialPortCombo = new ValueComboBox();
        serialPortCombo.setModel(new DefaultComboBoxModel<Object>(new String[] { "Item 1", "Item 2", "Item 3",
                "Item 4" }));
        getContentPane().add(serialPortCombo, new GridBagConstraints(1, 1, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        JPanel guiPanel = new JPanel(new GridBagLayout());
        guiPanel.add(new JLabel("In Progress"), new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        inProgressField = new TagSelectorPanel();
        guiPanel.add(inProgressField, new GridBagConstraints(1, 0, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        guiPanel.add(new JLabel("Complete"), new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        completeField = new TagSelectorPanel();
        guiPanel.add(completeField, new GridBagConstraints(1, 1, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        getContentPane().add(guiPanel, new GridBagConstraints(2, 1, 1, 8, 0, 0,
                GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        JLabel stringLabel = new JLabel("String");
        getContentPane().add(stringLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        stringField = new TagSelectorPanel();
        getContentPane().add(stringField, new GridBagConstraints(1, 2, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        noTerminationRadio = new JRadioButton("No Termination");
        terminationGroup.add(noTerminationRadio);
        noTerminationRadio.setBorder(null);
        noTerminationRadio.setMargin(new Insets(0, 0, 0, 0));
        getContentPane().add(noTerminationRadio, new GridBagConstraints(1, 3, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        oneCharacterRadio = new JRadioButton("1 Character");
        terminationGroup.add(oneCharacterRadio);
        oneCharacterRadio.setBorder(null);
        oneCharacterRadio.setMargin(new Insets(0, 0, 0, 0));
        getContentPane().add(oneCharacterRadio, new GridBagConstraints(1, 4, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        twoCharactersRadio = new JRadioButton("2 Characters");
        terminationGroup.add(twoCharactersRadio);
        twoCharactersRadio.setBorder(null);
        twoCharactersRadio.setMargin(new Insets(0, 0, 0, 0));
        getContentPane().add(twoCharactersRadio, new GridBagConstraints(1, 5, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        // Each code row is a left-aligned label, a 2-pixel strut and a 3-column hex field,
        // indented 20 pixels so it sits beneath the termination radios.
        JPanel termCode1Panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        termCode1Label = new JLabel("Termination Code 1   0x");
        termCode1Panel.add(termCode1Label);
        termCode1Panel.add(Box.createHorizontalStrut(2));
        termCode1Field = new HexField();
        termCode1Field.setColumns(3);
        termCode1Panel.add(termCode1Field);
        getContentPane().add(termCode1Panel, new GridBagConstraints(1, 6, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 5, 5), 0, 0));
        JPanel termCode2Panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        termCode2Label = new JLabel("Termination Code 2   0x");
        termCode2Panel.add(termCode2Label);
        termCode2Panel.add(Box.createHorizontalStrut(2));
        termCode2Field = new HexField();
        termCode2Field.setColumns(3);
        termCode2Panel.add(termCode2Field);
        getContentPane().add(termCode2Panel, new GridBagConstraints(1, 7, 1, 1, 0, 0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 20, 5, 5), 0, 0));
        // The options panel has its own grid: the byte swap label sits in column 0 beside three
        // radios spanning columns 1 and 2, and row 3 holds the convert check box, the null code
        // field and the "to NULL" label, which read as one phrase.
        JPanel optionsPanel = new JPanel(new GridBagLayout());
        optionsPanel.add(new JLabel("Byte Swap Option"), new GridBagConstraints(0, 0, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        noByteSwapRadio = new JRadioButton("No Byte Swap");
        optionsPanel.add(noByteSwapRadio, new GridBagConstraints(1, 0, 2, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        byteSwapGroup.add(noByteSwapRadio);
        noByteSwapRadio.setBorder(null);
        noByteSwapRadio.setMargin(new Insets(0, 0, 0, 0));
        allCharactersRadio = new JRadioButton("All Characters");
        optionsPanel.add(allCharactersRadio, new GridBagConstraints(1, 1, 2, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        byteSwapGroup.add(allCharactersRadio);
        allCharactersRadio.setBorder(null);
        allCharactersRadio.setMargin(new Insets(0, 0, 0, 0));
        allButNullRadio = new JRadioButton("All But Null Characters");
        optionsPanel.add(allButNullRadio, new GridBagConstraints(1, 2, 2, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        byteSwapGroup.add(allButNullRadio);
        allButNullRadio.setBorder(null);
        allButNullRadio.setMargin(new Insets(0, 0, 0, 0));
        convertNullCheckBox = new CheckBoxEditor("Convert 0x");
        optionsPanel.add(convertNullCheckBox, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        nullCodeField = new HexField();
        nullCodeField.setColumns(3);
        optionsPanel.add(nullCodeField, new GridBagConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        optionsPanel.add(new JLabel("to NULL"), new GridBagConstraints(2, 3, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        getContentPane().add(optionsPanel, new GridBagConstraints(1, 8, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        commentField = new InstructionEditorPanel();
        getContentPane().add(commentField, new GridBagConstraints(0, 9, 3, 1, 0, 0, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(10, 0, 0, 0), 0, 0));
    }
}
