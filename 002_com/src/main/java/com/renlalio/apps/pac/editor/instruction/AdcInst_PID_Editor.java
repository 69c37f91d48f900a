package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.AdcPID_Advanced;
import com.renlalio.common.model.instruction.AdcPID_Setup;

import java.awt.Component;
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
import javax.swing.JTabbedPane;

import unnamed.CheckBoxEditor;
import unnamed.DataArrayKind;
import unnamed.InstructionEditorPanel;
import unnamed.Operand;
import unnamed.TagDataTypeMap;
import unnamed.TagSelectorPanel;
import unnamed.ValueComboBox;
import unnamed.ValueControl;
import unnamed.ValueTextField;

/**
 * Editor dialog for the PID loop: one field per setting of the loop, on tabs for the setup, the
 * advanced settings and the alarms of the loop, the same three for the cascade (minor) loop, and
 * the autotune operands. The cascade tabs are enabled in cascade mode.
 */
public class AdcInst_PID_Editor extends InstructionEditDialog
{
	/** PID type 0 drives an analog output, 1 a time proportional (discrete) one. */
	private static final int TIME_PROPORTIONAL = 1;
	private static final int CASCADE_TABS = 3;

	private final List<String> keys = new ArrayList<String>();
	private final List<ValueControl> controls = new ArrayList<ValueControl>();
	private final List<Operand> operands = new ArrayList<Operand>();
	private final Loop major = new Loop("");
	private final Loop minor = new Loop("Minor");
	private InstructionEditorPanel commentPanel;
	private JTabbedPane tabbedPane;
	private CheckBoxEditor cascadeModeCheckBox;

	public AdcInst_PID_Editor(Frame owner, AdcInstruction instruction)
	{
		super(owner, instruction);
		commentPanel = new InstructionEditorPanel();
		commentPanel.bindInstruction(this);
		keys.add("Comment");
		controls.add(commentPanel);

		tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		tabbedPane.addTab("Setup", major.buildSetup());
		tabbedPane.addTab("Advanced", major.buildAdvanced());
		tabbedPane.addTab("Alarms", major.buildAlarms());
		tabbedPane.addTab("Cascade Setup", minor.buildSetup());
		tabbedPane.addTab("Cascade Advanced", minor.buildAdvanced());
		tabbedPane.addTab("Cascade Alarms", minor.buildAlarms());
		tabbedPane.addTab("Autotune", buildAutotune());
		initComponents();

		applyEntries(keys, controls);

		major.pidTypeCombo.addActionListener(e -> major.updateFields());
		minor.pidTypeCombo.addActionListener(e -> minor.updateFields());
		major.offsetAutoCheckBox.addActionListener(e -> major.updateFields());
		minor.offsetAutoCheckBox.addActionListener(e -> minor.updateFields());
		cascadeModeCheckBox.addActionListener(e -> updateCascadeTabs());
		major.updateFields();
		minor.updateFields();
		updateCascadeTabs();
		pack();
	}

	/**
	 * The autotune operands belong to the instruction, not to a loop.
	 */
	private JPanel buildAutotune()
	{
		JPanel panel = new JPanel(new GridBagLayout());
		JPanel left = column(panel, 0);
		JPanel right = column(panel, 1);
		addTag(left, "Autotune Control", "AutoTuneCntrl", DataArrayKind.INTEGER_IN);
		addTag(left, "Autotune Type", "AutoTuneType", DataArrayKind.INTEGER_IN);
		addTag(left, "Loop Type", "LoopType", DataArrayKind.INTEGER_IN);
		addTag(left, "Autotune Status", "AutoTuneStatus", DataArrayKind.INTEGER_IN);
		addTag(right, "PV Deadband", "PvDeadband", DataArrayKind.INTEGER_IN);
		addTag(right, "Initial PV Bump", "PvInitBump", DataArrayKind.INTEGER_IN);
		addTag(right, "Minimum Step Size", "MinStepSize", DataArrayKind.INTEGER_IN);
		addTag(right, "Maximum Step Size", "MaxStepSize", DataArrayKind.INTEGER_IN);
		return panel;
	}

	private void updateCascadeTabs()
	{
		boolean cascade = cascadeModeCheckBox.isSelected();
		for (int tab = 3; tab < 3 + CASCADE_TABS; tab++)
			tabbedPane.setEnabledAt(tab, cascade);
	}

	/**
	 * The loop's inputs, output, ranges, limits and gain are required, and the output period of a
	 * time proportional loop; those of the cascade loop in cascade mode. The compiler requires the
	 * same.
	 */
	@Override
	protected Collection<Operand> getOperandsForValidation()
	{
		List<Operand> required = major.getRequired();
		if (cascadeModeCheckBox.isSelected())
			required.addAll(minor.getRequired());
		return required;
	}

	@Override
	public Collection<Operand> getOperands()
	{
		return operands;
	}

