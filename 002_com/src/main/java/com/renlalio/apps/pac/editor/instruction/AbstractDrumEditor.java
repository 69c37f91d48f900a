package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import unnamed.DataArrayKind;
import unnamed.EditableTable;
import unnamed.InstructionEditorPanel;
import unnamed.NumberSpinner;
import unnamed.Operand;
import unnamed.TagDataTypeMap;
import unnamed.TagSelectorPanel;
import unnamed.ValueComboBox;
import unnamed.ValueControl;
import unnamed.ValueHolder;

/**
 * Base of the drum editors (TDRUM, TEDRUM): the time unit, the number of steps, the step number,
 * elapsed time and done tags, and a step table with one row per step. Subclasses give the table's
 * columns, editors and new rows, and add their own settings and status tags.
 */
public abstract class AbstractDrumEditor extends InstructionEditDialog
{
	/** The drums' step count, as their models list steps and outputs. */
	protected static final int MAX_STEPS = 16;
	/** The condition codes of a step, in the order of the models' condition names. */
	protected static final List<Integer> CONDITION_CODES = Arrays.asList(0, 1, 2, 3);

	protected InstructionEditorPanel commentPanel;
	protected ValueComboBox timeUnitCombo;
	protected NumberSpinner stepsSpinner;
	protected TagSelectorPanel stepNumberField;
	protected TagSelectorPanel elapsedTimeField;
	protected TagSelectorPanel doneField;
	protected EditableTable stepTable;
	protected JPanel setupPanel;
	private JPanel statusPanel;
	private JPanel extraPanel;
	private final String stepNumberKey;
	private int setupRows;
	private int statusRows;

	/**
	 * @param stepNumberKey the name of the model's current step property
	 * @param timeUnitNames the time unit names, parallel to timeUnitCodes
	 * @param columnNames the step table's columns, the step number first
	 */
	protected AbstractDrumEditor(Frame owner, AdcInstruction instruction, String stepNumberKey, String[] timeUnitNames,
			Integer[] timeUnitCodes, String[] columnNames)
	{
		super(owner, instruction);
		this.stepNumberKey = stepNumberKey;
		initComponents(columnNames);
		commentPanel.bindInstruction(this);
		timeUnitCombo.onValuesChanged(Arrays.asList(timeUnitNames), Arrays.asList(timeUnitCodes));
		addSetupRow("Time Unit", timeUnitCombo);
		addSetupRow("Number of Steps", stepsSpinner);
		addStatusField("Current Step Number", stepNumberField, DataArrayKind.NUMBER_OUT, "StepNum");
		addStatusField("Elapsed Time in Current Step", elapsedTimeField, DataArrayKind.NUMBER_OUT, "StepTime");
		addStatusField("Done", doneField, DataArrayKind.BOOLEAN_OUT, "Done");
		stepTable.setCellEditableChecker((row, column) -> column > 0);
	}

