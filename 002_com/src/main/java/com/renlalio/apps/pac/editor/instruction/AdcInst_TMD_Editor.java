package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.JLabel;

import unnamed.CheckBoxEditor;
import unnamed.DataArrayKind;
import unnamed.InstructionEditorPanel;
import unnamed.NumericField;
import unnamed.Operand;
import unnamed.TagDataTypeMap;
import unnamed.TagSelectorPanel;

/**
 * Editor for the TMD (Timed Coil) instruction: the output bit, its on time and whether the output
 * is maintained.
 */
public class AdcInst_TMD_Editor extends InstructionEditDialog {
	private InstructionEditorPanel commentPanel;
	private TagSelectorPanel operandField;
	private NumericField timeOnField;
	private CheckBoxEditor maintainedCheck;

	public AdcInst_TMD_Editor(Frame parent, AdcInstruction instruction) {
		super(parent, instruction);
		initComponents();
		commentPanel.bindInstruction(this);
		operandField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT));
		operandField.setName("Output");
		operandField.getTextField().getEditor().getEditorComponent().addMouseListener(createPopupListener(operandField));
		applyEntries(Arrays.asList("Comment", "Operand", "TimeOnValue", "OutputMtnd"),
				Arrays.asList(commentPanel, operandField, timeOnField, maintainedCheck));
		pack();
	}

	@Override
	public Collection<Operand> getOperands() {
		return Arrays.asList((Operand) operandField);
	}

	private void initComponents() {
		getContentPane().setLayout(new GridBagLayout());
		operandField = new TagSelectorPanel();
		getContentPane().add(operandField, new GridBagConstraints(0, 0, 2, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
		getContentPane().add(new JLabel("On Time (msec)"), new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		// The on time takes 0 to 1,000,000 ms, as in the instruction shortcut dialog.
		timeOnField = new NumericField(false, 0, 1000000);
		timeOnField.setColumns(8);
		getContentPane().add(timeOnField, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		maintainedCheck = new CheckBoxEditor("Output Maintained");
		getContentPane().add(maintainedCheck, new GridBagConstraints(0, 2, 2, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		commentPanel = new InstructionEditorPanel();
		getContentPane().add(commentPanel, new GridBagConstraints(0, 3, 2, 1, 0, 0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
	}
}
