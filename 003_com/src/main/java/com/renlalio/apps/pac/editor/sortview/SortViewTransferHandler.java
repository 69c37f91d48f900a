/*
 * Builds drag-and-drop transfers for editor tree nodes: task-library groups, library tasks, tasks
 * and task folders. When a drag starts, the source path comes from the recorded drag origin or
 * else the selection. createTransferable wraps that node's user object, or builds a folder payload
 * paired with the file system holding the folder. canImport and canAcceptTransfer screen each
 * drop, then performImport hands the insertion to the destination node's canDrop. After a
 * completed move that is not an active drag, exportDone deletes the source node, and dropNode
 * drives the same import path from code inside one undo edit.
 */
package com.renlalio.apps.pac.editor.sortview;

import com.renlalio.apps.pac.editor.EditorNode;
import com.renlalio.apps.pac.editor.TreeTransferHandler;
import com.renlalio.apps.pac.util.AppContext;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.apps.util.WindowUtil;
import com.renlalio.common.datatransfer.DataFlavors.DndFormats;
import com.renlalio.common.datatransfer.DataTransfer;
import com.renlalio.common.datatransfer.DnDSupport;
import com.renlalio.common.datatransfer.ObjectTransferable;
import com.renlalio.common.model.project.AdcInterruptTask;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcTaskFileSystem;
import com.renlalio.common.model.project.TaskLibrary;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.TreePath;

import unnamed.TaskFolderNode;

public class SortViewTransferHandler extends TreeTransferHandler implements DataTransfer {
    /**
     * Point where a drag began, supplied by the caller; getSourceActions prefers the path under it
     * over the selection and uses only the selection while it is null.
     */
    private Point dragOrigin;

    public void setDragOrigin(Point dragOrigin) {
        this.dragOrigin = dragOrigin;
    }

    @Override
    public boolean canImport(JComponent c, Transferable t, DnDSupport.DnDLocation dl) {
        // Accepts only when the base check passes and the location has a tree path; the final
        // answer comes from the node at the end of that path, which gets the transferable, the
        // path and the location.
        if (super.canImport(c, t, dl) && dl != null) {
            DataTransferSource dropLoc = (DataTransferSource) dl;
            TreePath path = dropLoc.getTreePath();
            if (path != null) {
                return ((EditorNode) path.getLastPathComponent()).importTransferable(t, path, dropLoc);
            }
        }
        return false;
    }

    /**
     * Moves or copies srcNode under parentNode without a user drag by building a location at
     * parentNode's row bounds, with child index -1, and running the normal import with the
     * handler's current dropAction. parentNode's row must be viewable, since its bounds are read
     * without a check.
     */
    public final boolean dropNode(JTree tree, EditorNode srcNode, EditorNode parentNode) {
        TreePath[] tp = new TreePath[]{new TreePath(parentNode.getPath())};
        DataTransferSource dl = new DataTransferSource(tree.getPathBounds(tp[0]).getLocation(), tp, -1, false);
        // One undo edit wraps the import: it is committed on success and cancelled when no
        // transferable can be made or the import fails, so a refused drop leaves no undo entry.
        UndoManager.beginEdit();
        Transferable t = this.createNodeTransferable(tree, srcNode, srcNode.getUserObject());
        if (t != null && this.importData(tree, t, null, dl, dropAction)) {
            UndoManager.endEdit();
            return true;
        } else {
            UndoManager.cancelEdit();
            return false;
        }
    }

    @Override
    protected boolean performImport(JComponent c, Object wrappedData, DnDSupport.DnDLocation srcLoc, DnDSupport.DnDLocation dstLoc, boolean rearrange) {
        if (c instanceof JTree) {
            DataTransferSource dstSrc = (DataTransferSource) dstLoc;
            TreePath dstParent = dstSrc.getTreePath();
            // The source path is null when no source location is known; the move flag tells the
            // destination node whether the source will be removed.
            TreePath src = srcLoc == null ? null : ((DataTransferSource) srcLoc).getTreePath();
            return ((EditorNode) dstParent.getLastPathComponent()).canDrop((JTree) c, wrappedData, dstParent, dstSrc.getChildIndex(), src, dropAction.isMove());
        } else {
            return false;
        }
    }

    @Override
    protected List<DndFormats> getTransferHandlers() {
        return Arrays.asList(DndFormats.LIBTASKGRP, DndFormats.LIBTASK, DndFormats.TASK, DndFormats.TASKFOLDER);
    }

