package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.common.model.instruction.AdcInst_PST;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import unnamed.DataArrayKind;
import unnamed.Operand;
import unnamed.TagDataTypeMap;
import unnamed.TagSelectorPanel;
import unnamed.ValueComboBox;
import unnamed.ValueControl;

/**
 * Editor dialog for the PST (preset table) instruction. Each step has a position, an action, a
 * pulse time and the action of outputs 1 to 4; a step whose action uses the position needs one.
 * Besides the common status tags it has the complete cycles count.
 */
public class AdcInst_PST_Editor extends AbstractHsStepTableEditor
{
	/** The step table's columns, in the order of AdcInst_PST.getStepTable. */
	private static final String[] COLUMNS = {"Step", "Position", "Action", "Pulse Time", "Out1", "Out2", "Out3", "Out4"};

	/** The actions for which the compiler requires the position: ENA, RT and RB. */
	private static final List<Integer> POSITION_ACTIONS = Arrays.asList(1, 3, 5);

	private TagSelectorPanel completeCyclesField;

	public AdcInst_PST_Editor(Frame owner, AdcInstruction instruction)
	{
		super(owner, instruction, COLUMNS, AdcInst_PST.maxSteps, 2);
		AdcInst_PST pst = (AdcInst_PST) instruction;

		completeCyclesField = new TagSelectorPanel();
		addStatusField("Complete Cycles", completeCyclesField, DataArrayKind.NUMBER_OUT, "CompleteCycles");

		// The action and output codes with a description in the model; 7 is no change.
		List<Integer> actions = Arrays.asList(0, 1, 3, 4, 5);
		List<Integer> outputs = Arrays.asList(0, 1, 2, 3);
		TagSelectorPanel valueEditor = new TagSelectorPanel(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
		ValueControl[] editors = new ValueControl[COLUMNS.length];
		editors[1] = valueEditor;
		editors[2] = new ValueComboBox(actions.stream().map(pst::getActionDescription).collect(Collectors.toList()), actions);
		editors[3] = valueEditor;
		for (int column = 4; column < COLUMNS.length; column++) {
			ValueComboBox combo = new ValueComboBox();
			List<Object> labels = new ArrayList<Object>(Arrays.asList("-"));
			List<Object> codes = new ArrayList<Object>(Arrays.asList(7));
			outputs.forEach(code -> {
				labels.add(pst.getOutputDescription(code));
				codes.add(code);
			});
			combo.onValuesChanged(labels, codes);
			editors[column] = combo;
		}
		stepTable.setValueEditors(editors);

		bindEntries(Arrays.asList("CompleteCycles"), Arrays.asList(completeCyclesField));
	}

	@Override
	public Collection<Operand> getOperands()
	{
		Collection<Operand> operands = collectOperands(1, 3);
		operands.add(completeCyclesField);
		return operands;
	}

	@Override
	protected boolean verify()
	{
		return super.verify() && checkSteps(POSITION_ACTIONS, 1);
	}
}
