// Stand-in for the commercial JIDE Grids interface HierarchicalTableModel (not on Maven Central): a table model whose rows may open a child component.
package com.jidesoft.grid;

public interface HierarchicalTableModel {

    /** Whether the row has a child. */
    boolean hasChild(int row);

    /** Whether the child is indented under the row, as in a tree. */
    boolean isHierarchical(int row);

    /** The value handed to the component factory to build the row's child. */
    Object getChildValueAt(int row);

    /** Whether the user may open and close the row. */
    boolean isExpandable(int row);
}
