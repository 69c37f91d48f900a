package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.common.model.instruction.AdcInst_PLS;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.Frame;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import unnamed.CheckBoxEditor;
import unnamed.DataArrayKind;
import unnamed.Operand;
import unnamed.TagDataTypeMap;
import unnamed.TagSelectorPanel;
import unnamed.ValueComboBox;
import unnamed.ValueControl;

/**
 * Editor dialog for the PLS (programmable limit switch) instruction. Each step has a low and a
 * high limit, an action, a register with its action and zero option, and the action of outputs 1
 * to 4; an enabled step needs both limits.
 */
public class AdcInst_PLS_Editor extends AbstractHsStepTableEditor
{
	/** The step table's columns, in the order of AdcInst_PLS.getStepTable. */
	private static final String[] COLUMNS = {"Step", "Low Limit", "High Limit", "Action", "Reg Id", "Reg Act", "Zero Reg", "Out1", "Out2", "Out3", "Out4"};

	public AdcInst_PLS_Editor(Frame owner, AdcInstruction instruction)
	{
		super(owner, instruction, COLUMNS, AdcInst_PLS.maxSteps, 3);
		AdcInst_PLS pls = (AdcInst_PLS) instruction;

		TagSelectorPanel limitEditor = new TagSelectorPanel(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
		List<List<Object>> registers = pls.getRegisterIdLists();
		// Codes as the model describes them: actions 0 DIS, 1 ENA; register actions 0 INC, 1 DEC,
		// 2 ZERO; outputs 0 ON, 1 OFF, and 7 for no change.
		stepTable.setValueEditors(new ValueControl[] {null, limitEditor, limitEditor,
				new ValueComboBox(Arrays.asList("DIS", "ENA"), Arrays.asList(0, 1)),
				new ValueComboBox(registers.get(0), registers.get(1)),
				new ValueComboBox(Arrays.asList("INC", "DEC", "ZERO"), Arrays.asList(0, 1, 2)),
				new CheckBoxEditor(),
				outputCombo(), outputCombo(), outputCombo(), outputCombo()});

		bindEntries(Arrays.asList(), Arrays.asList());
	}

	private static ValueComboBox outputCombo()
	{
		return new ValueComboBox(Arrays.asList("-", "ON", "OFF"), Arrays.asList(7, 0, 1));
	}

	@Override
	public Collection<Operand> getOperands()
	{
		return collectOperands(1, 2);
	}

	/**
	 * An enabled step among the used ones needs its low and high limit, as the compiler requires
	 * them.
	 */
	@Override
	protected boolean verify()
	{
		return super.verify() && checkSteps(Arrays.asList(1), 1, 2);
	}
}
