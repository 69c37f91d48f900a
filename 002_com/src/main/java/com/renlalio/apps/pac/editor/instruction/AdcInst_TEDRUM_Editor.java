package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_TEDRUM;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;

import unnamed.CheckBoxEditor;
import unnamed.DataArrayKind;
import unnamed.EditableTable;
import unnamed.Operand;
import unnamed.StateHolder;
import unnamed.TableButtonCellEditor;
import unnamed.TagDataTypeMap;
import unnamed.TagSelectorPanel;
import unnamed.ValueComboBox;
import unnamed.ValueTextField;

/**
 * Editor dialog for the TEDRUM (sequencer) instruction: the cycle limit, initial step and lower
 * step option, the current cycle tag, and per step its duration, condition, event, disable option
 * and comment. Each step's outputs are set up in the SEQ output dialog that its Show button opens.
 */
public class AdcInst_TEDRUM_Editor extends AbstractDrumEditor
{
	/** The step table's columns, as in AdcInst_TEDRUM.getDrumTable. */
	private static final String[] COLUMNS = {"Step", "Outputs", "Duration", "Condition", "Event", "Disable", "Comment"};

	private TagSelectorPanel currentCycleField;
	private CheckBoxEditor limitCyclesCheckBox;
	private TagSelectorPanel runCyclesField;
	private TagSelectorPanel initStepField;
	private CheckBoxEditor disableLowStepsCheckBox;
	/** Each step's output rows, keyed by the step's index as text. */
	private StateHolder<String, Vector<Vector<AdcDataOperand>>> outputTables = new StateHolder<String, Vector<Vector<AdcDataOperand>>>();

	public AdcInst_TEDRUM_Editor(Frame owner, AdcInstruction instruction)
	{
		super(owner, instruction, "CurnStep", AdcInst_TEDRUM.timeUnitTexts, AdcInst_TEDRUM.timeUnitCodes, COLUMNS);

		currentCycleField = new TagSelectorPanel();
		addStatusField("Current Cycle Number", currentCycleField, DataArrayKind.NUMBER_OUT, "CycleCount");
		limitCyclesCheckBox = new CheckBoxEditor("Limit Number of Cycles");
		runCyclesField = new TagSelectorPanel();
		configure(runCyclesField, DataArrayKind.NUMBER_IN, "Run Number of Cycles", "Cycles");
		initStepField = new TagSelectorPanel();
		configure(initStepField, DataArrayKind.NUMBER_IN, "Initial Step", "InitStep");
		disableLowStepsCheckBox = new CheckBoxEditor("Disable Lower Number Steps");
		addSetupRow("", limitCyclesCheckBox);
		addSetupRow("Run Number of Cycles", runCyclesField);
		addSetupRow("Initial Step", initStepField);
		addSetupRow("", disableLowStepsCheckBox);

		TagSelectorPanel durationEditor = new TagSelectorPanel(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
		TagSelectorPanel eventEditor = new TagSelectorPanel(tagDictionary, new TagDataTypeMap(DataArrayKind.BOOLEAN_IN));
		stepTable.setEditorsAndRenderers(new TableCellEditor[] {null, null,
				new EditableTable.EditorAdapter(durationEditor),
				new EditableTable.EditorAdapter(new ValueComboBox(Arrays.asList(AdcInst_TEDRUM.conditionTexts), CONDITION_CODES)),
				new EditableTable.EditorAdapter(eventEditor),
				new EditableTable.EditorAdapter(new CheckBoxEditor(SwingConstants.CENTER)),
				new EditableTable.EditorAdapter(new ValueTextField(true))},
				null);
		// A step's Show button opens the SEQ output dialog on that step's output rows.
		new TableButtonCellEditor(stepTable, new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e)
			{
				SeqOutputDialog dialog = new SeqOutputDialog(AdcInst_TEDRUM_Editor.this, instruction, outputTables, e.getActionCommand());
				dialog.setLocationRelativeTo(AdcInst_TEDRUM_Editor.this);
				dialog.setVisible(true);
			}
		}, 1);

		bindEntries(Arrays.asList("CurnSeqCount", "LimitCycles", "RunCycles", "InitStep", "DisableLowSteps", "EditorOutputTables"),
				Arrays.asList(currentCycleField, limitCyclesCheckBox, runCyclesField, initStepField, disableLowStepsCheckBox, outputTables));

		limitCyclesCheckBox.addActionListener(e -> runCyclesField.setEnabled(limitCyclesCheckBox.isSelected()));
		runCyclesField.setEnabled(limitCyclesCheckBox.isSelected());
	}

	/**
	 * A new step waits for its duration, is enabled and has no comment.
	 */
	@Override
	protected List<Object> newRow(int step)
	{
		return Arrays.asList(step, "Show", null, 0, null, Boolean.FALSE, "");
	}

	/**
	 * The number of cycles is required while the cycles are limited.
	 */
	@Override
	protected Collection<Operand> getOperandsForValidation()
	{
		return limitCyclesCheckBox.isSelected() ? Arrays.asList(runCyclesField) : new ArrayList<Operand>();
	}

	@Override
	public Collection<Operand> getOperands()
	{
		List<Operand> operands = collectOperands(2, 4);
		operands.addAll(Arrays.asList(currentCycleField, runCyclesField, initStepField));
		return operands;
	}
}
