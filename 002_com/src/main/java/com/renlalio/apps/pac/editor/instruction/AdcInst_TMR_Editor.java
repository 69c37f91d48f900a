package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.common.model.instruction.AdcInstruction;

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

import unnamed.CheckBoxEditor;
import unnamed.DataArrayKind;
import unnamed.InstructionEditorPanel;
import unnamed.Operand;
import unnamed.TagDataTypeMap;
import unnamed.TagSelectorPanel;
import unnamed.ValueButtonGroup;

/**
 * Editor for the TMR (Timer) instruction: the preset, the optional automatic reset and its reset
 * value, the time base, and the optional current value and preset comparison bits.
 */
public class AdcInst_TMR_Editor extends InstructionEditDialog {
	private InstructionEditorPanel commentPanel;
	private TagSelectorPanel presetField;
	private CheckBoxEditor autoResetCheck;
	private JLabel resetLabel;
	private TagSelectorPanel resetField;
	private ValueButtonGroup timeBaseGroup;
	private TagSelectorPanel currentField;
	private TagSelectorPanel equalField;
	private TagSelectorPanel greaterField;
	private TagSelectorPanel lessField;

	public AdcInst_TMR_Editor(Frame owner, AdcInstruction instruction) {
		super(owner, instruction);
		initComponents();
		commentPanel.bindInstruction(this);
		presetField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
		presetField.setName("Preset Value");
		resetField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
		resetField.setName("Reset to Value");
		currentField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_OUT));
		currentField.setName("Current Value");
		equalField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT));
		equalField.setName("= Preset");
		greaterField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT));
		greaterField.setName("> Preset");
		lessField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT));
		lessField.setName("< Preset");
		autoResetCheck.setListener((control, value) -> updateResetState());
		applyEntries(Arrays.asList("Comment", "PresetValue", "ResetAutomatically", "ResetValue", "TimeBase",
						"CurrentValue", "EqPresetBit", "GtPresetBit", "LtPresetBit"),
				Arrays.asList(commentPanel, presetField, autoResetCheck, resetField, timeBaseGroup,
						currentField, equalField, greaterField, lessField));
		updateResetState();
		pack();
	}

	@Override
	protected Collection<? extends Operand> getOperandsForValidation() {
		// The reset value is needed only when the timer resets itself at the preset.
		List<Operand> required = new ArrayList<Operand>(Arrays.asList(presetField));
		if (autoResetCheck.isSelected())
			required.add(resetField);
		return required;
	}

	@Override
	public Collection<Operand> getOperands() {
		return Arrays.asList(presetField, resetField, currentField, equalField, greaterField, lessField);
	}

	private void updateResetState() {
		resetLabel.setEnabled(autoResetCheck.isSelected());
		resetField.setEnabled(autoResetCheck.isSelected());
	}

	private void initComponents() {
		Container content = getContentPane();
		content.setLayout(new GridBagLayout());
		content.add(createHeaderPanel(), new GridBagConstraints(0, 0, 4, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 0, 15, 0), 0, 0));
		presetField = new TagSelectorPanel();
		resetField = new TagSelectorPanel();
		currentField = new TagSelectorPanel();
		equalField = new TagSelectorPanel();
		greaterField = new TagSelectorPanel();
		lessField = new TagSelectorPanel();
		autoResetCheck = new CheckBoxEditor("Reset when timer reaches preset value");
		resetLabel = new JLabel("Reset to Value");
		// The time base is stored as 0 hour, 1 min, 2 sec and 3 msec.
		List<JRadioButton> baseButtons = Arrays.asList(new JRadioButton("msec"), new JRadioButton("sec"),
				new JRadioButton("min"), new JRadioButton("hour"));
		timeBaseGroup = new ValueButtonGroup(baseButtons, Arrays.asList(3, 2, 1, 0));
		JPanel timeBasePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		timeBasePanel.add(new JLabel("Time Base "));
		baseButtons.forEach(timeBasePanel::add);
		// Left column: preset, automatic reset, reset value and time base. Right column: outputs.
		content.add(new JLabel("Preset Value"), new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		content.add(presetField, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		content.add(autoResetCheck, new GridBagConstraints(0, 2, 2, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		content.add(resetLabel, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		content.add(resetField, new GridBagConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		content.add(timeBasePanel, new GridBagConstraints(0, 4, 2, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		List<String> labels = Arrays.asList("Current Value", "= Preset", "> Preset", "< Preset");
		List<TagSelectorPanel> outputs = Arrays.asList(currentField, equalField, greaterField, lessField);
		for (int i = 0; i < outputs.size(); i++) {
			content.add(new JLabel(labels.get(i)), new GridBagConstraints(2, i + 1, 1, 1, 0, 0, GridBagConstraints.EAST,
					GridBagConstraints.NONE, new Insets(0, 20, 5, 5), 0, 0));
			content.add(outputs.get(i), new GridBagConstraints(3, i + 1, 1, 1, 0, 0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		}
		commentPanel = new InstructionEditorPanel();
		content.add(commentPanel, new GridBagConstraints(0, 5, 4, 1, 0, 0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
	}
}