	protected void addSetupRow(String label, Component field)
	{
		setupPanel.add(new JLabel(label), new GridBagConstraints(0, setupRows, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		setupPanel.add(field, new GridBagConstraints(1, setupRows++, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
	}

	protected void addStatusField(String name, TagSelectorPanel field, DataArrayKind kind, String label)
	{
		configure(field, kind, name, label);
		statusPanel.add(new JLabel(name), new GridBagConstraints(0, statusRows, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		statusPanel.add(field, new GridBagConstraints(1, statusRows++, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
	}

	protected void configure(TagSelectorPanel field, DataArrayKind kind, String name, String label)
	{
		field.configure(tagDictionary, new TagDataTypeMap(kind));
		field.setName(name);
		field.setLabel(label);
	}

	/**
	 * Shows a panel of further settings between the setup and the step table.
	 */
	protected void setExtraPanel(JComponent panel)
	{
		extraPanel.add(panel);
	}

	/**
	 * The cells of a new step's row, its step number first.
	 */
	protected abstract List<Object> newRow(int step);

	/**
	 * Binds the common entries and the subclass's own ones, then sizes the table to the number of
	 * steps.
	 */
	protected void bindEntries(List<String> keys, List<ValueControl> controls)
	{
		List<String> allKeys = new ArrayList<String>(Arrays.asList("Comment", "TimeBaseType", "NumberOfSteps", stepNumberKey, "ElapsedTime", "Done", "DrumTable"));
		List<ValueControl> allControls = new ArrayList<ValueControl>(Arrays.asList(commentPanel, timeUnitCombo, stepsSpinner, stepNumberField,
				elapsedTimeField, doneField, stepTable));
		allKeys.addAll(keys);
		allControls.addAll(controls);
		applyEntries(allKeys, allControls);
		adjustRowCount();
		stepsSpinner.addChangeListener(e -> adjustRowCount());
		pack();
	}

	/**
	 * Makes the table hold one row per step.
	 */
	private void adjustRowCount()
	{
		if (stepTable.isEditing())
			stepTable.getCellEditor().stopCellEditing();
		DefaultTableModel model = (DefaultTableModel) stepTable.getModel();
		int desired = ((Number) stepsSpinner.getValue()).intValue();
		while (model.getRowCount() > desired)
			model.removeRow(model.getRowCount() - 1);
		while (model.getRowCount() < desired) {
			Vector<Object> row = new Vector<Object>();
			for (Object value : newRow(model.getRowCount() + 1))
				row.add(row.isEmpty() ? value : new ValueHolder(value));
			model.addRow(row);
		}
	}

	/**
	 * The compiler reads a row for every step, so the step table is written whether or not a cell
	 * was changed.
	 */
	@Override
	public HashMap<String, Object> getChangedValues()
	{
		HashMap<String, Object> changes = super.getChangedValues();
		if (getConfigEntries() != null)
			changes.putIfAbsent("DrumTable", stepTable.getValue());
		return changes;
	}

	@Override
	protected Collection<? extends JTable> getTables()
	{
		return Arrays.asList(stepTable);
	}

	/**
	 * The status tags and the tags of the given table columns.
	 */
	protected List<Operand> collectOperands(int... columns)
	{
		List<Operand> operands = new ArrayList<Operand>(Arrays.asList(stepNumberField, elapsedTimeField, doneField));
		for (int column : columns)
			operands.addAll(stepTable.getColumnTags(column));
		return operands;
	}

	private void initComponents(String[] columnNames)
	{
		getContentPane().setLayout(new GridBagLayout());
		getContentPane().add(createHeaderPanel(), new GridBagConstraints(0, 0, 2, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 15, 0), 0, 0));

		setupPanel = new JPanel(new GridBagLayout());
		timeUnitCombo = new ValueComboBox();
		stepsSpinner = new NumberSpinner();
		stepsSpinner.setModel(new SpinnerNumberModel(1, 1, MAX_STEPS, 1));
		getContentPane().add(setupPanel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

		statusPanel = new JPanel(new GridBagLayout());
		statusPanel.setBorder(new TitledBorder("Status"));
		stepNumberField = new TagSelectorPanel();
		elapsedTimeField = new TagSelectorPanel();
		doneField = new TagSelectorPanel();
		getContentPane().add(statusPanel, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 0), 0, 0));

		extraPanel = new JPanel(new GridBagLayout());
		getContentPane().add(extraPanel, new GridBagConstraints(0, 2, 2, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

		stepTable = new EditableTable();
		stepTable.setModel(new DefaultTableModel(new Object[0][], columnNames));
		stepTable.getTableHeader().setReorderingAllowed(false);
		stepTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JScrollPane scrollPane = new JScrollPane(stepTable);
		scrollPane.setPreferredSize(new Dimension(760, 300));
		getContentPane().add(scrollPane, new GridBagConstraints(0, 3, 2, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

		commentPanel = new InstructionEditorPanel();
		getContentPane().add(commentPanel, new GridBagConstraints(0, 4, 2, 1, 0, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
	}
}
