/*
 * Shows a library task group as an editable folder node in the project tree and ties its menu,
 * delete, rename and drag-and-drop actions to the shared TaskLibrary. The node's user object is
 * the TaskGroup. Edits from the Properties dialog come back as GroupProperties, are checked by
 * validateSubtree and validate, and are then applied by applyProperties, which passes the group to
 * TaskLibrary.saveGroup through onOpen. Export writes a renamed copy to a chosen .adtkl file.
 * Refresh reloads the group from its store and swaps a new node into the same tree slot. The
 * last-used store folder is kept in TaskLibrary: dialogs read it when they open, and it is updated
 * whenever a folder or file is chosen.
 */
package unnamed;

import com.renlalio.apps.pac.action.NewTaskFolderAction;
import com.renlalio.apps.pac.action.PasteAction;
import com.renlalio.apps.pac.editor.ProjectTreeNode;
import com.renlalio.apps.pac.util.TextValidator;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents.FolderEvent;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.ui.DriveChooser;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.datatransfer.DropLocationResolver;
import com.renlalio.common.datatransfer.DataFlavors.FlavorType;
import com.renlalio.common.model.project.AdcTaskFileSystem.TaskPath;
import com.renlalio.common.model.project.TaskLibrary;
import com.renlalio.common.model.project.TaskLibrary.LibraryTask;
import com.renlalio.common.model.project.TaskLibrary.TaskGroup;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.InvalidPathException;
import java.nio.file.Paths;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class LibraryTaskGroupNode extends LibraryFolderNode {
	LibraryTaskGroupNode(TaskGroup group) {
		super(group, true, false);
	}

	public boolean isEditable() {
		return true;
	}

	@Override protected TaskGroup getTaskGroup() {
		return (TaskGroup)getUserObject();
	}

	/**
	 * The tree path string is cut just past the first '~' of "~~". For example, "a/b~~c" has the
	 * separator at index 3, and substring(0, 4) keeps "a/b~". The kept part is paired with this
	 * group's name.
	 */
	@Override public TaskPath getTaskPath() {
		String path = buildPathString(getPath(), true);
		//keep the path up to the first "~~" separator
		int groupIndex = path.indexOf("~~");
		if (groupIndex > -1)
			path = path.substring(0, groupIndex + 1);
		return new TaskPath(path, getTaskGroup().getName(), true);
	}

	@Override public JPopupMenu createPopupMenu(JTree tree) {
		JPopupMenu menu = new JPopupMenu();

		// Export writes the group under the name and file chosen in the dialog. Nothing happens
		// when approval comes without a selected file.
		AppAction mnuExportGroup = AppAction.create("Export Group", (e) -> {
			DriveChooser dc = new DriveChooser(TaskLibrary.getLastStoreFolder(),
					ResourceLoader.loadImageResource("apps/images/export.png")) {
				@Override public void approveSelection() {
					File file = this.getSelectedFile();
					if (file != null) {
						// The node's own group is not touched here. Only the object returned by
						// getShallowCopy gets the new name, store and task paths.
						TaskGroup exportedGroup = ((TaskGroup)LibraryTaskGroupNode.this.userObject).getShallowCopy();
						//normalize name and store path
						String name = file.getName(), store = file.getAbsolutePath();
						// The extension test ignores case. "Tools.ADTKL" keeps its store path and
						// names the group "Tools". "tools" gets the store ".../tools.adtkl" and
						// keeps the name "tools".
						if (!name.toLowerCase().endsWith(".adtkl"))
							store += ".adtkl";
						else //remove extension from name
							name = name.substring(0, name.length() - ".adtkl".length());
						exportedGroup.setName(name);
						exportedGroup.setStore(store);
						//set group name on tasks in export
						exportedGroup.getTaskPaths().renamePath(getTaskPath(), name);
						persist(exportedGroup);
						// Saving the parent folder lets the next export or group dialog start
						// there. super.approveSelection runs last, so the chooser closes only
						// after persist has run.
						TaskLibrary.setLastStoreFolder(file.getParent());
						super.approveSelection();
					}
				}
			};
			dc.setFileFilter(taskGroupFilter);
			dc.showDialog(UiUtils.windowOf(tree), "Export");
		}, new Object[]{"shared", true});
		menu.add(mnuExportGroup);
		menu.addSeparator();
		menu.add(new ProjectTreeNode.RenameAction(tree, "", false));
		menu.add(TaskManagementPanel.getInstance().createTaskMenu());
		menu.add(new AbstractAction("Refresh") {
			public void actionPerformed(ActionEvent e) {
				// Store and name are read before reloading because the old name is what finds the
				// old group in the library list.
				String store = ((TaskGroup)LibraryTaskGroupNode.this.getUserObject()).getStore();
				String oldName = ((TaskGroup)LibraryTaskGroupNode.this.getUserObject()).getName();

				ProjectExportFacade facade = new ProjectExportFacade();
				TaskGroup refreshed = facade.getTaskGroup(store);
				if (refreshed == null) {
					JOptionPane.showMessageDialog(UiUtils.windowOf(tree),
							"Failed to retrieve task group from '" + store + "'", "Error", JOptionPane.ERROR_MESSAGE);
				} else {
					TaskLibrary library = TaskLibrary.getInstance();
					//find and replace old group with refreshed one in library
					int i = 0;
					for(Iterator<TaskGroup> it = library.getTaskGroups().iterator(); it.hasNext(); ++i) {
						if (it.next().getName().equals(oldName)) {
							it.remove();
							break;
						}
					}
					library.getTaskGroups().add(i, refreshed);
					//refresh tree
					ProjectTreeNode parent = (ProjectTreeNode)LibraryTaskGroupNode.this.getParent();
					// The node's index is taken before removing it, so the replacement node lands
					// in the same slot under the parent.
					i = parent.getIndex(LibraryTaskGroupNode.this);
					parent.removeChild(tree, LibraryTaskGroupNode.this);
					LibraryTaskGroupNode replacement = new LibraryTaskGroupNode(refreshed);
					// Called on the parent to place the replacement at index i. This class's own
					// override inserts the node and tells the tree model, and treats a negative
					// index as append.
					parent.onBeforeRemove(tree, replacement, i);
					replacement.expandSubtree(tree);
				}
			}
		});
		menu.addSeparator();
		menu.add(NewTaskFolderAction.getInstance());
		menu.addSeparator();
		menu.add(PasteAction.getPasteAction());
		menu.addSeparator();
		menu.add(new AbstractAction("Properties") {
			public void actionPerformed(ActionEvent e) {
				TaskGroup gr = (TaskGroup)LibraryTaskGroupNode.this.getUserObject();
				// The store is passed third, and buildForm reads it as props[2]. A null result
				// means the dialog returned no properties, so nothing is applied.
				ProjectTreeNode.NodeProperties props = new GroupEditDialog(tree,
						gr.getName(), gr.getComment(), gr.getStore()).getEditedProperties();
				if (props != null)
					LibraryTaskGroupNode.this.applyProperties(tree, props);
			}
		});
		return menu;
	}

	/**
	 * Deletion asks for confirmation first. Any answer other than Yes leaves the group in the
	 * library.
	 */
	@Override public void onAction(ActionEvent e) {
		if (JOptionPane.showConfirmDialog(UiUtils.windowOf((JComponent)e.getSource()),
				"Are you sure you want to delete the library task group '" + this + "'?",
				"Delete Library Task Group", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION)
			return;
		TaskLibrary.getInstance().remove((TaskGroup)getUserObject());
		// The task path comes from this node's tree position, which is still intact because the
		// node is not removed from the tree here. Views learn of the deletion through the DELETED
		// FolderEvent.
		TaskPath path = getTaskPath();
		ViewDispatcher.dispatch(new FolderEvent(new Object[] {path}, FolderEvent.FolderAction.DELETED));
		registerTaskLibraryStore();
	}

	/**
	 * A group may be cut only while it has at least one sibling under the same parent.
	 */
	@Override public boolean canCut() {
		return parent.getChildCount() > 1;
	}

	/**
	 * A negative index means append: with three children, -1 becomes 3. The model is told of the
	 * insertion so the JTree shows the new child.
	 */
	@Override public void onBeforeRemove(JTree tree, ProjectTreeNode node, int index) {
		if (index < 0)
			index = getChildCount();
		insert(node, index);
		((DefaultTreeModel)tree.getModel()).nodesWereInserted(this, new int[]{index});
	}

	/**
	 * The superclass handles the shared part first. An invalid label then stops before any of the
	 * group's comment, store or name is changed.
	 */
	@Override public void applyProperties(JTree tree, NodeProperties props) {
		super.applyProperties(tree, props);
		if (!TextValidator.isValidLabel(props.getName())) {
			return;
		}
		TaskGroup gr = (TaskGroup)getUserObject();
		boolean modified = false;
		GroupProperties groupProps = (GroupProperties)props;
		String comment = groupProps.getComment();
		if (!gr.getComment().equals(comment)) {
			gr.setComment(comment);
			modified = true;
		}
		// oldFile is captured before setStore, so the previous file can still be found after the
		// group points at the new one.
		String newFile = groupProps.getStore(), oldFile = gr.getStore();
		if (!gr.getStore().equals(newFile)) {
			gr.setStore(newFile);
			modified = true;
			registerTaskLibraryStore();
		}
		String name = groupProps.getName();
		if (!gr.getName().equals(name)) {
			gr.setName(name);
			((DefaultTreeModel)tree.getModel()).nodeChanged(this);
			modified = true;
		}
		// Any change saves the group through onOpen before the old file is deleted. The old file
		// is deleted only when it was set and its path differs from the new one ignoring case, so
		// a change of letter case alone does not delete it.
		if (modified) {
			onOpen();
			if (!oldFile.isEmpty()) {
				if (!oldFile.equalsIgnoreCase(newFile))
					FileUtils2.deleteFile(oldFile);
			}
		}
	}

	@Override public NodeProperties getEditedProperties() {
		TaskGroup gr = (TaskGroup)getUserObject();
		return new GroupProperties(gr.getName(), gr.getComment(), gr.getStore());
	}

	@Override public boolean validateSubtree(ProjectTreeNode.NodeProperties props, ProjectTreeNode context) {
		String promptMessage = "\nPlease choose another library task group name.";
		// When editing this group, only the store path is checked. A changed path, compared
		// ignoring case, must not name an existing file. Keeping the same path passes even though
		// that file exists.
		if (context == this) { //dialog opened for editing this instance
			String previous = ((GroupProperties)context.getEditedProperties()).getStore();
			String entered = ((GroupProperties)props).getStore();
			if (!entered.equalsIgnoreCase(previous) && new File(entered).exists()) {
				JOptionPane.showMessageDialog(com.renlalio.apps.util.UiUtils.activeWindow(),
						"File '" + entered + "' already exists." + promptMessage,
						"Error", JOptionPane.ERROR_MESSAGE);
				return false;
			}
		} else {
			// In another context, this node's name must differ from the entered one ignoring case,
			// so "Tools" clashes with "tools". Property types other than GroupProperties fall back
			// to the superclass check.
			if (props instanceof GroupProperties) {
				String enteredName = props.getName();
				String otherGroupName = ((GroupProperties)getEditedProperties()).getName();
				//make sure name hasn't already been used
				if (otherGroupName.equalsIgnoreCase(enteredName)) {
					JOptionPane.showMessageDialog(com.renlalio.apps.util.UiUtils.activeWindow(),
							"Group name '" + enteredName + "' has already been used." + promptMessage,
							"Error", JOptionPane.ERROR_MESSAGE);
					return false;
				}
			} else
				return super.validateSubtree(props, context);
		}
		return true;
	}

	@Override public void onOpen() {
		TaskLibrary.saveGroup((TaskGroup)getUserObject());
	}

	private void persist(TaskGroup group) {
		TaskLibrary.saveGroup(group);
	}

	@Override public FlavorType getTransferSource() {
		return FlavorType.LIBTASKGRP;
	}

	/**
	 * Library tasks dropped on a group are accepted directly. Any other flavor is left to the
	 * superclass.
	 */
	@Override public boolean importTransferable(Transferable xfer, TreePath path, DropLocationResolver.TreeDropLocation loc) {
		return FlavorType.LIBTASK.isSupportedBy(xfer) || super.importTransferable(xfer, path, loc);
	}

	/**
	 * Only a library task node at the end of the path is handled. Its task is removed from the
	 * group by name, its node leaves the model, and the group is saved again. Any other node is
	 * ignored.
	 */
	@Override public void startEditingAt(JTree tree, TreePath path) {
		//implements removing library task from group which will make it disappear from tree
		ProjectTreeNode last = (ProjectTreeNode)path.getLastPathComponent();
		if (last.getUserObject() instanceof LibraryTask) {
			TaskGroup group = (TaskGroup)this.getUserObject();
			group.removeByName(((LibraryTask)last.getUserObject()).getTaskName());
			((DefaultTreeModel)tree.getModel()).removeNodeFromParent(last);
			onOpen();
		}
	}

	public String toString() {
		return ((TaskGroup)getUserObject()).getName();
	}

	/**
	 * Properties dialog for a group. It adds a File row to the inherited form, and the file path
	 * follows the name as it is typed.
	 */
	class GroupEditDialog extends ProjectTreeNode.PropertiesDialog {
		private JTextField fileField;

		GroupEditDialog(JTree tree, String... props) {
			super(tree, "Library Task Group", props);
		}

		@Override protected void buildForm(JTree tree, String... props) {
			super.buildForm(tree, props);
			fileField = new JTextField(props[2], 38);
			// Disabled so the path changes only through name edits or Choose Folder.
			fileField.setEnabled(false);
			fileField.addHierarchyListener((e) -> { tooltipUpdater.accept(fileField); });
			fileField.getDocument().addDocumentListener(documentListenerFactory.apply(fileField));
			// Each change to the name rewrites the file name in fileField and keeps its folder.
			nameField.getDocument().addDocumentListener(new DocumentListener() {
				public void insertUpdate(DocumentEvent e) { GroupEditDialog.this.updateFilePath(); }
				public void removeUpdate(DocumentEvent e) { GroupEditDialog.this.updateFilePath(); }
				public void changedUpdate(DocumentEvent e) { GroupEditDialog.this.updateFilePath(); }
			});

			// With no store yet, the field starts as a bare ".adtkl" in the last store folder, so
			// typing a name fills in the file name.
			if (fileField.getText().trim().isEmpty()) {
				fileField.setText(new File(TaskLibrary.getLastStoreFolder(), ".adtkl").getPath());
			}
			JButton setupBtn = new JButton("Choose Folder");
			setupBtn.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
			setupBtn.addActionListener((e) -> {
				// file is the folder of the current path. The chooser opens in that folder's
				// parent, or in the folder itself when it is a root, with the folder preselected.
				File file = new File(fileField.getText()).getParentFile();
				File parentFolder = file.getParentFile() != null ? file.getParentFile() : file;
				DriveChooser dc = new DriveChooser(parentFolder.getPath(),
						ResourceLoader.loadImageResource("apps/images/open.png"), true);
				dc.setFileSelectionMode(DriveChooser.DIRECTORIES_ONLY);
				dc.setSelectedFile(file);
				// file is cleared so that, inside the condition below, it holds only the chooser's
				// selection.
				file = null;
				if (dc.showDialog(UiUtils.windowOf(tree), "Select") == DriveChooser.APPROVE_OPTION &&
						(file = dc.getSelectedFile()) != null) {
					// Joins the chosen folder with the current name: folder "/lib" and name
					// "tools" give "/lib/tools.adtkl".
					fileField.setText(new File(file, nameField.getText() + ".adtkl").getPath());
					TaskLibrary.setLastStoreFolder(file.getPath());
				}
			});

			formPanel.add(new JLabel("File"),
					new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
							new Insets(0, 10, 10, 5), 0, 0));
			formPanel.add(fileField, new GridBagConstraints(1, 1, 1, 1, 1.0d, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
			formPanel.add(setupBtn, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 10), 0, 0));
		}

		@Override protected boolean shouldUpdateTooltips() {
			return true;
		}

		@Override protected NodeProperties readProperties() {
			return new GroupProperties(nameField.getText(), commentField.getText(), fileField.getText());
		}

		/**
		 * Example: with "/lib/old.adtkl" in the field and "new " as the name, the trimmed name
		 * gives "/lib/new.adtkl".
		 */
		private void updateFilePath() {
			fileField.setText(new File(new File(fileField.getText()).getParentFile(), nameField.getText().trim() +
					".adtkl").getPath());
		}
	}

	/**
	 * Inner class that holds group name and comment properties, and provides additional
	 * properties such as the file path to store this group in.
	 */
	@SuppressWarnings("serial")
	class GroupProperties extends ProjectTreeNode.NodeProperties {
		/**
		 * Path of the group's file ending in ".adtkl", or null when the entered path was blank.
		 */
		private String store;

		/** Creates a new instance. */
		GroupProperties(String name, String comment, String store) {
			super(name, comment);
			// Example: " tools " becomes "tools.adtkl", which is relative, so it is resolved
			// against the last store folder. "/lib/tools" becomes "/lib/tools.adtkl".
			String filePath = store.trim();
			if (!filePath.isEmpty()) {
				if (!filePath.endsWith(".adtkl"))
					filePath += ".adtkl";
				File f = new File(filePath);
				if (!f.isAbsolute()) {
					filePath = new File(TaskLibrary.getLastStoreFolder(), f.getPath()).getPath();
				}
				this.store = filePath;
			}
		}

		public String getStore() {
			return store;
		}

		/**
		 * A blank store, which the constructor leaves null, is rejected. So is a path the default
		 * file system cannot parse.
		 */
		@Override public boolean validate() {
			if (!super.validate())
				return false;
			if (store == null || store.isEmpty()) {
				JOptionPane.showMessageDialog(com.renlalio.apps.util.UiUtils.activeWindow(),
						"File cannot be empty.",
						"Error", JOptionPane.ERROR_MESSAGE);
				return false;
			}
			try {
				Paths.get(store);
			} catch(InvalidPathException ipe) {
				JOptionPane.showMessageDialog(com.renlalio.apps.util.UiUtils.activeWindow(),
						"The file name contains invalid characters.",
						"Error", JOptionPane.ERROR_MESSAGE);
				return false;
			}
			return true;
		}

		/**
		 * After commit, the file name is forced to match the group name: store "/lib/a.adtkl" with
		 * name "b" becomes "/lib/b.adtkl". The parent folder is then created if it is missing.
		 */
		@Override public void onCommitted() {
			File file = new File(store);
			String en = getName() + ".adtkl";
			if (!file.getName().equals(en))
				store = new File(file.getParentFile(), en).getPath();
			new File(store).getParentFile().mkdirs();
		}
	}
}
