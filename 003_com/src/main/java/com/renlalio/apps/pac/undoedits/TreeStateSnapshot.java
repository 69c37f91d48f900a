package com.renlalio.apps.pac.undoedits;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import unnamed.TaskManagementPanel;

/**
 * The expansion state of a folder of the task tree and of the folders below it. Task-path edits
 * take it before they change the tree and put it back afterwards, because the tree rebuilds the
 * folders they touch collapsed. Folders are remembered by the names on their path from the root,
 * so the state also applies to the rebuilt nodes.
 */
public class TreeStateSnapshot {

	private final List<Object> folderPath;
	private final List<List<Object>> expandedPaths = new ArrayList<>();

	private TreeStateSnapshot(List<Object> folderPath) {
		this.folderPath = folderPath;
	}

	/**
	 * @return the state of node and its descendants in the task tree, or null for a null node
	 */
	public static TreeStateSnapshot capture(TreeNode node) {
		if (node == null) {
			return null;
		}
		TreeStateSnapshot snapshot = new TreeStateSnapshot(namesOf(node));
		JTree tree = findTaskTree();
		TreePath path = tree == null ? null : findPath(tree, snapshot.folderPath);
		if (path != null) {
			Enumeration<TreePath> expanded = tree.getExpandedDescendants(path);
			while (expanded != null && expanded.hasMoreElements()) {
				TreePath p = expanded.nextElement();
				List<Object> names = new ArrayList<>();
				for (Object o : p.getPath()) {
					names.add(String.valueOf(o));
				}
				snapshot.expandedPaths.add(names);
			}
		}
		return snapshot;
	}

	/**
	 * Expands again every folder that was expanded when the snapshot was taken and still exists.
	 */
	public void restoreTreeState() {
		JTree tree = findTaskTree();
		if (tree == null) {
			return;
		}
		for (List<Object> names : expandedPaths) {
			TreePath path = findPath(tree, names);
			if (path != null) {
				tree.expandPath(path);
			}
		}
	}

	private static List<Object> namesOf(TreeNode node) {
		LinkedList<Object> names = new LinkedList<>();
		for (TreeNode n = node; n != null; n = n.getParent()) {
			names.addFirst(String.valueOf(n));
		}
		return names;
	}

	private static TreePath findPath(JTree tree, List<Object> names) {
		TreeModel model = tree.getModel();
		Object node = model.getRoot();
		if (node == null || names.isEmpty() || !names.get(0).equals(String.valueOf(node))) {
			return null;
		}
		TreePath path = new TreePath(node);
		for (Object name : names.subList(1, names.size())) {
			Object next = null;
			for (int i = 0; i < model.getChildCount(node) && next == null; i++) {
				Object child = model.getChild(node, i);
				if (name.equals(String.valueOf(child))) {
					next = child;
				}
			}
			if (next == null) {
				return null;
			}
			node = next;
			path = path.pathByAddingChild(node);
		}
		return path;
	}

	private static JTree findTaskTree() {
		TaskManagementPanel panel = TaskManagementPanel.getInstance();
		return panel == null ? null : findTree(panel);
	}

	private static JTree findTree(Container c) {
		for (Component child : c.getComponents()) {
			if (child instanceof JTree) {
				return (JTree) child;
			}
			if (child instanceof Container) {
				JTree tree = findTree((Container) child);
				if (tree != null) {
					return tree;
				}
			}
		}
		return null;
	}
}
