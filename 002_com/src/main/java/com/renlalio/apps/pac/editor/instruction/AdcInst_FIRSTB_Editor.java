package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import unnamed.DataArrayKind;
import unnamed.InstructionEditorPanel;
import unnamed.Operand;
import unnamed.TagDataTypeMap;
import unnamed.TagSelectorPanel;
import unnamed.ValueButtonGroup;
import unnamed.ValueControl;

/**
 * Editor for the FIRSTB (First Bit On/Off) instruction: up to eight bits, at least two of them
 * given, whether the first bit on or off is searched, and the detected bit and its number.
 */
public class AdcInst_FIRSTB_Editor extends InstructionEditDialog {
	private InstructionEditorPanel commentPanel;
	private List<TagSelectorPanel> bitFields = new ArrayList<TagSelectorPanel>();
	private ValueButtonGroup firstBitGroup;
	private TagSelectorPanel detectedField;
	private TagSelectorPanel numberField;

	public AdcInst_FIRSTB_Editor(Frame owner, AdcInstruction instruction) {
		super(owner, instruction);
		initComponents();
		commentPanel.bindInstruction(this);
		List<String> names = new ArrayList<String>(Arrays.asList("Comment", "FirstBitType", "FirstDetected", "FirstNumber"));
		List<ValueControl> controls = new ArrayList<ValueControl>(Arrays.asList(commentPanel, firstBitGroup, detectedField, numberField));
		for (int i = 0; i < bitFields.size(); i++) {
			bitFields.get(i).configure(tagDictionary, new TagDataTypeMap(DataArrayKind.BOOLEAN_IN));
			bitFields.get(i).setName("Bit " + (i + 1));
			names.add("Bit" + (i + 1));
			controls.add(bitFields.get(i));
		}
		detectedField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT));
		detectedField.setName("First Bit Detected");
		numberField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_OUT));
		numberField.setName("First Bit Number");
		applyEntries(names, controls);
		pack();
	}

	@Override
	protected boolean verify() {
		if (bitFields.stream().filter(f -> f.getValue() != null).count() < 2) {
			MessageDialogs.showError(this, "A minimum of two bits is required", "Error");
			return false;
		}
		return true;
	}

	@Override
	protected Collection<? extends Operand> getOperandsForValidation() {
		return Arrays.asList(detectedField, numberField);
	}

	@Override
	public Collection<Operand> getOperands() {
		List<Operand> operands = new ArrayList<Operand>(bitFields);
		operands.add(detectedField);
		operands.add(numberField);
		return operands;
	}

	private void initComponents() {
		Container content = getContentPane();
		content.setLayout(new GridBagLayout());
		content.add(createHeaderPanel(), new GridBagConstraints(0, 0, 4, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 0, 15, 0), 0, 0));
		// The bits in the left column; the search and its results in the right one.
		for (int i = 0; i < 8; i++) {
			bitFields.add(new TagSelectorPanel());
			content.add(new JLabel("Bit " + (i + 1)), new GridBagConstraints(0, i + 1, 1, 1, 0, 0, GridBagConstraints.EAST,
					GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
			content.add(bitFields.get(i), new GridBagConstraints(1, i + 1, 1, 1, 0, 0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		}
		// The model stores 1 for the first bit on and 0 for the first bit off.
		JRadioButton onButton = new JRadioButton("On");
		JRadioButton offButton = new JRadioButton("Off");
		firstBitGroup = new ValueButtonGroup(Arrays.asList(onButton, offButton), Arrays.asList(1, 0));
		JPanel firstBitPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		firstBitPanel.add(onButton);
		firstBitPanel.add(offButton);
		detectedField = new TagSelectorPanel();
		numberField = new TagSelectorPanel();
		List<String> labels = Arrays.asList("First Bit", "First Bit Detected", "First Bit Number");
		List<Component> fields = Arrays.asList(firstBitPanel, detectedField, numberField);
		for (int i = 0; i < fields.size(); i++) {
			content.add(new JLabel(labels.get(i)), new GridBagConstraints(2, i + 1, 1, 1, 0, 0, GridBagConstraints.EAST,
					GridBagConstraints.NONE, new Insets(0, 20, 5, 5), 0, 0));
			content.add(fields.get(i), new GridBagConstraints(3, i + 1, 1, 1, 0, 0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		}
		commentPanel = new InstructionEditorPanel();
		content.add(commentPanel, new GridBagConstraints(0, 9, 4, 1, 0, 0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
	}
}
