/*
 * Handles clipboard and drag-and-drop transfers for the sort view's project tree, deciding for
 * each target node whether task groups, library tasks, tasks or task folders may land there.
 * Export wraps the node at the source location in a transferable. Import hands the actual drop to
 * the target node's canDrop. transferToNode drives the same import path from code inside one undo
 * edit group. pressPoint, when set, chooses which row getSourceActions inspects.
 */
package com.renlalio.apps.pac.editor.sortview;

import com.renlalio.apps.pac.editor.ProjectTreeNode;
import com.renlalio.apps.pac.editor.TransferImportHandler;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.common.datatransfer.AdcTransferable;
import com.renlalio.common.datatransfer.ClipboardDndHandler;
import com.renlalio.common.datatransfer.DataFlavors.FlavorType;
import com.renlalio.common.datatransfer.DropLocationResolver;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcTaskFileSystem;
import com.renlalio.common.model.project.TaskLibrary;
import com.renlalio.apps.undo.EditManager;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.TreePath;

import unnamed.TaskFolderNode;

public class SortViewTransferHandler extends TransferImportHandler implements DropLocationResolver {

	/**
	 * Location of the last mouse press; when it hits a row, that row wins over the current
	 * selection as the drag source.
	 */
	private Point pressPoint;

	public void setPressPoint(Point pressPoint) {
		this.pressPoint = pressPoint;
	}
	
	/**
	 * The node at the end of the drop path decides through importTransferable; a null drop or a
	 * null path refuses the import.
	 */
	@Override
	public boolean canImport(JComponent dest, Transferable xferable, ClipboardDndHandler.PointDropLocation drop) {
		if (drop != null) {
			TreeDropLocation location = (TreeDropLocation) drop;
			TreePath path = location.getPath();
			if (path != null) {
				ProjectTreeNode node = (ProjectTreeNode) path.getLastPathComponent();
				return node.importTransferable(xferable, path, location);
			}
		}
		return false;
	}
	
	/**
	 * Builds a drop location at the group node's row bounds with index -1 and runs the normal
	 * import with the current action state. The edit group is ended only when the import succeeds;
	 * it is cancelled when no transferable can be built or the import fails, so a failed transfer
	 * leaves no undo step.
	 */
	public final boolean transferToNode(JTree source, ProjectTreeNode libNode, ProjectTreeNode groupNode) {
		Object data = libNode.getUserObject();
		TreePath [] paths = new TreePath []{new TreePath(groupNode.getPath())};
		TreeDropLocation location = new TreeDropLocation(source.getPathBounds(paths[0]).getLocation(), paths, -1, false);
		EditManager.beginGroup();
		Transferable xfer = buildTransferable(source, libNode, data);
		if(xfer != null) {
			if (importData(source, xfer, null, location, actionState)) {
				EditManager.endGroup();
				return true;
			}
		}
		EditManager.cancelGroup();
		return false;
	}

	/**
	 * The target node performs the drop through canDrop, given the drop index, the source path
	 * when the source is a tree location, and whether the action is a move; non-tree destinations
	 * are refused.
	 */
	@Override
	protected boolean importInto(JComponent dest, Object data, ClipboardDndHandler.PointDropLocation src, ClipboardDndHandler.PointDropLocation drop, boolean fullClone) {
		if (dest instanceof JTree) {
			TreeDropLocation treeLocation = (TreeDropLocation) drop;
			JTree tree = (JTree) dest;
			TreePath toDest = treeLocation.getPath();
			TreePath fromSrc = null;
			if (src != null) {
				TreeDropLocation treeSource = (TreeDropLocation) src;
				fromSrc = treeSource.getPath();
			}

			ProjectTreeNode droppedNode = (ProjectTreeNode) toDest.getLastPathComponent();
			return droppedNode.canDrop(tree, data, toDest, treeLocation.getIndex(), fromSrc, actionState.isMove());
		}
		return false;
	}

	@Override
	protected java.util.List<FlavorType> getImportHandlers() {
		return java.util.Arrays.asList(FlavorType.LIBTASKGRP, FlavorType.LIBTASK, FlavorType.TASK, FlavorType.TASKFOLDER);
	}

