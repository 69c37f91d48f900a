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
import unnamed.ValueTextField;

/**
 * Editor for the FOR (For Loop) instruction: the number of loops, the optional current loop count
 * and the optional loop name.
 */
public class AdcInst_FOR_Editor extends InstructionEditDialog {
	private InstructionEditorPanel commentPanel;
	private TagSelectorPanel loopsField;
	private TagSelectorPanel countField;
	private ValueTextField loopNameField;

	public AdcInst_FOR_Editor(Frame owner, AdcInstruction instruction) {
		super(owner, instruction);
		initComponents();
		commentPanel.bindInstruction(this);
		loopsField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
		loopsField.setName("Number of Loops");
		countField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_OUT));
		countField.setName("Current Loop Count");
		applyEntries(Arrays.asList("Comment", "NumberOfCycles", "PresentCount", "LoopName"),
				Arrays.asList(commentPanel, loopsField, countField, loopNameField));
		pack();
	}

	@Override
	protected Collection<? extends Operand> getOperandsForValidation() {
		return Arrays.asList(loopsField);
	}

	@Override
	public Collection<Operand> getOperands() {
		return Arrays.asList(loopsField, countField);
	}

	private void initComponents() {
		Container content = getContentPane();
		content.setLayout(new GridBagLayout());
		content.add(createHeaderPanel(), new GridBagConstraints(0, 0, 2, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 0, 15, 0), 0, 0));
		content.add(new JLabel("Number of Loops"), new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		loopsField = new TagSelectorPanel();
		content.add(loopsField, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		content.add(new JLabel("Current Loop Count"), new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		countField = new TagSelectorPanel();
		content.add(countField, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		content.add(new JLabel("Loop Name"), new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		loopNameField = new ValueTextField(16, true);
		content.add(loopNameField, new GridBagConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
		commentPanel = new InstructionEditorPanel();
		content.add(commentPanel, new GridBagConstraints(0, 4, 2, 1, 0, 0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
	}
}
