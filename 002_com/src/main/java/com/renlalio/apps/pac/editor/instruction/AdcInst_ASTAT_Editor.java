/*
 * Provides the dialog for editing an array statistics instruction: a source array tag, row bounds
 * used only for 2D arrays, column bounds, output and overflow tags, two comparison value tags, and
 * a radio group that picks the statistic. The constructor builds the layout, gives each tag
 * selector a data-type map and binds every control to a named instruction entry through
 * applyEntries. Whenever the array tag changes, through focus loss or an action event,
 * detectArrayType classifies the tag and applyArrayType enables or clears the row fields and
 * statistic buttons to match. Radio clicks and structure-mode changes run updateCountFields, which
 * enables a comparison field only while its own radio button is selected. verify and
 * getOperandsForValidation use the same array shape and radio selection to decide which operands
 * must be filled in.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.pac.util.TagValidator;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import unnamed.TagDataTypeMap;
import unnamed.DataArrayKind;
import unnamed.InstructionEditorPanel;
import unnamed.Operand;
import unnamed.StructureChooser;
import unnamed.TagSelectorPanel;
import unnamed.TagUtils;
import unnamed.ValueButtonGroup;
import unnamed.ValueControl;

/**
 * Instruction editor for the Array statistics instruction.
 */
public class AdcInst_ASTAT_Editor extends InstructionEditDialog {

    /* enumeration to represent array types */
    private enum ArrayType {
        /**
         * Result when the array field has no value or its tag is neither 1D nor 2D; applyArrayType
         * handles it through the same branch as TYPE_1D.
         */
        TYPE_UNKNOWN,
        TYPE_1D,
        TYPE_2D
    };
    
    /**
     * Kept as a field, like startRowLabel, so applyArrayType can dim the row labels together with
     * their fields.
     */
    private JLabel endRowLabel;
    private TagSelectorPanel endColumnField;
    private TagSelectorPanel startColumnField;
    private JRadioButton averageButton;
    private InstructionEditorPanel commentEditor;
    /**
     * Row fields are enabled only for a 2D array while no structure is in use.
     */
    private TagSelectorPanel endRowField;
    private TagSelectorPanel startRowField;
    private JLabel startRowLabel;
    private TagSelectorPanel arrayField;
    /**
     * Stores the selected statistic as an integer code rather than as a button reference; it is
     * bound to the "StatType" entry.
     */
    private ValueButtonGroup buttonGroup;
    private JRadioButton greaterThanButton;
    /**
     * The two comparison fields are enabled only while their matching radio button is selected and
     * no structure is in use.
     */
    private TagSelectorPanel greaterThanField;
    private JRadioButton lessThanButton;
    private TagSelectorPanel lessThanField;
    private JRadioButton maxButton;
    private JRadioButton medianButton;
    private JRadioButton minButton;
    private TagSelectorPanel outputField;
    private TagSelectorPanel overflowField;
    private JRadioButton sumButton;

