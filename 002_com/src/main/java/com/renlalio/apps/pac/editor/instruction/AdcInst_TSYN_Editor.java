package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.common.model.instruction.AdcInst_TSYN;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import unnamed.CheckBoxEditor;
import unnamed.DataArrayKind;
import unnamed.InstructionEditorPanel;
import unnamed.NumberSpinner;
import unnamed.Operand;
import unnamed.TagDataTypeMap;
import unnamed.TagSelectorPanel;
import unnamed.ValueComboBox;
import unnamed.ValueControl;

/**
 * Editor dialog for the TSYN (time sync) instruction: its five status tags and the optional update
 * interval. The minute, hour, weekday and day of month fields are enabled as far as the interval
 * type uses them.
 */
public class AdcInst_TSYN_Editor extends InstructionEditDialog
{
	private InstructionEditorPanel commentPanel;
	private TagSelectorPanel inProgressField;
	private TagSelectorPanel completeField;
	private TagSelectorPanel successField;
	private TagSelectorPanel errorField;
	private TagSelectorPanel exceptionResponseField;
	private CheckBoxEditor enableIntervalCheckBox;
	private ValueComboBox intervalTypeCombo;
	private NumberSpinner minuteSpinner;
	private NumberSpinner hourSpinner;
	private ValueComboBox weekdayCombo;
	private NumberSpinner dayOfMonthSpinner;

	public AdcInst_TSYN_Editor(Frame owner, AdcInstruction instruction)
	{
		super(owner, instruction);
		AdcInst_TSYN tsyn = (AdcInst_TSYN) instruction;
		initComponents();
		commentPanel.bindInstruction(this);

		TagDataTypeMap bools = new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT);
		configure(inProgressField, bools, "In Progress", "InProgress");
		configure(completeField, bools, "Complete", "Complete");
		configure(successField, bools, "Success", "Success");
		configure(errorField, bools, "Error", "Error");
		configure(exceptionResponseField, new TagDataTypeMap(DataArrayKind.STRING_OUT), "Exception Response", "ExceptionResponse");

		// Codes 0 to 4 are the model's EVERY_MINUTE .. EVERY_MONTH, 0 to 6 the days from Sunday.
		List<Integer> intervalCodes = IntStream.rangeClosed(AdcInst_TSYN.EVERY_MINUTE, AdcInst_TSYN.EVERY_MONTH).boxed().collect(Collectors.toList());
		intervalTypeCombo.onValuesChanged(intervalCodes.stream().map(tsyn::getIntervalTypeDescription).collect(Collectors.toList()), intervalCodes);
		List<Integer> dayCodes = IntStream.rangeClosed(0, 6).boxed().collect(Collectors.toList());
		weekdayCombo.onValuesChanged(dayCodes.stream().map(tsyn::getDayOfWeekIntervalDescription).collect(Collectors.toList()), dayCodes);

		// Names and controls pair by position.
		applyEntries(Arrays.asList("Comment", "InprogressTag", "CompleteTag", "SuccessTag", "ErrorTag", "ExceptionResponseTag",
				"EnableUpdateInterval", "IntervalType", "OnMinute", "OnHour", "DayOfTheWeek", "DayOfTheMonth"),
				Arrays.asList(new ValueControl[] {commentPanel, inProgressField, completeField, successField, errorField, exceptionResponseField,
						enableIntervalCheckBox, intervalTypeCombo, minuteSpinner, hourSpinner, weekdayCombo, dayOfMonthSpinner}));

