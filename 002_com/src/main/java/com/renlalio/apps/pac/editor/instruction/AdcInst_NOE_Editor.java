package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.JRadioButton;

import unnamed.DataArrayKind;
import unnamed.InstructionEditorPanel;
import unnamed.Operand;
import unnamed.TagDataTypeMap;
import unnamed.TagSelectorPanel;
import unnamed.ValueButtonGroup;

/**
 * Editor for the edge contacts (NOE, and NCE through AdcInst_NCE_Editor): the input bit and the
 * edge that turns the contact on.
 */
public class AdcInst_NOE_Editor extends InstructionEditDialog {
	private InstructionEditorPanel commentPanel;
	private TagSelectorPanel operandField;
	private ValueButtonGroup edgeTypeGroup;

	public AdcInst_NOE_Editor(Frame parent, AdcInstruction instruction) {
		super(parent, instruction);
		initComponents();
		commentPanel.bindInstruction(this);
		operandField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.BOOLEAN_IN));
		operandField.setName("Input");
		operandField.getTextField().getEditor().getEditorComponent().addMouseListener(createPopupListener(operandField));
		// Names and controls pair by position. The edge type is 0 for rising and 1 for falling.
		applyEntries(Arrays.asList("Comment", "Operand", "EdgeType"), Arrays.asList(commentPanel, operandField, edgeTypeGroup));
		pack();
	}

	@Override
	public Collection<Operand> getOperands() {
		return Arrays.asList((Operand) operandField);
	}

	private void initComponents() {
		getContentPane().setLayout(new GridBagLayout());
		operandField = new TagSelectorPanel();
		getContentPane().add(operandField, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		JRadioButton risingRadio = new JRadioButton("Rising Edge (On when bit turns On)");
		JRadioButton fallingRadio = new JRadioButton("Falling Edge (On when bit turns Off)");
		edgeTypeGroup = new ValueButtonGroup(Arrays.asList(risingRadio, fallingRadio), Arrays.asList(0, 1));
		getContentPane().add(risingRadio, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		getContentPane().add(fallingRadio, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		commentPanel = new InstructionEditorPanel();
		getContentPane().add(commentPanel, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
	}
}
