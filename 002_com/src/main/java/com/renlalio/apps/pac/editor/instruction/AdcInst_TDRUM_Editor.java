package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.common.model.instruction.AdcInst_TDRUM;
import com.renlalio.common.model.instruction.AdcInstruction;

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
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import unnamed.CheckBoxEditor;
import unnamed.DataArrayKind;
import unnamed.Operand;
import unnamed.TagDataTypeMap;
import unnamed.TagSelectorPanel;
import unnamed.ValueComboBox;
import unnamed.ValueControl;

/**
 * Editor dialog for the TDRUM (drum) instruction: the sixteen output tags, and per step which
 * outputs are on, its duration, condition and event.
 */
public class AdcInst_TDRUM_Editor extends AbstractDrumEditor
{
	private static final int OUTPUTS = 16;
	/** The step table's columns after the step number and the outputs, as in AdcInst_TDRUM.getDrumTable. */
	private static final int DURATION = OUTPUTS + 1;
	private static final int EVENT = OUTPUTS + 3;

	private final List<TagSelectorPanel> outputFields = new ArrayList<TagSelectorPanel>();

	public AdcInst_TDRUM_Editor(Frame owner, AdcInstruction instruction)
	{
		super(owner, instruction, "StepNumber", AdcInst_TDRUM.timeBaseNamesMsecFirst, AdcInst_TDRUM.timeBaseTypeCodes, columnNames());

		JPanel outputsPanel = new JPanel(new GridBagLayout());
		outputsPanel.setBorder(new TitledBorder("Outputs"));
		List<String> keys = new ArrayList<String>();
		for (int i = 0; i < OUTPUTS; i++) {
			TagSelectorPanel field = new TagSelectorPanel();
			configure(field, DataArrayKind.BOOLEAN_OUT, "Output " + (i + 1), "Output" + (i + 1));
			outputFields.add(field);
			keys.add("Output" + (i + 1));
			// Outputs 1 to 8 in the first pair of columns, 9 to 16 in the second.
			int column = i / 8 * 2;
			outputsPanel.add(new JLabel("Output " + (i + 1)), new GridBagConstraints(column, i % 8, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));
			outputsPanel.add(field, new GridBagConstraints(column + 1, i % 8, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		}
		setExtraPanel(outputsPanel);

		ValueControl[] editors = new ValueControl[EVENT + 1];
		for (int i = 1; i <= OUTPUTS; i++)
			editors[i] = new CheckBoxEditor(SwingConstants.CENTER);
		editors[DURATION] = new TagSelectorPanel(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
		editors[DURATION + 1] = new ValueComboBox(Arrays.asList(AdcInst_TDRUM.conditionNames), CONDITION_CODES);
		editors[EVENT] = new TagSelectorPanel(tagDictionary, new TagDataTypeMap(DataArrayKind.BOOLEAN_IN));
		stepTable.setValueEditors(editors);
		stepTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		for (int i = 0; i <= OUTPUTS; i++)
			stepTable.getColumnModel().getColumn(i).setPreferredWidth(40);
		stepTable.getColumnModel().getColumn(DURATION).setPreferredWidth(120);
		stepTable.getColumnModel().getColumn(EVENT).setPreferredWidth(120);

		bindEntries(keys, new ArrayList<ValueControl>(outputFields));
	}

	private static String[] columnNames()
	{
		List<String> names = new ArrayList<String>(Arrays.asList("Step"));
		for (int i = 1; i <= OUTPUTS; i++)
			names.add("Out" + i);
		names.addAll(Arrays.asList("Duration", "Condition", "Event"));
		return names.toArray(new String[0]);
	}

	/**
	 * A new step has every output off and waits for its duration.
	 */
	@Override
	protected List<Object> newRow(int step)
	{
		List<Object> row = new ArrayList<Object>(Arrays.asList((Object) step));
		for (int i = 0; i < OUTPUTS; i++)
			row.add(Boolean.FALSE);
		row.addAll(Arrays.asList(null, 0, null));
		return row;
	}

	/**
	 * No tag is required: the compiler takes each as it is given.
	 */
	@Override
	protected Collection<Operand> getOperandsForValidation()
	{
		return new ArrayList<Operand>();
	}

	@Override
	public Collection<Operand> getOperands()
	{
		List<Operand> operands = collectOperands(DURATION, EVENT);
		operands.addAll(outputFields);
		return operands;
	}
}
