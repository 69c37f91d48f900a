package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.ui.MessageDialogs;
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

import unnamed.CheckBoxEditor;
import unnamed.DataArrayKind;
import unnamed.InstructionEditorPanel;
import unnamed.Operand;
import unnamed.TagDataTypeMap;
import unnamed.TagSelectorPanel;

/**
 * Editor for the SCNT (Simple Counter) instruction: the preset, the current value and done
 * outputs, of which at least one is needed, and the one shot option.
 */
public class AdcInst_SCNT_Editor extends InstructionEditDialog {
	private InstructionEditorPanel commentPanel;
	private TagSelectorPanel presetField;
	private TagSelectorPanel currentField;
	private TagSelectorPanel doneField;
	private CheckBoxEditor oneShotCheck;

	public AdcInst_SCNT_Editor(Frame owner, AdcInstruction instruction) {
		super(owner, instruction);
		initComponents();
		commentPanel.bindInstruction(this);
		presetField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
		presetField.setName("Preset Value");
		currentField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_OUT));
		currentField.setName("Current Value");
		doneField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT));
		doneField.setName("Done");
		applyEntries(Arrays.asList("Comment", "PresetValue", "CurrentValue", "DoneBit", "OneShot"),
				Arrays.asList(commentPanel, presetField, currentField, doneField, oneShotCheck));
		pack();
	}

	@Override
	protected boolean verify() {
		// The counter needs somewhere to report: the current value, the done bit or both.
		if (currentField.getValue() == null && doneField.getValue() == null) {
			MessageDialogs.showError(this, "A value is required for 'Current Value' or 'Done'", "Error");
			return false;
		}
		return true;
	}

	@Override
	protected Collection<? extends Operand> getOperandsForValidation() {
		return Arrays.asList(presetField);
	}

	@Override
	public Collection<Operand> getOperands() {
		return Arrays.asList(presetField, currentField, doneField);
	}

	private void initComponents() {
		Container content = getContentPane();
		content.setLayout(new GridBagLayout());
		content.add(createHeaderPanel(), new GridBagConstraints(0, 0, 2, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 0, 15, 0), 0, 0));
		presetField = new TagSelectorPanel();
		currentField = new TagSelectorPanel();
		doneField = new TagSelectorPanel();
		List<String> labels = Arrays.asList("Preset Value", "Current Value", "Done");
		List<TagSelectorPanel> fields = Arrays.asList(presetField, currentField, doneField);
		for (int i = 0; i < fields.size(); i++) {
			content.add(new JLabel(labels.get(i)), new GridBagConstraints(0, i + 1, 1, 1, 0, 0, GridBagConstraints.EAST,
					GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
			content.add(fields.get(i), new GridBagConstraints(1, i + 1, 1, 1, 0, 0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		}
		oneShotCheck = new CheckBoxEditor("One Shot");
		content.add(oneShotCheck, new GridBagConstraints(0, 4, 2, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		commentPanel = new InstructionEditorPanel();
		content.add(commentPanel, new GridBagConstraints(0, 5, 2, 1, 0, 0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
	}
}
