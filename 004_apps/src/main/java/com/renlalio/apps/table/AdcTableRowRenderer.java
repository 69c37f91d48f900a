/*
 * Cell renderer that stripes non-editable cells with two alternating backgrounds by view row and
 * leaves editable cells on the renderer's original background, optionally forcing one foreground
 * colour. Editability is asked of the model only when it is a DefaultTableModel; any other model
 * makes every cell count as non-editable.
 */
package com.renlalio.apps.table;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

public class AdcTableRowRenderer extends DefaultTableCellRenderer {

    /**
     * Background captured when the renderer is built; editable cells are painted with it.
     */
    private Color mOldBg = getBackground();
    private Color mC1;
    private Color mC2;
    private Color mFg;

    public AdcTableRowRenderer(Color c1, Color c2) {
        mC1 = c1;
        mC2 = c2;
        // No forced foreground, so the default foreground handling applies.
        mFg = null;
    }

    public AdcTableRowRenderer(Color c1, Color c2, Color fg) {
        mC1 = c1;
        mC2 = c2;
        mFg = fg;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // Editability is checked at the model row and column, so it stays right when a row sorter
        // or column move reorders the view.
        boolean editable = table.getModel() instanceof DefaultTableModel? ((DefaultTableModel)table.getModel()).isCellEditable(table.convertRowIndexToModel(row), table.convertColumnIndexToModel(column)) : false;

        if (editable) {
            setBackground(mOldBg);
        }
        else if (row % 2 == 0) {
            setBackground(mC1);
        }
        else {
            setBackground(mC2);
        }

        if (mFg != null) {
            setForeground(mFg);
        }

        // DefaultTableCellRenderer records the background set above as its unselected colour, so
        // selected cells still take the table's selection colours here.
        return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }

}