    /**
     * Creates a new instance of the editor.
     * 
     * @param owner the frame that owns this dialog
     * @param inst the instruction to be edited
     */
    public AdcInst_ASTAT_Editor(Frame owner, AdcInstruction inst) {
        super(owner, inst);

        // initComponents creates every component field, so it must run before bindInstruction and
        // the configure calls below, which would otherwise hit null fields.
        initComponents();
        commentEditor.bindInstruction(this);

        // configure array navigator
        arrayField.configure(tagProvider, new TagDataTypeMap(DataArrayKind.PRIMITIVE_AR));
        // The array selector is the only one given PRIMITIVE_AR; the index and comparison fields
        // use NUMBER_IN, the output NUMBER_OUT and the overflow BOOLEAN_OUT.
        arrayField.setName("Array");

        // configure the 2D array dimension fields
        startRowField.configure(tagProvider, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
        startRowField.setName("Start Row");
        // Row fields start disabled; detectArrayType later enables them only when the array turns
        // out to be 2D.
        startRowField.setEnabled(false);
        startRowField.setLabel("StartRow");
        endRowField.configure(tagProvider, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
        endRowField.setName("End Row");
        endRowField.setEnabled(false);
        endRowField.setLabel("EndRow");

        // configure the text fields
        startColumnField.configure(tagProvider, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
        startColumnField.setName("Start Column");
        startColumnField.setLabel("StartColumn");
        endColumnField.configure(tagProvider, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
        endColumnField.setName("End Column");
        endColumnField.setLabel("EndColumn");
        
        // configure the output field
        outputField.configure(tagProvider, new TagDataTypeMap(DataArrayKind.NUMBER_OUT));
        outputField.setName("Output");
        outputField.setLabel("Output");
        overflowField.configure(tagProvider, new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT));
        overflowField.setName("Overflow");
        overflowField.setLabel("Overflow");

        // configure the value fields
        lessThanField.configure(tagProvider, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
        lessThanField.setName("Number of Elements Less Than");
        lessThanField.setLabel("LessThan");
        greaterThanField.configure(tagProvider, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
        greaterThanField.setName("Number of Elements Greater Than");
        greaterThanField.setLabel("GreaterThan");
        
        // create button group
        JRadioButton[] buttons = { sumButton, minButton, maxButton, averageButton,
        		medianButton, greaterThanButton, lessThanButton };
        // Codes in the same order as the buttons above: Sum 0, Min 2, Max 1, Average 3, Median 4,
        // GreaterThan 5, LessThan 6. Min and Max are swapped relative to button order, and 0 is
        // the code applyArrayType forces for boolean arrays.
        Integer[] values = { 0, 2, 1, 3, 4, 5, 6 };
        // The button and value lists are given in parallel, so reordering one without the other
        // changes which code each button stores.
        buttonGroup.onValuesChanged(Arrays.asList(buttons), Arrays.asList(values));
        
        // action listener for value fields
        ActionListener actionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                updateCountFields();
            }
        };
        
        // add action listener for value fields
        greaterThanButton.addActionListener(actionListener);
        lessThanButton.addActionListener(actionListener);
        sumButton.addActionListener(actionListener);
        minButton.addActionListener(actionListener);
        maxButton.addActionListener(actionListener);
        averageButton.addActionListener(actionListener);
        medianButton.addActionListener(actionListener);

        // Entry names and controls are matched by position; both lists must stay the same length
        // and order, e.g. "StatType" lines up with buttonGroup as the last item.
        applyEntries(
                Arrays.asList( new String[] {
        			"Comment",
                    "SourceArray",
                    "SourceStartRow",
                    "SourceEndRow",
                    "SourceStartColumn",
                    "SourceEndColumn",
                    "Output",
                    "OverFlow",
                    "GreaterThanValue",
                    "LessThanValue",
                    "StatType"
                        }),
                Arrays.asList( new ValueControl[] {
                        commentEditor,
                        arrayField,
                        startRowField,
                        endRowField,
                        startColumnField,
                        endColumnField,
                        outputField,
                        overflowField,
                        greaterThanField,
                        lessThanField,
                        buttonGroup
                        }));

        // Runs after applyEntries so the array field already holds the instruction's saved tag; no
        // commit here, but allowResets is true, so a 1D array clears the row fields when no
        // structure is in use.
        detectArrayType(arrayField, true, false);

        // Also after applyEntries, so the enabled comparison field follows the saved StatType
        // selection.
        updateCountFields();

        // apply the 2D array type if the selected tag is a 2D array
        AdcDataOperand arrayDataOp = (AdcDataOperand) arrayField.getValue();
        
        // Checks the operand's getTag() rather than the getData() that detectArrayType inspects;
        // when it reports 2D the row fields and labels are enabled.
        if (arrayDataOp != null && arrayDataOp.getTag().is2DArrayTag()) {
            applyArrayType(arrayField, ArrayType.TYPE_2D, true, arrayDataOp.getTag().isBooleanTag());
        }
        
        arrayField.addFocusListener(new FocusAdapter() {
        	@Override
            public void focusLost(FocusEvent e) {
                // Temporary focus losses, such as switching windows, are ignored so the array is
                // not reclassified then.
                if (!e.isTemporary()) {
                    // if the focus was lost to some control that isn't a button (like the tag navigator), then
                    // we commit the value
                    boolean commitValue = !(e.getOppositeComponent() instanceof JButton);
                    // allowResets is true, so changing from a 2D to a 1D array clears the row
                    // fields.
                    detectArrayType(arrayField, true, commitValue);
                }
            }
        });
        arrayField.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // An action on the array field always commits before reclassifying.
                detectArrayType(arrayField, true, true);
            }
        });
    }

