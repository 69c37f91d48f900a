package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.HsModelIfc;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import unnamed.CheckBoxEditor;
import unnamed.DataArrayKind;
import unnamed.EditableTable;
import unnamed.InstructionEditorPanel;
import unnamed.NumberSpinner;
import unnamed.NumericField;
import unnamed.Operand;
import unnamed.TagDataTypeMap;
import unnamed.TagSelectorPanel;
import unnamed.ValueComboBox;
import unnamed.ValueControl;
import unnamed.ValueTextField;

/**
 * Base of the editors of the high speed input table instructions (PLS, PST): an HSI channel with
 * its module and number, an optional trigger input and edge, the status tags, and a step table of
 * which the first "number of steps" rows are used. Subclasses give the table's columns and editors
 * and check its rows.
 */
public abstract class AbstractHsStepTableEditor extends InstructionEditor
{
	protected InstructionEditorPanel commentPanel;
	protected ValueComboBox channelNameCombo;
	protected ValueTextField moduleNameField;
	protected NumericField channelField;
	protected TagSelectorPanel inProgressField;
	protected TagSelectorPanel currentStepField;
	protected TagSelectorPanel commandStatusField;
	protected CheckBoxEditor triggerEnableCheckBox;
	protected ValueComboBox triggerInputCombo;
	protected ValueComboBox triggerEdgeCombo;
	protected NumberSpinner stepsSpinner;
	protected EditableTable stepTable;
	private JPanel statusPanel;
	private int statusRows;
	private final int actionColumn;

	/**
	 * @param columnNames the step table's columns, the step number first
	 * @param maxSteps the table's row count
	 * @param actionColumn the column of a step's action code, where 0 disables the step
	 */
	protected AbstractHsStepTableEditor(Frame owner, AdcInstruction instruction, String[] columnNames, int maxSteps, int actionColumn)
	{
		super(owner, instruction);
		this.actionColumn = actionColumn;
		initComponents(columnNames, maxSteps);
		commentPanel.bindInstruction(this);

		addStatusField("In Progress", inProgressField, DataArrayKind.BOOLEAN_OUT, "InProgress");
		addStatusField("Current Step", currentStepField, DataArrayKind.NUMBER_OUT, "CurrentStep");
		addStatusField("Instruction Status", commandStatusField, DataArrayKind.NUMBER_OUT, "Status");

		List<String> channels = ProjectManager.getDeviceHelper().getHsiChannelNames();
		channelNameCombo.setLabels(channels.isEmpty() ? Arrays.asList("No HSI Channels Configured") : channels);
		triggerEdgeCombo.onValuesChanged(Arrays.asList(edgeLabels), Arrays.asList(edgeCodes));
		// The trigger inputs are those of the instruction's channel; they are listed before the
		// entries are bound, so the bound input finds its entry.
		channelNameCombo.setDisplayValue(((HsModelIfc.HsIoNameInstruction) instruction).getChannelName());
		refreshTagDisplay();

		stepTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Only the used steps are edited; the step number column never is.
		stepTable.setCellEditableChecker((row, column) -> column > 0 && row < getStepCount());
	}

