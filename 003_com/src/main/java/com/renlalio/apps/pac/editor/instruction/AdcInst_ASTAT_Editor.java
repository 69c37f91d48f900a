/*
 * Edits an ASTAT instruction through a Swing form: an array operand, optional row and column
 * bounds, output and overflow targets, a stat type chosen from one radio group, optional count and
 * ignore thresholds, min/max element outputs and a comment. The constructor builds the widgets,
 * configures each operand field, binds them to configuration names and wires listeners. Whenever
 * the array operand changes, detectArrayType classifies it as 1D, 2D or unknown and hands the
 * result to configureArrayInput, which toggles the row inputs and the stat radios.
 * refreshEnabledState separately toggles the threshold and element fields from the current
 * selection. Structure mode, read from getSettings(), keeps every editable optional field
 * disabled.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.Grid;
import com.renlalio.apps.pac.util.ConfigVerifier;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_ASTAT;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.awt.FlowLayout;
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

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import unnamed.CheckBox;
import unnamed.CommentField;
import unnamed.DataOperandField;
import unnamed.DataOperandKind;
import unnamed.DataOperandType;
import unnamed.DataOperandWidget;
import unnamed.DataTypeFactory;
import unnamed.RadioGroup;
import unnamed.ValueComponent;

public class AdcInst_ASTAT_Editor extends AdcInstEditorBase
{
	private DataOperandField arrayInput;
	private JRadioButton averageRadio;
	private JRadioButton stdDevRadio;
	private CommentField commentEditor;
	private DataOperandField endColumnInput;
	private DataOperandField endRowInput;
	private JRadioButton greaterCountRadio;
	private DataOperandField greaterCountInput;
	private JLabel endRowLabel;
	private JLabel startRowLabel;
	private JLabel colElemLabel;
	private JLabel rowElemLabel;
	private JRadioButton lessCountRadio;
	private DataOperandField lessCountInput;
	private JRadioButton maxRadio;
	private JRadioButton medianRadio;
	private JRadioButton minRadio;
	private DataOperandField outputField;
	private DataOperandField overflowField;
	private DataOperandField startColumnInput;
	private DataOperandField startRowInput;
	private DataOperandField colElemInput;
	private DataOperandField rowElemInput;
	/**
	 * Single exclusive group holding all eight stat radios, including the two count radios placed
	 * in the condition panel; its value is the integer mapped to the selected button in the
	 * constructor, not the button itself.
	 */
	private RadioGroup buttonGroup;
	private JRadioButton sumRadio;
	private CheckBox ignoreGreaterCheck;
	private CheckBox ignoreLessCheck;
	private DataOperandField ignoreGreaterInput;
	private DataOperandField ignoreLessInput;

	/**
	 * Result of detectArrayType; TYPE_UNKNOWN covers a null operand or a tag that is neither 1D
	 * nor 2D, and configureArrayInput handles it exactly like TYPE_1D.
	 */
	private enum ArrayType
	{
		TYPE_UNKNOWN, TYPE_1D, TYPE_2D
	};

	public AdcInst_ASTAT_Editor(Grid grid, AdcInstruction instruction)
	{
		super(grid, instruction);
		// Must run first: every field configured below is created inside initComponents, so
		// touching one earlier would throw a NullPointerException.
		initComponents();

		// Init state
		this.commentEditor.setEditor(this);

		// Initialize the operand fields
		this.arrayInput.configure(operandContext, new DataOperandType(
				instruction.isInUdiDef() ? DataOperandKind.PRIMITIVE_1D : DataOperandKind.PRIMITIVE_AR));
		this.arrayInput.setName("Array");

		// One NUMBER_IN type object is shared by all eight numeric input fields configured below.
		DataOperandType numberInType = new DataOperandType(DataOperandKind.NUMBER_IN);
		this.startRowInput.configure(operandContext, numberInType);
		this.startRowInput.setName("Start Row");
		// Row bounds start disabled; configureArrayInput enables them only once the array is found
		// to be 2D and structure mode is off.
		this.startRowInput.setEnabled(false);
		// The field key is separate from the configuration name bound later ("SourceStartRow"), so
		// renaming one does not rename the other.
		this.startRowInput.setFieldKey("StartRow");

		this.endRowInput.configure(operandContext, numberInType);
		this.endRowInput.setName("End Row");
		this.endRowInput.setEnabled(false);
		this.endRowInput.setFieldKey("EndRow");

		this.startColumnInput.configure(operandContext, numberInType);
		this.startColumnInput.setName("Start Column");
		this.startColumnInput.setFieldKey("StartColumn");

		this.endColumnInput.configure(operandContext, numberInType);
		this.endColumnInput.setName("End Column");
		this.endColumnInput.setFieldKey("EndColumn");

		this.lessCountInput.configure(operandContext, numberInType);
		this.lessCountInput.setName("Number of Elements Less Than");
		this.lessCountInput.setFieldKey("LessThan");

		this.greaterCountInput.configure(operandContext, numberInType);
		this.greaterCountInput.setName("Number of Elements Greater Than");
		this.greaterCountInput.setFieldKey("GreaterThan");

		this.ignoreLessInput.configure(operandContext, numberInType);
		this.ignoreLessInput.setName("Ignore Elements Less Than");
		this.ignoreLessInput.setFieldKey("IgnoreLess");

		this.ignoreGreaterInput.configure(operandContext, numberInType);
		this.ignoreGreaterInput.setName("Ignore Elements Greater Than");
		this.ignoreGreaterInput.setFieldKey("IgnoreGreater");

		// Output, ColElem and RowElem are NUMBER_OUT targets, while Overflow below takes a
		// BOOLEAN_OUT operand.
		this.outputField.configure(operandContext, new DataOperandType(DataOperandKind.NUMBER_OUT));
		this.outputField.setName("Output");
		this.outputField.setFieldKey("Output");

		this.colElemInput.configure(operandContext, new DataOperandType(DataOperandKind.NUMBER_OUT));
		this.colElemInput.setName("Min/Max Col Element");
		this.colElemInput.setFieldKey("ColElem");

		this.rowElemInput.configure(operandContext, new DataOperandType(DataOperandKind.NUMBER_OUT));
		this.rowElemInput.setName("Min/Max Row Element");
		this.rowElemInput.setFieldKey("RowElem");

		this.overflowField.configure(operandContext, new DataOperandType(DataOperandKind.BOOLEAN_OUT));
		this.overflowField.setName("Overflow");
		this.overflowField.setFieldKey("Overflow");

		// Map the radio buttons to their stat type values
		JRadioButton[] buttons = { this.sumRadio, this.minRadio, this.maxRadio, this.averageRadio, this.medianRadio,
				this.greaterCountRadio, this.lessCountRadio, this.stdDevRadio };
		// Values pair by index with the buttons above, so Min maps to 2 and Max to 1, not in
		// button order; refreshEnabledState tests for 1 or 2 to spot min/max, and
		// configureArrayInput forces 0 (Sum) for boolean arrays, so these numbers and those checks
		// must change together.
		Integer[] values = { 0, 2, 1, 3, 4, 5, 6, 7 };
		this.buttonGroup.setButtonValues(Arrays.asList(buttons), Arrays.asList(values));

		// Refresh the enabled state when a selection changes
		ActionListener enabledListener = new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Rereads every radio and checkbox itself, which is why one shared listener can
				// serve all the sources below.
				refreshEnabledState();
			}
		};
		this.greaterCountRadio.addActionListener(enabledListener);
		this.lessCountRadio.addActionListener(enabledListener);
		this.sumRadio.addActionListener(enabledListener);
		this.minRadio.addActionListener(enabledListener);
		this.maxRadio.addActionListener(enabledListener);
		this.averageRadio.addActionListener(enabledListener);
		this.medianRadio.addActionListener(enabledListener);
		this.stdDevRadio.addActionListener(enabledListener);
		// The ignore checkboxes only enable or disable their input fields here; their checked
		// state is what getOperands later reads.
		this.ignoreLessCheck.addActionListener(enabledListener);
		this.ignoreGreaterCheck.addActionListener(enabledListener);

		// Map configuration names to their components
		List<String> CONFIG_NAMES = Arrays.asList(new String[] { "Comment", "SourceArray", "SourceStartRow", "SourceEndRow", "SourceStartColumn", "SourceEndColumn",
				"Output", "OverFlow", "GreaterThanValue", "LessThanValue", "StatType", "IgnoreLessThan", "IgnoreGreaterThan", "IgnoreLTOption",
				"IgnoreGTOption", "ColElement", "RowElement" });
		// Matched to CONFIG_NAMES by position, so "StatType" (index 10) binds to buttonGroup and
		// "IgnoreLTOption" (index 13) to ignoreLessCheck; inserting an entry into one list without
		// the other shifts every later binding.
		List<ValueComponent> CONFIG_VALUES = Arrays.asList(new ValueComponent[] { this.commentEditor, this.arrayInput,
				this.startRowInput, this.endRowInput, this.startColumnInput, this.endColumnInput, this.outputField,
				this.overflowField, this.greaterCountInput, this.lessCountInput, this.buttonGroup, this.ignoreLessInput, this.ignoreGreaterInput, this.ignoreLessCheck,
				this.ignoreGreaterCheck, this.colElemInput, this.rowElemInput });
		bindConfigValues(CONFIG_NAMES, CONFIG_VALUES);

		// Detect the array type and adjust components accordingly
		this.detectArrayType(this.arrayInput, true, false);

		// Update the enabled state of some components
		this.refreshEnabledState();

		// Update array so start row and end row inputs are accurate
		AdcDataOperand value = (AdcDataOperand)this.arrayInput.getValue();
		// Reapplies the 2D layout from the operand's tag; wipeFields is true, but only the 1D
		// branch of configureArrayInput clears values, so loaded row bounds survive. A null or
		// non-2D operand keeps the layout from the earlier detection.
		if (value != null && value.getTag().is2DArrayTag())
		{
			this.configureArrayInput(this.arrayInput, ArrayType.TYPE_2D, true, value.getTag().isBooleanTag());
		}

		// Listen for focus events on the array operand field
		this.arrayInput.addFocusListener(new FocusAdapter()
		{
			@Override public void focusLost(FocusEvent e)
			{
				// Temporary focus loss is ignored, so the operand is reclassified only on a
				// permanent focus change.
				if (!e.isTemporary())
				{
					// If the user clicked a button, don't autocomplete the input
					boolean autoComplete = !(e.getOppositeComponent() instanceof JButton);
					// With wipeFields true, leaving the field with a 1D array empties the row
					// bounds unless structure mode is on.
					AdcInst_ASTAT_Editor.this.detectArrayType(
							AdcInst_ASTAT_Editor.this.arrayInput, true, autoComplete);
				}
			}
		});

		this.arrayInput.addActionListener(new ActionListener()
		{
			@Override public void actionPerformed(ActionEvent e)
			{
				// The field's action event always autocompletes the entered text before
				// classifying it, unlike a focus loss toward a button.
				AdcInst_ASTAT_Editor.this.detectArrayType(AdcInst_ASTAT_Editor.this.arrayInput, true, true);
			}
		});
	}

	@Override
	protected boolean verify()
	{
		// Update the input fields to match the array type
		AdcDataOperand operand = (AdcDataOperand)this.arrayInput.getValue();
		if (operand == null)
		{
			return verifyFields(this.arrayInput, this.startColumnInput, this.endColumnInput);
		}
		AdcAbstractTag tag = operand.getTag();
		// The array type is re-derived from the tag, and configureArrayInput is called with
		// wipeFields true, so a 1D array has its row bounds cleared before verification unless
		// structure mode is on.
		if (tag.is1DArrayTag())
		{
			this.configureArrayInput(arrayInput, ArrayType.TYPE_1D, true, tag.isBooleanTag());
			// For 1D only the array and column bounds are checked; the row fields are left out
			// since they are disabled and emptied.
			return verifyFields(this.arrayInput, this.startColumnInput, this.endColumnInput);
		}
		else
		{
			this.configureArrayInput(arrayInput, ArrayType.TYPE_2D, true, tag.isBooleanTag());
			List<DataOperandField> fields = Arrays.asList(new DataOperandField[] { this.arrayInput, this.startRowInput,
					this.endRowInput });
			// The array and row bounds are checked as a group first, with the same list passed for
			// both verifier arguments; only if that passes are all five fields checked by
			// verifyFields.
			ConfigVerifier<DataOperandField> verifier = new ConfigVerifier<DataOperandField>(this, fields, fields);
			if (verifier.verify())
			{
				return verifyFields(this.arrayInput, this.startColumnInput,
						this.endColumnInput, this.startRowInput, this.endRowInput);
			}
			return false;
		}
	}

	/**
	 * Collects the operands the current selection makes part of the instruction: the input of
	 * whichever count radio is selected (at most one, since both share a radio group), each
	 * checked ignore threshold, then array, column bounds and output, plus row bounds for a 2D
	 * array. Example: a 2D array with Less Than selected and no ignore boxes gives lessCountInput,
	 * arrayInput, startColumnInput, endColumnInput, outputField, startRowInput, endRowInput, seven
	 * widgets. overflowField, colElemInput and rowElemInput never appear here.
	 */
	@Override
	protected Collection<? extends DataOperandWidget> getOperands()
	{
		ArrayList<DataOperandWidget> successors = new ArrayList<DataOperandWidget>();

		// Add the optional fields that are part of an instruction's signature.
		if (this.greaterCountRadio.isSelected())
		{
			successors.add(this.greaterCountInput);
		}
		else
		if (this.lessCountRadio.isSelected())
		{
			successors.add(this.lessCountInput);
		}
		if (this.ignoreLessCheck.isSelected())
		{
			successors.add(this.ignoreLessInput);
		}
		if (this.ignoreGreaterCheck.isSelected())
		{
			successors.add(this.ignoreGreaterInput);
		}

		// Add the other operand fields
		successors.add(this.arrayInput);
		successors.add(this.startColumnInput);
		successors.add(this.endColumnInput);
		successors.add(this.outputField);

		// Add 2D entries if necessary
		AdcDataOperand operand = (AdcDataOperand)this.arrayInput.getValue();
		// A null operand, as from an empty field, is treated as not 2D, so the row bounds are left
		// out.
		if (operand != null && operand.getTag().is2DArrayTag())
		{
			successors.add(this.startRowInput);
			successors.add(this.endRowInput);
		}

		return successors;
	}

	/**
	 * Lists every operand field regardless of selection, array type or enabled state, in a fixed
	 * order.
	 */
	@Override
	public Collection<DataOperandWidget> getAllOperands()
	{
		ArrayList<DataOperandWidget> successors = new ArrayList<DataOperandWidget>();
		successors.add(this.arrayInput);
		successors.add(this.startRowInput);
		successors.add(this.endRowInput);
		successors.add(this.startColumnInput);
		successors.add(this.endColumnInput);
		successors.add(this.outputField);
		successors.add(this.greaterCountInput);
		successors.add(this.lessCountInput);
		successors.add(this.ignoreLessInput);
		successors.add(this.ignoreGreaterInput);
		successors.add(this.overflowField);
		successors.add(this.colElemInput);
		successors.add(this.rowElemInput);

	    return successors;
	}

	/**
	 * Toggles the threshold inputs and min/max element fields from the current radio and checkbox
	 * state; it never touches the row bound fields or stat radios, which belong to
	 * configureArrayInput.
	 */
	private void refreshEnabledState()
	{
		// Update whether the optional input fields are enabled
		boolean structureMode =  this.getSettings().isUsingStructure();
		this.greaterCountInput.setEnabled( this.greaterCountRadio.isSelected() && !structureMode );
		this.lessCountInput.setEnabled( this.lessCountRadio.isSelected() && !structureMode );
		this.ignoreLessInput.setEnabled( this.ignoreLessCheck.isSelected() && !structureMode);
		this.ignoreGreaterInput.setEnabled( this.ignoreGreaterCheck.isSelected() && !structureMode);

		// The group's value is one of the integers mapped in the constructor; only 1 (Max) and 2
		// (Min) enable the element fields.
		int statType = (Integer)this.buttonGroup.getValue();
		boolean min_or_max = (statType == 2 || statType == 1);
		this.colElemInput.setEnabled(min_or_max && !structureMode);
		AdcInst_ASTAT instruction = (AdcInst_ASTAT)this.instruction;
  		// 2D status here is decided by the instruction model from the current operand, not by the
  		// ArrayType detected in this editor.
  		boolean isArray2D = instruction.isArray2D( (AdcDataOperand)this.arrayInput.getValue() );
		this.rowElemInput.setEnabled(min_or_max && isArray2D && !structureMode);

		// Update whether the element labels are enabled
		this.colElemLabel.setEnabled(min_or_max);
		this.rowElemLabel.setEnabled(min_or_max && isArray2D);
	}

	/**
	 * Applies an array classification to the form and does nothing unless field is arrayInput.
	 * TYPE_UNKNOWN takes the 1D branch. wipeFields matters only in that branch, where it empties
	 * the row bounds outside structure mode; boolValue limits the stat choice to Sum and Standard
	 * Deviation and selects Sum.
	 */
	private void configureArrayInput(DataOperandField field, ArrayType arrayType, boolean wipeFields, boolean boolValue)
	{
		// Enable or disable the row inputs and stat type buttons for the array type
		if (field == this.arrayInput)
		{
			boolean structureMode =  this.getSettings().isUsingStructure();
			if (arrayType == ArrayType.TYPE_2D)
			{
				if (structureMode) {
					this.startRowInput.setEnabled(false);
					this.endRowInput.setEnabled(false);
				} else {
					this.startRowInput.setEnabled(true);
					this.endRowInput.setEnabled(true);
				}
				this.startRowLabel.setEnabled(true);
				this.endRowLabel.setEnabled(true);
				// Both element labels are enabled here for any stat type; since updateState runs
				// refreshEnabledState before detection, this call has the last word there, while a
				// later radio click narrows them to min/max again.
				this.colElemLabel.setEnabled(true);
				this.rowElemLabel.setEnabled(true);
			}
			else
			{
				this.startRowInput.setEnabled(false);
				this.endRowInput.setEnabled(false);
				this.startRowLabel.setEnabled(false);
				this.endRowLabel.setEnabled(false);
				// wipeFields is false when called from updateState, so refreshing the view never
				// erases row bounds; it is true on focus loss, action events and verify.
				if ( wipeFields && !structureMode ) {
					// The start row and end row are not cleared when structure mode is enabled
					this.startRowInput.updateValue( null );
					this.endRowInput.updateValue( null );
				}
				this.colElemLabel.setEnabled(true);
				this.rowElemLabel.setEnabled(false);
			}

			if (boolValue)
			{
				this.minRadio.setEnabled(false);
				this.maxRadio.setEnabled(false);
				this.averageRadio.setEnabled(false);
				this.medianRadio.setEnabled(false);
				this.greaterCountRadio.setEnabled(false);
				this.lessCountRadio.setEnabled(false);
				// Selects Sum by value; on a later non-boolean array the radios below are
				// re-enabled but Sum stays selected.
				this.buttonGroup.updateValue(0);
			}
			else
			{
				this.minRadio.setEnabled(true);
				this.maxRadio.setEnabled(true);
				this.averageRadio.setEnabled(true);
				this.medianRadio.setEnabled(true);
				this.greaterCountRadio.setEnabled(true);
				this.lessCountRadio.setEnabled(true);
			}
		}
	}

	/**
	 * Optionally autocompletes the field text, classifies the resulting operand, applies the
	 * result through configureArrayInput and returns the detected type.
	 */
	private ArrayType detectArrayType(DataOperandField field, boolean wipeFields, boolean autoComplete)
	{
		ArrayType arrayType = ArrayType.TYPE_UNKNOWN;
		boolean boolValue = false;

		if (autoComplete)
		{
			// Try to autocomplete the entered operand
			ConfigVerifier<DataOperandWidget> verifier = new ConfigVerifier<DataOperandWidget>(this, Arrays.asList(new DataOperandWidget[] { field }), null);
			verifier.autoComplete();
		}

		// Detect the type of array that the user entered
		AdcDataOperand operand = (AdcDataOperand)field.getValue();
		// A null operand leaves TYPE_UNKNOWN and boolValue false, so configureArrayInput shows the
		// 1D layout with all stat radios enabled.
		if (operand != null)
		{
			AdcAbstractTag tag = operand.getData();
			// 1D is tested first; a tag matching neither test stays TYPE_UNKNOWN but still sets
			// boolValue below.
			if (DataTypeFactory.is1DArray(tag))
			{
				arrayType = ArrayType.TYPE_1D;
			}
			else if (DataTypeFactory.is2DArray(tag))
			{
				arrayType = ArrayType.TYPE_2D;
			}
			boolValue = tag.isBooleanTag();
		}

		// Update the GUI to show/hide input fields accordingly
		this.configureArrayInput(field, arrayType, wipeFields, boolValue);
		return arrayType;
	}

	@Override
	public void updateState(boolean updateView)
	{
		// Order matters: enabled state is refreshed first, then the array layout is reapplied with
		// wipeFields false so stored row bounds survive; updateView is not consulted.
		this.refreshEnabledState();
		this.detectArrayType(this.arrayInput, false, false);
	}

	/** Builds the editor's components and layout. */
	private void initComponents()
	{
		// Created before the radios because each radio is added to it as it is built.
		this.buttonGroup = new RadioGroup();

		// Four-column grid: labels in columns 0 and 2, fields in columns 1 and 3; the title, stat
		// panel, condition panel and comment span all four.
		this.setLayout(new GridBagLayout());

		this.add(createTitlePanel(), new GridBagConstraints(0, 0, 4, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 0, 15, 0), 0, 0));

		JLabel jLabel1 = new JLabel("Array");
		this.add(jLabel1, new GridBagConstraints(0, 1, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		this.arrayInput = new DataOperandField();
		this.add(this.arrayInput, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 25), 0, 0));

		JLabel jLabel2 = new JLabel("Output");
		this.add(jLabel2, new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		this.outputField = new DataOperandField();
		this.add(this.outputField, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

		this.startRowLabel = new JLabel("Start Row (2D Only)");
		this.add(this.startRowLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		this.startRowInput = new DataOperandField();
		this.add(this.startRowInput, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 25), 0, 0));

		JLabel jLabel13 = new JLabel("Overflow");
		this.add(jLabel13, new GridBagConstraints(2, 2, 1, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		this.overflowField = new DataOperandField();
		this.add(this.overflowField, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

		this.endRowLabel = new JLabel("End Row (2D Only)");
		this.add(this.endRowLabel, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		this.endRowInput = new DataOperandField();
		this.add(this.endRowInput, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 25), 0, 0));

		this.colElemLabel = new JLabel("Min/Max Col Element");
		this.add(this.colElemLabel, new GridBagConstraints(2, 3, 1, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		this.colElemInput = new DataOperandField();
		this.add(this.colElemInput, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

		JLabel jLabel6 = new JLabel("Start Column");
		this.add(jLabel6, new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		this.startColumnInput = new DataOperandField();
		this.add(this.startColumnInput, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 25), 0, 0));

		this.rowElemLabel = new JLabel("Min/Max Row Element");
		this.add(this.rowElemLabel, new GridBagConstraints(2, 4, 1, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		this.rowElemInput = new DataOperandField();
		this.add(this.rowElemInput, new GridBagConstraints(3, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

		JLabel jLabel7 = new JLabel("End Column");
		this.add(jLabel7, new GridBagConstraints(0, 5, 1, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		this.endColumnInput = new DataOperandField();
		this.add(this.endColumnInput, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 15, 25), 0, 0));

		// Stat radios sit side by side with 5-pixel struts between them and zero margins; sumRadio
		// also loses its border.
		JPanel statPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		this.sumRadio = new JRadioButton("Sum");
		this.sumRadio.setBorder(null);
		this.sumRadio.setMargin( new Insets(0,0,0,0) );
		statPanel.add(this.sumRadio);
		this.buttonGroup.add(this.sumRadio);
		statPanel.add(Box.createHorizontalStrut(5));
		this.minRadio = new JRadioButton("Min");
		this.minRadio.setMargin( new Insets(0,0,0,0) );
		statPanel.add(this.minRadio);
		this.buttonGroup.add(this.minRadio);
		statPanel.add(Box.createHorizontalStrut(5));
		this.maxRadio = new JRadioButton("Max");
		this.maxRadio.setMargin( new Insets(0,0,0,0) );
		statPanel.add(this.maxRadio);
		this.buttonGroup.add(this.maxRadio);
		statPanel.add(Box.createHorizontalStrut(5));
		this.averageRadio = new JRadioButton("Average");
		this.averageRadio.setMargin( new Insets(0,0,0,0) );
		statPanel.add(this.averageRadio);
		this.buttonGroup.add(this.averageRadio);
		statPanel.add(Box.createHorizontalStrut(5));
		this.medianRadio = new JRadioButton("Median");
		this.medianRadio.setMargin( new Insets(0,0,0,0) );
		statPanel.add(this.medianRadio);
		this.buttonGroup.add(this.medianRadio);
		statPanel.add(Box.createHorizontalStrut(5));
		this.stdDevRadio = new JRadioButton("Standard Deviation");
		this.stdDevRadio.setMargin( new Insets(0,0,0,0) );
		statPanel.add(this.stdDevRadio);
		this.buttonGroup.add(this.stdDevRadio);
		this.add(statPanel, new GridBagConstraints(0, 6, 4, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));

		// The count radios live here beside their inputs but join the same buttonGroup, so
		// choosing a count deselects any stat radio above; the ignore checkboxes are independent
		// of the group.
		JPanel conditionPanel = new JPanel(new GridBagLayout());
		this.lessCountRadio = new JRadioButton("Number of Elements Less Than");
		this.buttonGroup.add( this.lessCountRadio );
		conditionPanel.add( this.lessCountRadio, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		this.lessCountInput = new DataOperandField();
		conditionPanel.add( this.lessCountInput, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		this.greaterCountRadio = new JRadioButton("Number of Elements Greater Than");
		this.buttonGroup.add( this.greaterCountRadio );
		conditionPanel.add( this.greaterCountRadio, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 15, 0), 0, 0));
		this.greaterCountInput = new DataOperandField();
		conditionPanel.add( this.greaterCountInput, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 15, 0), 0, 0));

		this.ignoreLessCheck = new CheckBox("Ignore Elements Less Than");
		conditionPanel.add(this.ignoreLessCheck, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		this.ignoreLessInput = new DataOperandField();
		conditionPanel.add( this.ignoreLessInput, new GridBagConstraints(1,  2, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		this.ignoreGreaterCheck = new CheckBox("Ignore Elements Greater Than");
		conditionPanel.add(this.ignoreGreaterCheck, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		this.ignoreGreaterInput = new DataOperandField();
		conditionPanel.add( this.ignoreGreaterInput, new GridBagConstraints(1,  3, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

		// Spans grid rows 7 to 10 and fills vertically.
		this.add(conditionPanel, new GridBagConstraints(0, 7, 4, 4, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.VERTICAL, new Insets(0, 0, 5, 0), 0, 0));

		this.commentEditor = new CommentField();
		// Only the comment has non-zero weights, so it absorbs any extra width and height when the
		// editor grows.
		this.add(this.commentEditor, new GridBagConstraints(0, 11, 4, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 5, 0, 5), 0, 0));

		// Sizes the editor to fit its components once all of them are in place.
		this.pack();
	}
}
