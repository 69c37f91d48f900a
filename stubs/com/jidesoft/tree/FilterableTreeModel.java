// Stand-in for the commercial JIDE class com.jidesoft.tree.FilterableTreeModel (not on Maven Central): shows the nodes of a tree model that its filters keep.
package com.jidesoft.tree;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import com.jidesoft.filter.Filter;

public class FilterableTreeModel extends DefaultTreeModel implements TreeModelListener {

    private final TreeModel actualModel;
    private final List<Filter<?>> filters = new ArrayList<>();
    private boolean filtersApplied;
    /** Visible children of each node seen since the last refresh. */
    private final Map<Object, List<Object>> visibleChildren = new IdentityHashMap<>();
    private final Map<Object, Boolean> shown = new IdentityHashMap<>();

    public FilterableTreeModel(TreeModel actualModel) {
        super((TreeNode) actualModel.getRoot());
        this.actualModel = actualModel;
        actualModel.addTreeModelListener(this);
    }

    public TreeModel getActualModel() {
        return actualModel;
    }

    public void addFilter(Filter<?> filter) {
        filters.add(filter);
    }

    public void removeFilter(Filter<?> filter) {
        filters.remove(filter);
    }

    public Filter<?>[] getFilters() {
        return filters.toArray(new Filter<?>[0]);
    }

    public boolean isFiltersApplied() {
        return filtersApplied;
    }

    public void setFiltersApplied(boolean filtersApplied) {
        this.filtersApplied = filtersApplied;
        refresh();
    }

    /** Filters the whole tree again and tells the view. */
    public void refresh() {
        visibleChildren.clear();
        shown.clear();
        Object root = actualModel.getRoot();
        if (root instanceof TreeNode) {
            setRoot((TreeNode) root);
        } else {
            nodeStructureChanged(null);
        }
    }

    private boolean isFiltered(Object node) {
        for (Filter<?> filter : filters) {
            if (filter.isEnabled() && filter.isValueFiltered(node)) {
                return true;
            }
        }
        return false;
    }

    /** A node shows when the filters keep it or when one of its descendants shows. */
    private boolean isShown(Object node) {
        Boolean cached = shown.get(node);
        if (cached != null) {
            return cached;
        }
        boolean result = !isFiltered(node) || !visible(node).isEmpty();
        shown.put(node, result);
        return result;
    }

    private List<Object> visible(Object parent) {
        List<Object> list = visibleChildren.get(parent);
        if (list == null) {
            list = new ArrayList<>();
            int count = actualModel.getChildCount(parent);
            for (int i = 0; i < count; i++) {
                Object child = actualModel.getChild(parent, i);
                if (!filtersApplied || isShown(child)) {
                    list.add(child);
                }
            }
            visibleChildren.put(parent, list);
        }
        return list;
    }

    @Override
    public Object getRoot() {
        return actualModel.getRoot();
    }

    @Override
    public Object getChild(Object parent, int index) {
        List<Object> list = visible(parent);
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    @Override
    public int getChildCount(Object parent) {
        return visible(parent).size();
    }

    @Override
    public int getIndexOfChild(Object parent, Object child) {
        return parent == null || child == null ? -1 : visible(parent).indexOf(child);
    }

    @Override
    public boolean isLeaf(Object node) {
        return actualModel.isLeaf(node);
    }

    @Override
    public void valueForPathChanged(TreePath path, Object newValue) {
        actualModel.valueForPathChanged(path, newValue);
    }

    public void treeNodesChanged(TreeModelEvent e) {
        Object parent = e.getTreePath().getLastPathComponent();
        Object[] children = e.getChildren();
        if (children == null) {
            fireTreeNodesChanged(this, e.getPath(), null, null);
            return;
        }
        List<Integer> indices = new ArrayList<>();
        List<Object> kept = new ArrayList<>();
        for (Object child : children) {
            int index = getIndexOfChild(parent, child);
            if (index >= 0) {
                indices.add(index);
                kept.add(child);
            }
        }
        if (!kept.isEmpty()) {
            fireTreeNodesChanged(this, e.getPath(), indices.stream().mapToInt(Integer::intValue).toArray(), kept.toArray());
        }
    }

    public void treeNodesInserted(TreeModelEvent e) {
        structureChangedBelow(e.getTreePath());
    }

    public void treeNodesRemoved(TreeModelEvent e) {
        structureChangedBelow(e.getTreePath());
    }

    public void treeStructureChanged(TreeModelEvent e) {
        structureChangedBelow(e.getTreePath());
    }

    private void structureChangedBelow(TreePath path) {
        visibleChildren.clear();
        shown.clear();
        if (path == null || path.getPathCount() <= 1) {
            fireTreeStructureChanged(this, new Object[]{getRoot()}, null, null);
        } else {
            fireTreeStructureChanged(this, path.getPath(), null, null);
        }
    }
}
