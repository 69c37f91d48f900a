/*
 * Builds a Swing dialog that edits an instruction writing source data into a destination string
 * tag. A table of up to sixteen rows pairs each source operand with a length and, for floats, a
 * digits-after-decimal count. The constructor lays out the components, binds them to named
 * instruction entries and installs the table's column editors. Both a cell editor listener and
 * verify() run fillDefaultLengths, which fills empty length and digit cells for constant sources.
 * verify() then runs validateRows, which requires a length for every tag source, sums the lengths
 * and checks the total against 128 bytes and the destination's size. The Left/Right alignment
 * buttons decide whether the leading-zeros check box is enabled.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_PKS;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcFloat32;
import com.renlalio.common.model.tag.AdcString;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.Dimension;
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
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableModel;

import unnamed.DataArrayKind;
import unnamed.NumericField;
import unnamed.Operand;
import unnamed.TagDataTypeMap;
import unnamed.TagSelectorPanel;
import unnamed.ValueControl;

/**
 * It has a complex tag selector table to allow the insertion or simple
 * character data into the destination string as well as integer and float values.
 *
 * The code also automatically calculates the digits after decimal point and length if not yet defined.
 */
public class AdcInst_PKS_Editor extends InstructionEditDialog 
{
    /**
     * The constructor's instruction cast to the PKS type; it is assigned after initComponents has
     * run.
     */
    private AdcInst_PKS pksInstruction = null;
    /**
     * Attached to the source and length cell editors in initTableEditors, so finishing an edit in
     * either column refills default lengths at once. A cancelled edit changes nothing.
     */
    CellEditorListener cellEditorListener = new CellEditorListener()
    {
        @Override
        public void editingStopped( ChangeEvent e )
        {
            fillDefaultLengths();
        }

        @Override
        public void editingCanceled( ChangeEvent e )
        {
        }
    };

    /**
     * Shared by both alignment buttons. After either is clicked it re-evaluates whether the
     * leading-zeros box is enabled; the constructor also does this once for the starting value.
     */
    ActionListener actionListener = new ActionListener()
    {
        @Override
        public void actionPerformed( ActionEvent e )
        {
            if ( (e.getSource() == leftButton) || (e.getSource() == rightButton) )
            {
                updateLengthEnabled();
            }
        }
    };
    private unnamed.CheckBoxEditor leadingZerosCheckBox;
    private javax.swing.JRadioButton leftButton;
    private javax.swing.JRadioButton rightButton;
    /**
     * The constructor maps the Left button to 0 and the Right button to 1, and updateLengthEnabled
     * reads this value.
     */
    private unnamed.ValueButtonGroup alignmentGroup;
    private unnamed.InstructionEditorPanel commentEditor;
    private unnamed.TagSelectorPanel destinationSelector;
    /**
     * Three columns: source operand, length (an operand or a plain Integer), and digits after
     * decimal (an Integer). Its value is read as a Vector of row Vectors in fillDefaultLengths and
     * validateRows.
     */
    private unnamed.EditableTable inputTable;

    public AdcInst_PKS_Editor( Frame parent, AdcInstruction inst )
    {
        super(parent, inst);
        // Must come first, because every component field used below is null until initComponents
        // creates it.
        initComponents();

        pksInstruction = (AdcInst_PKS)inst;

        commentEditor.bindInstruction(this);

        // The destination selector accepts only tags that match the STRING_OUT kind.
        TagDataTypeMap destinationTypeMap = new TagDataTypeMap(DataArrayKind.STRING_OUT);
		destinationSelector.configure(this.tagDictionary, destinationTypeMap);
		destinationSelector.setName("Destination");

        @SuppressWarnings( { "unchecked", "rawtypes" } )
        List<JRadioButton> buttons = Arrays.asList(leftButton, rightButton);

        @SuppressWarnings( "unchecked" )
        List<Integer> values = Arrays.asList(0, 1);

        alignmentGroup.onValuesChanged(buttons, values);

        // Runs after initComponents has built the table, because it replaces the editors on all
        // three columns and hooks the listener to two of them.
        initTableEditors();
        leftButton.addActionListener(actionListener);
        rightButton.addActionListener(actionListener);

       	// Entry names and controls are given as two lists in matching order, so any new entry must
       	// be added at the same position in both lists.
       	applyEntries(Arrays.asList("Comment", "DestString", "InputTable", "AlignmentOption", "AddLeadingZeros"), Arrays.asList(
       			(ValueControl)commentEditor, 
       			destinationSelector, 
       			(ValueControl)inputTable, 
       			alignmentGroup, 
       			leadingZerosCheckBox));

        // Runs once after the controls are bound, so the check box starts in the state that
        // matches the group's current value instead of waiting for a click.
        updateLengthEnabled();
        pack();

    }

