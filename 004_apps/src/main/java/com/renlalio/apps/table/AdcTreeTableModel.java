package com.renlalio.apps.table;

import javax.swing.tree.TreeModel;

/**
 * An interface that derives from TreeModel to describe a renderable
 * tree table to its AdcTreeTable view
 *
 */
public interface AdcTreeTableModel extends TreeModel {

    /**
     * @return the number of columns in each node row of the table
     */
    public int getColumnCount();

    public String getColumnName(int column);

    /**
     * @return the class of each column, so an appropriate renderer can be used for that data
     */
    public Class getColumnClass(int column);

    /**
     * Cells are addressed by tree node rather than row index, because rows are the nodes of this
     * TreeModel.
     */
    public Object getValueAt(Object node, int column);

    public boolean isCellEditable(Object node, int column);

    public void setValueAt(Object aValue, Object node, int column);

    /**
     * ascending false means descending order.
     */
    public void sortData(int column, boolean ascending);
}
