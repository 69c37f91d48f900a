package com.renlalio.apps.pac.editor;

import com.renlalio.apps.formline.RestrictedTextField;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.TextValidator;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.datatransfer.DataFlavors;
import com.renlalio.common.datatransfer.DropLocationResolver;
import com.renlalio.common.model.project.TaskLibrary;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Collections;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import unnamed.AppLogger;
import unnamed.ResourceLoader;
import unnamed.TaskFolderNode;

/**
 * An abstract base class for all nodes in the project tree.
 */
public abstract class ProjectTreeNode extends DefaultMutableTreeNode
{
	/**
	 * Filter for task group files.
	 */
	protected static final FileFilter taskGroupFilter = new FileFilter()
	{
		@Override
		public boolean accept(File f)
		{
			// Directories are accepted so the file chooser can navigate into them. The extension
			// check is case-sensitive, so "x.ADTKL" is not listed.
			return (f.isDirectory() || f.getPath().endsWith(".adtkl"));
		}

		@Override
		public String getDescription()
		{
			return "Task Group (.adtkl)";
		}
	};

	/**
	 * Stores the task library store name in the export preferences.
	 */
	protected static void registerTaskLibraryStore()
	{
		// The name is stored under the key "TASK_LIBRARY_STORES" in the export-scope preferences,
		// replacing any earlier value.
		AppSettings.getPreferences(AppSettings.PrefScope.export)
				.put("TASK_LIBRARY_STORES", TaskLibrary.getInstance().getTaskLibraryStoreName());
	}

	/**
	 * Constructor.
	 *
	 * @param userObject The user object.
	 */
	protected ProjectTreeNode(Object userObject)
	{
		super(userObject);
	}

	/**
	 * Indicates whether or not this node may be edited using the "Rename" popup menu item, in other words whether or
	 * not the "Rename" popup menu item should be available.
	 *
	 * @return false unless overridden in subclass.  Note that editing may be disabled due to other conditions, however.
	 */
	public boolean isEditable()
	{
		return false;
	}

	/**
	 * Returns true if this node is and should act like a leaf, from the perspective of collapsing and expanding nodes
	 * corresponding to folders.
	 *
	 * @return false by default.
	 */
	@Override
	public boolean isLeaf()
	{
		return false;
	}

	/**
	 * Returns true if the {@code Cut} action is enabled for this node.
	 */
	public boolean canCut()
	{
		return false;
	}

	/**
	 * Refreshes the node in the UI to reflect the current state of the corresponding user object.
	 */
	public void refresh()
	{
	}

	/**
	 * Returns the popup menu to display upon right-click on a node, for the given tree.
	 *
	 * @return The menu, or null if none.
	 */
	public JPopupMenu createPopupMenu(final JTree tree)
	{
		return null;
	}

	/**
	 * Executes when the user clicks on a popup menu item.  If this method is overridden in a subclass, it should
	 * either do something for an action and be consistent with {@link #createPopupMenu} so the menu items are
	 * enabled, or else do nothing.
	 */
	@SuppressWarnings("unused")
	public void onAction(ActionEvent e)
	{
	}

	/**
	 * Opens the display for the node.
	 */
	public void onOpen()
	{
	}

	/**
	 * Called before the child node is removed from its parent. Does nothing by default.
	 */
	@SuppressWarnings("unused")
	public void onBeforeRemove(JTree tree, ProjectTreeNode child, int index)
	{
	}

	/**
	 * Removes and deletes the given child. Posts a nodesWereRemoved() call, too.
	 */
	public void removeChild(JTree tree, ProjectTreeNode child)
	{
		// The index is read before remove(), because afterwards getIndex(child) returns -1, while
		// nodesWereRemoved needs the position the child had.
		int[] childIndices = new int[]{getIndex(child)};
		remove(child);
		DefaultTreeModel treeModel = (DefaultTreeModel)tree.getModel();
		treeModel.nodesWereRemoved(this, childIndices, new Object[]{child});
	}

	/**
	 * Returns the NodeProperties created during edits to the node's properties, or null if the properties were not
	 * edited or the user cancelled the edits. Returns null by default.
	 */
	public NodeProperties getEditedProperties()
	{
		return null;
	}

	/**
	 * Called to apply data from the NodeProperties that were edited by the user to this node.
	 */
	@SuppressWarnings("unused")
	public void applyProperties(JTree tree, NodeProperties props)
	{
	}

