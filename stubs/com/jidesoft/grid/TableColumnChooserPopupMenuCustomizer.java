// Stand-in for the commercial JIDE Grids class TableColumnChooserPopupMenuCustomizer (not on Maven Central): header menu items that hide the clicked column and show or hide each column.
package com.jidesoft.grid;

import java.awt.Window;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;

public class TableColumnChooserPopupMenuCustomizer implements TableHeaderPopupMenuCustomizer {

    public void customizePopupMenu(JTableHeader header, JPopupMenu popup, int clickingColumn) {
        JTable table = header.getTable();
        if (popup.getComponentCount() > 0) {
            popup.addSeparator();
        }
        JMenuItem hide = new JMenuItem("Hide This Column");
        hide.setEnabled(clickingColumn >= 0 && table.getColumnCount() > 1);
        hide.addActionListener(e -> TableColumnChooser.hideColumn(table, table.convertColumnIndexToModel(clickingColumn)));
        popup.add(hide);
        popup.addSeparator();
        for (int i = 0; i < table.getModel().getColumnCount(); i++) {
            final int modelIndex = i;
            boolean visible = TableColumnChooser.isVisibleColumn(table, i);
            JCheckBoxMenuItem item = new JCheckBoxMenuItem(table.getModel().getColumnName(i), visible);
            item.setEnabled(!visible || table.getColumnCount() > 1);
            item.addActionListener(e -> {
                if (item.isSelected()) {
                    TableColumnChooser.showColumn(table, modelIndex, -1);
                } else {
                    TableColumnChooser.hideColumn(table, modelIndex);
                }
            });
            popup.add(item);
        }
    }

    /** The dialog choosing all visible columns at once. */
    protected TableColumnChooserDialog createTableColumnChooserDialog(Window owner, String title, JTable table) {
        return new TableColumnChooserDialog(owner, title, table);
    }
}