    /** Verifies values entered in the operands. */
    @Override
    protected boolean verify() {
        // The array field must hold a value here; its tag is read without a null check.
        AdcAbstractTag arrayTag = ((AdcDataOperand) arrayField.getValue()).getTag();

        // check for 1D array
        if (arrayTag.is1DArrayTag()) {

            // apply the 1D array type to the row fields
            applyArrayType(arrayField, ArrayType.TYPE_1D, true, arrayTag.isBooleanTag());
            // The UI is refreshed to the 1D state first, then only the column bounds are checked
            // against the array.
            return checkIndex1DFields(arrayField, startColumnField, endColumnField);
        }
        // check for 2D array
        else {

            // apply the 2D array type
            applyArrayType(arrayField, ArrayType.TYPE_2D, true, arrayTag.isBooleanTag());
            // Array and both row fields are passed as both arguments to TagValidator, so the row
            // operands are validated before their bounds are checked.
            List controls2D = Arrays.asList(new TagSelectorPanel[] {
                arrayField,
                startRowField,
                endRowField
            });
            
            // Index bounds are checked only when the tag validation passes; otherwise verify fails
            // at once.
            if (new TagValidator(this, controls2D, controls2D).verify()) {
                return checkIndex2DFields(arrayField, startColumnField, endColumnField, startRowField, endRowField);
            }
            else {
                return false;
            }
        }
    }

    /** Returns the list of required operands. */
    @Override
    protected Collection<? extends Operand> getOperandsForValidation() {
        // Builds only the operands that must be filled for the current selection; the overflow
        // field is never added, so it is never required.
        ArrayList<Operand> ops = new ArrayList<Operand>();

        // if either greater than or less than are used, add those operands
        if (greaterThanButton.isSelected()) {
            ops.add(greaterThanField);
        }
        else if (lessThanButton.isSelected()) {
            ops.add(lessThanField);
        }

        // add the always required ops
        ops.add(arrayField);
        ops.add(startColumnField);
        ops.add(endColumnField);
        ops.add(outputField);

        // if it is a 2D array, add those fields
        AdcDataOperand arrayOp = (AdcDataOperand) arrayField.getValue();
        
        // Row fields are required only for a 2D array; with no array value the list stops at
        // array, columns and output.
        if (arrayOp == null || !arrayOp.getTag().is2DArrayTag()) {
            return ops;
        }
        else {
            ops.add(startRowField);
            ops.add(endRowField);
            return ops;
        }
    }

    /** Returns the list of monitored operands. */
    @Override
    public Collection<Operand> getOperands() {
    	// Lists every tag operand regardless of statistic or array shape; commentEditor and
    	// buttonGroup are not included.
    	ArrayList<Operand> ops = new ArrayList<Operand>();
    	ops.add(arrayField);
    	ops.add(startRowField);
    	ops.add(endRowField);
    	ops.add(startColumnField);
    	ops.add(endColumnField);
    	ops.add(outputField);
    	ops.add(greaterThanField);
    	ops.add(lessThanField);
    	ops.add(overflowField);
    	return ops;
    }
    
    /** Updates the value fields. */
    private void updateCountFields() {
        StructureChooser structChooser = getStructure();
        // Example: with GreaterThan selected and no structure in use, greaterThanField is enabled
        // and lessThanField disabled; in structure mode both are disabled whatever is selected.
        greaterThanField.setEnabled(greaterThanButton.isSelected() && !structChooser.isUsingStructure());
        lessThanField.setEnabled(lessThanButton.isSelected() && !structChooser.isUsingStructure());
    }