    @Override
    protected Collection<? extends JTable> getTables()
    {
        return Arrays.asList(inputTable);
    }

    /**
     * Called when editing of a source or length cell stops and before validation. Fills in the length and the digits
     * after decimal of constant sources if not filled in by user
     */
    @SuppressWarnings( "unchecked" )
	private void fillDefaultLengths()
    {
        // get the table 
        List<Vector<Object>> inputsList = new ArrayList<Vector<Object>>((Vector<Vector<Object>>) inputTable.getValue());

        //Cycle through the rows in the table to find if the input column contained a constant tag. only process constant tags
        for (int i = 0; i < inputsList.size(); i++)
        {
            // Column 0 holds the source operand. Rows left empty have null there and are skipped.
            Vector<Object> currentRow = inputsList.get(i);
            AdcDataOperand inputOperand = (AdcDataOperand) currentRow.get(0);
            if (inputOperand != null)
            {
                AdcAbstractTag data = inputOperand.getData();
                // Only constant sources get defaults. Tag sources keep whatever the user entered,
                // and validateRows later requires a length for them.
                if (data instanceof AdcConstTag)
                {
                    AdcConstTag inputData = (AdcConstTag) data;
                    // An existing length is never overwritten, whether typed or filled earlier.
                    // The digits cell is considered only in the same pass that fills the length.
                    if (currentRow.get(1) == null)
                    {
                        // For data type code 113 the constant value is an AdcString and its
                        // character count is used. Otherwise the length of the constant's text is
                        // used, so a constant shown as 3.25 gets length 4.
                        int length = inputData.getDataType() == 113
                                ? ((AdcString) inputData.getConstValue()).getNumChars()
                                : inputData.getConstText().length();
                        AdcConstTag lengthData = new AdcConstTag(length);

                        // The length is stored as an operand that wraps a new constant tag, which
                        // is the form validateRows unpacks through AdcConstTag.getIntValue.
                        inputTable.setValueAt(new AdcDataOperand(lengthData), i, 1);
                        if ((inputData.getConstValue() instanceof AdcFloat32) && (currentRow.get(2) == null))
                        {
                            //only process when row has AdcFloat32 data type
                            String text = inputData.getConstText();
                            int floatIndex = text.indexOf('.');
                            // Digits after the point are counted from the text. For 3.25, a length
                            // of 4 and the dot at index 1 give 4 - 1 - 1 = 2; text with no dot
                            // gives 0.
                            int digitsAfterDeci = (floatIndex < 0) ? 0 : length - floatIndex - 1;

                            if (digitsAfterDeci >= 0)
                            {

                                // The digits cell takes a plain Integer, not an operand like the
                                // length cell.
                                inputTable.setValueAt(digitsAfterDeci, i, 2);
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Validate that length row are not empty and reject empty entries. Alert the user that the tag needs to be increased
     * to hold all data
     * 
     * @return true if no errors
     */
    @SuppressWarnings( "unchecked" )
	private boolean validateRows()
    {
        boolean success = true;
        // Collects the 1-based numbers of rows whose source has no usable length, for the error
        // message.
        StringBuffer errorRows = new StringBuffer();

        // get the table 
        List<Vector<Object>> inputsList = new ArrayList<Vector<Object>>((Vector<Vector<Object>>) inputTable.getValue());
        // Running byte total across all rows. A length cell holding a tag adds 0 to it.
        int length = 0;
        for (int i = 0; i < inputsList.size(); i++)
        {
            Number integerLength = null;
            Vector<Object> currentRow = inputsList.get(i);
            AdcDataOperand inputOperand = (AdcDataOperand) currentRow.get(0);
            Object lengthObject = currentRow.get(1);

            if (lengthObject != null)
            {

                // The length cell may hold a plain Integer or an operand; either way the value
                // ends up in integerLength.
                if (lengthObject instanceof Integer)
                {
                    //a number 
                    integerLength = (Integer) lengthObject;
                } else if (lengthObject instanceof AdcDataOperand)
                {
                    AdcDataOperand lengthOperand = (AdcDataOperand)lengthObject;
                    AdcAbstractTag lengthData = lengthOperand.getData();
                    if (lengthData != null)
                    {
                        // A constant length adds its integer value. A tag or array tag counts as 0
                        // but still meets the requirement. Any other data leaves integerLength
                        // null, and the row is reported.
                        if (lengthData instanceof AdcConstTag)
                        {
                            //a constant
                            integerLength = ((AdcConstTag) lengthData).getIntValue();
                        } else if ((lengthData instanceof AdcTag) || (lengthData instanceof AdcArrayTag))
                        {
                            //a tag
                            integerLength = 0;
                        }
                    }
                }
            }
            Integer digits = (Integer) currentRow.get(2);

            // A row whose operand holds a tag must have a length. A row with no source, or with an
            // operand holding no data, has any leftover length and digits cleared from the table.
            if ((inputOperand != null) && (inputOperand.getData() instanceof AdcAbstractTag))
            {//a tag is in the source
                if (integerLength != null)
                {
                    length += integerLength.intValue();
                }
                else
                {
                    // Rows are reported 1-based, so the first table row appears as 1.
                    errorRows.append((i + 1) + ", ");
                    success = false;
                }
            } else
            {
                if (integerLength != null)
                {
                    inputTable.setValueAt(null, i, 1);
                }
                if (digits != null)
                {
                    inputTable.setValueAt(null, i, 2);
                }
            }
        }

        // The size checks run only when every source row had a length.
        if (success)
        {
        	AdcDataOperand destOperand = (AdcDataOperand) destinationSelector.getValue();
        	// A missing destination, or one with data type 6, skips the size checks. Otherwise its
        	// data is cast to AdcTag to read its size.
        	if (destOperand != null && destOperand.getDataType() != 6)
        	{
        		int maxLength = ((AdcTag)destOperand.getData()).getDataSize();
        		// Going over 128 bytes is an error that fails validation. Going over only the
        		// destination size shows a warning and still returns true. Example: lengths 5 and
        		// 10 plus a tag length give 15, which passes against a destination of size 20 and
        		// warns against one of size 10.
        		if (length > 128)
        		{
        			JOptionPane.showMessageDialog(this, "The total length of " + length + " bytes exceeds the 128 byte maximum length allowable for a string", "Error", JOptionPane.ERROR_MESSAGE);
        			success = false;
        		} else if (length > maxLength)
        		{
        			JOptionPane.showMessageDialog(this, "Destination tag size needs to be increased to at least " + length + " bytes hold all the data.", "Warning", JOptionPane.WARNING_MESSAGE);
        		}
        	}

        } else
        {
            // For rows 1 and 3 the buffer holds "1, 3, ". Deleting the character two from the end
            // removes the last comma and leaves "1, 3 ".
            int len = errorRows.length();
            if (len >= 2)
            {
                errorRows.deleteCharAt(len - 2);
            }
            JOptionPane.showMessageDialog(this, "A length is required in row(s): " + errorRows, "Error", JOptionPane.ERROR_MESSAGE);

        }

        return success;
    }

    /**
     * Check if whether or not all rows are empty and return result
     * 
     * @return true if all rows are empty
     */
    protected boolean hasNoEntries()
    {
        boolean hasNoEntries = true;

        // Decided from the tags collected from column 0 alone, so lengths or digits without a
        // source do not count as entries.
        if (inputTable.getColumnTags(0).size() > 0)
        {
            hasNoEntries = false;
        }

        return hasNoEntries;
    }

    @Override
    protected boolean verify()
    {
        boolean retVal = false;

        // Validation runs only when at least one source exists. With an empty table, an error is
        // shown and false is returned without calling validateRows.
        if (hasNoEntries() == false)
        {
            // fill default before validating
            fillDefaultLengths();
            retVal = validateRows();
        } else
        {
            JOptionPane.showMessageDialog(this, "Instruction requires at least one entry", "Error", JOptionPane.ERROR_MESSAGE);
        }

        return retVal;
    }

    @Override
    protected Collection<Operand> getOperandsForValidation()
    {
    	ArrayList<Operand> list = new ArrayList<Operand>();
    	list.add(destinationSelector);
    	return list;
    }

    @Override
    public Collection<Operand> getOperands()
    {
    	ArrayList<Operand> list = new ArrayList<Operand>();
    	list.add(destinationSelector);
    	// Source and length tags are reported. The digits column holds plain numbers and is left
    	// out.
    	list.addAll(inputTable.getColumnTags(0));
    	list.addAll(inputTable.getColumnTags(1));
    	
    	return list;
    }

    private void initTableEditors()
    {
    	// Editors are set in column order. The source accepts any input kind, the length accepts
    	// INTEGER_OUT tags, and the digits editor is a numeric field built with 0 and
    	// Integer.MAX_VALUE.
    	TagDataTypeMap sourceTagDataMap = new TagDataTypeMap(DataArrayKind.ANY_IN);
    	sourceTagDataMap.setExtended(true);
    	TagSelectorPanel sourceSelector = new TagSelectorPanel(tagDictionary, sourceTagDataMap);
    	sourceSelector.getTextField().setName("Source");
    	
    	TagDataTypeMap lengthTagDataMap = new TagDataTypeMap(DataArrayKind.INTEGER_OUT);
    	lengthTagDataMap.setExtended(true);
    	TagSelectorPanel lengthSelector = new TagSelectorPanel(tagDictionary, lengthTagDataMap);
    	lengthSelector.getTextField().setName("Length");
    	
    	NumericField digitsAfterDecimal = new NumericField(true, true, 0, Integer.MAX_VALUE);
    	inputTable.setValueEditors(new ValueControl[] { sourceSelector, lengthSelector, digitsAfterDecimal });
    	
    	// The listener is attached to the editors returned for row 0's source and length cells.
    	// The digits editor gets none, so editing digits does not trigger fillDefaultLengths.
    	inputTable.getCellEditor(0, 0).addCellEditorListener(cellEditorListener);
    	inputTable.getCellEditor(0, 1).addCellEditorListener(cellEditorListener);
    }

    /**
     * Enable leading zero when align text is set to right justified and disable it when left justified
     */
    private void updateLengthEnabled()
    {
        // Value 0 is the Left button. Left alignment therefore disables leading zeros, and right
        // alignment (1) enables them.
        if ( (Integer) alignmentGroup.getValue() == 0)
        {
        	leadingZerosCheckBox.setEnabled(false);
        }
        else
        {
        	leadingZerosCheckBox.setEnabled(true);
        }

    }
	private void initComponents()
	{
		alignmentGroup = new unnamed.ValueButtonGroup();
		getContentPane().setLayout(new GridBagLayout());
		javax.swing.JScrollPane scrollPane;
		scrollPane = new javax.swing.JScrollPane();
		scrollPane.setPreferredSize(new Dimension(400, 280));
		inputTable = new unnamed.EditableTable();
		// Sixteen empty rows of three columns set the table's row count. The column order must
		// match the editors in initTableEditors and the indexes 0, 1 and 2 used throughout.
		inputTable.setModel(new DefaultTableModel(
			new Object[][] {
				{null, null, null},
				{null, null, null},
				{null, null, null},
				{null, null, null},
				{null, null, null},
				{null, null, null},
				{null, null, null},
				{null, null, null},
				{null, null, null},
				{null, null, null},
				{null, null, null},
				{null, null, null},
				{null, null, null},
				{null, null, null},
				{null, null, null},
				{null, null, null},
			},
			new String[] {
				"Source", "Length", "Digits After Decimal"
			}
		));
		inputTable.getColumnModel().getColumn(2).setPreferredWidth(90);
		scrollPane.setViewportView(inputTable);
		// The table spans three grid columns and two rows, which leaves column 3 of row 1 for the
		// vertical glue below the destination.
		getContentPane().add(scrollPane, new GridBagConstraints(0, 0, 3, 2, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));
		javax.swing.JLabel destinationLabel;
		destinationLabel = new javax.swing.JLabel();
		destinationLabel.setText("Destination");
		getContentPane().add(destinationLabel, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 20, 5, 5), 0, 0));
		destinationSelector = new unnamed.TagSelectorPanel();
		getContentPane().add(destinationSelector, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		getContentPane().add(Box.createVerticalGlue(), new GridBagConstraints(3, 1, 1, 1, 0.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 5, 5), 0, 0));
		javax.swing.JLabel alignTextLabel;
		alignTextLabel = new javax.swing.JLabel();
		alignTextLabel.setText("Align Text To");
		getContentPane().add(alignTextLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
		leftButton = new javax.swing.JRadioButton();
		leftButton.setText("Left");
		alignmentGroup.add(leftButton);
		getContentPane().add(leftButton, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
		rightButton = new javax.swing.JRadioButton();
		rightButton.setText("Right");
		alignmentGroup.add(rightButton);
		getContentPane().add(rightButton, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		leadingZerosCheckBox = new unnamed.CheckBoxEditor("Add Leading Zeros for Integers");
		getContentPane().add(leadingZerosCheckBox, new GridBagConstraints(2, 3, 3, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		commentEditor = new unnamed.InstructionEditorPanel();
		getContentPane().add(commentEditor, new GridBagConstraints(0, 4, 5, 1, 0.0, 0.0,
				GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
	}
}
