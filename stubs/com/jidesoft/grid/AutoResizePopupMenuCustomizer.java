// Stand-in for the commercial JIDE Grids class AutoResizePopupMenuCustomizer (not on Maven Central): header menu items that fit columns to their contents.
package com.jidesoft.grid;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.table.JTableHeader;

public class AutoResizePopupMenuCustomizer implements TableHeaderPopupMenuCustomizer {

    public void customizePopupMenu(JTableHeader header, JPopupMenu popup, int clickingColumn) {
        if (popup.getComponentCount() > 0) {
            popup.addSeparator();
        }
        JMenuItem one = new JMenuItem("Auto Resize This Column");
        one.addActionListener(e -> TableUtils.autoResizeColumn(header.getTable(), clickingColumn));
        one.setEnabled(clickingColumn >= 0);
        popup.add(one);
        JMenuItem all = new JMenuItem("Auto Resize All Columns");
        all.addActionListener(e -> TableUtils.autoResizeAllColumns(header.getTable()));
        popup.add(all);
    }
}
