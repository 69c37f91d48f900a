// Stand-in for the commercial JIDE Grids class CheckBoxTreeComboBoxCellEditor (not on Maven Central): edits an array cell by checking nodes of a tree.
package com.jidesoft.grid;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

import com.jidesoft.combobox.CheckBoxTreeExComboBox;
import com.jidesoft.combobox.ExComboBox;

public class CheckBoxTreeComboBoxCellEditor extends ExComboBoxCellEditor {

    public static final EditorContext CONTEXT = new EditorContext("CheckBoxTreeComboBox");

    public CheckBoxTreeComboBoxCellEditor() {
        setType(String[].class);
    }

    @Override
    public ExComboBox createExComboBox() {
        return new CheckBoxTreeExComboBox(treeFromContext(), getType());
    }

    /** The tree the converter context carries, as a tree model or its root node. */
    private TreeModel treeFromContext() {
        Object tree = getConverterContext() == null ? null : getConverterContext().getUserObject();
        if (tree instanceof TreeModel) {
            return (TreeModel) tree;
        }
        if (tree instanceof TreeNode) {
            return new DefaultTreeModel((TreeNode) tree);
        }
        return new DefaultTreeModel(new javax.swing.tree.DefaultMutableTreeNode());
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        if (_comboBox instanceof CheckBoxTreeExComboBox) {
            ((CheckBoxTreeExComboBox) _comboBox).setTreeModel(treeFromContext());
        }
        return super.getTableCellEditorComponent(table, value, isSelected, row, column);
    }
}