    /** Applies the specified array type to the row fields. */
    private void applyArrayType(TagSelectorPanel arrayField, ArrayType arrayType, boolean allowValueReset, boolean boolArray) {
        // The parameter shadows the field; nothing happens unless the passed panel is this
        // dialog's own array field, which every call in this class passes.
        if (arrayField == this.arrayField) {
            StructureChooser structChooser = getStructure();

            if (arrayType == ArrayType.TYPE_2D) {
                // 2D array
                if (structChooser.isUsingStructure()) {

                    startRowField.setEnabled(false);
                    endRowField.setEnabled(false);
                }
                else {
                    startRowField.setEnabled(true);
                    endRowField.setEnabled(true);
                }
                startRowLabel.setEnabled(true);
                endRowLabel.setEnabled(true);
            }
            else {
                // 1D array
                startRowField.setEnabled(false);
                endRowField.setEnabled(false);
                startRowLabel.setEnabled(false);
                endRowLabel.setEnabled(false);

                // Values are cleared only when resets are allowed and no structure is in use;
                // setUsingStructure passes false, so toggling structure mode never erases the row
                // values.
                if (allowValueReset && !structChooser.isUsingStructure()) {
                    startRowField.setDisplayValue(null);
                    endRowField.setDisplayValue(null);
                }
            }

            // For a boolean array every statistic except Sum is disabled and the selection is
            // forced to code 0, which is Sum.
            if (boolArray) {
                minButton.setEnabled(false);
                maxButton.setEnabled(false);
                averageButton.setEnabled(false);
                medianButton.setEnabled(false);
                greaterThanButton.setEnabled(false);
                lessThanButton.setEnabled(false);
                buttonGroup.setDisplayValue(0);
            }
            else {
                // Re-enabling the buttons does not restore any earlier selection; the group keeps
                // whatever value it holds.
                minButton.setEnabled(true);
                maxButton.setEnabled(true);
                averageButton.setEnabled(true);
                medianButton.setEnabled(true);
                greaterThanButton.setEnabled(true);
                lessThanButton.setEnabled(true);
            }
        }
    }

    /** Detects the array type of the operand. */
    private ArrayType detectArrayType(TagSelectorPanel arrayField, boolean allowResets, boolean commitValue) {
        // start with unknown array type
        ArrayType retVal = ArrayType.TYPE_UNKNOWN;
        boolean boolArray = false;

        // commit the value of the array field
        if (commitValue) {
            TagValidator validator = new TagValidator(this, Arrays.asList(new Operand[] { arrayField }), null);
            validator.checkOperands();
        }

        // get the array tag
        AdcDataOperand arrayOp = (AdcDataOperand) arrayField.getValue();
        
        // With no array value the type stays TYPE_UNKNOWN and boolArray false, so applyArrayType
        // disables the row fields and re-enables every statistic button.
        if (arrayOp != null) {
            // see how it types
            AdcAbstractTag arrayTag = arrayOp.getData();
            
            if (TagUtils.is1DArrayTag(arrayTag)) {
                retVal = ArrayType.TYPE_1D;
            }
            else if (TagUtils.is2DArrayTag(arrayTag)) {
                retVal = ArrayType.TYPE_2D;
            }
            boolArray = arrayTag.isBooleanTag();
        }
        
        // apply the array type to the row fields
        applyArrayType(arrayField, retVal, allowResets, boolArray);

        return retVal;
    }

    /** Invoked when the structure mode changes. */
    @Override
    public void setUsingStructure(boolean value) {
        // Comparison fields are refreshed first; detectArrayType then runs without resets or
        // commit, so entering structure mode only disables fields and keeps their values.
        updateCountFields();
        detectArrayType(arrayField, false, false);
    }
    
