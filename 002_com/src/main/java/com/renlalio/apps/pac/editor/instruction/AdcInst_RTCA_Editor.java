package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_RTCA;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.Component;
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
import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;

import unnamed.CheckBoxEditor;
import unnamed.DataArrayKind;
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
 * Editor dialog for the RTCA (rotary table application) instruction: an AMC axis, the status tags,
 * the table parameters (stations, absolute move direction, pulses per table revolution), the move
 * parameters with an optional jerk, and an optional output with its action and pulse time.
 */
public class AdcInst_RTCA_Editor extends InstructionEditor
{
	private InstructionEditorPanel commentPanel;
	private ValueComboBox axisCombo;
	private ValueTextField moduleNameField;
	private NumericField channelField;
	private TagSelectorPanel inProgressField;
	private TagSelectorPanel completeField;
	private TagSelectorPanel currentStationField;
	private TagSelectorPanel moveStatusField;
	private NumberSpinner stationsSpinner;
	private ValueComboBox absMoveDirectionCombo;
	private TagSelectorPanel distPerRevField;
	private TagSelectorPanel indexSpeedField;
	private TagSelectorPanel rampRateField;
	private CheckBoxEditor jerkCheckBox;
	private TagSelectorPanel jerkRateField;
	private TagSelectorPanel absMoveTargetField;
	private TagSelectorPanel dwellTimeField;
	private CheckBoxEditor useOutputCheckBox;
	private ValueComboBox outputTypeCombo;
	private ValueComboBox outputSelectCombo;
	private TagSelectorPanel pulseTimeField;

	public AdcInst_RTCA_Editor(Frame owner, AdcInstruction instruction)
	{
		super(owner, instruction);
		initComponents();
		commentPanel.bindInstruction(this);

		configure(inProgressField, DataArrayKind.BOOLEAN_OUT, "In Progress", "InProgress");
		configure(completeField, DataArrayKind.BOOLEAN_OUT, "Complete", "Complete");
		configure(currentStationField, DataArrayKind.NUMBER_OUT, "Current Station", "CurrentStation");
		configure(moveStatusField, DataArrayKind.NUMBER_OUT, "Instruction Status", "Status");
		configure(distPerRevField, DataArrayKind.NUMBER_IN, "Pulses Per Table Rev", "DistPerRev");
		configure(indexSpeedField, DataArrayKind.NUMBER_IN, "Index Speed", "IndexSpeed");
		configure(rampRateField, DataArrayKind.NUMBER_IN, "Ramp Rate", "RampRate");
		configure(jerkRateField, DataArrayKind.NUMBER_IN, "Jerk", "Jerk");
		configure(absMoveTargetField, DataArrayKind.NUMBER_IN, "Absolute Station", "AbsStation");
		configure(dwellTimeField, DataArrayKind.NUMBER_IN, "At Station Dwell Time", "DwellTime");
		configure(pulseTimeField, DataArrayKind.NUMBER_IN, "Output Pulse Time", "PulseTime");

		List<String> axes = ProjectManager.getDeviceHelper().getAmcChannelNames();
		axisCombo.setLabels(axes.isEmpty() ? Arrays.asList("No AMC Axes Configured") : axes);
		// 0 shortest path, 1 always forward, 2 always reverse, as getAbsMoveDirectionText reads them.
		absMoveDirectionCombo.onValuesChanged(Arrays.asList("Shortest Path", "Always Move Forward", "Always Move Reverse"), Arrays.asList(0, 1, 2));
		outputTypeCombo.onValuesChanged(Arrays.asList(operationLabels), Arrays.asList(operationCodes));
		// The outputs are the axis's, listed before the entries are bound so the bound one is found.
		axisCombo.setDisplayValue(((AdcInst_RTCA) instruction).getChannelName());
		refreshTagDisplay();

		applyEntries(Arrays.asList("Comment", "ModuleName", "ChannelNbr", "ChannelName", "InProgressBit", "CompleteBit", "CurrentStation",
				"MoveStatus", "NumberOfStations", "AbsMoveDirection", "DistPerRev", "IndexSpeed", "RampRate", "EnableJerkOpt", "JerkRate",
				"AbsmoveTarget", "AtStationDwellTime", "EnableUseOutputOpt", "OutputType", "OutputSelect", "OutputPulseTime"),
				Arrays.asList(new ValueControl[] {commentPanel, moduleNameField, channelField, axisCombo, inProgressField, completeField,
						currentStationField, moveStatusField, stationsSpinner, absMoveDirectionCombo, distPerRevField, indexSpeedField, rampRateField,
						jerkCheckBox, jerkRateField, absMoveTargetField, dwellTimeField, useOutputCheckBox, outputTypeCombo, outputSelectCombo,
						pulseTimeField}));
		// The module and channel number follow the axis.
		super.refreshTagDisplay();

		axisCombo.addActionListener(e -> refreshTagDisplay());
		jerkCheckBox.addActionListener(e -> updateEnabledFields());
		useOutputCheckBox.addActionListener(e -> updateEnabledFields());
		outputTypeCombo.addActionListener(e -> updateEnabledFields());
		updateEnabledFields();
		pack();
	}

