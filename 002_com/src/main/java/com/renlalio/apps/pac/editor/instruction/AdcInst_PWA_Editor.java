/*
 * Builds and checks the edit dialog for a PWA instruction, which takes a source array with start
 * and end column tags, a destination array with a start column tag, an overflow bit and one of
 * three pack types: Byte to DWord, Byte to Word or Word to DWord. The pack type radios map to 0, 1
 * and 2, and each radio click changes which array tag types the source and destination selectors
 * accept. When either array selector loses focus to another non-button component, that selector is
 * validated at once. On confirm, verify checks the source index fields first and then the
 * destination start column against the destination tag's column count.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.pac.util.TagValidator;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_PWA;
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

import unnamed.DataArrayKind;
import unnamed.InstructionEditorPanel;
import unnamed.Operand;
import unnamed.TagDataTypeMap;
import unnamed.TagSelectorPanel;
import unnamed.ValueButtonGroup;
import unnamed.ValueControl;

public class AdcInst_PWA_Editor extends InstructionEditDialog implements ModbusOperationTypes {
    private InstructionEditorPanel commentField;
    private TagSelectorPanel sourceArrayField;
    private TagSelectorPanel sourceStartColumnField;
    private TagSelectorPanel sourceEndColumnField;
    private TagSelectorPanel destArrayField;
    private TagSelectorPanel destStartColumnField;
    private TagSelectorPanel overflowField;

    private JRadioButton byteToDWordRadio;
    private JRadioButton byteToWordRadio;
    private JRadioButton wordToDWordRadio;

    /**
     * Maps byteToDWordRadio to 0, byteToWordRadio to 1 and wordToDWordRadio to 2, and is stored
     * under "PackType".
     */
    private final ValueButtonGroup packTypeGroup = new ValueButtonGroup();
    
    /**
     * Only radio clicks read the pack type again; the two array selectors are also registered
     * here, but any event whose source is not a JRadioButton is ignored.
     */
    ActionListener actionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (e.getSource() instanceof JRadioButton) {
                int packType = (Integer) packTypeGroup.getValue();
                updateArrayTypes(packType);
            }
        }
    };

    /**
     * Typed view of the edited instruction, assigned in the constructor; its stored pack type sets
     * the initial array types.
     */
    AdcInst_PWA instruction = null;

    public AdcInst_PWA_Editor(Frame owner, AdcInstruction instruction) {
        super(owner, instruction);
        // Each control field is null until initComponents runs, so it must come before every other
        // use of the controls.
        initComponents();

        // Radios and values pair by position, so the nth radio gets the nth value.
        packTypeGroup
                .onValuesChanged(Arrays.asList(byteToDWordRadio, byteToWordRadio, wordToDWordRadio),
                        Arrays.asList(0, 1, 2));

        this.instruction = (AdcInst_PWA) instruction;
        commentField.bindInstruction(this);

        // The three column selectors take NUMBER_IN tags and the overflow selector takes a
        // BOOLEAN_OUT tag, while the array selectors are configured in updateArrayTypes because
        // their types depend on the pack type.
        sourceStartColumnField.configure(tagContext, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
        sourceStartColumnField.setName("Source Start Column");
        sourceStartColumnField.setLabel("StartColumn");
        sourceEndColumnField.configure(tagContext, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
        sourceEndColumnField.setName("Source End Column");
        sourceEndColumnField.setLabel("EndColumn");
        destStartColumnField.configure(tagContext, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
        destStartColumnField.setName("Destination Start Column");
        destStartColumnField.setLabel("DestStartColumn");
        overflowField.configure(tagContext, new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT));
        overflowField.setName("Overflow");
        overflowField.setLabel("Overflow");

        sourceArrayField.setName("Source Array");
        destArrayField.setName("Destination Array");

        // Configures the array selectors from the stored pack type before applyEntries runs, since
        // the listener only fires on later radio clicks.
        updateArrayTypes(((AdcInst_PWA) instruction).getPackType());

        // The two lists pair by position, for example "OverFlow" with overflowField and "PackType"
        // with packTypeGroup, so both must change together.
        applyEntries(Arrays.asList("Comment", "SourceArray", "SourceStartColumn", "SourceEndColumn",
                        "DestinationArray", "DestinationStartColumn", "OverFlow", "PackType"),
                Arrays.<ValueControl>asList(commentField, sourceArrayField, sourceStartColumnField, sourceEndColumnField,
                        destArrayField, destStartColumnField, overflowField, packTypeGroup));

        // A permanent focus loss to another component validates only the source array; temporary
        // losses, a null opposite component and a move onto a button all skip the check.
        sourceArrayField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                if (e.isTemporary()) {
                    return;
                }

                Component component = e.getOppositeComponent();

                if (component != null && !(component instanceof JButton)) {
                    new TagValidator(getOwner(), Arrays.<Operand>asList(sourceArrayField), null).checkOperands();
                }
            }
        });

        // Same rule as the source selector, applied to the destination array alone.
        destArrayField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                if (e.isTemporary()) {
                    return;
                }

                Component component = e.getOppositeComponent();

                if (component != null && !(component instanceof JButton)) {
                    new TagValidator(getOwner(), Arrays.<Operand>asList(destArrayField), null).checkOperands();
                }
            }
        });

        pack();
    }

    /**
     * Picks the source template PWA_SRC_8_TO_X unless packType is 2 and the destination template
     * PWA_DST_X_TO_32 unless packType is 1; for example, 0 pairs 8_TO_X with X_TO_32, 1 pairs
     * 8_TO_X with 8_TO_16, and 2 pairs 16_TO_32 with X_TO_32.
     */
    private void updateArrayTypes(int packType) {
        TagDataTypeMap sourceTagDataTypeMap = (packType == 2) ? OperationType.PWA_SRC_16_TO_32.createTagTemplate() : OperationType.PWA_SRC_8_TO_X.createTagTemplate();
        sourceArrayField.configure(tagContext, sourceTagDataTypeMap);

        TagDataTypeMap destinationTagDataTypeMap = (packType == 1) ? OperationType.PWA_DST_8_TO_16.createTagTemplate() : OperationType.PWA_DST_X_TO_32.createTagTemplate();
        destArrayField.configure(tagContext, destinationTagDataTypeMap);
    }

    @Override
    protected boolean verify() {
        // verify number of columns in destination tag
        AdcDataOperand array2 = (AdcDataOperand) destArrayField.getValue();
        AdcAbstractTag tag = (array2 != null) ? array2.getTag() : null;

        // The source array with its start and end selectors is checked first; the destination
        // check below runs only if this passes and a destination tag is chosen, so with no
        // destination tag the source check decides alone.
        boolean valid = checkIndex1DFields(sourceArrayField, sourceStartColumnField, sourceEndColumnField);

        if (valid && tag != null) {
            // Casts the destination tag to AdcTag so that its column count bounds the destination
            // start column.
            valid = checkIndex1DFieldStart(destArrayField, destStartColumnField, ((AdcTag) tag).getNumCols());
        }

        return valid;
    }

    /**
     * Overflow is not among the operands validated here, although getOperands returns it.
     */
    @Override
    protected Collection<? extends Operand> getOperandsForValidation() {
        ArrayList<Operand> operands = new ArrayList<Operand>();
        operands.add(sourceArrayField);
        operands.add(sourceStartColumnField);
        operands.add(sourceEndColumnField);
        operands.add(destArrayField);
        operands.add(destStartColumnField);
        return operands;
    }

    @Override
    public Collection<Operand> getOperands() {
        return Arrays.<Operand>asList(sourceArrayField, sourceStartColumnField, sourceEndColumnField, destArrayField,
                destStartColumnField, overflowField);
    }

    /**
     * Lays out a five-column grid: the radios span columns 0 to 2 in rows 1 to 3, the source
     * selectors use columns 1 and 2 of rows 4 to 6, and the destination selectors use column 4 of
     * rows 4, 5 and 7, each with its label to the left.
     */
    private void initComponents() {
        Container contentPane = getContentPane();
        contentPane.setLayout(new GridBagLayout());

        contentPane.add(createHeaderPanel(), new GridBagConstraints(0, 0, 5, 1, 0, 0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        // byteToDWordRadio
        byteToDWordRadio = new JRadioButton("Byte (8-bit) -> DWord (32-bit)");
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.anchor = GridBagConstraints.WEST;
        constraints.gridwidth = 3;
        constraints.insets = new Insets(0, 0, 0, 5);
        constraints.gridx = 0;
        constraints.gridy = 1;
        getContentPane().add(byteToDWordRadio, constraints);
        byteToDWordRadio.addActionListener(actionListener);

        // byteToWordRadio
        byteToWordRadio = new JRadioButton("Byte (8-bit) -> Word (16-bit)");
        constraints = new GridBagConstraints();
        constraints.anchor = GridBagConstraints.WEST;
        constraints.gridwidth = 3;
        constraints.insets = new Insets(0, 0, 0, 5);
        constraints.gridx = 0;
        constraints.gridy = 2;
        getContentPane().add(byteToWordRadio, constraints);
        byteToWordRadio.addActionListener(actionListener);

        // wordToDWordRadio
        wordToDWordRadio = new JRadioButton("Word (16-bit) -> DWord (32-bit)");
        constraints = new GridBagConstraints();
        constraints.anchor = GridBagConstraints.WEST;
        constraints.gridwidth = 3;
        // Only this last radio gets a 5-pixel bottom inset, which separates the radio block from
        // the selector rows.
        constraints.insets = new Insets(0, 0, 5, 5);
        constraints.gridx = 0;
        constraints.gridy = 3;
        getContentPane().add(wordToDWordRadio, constraints);
        wordToDWordRadio.addActionListener(actionListener);

        //sourceArrayLabel
        contentPane.add(new JLabel("Source Array"), new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        // sourceArrayField
        sourceArrayField = new TagSelectorPanel();

        contentPane.add(sourceArrayField, new GridBagConstraints(1, 4, 2, 1, 0, 0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        sourceArrayField.addActionListener(actionListener);

        //destArrayLabel
        contentPane.add(new JLabel("Destination Array"), new GridBagConstraints(3, 4, 1, 1, 0, 0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));

        // destArrayField
        destArrayField = new TagSelectorPanel();
        contentPane.add(destArrayField, new GridBagConstraints(4, 4, 1, 1, 0, 0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        destArrayField.addActionListener(actionListener);

        // sourceStartColumnLabel
        contentPane.add(new JLabel("Start Column"), new GridBagConstraints(0, 5, 1, 1, 0, 0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        // sourceStartColumnField
        sourceStartColumnField = new TagSelectorPanel();

        contentPane.add(sourceStartColumnField, new GridBagConstraints(1, 5, 2, 1, 0, 0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        //destStartColumnLabel
        contentPane.add(new JLabel("Start Column"), new GridBagConstraints(3, 5, 1, 1, 0, 0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        //destStartColumnField
        destStartColumnField = new TagSelectorPanel();
        contentPane.add(destStartColumnField, new GridBagConstraints(4, 5, 1, 1, 0, 0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        // sourceEndColumnLabel
        contentPane.add(new JLabel("End Column"), new GridBagConstraints(0, 6, 1, 1, 0, 0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        // sourceEndColumnField
        sourceEndColumnField = new TagSelectorPanel();

        contentPane.add(sourceEndColumnField, new GridBagConstraints(1, 6, 2, 1, 0, 0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        //overflowLabel
        contentPane.add(new JLabel("Overflow"), new GridBagConstraints(3, 7, 1, 1, 0, 0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        //overflowField
        overflowField = new TagSelectorPanel();

        contentPane.add(overflowField, new GridBagConstraints(4, 7, 1, 1, 0, 0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        // Comment panel
        commentField = new InstructionEditorPanel();
        // Weights of 1 let the comment editor take any extra space when the dialog grows.
        contentPane.add(commentField, new GridBagConstraints(0, 8, 5, 1, 1, 1, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    }
}
