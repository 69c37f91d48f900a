/*
 * Dialog for an ADC debounce instruction. It binds one boolean-output tag operand and two numeric
 * debounce times (on and off, in milliseconds) to named entries of the instruction. The
 * constructor must call initComponents first, because the fields stay null until it builds them.
 * verify() range-checks both times together and shows one error that names every failed field.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.ui.RangeInputVerifier;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.JLabel;

import unnamed.TagDataTypeMap;
import unnamed.DataArrayKind;
import unnamed.InstructionEditorPanel;
import unnamed.NumericField;
import unnamed.Operand;
import unnamed.TagSelectorPanel;

/**
 * Editor for ADC DBN Instructions
 * 
 */

public class AdcInst_DBN_Editor extends InstructionEditDialog {

	private InstructionEditorPanel comment;

	private NumericField debounceOffTime;

	private NumericField debounceOnTime;

	private TagSelectorPanel operand;

	public AdcInst_DBN_Editor(Frame frame, AdcInstruction instruction) {
		super(frame, instruction);
		initComponents();
		comment.bindInstruction(this);
		// The operand selector gets the dialog's tag dictionary and a type map built from
		// BOOLEAN_OUT, so tag choice is tied to that kind.
		operand.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT));
		operand.setName("Output");
		// The listener goes on the editor component inside the operand's text field rather than on
		// the panel itself, so mouse events on the typing area reach the popup created by the
		// parent.
		operand.getTextField().getEditor().getEditorComponent().addMouseListener(super.createPopupListener(operand));
		// The names and controls are paired by position, so both lists must keep the same order
		// and length (four each).
		applyEntries(Arrays.asList("Comment", "Operand", "DebounceOnTime", "DebounceOffTime"), Arrays.asList(comment, operand,
				debounceOnTime, debounceOffTime));
		// Packing after all components are added sizes the dialog to the GridBag layout built in
		// initComponents.
		this.pack();
	}

	@Override
	public Collection<Operand> getOperands() {
		// Only the tag selector counts as an operand; the debounce times are plain numbers.
		return Arrays.asList((Operand) operand);
	}

	@Override
	protected boolean verify() {
		// validate fields to hold integers between 0 and MAX_INT.
		boolean success = true;
		RangeInputVerifier verifier = new RangeInputVerifier();
		verifier.setMin(0);
		verifier.setMax(Integer.MAX_VALUE);
		// Both fields are checked before any decision so the message can name both when both fail.
		boolean onTimeValid = verifier.verify(debounceOnTime);
		boolean offTimeValid = verifier.verify(debounceOffTime);
		if (!onTimeValid || !offTimeValid) {
			StringBuffer s = new StringBuffer();
			if (!onTimeValid) {
				s.append("On Time ");
			}
			if (!offTimeValid) {
				if (s.length() > 0) {
					s.append("and ");
				}
				s.append("Off Time ");
			}
			// "and" appears only when both fail, e.g. both bad gives "On Time and Off Time values
			// are out of range.", while only off gives "Off Time value is out of range."
			s.append(s.indexOf("and") != -1 ? "values are out of range." : "value is out of range.");
			s.append("\nEnter a value between 0-" + Integer.MAX_VALUE + ".");
			MessageDialogs.showError(this, s.toString(), "Out Of Range Error");
			success = false;
		}
		return success;
	}

	private void initComponents() {
		// Layout: row 0 holds the operand across two columns, rows 1–2 hold label/field pairs, and
		// row 3 holds the comment filling the width.
		getContentPane().setLayout(new GridBagLayout());
		operand = new TagSelectorPanel();
		getContentPane().add(operand,
				new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 0, 10, 0), 0, 0));
		JLabel LabelOnTime = new JLabel("On Time (msec)");
		getContentPane().add(LabelOnTime,
				new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		debounceOnTime = new NumericField();
		debounceOnTime.setPreferredSize(new Dimension(70, 23));
		getContentPane().add(debounceOnTime,
				new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		JLabel labelOffTime = new JLabel("Off Time (msec)");
		getContentPane().add(labelOffTime,
				new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		debounceOffTime = new NumericField();
		debounceOffTime.setPreferredSize(new Dimension(70, 23));
		getContentPane().add(debounceOffTime,
				new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		comment = new InstructionEditorPanel();
		getContentPane().add(comment,
				new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
	}
}