    @Override
    protected boolean canAcceptTransfer(Transferable t, DnDSupport.DnDLocation src) {
        TreePath curPath = ((DataTransferSource) src).getTreePath();
        EditorNode node = curPath == null ? null : (EditorNode) curPath.getLastPathComponent();
        // Folder payloads are refused only when the target sits under the project tasks tree and
        // the folder comes from a library path. For example, a library folder dropped on a project
        // task node gives target false and folderLibPath true, so the result is false. This branch
        // reads node without a null check, so it needs a target path.
        if (DndFormats.TASKFOLDER.isSupported(t)) {
            boolean folderLibPath = ((TaskFolderNode.TaskFolderPayload) DndFormats.TASKFOLDER.getData(t)).getFolderPath().isLibraryPath();
            // target is true when the node's path string, built with true, does not start with
            // "~Project~Tasks~".
            boolean target = !TaskFolderNode.buildPathString(node.getPath(), true).startsWith("~Project~Tasks~");
            return target || !target && !folderLibPath;
        } else {
            // Data without the LibraryTask flavor always passes; a library task passes only with
            // no target node or a target inside the task library.
            return !t.isDataFlavorSupported(new DataFlavor(TaskLibrary.LibraryTask.class, TaskLibrary.LibraryTask.class.getSimpleName())) || node == null || node.isInTaskLibrary();
        }
    }

    @Override
    public int getSourceActions(JComponent c) {
        // The origin path wins, with the selection as fallback; 0 means no source action when
        // neither yields a path, otherwise the node's own default drop action is returned.
        TreePath sp = this.dragOrigin == null ? null : ((JTree) c).getPathForLocation(this.dragOrigin.x, this.dragOrigin.y);
        sp = sp == null ? ((JTree) c).getSelectionPath() : sp;
        return sp == null ? 0 : ((EditorNode) sp.getLastPathComponent()).getDefaultDropAction();
    }

    @Override
    protected Transferable createTransferable(JComponent c, DnDSupport.DnDLocation src) {
        if (!(c instanceof JTree) || src == null) {
            return null;
        } else {
            TreePath p = ((DataTransferSource) src).getTreePath();
            if (p == null) {
                return null;
            } else {
                EditorNode node = (EditorNode) p.getLastPathComponent();
                return this.createNodeTransferable(c, node, node.getUserObject());
            }
        }
    }

    /**
     * Interrupt-task nodes never produce a transferable. A folder node first clears the previous
     * static drag payload and yields nothing unless it can be deleted. All other nodes wrap obj
     * under the node's own format.
     */
    private Transferable createNodeTransferable(JComponent c, EditorNode node, Object obj) {
        DndFormats tt = node.getTransferAdapter();
        if (node.getUserObject() instanceof AdcInterruptTask) {
            return null;
        } else if (tt.equals(DndFormats.TASKFOLDER)) {
            TaskFolderNode tfn = (TaskFolderNode) node;
            TaskFolderNode.clearDragPayload();
            AdcTaskFileSystem fs = null;
            if (!node.canDelete()) {
                return null;
            }
            if (tfn.isUnderTasks()) {
                // Folders under the tasks tree use the current project's file system for the scan
                // option taken from the folder's path string.
                fs = AppContext.getCurrentProject().getFileSystemForScanOption(AdcProject.getScanOptionFromProjectPath(tfn.getPathString()));
            } else {
                TaskLibrary lib = TaskLibrary.getInstance();
                // Library folders use the task paths of the library group whose name is read from
                // the folder's library path.
                String prefix = TaskLibrary.TaskGroup.getGroupNameFromLibPath(tfn.getTaskPath().getPath());
                int groupIdx = lib.getTaskGroupIndex(prefix);
                fs = ((TaskLibrary.TaskGroup) lib.getTaskGroups().get(groupIdx)).getTaskPaths();
            }

            TaskFolderNode.TaskFolderTransferable xfer = new TaskFolderNode.TaskFolderTransferable(fs, tfn);
            return xfer;
        } else {
            try {
                if (!tt.equals(DndFormats.TASKFOLDER)) {
                    return new ObjectTransferable(obj, tt, obj);
                }
                if (!(node instanceof TaskFolderNode) || !((TaskFolderNode) node).isOrderable()) {
                    return null;
                }
                return new ObjectTransferable(node, tt, node);
            } catch (IllegalArgumentException e) {
                Throwable t = e.getCause();
                t = t == null ? e : t;
                JOptionPane.showMessageDialog(WindowUtil.getMainFrame(), t.getMessage(), "Error", 0);
                return null;
            }
        }
    }

    @Override
    protected void exportDone(JComponent source, Transferable data, DnDSupport.DnDLocation src, DnDSupport.DnDAction action) {
        // Only a finished move outside an active drag export removes the source, and only when the
        // data is in the node's own format, so a transfer carrying other data leaves the node in
        // place.
        if (action.isMove() && !this.isExportDragging()) {
            TreePath curPath = ((DataTransferSource) src).getTreePath();
            if (curPath == null) {
                return;
            }

            EditorNode node = (EditorNode) curPath.getLastPathComponent();
            if (node.getTransferAdapter().isSupported(data)) {
                node.deleteNode((JTree) source, curPath);
            }
        }
    }

    @Override
    protected DnDSupport.DnDLocation getDnDLocation(JComponent c, TransferHandler.DropLocation dl) {
        return toDnDLocation(c, dl);
    }
}
