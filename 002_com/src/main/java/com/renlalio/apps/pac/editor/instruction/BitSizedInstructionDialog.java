package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import unnamed.TagDataTypeMap;
import unnamed.DataArrayKind;
import unnamed.EditableTable;
import unnamed.InstructionEditorPanel;
import unnamed.NumericField;
import unnamed.Operand;
import unnamed.TagSelectorPanel;
import unnamed.ValueControl;
import unnamed.ValueListener;

/**
 * Row i of the table is editable only while i is below the bit size of the selected operand.
 * Values in rows that drop out are reset.
 */
public abstract class BitSizedInstructionDialog extends InstructionEditDialog implements ValueListener, ActionListener {
    private int bitSize;

    public BitSizedInstructionDialog(Frame parent, AdcInstruction instruction) {
        super(parent, instruction);
    }
    
    @Override
    public void actionPerformed(ActionEvent ev) {
    	updateRows((Operand) ev.getSource());
    }
    
    @Override
    public void valueChanged(ValueControl control, Object value) {
		updateRows((Operand) control);
	}
    
    private void updateRows(Operand source) {
        int activeRange = bitSize;
        // Clearing the selection keeps the previous bitSize.
        AdcDataOperand dataTag = (AdcDataOperand) source.getValue();
        if (dataTag != null)
            bitSize = dataTag.getBitSize();
        
        if (bitSize != activeRange) {
            final JTable table = getTable();
            if (table.isEditing())
                table.getCellEditor().stopCellEditing();

            // reset the rows that are no longer covered by the bit size
            for (int i = bitSize; i < activeRange; i++)
                table.setValueAt(getDefaultValue(), i, 1);

            table.repaint();
        }
    }

    /**
     * Performs common initialization tasks shared by the subclasses.
     * 
     * @param commentPanel panel bound to this dialog
     * @param spinner operand selector whose bit size limits the editable rows
     * @param arrayKind data kind for the operand selector
     * @param arrayHeader name of the operand selector
     * @param table table of per-bit values
     * @param cellKind data kind for the value column editor
     */
    protected void initializeTable(InstructionEditorPanel commentPanel, TagSelectorPanel spinner, DataArrayKind arrayKind,
            String arrayHeader, EditableTable table, DataArrayKind cellKind) {
        commentPanel.bindInstruction((InstructionEditDialog) this);

        spinner.configure(tagDictionary, new TagDataTypeMap(arrayKind));
        spinner.setName(arrayHeader);
        // Both action events and value changes from the selector end in updateRows.
        spinner.addActionListener(this);
        spinner.setListener(this);

        DefaultTableModel model = (DefaultTableModel) table.getModel();
        Vector<String> columnNames = new Vector<String>();
        for (int i = 0, len = model.getColumnCount(); i < len; i++)
            columnNames.add(model.getColumnName(i));

        // Keeps the column names but starts with no rows. bitSize starts at 0, so no cell is
        // editable until an operand is chosen, and column 0 never is.
        table.setModel(new DefaultTableModel(columnNames, 0) {
        	@Override
            public boolean isCellEditable(int row, int column) {
                return column > 0 && row < bitSize;
            }
        });

        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        ValueControl[] cellEditors = new ValueControl[2];
        cellEditors[0] = new NumericField();
        cellEditors[1] = new TagSelectorPanel(tagDictionary, new TagDataTypeMap(cellKind));
        table.setValueEditors(cellEditors);

        // resize column widths to fit the space better
        int width = 0;
        TableColumnModel columnModel = table.getColumnModel();
        for (TableColumn column : Collections.list(columnModel.getColumns()))
            width += column.getPreferredWidth();

        // Integer arithmetic splits the total one fifth to four fifths. For example, 150 gives 30
        // and 120.
        columnModel.getColumn(0).setPreferredWidth(width / 5 * 1);
        columnModel.getColumn(1).setPreferredWidth(width / 5 * 4);
    }
    
    protected abstract EditableTable getTable();
    protected abstract Object getDefaultValue();
}
