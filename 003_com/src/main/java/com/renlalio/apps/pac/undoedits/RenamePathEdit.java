/*
 * Renames a task path's node name in its project's task file system as an undoable step, and
 * announces each rename to views. The constructor finds the file system from the project's scan
 * option for the path. It then keeps two snapshots: the path under its current name, and the same
 * path under the new name. Undo renames the second snapshot back to the old name, and redo renames
 * the first to the new name. Each direction posts a RENAMED model change event before handing over
 * to the base undo or redo.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents.FolderEvent;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcTaskFileSystem;
import com.renlalio.common.model.project.AdcTaskFileSystem.TaskPath;

import unnamed.ResourceLoader;

/**
 *  RenamePathEdit -- a sync undo edit that renames a task path.
 */

public class RenamePathEdit extends SyncUndoEdit {
	/**
	 *	Renaming operations are done on the task file system
	 */
	protected AdcTaskFileSystem taskFileSystem;
	
	/**
	 *	Data for the operation
	 */
	protected AdcTaskFileSystem.TaskPath originalPath;
	/**
	 * Same path and folder flag as originalPath, differing only in node name; undo renames through
	 * this snapshot.
	 */
	protected AdcTaskFileSystem.TaskPath renamedPath;
	protected String oldName;
	protected String newName;

	/**
	 *	RenamePathEdit -- construct an edit of this type given the task path
	 *	to be changed and the new name.
	 * @param path the task path before the change
	 * @param newName the new name for the path
	 */
	public RenamePathEdit(TaskPath path, String newName) {

		// Need the task path before the change and the new name	

		taskFileSystem = ProjectManager.getCurrentProject().getProjectTaskPaths().get( AdcProject.getScanOptionFromProjectPath(path.getPath()) );
		
		// Fresh copies, so later changes to the caller's TaskPath object do not alter what undo
		// and redo act on.
		originalPath = new TaskPath(path.getPath(), path.getNodeName(), path.isFolder());
		renamedPath =  new TaskPath(path.getPath(), newName, path.isFolder());
		// Kept apart from the snapshots so undo has the exact name to restore.
		oldName		 = path.getNodeName();
		this.newName   = newName;
		
	}

	/**
	 * undo -- do the undo of a rename.
	 * (overrides method of the parent class)
	 */

	 @Override
	 public void undo() {
		 	// Rename the renamed path back to the old name

			taskFileSystem.renamePath(renamedPath, oldName);

			// The event carries the task path before and after the change.
			// The paths are the same except for the nodeName because there is no move of a path. 

			FolderEvent e = new FolderEvent(new Object[]{renamedPath, originalPath}, FolderEvent.FolderAction.RENAMED );
			// Posted after the file system rename, so listeners handling the event see the renamed
			// node; the array holds the path before this step, then the path after it.
			ViewDispatcher.dispatch( e );

			// Base undo runs last, after the model change and the event.
			super.undo();
	}


	/**
	 * redo -- do the redo of a rename. 
	 * (overrides method of the parent class)
	 */

	@Override
	public void redo() {

		// Rename the original path to the new name again

			taskFileSystem.renamePath(originalPath, newName);

			// The event carries the task path before and after the change.
			// The paths are the same except for the nodeName because there is no move of a path.

			FolderEvent e = new FolderEvent(new Object[]{originalPath, renamedPath}, FolderEvent.FolderAction.RENAMED );
			// Order is reversed from undo: the original path comes first and the renamed path
			// second.
			ViewDispatcher.dispatch( e );

			super.redo();
	}

	/**
	 *  getPresentationName -- return the op for the undo stack.
	 */
	@Override 
	public String getPresentationName( ) {

		// Labels use the original name, except the redo label, which uses the new one; for a
		// rename of "A" to "B" the undo entry shows "A" and the redo entry shows "B".
		return ( ResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits", "RENAME_TASK_PATH", originalPath.getNodeName()));
	}

	/**
	 *  getRedoPresentationName -- return the op for the redo stack
	 */
	@Override
	public String getRedoPresentationName() {
		return (ResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits", "RENAME_TASK_PATH", renamedPath.getNodeName()));
	}

	/**
	 *  getUndoPresentationName -- return the op for the undo stack.
	 */
	@Override
	public String getUndoPresentationName() {
		return (ResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits", "RENAME_TASK_PATH", originalPath.getNodeName()));
	}
}
