/*
 * Tree node with a selected flag that subclasses set and FolderTreeCellRenderer reads.
 */
package com.renlalio.apps.ui;

import javax.swing.tree.DefaultMutableTreeNode;

public class SelectableTreeNode extends DefaultMutableTreeNode {
    protected boolean selected = false;

    public boolean isSelected() {
        return selected;
    }
}
