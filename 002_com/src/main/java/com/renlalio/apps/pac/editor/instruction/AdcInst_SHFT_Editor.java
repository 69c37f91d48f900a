package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import unnamed.CheckBoxEditor;
import unnamed.DataArrayKind;
import unnamed.InstructionEditorPanel;
import unnamed.Operand;
import unnamed.TagDataTypeMap;
import unnamed.TagSelectorPanel;
import unnamed.ValueButtonGroup;

/**
 * Editor for the SHFT (Shift/Rotate Bits) instruction: the input, the number of bits, the
 * direction, the output, the optional bit to shift in, and the sign bit and one shot options.
 */
public class AdcInst_SHFT_Editor extends InstructionEditDialog {
	private InstructionEditorPanel commentPanel;
	private TagSelectorPanel inputField;
	private TagSelectorPanel numBitsField;
	private TagSelectorPanel outputField;
	private TagSelectorPanel bitInField;
	private ValueButtonGroup directionGroup;
	private CheckBoxEditor signBitCheck;
	private CheckBoxEditor oneShotCheck;

	public AdcInst_SHFT_Editor(Frame owner, AdcInstruction instruction) {
		super(owner, instruction);
		initComponents();
		commentPanel.bindInstruction(this);
		inputField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.HEX_INTEGER_IN));
		inputField.setName("Input");
		numBitsField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
		numBitsField.setName("Number of Bits");
		outputField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.HEX_INTEGER_OUT));
		outputField.setName("Output");
		bitInField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.BOOLEAN_IN));
		bitInField.setName("Bit to Shift In");
		applyEntries(Arrays.asList("Comment", "Input", "ShiftNumber", "ShiftDirection", "Output", "ShiftBitIn", "InclSignBit", "OneShot"),
				Arrays.asList(commentPanel, inputField, numBitsField, directionGroup, outputField, bitInField, signBitCheck, oneShotCheck));
		pack();
	}

	@Override
	protected Collection<? extends Operand> getOperandsForValidation() {
		// The bit to shift in is optional.
		return Arrays.asList(inputField, numBitsField, outputField);
	}

	@Override
	public Collection<Operand> getOperands() {
		return Arrays.asList(inputField, numBitsField, outputField, bitInField);
	}

	private void initComponents() {
		Container content = getContentPane();
		content.setLayout(new GridBagLayout());
		content.add(createHeaderPanel(), new GridBagConstraints(0, 0, 2, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 0, 15, 0), 0, 0));
		inputField = new TagSelectorPanel();
		numBitsField = new TagSelectorPanel();
		outputField = new TagSelectorPanel();
		bitInField = new TagSelectorPanel();
		List<String> labels = Arrays.asList("Input", "Number of Bits", "Output", "Bit to Shift In");
		List<TagSelectorPanel> fields = Arrays.asList(inputField, numBitsField, outputField, bitInField);
		for (int i = 0; i < fields.size(); i++) {
			content.add(new JLabel(labels.get(i)), new GridBagConstraints(0, i + 1, 1, 1, 0, 0, GridBagConstraints.EAST,
					GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
			content.add(fields.get(i), new GridBagConstraints(1, i + 1, 1, 1, 0, 0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		}
		// The direction is stored as 0 shift left, 1 shift right, 2 rotate left and 3 rotate right.
		List<JRadioButton> buttons = Arrays.asList(new JRadioButton("Shift Left"), new JRadioButton("Shift Right"),
				new JRadioButton("Rotate Left"), new JRadioButton("Rotate Right"));
		directionGroup = new ValueButtonGroup(buttons, Arrays.asList(0, 1, 2, 3));
		JPanel directionPanel = new JPanel(new GridLayout(2, 2));
		directionPanel.setBorder(BorderFactory.createTitledBorder("Type"));
		buttons.forEach(directionPanel::add);
		content.add(directionPanel, new GridBagConstraints(0, 5, 2, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 0), 0, 0));
		signBitCheck = new CheckBoxEditor("Include Sign Bit");
		content.add(signBitCheck, new GridBagConstraints(0, 6, 2, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		oneShotCheck = new CheckBoxEditor("One Shot");
		content.add(oneShotCheck, new GridBagConstraints(0, 7, 2, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		commentPanel = new InstructionEditorPanel();
		content.add(commentPanel, new GridBagConstraints(0, 8, 2, 1, 0, 0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
	}
}