	private void configure(TagSelectorPanel field, DataArrayKind kind, String name, String label)
	{
		field.configure(tagDictionary, new TagDataTypeMap(kind));
		field.setName(name);
		field.setLabel(label);
	}

	@Override
	protected void refreshTagDisplay()
	{
		super.refreshTagDisplay();
		populateOutputSelectors(axisCombo.getSelectedText(), new Vector<ValueComboBox>(Arrays.asList(outputSelectCombo)));
	}

	private boolean isPulseOutput()
	{
		Object type = outputTypeCombo.getValue();
		return Integer.valueOf(2).equals(type) || Integer.valueOf(3).equals(type);
	}

	private void updateEnabledFields()
	{
		jerkRateField.setEnabled(jerkCheckBox.isSelected());
		boolean useOutput = useOutputCheckBox.isSelected();
		outputTypeCombo.setEnabled(useOutput);
		outputSelectCombo.setEnabled(useOutput);
		pulseTimeField.setEnabled(useOutput && isPulseOutput());
	}

	/**
	 * The table and move parameters are required, the jerk when it is used, and the pulse time of a
	 * pulsed output, as the compiler requires them.
	 */
	@Override
	protected Collection<Operand> getOperandsForValidation()
	{
		List<Operand> operands = new ArrayList<Operand>(Arrays.asList(distPerRevField, indexSpeedField, rampRateField));
		if (jerkCheckBox.isSelected())
			operands.add(jerkRateField);
		if (useOutputCheckBox.isSelected() && isPulseOutput())
			operands.add(pulseTimeField);
		return operands;
	}

	@Override
	public Collection<Operand> getOperands()
	{
		return Arrays.asList(inProgressField, completeField, currentStationField, moveStatusField, distPerRevField, indexSpeedField,
				rampRateField, jerkRateField, absMoveTargetField, dwellTimeField, pulseTimeField);
	}

	@Override
	protected boolean verify()
	{
		if (useOutputCheckBox.isSelected()) {
			if (!validateOutputSelected(outputSelectCombo))
				return false;
			if (isPulseOutput())
				return validateNonNegative((AdcDataOperand) pulseTimeField.getValue(), pulseTimeField.getLabel());
		}
		return true;
	}

	@Override
	protected Component getTagComponent()
	{
		return axisCombo;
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

	private void initComponents()
	{
		final Insets regularOffset = new Insets(0, 0, 5, 5);
		getContentPane().setLayout(new GridBagLayout());
		getContentPane().add(createHeaderPanel(), new GridBagConstraints(0, 0, 2, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 15, 0), 0, 0));

		axisCombo = new ValueComboBox();
		axisCombo.setName("cbChannelName");
		moduleNameField = new ValueTextField();
		moduleNameField.setColumns(16);
		moduleNameField.setEditable(false);
		moduleNameField.setFocusable(false);
		channelField = new NumericField();
		channelField.setColumns(4);
		channelField.setEditable(false);
		channelField.setFocusable(false);
		JPanel axisPanel = new JPanel(new GridBagLayout());
		addRow(axisPanel, 0, "Axis Name:", axisCombo);
		addRow(axisPanel, 1, "Module Name:", moduleNameField);
		addRow(axisPanel, 2, "Channel:", channelField);
		getContentPane().add(axisPanel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, regularOffset, 0, 0));

