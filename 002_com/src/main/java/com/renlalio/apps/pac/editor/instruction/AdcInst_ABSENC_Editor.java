package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_ABSENC;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import unnamed.DataArrayKind;
import unnamed.EditableTable;
import unnamed.InstructionEditorPanel;
import unnamed.NumericField;
import unnamed.Operand;
import unnamed.TagDataTypeMap;
import unnamed.TagSelectorPanel;
import unnamed.ValueComboBox;
import unnamed.ValueControl;

/**
 * Editor dialog for the ABSENC (absolute encoder) instruction: the encoder type and count, the
 * output, and one boolean input per encoder bit. The encoder count decides how many of the twelve
 * input rows are used; each used row needs a tag.
 */
public class AdcInst_ABSENC_Editor extends InstructionEditDialog
{
	private static final int MAX_INPUTS = 12;

	private InstructionEditorPanel commentPanel;
	private ValueComboBox encoderTypeCombo;
	private ValueComboBox encoderCountCombo;
	private TagSelectorPanel outputField;
	private EditableTable inputTable;

	public AdcInst_ABSENC_Editor(Frame owner, AdcInstruction instruction)
	{
		super(owner, instruction);
		initComponents();
		commentPanel.bindInstruction(this);

		outputField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_OUT));
		outputField.setName("Output");
		outputField.setLabel("Output");

		// Type 0 is Gray code and 1 binary, as getEncoderTypeText reads them.
		encoderTypeCombo.onValuesChanged(Arrays.asList("Gray Code", "Binary"), Arrays.asList(0, 1));
		encoderCountCombo.onValuesChanged(Arrays.asList(AdcInst_ABSENC.encoderCountLabels), Arrays.asList(AdcInst_ABSENC.encoderCountValues));

		inputTable.setValueEditors(new ValueControl[] {new NumericField(), new TagSelectorPanel(tagDictionary, new TagDataTypeMap(DataArrayKind.BOOLEAN_IN))});
		// Rows past the encoder's bit count are not used.
		inputTable.setCellEditableChecker((row, column) -> column == 1 && row < getBitCount());
		inputTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		applyEntries(Arrays.asList("Comment", "EncoderType", "EncoderCounts", "Output", "InputTable"),
				Arrays.asList(new ValueControl[] {commentPanel, encoderTypeCombo, encoderCountCombo, outputField, inputTable}));

		encoderCountCombo.addActionListener(e -> inputTable.repaint());
		pack();
	}

	private int getBitCount()
	{
		Object value = encoderCountCombo.getValue();
		return AdcInst_ABSENC.getBitCounts(value instanceof Integer ? (Integer) value : 0);
	}

	@Override
	protected Collection<? extends JTable> getTables()
	{
		return Arrays.asList(inputTable);
	}

	@Override
	protected Collection<Operand> getOperandsForValidation()
	{
		return Arrays.asList(outputField);
	}

	@Override
	public Collection<Operand> getOperands()
	{
		List<Operand> operands = new ArrayList<Operand>();
		operands.add(outputField);
		operands.addAll(inputTable.getColumnTags(1));
		return operands;
	}

	/**
	 * Every input up to the encoder's bit count needs a tag, as the compiler requires them.
	 */
	@Override
	protected boolean verify()
	{
		for (int row = 0; row < getBitCount(); row++) {
			AdcDataOperand input = (AdcDataOperand) inputTable.getValueAt(row, 1);
			if (input == null || "".equals(input.getTagNameData())) {
				JOptionPane.showMessageDialog(this, "Incomplete Row: " + (row + 1), "Error", JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		return true;
	}

	private void initComponents()
	{
		final Insets regularOffset = new Insets(0, 0, 5, 5);
		getContentPane().setLayout(new GridBagLayout());
		getContentPane().add(createHeaderPanel(), new GridBagConstraints(0, 0, 3, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 15, 0), 0, 0));

		getContentPane().add(new JLabel("Encoder Type"), new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, regularOffset, 0, 0));
		encoderTypeCombo = new ValueComboBox();
		getContentPane().add(encoderTypeCombo, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, regularOffset, 0, 0));
		getContentPane().add(new JLabel("Encoder Count"), new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, regularOffset, 0, 0));
		encoderCountCombo = new ValueComboBox();
		getContentPane().add(encoderCountCombo, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, regularOffset, 0, 0));
		getContentPane().add(new JLabel("Output"), new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, regularOffset, 0, 0));
		outputField = new TagSelectorPanel();
		getContentPane().add(outputField, new GridBagConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, regularOffset, 0, 0));

		inputTable = new EditableTable();
		Object[][] rows = new Object[MAX_INPUTS][];
		for (int i = 0; i < MAX_INPUTS; i++) {
			rows[i] = new Object[] {i + 1, null};
		}
		inputTable.setModel(new DefaultTableModel(rows, new String[] {"Bit", "Input"}));
		inputTable.getColumnModel().getColumn(0).setPreferredWidth(30);
		JScrollPane scrollPane = new JScrollPane(inputTable);
		scrollPane.setPreferredSize(new Dimension(220, 220));
		getContentPane().add(scrollPane, new GridBagConstraints(2, 1, 1, 4, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 20, 5, 0), 0, 0));

		commentPanel = new InstructionEditorPanel();
		getContentPane().add(commentPanel, new GridBagConstraints(0, 5, 3, 1, 0, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
	}
}
