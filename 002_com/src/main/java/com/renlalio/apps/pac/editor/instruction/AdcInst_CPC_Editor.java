/*
 * Builds a dialog for editing a copy-conversion instruction that moves data between a string tag
 * and a one-dimensional character array tag. Two radio buttons choose the direction as code 0 or
 * 1. updateFieldTypes then reconfigures which tag kinds each selector accepts for that direction;
 * it runs once after applyEntries and again on every radio click. The grid stacks a Copy Type
 * label, the two radio buttons, the source and destination selectors side by side, and a comment
 * panel.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.JLabel;
import javax.swing.JRadioButton;

import unnamed.TagDataTypeMap;
import unnamed.TagSelectorPanel;
import unnamed.DataArrayKind;
import unnamed.InstructionEditorPanel;
import unnamed.Operand;
import unnamed.ValueButtonGroup;
import unnamed.ValueControl;

public class AdcInst_CPC_Editor extends InstructionEditDialog {
	private JRadioButton intToStringButton;
	private InstructionEditorPanel commentField;
	private ValueButtonGroup copyTypeGroup;
	private TagSelectorPanel destinationField;
	private TagSelectorPanel sourceField;
	private JRadioButton stringToIntButton;

	public AdcInst_CPC_Editor(Frame parent, AdcInstruction instr) {
		super(parent, instr);
		// Must come before every other step, since it creates the fields they use.
		initComponents();
		commentField.bindInstruction(this);
		// The initial kinds match the code-0 branch of updateFieldTypes, so they already hold when
		// no copy type is selected.
		sourceField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.STRING_IN));
		sourceField.setName("Source");
		destinationField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.CHARACTER_1D));
		destinationField.setName("Destination");
		
		// The string-to-integer button carries 0 and the integer-to-string button carries 1;
		// updateFieldTypes tests for 0.
		JRadioButton[] radioButtons = {stringToIntButton, intToStringButton};
		Integer[] radioValues = {0, 1};
		copyTypeGroup.onValuesChanged(Arrays.asList(radioButtons), Arrays.asList(radioValues));
		applyEntries(Arrays.asList("Comment", "SourceTag", "DestTag", "CopyType"), 
				Arrays.asList(new ValueControl[]{commentField, sourceField, destinationField, copyTypeGroup}));
		// Runs after applyEntries, so the accepted kinds follow whatever copy type the group holds
		// at that point.
		updateFieldTypes();
		pack();
	}
	
	/**
	 * With no selection or code 0, the source accepts string input and the destination a 1-D
	 * character array. Any other value swaps the roles: the source takes the character array and
	 * the destination a string output kind. Each call builds fresh TagDataTypeMap objects for both
	 * selectors.
	 */
	private void updateFieldTypes(){
		if(copyTypeGroup.getValue() == null || (Integer) copyTypeGroup.getValue() == 0){
			sourceField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.STRING_IN));
			destinationField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.CHARACTER_1D));
		}
		else{
			sourceField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.CHARACTER_1D));
			destinationField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.STRING_OUT));
		}
	}
	
	@Override
	public Collection<Operand> getOperands() {
		// Returns the source first, then the destination.
		return Arrays.asList(new Operand[]{sourceField, destinationField});
	}
	private void initComponents() {

		copyTypeGroup = new ValueButtonGroup();

		getContentPane().setLayout(new GridBagLayout());

		intToStringButton = new JRadioButton("Integer Array to String");
		// This button is created before the label and its sibling button; grid placement, not
		// creation order, decides where it appears.
		copyTypeGroup.add(intToStringButton);
		intToStringButton.setBorder(null);
		intToStringButton.setMargin(new Insets(0, 0, 0, 0));
		intToStringButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				updateFieldTypes();
			}
		});

		JLabel label1 = new JLabel("Copy Type");
		getContentPane().add(label1, new GridBagConstraints(0, 0, 4, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

		stringToIntButton = new JRadioButton("String to Integer Array");
		copyTypeGroup.add(stringToIntButton);
		stringToIntButton.setBorder(null);
		stringToIntButton.setMargin(new Insets(0, 0, 0, 0));
		stringToIntButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				updateFieldTypes();
			}
		});
		// Rows 1 and 2 place the code-0 button above the code-1 button, each spanning all four
		// columns.
		getContentPane().add(stringToIntButton, new GridBagConstraints(0, 1, 4, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		getContentPane().add(intToStringButton, new GridBagConstraints(0, 2, 4, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(0, 0, 15, 5), 0, 0));

		JLabel label2 = new JLabel("Source");
		getContentPane().add(label2, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		sourceField = new TagSelectorPanel();
		getContentPane().add(sourceField, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

		JLabel label3 = new JLabel("Destination");
		// The left inset of 20 separates the destination pair from the source pair on the same
		// row.
		getContentPane().add(label3, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 20, 5, 5), 0, 0));
		destinationField = new TagSelectorPanel();
		getContentPane().add(destinationField, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

		commentField = new InstructionEditorPanel();
		getContentPane().add(commentField, new GridBagConstraints(0, 4, 4, 1, 0.0, 0.0,
				GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));

	}
}
