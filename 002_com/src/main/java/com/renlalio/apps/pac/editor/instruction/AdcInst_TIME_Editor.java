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
import javax.swing.JRadioButton;

import unnamed.DataArrayKind;
import unnamed.InstructionEditorPanel;
import unnamed.Operand;
import unnamed.TagDataTypeMap;
import unnamed.TagSelectorPanel;
import unnamed.ValueButtonGroup;
import unnamed.ValueControl;

/**
 * Editor for the TIME (Set CPU Time) instruction: the kind of change, and the new date and time,
 * which are used and required only when a new date/time is set.
 */
public class AdcInst_TIME_Editor extends InstructionEditDialog {
	private static final List<String> PARTS = Arrays.asList("Year", "Month", "Day", "Hour", "Minute", "Second");
	/** The set type that sets a new date and time (0 adds and 1 subtracts an hour). */
	private static final int SET_NEW = 2;
	private InstructionEditorPanel commentPanel;
	private ValueButtonGroup setTypeGroup;
	private List<TagSelectorPanel> partFields = new ArrayList<TagSelectorPanel>();

	public AdcInst_TIME_Editor(Frame owner, AdcInstruction instruction) {
		super(owner, instruction);
		initComponents();
		commentPanel.bindInstruction(this);
		for (int i = 0; i < PARTS.size(); i++) {
			partFields.get(i).configure(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
			partFields.get(i).setName(PARTS.get(i));
		}
		setTypeGroup.setListener((control, oldValue) -> updateDateFields());
		List<String> names = new ArrayList<String>(Arrays.asList("Comment", "SetType"));
		names.addAll(PARTS);
		List<ValueControl> controls = new ArrayList<ValueControl>(Arrays.asList(commentPanel, setTypeGroup));
		controls.addAll(partFields);
		applyEntries(names, controls);
		updateDateFields();
		pack();
	}

	@Override
	protected Collection<? extends Operand> getOperandsForValidation() {
		return isSettingNew() ? partFields : new ArrayList<Operand>();
	}

	@Override
	public Collection<Operand> getOperands() {
		return new ArrayList<Operand>(partFields);
	}

	private boolean isSettingNew() {
		return Integer.valueOf(SET_NEW).equals(setTypeGroup.getValue());
	}

	private void updateDateFields() {
		partFields.forEach(f -> f.setEnabled(isSettingNew()));
	}

	private void initComponents() {
		Container content = getContentPane();
		content.setLayout(new GridBagLayout());
		content.add(createHeaderPanel(), new GridBagConstraints(0, 0, 4, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 0, 15, 0), 0, 0));
		List<JRadioButton> buttons = Arrays.asList(new JRadioButton("Increment 1 Hour"), new JRadioButton("Decrement 1 Hour"),
				new JRadioButton("Set New Date/Time"));
		setTypeGroup = new ValueButtonGroup(buttons, Arrays.asList(0, 1, SET_NEW));
		for (int i = 0; i < buttons.size(); i++) {
			content.add(buttons.get(i), new GridBagConstraints(0, i + 1, 4, 1, 0, 0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		}
		// Date parts in the left column, time parts in the right one.
		for (int i = 0; i < PARTS.size(); i++) {
			int col = i / 3 * 2, row = i % 3 + 4;
			partFields.add(new TagSelectorPanel());
			content.add(new JLabel(PARTS.get(i)), new GridBagConstraints(col, row, 1, 1, 0, 0, GridBagConstraints.EAST,
					GridBagConstraints.NONE, new Insets(row == 4 ? 10 : 0, 20, 5, 5), 0, 0));
			content.add(partFields.get(i), new GridBagConstraints(col + 1, row, 1, 1, 0, 0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(row == 4 ? 10 : 0, 0, 5, 0), 0, 0));
		}
		commentPanel = new InstructionEditorPanel();
		content.add(commentPanel, new GridBagConstraints(0, 7, 4, 1, 0, 0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
	}
}
