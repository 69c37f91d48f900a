/*
 * Builds the editing dialog for a ramp-generator instruction. The dialog has six tag selectors in
 * a four-column grid, a soft-start check box and a comment panel. The constructor creates the
 * widgets through initComponents, configures each selector with a number input, number output or
 * boolean output type, and pairs all eight controls with property keys through applyEntries. The
 * soft-start check box enables the time row through a listener. Validation covers only ramp rate,
 * current output and, with soft start, time, while getOperands returns all six selectors.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import unnamed.TagDataTypeMap;
import unnamed.CheckBoxEditor;
import unnamed.DataArrayKind;
import unnamed.InstructionEditorPanel;
import unnamed.Operand;
import unnamed.TagSelectorPanel;
import unnamed.ValueControl;

public class AdcInst_RMPGEN_Editor extends InstructionEditDialog {

	/**
	 * Reacts to any action without checking its source; it is attached only to softStartCheckBox.
	 */
	ActionListener softStartListener = new ActionListener()
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			updateEnabledState();
		}
	};

	private InstructionEditorPanel commentPanel;

	private TagSelectorPanel maxOutputField;

	private TagSelectorPanel minOutputField;

	private TagSelectorPanel overflowBitField;

	private TagSelectorPanel rampRateField;

	private TagSelectorPanel currentOutputField;

	private CheckBoxEditor softStartCheckBox;

	private JLabel timeUnitsLabel;

	private TagSelectorPanel timeField;

	public AdcInst_RMPGEN_Editor(Frame parent, AdcInstruction ins)
	{
		super(parent, ins);
		// Must run before the calls below, because it creates every field they use.
		initComponents();

		commentPanel.bindInstruction(this);

		maxOutputField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
		maxOutputField.setName("Max Output");
		maxOutputField.setLabel("MaxOutput");

		minOutputField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
		minOutputField.setName("Min Output");
		minOutputField.setLabel("MinOutput");

		rampRateField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
		rampRateField.setName("Ramp Rate");
		rampRateField.setLabel("RampRate");

		currentOutputField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_OUT));
		currentOutputField.setName("Current Output");
		currentOutputField.setLabel("Output");

		// The only selector restricted to a boolean output type; the others take numbers.
		overflowBitField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT));
		overflowBitField.setName("Overflow Bit");
		overflowBitField.setLabel("Overflow");

		timeField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
		timeField.setName("Time");
		timeField.setLabel("StartTime");

		// The listener is attached before applyEntries, unlike in the ramp editor where it is
		// added last.
		softStartCheckBox.addActionListener(softStartListener);
		softStartCheckBox.setName("SoftStart");

		// The eight keys and eight controls are written in matching order, e.g.
		// "CountRampSoftTime" beside timeField and "RampOption" beside softStartCheckBox; keep
		// both lists aligned when editing.
		applyEntries(Arrays
			.asList("Comment", "MaxOutputValue", "MinOutputValue", "CountRampRate", "CurrentValue", "OverflowBit", "CountRampSoftTime", "RampOption"),
						Arrays
							.asList(new ValueControl[] {commentPanel,
									maxOutputField,
									minOutputField,
									rampRateField,
									currentOutputField,
									overflowBitField,
									timeField,
									softStartCheckBox}));

		// Computed after applyEntries so the time row reflects the check box as it stands after
		// that call.
		updateEnabledState();
		pack();
	}

	@Override
	protected Collection<? extends Operand> getOperandsForValidation()
	{
		// Max output, min output and overflow bit are never validated here; time is added only
		// when soft start is selected.
		final ArrayList<Operand> inputs = new ArrayList<Operand>();

		inputs.add(rampRateField);
		inputs.add(currentOutputField);

		if (softStartCheckBox.isSelected()) {
			inputs.add(timeField);
		}

		return inputs;
	}

	@Override
	public Collection<Operand> getOperands()
	{
		// All six selectors are returned whatever the check box says; the comment panel and check
		// box are not included.
		ArrayList<Operand> inputs = new ArrayList<Operand>();
		inputs.add(maxOutputField);
		inputs.add(minOutputField);
		inputs.add(rampRateField);
		inputs.add(currentOutputField);
		inputs.add(overflowBitField);
		inputs.add(timeField);

		return inputs;
	}

	private void updateEnabledState()
	{
		// The time label follows the check box alone, while the field also requires that the
		// instruction is not using a structure.
		boolean enabled = softStartCheckBox.isSelected();
		timeUnitsLabel.setEnabled(enabled);
		timeField.setEnabled(enabled && !getInstruction().isUsingStructure());
	}

	@Override
	public void setUsingStructure(boolean enabled)
	{
		updateEnabledState();
	}

	private void initComponents()
	{
		final Insets commentOffset = new Insets(0, 0, 15, 0);
		final Insets regularOffset = new Insets(0, 0, 5, 5);

		getContentPane().setLayout(new GridBagLayout());
		// The header spans all four columns; label/field pairs sit in columns 0-1 and 2-3.
		getContentPane().add(createHeaderPanel(), new GridBagConstraints(0, 0, 4, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, commentOffset, 0, 0));

		JLabel maxOutputLabel = new JLabel("Max Output");
		getContentPane()
			.add(maxOutputLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, regularOffset, 0, 0));
		maxOutputField = new TagSelectorPanel();
		getContentPane()
			.add(maxOutputField, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, regularOffset, 0, 0));

		JLabel currentOutputLabel = new JLabel("Current Output");
		// The 20 px left inset separates the right-hand column pair from the left one.
		getContentPane()
			.add(currentOutputLabel, new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(
				0,
				20,
				5,
				5),
				0,
				0));
		currentOutputField = new TagSelectorPanel();
		getContentPane()
			.add(currentOutputField, new GridBagConstraints(3, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
				0,
				0,
				5,
				0),
				0,
				0));

		JLabel minOutputLabel = new JLabel("Min Output");
		getContentPane()
			.add(minOutputLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, regularOffset, 0, 0));
		minOutputField = new TagSelectorPanel();
		getContentPane()
			.add(minOutputField, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, regularOffset, 0, 0));

		JLabel overflowBitLabel = new JLabel("Overflow Bit");
		getContentPane()
			.add(overflowBitLabel, new GridBagConstraints(2, 2, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, regularOffset, 0, 0));
		overflowBitField = new TagSelectorPanel();
		getContentPane()
			.add(overflowBitField, new GridBagConstraints(3, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
				0,
				0,
				5,
				0),
				0,
				0));

		JLabel rampRateLabel = new JLabel("Ramp Rate (cnt/sec)");
		getContentPane()
			.add(rampRateLabel, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, regularOffset, 0, 0));
		rampRateField = new TagSelectorPanel();
		getContentPane()
			.add(rampRateField, new GridBagConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, regularOffset, 0, 0));

		String softStartTitle = "Soft Start";
		softStartCheckBox = new CheckBoxEditor(softStartTitle);
		// With no border and zero margin, the check box's text starts where a plain label's would,
		// which the offset below relies on.
		softStartCheckBox.setBorder(null);
		softStartCheckBox.setHorizontalTextPosition(SwingConstants.LEADING);
		softStartCheckBox.setMargin(new Insets(0, 0, 0, 0));
		// indent so the check box lines up with the right edge of the labels above
		int offset = rampRateLabel.getPreferredSize().width - new JLabel(softStartTitle).getPreferredSize().width;
		// For example, if the ramp-rate label is 120 px wide and a plain "Soft Start" label is 55
		// px, the left inset is 65 px.
		getContentPane()
			.add(softStartCheckBox, new GridBagConstraints(0, 4, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
				0,
				offset,
				5,
				5),
				0,
				0));

		// This label and timeField are the two widgets that updateEnabledState toggles.
		timeUnitsLabel = new JLabel("Time (sec)");
		getContentPane()
			.add(timeUnitsLabel, new GridBagConstraints(0, 5, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, regularOffset, 0, 0));
		timeField = new TagSelectorPanel();
		getContentPane()
			.add(timeField, new GridBagConstraints(1, 5, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, regularOffset, 0, 0));

		// Spans all four columns on the last row and stretches horizontally, 10 px below the time
		// row.
		commentPanel = new InstructionEditorPanel();
		getContentPane()
			.add(commentPanel, new GridBagConstraints(0, 6, 4, 1, 0, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(
				10,
				0,
				0,
				0),
				0,
				0));
	}
}