	private void initComponents()
	{
		getContentPane().setLayout(new GridBagLayout());
		getContentPane().add(createHeaderPanel(), new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 15, 0), 0, 0));
		getContentPane().add(tabbedPane, new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));
		getContentPane().add(commentPanel, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
	}

	/**
	 * A column of labelled fields inside a tab.
	 */
	private static JPanel column(JPanel tab, int index)
	{
		JPanel column = new JPanel(new GridBagLayout());
		tab.add(column, new GridBagConstraints(index, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 15), 0, 0));
		return column;
	}

	/**
	 * Adds a labelled field on the column's next row and binds it to the property of the given name.
	 */
	private <T extends Component & ValueControl> T addField(JPanel column, String label, String key, T field)
	{
		int row = column.getComponentCount() / 2;
		column.add(new JLabel(label), new GridBagConstraints(0, row, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		column.add(field, new GridBagConstraints(1, row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		keys.add(key);
		controls.add(field);
		return field;
	}

	/**
	 * Adds a tag field; the fields of the cascade loop (named ...Minor or AutoSetPoint) are named
	 * for it in the dialog's messages.
	 */
	private TagSelectorPanel addTag(JPanel column, String label, String key, DataArrayKind kind)
	{
		TagSelectorPanel field = addField(column, label, key, new TagSelectorPanel());
		field.configure(tagDictionary, new TagDataTypeMap(kind));
		field.setName(key.endsWith("Minor") || key.equals("AutoSetPoint") ? "Cascade " + label : label);
		field.setLabel(key);
		operands.add(field);
		return field;
	}

	private ValueComboBox addCombo(JPanel column, String label, String key, Object[] names, Integer[] codes)
	{
		return addField(column, label, key, new ValueComboBox(Arrays.asList(names), Arrays.asList(codes)));
	}

	private CheckBoxEditor addCheck(JPanel column, String label, String key)
	{
		return addField(column, "", key, new CheckBoxEditor(label));
	}

	/**
	 * The fields of one loop. The properties of the cascade loop are named with the suffix Minor,
	 * all but its set point, AutoSetPoint.
	 */
	private class Loop
	{
		private final String suffix;
		private ValueComboBox pidTypeCombo;
		private CheckBoxEditor offsetAutoCheckBox;
		private TagSelectorPanel cycleTimeField;
		private TagSelectorPanel outputField;
		private TagSelectorPanel loopOffsetField;
		private final List<Operand> required = new ArrayList<Operand>();

		Loop(String suffix)
		{
			this.suffix = suffix;
		}

		private String key(String name)
		{
			return name + suffix;
		}

		private JPanel buildSetup()
		{
			JPanel panel = new JPanel(new GridBagLayout());
			JPanel left = column(panel, 0);
			JPanel right = column(panel, 1);
			if (suffix.isEmpty())
				addField(left, "Loop Name", "LoopName", new ValueTextField(16, true));
			pidTypeCombo = addCombo(left, "PID Type", key("PidType"), new String[] {"Analog Out", "Time Proportional"}, new Integer[] {0, TIME_PROPORTIONAL});
			required.add(addTag(left, "Set Point", suffix.isEmpty() ? "SetPoint" : "AutoSetPoint", DataArrayKind.NUMBER_IN));
			required.add(addTag(left, "Process Variable", key("ProcessVariable"), DataArrayKind.NUMBER_IN));
			// The compiler requires the major loop's input range and the cascade loop's integral
			// time.
			boolean isMajor = suffix.isEmpty();
			addRequired(isMajor, addTag(left, "Input Range Max", key("PidInputMaxRange"), DataArrayKind.NUMBER_IN));
			addRequired(isMajor, addTag(left, "Input Range Min", key("PidInputMinRange"), DataArrayKind.NUMBER_IN));
			required.add(addTag(left, "Proportional (Gain)", key("ProportionalGain"), DataArrayKind.NUMBER_IN));
			addRequired(!isMajor, addTag(left, "Integral (Reset) Time", key("IntegralReset"), DataArrayKind.NUMBER_IN));
			addCombo(left, "Integral Time Unit", key("ResetUnit"), AdcPID_Setup.resetUnitNames, AdcPID_Setup.resetUnitValues);
			addTag(left, "Derivative (Rate) Time", key("DerivativeReset"), DataArrayKind.NUMBER_IN);
			outputField = addTag(right, "Process Output", key("ProcessOutput"), DataArrayKind.NUMBER_OUT);
			required.add(outputField);
			cycleTimeField = addTag(right, "Output Period", key("CycleTime"), DataArrayKind.NUMBER_IN);
			addCombo(right, "Output Period Unit", key("CycleUnit"), AdcPID_Setup.cycleUnitNames, AdcPID_Setup.cycleUnitValues);
			required.add(addTag(right, "Output Range Max", key("PidOutputMaxRange"), DataArrayKind.NUMBER_IN));
			required.add(addTag(right, "Output Range Min", key("PidOutputMinRange"), DataArrayKind.NUMBER_IN));
			required.add(addTag(right, "Output Upper Limit", key("UpperLimit"), DataArrayKind.NUMBER_IN));
			required.add(addTag(right, "Output Lower Limit", key("LowerLimit"), DataArrayKind.NUMBER_IN));
			return panel;
		}

		private JPanel buildAdvanced()
		{
			JPanel panel = new JPanel(new GridBagLayout());
			JPanel left = column(panel, 0);
			JPanel right = column(panel, 1);
			addTag(left, "Sample Rate", key("SampleRate"), DataArrayKind.NUMBER_IN);
			offsetAutoCheckBox = addCheck(left, "Loop Offset Auto", key("LoopOffsetAuto"));
			loopOffsetField = addTag(left, "Loop Offset", key("LoopOffset"), DataArrayKind.NUMBER_IN);
			addTag(left, "Derivative Limit", key("DerivativeLimit"), DataArrayKind.NUMBER_IN);
			addTag(left, "Bias Term", key("BiasTerm"), DataArrayKind.NUMBER_IN);
			addCombo(left, "Freeze Bias", key("FreezeBiasOption"), AdcPID_Advanced.trackingModeNames, new Integer[] {0, 1, 2});
			addTag(left, "SP Acceleration Gain", key("FeedForward"), DataArrayKind.NUMBER_IN);
			addTag(left, "Error Deadband", key("ErrorDeadband"), DataArrayKind.NUMBER_IN);
			addCombo(right, "PID Mode", key("PidAlgo1Type"), AdcPID_Advanced.pidModeNames, AdcPID_Advanced.pidModeValues);
			addCombo(right, "Process Action", key("PidAlgo2Type"), AdcPID_Advanced.directionNames, AdcPID_Advanced.directionValues);
			addTag(right, "Error Squared", key("ErrorSquared"), DataArrayKind.BOOLEAN_IN);
			addTag(right, "Linear Square Root Extract", key("LinearSqRootExtract"), DataArrayKind.BOOLEAN_IN);
			addCombo(right, "Initialization Bias", key("TransferMode"), AdcPID_Advanced.outputModeNames, AdcPID_Advanced.outputModeValues);
			addCheck(right, "PV Tracking", key("PvTracking"));
			addCheck(right, "Base Derivative On Process Variable", key("BaseDerOnPv"));
			addTag(right, "Process Output Percentage", key("ProcOutputPerc"), DataArrayKind.NUMBER_OUT);
			// Cascade mode is a setting of the major loop.
			if (suffix.isEmpty()) {
				cascadeModeCheckBox = addCheck(right, "Cascade Mode", "CascadeMode");
				addTag(right, "Cascade Enable", "CascadeModeControl", DataArrayKind.BOOLEAN_IN);
			}
			return panel;
		}

		private JPanel buildAlarms()
		{
			JPanel panel = new JPanel(new GridBagLayout());
			JPanel left = column(panel, 0);
			JPanel right = column(panel, 1);
			for (String[] alarm : new String[][] {{"High High Limit", "HighHigh"}, {"High Limit", "High"}, {"Low Limit", "Low"},
					{"Low Low Limit", "LowLow"}}) {
				addTag(left, alarm[0] + " Value", key(alarm[1] + "Value"), DataArrayKind.NUMBER_IN);
				addTag(right, alarm[0] + " Bit", key(alarm[1] + "Bit"), DataArrayKind.BOOLEAN_OUT);
			}
			for (String[] alarm : new String[][] {{"Deviation Limit Yellow", "DevLimitYellow"}, {"Deviation Limit Orange", "DevLimitOrange"},
					{"Rate of Change", "RateOfChange"}}) {
				addTag(left, alarm[0], key(alarm[1]), DataArrayKind.NUMBER_IN);
				addTag(right, alarm[0] + " Bit", key(alarm[1] + "Bit"), DataArrayKind.BOOLEAN_OUT);
			}
			addTag(left, "Alarm Hysteresis", key("AlarmHysteresis"), DataArrayKind.NUMBER_IN);
			return panel;
		}

		private void addRequired(boolean isRequired, Operand field)
		{
			if (isRequired)
				required.add(field);
		}

		private boolean isTimeProportional()
		{
			return Integer.valueOf(TIME_PROPORTIONAL).equals(pidTypeCombo.getValue());
		}

		/**
		 * A time proportional loop has a discrete output; the loop offset is given unless it is
		 * automatic.
		 */
		private void updateFields()
		{
			outputField.configure(tagDictionary, new TagDataTypeMap(isTimeProportional() ? DataArrayKind.BOOLEAN_OUT : DataArrayKind.NUMBER_OUT));
			loopOffsetField.setEnabled(!offsetAutoCheckBox.isSelected());
		}

		private List<Operand> getRequired()
		{
			List<Operand> list = new ArrayList<Operand>(required);
			if (isTimeProportional())
				list.add(cycleTimeField);
			return list;
		}
	}
}
