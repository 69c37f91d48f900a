package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.Container;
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
 * Editor for the SLEN (String Length) instruction: a string input and the tag that gets its length.
 */
public class AdcInst_SLEN_Editor extends InstructionEditDialog {
	private InstructionEditorPanel commentPanel;
	private TagSelectorPanel inputField;
	private TagSelectorPanel lengthField;

	public AdcInst_SLEN_Editor(Frame owner, AdcInstruction instruction) {
		super(owner, instruction);
		initComponents();
		commentPanel.bindInstruction(this);
		inputField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.STRING_IN));
		inputField.setName("Input");
		lengthField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_OUT));
		lengthField.setName("Length");
		applyEntries(Arrays.asList("Comment", "InputValue", "OutputValue"), Arrays.asList(commentPanel, inputField, lengthField));
		pack();
	}

	@Override
	public Collection<Operand> getOperands() {
		return Arrays.asList(inputField, lengthField);
	}

	private void initComponents() {
		Container content = getContentPane();
		content.setLayout(new GridBagLayout());
		content.add(createHeaderPanel(), new GridBagConstraints(0, 0, 2, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 0, 15, 0), 0, 0));
		content.add(new JLabel("Input"), new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		inputField = new TagSelectorPanel();
		content.add(inputField, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		content.add(new JLabel("Length"), new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		lengthField = new TagSelectorPanel();
		content.add(lengthField, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		commentPanel = new InstructionEditorPanel();
		content.add(commentPanel, new GridBagConstraints(0, 3, 2, 1, 0, 0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
	}
}
