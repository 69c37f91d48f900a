/*
 * Builds and checks the edit dialog for an array-copy instruction. The user picks a source array
 * with column bounds and optional row bounds, a destination array with start positions, an
 * overflow output tag, a clear-source flag and a value-or-binary copy type. The constructor
 * creates the widgets, gives each tag selector its allowed data type and binds every control to a
 * named instruction field through applyEntries. Focus and action listeners on the two array
 * selectors call updateRowFields, which enables the row selectors only for 2D tags outside
 * structure mode. verify checks tag types and then the required operands, whose list depends on
 * the current tags, and finally index bounds for the tag pair or for each structure leaf.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.pac.util.TagValidator;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_ACPY;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.tag.AdcAbstractTag;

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
import java.util.List;
import java.util.stream.IntStream;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

import unnamed.CheckBoxEditor;
import unnamed.DataArrayKind;
import unnamed.InstructionEditorPanel;
import unnamed.Operand;
import unnamed.TagDataTypeMap;
import unnamed.TagSelectorPanel;
import unnamed.ValueButtonGroup;

public class AdcInst_ACPY_Editor extends InstructionEditDialog {
    /********************* Instruction *********************/
    AdcInst_ACPY acpyInstruction = null;

    /********************* Field Group *********************/
    private ValueButtonGroup copyTypeGroup;

    /********************* Components *********************/
    private CheckBoxEditor clearSourceButton;
    private InstructionEditorPanel commentField;
    private TagSelectorPanel destArray;
    private TagSelectorPanel destStartColumn;
    private TagSelectorPanel destStartRow;
    /**
     * The row labels are kept as fields, unlike most column labels, because updateRowFields
     * enables and disables them together with their row selectors.
     */
    private JLabel destStartRowLabel;
    private JLabel sourceEndRowLabel;
    private JLabel sourceStartRowLabel;
    private TagSelectorPanel overflow;
    private TagSelectorPanel sourceArray;
    private TagSelectorPanel sourceEndColumn;
    private TagSelectorPanel sourceEndRow;
    private TagSelectorPanel sourceStartColumn;
    private TagSelectorPanel sourceStartRow;
    private JRadioButton copyValueButton;
    private JRadioButton copyBinaryButton;

    /**
     * Order matters: widgets must exist before the group mapping, comment binding, selector
     * configuration and applyEntries, and the row fields are synced once before the listeners are
     * attached.
     */
    public AdcInst_ACPY_Editor(Frame parent, AdcInstruction model)
    {
        super(parent, model);
        // The group must exist before applyEntries binds it to the CopyType field.
        copyTypeGroup = new ValueButtonGroup();
        initComponents();
        acpyInstruction = (AdcInst_ACPY) model;
        // Values pair with buttons by list position, so Copy Value stores 0 and Copy Binary stores
        // 1.
        copyTypeGroup.onValuesChanged(Arrays.asList(copyValueButton, copyBinaryButton), Arrays.asList(0, 1));
        commentField.bindInstruction(this);
        // Each selector gets the shared tagDictionary and a type map: both arrays use
        // COMBO_ANY_AR, every index selector uses NUMBER_IN and the overflow flag uses
        // BOOLEAN_OUT.
        sourceArray.configure(tagDictionary,  new TagDataTypeMap(DataArrayKind.COMBO_ANY_AR));
        sourceArray.setName("Source Array");

        sourceStartRow.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
        sourceStartRow.setName("Source Start Row");
        sourceStartRow.setLabel("StartRow");

        sourceEndRow.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
        sourceEndRow.setName("Source End Row");
        sourceEndRow.setLabel("EndRow");

        sourceStartColumn.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
        sourceStartColumn.setName("Source Start Column");
        sourceStartColumn.setLabel("StartColumn");

        sourceEndColumn.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
        sourceEndColumn.setName("Source End Column");
        sourceEndColumn.setLabel("EndColumn");

        destArray.configure(tagDictionary,  new TagDataTypeMap(DataArrayKind.COMBO_ANY_AR));
        destArray.setName("Destination Array");

        destStartRow.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
        destStartRow.setName("Destination Start Row");
        destStartRow.setLabel("DestStartRow");

        destStartColumn.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
        destStartColumn.setName("Destination Start Column");
        destStartColumn.setLabel("DestStartColumn");

        overflow.configure(tagDictionary,  new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT));
        overflow.setName("Overflow");
        overflow.setLabel("Overflow");

        // The two lists pair by position, so each name binds to the control at the same index; a
        // new field must be inserted at the same place in both lists.
        applyEntries(Arrays.asList(
                "Comment",
                "SourceArray",
                "SourceStartRow", "SourceEndRow",
                "SourceStartColumn", "SourceEndColumn",
                "DestinationArray",
                "DestinationStartRow", "DestinationStartColumn",
                "OverFlow",
                "ClearSource", "CopyType"
        ), Arrays.asList(
                commentField,
                sourceArray,
                sourceStartRow, sourceEndRow,
                sourceStartColumn, sourceEndColumn,
                destArray,
                destStartRow, destStartColumn,
                overflow,
                clearSourceButton, copyTypeGroup
        ));
        // Set row fields' status
        this.setSourceFieldsEnabled( false);
        // Passing false skips the operand check for both calls, so opening the dialog only syncs
        // the row fields to the loaded tags without validating them.
        this.setDestFieldsEnabled( false);

        // On a permanent focus loss, a move to another control re-checks the typed tag before
        // refreshing the row fields, while a move to a JButton only refreshes them. Temporary
        // losses, such as the window losing focus, and a null opposite component leave the fields
        // as they are.
        sourceArray.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                if( !e.isTemporary()) {
                    Component oppositeComp = e.getOppositeComponent();
                    if( oppositeComp != null) {
                        AdcInst_ACPY_Editor.this.setSourceFieldsEnabled(!(oppositeComp instanceof JButton));
                    }
                }
            }
        });
        // Choosing a tag through the selector's action refreshes the row fields without the
        // operand check.
        sourceArray.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                AdcInst_ACPY_Editor.this.setSourceFieldsEnabled(false);
            }
        });

        // Same focus handling as the source array, applied to the single destination start-row
        // selector.
        destArray.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                if( !e.isTemporary()) {
                    Component oppositeComp = e.getOppositeComponent();
                    if( oppositeComp != null) {
                        AdcInst_ACPY_Editor.this.setDestFieldsEnabled(!(oppositeComp instanceof JButton));
                    }
                }
            }
        });
        destArray.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                AdcInst_ACPY_Editor.this.setDestFieldsEnabled(false);
            }
        });

        this.pack();
    }

    @Override
    public boolean validateAll(boolean structureFlag){
        Collection editable = this.getOperands();
        Collection required = this.getOperandsForValidation();
        return this.createVerifier(editable, required, structureFlag).validate(true);
    }

    /**
     * Order matters: both array fields are checked first, then the row fields are refreshed so
     * that getOperandsForValidation reflects the current tags, and only then are the required operands
     * verified. The bounds check runs only if all of these pass.
     */
    @Override
    protected boolean verify() {
        // A false result from checkTagTypes skips the refresh and the operand check and falls
        // through to the false return below.
        boolean result = checkTagTypes(sourceArray, destArray);

        if( result){
            setSourceFieldsEnabled( false);
            setDestFieldsEnabled( false);
            // Verify the required operands without structure info.
            Collection required = this.getOperandsForValidation();
            // The required list serves as both the editable and the required set, so overflow,
            // which is never required, is not checked here.
            result = this.createVerifier(required, required, false).verify();
        }

        if (result == false) {
            return (false);
        }
        // Check if array bounds exceeded
        AdcAbstractTag sourceTag = ((AdcDataOperand) sourceArray.getValue()).getTag();
        AdcAbstractTag destTag = ((AdcDataOperand) destArray.getValue()).getTag();
        // Only the source decides whether leaf checks run. A non-structure source is checked as a
        // single pair.
        if( !sourceTag.isStructure()) {
            // For normal two tags, check the pair directly
            return this.checkArrayBounds(sourceTag, destTag, toIndex(sourceStartColumn), toIndex(sourceStartRow), toIndex(sourceEndColumn), toIndex(sourceEndRow), toIndex(destStartColumn), toIndex(destStartRow));
        } else {
            // Leaf lists are paired by index, so destTags.get(i) needs the destination to have at
            // least as many leaves as the source; allMatch stops at the first failing leaf and
            // returns true for an empty source list.
            List<AdcAbstractTag> sourceTags = sourceTag.getStructureLeafTags();
            List<AdcAbstractTag> destTags = destTag.getStructureLeafTags();

            // The indices are read once into locals because the lambda needs effectively final
            // values, and every leaf is checked against the same bounds.
            Integer startCol = this.toIndex(sourceStartColumn);
            Integer startRow = this.toIndex(sourceStartRow);
            Integer endCol = this.toIndex(sourceEndColumn);
            Integer endRow = this.toIndex(sourceEndRow);
            Integer dstStartCol = toIndex(destStartColumn);
            Integer dstStartRow = toIndex(destStartRow);
            // For structure, check leaf one by one
            return IntStream.range(0, sourceTags.size()).allMatch(i -> this.checkArrayBounds(sourceTags.get(i), destTags.get(i), startCol, startRow, endCol, endRow, dstStartCol, dstStartRow));
        }
    }
    /**
     * Checks the source against its start and end columns, plus its rows when it is 2D, then
     * checks the destination from its start position up to its declared dimensions. A source that
     * is neither 1D nor 2D passes its half unchecked, and the destination is checked only if the
     * source passed. Example: a 1D destination with dimensions {10} and start column 3 runs
     * checkIndex1D(dest, null, 3, 10, null).
     */
    private boolean checkArrayBounds(AdcAbstractTag sourceTag, AdcAbstractTag destTag, Integer sStartCol, Integer sStartRow, Integer sEndCol, Integer sEndRow, Integer dStartCol, Integer dStartRow) {
        boolean result = true;
        if( sourceTag.is1DArrayTag()){
            result = checkIndex1D(sourceTag, null, sStartCol, sEndCol, null);
        }else if( sourceTag.is2DArrayTag()){
            result = checkIndex2D(sourceTag, sStartCol, sEndCol, sStartRow, sEndRow);
        }

        if( result ){
            // for dest tags
            int[] dims = destTag.getDimensions();
            if( destTag.is1DArrayTag()){
                result = checkIndex1D(destTag, null, dStartCol, dims[0], null);
            }else if( destTag.is2DArrayTag()){
                result = checkIndex2D(destTag, dStartCol, dims[0], dStartRow, dims[1]);
            }
        }
        return result;
    }

    /**
     * The source has two row selectors, start and end, each paired with its label by list
     * position.
     */
    private void setSourceFieldsEnabled(boolean enabled) {
        this.updateRowFields(sourceArray, Arrays.asList(sourceStartRowLabel, sourceEndRowLabel), Arrays.asList(sourceStartRow, sourceEndRow), enabled);
    }

    /**
     * The destination has only a start row, because its end comes from the tag's dimensions in
     * checkArrayBounds.
     */
    private void setDestFieldsEnabled(boolean enabled) {
        this.updateRowFields(destArray, Arrays.asList(destStartRowLabel), Arrays.asList(destStartRow), enabled);
    }

    // Update enable status based on 2D check
    private void updateRowFields(TagSelectorPanel arrayTagField, List<JLabel> labels, List<TagSelectorPanel> rowFields, boolean newTagTyped) {
        if( newTagTyped) {
            // For new tag typed, check its value
            this.createVerifier(Arrays.asList(arrayTagField), null, false).checkOperands();
        }
        AdcDataOperand value = (AdcDataOperand) arrayTagField.getValue();
        // A null value or tag counts as not 2D, so outside structure mode its rows are disabled
        // and cleared.
        AdcAbstractTag tag = value == null ? null : value.getTag();
        boolean is2DTag = tag == null? false
            : tag.is2DArrayTag();
        // Structure mode comes from the instruction model rather than the tag, so it applies
        // equally to source and destination rows.
        boolean structuredMode = getInstructionModel().isUsingStructure();
        boolean enable2DFields = is2DTag && !structuredMode;
        boolean clearField = !is2DTag && !structuredMode;

        // Each index is handled on its own, so the reverse loop order does not change the outcome.
        for( int i = labels.size() - 1; i >= 0; --i) {
            labels.get(i).setEnabled( is2DTag);
            TagSelectorPanel field = rowFields.get(i);
            field.setEnabled( enable2DFields);
            if( clearField) {
                field.setDisplayValue( null);
            }
        }
    }

    /**
     * structureFlag selects the constructor that also takes the structure name and type name.
     * setIndexRequired(false) applies to every verifier built here, including the single-field
     * check in updateRowFields.
     */
    private TagValidator createVerifier(Collection<? extends Operand> editable, Collection<? extends Operand> required, boolean structureFlag){
        TagValidator verifier = structureFlag ?
                new TagValidator( this, getStructureName(), getStructureTypeName(), editable, required):
                new TagValidator( this, editable, required);
        verifier.setIndexRequired( false);
        return verifier;
    }

    @Override
    protected Collection<? extends Operand> getOperandsForValidation() {
        // Columns and both arrays are always required, and rows only for 2D tags. Example: a 2D
        // source with a 1D destination gives seven entries: source array, start and end column,
        // start and end row, destination array and destination start column.
        ArrayList required = new ArrayList();
        required.add(sourceArray);
        AdcDataOperand sTag = (AdcDataOperand) sourceArray.getValue();
        required.add( sourceStartColumn);
        required.add( sourceEndColumn);
        // Check if source tag is one of array 2d
        if( sTag!=null && sTag.getTag().is2DArrayTag()){
            required.add( sourceStartRow);
            required.add( sourceEndRow);
        }

        required.add( destArray);
        required.add( destStartColumn);
        AdcDataOperand dTag = (AdcDataOperand) destArray.getValue();
        // Check if destination tag is one of array 2d
        if( dTag!=null && dTag.getTag().is2DArrayTag()){
            required.add( destStartRow);
        }

        return required;
    }

    @Override
    public Collection<Operand> getOperands() {
        // Returns all nine tag selectors. Overflow is editable here but absent from the required
        // list, and the clear-source box, copy type and comment are bound only through
        // applyEntries.
        return Arrays.asList(
                sourceArray,
                sourceStartRow,
                sourceEndRow,
                sourceStartColumn,
                sourceEndColumn,
                destArray,
                destStartRow,
                destStartColumn,
                overflow
        );
    }

    /**
     * Lays out a five-column GridBagLayout: column 0 holds source labels, columns 1 and 2 the
     * source selectors, column 3 the destination labels and column 4 the destination selectors.
     * The header sits in row 0 and the comment panel in row 7. Every selector the constructor
     * configures is created here, so this call must come first.
     */
    private void initComponents() {
        Container contentPane = this.getContentPane();
        contentPane.setLayout(new GridBagLayout());

        contentPane.add(this.createHeaderPanel(), new GridBagConstraints(0, 0, 5, 1, 0.0d, 0.0d, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 0, 15, 0), 0, 0));

        contentPane.add(new JLabel("Source Array"), new GridBagConstraints(0, 1, 1, 1, 0.0d, 0.0d, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        sourceArray = new TagSelectorPanel();
        contentPane.add(sourceArray,  new GridBagConstraints(1, 1, 2, 1, 0.0d, 0.0d, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(0, 0, 5, 5), 0, 0));

        contentPane.add(new JLabel("Destination Array"), new GridBagConstraints(3, 1, 1, 1, 0.0d, 0.0d, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        destArray = new TagSelectorPanel();
        contentPane.add(destArray, new GridBagConstraints(4, 1, 1, 1, 0.0d, 0.0d, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        sourceStartRowLabel = new JLabel("Start Row (2D Only)");
        sourceStartRowLabel.setName("Source Start Row");
        contentPane.add(sourceStartRowLabel, new GridBagConstraints(0, 2, 1, 1, 0.0d, 0.0d, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        sourceStartRow = new TagSelectorPanel();
        contentPane.add(sourceStartRow, new GridBagConstraints(1, 2, 2, 1, 0.0d, 0.0d, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        destStartRowLabel = new JLabel("Start Row (2D Only)");
        destStartRowLabel.setName("Destination Start Row");
        contentPane.add(destStartRowLabel, new GridBagConstraints(3, 2, 1, 1, 0.0d, 0.0d, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
        destStartRow = new TagSelectorPanel();
        contentPane.add(destStartRow, new GridBagConstraints(4, 2, 1, 1, 0.0d, 0.0d, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        sourceEndRowLabel = new JLabel("End Row (2D Only)");
        contentPane.add(sourceEndRowLabel, new GridBagConstraints(0, 3, 1, 1, 0.0d, 0.0d, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        sourceEndRow = new TagSelectorPanel();
        contentPane.add(sourceEndRow, new GridBagConstraints(1, 3, 2, 1, 0.0d, 0.0d, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        JLabel destStartColLabel = new JLabel("Start Column");
        destStartColLabel.setName("Destination Start Column");
        contentPane.add(destStartColLabel, new GridBagConstraints(3, 3, 1, 1, 0.0d, 0.0d, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        destStartColumn = new TagSelectorPanel();
        contentPane.add(destStartColumn, new GridBagConstraints(4, 3, 1, 1, 0.0d, 0.0d, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        JLabel sourceStartColLabel = new JLabel("Start Column");
        sourceStartColLabel.setName("Source Start Column");
        contentPane.add(sourceStartColLabel, new GridBagConstraints(0, 4, 1, 1, 0.0d, 0.0d, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        sourceStartColumn = new TagSelectorPanel();
        contentPane.add(sourceStartColumn, new GridBagConstraints(1, 4, 2, 1, 0.0d, 0.0d, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        // The overflow label and selector span rows 4 and 5, beside the source start and end
        // columns.
        contentPane.add(new JLabel("Overflow"), new GridBagConstraints(3, 4, 1, 2, 0.0d, 0.0d, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        overflow = new TagSelectorPanel();
        contentPane.add(overflow, new GridBagConstraints(4, 4, 1, 2, 0.0d, 0.0d, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        contentPane.add(new JLabel("End Column"), new GridBagConstraints(0, 5, 1, 1, 0.0d, 0.0d, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        sourceEndColumn = new TagSelectorPanel();
        contentPane.add(sourceEndColumn, new GridBagConstraints(1, 5, 2, 1, 0.0d, 0.0d, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        // LEADING puts the label text before the box, and the 40-pixel left inset sets it apart in
        // column 0.
        this.clearSourceButton = new CheckBoxEditor("Clear Source");
        clearSourceButton.setHorizontalTextPosition(SwingConstants.LEADING);
        clearSourceButton.setMargin(new Insets(0, 0, 0, 0));
        contentPane.add(clearSourceButton, new GridBagConstraints(0, 6, 1, 1, 0.0d, 0.0d, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 40, 5, 5), 0, 0));

        // The radio buttons sit in columns 1 and 2 of row 6 with default constraints; their stored
        // values come from the copyTypeGroup mapping in the constructor.
        copyValueButton = new JRadioButton("Copy Value");
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.insets = new Insets(0, 0, 5, 5);
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 6;
        getContentPane().add(copyValueButton, gridBagConstraints2);
        copyBinaryButton = new JRadioButton("Copy Binary");
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.insets = new Insets(0, 0, 5, 5);
        gridBagConstraints3.gridx = 2;
        gridBagConstraints3.gridy = 6;
        getContentPane().add(copyBinaryButton, gridBagConstraints3);

        commentField = new InstructionEditorPanel();
        // Only the comment panel has weights and fills BOTH, so it takes any extra space when the
        // dialog grows.
        contentPane.add(commentField, new GridBagConstraints(0, 7, 5, 1, 1.0d, 1.0d,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    }
}