	/**
	 * Validates the provided properties, as edited by the user, against all
	 * nodes below this node in the tree.
	 *
	 * @return true if every child accepts the properties.
	 */
	public boolean validateSubtree(NodeProperties props, ProjectTreeNode target)
	{
		// The recursion casts every child to ProjectTreeNode. A node with no children returns
		// true, and allMatch stops at the first child that rejects the properties.
		return Collections.list(children()).stream().allMatch(c -> ((ProjectTreeNode)c).validateSubtree(props, target));
	}

	/**
	 * Finds and returns the topmost folder node for this node, i.e. the ancestor directly below the tree's root.
	 */
	public ProjectTreeNode getTopFolder()
	{
		// This node must have a parent. The loop stops at the node whose parent is the root. For a
		// node directly below the root, the root itself is returned.
		ProjectTreeNode parentNode = (ProjectTreeNode)parent;
		while (parentNode.getParent() != null && !((DefaultMutableTreeNode)parentNode.getParent()).isRoot()) {
			parentNode = (ProjectTreeNode)parentNode.getParent();
		}
		return parentNode;
	}

	/**
	 * Recursively expands all the children of this node.
	 */
	public void expandSubtree(JTree tree)
	{
		// This node is expanded before its children, depth first. expandPath also expands any
		// collapsed ancestors.
		tree.expandPath(new TreePath(this.getPath()));
		Collections.list(children()).stream().forEach(c -> ((ProjectTreeNode)c).expandSubtree(tree));
	}

	/**
	 * Returns the actions supported for a drag-and-drop operation involving the
	 * node.
	 *
	 * @return The supported actions. Defaults to {@code MOVE}.
	 */
	public int getSupportedActions()
	{
		return DnDConstants.ACTION_MOVE;
	}

	/**
	 * Returns the flavor type supported for a drag-and-drop operation from the
	 * node.
	 *
	 * @return The flavor type, or null if dragging not supported from this
	 * node.
	 */
	public DataFlavors.FlavorType getTransferSource()
	{
		return null;
	}

	/**
	 * Imports the provided data into the node. Delegates to the parent node by default.
	 *
	 * @return true if importation occurred, false otherwise.
	 */
	@SuppressWarnings("unused")
	public boolean importTransferable(Transferable transferable, TreePath destPath, DropLocationResolver.TreeDropLocation dl)
	{
		// Drops are passed up the ancestor chain until a node overrides this method. A root that
		// doesn't override it returns false.
		return (parent != null) ? ((ProjectTreeNode)parent).importTransferable(transferable, destPath, dl) : false;
	}

	/**
	 * Determines whether or not the DnD operation can be accepted by the drop
	 * target. Delegates to the parent node by default.
	 *
	 * @return true if the DnD operation is accepted, false otherwise.
	 */
	@SuppressWarnings("unused")
	public boolean canDrop(JTree source, Object dragSource, TreePath dt, int tdr, TreePath rp, boolean importable)
	{
		return (parent != null) ? ((ProjectTreeNode)parent).canDrop(source, dragSource, dt, tdr, rp, importable) : false;
	}

	/**
	 * Delegates to the parent node by default, so that the nearest ancestor
	 * overriding this method handles the editing.
	 */
	public void startEditingAt(final JTree target, final TreePath path)
	{
		// The request is passed up in the same way; if no ancestor overrides this method, it is
		// ignored.
		if (parent != null)
			((ProjectTreeNode)parent).startEditingAt(target, path);
	}

	public String getDescription()
	{
		return toString();
	}

	public boolean isLockedByParent()
	{
		// This returns false at the root, so a node counts as locked only when an ancestor
		// overrides this method to return true.
		return (parent != null && ((ProjectTreeNode)parent).isLockedByParent());
	}

	/**
	 * Action to initiate an editing action in the tree.
	 */
	public static class RenameAction extends AppAction
	{
		private JTree tree;

