/*
 * Edits an array word-unpack instruction in a dialog. A radio group picks the unpack type (0 =
 * 32-bit to 8-bit, 1 = 16-bit to 8-bit, 2 = 32-bit to 16-bit), which sets the tag templates of the
 * source and destination array selectors. The column selectors take number tags and the overflow
 * selector takes a boolean output tag, whatever the type. The constructor builds the layout, maps
 * buttons to values, configures the selectors, binds them to entry names and adds focus listeners
 * that check each array selector alone when focus leaves it. verify checks the source range and,
 * when a destination tag is chosen, the destination start column against that tag's column count.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.pac.util.TagValidator;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_UPWA;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import unnamed.TagDataTypeMap;
import unnamed.DataArrayKind;
import unnamed.InstructionEditorPanel;
import unnamed.Operand;
import unnamed.TagSelectorPanel;
import unnamed.ValueButtonGroup;

public class AdcInst_UPWA_Editor extends InstructionEditDialog implements ModbusOperationTypes {
    /**
     * Set from the constructor's argument after the layout is built; the constructor reads the
     * unpack type through a separate local cast.
     */
    AdcInst_UPWA instruction = null;
    /**
     * Registered on the three radio buttons and on both array selectors. The instanceof check
     * means only events whose source is a radio button reapply the type's templates.
     */
    ActionListener sourceChangeListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            if (e.getSource() instanceof JRadioButton) {  // origin of action was one of our toggle buttons
                applyUnpackType((Integer) unpackGroup.getValue());
            }
        }

    };
    private InstructionEditorPanel commentField;
    private TagSelectorPanel destinationArray;
    private TagSelectorPanel destStartColumn;
    private TagSelectorPanel overflowField;
    private TagSelectorPanel sourceArray;
    private TagSelectorPanel sourceEndColumn;
    private TagSelectorPanel sourceStartColumn;
    private JRadioButton dword32To8Button;
    private JRadioButton word16To8Button;
    private JRadioButton dword32To16Button;
    private final ValueButtonGroup unpackGroup = new ValueButtonGroup();

    /**
     * buildLayout must run first because it creates every selector the following lines configure.
     * buildLayout does not pack, so pack is called at the end of the constructor, after the focus
     * listeners are added.
     */
    public AdcInst_UPWA_Editor(Frame owner, AdcInstruction inst) {
        super(owner, inst);
        buildLayout();

        // Value order follows button order: dword32To8Button is 0, word16To8Button is 1 and
        // dword32To16Button is 2, the numbers applyUnpackType tests.
        unpackGroup.onValuesChanged(Arrays.asList(dword32To8Button, word16To8Button, dword32To16Button), Arrays.asList(0, 1, 2));

        // Throws ClassCastException if the instruction is not an AdcInst_UPWA.
        this.instruction = (AdcInst_UPWA) inst;

        commentField.bindInstruction(this);
        // These column and overflow templates are fixed, unlike the two array templates, which
        // applyUnpackType sets from the type.
        sourceStartColumn.configure(tagProvider, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
        sourceStartColumn.setName("Source Start Column");
        sourceStartColumn.setLabel("StartColumn");
        sourceEndColumn.configure(tagProvider, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
        sourceEndColumn.setName("Source End Column");
        sourceEndColumn.setLabel("EndColumn");
        destStartColumn.configure(tagProvider, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
        destStartColumn.setName("Destination Start Column");
        destStartColumn.setLabel("DestStartColumn");
        overflowField.configure(tagProvider, new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT));
        overflowField.setName("Overflow");
        overflowField.setLabel("Overflow");
        sourceArray.setName("Source Array");
        destinationArray.setName("Destination Array");
        // The array templates come from the stored type before applyEntries binds the widgets.
        AdcInst_UPWA unpackInst = (AdcInst_UPWA) inst;
        int op = unpackInst.getUnpackType();
        applyUnpackType(op);
        // Names and widgets pair by index, for example "OverFlow" with overflowField and
        // "UnpackType" with unpackGroup, so both lists must stay in the same order.
        applyEntries(Arrays.asList("Comment", "SourceArray", "SourceStartColumn", "SourceEndColumn", "DestinationArray", "DestinationStartColumn", "OverFlow", "UnpackType"),
                Arrays.asList(
                        commentField,
                        sourceArray,
                        sourceStartColumn,
                        sourceEndColumn,
                        destinationArray,
                        destStartColumn,
                        overflowField,
                        unpackGroup));

        // Checks only the source array, and only when focus is lost permanently to a known
        // component that is not a button. A temporary loss, such as another window taking focus,
        // or a null opposite component skips the check.
        FocusAdapter focusAdapter = new FocusAdapter() {

            @Override
            public void focusLost(FocusEvent e) {
                if (!e.isTemporary()) {
                    Component opposite = e.getOppositeComponent();
                    if (opposite != null) {
                        if (!(opposite instanceof JButton)) { // no validation when focus moves to a button
                            new TagValidator(getOwner(), Arrays.asList(sourceArray), null).checkOperands();
                        }
                    }
                }
            }
        };

        sourceArray.addFocusListener(focusAdapter);

        // Applies the same rule as the source adapter, but to the destination array.
        FocusAdapter focusAdapterDestination = new FocusAdapter() {

            @Override
            public void focusLost(FocusEvent e) {
                if (!e.isTemporary()) {
                    Component opposite = e.getOppositeComponent();
                    if (opposite != null) {
                        if (!(opposite instanceof JButton)) { // no validation when focus moves to a button
                            new TagValidator(getOwner(), Arrays.asList(destinationArray), null).checkOperands();
                        }
                    }
                }
            }
        };
        destinationArray.addFocusListener(focusAdapterDestination);
        this.pack();
    }

    /**
     * Only type 1 selects the 16-to-8 source template, and only type 2 selects the 32-to-16
     * destination template. Type 0 therefore gets the 32-to-X source and the X-to-8 destination
     * templates.
     */
    private void applyUnpackType(int type) {
        TagDataTypeMap srcTemplate = type == 1 ?
                OperationType.UPWA_SRC_16_TO_8.createTagTemplate() :
                OperationType.UPWA_SRC_32_TO_X.createTagTemplate();
        this.sourceArray.configure(tagProvider, srcTemplate);

        TagDataTypeMap destTemplate = type == 2 ?
                OperationType.UPWA_DST_32_TO_16.createTagTemplate() :
                OperationType.UPWA_DST_X_TO_8.createTagTemplate();
        this.destinationArray.configure(tagProvider, destTemplate);
    }

    /**
     * The source array's index fields are always checked. The destination start column is checked
     * only if that passes and a destination tag is chosen, and then against that tag's column
     * count. With no destination chosen, the result is the source check alone.
     */
    @Override
    protected boolean verify() {
        boolean valid;

        AdcDataOperand destinationField = (AdcDataOperand) destinationArray.getValue();
        AdcAbstractTag destinationTag = destinationField != null ? destinationField.getTag() : null;
        valid = checkIndex1DFields(sourceArray, sourceStartColumn, sourceEndColumn);
        if (valid) {
            if (destinationTag != null) {
                // The cast throws ClassCastException if the chosen tag is an AdcAbstractTag that
                // is not an AdcTag; getNumCols supplies the bound for the start column.
                valid = checkIndex1DFieldStart(destinationArray, destStartColumn, ((AdcTag) destinationTag).getNumCols());
            }
        }

        return valid;
    }

    /**
     * Overflow is left out, so it is optional, while both arrays and all three column selectors
     * are required.
     */
    @Override
    protected Collection<? extends Operand> getOperandsForValidation() {
        ArrayList<Operand> required = new ArrayList<Operand>();
        required.add(sourceArray);
        required.add(sourceStartColumn);
        required.add(sourceEndColumn);
        required.add(destinationArray);
        required.add(destStartColumn);
        return required;
    }

    /**
     * Returns a fixed-size list of all six selectors whatever the unpack type; callers cannot add
     * to it or remove from it.
     */
    @Override
    public Collection<Operand> getOperands() {
        return Arrays.asList(
                (Operand) sourceArray,
                sourceStartColumn,
                sourceEndColumn,
                destinationArray,
                destStartColumn,
                overflowField);
    }

    /**
     * Lays out a five-column grid. The header goes in row 0 and the radio buttons in rows 1 to 3.
     * Over rows 4 to 7, the source selectors sit in columns 0 to 2 and the destination selectors
     * in columns 3 and 4. The comment panel runs across row 8.
     */
    private void buildLayout() {
        Container contentPane = this.getContentPane();
        contentPane.setLayout(new GridBagLayout());

        Component btPanel = createHeaderPanel();
        contentPane.add(btPanel, new GridBagConstraints(0, 0, 5, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        dword32To8Button = new JRadioButton("DWord (32-bit) -> Byte (8-bit)");
        GridBagConstraints gbc2 = new GridBagConstraints();
        gbc2.anchor = GridBagConstraints.WEST;
        gbc2.gridwidth = 3;
        gbc2.insets = new Insets(0, 0, 0, 5);
        gbc2.gridx = 0;
        gbc2.gridy = 1;
        getContentPane().add(dword32To8Button, gbc2);
        dword32To8Button.addActionListener(sourceChangeListener);

        word16To8Button = new JRadioButton("Word (16-bit) -> Byte (8-bit)");
        GridBagConstraints gbc1 = new GridBagConstraints();
        gbc1.anchor = GridBagConstraints.WEST;
        gbc1.gridwidth = 3;
        gbc1.insets = new Insets(0, 0, 0, 5);
        gbc1.gridx = 0;
        gbc1.gridy = 2;
        getContentPane().add(word16To8Button, gbc1);
        word16To8Button.addActionListener(sourceChangeListener);

        dword32To16Button = new JRadioButton("DWord (32-bit) -> Word (16-bit)");
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridwidth = 3;
        gbc.insets = new Insets(0, 0, 5, 5);
        gbc.gridx = 0;
        gbc.gridy = 3;
        getContentPane().add(dword32To16Button, gbc);
        dword32To16Button.addActionListener(sourceChangeListener);

        JLabel srcArrayLabel = new JLabel("Source Array");
        contentPane.add(srcArrayLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        sourceArray = new TagSelectorPanel();
        contentPane.add(sourceArray, new GridBagConstraints(1, 4, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        sourceArray.addActionListener(sourceChangeListener);

        JLabel dstArrayLabel = new JLabel("Destination Array");
        // The left inset of 10 separates the destination label and field pair from the source
        // side.
        contentPane.add(dstArrayLabel, new GridBagConstraints(3, 4, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));

        destinationArray = new TagSelectorPanel();
        contentPane.add(destinationArray, new GridBagConstraints(4, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        destinationArray.addActionListener(sourceChangeListener);

        JLabel srcLabel = new JLabel("Start Column");
        contentPane.add(srcLabel, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        sourceStartColumn = new TagSelectorPanel();
        contentPane.add(sourceStartColumn, new GridBagConstraints(1, 5, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        JLabel destStartLabel = new JLabel("Start Column");
        contentPane.add(destStartLabel, new GridBagConstraints(3, 5, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        destStartColumn = new TagSelectorPanel();
        contentPane.add(destStartColumn, new GridBagConstraints(4, 5, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        // Row 6 holds only the source end column; the destination side has no end column, and
        // overflow takes row 7 on the destination side.
        JLabel srcEndLabel = new JLabel("End Column");
        contentPane.add(srcEndLabel, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        sourceEndColumn = new TagSelectorPanel();
        contentPane.add(sourceEndColumn, new GridBagConstraints(1, 6, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        JLabel overflowLabel = new JLabel("Overflow");
        contentPane.add(overflowLabel, new GridBagConstraints(3, 7, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        overflowField = new TagSelectorPanel();
        contentPane.add(overflowField, new GridBagConstraints(4, 7, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        // Spans all five columns of row 8 and is the only component with nonzero weights, so it
        // takes all extra space when the dialog grows.
        commentField = new InstructionEditorPanel();
        contentPane.add(commentField, new GridBagConstraints(0, 8, 5, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    }
}
