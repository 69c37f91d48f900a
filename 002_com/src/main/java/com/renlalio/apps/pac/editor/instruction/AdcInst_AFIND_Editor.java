/*
 * Edits an instruction that searches a source string tag between a from index and a to index, with
 * an instance number and outputs for a found index and a success flag. The value to search for
 * comes from one of three radio options: a literal string, a tag value or hex data. A
 * ValueButtonGroup holds the chosen option as 0, 1 or 2. Each click on an option re-runs
 * updateEnabledState, which enables only the matching input. verify rejects an empty literal for
 * the string or hex option, and the tag value selector joins validation only while its option is
 * selected.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.common.model.instruction.AdcInstruction;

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

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;

import unnamed.TagDataTypeMap;
import unnamed.DataArrayKind;
import unnamed.HexField;
import unnamed.InstructionEditorPanel;
import unnamed.Operand;
import unnamed.TagSelectorPanel;
import unnamed.ValueButtonGroup;
import unnamed.ValueControl;
import unnamed.ValueTextField;

public class AdcInst_AFIND_Editor extends InstructionEditDialog
{
	private TagSelectorPanel fromIndexOperand;
	private TagSelectorPanel toIndexOperand;
	private TagSelectorPanel sourceOperand;
	private TagSelectorPanel foundIndexOperand;
	private TagSelectorPanel successOperand;
	private TagSelectorPanel instanceOperand;
	private InstructionEditorPanel actionPanel;
	private JSeparator separator;
	private JRadioButton tagOption;
	private JRadioButton stringOption;
	private JRadioButton hexOption;
	private JPanel hexPanel;
	private HexField hexField;
	/**
	 * Holds the selected search option as an Integer; verify reads it, and the "SearchType" entry
	 * is bound to it.
	 */
	private ValueButtonGroup optionGroup;
	private ValueTextField searchStringField;
	private TagSelectorPanel tagValueOperand;

	/**
	 * Shared by all three radio buttons, so any change of option re-evaluates which search input
	 * is enabled.
	 */
	ActionListener optionListener = new ActionListener() {
		@Override public void actionPerformed(ActionEvent e) {
			updateEnabledState();
		}
	};
	
	public AdcInst_AFIND_Editor(Frame parent, final AdcInstruction instruction)
	{
		super(parent, instruction);
		
		initComponents();
		// Binding needs actionPanel to exist, so it must follow initComponents.
		actionPanel.bindInstruction(this);
		
		sourceOperand.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.STRING_IN));
		sourceOperand.setName("Source");
		sourceOperand.setLabel("Source");
		
		fromIndexOperand.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
		fromIndexOperand.setName("From Index");
		fromIndexOperand.setLabel("FromIndex");
		
		toIndexOperand.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
		toIndexOperand.setName("To Index");
		toIndexOperand.setLabel("ToIndex");
		
		foundIndexOperand.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_OUT));
		foundIndexOperand.setName("Found Index");
		foundIndexOperand.setLabel("FoundIndex");
		
		successOperand.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT));
		successOperand.setName("Success");
		successOperand.setLabel("Success");
		
		instanceOperand.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
		instanceOperand.setName("Instance");
		instanceOperand.setLabel("Instance");
		
		// The tag value must be a string input, the same kind as the source.
		tagValueOperand.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.STRING_IN));
		tagValueOperand.setName("Tag Value");
		tagValueOperand.setLabel("Value");
		
		// Values are paired by position: string is 0, tag value is 1, hex is 2. verify tests these
		// numbers, so changing this mapping means changing verify as well.
		optionGroup.onValuesChanged(Arrays.asList(new JRadioButton[] { stringOption, tagOption, hexOption }), Arrays.asList(new Integer[] { 0, 1, 2 }));
		stringOption.addActionListener(optionListener);
		tagOption.addActionListener(optionListener);
		hexOption.addActionListener(optionListener);

		// Keys and controls pair by position: "SearchType" stores the option number, "StringTag"
		// the tag value selector, "EmbeddedTag" the instance selector, "SearchString" the literal
		// text and "CtrlChars" the hex field.
		applyEntries(
				Arrays.asList(new String[] { "Comment", "SourceTag", "StartingIndex", "ToIndex", "FoundIndex", "FoundStatus", "SearchType", "StringTag", "EmbeddedTag", "SearchString", "CtrlChars" }),
				Arrays.asList(new ValueControl[] { actionPanel, sourceOperand, fromIndexOperand, toIndexOperand, foundIndexOperand, successOperand, optionGroup, tagValueOperand, instanceOperand, searchStringField, hexField })
		);
		
		// Called after the entries are loaded, so the stored option enables its input on open;
		// pack then measures the final layout.
		updateEnabledState();
		pack();
	}
	
	/**
	 * Checks only the literal fields. Option 0 needs search text and option 2 needs hex text.
	 * Option 1 needs nothing here, because its tag is checked through getOperandsForValidation.
	 * Each failure shows its own error dialog, and only one branch runs per call.
	 */
	@Override protected boolean verify()
	{
		boolean valid = true;
		int option = (Integer)optionGroup.getValue();
		if(option == 0)
		{
			if(searchStringField.getText().isEmpty())
			{
				JOptionPane.showMessageDialog(this, "Search for 'String' field can not be empty if this option is selected.", "Error", JOptionPane.ERROR_MESSAGE);
				valid = false;
			}
		}
		else if(option == 2)
		{
			if(hexField.getText().isEmpty())
			{
				JOptionPane.showMessageDialog(this, "Search for 'Hex Data' field can not be empty if this option is selected.", "Error", JOptionPane.ERROR_MESSAGE);
				valid = false;
			}
		}
		return valid;
	}
	
	/**
	 * The tag value selector is validated only while the tag option is chosen; the instance
	 * selector is not in this list.
	 */
	@Override protected Collection<? extends Operand> getOperandsForValidation()
	{
		ArrayList<Operand> op = new ArrayList<Operand>();
		op.add(sourceOperand);
		op.add(fromIndexOperand);
		op.add(toIndexOperand);
		op.add(foundIndexOperand);
		op.add(successOperand);
		if(tagOption.isSelected())
			op.add(tagValueOperand);
		return op;
	}

	/**
	 * Unlike the validation list, this always includes the instance and tag value selectors.
	 */
	@Override
	public Collection<Operand> getOperands()
	{
		ArrayList<Operand> op = new ArrayList<Operand>();
		op.add(sourceOperand);
		op.add(fromIndexOperand);
		op.add(toIndexOperand);
		op.add(foundIndexOperand);
		op.add(successOperand);
		op.add(instanceOperand);
		op.add(tagValueOperand);
		return op;
	}
	
	/**
	 * Disables all three inputs first, then enables at most one. For example, choosing the tag
	 * option while the instruction uses a structure leaves all three disabled, and with no option
	 * selected they also all stay disabled.
	 */
	private void updateEnabledState()
	{
		searchStringField.setEnabled(false);
		tagValueOperand.setEnabled(false);
		hexField.setEnabled(false);
		if(stringOption.isSelected())
			searchStringField.setEnabled(true);
		else if(tagOption.isSelected() && !getInstruction().isUsingStructure())
			tagValueOperand.setEnabled(true);
		else if(hexOption.isSelected())
			hexField.setEnabled(true);
	}
	
	/**
	 * Structure mode decides whether the tag value selector can be enabled, so enablement is
	 * refreshed after the superclass switches it.
	 */
	@Override
	public void setUsingStructure(boolean enabled)
	{
		super.setUsingStructure(enabled);
		updateEnabledState();
	}
	
	/**
	 * Four-column grid: label and selector pairs fill columns 0 to 3 of rows 1 to 4, a separator
	 * sits on row 5, the heading and the three radio rows with their inputs take rows 6 to 9, and
	 * the action panel sits on row 10.
	 */
	private void initComponents()
	{
		// Created first because each radio button is added to it as the button is built.
		optionGroup = new ValueButtonGroup();
		
		getContentPane().setLayout(new GridBagLayout());
		
		getContentPane().add(createHeaderPanel(),
				new GridBagConstraints(0, 0, 4, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
					new Insets(0, 0, 15, 0), 0, 0));

		JLabel label1 = new JLabel("Source");
		getContentPane().add(label1,
				new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
					new Insets(0, 0, 5, 5), 0, 0));

		sourceOperand = new TagSelectorPanel();
		getContentPane().add(sourceOperand,
				new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(0, 0, 5, 5), 0, 0));
		
		label1 = new JLabel("Found Index");
		getContentPane().add(label1,
				new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
					new Insets(0, 20, 5, 5), 0, 0));

		foundIndexOperand = new TagSelectorPanel();
		getContentPane().add(foundIndexOperand,
				new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(0, 0, 5, 0), 0, 0));
		
		label1 = new JLabel("From Index");
		getContentPane().add(label1,
				new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
					new Insets(0, 0, 5, 5), 0, 0));

		fromIndexOperand = new TagSelectorPanel();
		getContentPane().add(fromIndexOperand,
				new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(0, 0, 5, 5), 0, 0));
		
		label1 = new JLabel("Success");
		getContentPane().add(label1,
				new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
					new Insets(0, 0, 5, 5), 0, 0));

		successOperand = new TagSelectorPanel();
		getContentPane().add(successOperand,
				new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(0, 0, 5, 0), 0, 0));

		label1 = new JLabel("To Index");
		getContentPane().add(label1,
				new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
					new Insets(0, 0, 5, 5), 0, 0));

		toIndexOperand = new TagSelectorPanel();
		getContentPane().add(toIndexOperand,
				new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(0, 0, 5, 5), 0, 0));

		label1 = new JLabel("Instance");
		getContentPane().add(label1,
				new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
					new Insets(0, 0, 5, 5), 0, 0));

		instanceOperand = new TagSelectorPanel();
		getContentPane().add(instanceOperand,
				new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(0, 0, 5, 5), 0, 0));
		
		separator = new JSeparator();
		getContentPane().add(separator,
				new GridBagConstraints(0, 5, 4, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					new Insets(5, 0, 5, 5), 0, 0));
		
		label1 = new JLabel("Search For Value");
		getContentPane().add(label1,
				new GridBagConstraints(0, 6, 4, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(0, 0, 5, 5), 0, 0));
		
		stringOption = new JRadioButton("String");
		optionGroup.add(stringOption);
		// Removing the border and margin keeps the radio buttons compact next to their inputs.
		stringOption.setBorder(null);
		stringOption.setMargin(new Insets(0, 0, 0, 0));
		stringOption.setName("stringOption");
		getContentPane().add(stringOption,
				new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(0, 20, 5, 5), 0, 0));

		searchStringField = new ValueTextField();
		getContentPane().add(searchStringField,
				new GridBagConstraints(1, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(0, 0, 5, 5), 0, 0));
		
		tagOption = new JRadioButton("Tag Value");
		optionGroup.add(tagOption);
		tagOption.setBorder(null);
		tagOption.setMargin(new Insets(0, 0, 0, 0));
		tagOption.setName("tagOption");
		getContentPane().add(tagOption,
				new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(0, 20, 5, 5), 0, 0));

		tagValueOperand = new TagSelectorPanel();
		getContentPane().add(tagValueOperand,
				new GridBagConstraints(1, 8, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(0, 0, 5, 5), 0, 0));
		
		hexOption = new JRadioButton("Hex Data");
		optionGroup.add(hexOption);
		hexOption.setBorder(null);
		hexOption.setMargin(new Insets(0, 0, 0, 0));
		hexOption.setName("hexOption");
		getContentPane().add(hexOption,
				new GridBagConstraints(0, 9, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(0, 20, 5, 5), 0, 0));
		
		// The hex input sits in its own panel between a "0x" prefix and a size hint, spaced by
		// 5-pixel struts; only hexField is enabled or disabled, not these labels.
		hexPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		JLabel label2 = new JLabel("0x");
		hexPanel.add(label2);
		hexPanel.add(Box.createHorizontalStrut(5));
		hexField = new HexField(true);
		hexPanel.add(hexField);
		hexField.setToolTipText("");
		hexPanel.add(Box.createHorizontalStrut(5));
		JLabel label3 = new JLabel("(1 or 2 bytes)");
		hexPanel.add(label3);
		getContentPane().add(hexPanel,
				new GridBagConstraints(1, 9, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(0, 0, 5, 5), 0, 0));
		
		// Stretched horizontally only, with 10 pixels above it; the constructor binds it to the
		// instruction after this method returns.
		actionPanel = new InstructionEditorPanel();
		getContentPane().add(actionPanel,
				new GridBagConstraints(0, 10, 4, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
					new Insets(10, 0, 0, 0), 0, 0));
	}

}
