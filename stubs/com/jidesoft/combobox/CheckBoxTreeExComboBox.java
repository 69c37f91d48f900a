// Stand-in for the commercial JIDE class com.jidesoft.combobox.CheckBoxTreeExComboBox (not on Maven Central): a combo box whose value is the array of nodes checked in its popup tree.
package com.jidesoft.combobox;

import java.awt.BorderLayout;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import com.jidesoft.swing.CheckBoxTree;

public class CheckBoxTreeExComboBox extends ExComboBox {

    private TreeModel treeModel;
    private boolean searchUserObjectToSelect;

    public CheckBoxTreeExComboBox() {
        this(new DefaultTreeModel(new DefaultMutableTreeNode()), String[].class);
    }

    public CheckBoxTreeExComboBox(TreeModel treeModel, Class<?> type) {
        super(DROPDOWN);
        this.treeModel = treeModel;
        setType(type);
        initComponent();
    }

    public TreeModel getTreeModel() {
        return treeModel;
    }

    public void setTreeModel(TreeModel treeModel) {
        this.treeModel = treeModel;
    }

    public boolean isSearchUserObjectToSelect() {
        return searchUserObjectToSelect;
    }

    /** Whether a value is matched to nodes by their user objects rather than by the nodes themselves. */
    public void setSearchUserObjectToSelect(boolean search) {
        this.searchUserObjectToSelect = search;
    }

    @Override
    public EditorComponent createEditorComponent() {
        return new DefaultTextFieldEditorComponent(this, getType());
    }

    @Override
    public PopupPanel createPopupComponent() {
        return new TreePanel();
    }

    /** The popup: the tree with a check box on each node. */
    private class TreePanel extends PopupPanel {
        private final CheckBoxTree tree = new CheckBoxTree(treeModel);

        TreePanel() {
            setNeedButtons(true);
            add(new JScrollPane(tree), BorderLayout.CENTER);
            for (int i = 0; i < tree.getRowCount(); i++) {
                tree.expandRow(i);
            }
        }

        private boolean matches(Object node, Object wanted) {
            Object key = searchUserObjectToSelect && node instanceof DefaultMutableTreeNode
                    ? ((DefaultMutableTreeNode) node).getUserObject() : node;
            return key != null && (key.equals(wanted) || key.toString().equals(String.valueOf(wanted)));
        }

        @Override
        public void setSelectedObject(Object value) {
            if (tree != null) {
                tree.getCheckBoxTreeSelectionModel().clearSelection();
                List<Object> wanted = new ArrayList<>();
                if (value != null && value.getClass().isArray()) {
                    for (int i = 0; i < Array.getLength(value); i++) {
                        wanted.add(Array.get(value, i));
                    }
                } else if (value != null) {
                    wanted.add(value);
                }
                Object root = treeModel.getRoot();
                if (root instanceof DefaultMutableTreeNode) {
                    Enumeration<TreeNode> nodes = ((DefaultMutableTreeNode) root).depthFirstEnumeration();
                    while (nodes.hasMoreElements()) {
                        DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
                        for (Object w : wanted) {
                            if (matches(node, w)) {
                                tree.getCheckBoxTreeSelectionModel().addSelectionPath(new TreePath(node.getPath()));
                            }
                        }
                    }
                }
            }
            super.setSelectedObject(value);
        }

        @Override
        public Object getSelectedObject() {
            TreePath[] paths = tree.getCheckBoxTreeSelectionModel().getSelectionPaths();
            List<Object> values = new ArrayList<>();
            if (paths != null) {
                for (TreePath path : paths) {
                    Object node = path.getLastPathComponent();
                    values.add(searchUserObjectToSelect && node instanceof DefaultMutableTreeNode
                            ? ((DefaultMutableTreeNode) node).getUserObject() : node);
                }
            }
            Class<?> component = getType() != null && getType().isArray() ? getType().getComponentType() : Object.class;
            Object array = Array.newInstance(component, values.size());
            for (int i = 0; i < values.size(); i++) {
                Array.set(array, i, component == String.class ? String.valueOf(values.get(i)) : values.get(i));
            }
            return array;
        }
    }
}
