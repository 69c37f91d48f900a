/*
 * Builds a dialog for editing a comparison instruction. Two tag selectors that accept only numeric
 * input tags sit on either side of a label showing the chosen operator. A row of six toggle
 * buttons sits below them, and a comment panel sits at the bottom. The constructor builds the
 * widgets, configures the selectors, gives each button an integer code from 0 to 5, and registers
 * the four controls under their entry keys through applyEntries. Each button's action listener
 * re-runs updateOperatorLabel, so the centre label follows the selected code.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

import unnamed.TagDataTypeMap;
import unnamed.TagSelectorPanel;
import unnamed.DataArrayKind;
import unnamed.InstructionEditorPanel;
import unnamed.Operand;
import unnamed.ValueButtonGroup;
import unnamed.ValueControl;

public class AdcInst_COMP_Editor extends InstructionEditDialog {

	private InstructionEditorPanel commentField;
	private JLabel operatorLabel;
	/**
	 * Holds all six toggle buttons. Its value is the integer code assigned in the constructor, not
	 * the order in which initComponents adds the buttons.
	 */
	private ValueButtonGroup operatorGroup;
	private JToggleButton equalButton;
	private JToggleButton greaterButton;
	private JToggleButton greaterEqualButton;
	private JToggleButton lessButton;
	private JToggleButton lessEqualButton;
	private JToggleButton notEqualButton;
	private TagSelectorPanel operandField;
	private TagSelectorPanel compareTargetField;
	private JPanel buttonPanel;

	public AdcInst_COMP_Editor(Frame parent, AdcInstruction instr) {
		super(parent, instr);
		// Must run first, because it creates every field used below; calling bindInstruction or
		// configure before it would throw NullPointerException.
		initComponents();
		commentField.bindInstruction(this);
		operandField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
		// These names are the same strings as the Operand and CompareTarget keys passed to
		// applyEntries below.
		operandField.setName("Operand");
		compareTargetField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
		compareTargetField.setName("CompareTarget");
		
		// Array positions pair with radioValues, so equal is 0, not-equal 1, greater 2,
		// greater-or-equal 3, less 4 and less-or-equal 5. The switch in updateOperatorLabel relies
		// on this same numbering.
		JToggleButton[] radioButtons = { equalButton,  notEqualButton,  greaterButton,  greaterEqualButton,  lessButton,  lessEqualButton };
		Integer[] radioValues = {0,  1,  2,  3,  4,  5};
		operatorGroup.onValuesChanged(Arrays.asList(radioButtons), Arrays.asList(radioValues));
		// Keys and controls must line up one-to-one: Comment with the comment panel, Operand and
		// CompareTarget with the two selectors, and CompareType with the button group.
		applyEntries(Arrays.asList("Comment", "Operand", "CompareTarget", "CompareType"), 
				Arrays.asList(new ValueControl[]{commentField, operandField, compareTargetField, operatorGroup}));
		
		// Runs after applyEntries, so the label shows the code the group holds at that point
		// instead of the initial = text.
		updateOperatorLabel();
		pack();
	}
	
	@Override
	public Collection<Operand> getOperands() {
		// Returns the left selector first, then the compare target.
		return Arrays.asList(new Operand[]{operandField, compareTargetField});
	}
	
	/**
	 * Copies the selected code's symbol into the centre label, using the same text as the matching
	 * button; for example, code 3 gives the greater-or-equal button's text. With no selection the
	 * label keeps its previous text, and a code outside 0–5 gets the code-1 text.
	 */
	private void updateOperatorLabel(){
		if(operatorGroup.getValue() != null){
			switch ((int) operatorGroup.getValue()){
			case 0:
				operatorLabel.setText("=");
				break;
			case 1:
				operatorLabel.setText("<html>&#8800</html>");
				break;
			case 2:
				operatorLabel.setText(">");
				break;
			case 3:
				operatorLabel.setText("<html>&#8805</html>");
				break;
			case 4:
				operatorLabel.setText("<");
				break;
			case 5:
				operatorLabel.setText("<html>&#8804</html>");
				break;
			default:
				operatorLabel.setText("<html>&#8800</html>");
			}
		}
	}
	private void initComponents() {
		// Created before the buttons, because each button is added to the group as it is built.
		operatorGroup = new ValueButtonGroup();

		getContentPane().setLayout(new GridBagLayout());
		operandField = new TagSelectorPanel();
		getContentPane().add(operandField, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

		operatorLabel = new JLabel("=");
		operatorLabel.setHorizontalAlignment(JLabel.CENTER);
		getContentPane().add(operatorLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 20, 5, 25), 0, 0));

		// One row, as many columns as needed and 5-pixel gaps, so GridLayout gives the six buttons
		// equal widths.
		buttonPanel = new JPanel(new GridLayout(1, 0, 5, 0));
		notEqualButton = new JToggleButton("<html>&#8800</html>");

		greaterButton = new JToggleButton(">");

		greaterEqualButton = new JToggleButton("<html>&#8805</html>");

		lessButton = new JToggleButton("<");

		lessEqualButton = new JToggleButton("<html>&#8804</html>");

		equalButton = new JToggleButton("=");

		// Buttons join the group here in a different order from their codes; only the lists passed
		// to onValuesChanged decide which code each button carries.
		operatorGroup.add(notEqualButton);
		notEqualButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				updateOperatorLabel();
			}
		});
		operatorGroup.add(greaterButton);
		greaterButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				updateOperatorLabel();
			}
		});
		operatorGroup.add(greaterEqualButton);
		greaterEqualButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				updateOperatorLabel();
			}
		});
		operatorGroup.add(lessButton);
		lessButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				updateOperatorLabel();
			}
		});
		operatorGroup.add(lessEqualButton);
		lessEqualButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				updateOperatorLabel();
			}
		});
		operatorGroup.add(equalButton);
		equalButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				updateOperatorLabel();
			}
		});

		compareTargetField = new TagSelectorPanel();
		getContentPane().add(compareTargetField, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		// The panel order follows codes 0 to 5, unlike the group order above.
		buttonPanel.add(equalButton);

		buttonPanel.add(notEqualButton);

		buttonPanel.add(greaterButton);

		buttonPanel.add(greaterEqualButton);

		buttonPanel.add(lessButton);

		buttonPanel.add(lessEqualButton);
		// Spans all three grid columns, beneath the selectors and the operator label.
		getContentPane().add(buttonPanel, new GridBagConstraints(0, 1, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));

		commentField = new InstructionEditorPanel();
		getContentPane().add(commentField, new GridBagConstraints(0, 2, 3, 1, 0.0, 0.0,
				GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));

	}


}
