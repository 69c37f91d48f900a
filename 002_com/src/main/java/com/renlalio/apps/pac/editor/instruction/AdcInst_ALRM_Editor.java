package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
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
 * Editor for the ALRM (Alarm) instruction: the input, four optional alarm levels and the bit of
 * each level, which is required once its level is given.
 */
public class AdcInst_ALRM_Editor extends InstructionEditDialog {
	private static final List<String> LEVELS = Arrays.asList("High High", "High", "Low", "Low Low");
	private InstructionEditorPanel commentPanel;
	private TagSelectorPanel inputField;
	private List<TagSelectorPanel> levelFields = new ArrayList<TagSelectorPanel>();
	private List<TagSelectorPanel> bitFields = new ArrayList<TagSelectorPanel>();

	public AdcInst_ALRM_Editor(Frame owner, AdcInstruction instruction) {
		super(owner, instruction);
		initComponents();
		commentPanel.bindInstruction(this);
		inputField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
		inputField.setName("Input");
		for (int i = 0; i < LEVELS.size(); i++) {
			levelFields.get(i).configure(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
			levelFields.get(i).setName(LEVELS.get(i));
			bitFields.get(i).configure(tagDictionary, new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT));
			bitFields.get(i).setName(LEVELS.get(i) + " Bit");
		}
		applyEntries(Arrays.asList("Comment", "Input", "HhLevel", "HLevel", "LLevel", "LlLevel", "HhBit", "HBit", "LBit", "LlBit"),
				Arrays.asList(commentPanel, inputField, levelFields.get(0), levelFields.get(1), levelFields.get(2), levelFields.get(3),
						bitFields.get(0), bitFields.get(1), bitFields.get(2), bitFields.get(3)));
		pack();
	}

	@Override
	protected Collection<? extends Operand> getOperandsForValidation() {
		List<Operand> required = new ArrayList<Operand>();
		required.add(inputField);
		for (int i = 0; i < LEVELS.size(); i++) {
			if (levelFields.get(i).getValue() != null)
				required.add(bitFields.get(i));
		}
		return required;
	}

	@Override
	public Collection<Operand> getOperands() {
		List<Operand> operands = new ArrayList<Operand>();
		operands.add(inputField);
		operands.addAll(levelFields);
		operands.addAll(bitFields);
		return operands;
	}

	private void initComponents() {
		Container content = getContentPane();
		content.setLayout(new GridBagLayout());
		content.add(createHeaderPanel(), new GridBagConstraints(0, 0, 4, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 0, 15, 0), 0, 0));
		content.add(new JLabel("Input"), new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 0, 10, 5), 0, 0));
		inputField = new TagSelectorPanel();
		content.add(inputField, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
		// Each level in the left column, its alarm bit beside it.
		for (int i = 0; i < LEVELS.size(); i++) {
			levelFields.add(new TagSelectorPanel());
			bitFields.add(new TagSelectorPanel());
			content.add(new JLabel(LEVELS.get(i)), new GridBagConstraints(0, i + 2, 1, 1, 0, 0, GridBagConstraints.EAST,
					GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
			content.add(levelFields.get(i), new GridBagConstraints(1, i + 2, 1, 1, 0, 0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
			content.add(new JLabel(LEVELS.get(i) + " Bit"), new GridBagConstraints(2, i + 2, 1, 1, 0, 0, GridBagConstraints.EAST,
					GridBagConstraints.NONE, new Insets(0, 20, 5, 5), 0, 0));
			content.add(bitFields.get(i), new GridBagConstraints(3, i + 2, 1, 1, 0, 0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		}
		commentPanel = new InstructionEditorPanel();
		content.add(commentPanel, new GridBagConstraints(0, 6, 4, 1, 0, 0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
	}
}
