package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.JLabel;

import unnamed.DataArrayKind;
import unnamed.InstructionEditorPanel;
import unnamed.Operand;
import unnamed.TagDataTypeMap;
import unnamed.TagSelectorPanel;

/**
 * Editor for the FLASH (Flasher) coil: the output bit and the flash rate.
 */
public class AdcInst_FLASH_Editor extends InstructionEditDialog {
	private InstructionEditorPanel commentPanel;
	private TagSelectorPanel operandField;
	private TagSelectorPanel flashRateField;

	public AdcInst_FLASH_Editor(Frame parent, AdcInstruction instruction) {
		super(parent, instruction);
		initComponents();
		commentPanel.bindInstruction(this);
		operandField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT));
		operandField.setName("Output");
		operandField.getTextField().getEditor().getEditorComponent().addMouseListener(createPopupListener(operandField));
		flashRateField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
		flashRateField.setName("Flash Rate");
		applyEntries(Arrays.asList("Comment", "Operand", "FlashRate"), Arrays.asList(commentPanel, operandField, flashRateField));
		pack();
	}

	@Override
	public Collection<Operand> getOperands() {
		return Arrays.asList(operandField, flashRateField);
	}

	private void initComponents() {
		getContentPane().setLayout(new GridBagLayout());
		operandField = new TagSelectorPanel();
		getContentPane().add(operandField, new GridBagConstraints(0, 0, 2, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
		getContentPane().add(new JLabel("Flash Rate (msec)"), new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		flashRateField = new TagSelectorPanel();
		getContentPane().add(flashRateField, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		commentPanel = new InstructionEditorPanel();
		getContentPane().add(commentPanel, new GridBagConstraints(0, 2, 2, 1, 0, 0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
	}
}
