/*
 * Dialog for an ADC statistics instruction that reads a list of numeric input tags and writes one
 * numeric output tag. A radio group selects the statistic, and each button is mapped to an integer
 * code. Inputs are entered in a one-column table of sixteen rows that edits cells with a tag
 * selector. verify() requires at least two input tags. getOperands returns the output followed by
 * the inputs, while only the output is offered for operand validation. The constructor relies on
 * initComponents to create every field, including the button group, before configuring them.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import unnamed.TagDataTypeMap;
import unnamed.DataArrayKind;
import unnamed.EditableTable;
import unnamed.InstructionEditorPanel;
import unnamed.Operand;
import unnamed.TagSelectorPanel;
import unnamed.ValueButtonGroup;
import unnamed.ValueControl;

/**
 * Editor for ADC DSTAT Instructions
 * 
 *
 */


public class AdcInst_DSTAT_Editor extends InstructionEditDialog {
	private JRadioButton averageButton;

	private InstructionEditorPanel comment;

	private EditableTable inputTable;

	private JRadioButton maxButton;

	private JRadioButton medianButton;

	private JRadioButton minButton;

	private TagSelectorPanel output;

	private JRadioButton stdDevButton;

	private ValueButtonGroup statTypeGroup;

	private JRadioButton sumButton;

	private JPanel radioPanel;

	public AdcInst_DSTAT_Editor(Frame frame, AdcInstruction instruction) {
		super(frame, instruction);
		initComponents();
		comment.bindInstruction(this);
		// The output selector is tied to NUMBER_OUT tags; table cells use NUMBER_IN through
		// initInputTable.
		output.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_OUT));
		output.setName("Output");
		initInputTable(instruction);

		// Buttons and values pair by index: Sum→0, Min→1, Max→2, Average→3, Median→4, Standard
		// Deviation→5. Reordering either array changes the code stored for a choice.
		JRadioButton[] buttons = new JRadioButton[] {
				sumButton, 
				minButton, 
				maxButton, 
				averageButton, 
				medianButton, 
				stdDevButton
		};

		Integer[] values = new Integer[] {
				0,
				1,
				2,
				3,
				4,
				5
		};

		// attach the ValueButtons;
		statTypeGroup.onValuesChanged(Arrays.asList(buttons), Arrays.asList(values));
		// Entry names and controls are matched by position, so keep both lists aligned.
		applyEntries(Arrays.asList("Comment", "InputTable", "Output", "StatType"), Arrays.asList(comment, inputTable, output,
				statTypeGroup));
		pack();
	}

	@Override
	protected Collection<? extends JTable> getTables() {
		// The input table is the only table this dialog exposes.
		return Arrays.asList(inputTable);
	}

	@Override
	protected boolean verify() {
		boolean success = false;
		// Counts the tags reported for column 0. With one input filled the count is 1, so the
		// error is shown and false is returned. Two or more pass.
		if (inputTable.getColumnTags(0).size() < 2) {
			JOptionPane.showMessageDialog(this, "A minimum of two input entries is required", "Error",
					JOptionPane.ERROR_MESSAGE);
		} else {
			success = true;
		}
		return success;
	}

	@Override
	protected Collection<Operand> getOperandsForValidation() {
		// Only the output tag is returned here; the inputs are left out of this list.
		return Arrays.asList((Operand) output);
	}

	@Override
	public Collection<Operand> getOperands() {
		// Output comes first, then the inputs in the order the table reports them.
		ArrayList<Operand> operands = new ArrayList<Operand>();
		operands.add(output);
		operands.addAll(inputTable.getColumnTags(0));
		return operands;
	}

	// ///////////////////////////////////////////////////////////////////////////
	// private Methods
	// ///////////////////////////////////////////////////////////////////////////
	
	private void initInputTable(AdcInstruction instruction) {
		// assign the column's editor
		inputTable.setValueEditors(new ValueControl[] { new TagSelectorPanel(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_IN)) });
		// Single selection keeps at most one input row selected at a time.
		inputTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	private void initComponents() {

		// The group must exist before the radio buttons below are added to it.
		statTypeGroup = new ValueButtonGroup();

		this.getContentPane().setLayout(new GridBagLayout());
		JScrollPane jScrollPane = new JScrollPane();
		jScrollPane.setPreferredSize(new Dimension(170, 290));
		inputTable = new EditableTable();
		// Sixteen empty rows under one "Input" column give fixed room for entries; each row holds
		// one tag.
		inputTable.setModel(new DefaultTableModel(new Object[][] { { null }, { null }, { null }, { null }, { null },
				{ null }, { null }, { null }, { null }, { null }, { null }, { null }, { null }, { null }, { null },
				{ null }, }, new String[] { "Input" }));
		jScrollPane.setViewportView(inputTable);
		// The scroll pane spans rows 0–1 of column 0, beside the output label and selector.
		this.getContentPane().add(
				jScrollPane,
				new GridBagConstraints(0, 0, 1, 2, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
						new Insets(0, 0, 5, 5), 0, 0));
		JLabel labelOutput = new JLabel("Output");
		labelOutput.setHorizontalAlignment(SwingConstants.RIGHT);
		labelOutput.setHorizontalTextPosition(SwingConstants.RIGHT);
		this.getContentPane().add(
				labelOutput,
				new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(0, 20, 5, 5), 0, 0));
		output = new TagSelectorPanel();
		this.getContentPane().add(output,
				new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 0, 5, 5), 0, 0));
		//////////////////////////////////////////////////////////
		// Add radio buttons
		//////////////////////////////////////////////////////////
		radioPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
				// Each button is added to the panel and the group, with its border and margins
				// removed. A 10-pixel strut separates neighbours.
				sumButton = new JRadioButton("Sum");
		radioPanel.add(sumButton);
		statTypeGroup.add(sumButton);
		sumButton.setBorder(null);
		sumButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
		radioPanel.add(Box.createHorizontalStrut(10));
		minButton = new JRadioButton("Min");
		radioPanel.add(minButton);
		statTypeGroup.add(minButton);
		minButton.setBorder(null);
		minButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
		radioPanel.add(Box.createHorizontalStrut(10));
		maxButton = new JRadioButton("Max");
		radioPanel.add(maxButton);
		statTypeGroup.add(maxButton);
		maxButton.setBorder(null);
		maxButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
		radioPanel.add(Box.createHorizontalStrut(10));
		averageButton = new JRadioButton("Average");
		radioPanel.add(averageButton);
		statTypeGroup.add(averageButton);
		averageButton.setBorder(null);
		averageButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
		radioPanel.add(Box.createHorizontalStrut(10));
		medianButton = new JRadioButton("Median");
		radioPanel.add(medianButton);
		statTypeGroup.add(medianButton);
		medianButton.setBorder(null);
		medianButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
		radioPanel.add(Box.createHorizontalStrut(10));
		stdDevButton = new JRadioButton("Standard Deviation");
		radioPanel.add(stdDevButton);
		statTypeGroup.add(stdDevButton);
		stdDevButton.setBorder(null);
		stdDevButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
		// The radio row spans all three columns in row 2.
		this.getContentPane().add(
				radioPanel,
				new GridBagConstraints(0, 2, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 0, 5, 5), 0, 0));
		// The comment panel sits in row 3 across all three columns and stretches horizontally.
		comment = new InstructionEditorPanel();
		this.getContentPane().add(
				comment,
				new GridBagConstraints(0, 3, 3, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
						new Insets(10, 0, 0, 5), 0, 0));

	}
}