    /** This method is called from within the constructor to initialize the form. */
    private void initComponents() {
        // Created before the radio buttons, since each button is added to it below.
        buttonGroup = new ValueButtonGroup();
        Container contentPane = getContentPane();
        // Grid of four columns, laid out as label, field, label, field, with the header, buttons,
        // comparison panel and comment editor each spanning all four.
        contentPane.setLayout(new GridBagLayout());
        contentPane.add(createHeaderPanel(), new GridBagConstraints(0, 0, 4, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(0,0,15,0), 0, 0));
        contentPane.add(new JLabel("Array"), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0,0,5,5), 0, 0));
        arrayField = new TagSelectorPanel();
        contentPane.add(arrayField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0,0,5,25), 0, 0));
        contentPane.add(new JLabel("Output"), new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
            GridBagConstraints.NONE, new Insets(0,0,5,5), 0, 0));
        outputField = new TagSelectorPanel();
        contentPane.add(outputField, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0,0,5,0), 0, 0));
        // Row labels are stored in fields, unlike the other labels, because applyArrayType enables
        // and disables them.
        startRowLabel = new JLabel("Start Row (2D Only)");
        contentPane.add(startRowLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0,0,5,5), 0, 0));
        startRowField = new TagSelectorPanel();
        contentPane.add(startRowField, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0,0,5,25), 0, 0));
        contentPane.add(new JLabel("Overflow"), new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
            GridBagConstraints.NONE, new Insets(0,0,5,5), 0, 0));
        overflowField = new TagSelectorPanel();
        contentPane.add(overflowField, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0,0,5,0), 0, 0));
        endRowLabel = new JLabel("End Row (2D Only)");
        contentPane.add(endRowLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0,0,5,5), 0, 0));
        endRowField = new TagSelectorPanel();
        contentPane.add(endRowField, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0,0,5,25), 0, 0));
        contentPane.add(new JLabel("Start Column"), new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
            GridBagConstraints.NONE, new Insets(0,0,5,5), 0, 0));
        startColumnField = new TagSelectorPanel();
        contentPane.add(startColumnField, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0,0,5,25), 0, 0));
        contentPane.add(new JLabel("End Column"), new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
            GridBagConstraints.NONE, new Insets(0,0,5,5), 0, 0));
        endColumnField = new TagSelectorPanel();
        contentPane.add(endColumnField, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0,0,15,25), 0, 0));
        // Holds the five simple statistic buttons in a left-aligned row separated by 5-pixel
        // struts.
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
        contentPane.add(buttonPanel, new GridBagConstraints(0, 6, 4, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0,0,5,0), 0, 0));
        sumButton = new JRadioButton("Sum");
        sumButton.setBorder(null);
        sumButton.setMargin(new Insets(0,0,0,0));
        buttonPanel.add(sumButton);
        buttonGroup.add(sumButton);
        buttonPanel.add(Box.createHorizontalStrut(5));
        minButton = new JRadioButton("Min");
        minButton.setMargin(new Insets(0,0,0,0));
        buttonPanel.add(minButton);
        buttonGroup.add(minButton);
        buttonPanel.add(Box.createHorizontalStrut(5));
        maxButton = new JRadioButton("Max");
        maxButton.setMargin(new Insets(0,0,0,0));
        buttonPanel.add(maxButton);
        buttonGroup.add(maxButton);
        buttonPanel.add(Box.createHorizontalStrut(5));
        averageButton = new JRadioButton("Average");
        averageButton.setMargin(new Insets(0,0,0,0));
        buttonPanel.add(averageButton);
        buttonGroup.add(averageButton);
        buttonPanel.add(Box.createHorizontalStrut(5));
        medianButton = new JRadioButton("Median");
        medianButton.setMargin(new Insets(0,0,0,0));
        buttonPanel.add(medianButton);
        buttonGroup.add(medianButton);
        // The comparison buttons sit in countPanel beside their value fields, not in buttonPanel,
        // yet join the same buttonGroup so all seven stay mutually exclusive.
        lessThanButton = new JRadioButton("Number of Elements Less Than");
        lessThanButton.setBorder(null);
        lessThanButton.setMargin(new Insets(0,0,0,0));
        // Zero rows with two columns lets the grid add rows as needed, pairing each comparison
        // button with its field.
        JPanel countPanel = new JPanel(new GridLayout(0,2,5,5));
        countPanel.add(lessThanButton);
        buttonGroup.add(lessThanButton);
        lessThanField = new TagSelectorPanel();
        countPanel.add(lessThanField);
        greaterThanButton = new JRadioButton("Number of Elements Greater Than");
        greaterThanButton.setBorder(null);
        greaterThanButton.setMargin(new Insets(0,0,0,0));
        countPanel.add(greaterThanButton);
        buttonGroup.add(greaterThanButton);
        greaterThanField = new TagSelectorPanel();
        countPanel.add(greaterThanField);
        contentPane.add(countPanel, new GridBagConstraints(0, 7, 4, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
                new Insets(0,0,5,0), 0, 0));
        commentEditor = new InstructionEditorPanel();
        // The comment editor is the only component with non-zero weights, so it takes any extra
        // space when the dialog grows.
        contentPane.add(commentEditor, new GridBagConstraints(0, 8, 4, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0,0,0,5), 0, 0));
        // This editor packs inside initComponents, while the AVGC and CHG editors pack at the end
        // of their constructors.
        pack();
    }
}
