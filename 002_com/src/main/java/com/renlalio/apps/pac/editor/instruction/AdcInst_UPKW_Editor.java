/*
 * Edits a word-unpack instruction in a dialog. Three radio buttons choose the unpack type (0 =
 * 32-bit to 8-bit, 1 = 16-bit to 8-bit, 2 = 32-bit to 16-bit). That value sets the tag templates
 * of the source selector and the four destination selectors, decides which destination rows are
 * enabled, and picks the byte/word suffix labels. The constructor builds the widgets, maps buttons
 * to values, configures the selectors from the instruction's stored type, binds widgets to entry
 * names and then sets visibility. Later changes arrive through the radio listener or through
 * setUsingStructure. verify and the two operand methods feed the inherited dialog's checks, and
 * positions 3 and 4 count only for type 0.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.common.model.instruction.AdcInst_UPKW;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

import unnamed.TagDataTypeMap;
import unnamed.InstructionEditorPanel;
import unnamed.Operand;
import unnamed.TagSelectorPanel;
import unnamed.ValueButtonGroup;

/**
 * Dialog for editing an AdcInst_UPKW instruction
 */
public class AdcInst_UPKW_Editor extends InstructionEditDialog implements ModbusOperationTypes {
    /**
     * Every method here reads the current unpack type from this group and casts it to Integer; the
     * constructor assigns the values 0, 1 and 2 to the three buttons.
     */
    private final ValueButtonGroup unpackGroup = new ValueButtonGroup();
    /**
     * Shared by all three radio buttons, and created as a field initializer, so it already exists
     * when buildLayout attaches it. A click first re-templates the selectors for the new type and
     * then updates enabled and visible state, using the instruction's own structure flag.
     */
    ActionListener unpackTypeListener = new ActionListener(){
        @Override
        public void actionPerformed(ActionEvent e) {
            final int unpackType = (Integer) unpackGroup.getValue();
            applyUnpackType(unpackType);
            updateVisibility(unpackType, getInstruction().isUsingStructure());
        }
    };
    private TagSelectorPanel sourceField;
    private InstructionEditorPanel commentField;
    private JLabel position1Label;
    private JLabel sourceLabel;
    private JLabel position2Label;
    private JLabel position3Label;
    private JLabel position4Label;
    private TagSelectorPanel position2Field;
    private TagSelectorPanel position1Field;
    private TagSelectorPanel position3Field;
    private TagSelectorPanel position4Field;
    private JRadioButton word16To8Button;
    private JRadioButton dword32To16Button;
    /**
     * The text set on this label and the two other suffix labels in buildLayout is only the
     * starting value; updateVisibility rewrites their text and visibility for each type.
     */
    private JLabel lsbLabel;
    private JLabel msbLabel;
    private Component firstSpacer;
    private JRadioButton dword32To8Button;
    private JLabel mswLabel;
    private Component secondSpacer;

    /**
     * buildLayout must run first because every widget field is null until it assigns them, and
     * each following line dereferences those fields.
     */
    public AdcInst_UPKW_Editor(Frame owner, AdcInstruction inst) {
        super(owner, inst);
        buildLayout();

        // Button order matches value order: dword32To8Button is 0, word16To8Button is 1 and
        // dword32To16Button is 2, the numbers that every other method here tests.
        unpackGroup.onValuesChanged(Arrays.asList(dword32To8Button, word16To8Button, dword32To16Button), Arrays.asList(0, 1, 2));

        sourceField.setName("Source");
        sourceField.setLabel("Source");
        position1Field.setName("Position 1");
        position1Field.setLabel("DestPosition1");
        position2Field.setName("Position 2");
        position2Field.setLabel("DestPosition2");
        position3Field.setName("Position 3");
        position3Field.setLabel("DestPosition3");
        position4Field.setName("Position 4");
        position4Field.setLabel("DestPosition4");

        // The cast throws ClassCastException if the dialog is given any other AdcInstruction
        // subtype. The selectors are templated from the stored type before applyEntries binds
        // them.
        final AdcInst_UPKW unpackInst = (AdcInst_UPKW) inst;
        int op = unpackInst.getUnpackType();
        applyUnpackType(op);

        // The two lists are parallel, so the name at each index pairs with the widget at the same
        // index, for example "UnpackType" with unpackGroup. Reordering one list without the other
        // mismatches them.
        applyEntries(
                Arrays.asList("Comment", "Source", "UnpackType", "BytePosition1", "BytePosition2", "BytePosition3", "BytePosition4"),
                Arrays.asList(
                        commentField,
                        sourceField,
                        unpackGroup,
                        position1Field,
                        position2Field,
                        position3Field,
                        position4Field));

        // Sets the initial enabled and visible state from the group's value, read after the
        // entries are applied, together with the instruction's structure flag.
        updateVisibility((Integer) unpackGroup.getValue(), getInstruction().isUsingStructure());
    }

