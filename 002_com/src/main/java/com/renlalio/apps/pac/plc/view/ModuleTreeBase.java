/*
 * The base JTree for module trees in the hardware window. It declares loading, selection and typed
 * lookup for subclasses, and keeps a details flag that starts on.
 */
package com.renlalio.apps.pac.plc.view;

import com.renlalio.apps.pac.plc.view.ComponentTree.TreeItem;
import com.renlalio.common.model.ConnectionModel;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

public abstract class ModuleTreeBase extends JTree {

	/**
	 * Starts true; toggleDetails flips it and isShowDetails reads it.
	 */
	protected boolean showDetails = true;

	abstract void load(JComponent view, ConnectionModel token, Class<?> viewClass, Class<? extends ConnectionModel> implClass, int...indexes);
	abstract boolean selectNode(TreeItem model, boolean expand);
	public abstract <T> List<T> getItemsOfType(Class<T> type);
	/**
	 * A no-op hook that subclasses override to react when a node is selected.
	 */
	void onNodeSelected(DefaultMutableTreeNode node) {
		// Nothing to do for base
	}
	boolean isShowDetails() {
		return showDetails;
	}
	void toggleDetails() {
		this.showDetails = !showDetails;
	}

}