	@Override
	protected boolean acceptsTransferable(Transferable xferable, ClipboardDndHandler.PointDropLocation drop) {
		TreeDropLocation loc = (TreeDropLocation) drop;
		TreePath path = loc.getPath();
		ProjectTreeNode node = path == null ? null : (ProjectTreeNode ) path.getLastPathComponent();

		// Check if we are dropping Tasks (FlavorType.TASKFOLDER)
		if(FlavorType.TASKFOLDER.isSupportedBy(xferable)) {
			TaskFolderNode.TaskFolderTransferData data = (TaskFolderNode.TaskFolderTransferData)FlavorType.TASKFOLDER.getTransferData(xferable);
			boolean pathFromTaskLib = data.getSourcePath().isLibraryPath();
			String nodePath = node == null ? "" : TaskFolderNode.buildPathString(node.getPath(), true); // We need to know if we are moving to an area where the Tasks reside.
			boolean nodePathIsTasks = nodePath.startsWith("~Project~Tasks~");
			// Task folders are refused only when the target lies under the project's Tasks branch
			// and the folder comes from the library. For example, a library folder dropped on a
			// node whose path string starts with "~Project~Tasks~" is rejected, while the same
			// folder on any other node is accepted. With no node the path string is empty, so the
			// drop is accepted.
			if((!nodePathIsTasks) || (nodePathIsTasks && (!pathFromTaskLib))) {
				return true;
			}
		} else {
			// Library tasks are only accepted on no node or on a node locked by its parent.
			if(xferable.isDataFlavorSupported(new DataFlavor(TaskLibrary.LibraryTask.class, TaskLibrary.LibraryTask.class.getSimpleName()))) {
				if(node != null && !node.isLockedByParent())
					return false;
			}
			// Flavours other than library tasks are accepted here without further checks.
			return true;
		}
		return false;
	}

	@Override
	public int getSourceActions(JComponent c) {
		JTree tree = (JTree) c;
		TreePath path = null;
		if (pressPoint != null) {
			path = tree.getPathForLocation(pressPoint.x, pressPoint.y);
		}
		// With no press point, or one that hits no row, the selection is used; with nothing
		// selected no actions are offered.
		if (path == null) path = tree.getSelectionPath();
		if (path == null) return NONE;
		ProjectTreeNode node = (ProjectTreeNode) path.getLastPathComponent();
		return node.getSupportedActions();
	}

	@Override
	protected Transferable createExportData(JComponent c, ClipboardDndHandler.PointDropLocation drop) {
		if (c instanceof JTree) {
			TreeDropLocation location = (TreeDropLocation) drop;
			if (location != null) {
				TreePath path = location.getPath();
				if (path != null) {
					ProjectTreeNode node = (ProjectTreeNode) path.getLastPathComponent();
					return buildTransferable(c, node, node.getUserObject());
				}
			}
		}
		return null;
	}
	
	/**
	 * Task folders are handled first: the transfer cache is cleared, and a folder that cannot be
	 * cut yields null. A folder under Tasks carries the project file system for its scan option;
	 * any other folder carries the task paths of the library group named by its library path.
	 * Other nodes wrap their user object under their own flavour.
	 */
	private Transferable buildTransferable(JComponent c, ProjectTreeNode node, Object data) {
		FlavorType type = node.getTransferSource();
		if(FlavorType.TASKFOLDER.equals(type)) {
			TaskFolderNode tfn = (TaskFolderNode)node;
			TaskFolderNode.clearTransferCache();
			if (!node.canCut()) return null;
			if(tfn.isUnderTasks()) {
				AdcTaskFileSystem src = ProjectManager.getCurrentProject().getFileSystemForScanOption(AdcProject.getScanOptionFromProjectPath(tfn.getProjectPath()));
				return new TaskFolderNode.TaskFolderTransferable(src, tfn);
			} else  {
				// It could be we are moving something outside of "Tasks" but we will need "TaskPaths" for it to work...
				TaskLibrary lib = TaskLibrary.getInstance();
				int index = lib.getTaskGroupIndex(TaskLibrary.TaskGroup.getGroupNameFromLibPath(tfn.getTaskPath().getPath()));
				TaskLibrary.TaskGroup grp = lib.getTaskGroups().get(index);
				return new TaskFolderNode.TaskFolderTransferable(grp.getTaskPaths(), tfn);
			}
		}
		if (type == null) return null;
		if(type.equals(FlavorType.TASKFOLDER)) {
			if(!(node instanceof TaskFolderNode) || !((TaskFolderNode)node).canDelete()) {
				return null;
			}
			return new AdcTransferable(node, type, node);
		} else {
			return new AdcTransferable(data, type, data);
		}
	}
	
	@Override
	protected void doExport(JComponent c, Transferable data, ClipboardDndHandler.PointDropLocation src, ClipboardDndHandler.ActionState state) {
		if (state.isMove() && !isExportDragging()) {
			TreePath path = ((TreeDropLocation) src).getPath();
			if (path != null) {
				ProjectTreeNode node = (ProjectTreeNode) path.getLastPathComponent();
				FlavorType type = node.getTransferSource();
				if (type.isSupportedBy(data)) {
					node.startEditingAt((JTree)c, path);
				}
			}
		}
	}

	@Override
	protected ClipboardDndHandler.PointDropLocation getDnDLocation(JComponent c, TransferHandler.DropLocation loc) {
		// Converts Swing's drop location through resolveDropLocation from DropLocationResolver.
		return resolveDropLocation(c, loc);
	}
}