		public RenameAction(JTree tree, String nodeTypeName, boolean toggleEnabled)
		{
			// An empty nodeTypeName yields just "Rename", and "Folder" yields "Rename Folder".
			super("Rename" + (!nodeTypeName.isEmpty() ? " " + nodeTypeName : ""));
			this.tree = tree;
			// When toggleEnabled is set, the action starts disabled while the session display
			// state is 2. Otherwise it is always enabled.
			setEnabled(!toggleEnabled || PlcSessionManager.getDisplayState() != 2);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void performAction(ActionEvent e)
		{
			try {
				TreePath toEdit = tree.getSelectionModel().getSelectionPath();
				if (toEdit != null) {
					// The tree is made editable only on demand. With invokesStopCellEditing set,
					// an interrupted edit, such as one cut short by a selection change, commits
					// the text rather than discarding it.
					tree.setEditable(true);
					tree.setInvokesStopCellEditing(true);
					tree.startEditingAtPath(toEdit);
				}
			}
			catch (Exception ex) {
				// Failures are logged here rather than propagated to the event dispatch thread.
				AppLogger.logError(ex);
			}
		}
	}

	/**
	 * A dialog to show the basic information properties for nodes in the
	 * ProjectTree. Constructs the basic fields and logic for name and comment.
	 * Derived classes should usually override readProperties() to create the
	 * necessary NodeProperties. If necessary, the main form panel can be
	 * altered by overriding buildForm().
	 */
	public class PropertiesDialog extends BaseDialog
	{
		protected JTextField nameField;
		protected JTextArea commentField;
		protected JPanel formPanel;
		protected Consumer<JTextField> tooltipUpdater;
		protected Function<JTextField, DocumentListener> documentListenerFactory;
		private NodeProperties pendingProperties;

		/**
		 * Constructs a properties dialog.
		 *
		 * @param t The tree containing this node.
		 * @param type The type name of the node; e.g. "Project". Also used as
		 * the dialog title.
		 * @param initialValues The values displayed in the properties dialog
		 * when first loaded.
		 */
		public PropertiesDialog(JTree t, String type, String... initialValues)
		{
			// buildForm runs from this constructor, so an override executes before the subclass's
			// own field initializers. initialValues needs at least two entries, the name then the
			// comment; fewer throws ArrayIndexOutOfBoundsException. pack() follows buildForm so
			// the dialog is sized to the finished form.
			super(UiUtils.windowOf(t), type + " Properties", true, false);
			buildForm(t, initialValues);
			pack();
			setVisible(true);
		}

		/**
		 * May be overridden in derived classes to modify the properties form.
		 */
		protected void buildForm(JTree t, String... initialValues)
		{
			// Create and bind buttons
			JButton confirmButton = new JButton("OK");
			addCenterButton(confirmButton);
			makeDefaultButton(confirmButton);

			JButton cancelButton = new JButton("Cancel");
			addCenterButton(cancelButton);
			bindCloseButton(cancelButton);
			cancelButton.addActionListener((e) -> dispose());
			
			// When displayed, update tooltip for string field to display the full name if needed

			tooltipUpdater = (f) -> {
				// The width is only meaningful once the field is displayable, and the hierarchy
				// listener calls this again when the field is shown. A tooltip is set only when
				// the text is wider than the field; otherwise null removes it.
				if (f.isDisplayable()) {
					String value = f.getText();
					FontMetrics m = f.getFontMetrics(f.getFont());
					f.setToolTipText((m.stringWidth(value) > f.getWidth()) ? value : null);
				}
			};
			documentListenerFactory = (tf) -> {
				return new DocumentListener()
				{
					@Override
					public void insertUpdate(DocumentEvent e)
					{
						tooltipUpdater.accept(tf);
					}

					@Override
					public void removeUpdate(DocumentEvent e)
					{
						tooltipUpdater.accept(tf);
					}

					@Override
					public void changedUpdate(DocumentEvent e)
					{
						tooltipUpdater.accept(tf);
					}
				};
			};

			// Construct the form with name and comment fields

			formPanel = new JPanel(new GridBagLayout());
			getContentPane().add(formPanel, BorderLayout.CENTER);

			nameField = new JTextField(25);
			nameField.addHierarchyListener((e) -> {
				tooltipUpdater.accept(nameField);
			});
			RestrictedTextField nameDoc = new RestrictedTextField(shouldUpdateTooltips());
			// The document is installed before setText so the initial name goes through
			// RestrictedTextField. The listener is added afterwards, so the initial text does not
			// trigger it.
			nameField.setDocument(nameDoc);
			nameField.setText(initialValues[0]);
			nameDoc.addDocumentListener(documentListenerFactory.apply(nameField));

			formPanel.add(new JLabel("Name"),
			              new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
			                                     new Insets(5, 10, 5, 5), 0, 0));
			formPanel.add(nameField,
			              new GridBagConstraints(1, 0, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
			                                     new Insets(5, 0, 5, 10), 0, 0));

