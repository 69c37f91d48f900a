/*
 * Builds the editing dialog for a ramp instruction. The dialog has labelled tag selectors for
 * setpoint, first derivative, optional second derivative and output, plus an S-curve check box and
 * a comment panel. The constructor creates the widgets through initComponents, then configures
 * each selector against the tag dictionary with a number input or output type, and pairs every
 * control with a property key through applyEntries. The S-curve check box decides whether the
 * second-derivative row is enabled and whether that field is validated. Label and unit texts come
 * from the instruction, queried with coordinate-system value 2.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.instruction.AdcInst_RAMP;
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

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import unnamed.TagDataTypeMap;
import unnamed.CheckBoxEditor;
import unnamed.DataArrayKind;
import unnamed.InstructionEditorPanel;
import unnamed.Operand;
import unnamed.TagSelectorPanel;
import unnamed.ValueControl;

public class AdcInst_RAMP_Editor extends InstructionEditDialog {

	/**
	 * Holds the same instruction the base dialog gets, cast to the ramp type so updateLabels can
	 * ask it for units and labels.
	 */
	private AdcInst_RAMP rampInstruction = null;

	/**
	 * Recomputes the second-derivative row's enabled state; the source check lets only check-box
	 * events through, and it is attached only to sCurveCheckBox.
	 */
	ActionListener softStartListener = new ActionListener()
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			if (e.getSource() instanceof JCheckBox)
				updateEnabledState();
		}
	};

	private CheckBoxEditor sCurveCheckBox;

	private TagSelectorPanel firstDerivativeField;

	private TagSelectorPanel secondDerivativeField;

	private InstructionEditorPanel commentPanel;

	private TagSelectorPanel setpointField;

	private JLabel accelDecelLabel;

	private JLabel firstDerivativeUnitsLabel;

	private JLabel outputLabel;

	private JLabel outputUnitsLabel;

	private JLabel secondDerivativeLabel;

	private JLabel secondDerivativeUnitsLabel;

	private JLabel setpointLabel;

	private JLabel setpointUnitsLabel;

	private TagSelectorPanel outputField;

	public AdcInst_RAMP_Editor(Frame parent, AdcInstruction ins)
	{
		super(parent, ins);
		// Throws ClassCastException if the dialog is opened for any other instruction type.
		rampInstruction = (AdcInst_RAMP)ins;
		// Must come before every call below, because it creates every field they dereference; any
		// earlier use would throw NullPointerException.
		initComponents();
		commentPanel.bindInstruction(this);

		setpointField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
		setpointField.setName("Setpoint");
		setpointField.setLabel("Setpoint");

		firstDerivativeField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
		firstDerivativeField.setName("First Derivative");
		firstDerivativeField.setLabel("AccelDecel");
		// Replaces the "UseSCurve" name that initComponents gave the check box.
		sCurveCheckBox.setName("SoftStart");

		secondDerivativeField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
		secondDerivativeField.setName("Second Derivative");
		secondDerivativeField.setLabel("Jerk");

		outputField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_OUT));
		outputField.setName("Output");
		outputField.setLabel("Output");

		// The second-derivative units label is disabled by updateEnabledState whenever the S-curve
		// box is clear, so this call is applied to it before that happens.
		UiUtils.keepForegroundOnDisable(secondDerivativeUnitsLabel);

		// The keys and controls are written in matching order, each key beside the control at the
		// same index ("Input" with setpointField, "SCurveOption" with sCurveCheckBox); changing
		// one list means changing the other at the same position.
		applyEntries(Arrays.asList("Comment", "Input", "FirstDerivativeParameter", "SCurveOption", "SecondDerivativeParameter", "Output"),
						Arrays.asList(new ValueControl[] {commentPanel, setpointField, firstDerivativeField, sCurveCheckBox, secondDerivativeField, outputField}));

		// Runs after the names set above, so the two derivative fields end up named after the
		// instruction's labels, not "First Derivative" and "Second Derivative".
		updateLabels();
		// Computed after applyEntries so the row state reads the check box as it stands after that
		// call.
		updateEnabledState();

		sCurveCheckBox.addActionListener(softStartListener);
		pack();
	}

	@Override
	protected Collection<Operand> getOperandsForValidation()
	{
		// Order is setpoint, first derivative, second derivative (only if S-curve is selected),
		// output; with the box clear an empty jerk field is never checked.
		final ArrayList<Operand> inputs = new ArrayList<Operand>();

		inputs.add(setpointField);
		inputs.add(firstDerivativeField);

		if (sCurveCheckBox.isSelected()) {
			inputs.add(secondDerivativeField);
		}

		inputs.add(outputField);

		return inputs;
	}

	@Override
	public Collection<Operand> getOperands()
	{
		// Returns all four selectors whatever the check box says, unlike validation; the list is
		// fixed-size, so callers cannot add to it.
		return Arrays.asList(new Operand[] {setpointField, firstDerivativeField, secondDerivativeField, outputField});
	}

	private void updateLabels()
	{
		// The same value 2 is passed to every label and unit query below.
		final int _baseCoordinateSystem = 2;

		// Setpoint and output share one units string.
		String label = rampInstruction.getTargetUnits(_baseCoordinateSystem);
		setpointUnitsLabel.setText(label);
		outputUnitsLabel.setText(label);

		label = rampInstruction.getFirstDeviativeLabel(_baseCoordinateSystem);
		accelDecelLabel.setText(label);
		firstDerivativeField.setName(label);
		firstDerivativeUnitsLabel.setText(rampInstruction.getFirstDeviativeUnits(_baseCoordinateSystem));

		label = rampInstruction.getSecondDeviativeLabel(_baseCoordinateSystem);
		secondDerivativeLabel.setText(label);
		secondDerivativeField.setName(label);
		secondDerivativeUnitsLabel.setText(rampInstruction.getSecondDeviativeUnits(_baseCoordinateSystem));
	}

	private void updateEnabledState()
	{
		// The field also needs the instruction not to be using a structure, while the label and
		// units follow the box alone; e.g. box checked with structure in use leaves the label and
		// units enabled but the field disabled.
		boolean enabled = sCurveCheckBox.isSelected();

		secondDerivativeLabel.setEnabled(enabled);
		secondDerivativeField.setEnabled(enabled && !getInstruction().isUsingStructure());
		secondDerivativeUnitsLabel.setEnabled(enabled);
	}

	@Override
	public void setUsingStructure(boolean enabled)
	{
		updateEnabledState();
	}

	private void initComponents()
	{
		// commentOffset leaves 15 px under the header; regularOffset leaves 5 px below and to the
		// right of each cell.
		final Insets commentOffset = new Insets(0, 0, 15, 0);
		final Insets regularOffset = new Insets(0, 0, 5, 5);

		this.getContentPane().setLayout(new GridBagLayout());
		// The header spans all six grid columns of row 0.
		this
			.getContentPane()
				.add(this.createHeaderPanel(), new GridBagConstraints(0, 0, 6, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, commentOffset, 0, 0));


		// The grid has a setpoint triple in columns 0-2 and an output triple in columns 3-5 on row
		// 1, first derivative on row 2, the check box on row 3, second derivative on row 4 and
		// comments on row 5.
		setpointLabel = new JLabel("Setpoint");
		setpointLabel.setHorizontalAlignment(JLabel.RIGHT);
		this
			.getContentPane()
				.add(setpointLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, regularOffset, 0, 0));
		setpointField = new TagSelectorPanel();
		this
			.getContentPane()
				.add(setpointField, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, regularOffset, 0, 0));
		setpointUnitsLabel = new JLabel("Units / Sec");
		this
			.getContentPane()
				.add(setpointUnitsLabel, new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, regularOffset, 0, 0));

		outputLabel = new JLabel("Output");
		this
			.getContentPane()
				.add(outputLabel, new GridBagConstraints(3, 1, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 20, 5, 5), 0, 0));
		outputField = new TagSelectorPanel();
		this
			.getContentPane()
				.add(outputField, new GridBagConstraints(4, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, regularOffset, 0, 0));
		outputUnitsLabel = new JLabel("Units / Sec");
		this
			.getContentPane()
				.add(outputUnitsLabel, new GridBagConstraints(5, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
					0,
					0,
					5,
					0),
					0,
					0));

		accelDecelLabel = new JLabel("Accel / Decel");
		accelDecelLabel.setHorizontalAlignment(JLabel.RIGHT);
		this
			.getContentPane()
				.add(accelDecelLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, regularOffset, 0, 0));
		firstDerivativeField = new TagSelectorPanel();
		this
			.getContentPane()
				.add(firstDerivativeField, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, regularOffset, 0, 0));
		// The HTML text renders the exponent as a superscript; updateLabels overwrites this
		// default with the instruction's units.
		firstDerivativeUnitsLabel = new JLabel("<html>Units/Sec<sup>2");
		this
			.getContentPane()
				.add(firstDerivativeUnitsLabel, new GridBagConstraints(
					2,
					2,
					1,
					1,
					0,
					0,
					GridBagConstraints.WEST,
					GridBagConstraints.NONE,
					regularOffset,
					0,
					0));

		sCurveCheckBox = new CheckBoxEditor("Use S-Curve");
		sCurveCheckBox.setHorizontalTextPosition(SwingConstants.LEADING);
		sCurveCheckBox.setName("UseSCurve");
		this
			.getContentPane()
				.add(sCurveCheckBox, new GridBagConstraints(0, 3, 6, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, regularOffset, 0, 0));

		secondDerivativeLabel = new JLabel("Jerk");
		secondDerivativeLabel.setHorizontalAlignment(JLabel.RIGHT);
		this
			.getContentPane()
				.add(secondDerivativeLabel, new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, regularOffset, 0, 0));
		secondDerivativeField = new TagSelectorPanel();
		this
			.getContentPane()
				.add(secondDerivativeField, new GridBagConstraints(1, 4, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, regularOffset, 0, 0));
		// Unlike the other unit labels, this one is opaque, not focusable and filled horizontally
		// across its cell.
		secondDerivativeUnitsLabel = new JLabel("<html>Units/Sec<sup>3");
		secondDerivativeUnitsLabel.setFocusable(false);
		secondDerivativeUnitsLabel.setOpaque(true);
		secondDerivativeUnitsLabel.setRequestFocusEnabled(false);
		secondDerivativeUnitsLabel.setVerifyInputWhenFocusTarget(false);
		this
			.getContentPane()
				.add(secondDerivativeUnitsLabel, new GridBagConstraints(
					2,
					4,
					1,
					1,
					0,
					0,
					GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL,
					new Insets(0, 0, 5, 5),
					0,
					0));

		// Spans all six columns, stretches horizontally and sits 10 px below the second-derivative
		// row.
		commentPanel = new InstructionEditorPanel();
		commentPanel.setToolTipText("");
		this
			.getContentPane()
				.add(commentPanel, new GridBagConstraints(0, 5, 6, 1, 0, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
	}
}
