/*
 * Builds a dialog for editing a multi-row copy instruction. A fixed 16-row, two-column table pairs
 * a source tag with a destination tag, and two radio buttons pick copy type 0 or 1. The table, the
 * button group and a comment panel are registered under entry keys through applyEntries. verify
 * first uses isTableEmpty to reject a table with no filled cell. It then passes the table to
 * checkRows, which walks the rows top to bottom, carries the most recent source forward, and shows
 * an error dialog for the first bad row.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import unnamed.TagDataTypeMap;
import unnamed.TagSelectorPanel;
import unnamed.DataArrayKind;
import unnamed.EditableTable;
import unnamed.InstructionEditorPanel;
import unnamed.Operand;
import unnamed.ValueButtonGroup;
import unnamed.ValueControl;

public class AdcInst_CPY_Editor extends InstructionEditDialog {

	private InstructionEditorPanel commentField;
	private JRadioButton copyBinaryButton;
	private EditableTable copyTable;

	private ValueButtonGroup copyTypeGroup;
	private JRadioButton copyValueButton;

	public AdcInst_CPY_Editor(Frame parent, AdcInstruction instr) {
		super(parent, instr);
		initComponents();
		commentField.bindInstruction(this);

		// Installs the cell editors before the table is handed to applyEntries as a control.
		setupTable(instr);

		// Copy Value carries 0 and Copy Binary carries 1.
		JRadioButton[] radioButtons = { copyValueButton, copyBinaryButton };
		Integer[] radioValues = { 0, 1 };
		copyTypeGroup.onValuesChanged(Arrays.asList(radioButtons), Arrays.asList(radioValues));

		applyEntries(Arrays.asList("Comment", "CopyType", "CopyTable"),
				Arrays.asList(new ValueControl[]{commentField, copyTypeGroup, copyTable}));
		pack();
	}
	
	@Override
	protected Collection<? extends JTable> getTables() {
		// Returns the one table this dialog owns.
		return Arrays.asList(new EditableTable[]{copyTable});
	}

	/**
	 * Scans exactly 16 rows, so the model must have at least that many. A row counts as filled
	 * when either cell holds an operand with a non-empty tag name. Returns false at the first
	 * filled row, and true if every cell is null or blank.
	 */
	protected boolean isTableEmpty() {
		AdcDataOperand op1;
		AdcDataOperand op2;
		boolean result = true;
		for (int i = 0; i < 16; i++) {
			op1 = (AdcDataOperand) copyTable.getValueAt(i, 0);
			op2 = (AdcDataOperand) copyTable.getValueAt(i, 1);

			if ((op1 != null && !"".equals(op1.getTagName())) || (op2 != null && !"".equals(op2.getTagName()))) {
				result = false;
				break;
			}
		}
		return result;
	}
	
	@Override
	protected boolean checkRows(EditableTable table){
		boolean result = true;
		// ot is the source in effect for the current row. A row with a source sets it, and a fully
		// empty row clears it.
		AdcDataOperand op1, op2, ot = null;
		int rowCount = table.getRowCount();
		for (int i = 0; i < rowCount; i++) {
			op1 = (AdcDataOperand) table.getValueAt(i, 0);
			op2 = (AdcDataOperand) table.getValueAt(i, 1);
			boolean op1_len = op1 != null && !"".equals(op1.getTagNameData());
			boolean op2_len = op2 != null && !"".equals(op2.getTagNameData());

			// No source in this row and none carried forward. Because op1_len is false here, the
			// inner test reduces to op2_len, so a destination-only row is rejected; for example, a
			// lone destination in row 1 gives Invalid Row 1.
			if (!op1_len && ot == null) {
				if (op1_len || op2_len) {
					result = false;
					JOptionPane.showMessageDialog(this, 
							"Invalid Row " + (i + 1) +
							": Requires a valid data source",
							"Error", JOptionPane.ERROR_MESSAGE);
					break;
				}
				ot = null;
			} else if (!op1_len && !op2_len) { // both cells are empty - not an
												// error
				ot = null;
			} else {
				// A row with a destination but no source reaches this branch while ot is still
				// set, so it reuses the earlier source. For example, with row 1 mapping A to B and
				// row 2 holding only C, C is checked against A until an empty row resets ot.
				if (op1_len)
					ot = op1;
				if (op2_len) {
					// ot cannot be null here: either op1 was just assigned to it, or it was
					// carried from an earlier row.
					if (!ot.getData().isDataTypeCompatible(op2.getData(), true)) {
						JOptionPane.showMessageDialog(this, 
								"Invalid Row " + (i + 1) +
								": Datatypes do not match",
								"Error", JOptionPane.ERROR_MESSAGE);
						result = false;
						break;
					}
				} else {
					// A row with a source but no destination stops the scan.
					JOptionPane.showMessageDialog(this, 
							"Invalid Row " + (i + 1) +
							": Requires a valid data destination",
							"Error", JOptionPane.ERROR_MESSAGE);
					result = false;
					break;
				}

			}
		}

		return result;
	}
	@Override
	public Collection<Operand> getOperands() {
		// All sources come before all destinations; they are not interleaved by row.
		ArrayList<Operand> operands = new ArrayList<Operand>();
		operands.addAll(copyTable.getColumnTags(0));
		operands.addAll(copyTable.getColumnTags(1));
		return operands;
	}
	
	@Override
	protected boolean verify(){
		// Starts as false, so an empty table fails after its message is shown.
		boolean result = false;
		if(!isTableEmpty()){
			result = checkRows(copyTable);
		}else{
			JOptionPane.showMessageDialog(this, 
					"You must have a least one complete row",
					"Error", JOptionPane.ERROR_MESSAGE);
		}
		return result;
	}
	
	private void setupTable(AdcInstruction instr) {
		// Column 0 edits with a selector for combo input kinds, and column 1 with one for combo
		// output kinds.
		copyTable.setValueEditors(new ValueControl[] { 
				new TagSelectorPanel(tagDictionary, new TagDataTypeMap(DataArrayKind.COMBO_IN)), 
				new TagSelectorPanel(tagDictionary, new TagDataTypeMap(DataArrayKind.COMBO_OUT)) });
		copyTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	private void initComponents() {
		copyTypeGroup = new ValueButtonGroup();

		getContentPane().setLayout(new GridBagLayout());

		JScrollPane scrollPane1 = new JScrollPane();
		scrollPane1.setPreferredSize(new Dimension(450, 290));
		copyTable = new EditableTable();
		// Sixteen all-null rows; the fixed bound of 16 in isTableEmpty depends on this row count.
		copyTable.setModel(new DefaultTableModel(
				new Object[][] { { null, null }, { null, null }, { null, null }, { null, null }, { null, null },
						{ null, null }, { null, null }, { null, null }, { null, null }, { null, null },
						{ null, null }, { null, null }, { null, null }, { null, null }, { null, null },
						{ null, null }, }, new String[] { "Source", "Destination" }));
		scrollPane1.setViewportView(copyTable);
		getContentPane().add(scrollPane1, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

		copyValueButton = new JRadioButton("Copy Value");
		copyTypeGroup.add(copyValueButton);
		copyValueButton.setBorder(null);
		copyValueButton.setMargin(new Insets(0, 0, 0, 0));
		getContentPane().add(copyValueButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

		copyBinaryButton = new JRadioButton("Copy Binary");
		copyTypeGroup.add(copyBinaryButton);
		copyBinaryButton.setBorder(null);
		copyBinaryButton.setMargin(new Insets(0, 0, 0, 0));
		// The 1.0 weight on the right-hand column absorbs extra width, and the WEST anchor keeps
		// both buttons on the left.
		getContentPane().add(copyBinaryButton, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

		commentField = new InstructionEditorPanel();
		getContentPane().add(commentField, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));

	}
}