			formPanel.add(new JLabel("Comment"),
			              new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
			                                     GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));
			commentField = new JTextArea(initialValues[1]);
			JScrollPane commentScroll = new JScrollPane(commentField);
			commentScroll.setPreferredSize(new Dimension(400, 100));
			formPanel.add(commentScroll,
			              new GridBagConstraints(1, 2, 2, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE,
			                                     new Insets(0, 0, 5, 10), 0, 0));

			// Create the OK handler

			confirmButton.addActionListener((e) -> {

				// Validate against name and duplicate rules

				pendingProperties = readProperties();
				// The field rules are checked first. The subtree check runs from the top folder,
				// with this node as the target, only if they pass, and each check shows its own
				// message.
				if (pendingProperties.validate() && getTopFolder().validateSubtree(pendingProperties, ProjectTreeNode.this)) {
					pendingProperties.onCommitted();
					dispose();
				}

				// Clear old data if the user decided to go back and edit more
				// but press cancel instead
				else {
					// On failure the dialog stays open and the rejected properties are dropped, so
					// a later Cancel leaves getEditedProperties() returning null.
					pendingProperties = null;
				}
			});
		}

		/**
		 * Flag passed to the document of the name field. May be overridden in
		 * derived classes.
		 *
		 * @return false by default.
		 */
		@SuppressWarnings("SameReturnValue")
		protected boolean shouldUpdateTooltips()
		{
			return false;
		}

		/**
		 * Creates a default NodeProperties object from the field values. May be
		 * overridden in derived classes to create the specific property
		 * subtypes.
		 */
		protected NodeProperties readProperties()
		{
			return new NodeProperties(nameField.getText(), commentField.getText());
		}

		/**
		 * Returns the properties after the user performs edits and the edits
		 * are committed.
		 *
		 * @return The properties, or null if the edits are cancelled.
		 */
		public NodeProperties getEditedProperties()
		{
			return pendingProperties;
		}
	}

	/**
	 * A class to store basic information properties for nodes in the
	 * ProjectTree. Also provides methods for setting these values, since
	 * not all nodes will support editing of all properties.
	 */
	public class NodeProperties
	{
		private String name;
		private String comment;

		/**
		 * Creates a NodeProperties object, assigning the trimmed provided values
		 * to the appropriate fields.
		 */
		public NodeProperties(String name, String comment)
		{
			// Both values are trimmed, so a name made only of spaces becomes empty and fails
			// validate(). A null argument throws NullPointerException.
			this.name = name.trim();
			this.comment = comment.trim();
		}

		/**
		 * Returns the name property.
		 */
		public String getName()
		{
			return name;
		}

		/**
		 * Returns the comment property.
		 */
		public String getComment()
		{
			return comment;
		}

		/**
		 * Checks for a blank name and, for task folder nodes, for an invalid
		 * folder name, displaying an appropriate message. May be overridden in
		 * derived classes to also perform additional validation.
		 * 
		 * @return True if the validation succeeds, false otherwise for any
		 * reason, after displaying a warning to the user.
		 */
		public boolean validate()
		{
			if (name.isEmpty()) {
				JOptionPane.showMessageDialog(UiUtils.activeWindow(), "Name cannot be empty.", "Error", JOptionPane.ERROR_MESSAGE);
				return false;
			}
			
			// Task folder names have more limitations than standard names.
			
			if (ProjectTreeNode.this instanceof TaskFolderNode && !TextValidator.isValidLabel(name)) {
				MessageDialogs.showError(UiUtils.mainFrame(),
				                         ResourceLoader.getBundleString("apps/uilabels/AdcActionMessages", "RENAME_TASK_FOLDER_NAME_INVALID", name),
				                         ResourceLoader.getBundleString("apps/uilabels/AdcActions", "ERROR"));
				return false;
			}
			
			return true;
		}
		
		/**
		 * Called to set the name on the instance for the edited properties that are
		 * ultimately committed to the project for a node. Permits derived classes
		 * to change user specified names according to the node's needs.
		 */
		public void setName(String name)
		{
			// Unlike the constructor, this setter does not trim the name.
			this.name = name;
		}
		
		/**
		 * Called when the properties are actually applied to a node. A NodeProperties
		 * object may be instantiated by multiple dialogs on the same node, but only
		 * the one which is ultimately committed ever receives this method call, so
		 * this method can safely make direct data changes.
		 */
		public void onCommitted()
		{
		}
	}
}