		enableIntervalCheckBox.addActionListener(e -> updateIntervalFields());
		intervalTypeCombo.addActionListener(e -> updateIntervalFields());
		updateIntervalFields();
		pack();
	}

	private void configure(TagSelectorPanel field, TagDataTypeMap types, String name, String label)
	{
		field.configure(tagDictionary, types);
		field.setName(name);
		field.setLabel(label);
	}

	/**
	 * The status tags are all optional.
	 */
	@Override
	protected Collection<? extends Operand> getOperandsForValidation()
	{
		return Arrays.asList();
	}

	@Override
	public Collection<Operand> getOperands()
	{
		return Arrays.asList(inProgressField, completeField, successField, errorField, exceptionResponseField);
	}

	/**
	 * Each interval type uses the finer fields as well, in the way the model sums its offset: a
	 * monthly interval uses day, hour and minute, a weekly one weekday, hour and minute.
	 */
	private void updateIntervalFields()
	{
		boolean enabled = enableIntervalCheckBox.isSelected();
		Object value = intervalTypeCombo.getValue();
		int type = value instanceof Integer ? (Integer) value : AdcInst_TSYN.EVERY_MINUTE;
		intervalTypeCombo.setEnabled(enabled);
		minuteSpinner.setEnabled(enabled && type >= AdcInst_TSYN.EVERY_HOUR);
		hourSpinner.setEnabled(enabled && type >= AdcInst_TSYN.EVERY_DAY);
		weekdayCombo.setEnabled(enabled && type == AdcInst_TSYN.EVERY_WEEK);
		dayOfMonthSpinner.setEnabled(enabled && type == AdcInst_TSYN.EVERY_MONTH);
	}

	private void initComponents()
	{
		final Insets regularOffset = new Insets(0, 0, 5, 5);
		getContentPane().setLayout(new GridBagLayout());
		getContentPane().add(createHeaderPanel(), new GridBagConstraints(0, 0, 2, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 15, 0), 0, 0));

		JPanel statusPanel = new JPanel(new GridBagLayout());
		statusPanel.setBorder(new TitledBorder("Status"));
		inProgressField = new TagSelectorPanel();
		completeField = new TagSelectorPanel();
		successField = new TagSelectorPanel();
		errorField = new TagSelectorPanel();
		exceptionResponseField = new TagSelectorPanel();
		int row = 0;
		for (Object[] pair : new Object[][] {{"In Progress", inProgressField}, {"Complete", completeField}, {"Success", successField},
				{"Error", errorField}, {"Exception Response", exceptionResponseField}}) {
			statusPanel.add(new JLabel((String) pair[0]), new GridBagConstraints(0, row, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, regularOffset, 0, 0));
			statusPanel.add((TagSelectorPanel) pair[1], new GridBagConstraints(1, row++, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, regularOffset, 0, 0));
		}
		getContentPane().add(statusPanel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, regularOffset, 0, 0));

		JPanel intervalPanel = new JPanel(new GridBagLayout());
		intervalPanel.setBorder(new TitledBorder("Update Interval"));
		enableIntervalCheckBox = new CheckBoxEditor("Enable Update Interval");
		intervalPanel.add(enableIntervalCheckBox, new GridBagConstraints(0, 0, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, regularOffset, 0, 0));
		intervalTypeCombo = new ValueComboBox();
		minuteSpinner = new NumberSpinner(0, 59);
		hourSpinner = new NumberSpinner(0, 23);
		weekdayCombo = new ValueComboBox();
		dayOfMonthSpinner = new NumberSpinner(1, 31);
		row = 1;
		for (Object[] pair : new Object[][] {{"Interval Type", intervalTypeCombo}, {"Minute", minuteSpinner}, {"Hour", hourSpinner},
				{"Day of the Week", weekdayCombo}, {"Day of the Month", dayOfMonthSpinner}}) {
			intervalPanel.add(new JLabel((String) pair[0]), new GridBagConstraints(0, row, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, regularOffset, 0, 0));
			intervalPanel.add((java.awt.Component) pair[1], new GridBagConstraints(1, row++, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, regularOffset, 0, 0));
		}
		getContentPane().add(intervalPanel, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

		commentPanel = new InstructionEditorPanel();
		getContentPane().add(commentPanel, new GridBagConstraints(0, 2, 2, 1, 0, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
	}
}
