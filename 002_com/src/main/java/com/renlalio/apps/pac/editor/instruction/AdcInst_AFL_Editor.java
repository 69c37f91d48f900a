package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import unnamed.CheckBoxEditor;
import unnamed.DataArrayKind;
import unnamed.InstructionEditorPanel;
import unnamed.NumericField;
import unnamed.Operand;
import unnamed.TagDataTypeMap;
import unnamed.TagSelectorPanel;
import unnamed.ValueButtonGroup;

/**
 * Editor for the AFL (FIFO/LIFO) instruction: the buffer type and size, the push and pop data, the
 * peek element and its copy (both or neither), the optional status outputs and the one shot option.
 */
public class AdcInst_AFL_Editor extends InstructionEditDialog {
	private InstructionEditorPanel commentPanel;
	private ValueButtonGroup typeGroup;
	private NumericField bufferSizeField;
	private TagSelectorPanel pushField;
	private TagSelectorPanel popField;
	private TagSelectorPanel elementField;
	private TagSelectorPanel copyField;
	private TagSelectorPanel countField;
	private TagSelectorPanel fullField;
	private TagSelectorPanel emptyField;
	private TagSelectorPanel overflowField;
	private CheckBoxEditor oneShotCheck;

	public AdcInst_AFL_Editor(Frame owner, AdcInstruction instruction) {
		super(owner, instruction);
		initComponents();
		commentPanel.bindInstruction(this);
		pushField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.PRIMITIVE_IN));
		pushField.setName("Input Data From (Push)");
		popField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.PRIMITIVE_OUT));
		popField.setName("Read Data To (Pop)");
		elementField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
		elementField.setName("Element Number");
		copyField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.PRIMITIVE_OUT));
		copyField.setName("Copy Data To");
		countField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_OUT));
		countField.setName("Element Count");
		fullField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT));
		fullField.setName("Buffer Full");
		emptyField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT));
		emptyField.setName("Buffer Empty");
		overflowField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT));
		overflowField.setName("Overflow/Underflow");
		applyEntries(Arrays.asList("Comment", "PushPopType", "NumElements", "InsertDataFrom", "RemoveDataTo", "PeekElementNum",
						"CopyDataTo", "ElementCount", "BuffFullBit", "BuffEmptyBit", "BuffOverflowBit", "OneShot"),
				Arrays.asList(commentPanel, typeGroup, bufferSizeField, pushField, popField, elementField,
						copyField, countField, fullField, emptyField, overflowField, oneShotCheck));
		pack();
	}

	@Override
	protected Collection<? extends Operand> getOperandsForValidation() {
		// Peeking needs both the element number and where to copy it.
		List<Operand> required = new ArrayList<Operand>(Arrays.asList(pushField, popField));
		if (elementField.getValue() != null || copyField.getValue() != null)
			required.addAll(Arrays.asList(elementField, copyField));
		return required;
	}

	@Override
	public Collection<Operand> getOperands() {
		return Arrays.asList(pushField, popField, elementField, copyField, countField, fullField, emptyField, overflowField);
	}

	private void initComponents() {
		Container content = getContentPane();
		content.setLayout(new GridBagLayout());
		content.add(createHeaderPanel(), new GridBagConstraints(0, 0, 4, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 0, 15, 0), 0, 0));
		// The type is stored as 0 for FIFO and 1 for LIFO.
		JRadioButton fifoButton = new JRadioButton("FIFO");
		JRadioButton lifoButton = new JRadioButton("LIFO");
		typeGroup = new ValueButtonGroup(Arrays.asList(fifoButton, lifoButton), Arrays.asList(0, 1));
		JPanel typePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		typePanel.add(fifoButton);
		typePanel.add(lifoButton);
		bufferSizeField = new NumericField(false, 1, null);
		bufferSizeField.setColumns(8);
		pushField = new TagSelectorPanel();
		popField = new TagSelectorPanel();
		elementField = new TagSelectorPanel();
		copyField = new TagSelectorPanel();
		countField = new TagSelectorPanel();
		fullField = new TagSelectorPanel();
		emptyField = new TagSelectorPanel();
		overflowField = new TagSelectorPanel();
		// The buffer and its data in the left column, the status outputs in the right one.
		List<String> labels = Arrays.asList("Type", "Buffer Size", "Input Data From (Push)", "Read Data To (Pop)", "Element Number",
				"Copy Data To", "Element Count", "Buffer Full", "Buffer Empty", "Overflow/Underflow");
		List<Component> fields = Arrays.asList(typePanel, bufferSizeField, pushField, popField, elementField, copyField,
				countField, fullField, emptyField, overflowField);
		for (int i = 0; i < fields.size(); i++) {
			int col = i < 6 ? 0 : 2, row = i < 6 ? i + 1 : i - 5;
			content.add(new JLabel(labels.get(i)), new GridBagConstraints(col, row, 1, 1, 0, 0, GridBagConstraints.EAST,
					GridBagConstraints.NONE, new Insets(0, col == 0 ? 0 : 20, 5, 5), 0, 0));
			content.add(fields.get(i), new GridBagConstraints(col + 1, row, 1, 1, 0, 0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		}
		oneShotCheck = new CheckBoxEditor("One Shot");
		content.add(oneShotCheck, new GridBagConstraints(0, 7, 4, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		commentPanel = new InstructionEditorPanel();
		content.add(commentPanel, new GridBagConstraints(0, 8, 4, 1, 0, 0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
	}
}
