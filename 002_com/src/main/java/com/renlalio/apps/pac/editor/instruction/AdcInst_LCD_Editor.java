package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.ui.MessageDialogs;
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
import java.util.stream.Collectors;

import javax.swing.JLabel;
import javax.swing.JRadioButton;

import unnamed.DataArrayKind;
import unnamed.InstructionEditorPanel;
import unnamed.NamedValue;
import unnamed.Operand;
import unnamed.TagDataTypeMap;
import unnamed.TagSelectorPanel;
import unnamed.ValueButtonGroup;
import unnamed.ValueComboBox;
import unnamed.ValueControl;

/**
 * Editor for the LCD (Display Page) instruction: all displays or one display chosen by the name
 * its hub carries, and the four text lines.
 */
public class AdcInst_LCD_Editor extends InstructionEditDialog {
	/** The destination type that sends to one named display (0 sends to all displays). */
	private static final int BY_NAME = 1;
	private InstructionEditorPanel commentPanel;
	private ValueButtonGroup destinationGroup;
	private ValueComboBox displayNameCombo;
	private List<TagSelectorPanel> lineFields = new ArrayList<TagSelectorPanel>();

	public AdcInst_LCD_Editor(Frame owner, AdcInstruction instruction) {
		super(owner, instruction);
		initComponents();
		commentPanel.bindInstruction(this);
		displayNameCombo.setLabels(ProjectManager.getPlcHelper().createCompletions().stream()
				.map(NamedValue::getName).sorted().collect(Collectors.toList()));
		List<String> names = new ArrayList<String>(Arrays.asList("Comment", "DestLcdType", "LcdName"));
		List<ValueControl> controls = new ArrayList<ValueControl>(Arrays.asList(commentPanel, destinationGroup, displayNameCombo));
		for (int i = 0; i < lineFields.size(); i++) {
			lineFields.get(i).configure(tagDictionary, new TagDataTypeMap(DataArrayKind.STRING_IN));
			lineFields.get(i).setName("Line " + (i + 1));
			names.add("Line" + (i + 1));
			controls.add(lineFields.get(i));
		}
		destinationGroup.setListener((control, oldValue) -> displayNameCombo.setEnabled(isByName()));
		applyEntries(names, controls);
		displayNameCombo.setEnabled(isByName());
		pack();
	}

	@Override
	protected boolean verify() {
		if (isByName() && displayNameCombo.getValue() == null) {
			MessageDialogs.showError(this, "A value is required for 'Display Name'", "Error");
			return false;
		}
		return true;
	}

	@Override
	public Collection<Operand> getOperands() {
		return new ArrayList<Operand>(lineFields);
	}

	@Override
	protected Collection<? extends Operand> getOperandsForValidation() {
		// The lines are optional.
		return new ArrayList<Operand>();
	}

	private boolean isByName() {
		return Integer.valueOf(BY_NAME).equals(destinationGroup.getValue());
	}

	private void initComponents() {
		Container content = getContentPane();
		content.setLayout(new GridBagLayout());
		content.add(createHeaderPanel(), new GridBagConstraints(0, 0, 2, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 0, 15, 0), 0, 0));
		JRadioButton allButton = new JRadioButton("All Displays");
		JRadioButton nameButton = new JRadioButton("Display Name");
		destinationGroup = new ValueButtonGroup(Arrays.asList(allButton, nameButton), Arrays.asList(0, BY_NAME));
		content.add(allButton, new GridBagConstraints(0, 1, 2, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		content.add(nameButton, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 10, 5), 0, 0));
		displayNameCombo = new ValueComboBox();
		content.add(displayNameCombo, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
		for (int i = 0; i < 4; i++) {
			lineFields.add(new TagSelectorPanel());
			content.add(new JLabel("Line " + (i + 1)), new GridBagConstraints(0, i + 3, 1, 1, 0, 0, GridBagConstraints.EAST,
					GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
			content.add(lineFields.get(i), new GridBagConstraints(1, i + 3, 1, 1, 0, 0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		}
		commentPanel = new InstructionEditorPanel();
		content.add(commentPanel, new GridBagConstraints(0, 7, 2, 1, 0, 0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
	}
}
