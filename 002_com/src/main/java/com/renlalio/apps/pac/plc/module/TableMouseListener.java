package com.renlalio.apps.pac.plc.module;

import com.renlalio.common.model.plc.EthernetIPDeviceTemplate.DataType;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

import unnamed.EditableTable;

/**
 * The right click menu of a generic message's parameter table, the way the user changes that
 * message's size: rows are inserted while the message is below its maximum size and the selected
 * rows can be deleted. Fixed-layout (EDS) messages get no menu.
 */
class TableMouseListener extends MouseAdapter
{
    final EthernetIpMessagePanel panel;

    TableMouseListener(EthernetIpMessagePanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void mousePressed(MouseEvent e)
    {
        showMenu(e);
    }

    @Override
    public void mouseReleased(MouseEvent e)
    {
        showMenu(e);
    }

    private void showMenu(MouseEvent e)
    {
        EditableTable table = panel.parameterTable;
        if (!e.isPopupTrigger() || !panel.messageData.isGeneric() || !table.isEnabled())
            return;

        // A click on a row outside the selection selects that row; a click below the rows keeps
        // the selection, so rows are then added at the end.
        if (e.getComponent() == table)
        {
            int row = table.rowAtPoint(e.getPoint());
            if (row >= 0 && !table.isRowSelected(row))
                table.setRowSelectionInterval(row, row);
        }
        if (table.isEditing())
            table.getCellEditor().stopCellEditing();

        int size = ((Number)panel.messageSizeSpinner.getDisplayValue()).intValue();
        int maxSize = panel.getMaxSize();
        JPopupMenu menu = new JPopupMenu();
        menu.add(new RangedAction(this, "Insert Row Above", size, maxSize, event -> insertRow(true)));
        menu.add(new RangedAction(this, "Insert Row Below", size, maxSize, event -> insertRow(false)));
        menu.add(new RangedAction(this, "Delete Selected Rows", 0, table.getSelectedRowCount(),
                event -> table.deleteSelectedRows()));
        menu.show(e.getComponent(), e.getX(), e.getY());
    }

    /**
     * Inserts one parameter next to the selection. The new parameter is a one-byte value, the
     * smallest step the message size can grow by.
     */
    private void insertRow(boolean above)
    {
        EditableTable table = panel.parameterTable;
        int[] selected = table.getSelectedRows();
        int row = selected.length == 0 ? (above ? 0 : table.getRowCount())
                                       : (above ? selected[0] : selected[selected.length - 1] + 1);
        table.insertRowsAtSelection(1, above);
        table.setValueAt(panel.messageData.new ParamSize(row, DataType.US8), row, 2);
        table.setValueAt(DataType.US8, row, 1);
    }
}
