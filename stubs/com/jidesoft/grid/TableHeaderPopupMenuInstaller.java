// Stand-in for the commercial JIDE Grids class TableHeaderPopupMenuInstaller (not on Maven Central): shows a popup menu built by its customizers on a right click on the table header.
package com.jidesoft.grid;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;

public class TableHeaderPopupMenuInstaller {

    private final JTable table;
    private final List<TableHeaderPopupMenuCustomizer> customizers = new ArrayList<>();
    private JTableHeader installedOn;
    private final MouseAdapter listener = new MouseAdapter() {
        @Override
        public void mousePressed(MouseEvent e) {
            maybeShow(e);
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            maybeShow(e);
        }
    };

    public TableHeaderPopupMenuInstaller(JTable table) {
        this.table = table;
        install();
        table.addPropertyChangeListener("tableHeader", e -> install());
    }

    private void install() {
        if (installedOn != null) {
            installedOn.removeMouseListener(listener);
        }
        installedOn = table.getTableHeader();
        if (installedOn != null) {
            installedOn.addMouseListener(listener);
        }
    }

    public void addTableHeaderPopupMenuCustomizer(TableHeaderPopupMenuCustomizer customizer) {
        customizers.add(customizer);
    }

    public void removeTableHeaderPopupMenuCustomizer(TableHeaderPopupMenuCustomizer customizer) {
        customizers.remove(customizer);
    }

    public TableHeaderPopupMenuCustomizer[] getTableHeaderPopupMenuCustomizers() {
        return customizers.toArray(new TableHeaderPopupMenuCustomizer[0]);
    }

    private void maybeShow(MouseEvent e) {
        if (!e.isPopupTrigger()) {
            return;
        }
        JTableHeader header = table.getTableHeader();
        int column = header.columnAtPoint(e.getPoint());
        JPopupMenu menu = new JPopupMenu();
        for (TableHeaderPopupMenuCustomizer customizer : customizers) {
            customizer.customizePopupMenu(header, menu, column);
        }
        if (menu.getComponentCount() > 0) {
            menu.show(header, e.getX(), e.getY());
        }
    }
}
