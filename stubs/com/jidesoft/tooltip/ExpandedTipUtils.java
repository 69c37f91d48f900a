// Stand-in for the commercial JIDE class com.jidesoft.tooltip.ExpandedTipUtils (not on Maven Central): shows the whole text of a table cell that is cut short as the cell's tool tip.
package com.jidesoft.tooltip;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ToolTipManager;
import javax.swing.text.JTextComponent;

public class ExpandedTipUtils {

    private static final String INSTALLED = "ExpandedTipUtils.installed";

    private ExpandedTipUtils() {
    }

    /** From now on the table's tool tip over a cut-short cell is that cell's whole text. */
    public static void install(JTable table) {
        if (table.getClientProperty(INSTALLED) != null) {
            return;
        }
        String own = table.getToolTipText();
        MouseAdapter tracker = new MouseAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                if (table.getClientProperty(INSTALLED) != null) {
                    String expanded = expandedText(table, e.getPoint());
                    table.setToolTipText(expanded != null ? expanded : own);
                }
            }
        };
        table.putClientProperty(INSTALLED, Boolean.TRUE);
        table.addMouseMotionListener(tracker);
        ToolTipManager.sharedInstance().registerComponent(table);
    }

    public static void uninstall(JComponent component) {
        component.putClientProperty(INSTALLED, null);
    }

    /** The full text of the cell at the point when its renderer cannot show all of it, else null. */
    public static String expandedText(JTable table, Point p) {
        int row = table.rowAtPoint(p);
        int column = table.columnAtPoint(p);
        if (row < 0 || column < 0) {
            return null;
        }
        Component c = table.prepareRenderer(table.getCellRenderer(row, column), row, column);
        String text = c instanceof JLabel ? ((JLabel) c).getText() : c instanceof JTextComponent ? ((JTextComponent) c).getText() : null;
        if (text == null || text.isEmpty()) {
            return null;
        }
        int width = table.getCellRect(row, column, false).width;
        return c.getPreferredSize().width > width ? text : null;
    }
}
