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
 * Editor for the ACMP (Compare Strings) instruction: two strings, the number of characters to
 * compare and the bit that is on when they are equal.
 */
public class AdcInst_ACMP_Editor extends InstructionEditDialog {
	private InstructionEditorPanel commentPanel;
	private TagSelectorPanel string1Field;
	private TagSelectorPanel string2Field;
	private TagSelectorPanel numCharsField;
	private TagSelectorPanel equalField;

	public AdcInst_ACMP_Editor(Frame owner, AdcInstruction instruction) {
		super(owner, instruction);
		initComponents();
		commentPanel.bindInstruction(this);
		string1Field.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.STRING_IN));
		string1Field.setName("Input 1");
		string2Field.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.STRING_IN));
		string2Field.setName("Input 2");
		numCharsField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
		numCharsField.setName("Number of Characters");
		equalField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT));
		equalField.setName("Equal");
		applyEntries(Arrays.asList("Comment", "String1Input", "String2Input", "NumberOfChars", "OutputValue"),
				Arrays.asList(commentPanel, string1Field, string2Field, numCharsField, equalField));
		pack();
	}

	@Override
	public Collection<Operand> getOperands() {
		return Arrays.asList(string1Field, string2Field, numCharsField, equalField);
	}

	private void initComponents() {
		Container content = getContentPane();
		content.setLayout(new GridBagLayout());
		content.add(createHeaderPanel(), new GridBagConstraints(0, 0, 2, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 0, 15, 0), 0, 0));
		string1Field = new TagSelectorPanel();
		string2Field = new TagSelectorPanel();
		numCharsField = new TagSelectorPanel();
		equalField = new TagSelectorPanel();
		List<String> labels = Arrays.asList("Input 1", "Input 2", "Number of Characters", "Equal");
		List<TagSelectorPanel> fields = Arrays.asList(string1Field, string2Field, numCharsField, equalField);
		for (int i = 0; i < fields.size(); i++) {
			content.add(new JLabel(labels.get(i)), new GridBagConstraints(0, i + 1, 1, 1, 0, 0, GridBagConstraints.EAST,
					GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
			content.add(fields.get(i), new GridBagConstraints(1, i + 1, 1, 1, 0, 0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		}
		commentPanel = new InstructionEditorPanel();
		content.add(commentPanel, new GridBagConstraints(0, 5, 2, 1, 0, 0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
	}
}
