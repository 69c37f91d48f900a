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
 * Editor for the SCALE (Scale Linear) instruction: the input, its range, the output range and the
 * output. Every operand is required.
 */
public class AdcInst_SCALE_Editor extends InstructionEditDialog {
	private InstructionEditorPanel commentPanel;
	private TagSelectorPanel inputField;
	private TagSelectorPanel inMinField;
	private TagSelectorPanel inMaxField;
	private TagSelectorPanel outMinField;
	private TagSelectorPanel outMaxField;
	private TagSelectorPanel outputField;

	public AdcInst_SCALE_Editor(Frame owner, AdcInstruction instruction) {
		super(owner, instruction);
		initComponents();
		commentPanel.bindInstruction(this);
		List<String> names = Arrays.asList("Input", "In Min", "In Max", "Out Min", "Out Max");
		List<TagSelectorPanel> inputs = Arrays.asList(inputField, inMinField, inMaxField, outMinField, outMaxField);
		for (int i = 0; i < inputs.size(); i++) {
			inputs.get(i).configure(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
			inputs.get(i).setName(names.get(i));
		}
		outputField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_OUT));
		outputField.setName("Output");
		applyEntries(Arrays.asList("Comment", "Input", "InputMin", "InputMax", "OutputMin", "OutputMax", "Output"),
				Arrays.asList(commentPanel, inputField, inMinField, inMaxField, outMinField, outMaxField, outputField));
		pack();
	}

	@Override
	public Collection<Operand> getOperands() {
		return Arrays.asList(inputField, inMinField, inMaxField, outMinField, outMaxField, outputField);
	}

	private void initComponents() {
		Container content = getContentPane();
		content.setLayout(new GridBagLayout());
		content.add(createHeaderPanel(), new GridBagConstraints(0, 0, 4, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 0, 15, 0), 0, 0));
		inputField = new TagSelectorPanel();
		outputField = new TagSelectorPanel();
		inMinField = new TagSelectorPanel();
		outMinField = new TagSelectorPanel();
		inMaxField = new TagSelectorPanel();
		outMaxField = new TagSelectorPanel();
		// Input beside Output, then each input bound beside its output bound.
		List<String> labels = Arrays.asList("Input", "Output", "In Min", "Out Min", "In Max", "Out Max");
		List<TagSelectorPanel> fields = Arrays.asList(inputField, outputField, inMinField, outMinField, inMaxField, outMaxField);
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