    /**
     * Accepts when position 1 or position 2 holds a value, and positions 3 and 4 are also
     * considered only for type 0. For example, type 1 with only position 3 set fails, while type 0
     * with only position 4 set passes. On failure an error dialog is shown before false is
     * returned.
     */
    @Override
    protected boolean verify() {
        boolean valid = position1Field.getValue() != null || position2Field.getValue() != null;
        // positions 3 and 4 are only used by the 32-bit to 8-bit unpack
        if (!valid && ((Integer) unpackGroup.getValue()) == 0) {

            valid = (position3Field.getValue() != null) || (position4Field.getValue() != null);
        }

        if (!valid) {
            JOptionPane.showMessageDialog(this, "At least one of the required destination tags MUST be defined.", "Error", JOptionPane.ERROR_MESSAGE);
        }
        return valid;
    }

    /**
     * Only the source is listed as required; the destination positions are checked in verify
     * instead, where any one of them is enough.
     */
    @Override
    protected Collection<? extends Operand> getOperandsForValidation() {
        ArrayList<Operand> required = new ArrayList<>();
        required.add(sourceField);
        return required;
    }

    /**
     * Lists the selectors in use for the current type. Source and positions 1 and 2 are always
     * listed, and positions 3 and 4 only when the type is 0. A null group value is treated the
     * same as types 1 and 2.
     */
    @Override
    public Collection<Operand> getOperands() {
        ArrayList<Operand> active = new ArrayList<>();
        active.add(sourceField);
        active.add(position1Field);
        active.add(position2Field);
        Integer op = (Integer) unpackGroup.getValue();
        if (op != null && op == 0) {
            active.add(position3Field);
            active.add(position4Field);
        }
        return active;
    }

    /**
     * The position 3 and 4 fields are enabled only for type 0 and are also disabled while a
     * structure is in use, whereas their labels follow the type alone. Type 0 shows (LSB) beside
     * position 1 and (MSB) beside position 4, with no suffix beside position 2. Type 1 shows (LSB)
     * and (MSB) beside positions 1 and 2. Type 2 shows (LSW) and (MSW) beside positions 1 and 2.
     */
    private void updateVisibility(int unpackType, boolean usingStructure) {
        final boolean is32to8Unpack = unpackType == 0;
        position3Field.setEnabled(is32to8Unpack && !usingStructure);
        position3Label.setEnabled(is32to8Unpack);
        position4Field.setEnabled(is32to8Unpack && !usingStructure);
        position4Label.setEnabled(is32to8Unpack);
        msbLabel.setVisible(is32to8Unpack);
        mswLabel.setVisible(!is32to8Unpack);
        lsbLabel.setText(unpackType == 2 ? "(LSW)" : "(LSB)");
        mswLabel.setText(unpackType == 1 ? "(MSB)" : "(MSW)");
    }

    /**
     * Reapplies visibility with the given flag and the currently selected type; the selectors'
     * templates are left unchanged.
     */
    @Override
    public void setUsingStructure(boolean isUsingStructure) {
        updateVisibility((Integer) unpackGroup.getValue(), isUsingStructure);
    }

    /**
     * Only type 1 gives the source the 16-to-8 template, and only type 2 gives the destinations
     * the 32-to-16 template, so type 0 gets the 32-to-X source and the X-to-8 destinations. All
     * four positions share one destination template, including positions 3 and 4 while they are
     * disabled.
     */
    private void applyUnpackType(int type) {
        TagDataTypeMap srcTemplate = type == 1 ?
                ModbusOperationTypes.OperationType.UPKW_SRC_16_TO_8.createTagTemplate() :
                ModbusOperationTypes.OperationType.UPKW_SRC_32_TO_X.createTagTemplate();
        this.sourceField.configure(tagProvider, srcTemplate);

        TagDataTypeMap destTemplate = type == 2 ?
                OperationType.UPKW_DST_32_TO_16.createTagTemplate() :
                OperationType.UPKW_DST_X_TO_8.createTagTemplate();
        position1Field.configure(tagProvider, destTemplate);
        position2Field.configure(tagProvider, destTemplate);
        position3Field.configure(tagProvider, destTemplate);
        position4Field.configure(tagProvider, destTemplate);
    }