		inProgressField = new TagSelectorPanel();
		completeField = new TagSelectorPanel();
		currentStationField = new TagSelectorPanel();
		moveStatusField = new TagSelectorPanel();
		JPanel statusPanel = new JPanel(new GridBagLayout());
		statusPanel.setBorder(new TitledBorder("Status"));
		addRow(statusPanel, 0, "In Progress", inProgressField);
		addRow(statusPanel, 1, "Complete", completeField);
		addRow(statusPanel, 2, "Current Station", currentStationField);
		addRow(statusPanel, 3, "Instruction Status", moveStatusField);
		getContentPane().add(statusPanel, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

		stationsSpinner = new NumberSpinner();
		stationsSpinner.setModel(new SpinnerNumberModel(1, 1, null, 1));
		absMoveDirectionCombo = new ValueComboBox();
		distPerRevField = new TagSelectorPanel();
		JPanel tablePanel = new JPanel(new GridBagLayout());
		tablePanel.setBorder(new TitledBorder("Table Params"));
		addRow(tablePanel, 0, "Number of Stations", stationsSpinner);
		addRow(tablePanel, 1, "Abs Move Direction", absMoveDirectionCombo);
		addRow(tablePanel, 2, "Pulses Per Table Rev", distPerRevField);
		getContentPane().add(tablePanel, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, regularOffset, 0, 0));

		indexSpeedField = new TagSelectorPanel();
		rampRateField = new TagSelectorPanel();
		jerkCheckBox = new CheckBoxEditor("Use Jerk");
		jerkRateField = new TagSelectorPanel();
		absMoveTargetField = new TagSelectorPanel();
		dwellTimeField = new TagSelectorPanel();
		JPanel movePanel = new JPanel(new GridBagLayout());
		movePanel.setBorder(new TitledBorder("Move Params"));
		addRow(movePanel, 0, "Index Speed", indexSpeedField);
		addRow(movePanel, 1, "Ramp Rate", rampRateField);
		movePanel.add(jerkCheckBox, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, regularOffset, 0, 0));
		movePanel.add(jerkRateField, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, regularOffset, 0, 0));
		addRow(movePanel, 3, "Absolute Station", absMoveTargetField);
		addRow(movePanel, 4, "At Station Dwell Time", dwellTimeField);
		getContentPane().add(movePanel, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));

		useOutputCheckBox = new CheckBoxEditor("Use Output");
		outputTypeCombo = new ValueComboBox();
		outputSelectCombo = new ValueComboBox();
		pulseTimeField = new TagSelectorPanel();
		JPanel outputPanel = new JPanel(new GridBagLayout());
		outputPanel.setBorder(new TitledBorder("Output"));
		outputPanel.add(useOutputCheckBox, new GridBagConstraints(0, 0, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, regularOffset, 0, 0));
		addRow(outputPanel, 1, "Action", outputTypeCombo);
		addRow(outputPanel, 2, "Output", outputSelectCombo);
		addRow(outputPanel, 3, "Output Pulse Time", pulseTimeField);
		getContentPane().add(outputPanel, new GridBagConstraints(0, 3, 2, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));

		commentPanel = new InstructionEditorPanel();
		getContentPane().add(commentPanel, new GridBagConstraints(0, 4, 2, 1, 0, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
	}

	private static void addRow(JPanel panel, int row, String label, Component field)
	{
		panel.add(new JLabel(label), new GridBagConstraints(0, row, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		panel.add(field, new GridBagConstraints(1, row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
	}
}
