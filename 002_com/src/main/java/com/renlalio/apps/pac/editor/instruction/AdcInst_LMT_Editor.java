package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.JLabel;

import unnamed.DataArrayKind;
import unnamed.InstructionEditorPanel;
import unnamed.Operand;
import unnamed.TagDataTypeMap;
import unnamed.TagSelectorPanel;

/**
 * Editor for the LMT (Limit Value) instruction: the input, its high and low limits, the limited
 * output and the two optional limit alarm bits.
 */
public class AdcInst_LMT_Editor extends InstructionEditDialog {
	private InstructionEditorPanel commentPanel;
	private TagSelectorPanel inputField;
	private TagSelectorPanel highLimitField;
	private TagSelectorPanel lowLimitField;
	private TagSelectorPanel outputField;
	private TagSelectorPanel highAlarmField;
	private TagSelectorPanel lowAlarmField;

	public AdcInst_LMT_Editor(Frame owner, AdcInstruction instruction) {
		super(owner, instruction);
		initComponents();
		commentPanel.bindInstruction(this);
		inputField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
		inputField.setName("Input");
		highLimitField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
		highLimitField.setName("High Limit");
		lowLimitField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
		lowLimitField.setName("Low Limit");
		outputField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_OUT));
		outputField.setName("Output");
		highAlarmField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT));
		highAlarmField.setName("High Limit Alarm");
		lowAlarmField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT));
		lowAlarmField.setName("Low Limit Alarm");
		applyEntries(Arrays.asList("Comment", "Input", "HLimit", "LLimit", "Output", "HLimitBit", "LLimitBit"),
				Arrays.asList(commentPanel, inputField, highLimitField, lowLimitField, outputField, highAlarmField, lowAlarmField));
		pack();
	}

	@Override
	protected Collection<? extends Operand> getOperandsForValidation() {
		// The alarm bits are optional.
		return Arrays.asList(inputField, highLimitField, lowLimitField, outputField);
	}

	@Override
	public Collection<Operand> getOperands() {
		return Arrays.asList(inputField, highLimitField, lowLimitField, outputField, highAlarmField, lowAlarmField);
	}

	private void initComponents() {
		Container content = getContentPane();
		content.setLayout(new GridBagLayout());
		content.add(createHeaderPanel(), new GridBagConstraints(0, 0, 4, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 0, 15, 0), 0, 0));
		inputField = new TagSelectorPanel();
		outputField = new TagSelectorPanel();
		highLimitField = new TagSelectorPanel();
		highAlarmField = new TagSelectorPanel();
		lowLimitField = new TagSelectorPanel();
		lowAlarmField = new TagSelectorPanel();
		// Inputs in the left column, outputs in the right one.
		List<String> labels = Arrays.asList("Input", "Output", "High Limit", "High Limit Alarm", "Low Limit", "Low Limit Alarm");
		List<TagSelectorPanel> fields = Arrays.asList(inputField, outputField, highLimitField, highAlarmField, lowLimitField, lowAlarmField);
		for (int i = 0; i < fields.size(); i++) {
			int col = i % 2 * 2, row = i / 2 + 1;
			content.add(new JLabel(labels.get(i)), new GridBagConstraints(col, row, 1, 1, 0, 0, GridBagConstraints.EAST,
					GridBagConstraints.NONE, new Insets(0, col == 0 ? 0 : 20, 5, 5), 0, 0));
			content.add(fields.get(i), new GridBagConstraints(col + 1, row, 1, 1, 0, 0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		}
		commentPanel = new InstructionEditorPanel();
		content.add(commentPanel, new GridBagConstraints(0, 4, 4, 1, 0, 0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
	}
}