    /**
     * Lays out a seven-column grid over rows 0 to 8. The header goes in row 0 and the radio
     * buttons in rows 1 to 3. Row 4 holds the source and position 1, rows 5 to 7 hold positions 2
     * to 4 with their suffix labels in column 6, and the comment panel fills row 8.
     */
    private void buildLayout() {
        Container contentPane = this.getContentPane();
        GridBagLayout gblPlcProgramEdit = new GridBagLayout();
        // Row 2's weight of 1.0 and the comment panel's weighty of 1.0 in row 8 share any extra
        // height. Every column weight is 0, so horizontal stretch comes only from component
        // weightx values.
        gblPlcProgramEdit.rowWeights = new double[]{0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
        gblPlcProgramEdit.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
        contentPane.setLayout(gblPlcProgramEdit);
        Component btPanel = createHeaderPanel();
        // The header spans all seven columns and is anchored to the right edge of row 0.
        contentPane.add(btPanel, new GridBagConstraints(0, 0, 7, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 15, 0), 0, 0));

        dword32To8Button = new JRadioButton("DWord (32-bit)  -> Byte (8-bit)");
        GridBagConstraints gbc2 = new GridBagConstraints();
        gbc2.anchor = GridBagConstraints.WEST;
        gbc2.gridwidth = 4;
        gbc2.insets = new Insets(0, 10, 0, 5);
        gbc2.gridx = 0;
        gbc2.gridy = 1;
        getContentPane().add(dword32To8Button, gbc2);
        // Attaching the shared listener is what lets a click re-template the selectors; each of
        // the three buttons gets the same instance.
        dword32To8Button.addActionListener(unpackTypeListener);

        word16To8Button = new JRadioButton("Word (16-bit)  -> Byte (8-bit)");
        GridBagConstraints gbc1 = new GridBagConstraints();
        gbc1.gridwidth = 4;
        gbc1.anchor = GridBagConstraints.WEST;
        gbc1.insets = new Insets(0, 10, 0, 5);
        gbc1.gridx = 0;
        gbc1.gridy = 2;
        getContentPane().add(word16To8Button, gbc1);
        word16To8Button.addActionListener(unpackTypeListener);

        dword32To16Button = new JRadioButton("DWord (32-bit) -> Word (16-bit)");
        GridBagConstraints rdbtnDwordWord = new GridBagConstraints();
        rdbtnDwordWord.gridwidth = 4;
        rdbtnDwordWord.anchor = GridBagConstraints.WEST;
        // The bottom inset of 10 on the last radio button separates the button block from the
        // operand rows.
        rdbtnDwordWord.insets = new Insets(0, 10, 10, 5);
        rdbtnDwordWord.gridx = 0;
        rdbtnDwordWord.gridy = 3;
        getContentPane().add(dword32To16Button, rdbtnDwordWord);
        dword32To16Button.addActionListener(unpackTypeListener);

        sourceLabel = new JLabel("Source");
        GridBagConstraints gbc_lblSource = new GridBagConstraints();
        gbc_lblSource.anchor = GridBagConstraints.EAST;
        gbc_lblSource.insets = new Insets(0, 0, 5, 5);
        gbc_lblSource.gridx = 0;
        gbc_lblSource.gridy = 4;
        getContentPane().add(sourceLabel, gbc_lblSource);

        sourceField = new TagSelectorPanel();
        // Source occupies only column 1; column 2 stays empty, and the spacer in column 3
        // separates the source from the destination block.
        contentPane.add(sourceField, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        // Its weightx of 1.0 gives column 3 a share of any extra width, which widens the gap
        // between the source and the destination positions.
        firstSpacer = Box.createHorizontalStrut(20);
        GridBagConstraints gbc_firstSpacer = new GridBagConstraints();
        gbc_firstSpacer.weightx = 1.0;
        gbc_firstSpacer.insets = new Insets(0, 0, 5, 5);
        gbc_firstSpacer.gridx = 3;
        gbc_firstSpacer.gridy = 4;
        getContentPane().add(firstSpacer, gbc_firstSpacer);

        position1Label = new JLabel("Position 1");
        GridBagConstraints gbc_lblPosition1 = new GridBagConstraints();
        gbc_lblPosition1.anchor = GridBagConstraints.EAST;
        gbc_lblPosition1.insets = new Insets(0, 0, 5, 5);
        gbc_lblPosition1.gridx = 4;
        gbc_lblPosition1.gridy = 4;
        getContentPane().add(position1Label, gbc_lblPosition1);

        position1Field = new TagSelectorPanel();
        GridBagConstraints gbc_position1Field = new GridBagConstraints();
        gbc_position1Field.insets = new Insets(0, 0, 5, 5);
        gbc_position1Field.fill = GridBagConstraints.BOTH;
        gbc_position1Field.gridx = 5;
        gbc_position1Field.gridy = 4;
        getContentPane().add(position1Field, gbc_position1Field);

        lsbLabel = new JLabel("(LSB)");
        GridBagConstraints gbc_lblLsb = new GridBagConstraints();
        gbc_lblLsb.fill = GridBagConstraints.HORIZONTAL;
        gbc_lblLsb.anchor = GridBagConstraints.WEST;
        gbc_lblLsb.insets = new Insets(0, 0, 5, 0);
        gbc_lblLsb.gridx = 6;
        gbc_lblLsb.gridy = 4;
        getContentPane().add(lsbLabel, gbc_lblLsb);

        position2Label = new JLabel("Position 2");
        GridBagConstraints gbc_lblPosition2 = new GridBagConstraints();
        gbc_lblPosition2.anchor = GridBagConstraints.EAST;
        gbc_lblPosition2.insets = new Insets(0, 0, 5, 5);
        gbc_lblPosition2.gridx = 4;
        gbc_lblPosition2.gridy = 5;
        getContentPane().add(position2Label, gbc_lblPosition2);

        position2Field = new TagSelectorPanel();
        GridBagConstraints gbc_position2Field = new GridBagConstraints();
        gbc_position2Field.insets = new Insets(0, 0, 5, 5);
        gbc_position2Field.fill = GridBagConstraints.BOTH;
        gbc_position2Field.gridx = 5;
        gbc_position2Field.gridy = 5;
        getContentPane().add(position2Field, gbc_position2Field);

        mswLabel = new JLabel("(MSW)");
        GridBagConstraints gbc_mswLabel = new GridBagConstraints();
        gbc_mswLabel.anchor = GridBagConstraints.WEST;
        gbc_mswLabel.insets = new Insets(0, 0, 5, 0);
        gbc_mswLabel.gridx = 6;
        gbc_mswLabel.gridy = 5;
        getContentPane().add(mswLabel, gbc_mswLabel);

        position3Label = new JLabel("Position 3");
        GridBagConstraints gbc_lblPosition3 = new GridBagConstraints();
        gbc_lblPosition3.anchor = GridBagConstraints.EAST;
        gbc_lblPosition3.insets = new Insets(0, 0, 5, 5);
        gbc_lblPosition3.gridx = 4;
        gbc_lblPosition3.gridy = 6;
        getContentPane().add(position3Label, gbc_lblPosition3);

        position3Field = new TagSelectorPanel();
        GridBagConstraints gbc_position3Field = new GridBagConstraints();
        gbc_position3Field.insets = new Insets(0, 0, 5, 5);
        gbc_position3Field.fill = GridBagConstraints.BOTH;
        gbc_position3Field.gridx = 5;
        gbc_position3Field.gridy = 6;
        getContentPane().add(position3Field, gbc_position3Field);

        // Row 6 has no suffix label, so this 35-pixel strut holds column 6 open. GridBagLayout
        // skips invisible components, so the column keeps its width even when the suffix labels
        // are hidden.
        secondSpacer = Box.createHorizontalStrut(35);
        GridBagConstraints gbc_secondSpacer = new GridBagConstraints();
        gbc_secondSpacer.fill = GridBagConstraints.HORIZONTAL;
        gbc_secondSpacer.insets = new Insets(0, 0, 5, 0);
        gbc_secondSpacer.gridx = 6;
        gbc_secondSpacer.gridy = 6;
        getContentPane().add(secondSpacer, gbc_secondSpacer);

        position4Label = new JLabel("Position 4");
        GridBagConstraints gbc_lblPosition4 = new GridBagConstraints();
        gbc_lblPosition4.anchor = GridBagConstraints.EAST;
        gbc_lblPosition4.insets = new Insets(0, 0, 5, 5);
        gbc_lblPosition4.gridx = 4;
        gbc_lblPosition4.gridy = 7;
        getContentPane().add(position4Label, gbc_lblPosition4);

        position4Field = new TagSelectorPanel();
        GridBagConstraints gbc_position4Field = new GridBagConstraints();
        gbc_position4Field.insets = new Insets(0, 0, 5, 5);
        gbc_position4Field.fill = GridBagConstraints.BOTH;
        gbc_position4Field.gridx = 5;
        gbc_position4Field.gridy = 7;
        getContentPane().add(position4Field, gbc_position4Field);

        msbLabel = new JLabel("(MSB)");
        GridBagConstraints gbc_msbLabel = new GridBagConstraints();
        gbc_msbLabel.anchor = GridBagConstraints.WEST;
        gbc_msbLabel.insets = new Insets(0, 0, 5, 0);
        gbc_msbLabel.gridx = 6;
        gbc_msbLabel.gridy = 7;
        getContentPane().add(msbLabel, gbc_msbLabel);

        // The comment panel is bound to this dialog and spans all seven columns of row 8, filling
        // both directions with weights of 1.0.
        commentField = new InstructionEditorPanel();
        commentField.bindInstruction(this);
        contentPane.add(commentField, new GridBagConstraints(0, 8, 7, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        // Packing sizes the dialog to the preferred sizes of everything added above.
        this.pack();
    }
}
