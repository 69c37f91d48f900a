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
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import unnamed.DataArrayKind;
import unnamed.EditableTable;
import unnamed.InstructionEditorPanel;
import unnamed.Operand;
import unnamed.TagDataTypeMap;
import unnamed.TagSelectorPanel;
import unnamed.ValueControl;

/**
 * Editor for the SCALEN (Scale Non Linear) instruction: the input, the output and a table of up
 * to 16 input values with their desired outputs, of which at least two are needed.
 */
public class AdcInst_SCALEN_Editor extends InstructionEditDialog {
	private InstructionEditorPanel commentPanel;
	private TagSelectorPanel inputField;
	private TagSelectorPanel outputField;
	private EditableTable dataTable;

	public AdcInst_SCALEN_Editor(Frame owner, AdcInstruction instruction) {
		super(owner, instruction);
		initComponents();
		commentPanel.bindInstruction(this);
		inputField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
		inputField.setName("Input");
		outputField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_OUT));
		outputField.setName("Output");
		dataTable.setValueEditors(new ValueControl[] {
				new TagSelectorPanel(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_IN)),
				new TagSelectorPanel(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_IN)) });
		dataTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		applyEntries(Arrays.asList("Comment", "Input", "Output", "DataTable"),
				Arrays.asList(commentPanel, inputField, outputField, dataTable));
		pack();
	}

	@Override
	protected Collection<? extends JTable> getTables() {
		return Arrays.asList(dataTable);
	}

	@Override
	protected boolean verify() {
		// Each row needs both values, and the curve needs two points at least.
		return checkRows(dataTable) && checkNonEmptyColumn(dataTable, 0, 2);
	}

	@Override
	protected Collection<? extends Operand> getOperandsForValidation() {
		return Arrays.asList(inputField, outputField);
	}

	@Override
	public Collection<Operand> getOperands() {
		List<Operand> operands = new ArrayList<Operand>(Arrays.asList(inputField, outputField));
		operands.addAll(dataTable.getColumnTags(0));
		operands.addAll(dataTable.getColumnTags(1));
		return operands;
	}

	private void initComponents() {
		Container content = getContentPane();
		content.setLayout(new GridBagLayout());
		content.add(createHeaderPanel(), new GridBagConstraints(0, 0, 4, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 0, 15, 0), 0, 0));
		content.add(new JLabel("Input"), new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		inputField = new TagSelectorPanel();
		content.add(inputField, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		content.add(new JLabel("Output"), new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 20, 5, 5), 0, 0));
		outputField = new TagSelectorPanel();
		content.add(outputField, new GridBagConstraints(3, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		dataTable = new EditableTable();
		dataTable.setModel(new DefaultTableModel(new Object[16][2], new String[] { "Input Value", "Desired Output" }));
		JScrollPane scrollPane = new JScrollPane(dataTable);
		scrollPane.setPreferredSize(new Dimension(340, 290));
		content.add(scrollPane, new GridBagConstraints(0, 2, 4, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
		commentPanel = new InstructionEditorPanel();
		content.add(commentPanel, new GridBagConstraints(0, 3, 4, 1, 0, 0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
	}
}
