package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.common.model.instruction.AdcInst_UDF;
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

import unnamed.CheckBoxEditor;
import unnamed.DataArrayKind;
import unnamed.EditableTable;
import unnamed.InstructionEditorPanel;
import unnamed.Operand;
import unnamed.TagDataTypeMap;
import unnamed.TagSelectorPanel;
import unnamed.ValueComboBox;
import unnamed.ValueControl;

/**
 * Editor for the UDF (User Defined Fault) instruction: up to eight fault conditions (a tag, a
 * comparison and a tag or value), whether a fault stops the program, and the error outputs, which
 * are required unless it does.
 */
public class AdcInst_UDF_Editor extends InstructionEditDialog {
	private InstructionEditorPanel commentPanel;
	private EditableTable faultTable;
	private CheckBoxEditor stopProgramCheck;
	private TagSelectorPanel errorFoundField;
	private TagSelectorPanel errorCodeField;

	public AdcInst_UDF_Editor(Frame owner, AdcInstruction instruction) {
		super(owner, instruction);
		initComponents();
		commentPanel.bindInstruction(this);
		// Columns: index, tag, condition, tag or value. The index is not edited.
		faultTable.setValueEditors(new ValueControl[] { null,
				new TagSelectorPanel(tagDictionary, new TagDataTypeMap(DataArrayKind.PRIMITIVE_IN)),
				new ValueComboBox(Arrays.asList(AdcInst_UDF.conditionOptions), Arrays.asList(AdcInst_UDF.conditionIndices)),
				new TagSelectorPanel(tagDictionary, new TagDataTypeMap(DataArrayKind.PRIMITIVE_IN)) });
		faultTable.setCellEditableChecker((row, column) -> column > 0);
		faultTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		errorFoundField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT));
		errorFoundField.setName("Error Found");
		errorCodeField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_OUT));
		errorCodeField.setName("Error Code");
		applyEntries(Arrays.asList("Comment", "InputTable", "StopProgOpt", "OutputBit", "ErrRecord"),
				Arrays.asList(commentPanel, faultTable, stopProgramCheck, errorFoundField, errorCodeField));
		pack();
	}

	@Override
	protected Collection<? extends JTable> getTables() {
		return Arrays.asList(faultTable);
	}

	@Override
	protected boolean verify() {
		// A fault tag needs its tag or value, and the reverse.
		return checkRowsComplete(faultTable, 1, 3);
	}

	@Override
	protected Collection<? extends Operand> getOperandsForValidation() {
		// The error outputs are needed unless a fault stops the program.
		return stopProgramCheck.isSelected() ? new ArrayList<Operand>() : Arrays.asList(errorFoundField, errorCodeField);
	}

	@Override
	public Collection<Operand> getOperands() {
		List<Operand> operands = new ArrayList<Operand>(Arrays.asList(errorFoundField, errorCodeField));
		operands.addAll(faultTable.getColumnTags(1));
		operands.addAll(faultTable.getColumnTags(3));
		return operands;
	}

	private void initComponents() {
		Container content = getContentPane();
		content.setLayout(new GridBagLayout());
		content.add(createHeaderPanel(), new GridBagConstraints(0, 0, 4, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 0, 15, 0), 0, 0));
		faultTable = new EditableTable();
		faultTable.setModel(new DefaultTableModel(new Object[8][4], new String[] { "Index", "Tag", "Condition", "Tag/Value" }));
		JScrollPane scrollPane = new JScrollPane(faultTable);
		scrollPane.setPreferredSize(new Dimension(480, 170));
		content.add(scrollPane, new GridBagConstraints(0, 1, 4, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		stopProgramCheck = new CheckBoxEditor("Stop Program");
		content.add(stopProgramCheck, new GridBagConstraints(0, 2, 4, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		content.add(new JLabel("Error Found"), new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		errorFoundField = new TagSelectorPanel();
		content.add(errorFoundField, new GridBagConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		content.add(new JLabel("Error Code"), new GridBagConstraints(2, 3, 1, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 20, 5, 5), 0, 0));
		errorCodeField = new TagSelectorPanel();
		content.add(errorCodeField, new GridBagConstraints(3, 3, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		commentPanel = new InstructionEditorPanel();
		content.add(commentPanel, new GridBagConstraints(0, 4, 4, 1, 0, 0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
	}
}
