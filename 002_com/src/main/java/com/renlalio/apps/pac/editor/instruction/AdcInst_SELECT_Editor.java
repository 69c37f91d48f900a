package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.JLabel;

import unnamed.DataArrayKind;
import unnamed.InstructionEditorPanel;
import unnamed.Operand;
import unnamed.TagDataTypeMap;
import unnamed.TagSelectorPanel;
import unnamed.ValueControl;

/**
 * Editor for the SELECT (Selected Summation) instruction: eight select bits, each beside the value
 * it adds to the output, and the output.
 */
public class AdcInst_SELECT_Editor extends InstructionEditDialog {
	private InstructionEditorPanel commentPanel;
	private List<TagSelectorPanel> selectFields = new ArrayList<TagSelectorPanel>();
	private List<TagSelectorPanel> inputFields = new ArrayList<TagSelectorPanel>();
	private TagSelectorPanel outputField;

	public AdcInst_SELECT_Editor(Frame owner, AdcInstruction instruction) {
		super(owner, instruction);
		initComponents();
		commentPanel.bindInstruction(this);
		List<String> names = new ArrayList<String>(Arrays.asList("Comment", "Output"));
		List<ValueControl> controls = new ArrayList<ValueControl>(Arrays.asList(commentPanel, outputField));
		for (int i = 0; i < 8; i++) {
			selectFields.get(i).configure(tagDictionary, new TagDataTypeMap(DataArrayKind.BOOLEAN_IN));
			selectFields.get(i).setName("Select " + (i + 1));
			inputFields.get(i).configure(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
			inputFields.get(i).setName("Input " + (i + 1));
			names.addAll(Arrays.asList("Select" + (i + 1), "Input" + (i + 1)));
			controls.addAll(Arrays.asList(selectFields.get(i), inputFields.get(i)));
		}
		outputField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_OUT));
		outputField.setName("Output");
		applyEntries(names, controls);
		pack();
	}

	@Override
	protected Collection<? extends Operand> getOperandsForValidation() {
		return Arrays.asList(outputField);
	}

	@Override
	public Collection<Operand> getOperands() {
		List<Operand> operands = new ArrayList<Operand>(selectFields);
		operands.addAll(inputFields);
		operands.add(outputField);
		return operands;
	}

	private void initComponents() {
		Container content = getContentPane();
		content.setLayout(new GridBagLayout());
		content.add(createHeaderPanel(), new GridBagConstraints(0, 0, 4, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 0, 15, 0), 0, 0));
		for (int i = 0; i < 8; i++) {
			selectFields.add(new TagSelectorPanel());
			inputFields.add(new TagSelectorPanel());
			content.add(new JLabel("Select " + (i + 1)), new GridBagConstraints(0, i + 1, 1, 1, 0, 0, GridBagConstraints.EAST,
					GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
			content.add(selectFields.get(i), new GridBagConstraints(1, i + 1, 1, 1, 0, 0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
			content.add(new JLabel("Input " + (i + 1)), new GridBagConstraints(2, i + 1, 1, 1, 0, 0, GridBagConstraints.EAST,
					GridBagConstraints.NONE, new Insets(0, 20, 5, 5), 0, 0));
			content.add(inputFields.get(i), new GridBagConstraints(3, i + 1, 1, 1, 0, 0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		}
		content.add(new JLabel("Output"), new GridBagConstraints(2, 9, 1, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(10, 20, 5, 5), 0, 0));
		outputField = new TagSelectorPanel();
		content.add(outputField, new GridBagConstraints(3, 9, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(10, 0, 5, 0), 0, 0));
		commentPanel = new InstructionEditorPanel();
		content.add(commentPanel, new GridBagConstraints(0, 10, 4, 1, 0, 0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
	}
}
