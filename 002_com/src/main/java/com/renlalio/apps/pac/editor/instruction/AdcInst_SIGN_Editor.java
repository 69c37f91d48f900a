package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import unnamed.DataArrayKind;
import unnamed.InstructionEditorPanel;
import unnamed.Operand;
import unnamed.TagDataTypeMap;
import unnamed.TagSelectorPanel;
import unnamed.ValueButtonGroup;

/**
 * Editor for the SIGN (Sign Magnitude) instruction: the input, the output and the direction of
 * the conversion.
 */
public class AdcInst_SIGN_Editor extends InstructionEditDialog {
	private InstructionEditorPanel commentPanel;
	private TagSelectorPanel inputField;
	private TagSelectorPanel outputField;
	private ValueButtonGroup convertDirGroup;

	public AdcInst_SIGN_Editor(Frame owner, AdcInstruction instruction) {
		super(owner, instruction);
		initComponents();
		commentPanel.bindInstruction(this);
		inputField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.SIGNED_INTEGER_IN));
		inputField.setName("Input");
		outputField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.SIGNED_INTEGER_OUT));
		outputField.setName("Output");
		applyEntries(Arrays.asList("Comment", "Input", "Output", "ConvertDir"),
				Arrays.asList(commentPanel, inputField, outputField, convertDirGroup));
		pack();
	}

	@Override
	public Collection<Operand> getOperands() {
		return Arrays.asList(inputField, outputField);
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
		content.add(new JLabel("Output"), new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		outputField = new TagSelectorPanel();
		content.add(outputField, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		// The model stores 1 for sign magnitude to 2's complement and 2 for the reverse.
		JRadioButton toComplement = new JRadioButton("Sign Magnitude to 2's Complement");
		JRadioButton toMagnitude = new JRadioButton("2's Complement to Sign Magnitude");
		convertDirGroup = new ValueButtonGroup(Arrays.asList(toComplement, toMagnitude), Arrays.asList(1, 2));
		JPanel typePanel = new JPanel();
		typePanel.setLayout(new BoxLayout(typePanel, BoxLayout.Y_AXIS));
		typePanel.setBorder(BorderFactory.createTitledBorder("Sign Magnitude Type"));
		typePanel.add(toComplement);
		typePanel.add(toMagnitude);
		content.add(typePanel, new GridBagConstraints(0, 3, 2, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 0), 0, 0));
		commentPanel = new InstructionEditorPanel();
		content.add(commentPanel, new GridBagConstraints(0, 4, 2, 1, 0, 0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
	}
}
