package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.tag.AdcConstTag;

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
 * Editor for the PKB (Pack Bits) instruction: the output word and a table of the bits packed into
 * it, one row per bit of the output.
 */
public class AdcInst_PKB_Editor extends BitSizedInstructionDialog {
	private InstructionEditorPanel commentPanel;
	private TagSelectorPanel outputField;
	private EditableTable bitTable;

	public AdcInst_PKB_Editor(Frame owner, AdcInstruction instruction) {
		super(owner, instruction);
		initComponents();
		initializeTable(commentPanel, outputField, DataArrayKind.HEX_INTEGER_OUT, "Output", bitTable, DataArrayKind.BOOLEAN_IN);
		applyEntries(Arrays.asList("Comment", "Output", "InputTable"), Arrays.asList(commentPanel, outputField, bitTable));
		// The rows of the output's bits become editable.
		valueChanged(outputField, null);
		pack();
	}

	@Override
	protected EditableTable getTable() {
		return bitTable;
	}

	@Override
	protected Object getDefaultValue() {
		// A bit beyond the output's size packs as off, as a new instruction holds it.
		return new AdcDataOperand(new AdcConstTag(false));
	}

	@Override
	protected Collection<? extends JTable> getTables() {
		return Arrays.asList(bitTable);
	}

	@Override
	protected Collection<? extends Operand> getOperandsForValidation() {
		return Arrays.asList(outputField);
	}

	@Override
	public Collection<Operand> getOperands() {
		List<Operand> operands = new ArrayList<Operand>(Arrays.asList(outputField));
		operands.addAll(bitTable.getColumnTags(1));
		return operands;
	}

	private void initComponents() {
		Container content = getContentPane();
		content.setLayout(new GridBagLayout());
		content.add(createHeaderPanel(), new GridBagConstraints(0, 0, 3, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 0, 15, 0), 0, 0));
		bitTable = new EditableTable();
		bitTable.setModel(new DefaultTableModel(new String[] { "Bit Number", "Input" }, 0));
		JScrollPane scrollPane = new JScrollPane(bitTable);
		scrollPane.setPreferredSize(new Dimension(220, 290));
		content.add(scrollPane, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		content.add(new JLabel("Output"), new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.NORTHEAST,
				GridBagConstraints.NONE, new Insets(0, 20, 5, 5), 0, 0));
		outputField = new TagSelectorPanel();
		content.add(outputField, new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		commentPanel = new InstructionEditorPanel();
		content.add(commentPanel, new GridBagConstraints(0, 2, 3, 1, 0, 0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
	}
}