	/**
	 * Adds a labelled status tag selector below the others.
	 */
	protected void addStatusField(String name, TagSelectorPanel field, DataArrayKind kind, String label)
	{
		field.configure(tagDictionary, new TagDataTypeMap(kind));
		field.setName(name);
		field.setLabel(label);
		statusPanel.add(new JLabel(name), new GridBagConstraints(0, statusRows, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		statusPanel.add(field, new GridBagConstraints(1, statusRows++, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
	}

	/**
	 * Binds the common entries and the subclass's own ones to the instruction, then shows the
	 * channel's module and number.
	 */
	protected void bindEntries(List<String> keys, List<ValueControl> controls)
	{
		List<String> allKeys = new ArrayList<String>(Arrays.asList("Comment", "ModuleName", "ChannelNbr", "ChannelName", "InProgressBit",
				"CurrentStep", "CommandStatus", "EnableInputTriggerOpt", "TriggerInput", "TriggerEdge", "NumberSteps", "StepTable"));
		List<ValueControl> allControls = new ArrayList<ValueControl>(Arrays.asList(commentPanel, moduleNameField, channelField, channelNameCombo,
				inProgressField, currentStepField, commandStatusField, triggerEnableCheckBox, triggerInputCombo, triggerEdgeCombo, stepsSpinner, stepTable));
		allKeys.addAll(keys);
		allControls.addAll(controls);
		applyEntries(allKeys, allControls);
		// The module and channel number follow the channel, not the instruction's old values.
		super.refreshTagDisplay();

		channelNameCombo.addActionListener(e -> {
			refreshTagDisplay();
			pack();
		});
		triggerEnableCheckBox.addActionListener(e -> updateTriggerFields());
		stepsSpinner.addChangeListener(e -> stepTable.repaint());
		updateTriggerFields();
		pack();
	}

	protected int getStepCount()
	{
		Object value = stepsSpinner.getValue();
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	@Override
	protected void refreshTagDisplay()
	{
		super.refreshTagDisplay();
		populateInputSelectors(moduleNameField.getText(), new Vector<ValueComboBox>(Arrays.asList(triggerInputCombo)));
	}

	private void updateTriggerFields()
	{
		boolean enabled = triggerEnableCheckBox.isSelected();
		triggerInputCombo.setEnabled(enabled);
		triggerEdgeCombo.setEnabled(enabled);
	}

	@Override
	protected Component getTagComponent()
	{
		return channelNameCombo;
	}

	@Override
	protected Component getUnitsComponent()
	{
		return moduleNameField;
	}

	@Override
	protected Component getPositionComponent()
	{
		return channelField;
	}

	@Override
	protected Collection<? extends JTable> getTables()
	{
		return Arrays.asList(stepTable);
	}

	/**
	 * The status tags are optional; the subclass checks the used steps in verify.
	 */
	@Override
	protected Collection<Operand> getOperandsForValidation()
	{
		return new ArrayList<Operand>();
	}

	/**
	 * The status tags, then the tags of the given table columns.
	 */
	protected Collection<Operand> collectOperands(int... columns)
	{
		List<Operand> operands = new ArrayList<Operand>(Arrays.asList(inProgressField, currentStepField, commandStatusField));
		for (int column : columns) {
			operands.addAll(stepTable.getColumnTags(column));
		}
		return operands;
	}

	@Override
	protected boolean verify()
	{
		return !triggerEnableCheckBox.isSelected() || isInputSelected(triggerInputCombo);
	}

	/**
	 * The compiler checks the operands of every enabled step of the table, so the steps past the
	 * number of steps are written disabled.
	 */
	@Override
	public boolean applyEdits(boolean updateInstruction)
	{
		if (updateInstruction) {
			for (int row = getStepCount(); row < stepTable.getRowCount(); row++)
				stepTable.setValueAt(0, row, actionColumn);
		}
		return super.applyEdits(updateInstruction);
	}

	/**
	 * Each used step whose action code is one of the given ones needs a tag or value in each of the
	 * given columns. The first incomplete step is reported.
	 */
	protected boolean checkSteps(List<Integer> actions, int... columns)
	{
		for (int row = 0; row < getStepCount(); row++) {
			if (actions.contains(stepTable.getValueAt(row, actionColumn))) {
				for (int column : columns) {
					Object operand = stepTable.getValueAt(row, column);
					if (!(operand instanceof AdcDataOperand) || "".equals(((AdcDataOperand) operand).getTagNameData())) {
						JOptionPane.showMessageDialog(this, "Incomplete Row: " + (row + 1), "Error", JOptionPane.ERROR_MESSAGE);
						return false;
					}
				}
			}
		}
		return true;
	}

	private void initComponents(String[] columnNames, int maxSteps)
	{
		final Insets regularOffset = new Insets(0, 0, 5, 5);
		getContentPane().setLayout(new GridBagLayout());
		getContentPane().add(createHeaderPanel(), new GridBagConstraints(0, 0, 2, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 15, 0), 0, 0));

		JPanel channelPanel = new JPanel(new GridBagLayout());
		channelPanel.add(new JLabel("Channel Name:"), new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, regularOffset, 0, 0));
		channelNameCombo = new ValueComboBox();
		channelNameCombo.setName("cbChannelName");
		channelPanel.add(channelNameCombo, new GridBagConstraints(1, 0, 3, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, regularOffset, 0, 0));
		channelPanel.add(new JLabel("Module Name:"), new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, regularOffset, 0, 0));
		moduleNameField = new ValueTextField();
		moduleNameField.setColumns(16);
		moduleNameField.setEditable(false);
		moduleNameField.setFocusable(false);
		channelPanel.add(moduleNameField, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, regularOffset, 0, 0));
		channelPanel.add(new JLabel("Channel:"), new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, regularOffset, 0, 0));
		channelField = new NumericField();
		channelField.setColumns(4);
		channelField.setEditable(false);
		channelField.setFocusable(false);
		channelPanel.add(channelField, new GridBagConstraints(3, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, regularOffset, 0, 0));

		triggerEnableCheckBox = new CheckBoxEditor("Trigger on Input");
		channelPanel.add(triggerEnableCheckBox, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, regularOffset, 0, 0));
		JPanel triggerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		triggerInputCombo = new ValueComboBox();
		triggerPanel.add(triggerInputCombo);
		triggerEdgeCombo = new ValueComboBox();
		triggerPanel.add(triggerEdgeCombo);
		channelPanel.add(triggerPanel, new GridBagConstraints(1, 2, 3, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, regularOffset, 0, 0));

		channelPanel.add(new JLabel("Number of Steps"), new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, regularOffset, 0, 0));
		stepsSpinner = new NumberSpinner();
		stepsSpinner.setModel(new SpinnerNumberModel(1, 1, maxSteps, 1));
		channelPanel.add(stepsSpinner, new GridBagConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, regularOffset, 10, 0));
		getContentPane().add(channelPanel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, regularOffset, 0, 0));

		statusPanel = new JPanel(new GridBagLayout());
		statusPanel.setBorder(new TitledBorder("Status"));
		inProgressField = new TagSelectorPanel();
		currentStepField = new TagSelectorPanel();
		commandStatusField = new TagSelectorPanel();
		getContentPane().add(statusPanel, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 0), 0, 0));

		stepTable = new EditableTable();
		Object[][] rows = new Object[maxSteps][columnNames.length];
		for (int i = 0; i < maxSteps; i++) {
			rows[i][0] = i + 1;
		}
		stepTable.setModel(new DefaultTableModel(rows, columnNames));
		stepTable.getTableHeader().setReorderingAllowed(false);
		stepTable.getColumnModel().getColumn(0).setPreferredWidth(35);
		JScrollPane scrollPane = new JScrollPane(stepTable);
		scrollPane.setPreferredSize(new Dimension(Math.max(560, columnNames.length * 75), 290));
		getContentPane().add(scrollPane, new GridBagConstraints(0, 2, 2, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

		commentPanel = new InstructionEditorPanel();
		getContentPane().add(commentPanel, new GridBagConstraints(0, 3, 2, 1, 0, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
	}
}
