package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import unnamed.DataArrayKind;
import unnamed.EditableTable;
import unnamed.InstructionEditorPanel;
import unnamed.Operand;
import unnamed.TagSelectorPanel;

/**
 * Editor for the UNPKB (UnPack Bits) instruction: the input word and a table of the optional bits
 * it unpacks into, one row per bit of the input.
 */
public class AdcInst_UNPKB_Editor extends BitSizedInstructionDialog {
	private InstructionEditorPanel commentPanel;
	private TagSelectorPanel inputField;
	private EditableTable bitTable;

	public AdcInst_UNPKB_Editor(Frame owner, AdcInstruction instruction) {
		super(owner, instruction);
		initComponents();
		initializeTable(commentPanel, inputField, DataArrayKind.INTEGER_IN, "Input", bitTable, DataArrayKind.BOOLEAN_OUT);
		applyEntries(Arrays.asList("Comment", "Input", "OutputTable"), Arrays.asList(commentPanel, inputField, bitTable));
		// The rows of the input's bits become editable.
		valueChanged(inputField, null);
		pack();
	}

	@Override
	protected EditableTable getTable() {
		return bitTable;
	}

	@Override
	protected Object getDefaultValue() {
		return null;
	}

	@Override
	protected Collection<? extends JTable> getTables() {
		return Arrays.asList(bitTable);
	}

	@Override
	protected Collection<? extends Operand> getOperandsForValidation() {
		return Arrays.asList(inputField);
	}

	@Override
	public Collection<Operand> getOperands() {
		List<Operand> operands = new ArrayList<Operand>(Arrays.asList(inputField));
		operands.addAll(bitTable.getColumnTags(1));
		return operands;
	}

	private void initComponents() {
		Container content = getContentPane();
		content.setLayout(new GridBagLayout());
		content.add(createHeaderPanel(), new GridBagConstraints(0, 0, 3, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 0, 15, 0), 0, 0));
		content.add(new JLabel("Input"), new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHEAST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		inputField = new TagSelectorPanel();
		content.add(inputField, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 20), 0, 0));
		bitTable = new EditableTable();
		bitTable.setModel(new DefaultTableModel(new String[] { "Bit Number", "Output" }, 0));
		JScrollPane scrollPane = new JScrollPane(bitTable);
		scrollPane.setPreferredSize(new Dimension(220, 290));
		content.add(scrollPane, new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		commentPanel = new InstructionEditorPanel();
		content.add(commentPanel, new GridBagConstraints(0, 2, 3, 1, 0, 0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
	}
}
