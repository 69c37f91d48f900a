/*
 * Shows UDI definitions in a Swing tree with two fixed folders under a hidden root: the open
 * project's definitions at child index 0 and the library groups loaded from .udi files at child
 * index 1. One lazily built instance sets up the renderer, the rename editor, drag and drop, key
 * bindings and a context menu, then fills the library folder from the list of store files kept in
 * user preferences. Project changes come in through addDefinition, addDefinitions,
 * removeDefinition and syncInstanceNodes. syncInstanceNodes keeps one child node per UDI
 * instruction placed on a rung, under that instruction's definition node. Library edits such as
 * import, refresh, rename and delete update UDILibrary first, then save the group files or the
 * library index.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.DesktopFrame2;
import com.renlalio.apps.pac.desktop.TypeIcons;
import com.renlalio.apps.pac.desktop.WindowManager;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.util.TextValidator;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.ui.FileChooser;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.datatransfer.DataFlavors;
import com.renlalio.common.datatransfer.DataTransferHandler;
import com.renlalio.common.datatransfer.TransferData;
import com.renlalio.common.model.instruction.AdcInst_UDI;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.project.ProgramSource;
import com.renlalio.common.model.project.UDILibrary;
import com.renlalio.common.model.rll.AdcRllRowBase;
import com.renlalio.common.model.structures.PDSDefinitions;
import com.renlalio.common.model.structures.Structure;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.udi.ParamTagDictionary;
import com.renlalio.common.model.udi.UDIDataManager;
import com.renlalio.common.model.udi.UDIDefinition;

import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.prefs.Preferences;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.DropMode;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.TransferHandler;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/*
 * UDI tree
 */
public class UdiTree extends JTree {
	
	// icons
	static final ImageIcon secureIcon = new ImageIcon(
			ResourceLoader.loadImageResource("apps/images/udi/secure.png")),
			unsecureIcon = new ImageIcon(ResourceLoader.loadImageResource("apps/images/udi/unsecure.png"));
	
	/** name for UDI root node */
	public static String rootName = "UDI";

	/** name for UDI Definitions node */
	public static String definitionsName = "Definitions";

	/** name for UDI library node */
	public static String libraryName = "Definition Library";

	/** singleton tree instance */
	private static UdiTree instance;

	/**
	 * Gets the singleton UDI tree
	 * @return The tree instance
	 */
	public static UdiTree getInstance() {
		// The first call builds the tree and only then loads the library groups, because loading
		// inserts group nodes into this tree. There is no synchronization, so the instance stays
		// single only when every call comes from one thread.
		if (instance == null) {
			instance = new UdiTree();
			loadLibrary(instance);
		}
		return instance;
	}
	
	/** hide constructor */
	private UdiTree() {
		// The root holds only a label. It is hidden below, so the two folders appear as the top
		// level.
		super(new DefaultMutableTreeNode(rootName));

		configure();

		// add nodes
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) getModel().getRoot();
		// getGroupsNode and getLibraryNode fetch these folders by child index 0 and 1, so this
		// insertion order must stay as it is.
		root.insert(new DefaultMutableTreeNode(definitionsName), 0);
		root.insert(new DefaultMutableTreeNode(libraryName), 1);

		setShowsRootHandles(true);

		// enable drop
		setDragEnabled(true);
		// DropMode.ON drops onto an existing node rather than between rows. The drop itself is
		// handled by the UdsTransferHandler set in configure.
		setDropMode(DropMode.ON);
		
		setRootVisible(false);

		// expand tree
		expandPath(new TreePath(getModel().getRoot()));
		// Expands every row so both folders and everything under them start open.
		expandAllRows();
	}
	
	/**
	 * Configures the tree
	 */
	private void configure() {
		
		// register definition window factory
		getWindowManager().registerFactory(UDIDefinition.class, component -> new UDIDefinitionFrame((UDIDefinition) component));
		
		// assign cell renderer
		DefaultTreeCellRenderer renderer = createCellRenderer();
		// The same renderer is passed to the cell editor, so the cell being edited keeps the
		// node's icon.
		setCellRenderer(renderer);
		
		// assign cell editor
		UdiCellEditor cellEditor = new UdiCellEditor(this, renderer);
		
		// mouse motion is needed so the editing timer can be canceled
		addMouseMotionListener(cellEditor);
		
		setCellEditor(cellEditor);
		// Editing is switched on for the whole tree. isPathEditable and
		// UdiCellEditor.isCellEditable then narrow it to nodes at least two levels below the root
		// that are not instruction nodes, and only while project changes are allowed.
		setEditable(true);
		// handle end of editing
		cellEditor.addCellEditorListener(cellEditor);
		// The editor is registered as its own listener just above, so editingStopped applies the
		// rename. With this flag, leaving an edit by clicking elsewhere commits it instead of
		// cancelling it, so those edits are applied too.
		setInvokesStopCellEditing(true);
		
		// register tree with tooltip
		ToolTipManager.sharedInstance().registerComponent(this);

		// enable DND
		setTransferHandler(new UdsTransferHandler());
		
		// single selection mode
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		
		// disable default toggle action
		setToggleClickCount(0);
		
		// actions
		AppAction openAction = createOpenAction();
		AppAction deleteAction = createDeleteAction();
		// Rename opens the in-place editor on the selected node. Being an
		// AbstractDefinitionAction, it is enabled only while a definition node is selected.
		AbstractDefinitionAction renameAction = new AbstractDefinitionAction(this, "Rename") {
			@Override
			public void doAction(ActionEvent e) {
				UdiTree.this.startEditingAtPath(UdiTree.this.getSelectionPath());
			}
		};
		// Paste forwards the event, with this tree as its source, to Swing's shared paste action,
		// which imports the clipboard through this tree's transfer handler.
		AbstractTreeAction pasteAction = new AbstractTreeAction(this, "Paste",
				new ImageIcon(ResourceLoader.loadImageResource("apps/images/paste.png"))) {
			@Override
			public void doAction(ActionEvent e) {
				TransferHandler.getPasteAction().actionPerformed(
						new ActionEvent(UdiTree.this, e.getID(), e.getActionCommand()));
			}

			// enabled only when the clipboard holds task data
			@Override
			public boolean canExecute() {
				return DataFlavors.FlavorType.TASK.isAvailable(Toolkit.getDefaultToolkit().getSystemClipboard())
						&& super.canExecute();
			}
		};

		// keyboard bindings
		getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_V, KeyEvent.CTRL_DOWN_MASK),
				pasteAction.getClass());
		// Each action's own class is used as the binding key. Every anonymous subclass is a
		// distinct class, so Ctrl+V and Delete map to separate action entries.
		getActionMap().put(pasteAction.getClass(), pasteAction);

		getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), deleteAction.getClass());
		// The Delete key with no modifiers runs deleteSelected through the delete action.
		getActionMap().put(deleteAction.getClass(), deleteAction);

		// mouse listeners
		addMouseListener(new MouseAdapter() {
			// Forward popup trigger run to popup display
			@Override
			public void mousePressed(final MouseEvent e) {
				// set focus on mouse down
				if (e.getClickCount() == 1) {
					requestFocusInWindow();
				}
				
				int button = e.getButton();
				// A right click first moves the selection to the node under the pointer, so the
				// menu and its actions' enabled state match the clicked node rather than the old
				// selection. Over empty space, the path passed is null.
				if (button == MouseEvent.BUTTON3) {
					// right click
					Point p = e.getPoint();
					// set path to the clicked tree node
					setSelectionPath(getPathForLocation(p.x, p.y));
					// buildPopupMenu reads the selection that was just set.
					JPopupMenu popup = buildPopupMenu(openAction, renameAction, pasteAction, deleteAction);
					if (popup != null) {
						popup.show(UdiTree.this, p.x, p.y);
					}
				} else if (button == MouseEvent.BUTTON1 && e.getClickCount() == 2) {
					// The first click of a double-click may have armed the editor's rename timer.
					// Stopping it keeps the in-place editor from opening over the node being
					// opened.
					cellEditor.stopTimer();
					// doAction is called directly, so it runs for any selected node. For folders
					// and groups it does nothing, because their user objects are neither
					// instructions nor definitions.
					openAction.doAction(null);
				}
			}
		});
		
		addTreeSelectionListener((e) -> {
			// Recomputes the enabled state of open, rename and delete on every selection change.
			// Paste is not in this list.
			Stream.of(openAction, renameAction, deleteAction).forEach(action -> action.updateEnabled());
		});
		
		// reload the tree on property changes
		new UDIResources().addPropertyChangeListener(new java.beans.PropertyChangeListener() {
			@Override
			public void propertyChange(java.beans.PropertyChangeEvent e) {
				// The reload is queued with invokeLater, so the model is only touched on the Swing
				// event thread.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						// refresh tree
						((DefaultTreeModel) getModel()).reload();
					}
				});
			}
		});
	}

	/** Creates UDI definition cell renderer */
	public DefaultTreeCellRenderer createCellRenderer() {
		return new UdiCellRenderer();
	}

	/**
	 * Definitions get a two-part status icon and their name as tooltip. The two fixed folders and
	 * groups get plain or blue folder icons, and instruction nodes are drawn in bold.
	 */
	public class UdiCellRenderer extends DefaultTreeCellRenderer {
		// icons indexed by security (high bit) and ladder type (low bit)
		private static Icon[] icons = {
				new StatusIcon(false, false),
				new StatusIcon(false, true), 
				new StatusIcon(true, false), 
				new StatusIcon(true, true) };

		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
				boolean leaf, int row, boolean hasFocus) {
			// The base call sets the text, colours and default icon. The branches below only
			// replace the icon, tooltip and font.
			super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
			
			Object userObj = ((DefaultMutableTreeNode) value).getUserObject();
			if (userObj instanceof UDIDefinition) {
				UDIDefinition def = ((UDIDefinition) userObj);
				// Builds a two-bit index with security in bit 1 and ladder type in bit 0. For a
				// secured definition that is not ladder type, (1 << 1) | 0 gives 2, which selects
				// StatusIcon(true, false). The shift binds tighter than |, so no extra parentheses
				// are needed.
				int index = (def.getSecurityEnabled()?1:0) << 1 | (def.isLadderType()?1:0);
				setIcon(icons[index]);
				setToolTipText(((UDIDefinition) userObj).getName());
			} else if (userObj instanceof String || userObj instanceof UDILibrary.UDIGroup) {
				setToolTipText(null);
				// The Definitions folder gets the plain folder icon. The Library folder and every
				// group get the blue one, which sets library content apart.
				if (userObj.equals(definitionsName)) {
					setIcon(expanded ? folderOpenedIcon : folderClosedIcon);
				} else if (userObj.equals(libraryName) || userObj instanceof UDILibrary.UDIGroup) {
					setIcon(expanded ? folderOpenedBlueIcon : folderClosedBlueIcon );
				}
			} else {
				// Other nodes, such as instruction nodes, get no tooltip.
				setToolTipText(null);
			}
			
			Font f = getFont();
			// The font is set again for every cell because the renderer component is reused from
			// row to row. Without the PLAIN case, the bold font of an instruction row would carry
			// over to the next row.
			int style = (userObj instanceof AdcInst_UDI) ? Font.BOLD : Font.PLAIN;
			setFont(f.deriveFont(style));
			
			return this;
		}
	};
	
	/**
	 * Draws two icons side by side: the secure or unsecure image first, then the ladder or
	 * non-ladder image taken from TypeIcons.
	 */
	private static class StatusIcon implements TypeIcons, Icon {
		
		private Icon securityIcon;
		private Icon ladderIcon;
		
		private StatusIcon(boolean security, boolean ladder) {
			this.securityIcon = security ? secureIcon : unsecureIcon;
			this.ladderIcon = ladder ? LADDER_ICON : NON_LADDER_ICON;
		}
		
		@Override
		public void paintIcon(Component comp, Graphics g, int x, int y) {
			securityIcon.paintIcon(comp, g, x, y);
			// Moves x by the first icon's width so the second icon starts right after it.
			x += securityIcon.getIconWidth();
			ladderIcon.paintIcon(comp, g, x, y);
		}
		
		@Override
		public int getIconWidth() {
			// For example, two 16-pixel icons give a total width of 32.
			return securityIcon.getIconWidth() + ladderIcon.getIconWidth();
		}
		
		@Override
		public int getIconHeight() {
			// The taller of the two icons sets the height, so neither is clipped.
			return Math.max(securityIcon.getIconHeight(), ladderIcon.getIconHeight());
		}
	}
	
	/** abstract action for tree action */
	abstract static class AbstractTreeAction extends AppAction {
		/** tree containing selected node */
		JTree tree;

		/**
		 * Constructor
		 * @param tree Tree containing selected node
		 * @param name Action name
		 */
		AbstractTreeAction(JTree tree, String name) {
			// The tree field is assigned before registerListeners and updateState run, so anything
			// they call that reads tree finds it already set.
			super(name);
			this.tree = tree;
			this.registerListeners();
			this.updateState();
		}

		/**
		 * Constructor
		 * @param tree Tree containing selected node
		 * @param name Action name
		 * @param icon Action icon
		 */
		AbstractTreeAction(JTree tree, String name, ImageIcon icon) {
			// Same order as the other constructor, with an icon passed to ActionBase.
			super(name, icon);
			this.tree = tree;
			this.registerListeners();
			this.updateState();
		}
	}

	/** abstract action for definition node */
	abstract static class AbstractDefinitionAction extends AbstractTreeAction {
		AbstractDefinitionAction(JTree tree, String name) {
			super(tree, name);
		}

		@Override
		public boolean canExecute() {
			// Enabled only for definition nodes, whether in the project or in a library group.
			// With no selection the user object is null, so the result is false.
			TreePath path = tree.getSelectionPath();
			Object userObj = path == null ? null : ((DefaultMutableTreeNode) path.getLastPathComponent())
					.getUserObject();

			return (userObj instanceof UDIDefinition) && super.canExecute();
		}
	}

	/**
	 * @return window manager associated with current application context
	 */
	public WindowManager getWindowManager() {
		// Windows go through the desktop's shared window manager, where configure registers a
		// factory that builds a UDIDefinitionFrame for a UDIDefinition.
		return DesktopFrame2.getInstance().getWindowManager();
	}

	/**
	 * Creates action to open editor for selected UDI
	 */
	public AppAction createOpenAction() {
		return new OpenAction(this) {
			@Override
			public boolean canExecute() {
				TreePath path = UdiTree.this.getSelectionPath();
				DefaultMutableTreeNode node = (path == null)?null:((DefaultMutableTreeNode) path.getLastPathComponent());
				// Enabled only for nodes at least two levels below the root: groups, definitions
				// and instruction nodes, never the Definitions or Library folders. A group passes
				// this check even though doAction opens nothing for it.
				return (path != null && !node.isRoot() && !((DefaultMutableTreeNode)node.getParent()).isRoot());
			}
		};
	}

	/**
	 * Opens the selected node in one of three ways: an instruction node in its editor, a project
	 * definition in an editable window, a library-only definition in a read-only viewer.
	 */
	public static class OpenAction extends AppAction {
		private JTree tree;
		
		public OpenAction(JTree tree) {
			super("Open", new ImageIcon(ResourceLoader.loadImageResource("apps/images/task_mgr/window.png")));
			this.tree = tree;
		}
		
		@Override
		public void doAction(ActionEvent e) {
			TreePath path = tree.getSelectionPath();
			if (path != null) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
				if (node instanceof UdiInstructionNode) {
					((UdiInstructionNode) node).openInEditor();
				} else {
					Object userObj;
					if ((userObj = node.getUserObject()) instanceof UDIDefinition) {
						UDIDefinition def = (UDIDefinition) userObj;
						// A definition counts as editable only when the project's data manager
						// holds it.
						boolean editable = UDIDataManager.getInstance().contains(def);
						if (!editable) {
							// definition is not in project
							UdiDefinitionViewer.showReadOnly(def);
						} else {
							// This branch casts the tree to UdiTree, so it works only when
							// OpenAction is attached to a UdiTree.
							UdiTree udiTree = (UdiTree) tree;
							udiTree.getWindowManager().openWindow(def, false);
						}
					}
				}
			}
		}
	};

	/**
	 * Create action to delete selected tree nodes
	 */
	public AppAction createDeleteAction() {
		// One action deletes both definitions and groups. deleteSelected asks for confirmation and
		// chooses between project and library handling.
		return new AbstractTreeAction(this, "Delete",
				new ImageIcon(ResourceLoader.loadImageResource("apps/images/common/delete.png"))) {

			// deletes the selected node
			@Override
			public void doAction(ActionEvent e) {
				// delete definition
				UdiTree.this.deleteSelected();
			}
		};
	}

	/**
	 * Builds popup menu based on tree selection
	 * @param open	Action to open definition window
	 * @param rename Action to rename a definition
	 * @param paste  Action to paste clipboard into tree
	 * @param delete Action to delete selected tree item
	 * @return Popup menu with actions to perform
	 */
	private JPopupMenu buildPopupMenu(AppAction open, AppAction rename, AppAction paste, AppAction delete) {
		// The menu depends on the kind of node selected. With nothing selected, userObj is null
		// and only the security action is offered.
		TreePath path = getSelectionPath();
		DefaultMutableTreeNode node = (path != null)?(DefaultMutableTreeNode) path.getLastPathComponent():null;
		Object userObj = (node != null)?node.getUserObject():null;
		JPopupMenu popup = new JPopupMenu();
		
		if (userObj instanceof UDILibrary.UDIGroup) {
			// For a group, Add Definition to Project passes null as the definition. The definition
			// menu below passes the selected definition instead. Both pass the current project
			// definition count, which places the new definition after the last one.
			UDILibrary.UDIGroup group = (UDILibrary.UDIGroup) userObj;
			// Group-specific menu
			popup.add(new JMenuItem("Add Definition to Project"))
				.addActionListener(e->new AddDefinitionDialog(UiUtils.activeWindow(), group, null, UDIDataManager.getInstance().getUDIDefs().size()));
			popup.addSeparator();
			popup.add(new JMenuItem("Export Group")).addActionListener(e -> exportGroup(group));
			popup.addSeparator();
			popup.add(new JMenuItem("Rename")).addActionListener(e -> startEditingAtPath(getSelectionPath()));
			popup.add(delete);
			popup.add(new JMenuItem("Refresh")).addActionListener(e -> refreshGroup(group));
			popup.addSeparator();
			popup.add(new JMenuItem("Properties")).addActionListener(e -> new GroupPropertiesDialog(UiUtils.activeWindow(), group));
		} else if (userObj instanceof UDIDefinition) {
			UDIDefinition def = (UDIDefinition) userObj;
			// Project definitions get the library, security and paste entries. Library-only
			// definitions get an entry that adds them to the project instead.
			boolean editable = UDIDataManager.getInstance().contains(def);
			popup.add(open);
			popup.addSeparator();
			popup.add(rename);
			popup.add(delete);
			if (editable) {
				// add "Add to Library" menu
				popup.addSeparator();
				popup.add(buildAddToLibraryMenu(def));
				popup.addSeparator();
				popup.add(ManageUdiSecurityAction.getInstance());
				popup.addSeparator();
				popup.add(paste);
			} else {
				// add menu for adding to project
				popup.addSeparator();
				// findGroupOf supplies the group that holds a definition matching this one, and it
				// is passed to the dialog together with the definition.
				popup.add(new JMenuItem("Add Definition to Project"))
					.addActionListener(e->new AddDefinitionDialog(UiUtils.activeWindow(), findGroupOf(def), def, UDIDataManager.getInstance().getUDIDefs().size()));
			}
		} else if (libraryName.equals(userObj)) {
			// Create Group passes no group to the properties dialog. Properties on a group node
			// passes that group.
			popup.add(new JMenuItem("Create Group")).addActionListener(e -> new GroupPropertiesDialog(UiUtils.activeWindow(), null));
			popup.add(new JMenuItem("Import Group")).addActionListener(e -> importGroup());
			popup.add(new JMenuItem("Refresh All")).addActionListener(e -> refreshAllGroups());
		} else if (definitionsName.equals(userObj)) {
			popup.add(ManageUdiSecurityAction.getInstance());
			popup.addSeparator();
			popup.add(paste);
		} else if (node instanceof UdiInstructionNode) {
			// Instruction nodes are recognized by node type, not by user object, and only after
			// the string and definition checks have failed.
			popup.add(open);
			popup.addSeparator();
			popup.add(ManageUdiSecurityAction.getInstance());
		} else {
			popup.add(ManageUdiSecurityAction.getInstance());
		}
		
		return popup;
	}

	/**
	 * Builds the "Add to Definition Library" submenu
	 * @param udiDef The definition to add to library
	 * @return Submenu with options to create new group or add to existing group
	 */
	private JMenu buildAddToLibraryMenu(UDIDefinition udiDef) {
		JMenu addMenu = new JMenu("Add to Definition Library");
		
		// Add "New Group..." option
		JMenuItem newGroupItem = new JMenuItem("New Group...");
		// The null is cast to the group type so the call picks the UdiGroupDialog constructor that
		// takes a group.
		newGroupItem.addActionListener(e -> 
			new UdiGroupDialog(UiUtils.activeWindow(), udiDef, (UDILibrary.UDIGroup) null));
		addMenu.add(newGroupItem);
		
		// Add existing groups if any
		List<UDILibrary.UDIGroup> groups = UDILibrary.getInstance().getUDIGroups();
		// With no groups in the library, only New Group appears, without a separator.
		if (!groups.isEmpty()) {
			addMenu.addSeparator();
			for (UDILibrary.UDIGroup group : groups) {
				// Adds one item per existing group in library order. Each lambda captures its own
				// group.
				JMenuItem groupItem = new JMenuItem(group.getName());
				groupItem.addActionListener(e -> 
					new UdiGroupDialog(UiUtils.activeWindow(), udiDef, group));
				addMenu.add(groupItem);
			}
		}
		
		return addMenu;
	}

	/**
	 * Exports a group to a .udi file
	 * @param group The group to export
	 */
	private void exportGroup(UDILibrary.UDIGroup group) {
		// The group's store path names the .udi file behind the group, and export simply copies
		// that file.
		File groupFile = new File(group.getStore());
		// If the store file is missing or unreadable, an error is shown and nothing is written.
		if (!groupFile.exists() || !groupFile.canRead()) {
			JOptionPane.showMessageDialog(UiUtils.activeWindow(),
					"The group file '" + group.getStore() + "' does not exist or is unreadable.",
					"Export Error", JOptionPane.ERROR_MESSAGE);
			return;
		}

		// Show file save dialog
		FileChooser fc = new FileChooser(groupFile.getParent(),
				ResourceLoader.loadImageResource("apps/images/open.png"), true);

		// Pre-select the group file
		fc.setSelectedFile(new File(group.getName() +".udi"));

		// The suggested file name is the group name plus .udi, and the chooser opens in the store
		// file's folder.
		if (fc.showSaveDialog(UiUtils.activeWindow()) == JFileChooser.APPROVE_OPTION) {
			File targetFile = fc.getSelectedFile();
			try {
				// REPLACE_EXISTING overwrites any file already at the chosen target. A failed copy
				// is logged and reported, and the store file is left untouched.
				Files.copy(groupFile.toPath(), targetFile.toPath(), 
						StandardCopyOption.REPLACE_EXISTING);
			} catch (IOException e) {
				AppLogger.logError(e);
				JOptionPane.showMessageDialog(UiUtils.activeWindow(),
						"Failed to export group: " + e.getMessage(),
						"Export Error", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Imports a group from a .udi file
	 */
	private void importGroup() {
		// The chooser starts in the folder remembered through UDILibrary and shows only .udi
		// files.
		String folder = UDILibrary.getLastStoreFolder();
		FileChooser fc = new FileChooser(folder,
				ResourceLoader.loadImageResource("apps/images/open.png"), true);
		fc.setFileFilter(new FileNameExtensionFilter("UDI Group Files (*.udi)", "udi"));
		
		if (fc.showOpenDialog(UiUtils.activeWindow()) == JFileChooser.APPROVE_OPTION) {
			File selectedFile = fc.getSelectedFile();
			try {
				// Use UdiLibraryDialog's parsing logic
				UdiLibraryDialog libDlg = new UdiLibraryDialog();
				// readGroup returns null when the file does not yield a group. Both that case and
				// any exception end with an error dialog and leave the library unchanged.
				UDILibrary.UDIGroup group = libDlg.readGroup(selectedFile);
				
				if (group == null) {
					JOptionPane.showMessageDialog(UiUtils.activeWindow(),
							"Failed to read group from file '" + selectedFile.getPath() + "'.",
							"Import Error", JOptionPane.ERROR_MESSAGE);
					return;
				}
				
				// Check if group name already exists
				int existingIndex = UDILibrary.getInstance().getUDIGroupIndex(group.getName());
				// Group names must be unique in the library. An import whose name already exists
				// is refused, not merged or renamed.
				if (existingIndex >= 0) {
					JOptionPane.showMessageDialog(UiUtils.activeWindow(),
							"A group with the name '" + group.getName() + "' already exists.\n"
							+ "Please rename or remove the existing group first.",
							"Duplicate Group Name", JOptionPane.ERROR_MESSAGE);
					return;
				}
				
				// Add group to library and create tree nodes
				UDILibrary.getInstance().add(group);
				// The store is set to the imported file itself, so the group keeps that path for
				// later saves.
				group.setStore(selectedFile.getPath());
				// The node goes in at the last library index, which matches the group's place
				// after it has been added.
				insertGroupNode(group, UDILibrary.getInstance().getUDIGroups().size() - 1);
				// Remembers the folder for the next import, then saves the library index.
				UDILibrary.setLastStoreFolder(selectedFile.getParent());
				
				// Save the library index
				UDILibrary.saveUDILibraryStore();
				
			} catch (Exception e) {
				AppLogger.logError(e);
				JOptionPane.showMessageDialog(UiUtils.activeWindow(),
						"Failed to import group: " + e.getMessage(),
						"Import Error", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Refreshes/reloads a group from its store file
	 * @param group The group to refresh
	 */
	private void refreshGroup(UDILibrary.UDIGroup group) {
		File groupFile = new File(group.getStore());
		
		try {
			// Parse the file like initial loading
			UdiLibraryDialog libDlg = new UdiLibraryDialog();
			// Reparses the store file and copies only its definition list into the existing group
			// object. The library keeps the same group instance, and its name and store path stay
			// as they are.
			UDILibrary.UDIGroup loadedGroup = libDlg.readGroup(groupFile);
			
			if (loadedGroup != null) {
				// Update the group's definitions
				group.setUDIDefs(loadedGroup.getUDIDefs());

				// The group's child nodes are then rebuilt from the new list.
				reloadGroupNode(group);
			} else {
				JOptionPane.showMessageDialog(UiUtils.activeWindow(),
						"Failed to read group from file '" + group.getStore() + "'.",
						"Refresh Error", JOptionPane.ERROR_MESSAGE);
			}
		} catch (Exception e) {
			AppLogger.logError(e);
			JOptionPane.showMessageDialog(UiUtils.activeWindow(),
					"Failed to refresh group: " + e.getMessage(),
					"Refresh Error", JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * Reloads all UDI groups from their store files
	 */
	private void refreshAllGroups() {
		// Removes child 0 of the Library folder through the model until none is left, so every
		// removal fires tree events. loadLibrary then clears UDILibrary and rebuilds all groups
		// from preferences.
		DefaultTreeModel model = ((DefaultTreeModel) getModel());
		DefaultMutableTreeNode library = getLibraryNode();

		// remove all the group nodes
		while( library.getChildCount() > 0 ) {
			model.removeNodeFromParent((DefaultMutableTreeNode)library.getChildAt(0));
		}

		// reload from library
		loadLibrary(this);
	}

	/** returns the tree node for UDI Definitions */
	public DefaultMutableTreeNode getGroupsNode() {
		// Returns the Definitions folder at child index 0, which holds the project's definitions.
		DefaultMutableTreeNode parent = (DefaultMutableTreeNode) getModel().getRoot();
		return (DefaultMutableTreeNode) parent.getChildAt(0);
	}

	/** returns the tree node for UDI library groups */
	private DefaultMutableTreeNode getLibraryNode() {
		// Child index 1 is the Library folder.
		DefaultMutableTreeNode parent = (DefaultMutableTreeNode) getModel().getRoot();
		return (DefaultMutableTreeNode) parent.getChildAt(1);
	}
	
	/** Gets row for library node */
	public int getLibraryRow() {
		// Row numbers count only visible rows, so they shift as folders expand or collapse.
		// getRowForPath returns -1 when the node is inside a collapsed parent.
		return getRowForPath(new TreePath(getLibraryNode().getPath()));
	}

	/** Gets row for UDI Definition node */
	public int getGroupsRow() {
		return getRowForPath(new TreePath(getGroupsNode().getPath()));
	}
	
	/**
	 * Gets the number of children managed by specified node
	 * @param libraryNode True for the library node; false for the definitions node
	 * 
	 * @return The number of children - does not include supporting nodes
	 */
	public int getRootChildCount(boolean libraryNode) {
		// Counts only direct children: groups under Library, or definitions under Definitions.
		return libraryNode ? getLibraryNode().getChildCount() : getGroupsNode().getChildCount();
	}

	/** expands all rows within tree */
	private void expandAllRows() {
		// getRowCount is read again on every pass, so rows revealed by expanding one row are
		// visited and expanded too. One loop opens every level.
		for (int i = 0; i < getRowCount(); ++i) {
			expandRow(i);
		}
	}

	/**
	 * Returns the default insert index based on selection - used to place
	 * definitions in root
	 * 
	 * @return The model index that a new definition will be added to
	 */
	public int getDefaultInsertIndex() {
		return getInsertIndex(false);
	}

	/**
	 * Gets the model index that is to be used to insert nodes
	 * 
	 * @param otherRoot Indicates whether or not the other root node should be used
	 * @return Index where a new node will be inserted
	 */
	public int getInsertIndex(boolean otherRoot) {
		// return an index after the last child
		int index = getRootChildCount(otherRoot);
		TreePath selPath = this.getSelectionPath();
		if (selPath != null) {
			DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) selPath.getLastPathComponent();
			// The upward search runs for any selection when otherRoot is true. Otherwise it runs
			// only when the selection lies outside the Library subtree, so a selection inside
			// Library keeps the append index.
			if (otherRoot || !getLibraryNode().isNodeDescendant(selectedNode)) {
				// Browse the tree from the node which is currently under selection 
				// towards the root in order to find the enclosing definition node
				while (selectedNode != null && !selectedNode.isRoot()) {
					Object userObj = selectedNode.getUserObject();
					if (userObj instanceof UDIDefinition) {
						// The result is the index of the enclosing definition, so the new node
						// goes in just before it. For example, with an instruction node selected
						// under the third definition, the walk reaches that definition at index 2
						// and returns 2.
						index = getModel().getIndexOfChild((DefaultMutableTreeNode) selectedNode.getParent(),
								selectedNode);
						break;
					}

					// Get parent of node in another iteration
					selectedNode = (DefaultMutableTreeNode) selectedNode.getParent();
				}
			}
		}
		// When no definition lies on the path, for example when a folder is selected, the child
		// count is returned and the node is appended.
		return index;
	}

	/**
	 * Gets the selected UDI definition if it exists
	 * 
	 * @return The selected UDI definition or nothing if none selected or is not a
	 *         definition
	 */
	public UDIDefinition getSelectedDefinition() {
		TreePath selPath = this.getSelectionPath();
		Object userObj = (selPath == null) ? null : ((DefaultMutableTreeNode) selPath.getLastPathComponent()).getUserObject();

		return (userObj instanceof UDIDefinition) ? (UDIDefinition) userObj : null;
	}

	/**
	 * Validates UDI name
	 * 
	 * @param newName The new name
	 * @return True if a valid name; false otherwise
	 */
	public boolean validateName(String newName) {

		Window parent = UiUtils.activeWindow();

		// The checks run in order and stop at the first failure, each with its own error dialog:
		// empty name, invalid characters, too long, then a clash with another structure name.
		if (newName.isEmpty()) {
			JOptionPane.showMessageDialog(parent, "<html>The name must not be empty.</html>", "Error",
					JOptionPane.ERROR_MESSAGE);
			return false;
		}

		if (!TextValidator.hasValidCharacters(newName)) {
			JOptionPane.showMessageDialog(parent, "<html>Cannot use name '" + newName
					+ "' because the name contains invalid characters.<br/><br/>"
					+ "Please use only letters, numbers, spaces, hyphens, or underscores.</html>",
					"Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}

		// Validate name length
		if (!TextValidator.hasValidLength(newName)) {
			JOptionPane.showMessageDialog(parent, "<html>UDI Definition name is too long (" + newName.length() + " " +
					"characters).<br/><br/>Please limit names to 32 characters.</html>", "Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}

		// A name already held by a UDI definition or a PDS structure is refused. The message says
		// UDI when any match is a UDI definition, and system otherwise. Structures of other types
		// with the same name do not block it.
		List<Structure> structs = StructureRegistry.findByName(newName);
		boolean isUDI = structs.stream().anyMatch(s -> s instanceof UDIDefinition);
		if (isUDI || structs.stream().anyMatch(s -> s instanceof PDSDefinitions.PDS)) {
			JOptionPane.showMessageDialog(parent, "The name is used by another "
					+ (isUDI ? "UDI" : "system") + " structure", "Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		return true;
	}

	/**
	 * Finds the tree node associated with specified definition
	 * 
	 * @param node Root node to search under
	 * @param def  The UDI definition to search for
	 * 
	 * @return The associated node - null if not found
	 */
	public DefaultMutableTreeNode findDefinitionNode(DefaultMutableTreeNode node, UDIDefinition def) {
		// Searches only the direct children of node and compares user objects by identity, so an
		// equal but separate definition object does not match.
		return IntStream.range(0, node.getChildCount())
				.mapToObj(i->(DefaultMutableTreeNode)node.getChildAt(i))
				.filter(c->c.getUserObject() == def)
				.findFirst()
				.orElse(null);
	}

	/**
	 * @return A stream over all tree nodes 
	 */
	public Stream<DefaultMutableTreeNode> allNodes() {
		// The whole depth-first enumeration is copied into a list before streaming, so callers may
		// remove nodes from the model while they consume the stream. It covers the root, folders,
		// groups, definitions and instruction nodes.
		return Collections.list(((DefaultMutableTreeNode)getModel().getRoot()).depthFirstEnumeration())
				.stream()
				.map(n->(DefaultMutableTreeNode)n);
	}

	/**
	 * Updates the instruction nodes in the specific UDI definition node based on
	 * the contents of the project model.
	 */
	public void syncInstanceNodes() {
		// get all UDI instructions on all rungs within project
		AdcProject task = AdcSystem.getActiveProject();
		// Without an active project nothing changes, and existing instruction nodes stay in place.
		if (task == null) {
			return;
		}
		
		DefaultTreeModel model = ((DefaultTreeModel) getModel());

		// getInstructions maps each program source to its rungs, each rung to element numbers, and
		// each element number to the UDI instructions found there.
		Map<ProgramSource, Map<AdcRllRowBase, Map<Integer, List<AdcInst_UDI>>>> sources = task
				.getInstructions(false, List.of(AdcInst_UDI.class));
		
		// list of instruction nodes that have been inserted - used to remove old node instances
		List<UdiInstructionNode> liveNodes = new ArrayList<UdiInstructionNode>();
		
		DefaultMutableTreeNode definitionsNode = getGroupsNode();
		for (ProgramSource s : sources.keySet()) {
			Map<AdcRllRowBase, Map<Integer, List<AdcInst_UDI>>> udiRungs = sources.get(s);
			for (AdcRllRowBase r : udiRungs.keySet()) {
				Map<Integer, List<AdcInst_UDI>> udiInstances = udiRungs.get(r);
				for (Integer elemNum : udiInstances.keySet()) {
					List<AdcInst_UDI> udiList = udiInstances.get(elemNum);
					for (AdcInst_UDI udi : udiList) {
						UDIDefinition def = udi.getUDIDefinition();
						// Instructions without a resolved definition get no node. Neither do
						// definitions that have no node under Definitions, such as library-only
						// ones.
						if (def == null) {
							continue;
						}
						
						// does definition node exist?
						DefaultMutableTreeNode defNode = findDefinitionNode(definitionsNode, def);
						if (defNode == null) {
							continue;
						}
						
						// find or create node for udi
						DefaultMutableTreeNode instNode = (DefaultMutableTreeNode)new TreePath(defNode.getPath()).getLastPathComponent();
						
						// The definition node's children are all instruction nodes, and the one
						// for this instruction is found by identity.
						UdiInstructionNode udiNode = IntStream.range(0, instNode.getChildCount())
								.mapToObj(i -> (UdiInstructionNode) instNode.getChildAt(i))
								.filter(c -> c.getUserObject() == udi)
								.findFirst().orElse(null);
						
						if (udiNode == null) {
							// create node and add under definition
							udiNode = new UdiInstructionNode(udi, s, r, elemNum);
						} else {
							// detach before updating
							model.removeNodeFromParent(udiNode);
							// An existing node is detached before it is updated, so it can be put
							// back at the position that its new source, rung and element number
							// give it.
							udiNode.update(s, r, elemNum);
						}
						

						// attach at sorted position
						int insIdx;
						// binarySearch relies on the children already being sorted in
						// UdiInstructionNode's natural order. A negative result r encodes the
						// insertion point -r - 1, so -3 means index 2. A non-negative result means
						// an equal node is already present, and nothing is inserted.
						if ((insIdx=Collections.binarySearch(Collections.list(instNode.children())
								.stream().map(n->(UdiInstructionNode)n).toList(), udiNode)) < 0) {
							model.insertNodeInto(udiNode, instNode, -insIdx -1);
						}
						
						// Every instruction reached in this pass is recorded. After the loops, any
						// instruction node not recorded is removed, for example one whose
						// instruction has left the project. The check uses equals through
						// contains.
						liveNodes.add(udiNode);
					}
				}
			}
		}
		
		// find all dormant nodes and remove them
		allNodes().filter(n->n instanceof UdiInstructionNode && !liveNodes.contains(n))
			.forEach(tn->model.removeNodeFromParent((UdiInstructionNode)tn));
	}

	/**
	 * Adds a new UDI definition to the controller
	 */
	public void addNewDefinition() {
		// The dialog's result is read right after setVisible returns. A definition is added only
		// when one was produced and the dialog was confirmed.
		UdiDefinitionDialog dialog = new UdiDefinitionDialog();
		dialog.setVisible(true);
		UDIDefinition def = dialog.getDefinition();
		if (def != null && dialog.isConfirmed()) {
			addDefinition(def);
		}
	}

	/**
	 * Adds specified UDI to controller
	 * 
	 * @param def The new definition
	 */
	public void addDefinition(UDIDefinition def) {
		// index of new node is after last child of Definitions node
		int idx = getGroupsNode().getChildCount();
		
		// The add and its undo are given to UndoManager as a pair. The first step adds the
		// definition to the data manager at idx and opens its window; the second removes it. idx
		// is fixed when the pair is built, so it always points after the definitions present at
		// that moment.
		EditManager.performAndRecordActions(()-> {
			UDIDataManager.getInstance().addUDIDefinition(def, idx);
			getWindowManager().openWindow(def, false);
		}, 
		() -> UDIDataManager.getInstance().removeUDIDefinition(def));
	}
	
	/**
	 * Import task data into UDI tree
	 * 
	 * @param task Source task
	 */
	public void importTask(AdcTask task) {
		((DataTransferHandler) getTransferHandler())
				.importNewData(this, new TransferData(task, DataFlavors.FlavorType.TASKUDI, task));
	}

	/** inserts specified definition within the specified node */
	public void insertDefinitionNode(UDIDefinition def, int idx) {
		// insert new node
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(def);
		// Definition nodes allow children so syncInstanceNodes can hang instruction nodes under
		// them.
		node.setAllowsChildren(true);
		DefaultTreeModel model = (DefaultTreeModel) this.getModel();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
		// The selection set at the end is built as root, Definitions, node. That path is valid
		// because the node is inserted directly under Definitions.
		DefaultMutableTreeNode definitions = getGroupsNode();
		// Inserting through the model fires the event that makes the new row appear in the view.
		model.insertNodeInto(node, definitions, idx);

		// expand tree path and instructions
		expandPath(new TreePath(definitions));
		
		// this method adds instruction nodes for instructions from stored project
		syncInstanceNodes();

		// select newly added definition
		setSelectionPath(new TreePath(new Object[] { root, definitions, node }));
	}

	/** removes specified definition node */
	public void removeNode(DefaultMutableTreeNode node) {
		// A null node, which findDefinitionNode returns when nothing matches, is ignored. The
		// window lookup uses the node's user object, so it must happen before that object is
		// cleared at the end. The cast means only definition nodes are expected here.
		if (node != null) {
			// dispose of associated definition window
			UDIDefinitionFrame frame = (UDIDefinitionFrame) getWindowManager()
					.findWindow((UDIDefinition) node.getUserObject());
			if (frame != null) {
				frame.dispose();
			}

			// remove node from parent
			((DefaultTreeModel) this.getModel()).removeNodeFromParent(node);
			
			// Clearing the user object cuts the removed node's link to its definition.
			node.setUserObject(null);
		}
	}

	/**
	 * Removes a UDI definition
	 * 
	 * @param def     The definition to remove
	 */
	public void removeDefinition(UDIDefinition def) {
		// Only direct children of Definitions are searched, so a definition held only by a library
		// group is not removed here.
		removeNode(findDefinitionNode(getGroupsNode(), def));
	}

		/**
		 * Rename UDI definition
		 * 
		 * @param def     The definition to rename
		 * @param newName The new definition name
		 */
		public void renameDefinition(UDIDefinition def, String newName) {
			String currentName = def.getName();
			
			// check if name changed
			if (newName.equalsIgnoreCase(currentName)) {
				// The comparison ignores case, so a change only in letter case, such as Motor to
				// MOTOR, leaves the name as it was.
				return;
			}
			
			UDILibrary.UDIGroup group = null;
			// corr brings the open window title and the tree nodes for def in line with a given
			// name. It is applied with the old name or the new one, depending on the direction.
			Consumer<String> corr = n -> {
				UDIDefinitionFrame handle = (UDIDefinitionFrame) getWindowManager()
						.findWindow(def);
				if (handle != null) {
					handle.setTitle(n);
				}
				// update instruction nodes for UDI
				refreshSourceNodes(def);
			};
			
			// The project path runs when the data manager holds def, or when no group contains it.
			// group is assigned only in the other case, because || skips the stream search when
			// the first test is true.
			if (UDIDataManager.getInstance().contains(def) ||
					(group = UDILibrary.getInstance().getUDIGroups().stream()
							.filter(g->g.contains(def))
							.findFirst().orElse(null)) == null) {
				// perform global search/replace
				EditManager.beginGroup();
				// Within one undo group, the first execute pairs no action with an undo that
				// reapplies the old name. updateStructName then renames across the project's
				// structures, and the last execute applies the new name with no undo.
				EditManager.performAndRecordActions(null, ()->corr.accept(currentName));
				UDIDataManager.getInstance().updateStructName(currentName, newName, false);
				EditManager.performAndRecordActions(()->corr.accept(newName), null);
				EditManager.endGroup();
			} else {
				// the definition exists in library group only - rename and save group
				def.setName(newName);
				// A library-only rename changes the definition directly, updates the title and
				// nodes, and saves its group file. It is not recorded for undo.
				corr.accept(newName);
				UDILibrary.saveGroup(group);
			}
		}

	/**
	 * Refreshes specified source nodes - used after definition changes and rungs
	 * within source may have changed
	 * 
	 * @param source The source changed
	 */
	public void refreshSourceNodes(ProgramSource source) {
		DefaultTreeModel model = ((DefaultTreeModel) getModel());
		// Marks as changed each instruction node that comes from source, and any node whose user
		// object is source itself, so their labels repaint. The tree structure is not touched.
		allNodes().filter(n->n instanceof UdiInstructionNode ? ((UdiInstructionNode)n).isFromSource(source) : n.getUserObject() == source)
			.forEach(c->model.nodeChanged(c));
	}

	/**
	 * Locates open UDI window matching specified filter
	 * 
	 * @param filter Matching predicate
	 * @return Matching window if found; null otherwise
	 */
	public UDIDefinitionFrame findHandle(Predicate<UDIDefinition> filter) {
		DefaultMutableTreeNode definitionsNode = getGroupsNode();
		// Scans the definitions under Definitions in order, keeps those the filter accepts, and
		// returns the first one that has an open window. Definitions without a window are skipped;
		// they do not end the search.
		return (UDIDefinitionFrame) IntStream.range(0, definitionsNode.getChildCount())
				.mapToObj(i -> (DefaultMutableTreeNode) definitionsNode.getChildAt(i))
				.map(n -> (UDIDefinition) n.getUserObject()).filter(filter)
				.map(f -> (UDIDefinitionFrame) getWindowManager().findWindow(f))
				.filter(h->h != null)
				.findFirst()
				.orElse(null);
	}
	
	/** find editor window coupled with specified dictionary */
	public ParameterTableModel findWindowByDictionary(ParamTagDictionary dict) {
		// Walks the whole Definitions subtree, instruction nodes included, and matches the
		// dictionary by identity. The first matching definition with an open window supplies its
		// parameter table.
		Enumeration<TreeNode> children = getGroupsNode().depthFirstEnumeration();
		while (children.hasMoreElements()) {
			Object userObj = ((DefaultMutableTreeNode) children.nextElement()).getUserObject();
			if (userObj instanceof UDIDefinition) {
				UDIDefinition def = (UDIDefinition) userObj;
				if (def.getActiveTagDictionary() == dict) {
					UDIDefinitionFrame frame = (UDIDefinitionFrame) getWindowManager().findWindow(def);
					if (frame != null) {
						return frame.getParameterTable();
					}
				}
			}
		}

		return null;
	}
	
	/** find definition for dictionary */
	public UDIDefinition findDefinitionByDictionary(ParamTagDictionary dict) {
		DefaultMutableTreeNode definitionsNode = getGroupsNode();
		// Checks only the direct children of Definitions, casting each user object to
		// UDIDefinition, and returns the definition whose active dictionary is dict by identity.
		return (UDIDefinition) IntStream.range(0, definitionsNode.getChildCount())
				.mapToObj(i -> (DefaultMutableTreeNode) definitionsNode.getChildAt(i))
				.map(n -> (UDIDefinition) n.getUserObject())
				.filter(d -> d.getActiveTagDictionary() == dict)
				.findFirst().orElse(null);
	}
	
	/**
	 * Adds tree nodes for all specified definitions
	 * 
	 * @param list List of definitions
	 */
	public void addDefinitions(LinkedList<UDIDefinition> list) {
		// add all definitions to tree
		DefaultTreeModel model = (DefaultTreeModel) this.getModel();
		DefaultMutableTreeNode definitions = getGroupsNode();
		for (UDIDefinition udiDef : list) {
			DefaultMutableTreeNode node = new DefaultMutableTreeNode(udiDef);
			node.setAllowsChildren(true);
			// Each node goes in at its definition's position in list, so when Definitions was
			// empty beforehand the tree order matches the list. indexOf finds the first equal
			// element. Instruction nodes are added once for all definitions afterwards.
			model.insertNodeInto(node, definitions, list.indexOf(udiDef));
		}

		// scan for any udi instances - this creates rung nodes for instructions
		// within nodes
		syncInstanceNodes();

		// expand all tree paths
		expandAllRows();
	}

	/**
	 * Duplicates selected definition using unique Clone name
	 */
	public void duplicateDefinition() {
		TreePath selPath = this.getSelectionPath();
		Object userObj = (selPath == null) ? null : ((DefaultMutableTreeNode) selPath.getLastPathComponent()).getUserObject();

		// duplicate selected definition
		if (userObj instanceof UDIDefinition) {
			// The copy needs a name that no project definition uses. NameCompleter is filled with
			// every current project definition name before getUniqueName picks one.
			UDIDefinition def = ((UDIDefinition) userObj).clone();
			// unique name
			NameCompleter<UDIDefinition> nameComp = new NameCompleter<UDIDefinition>(true);
			UDIDataManager.getInstance().getUDIDefs().stream().forEach(r->nameComp.put(r.getName(), r));
			// addDefinition then records the copy for undo and opens its window.
			def.setName(nameComp.getUniqueName(def, def.getName()));

			// add as new definition
			addDefinition(def);
		}
	}

	/** Remove all definitions and close associated windows */
	public void clear() {
		// close all definition windows
		getWindowManager().findWindows(UDIDefinition.class).forEach(f -> f.dispose());

		// remove all definition nodes from tree
		DefaultTreeModel model = ((DefaultTreeModel) getModel());
		DefaultMutableTreeNode definitionsNode = getGroupsNode();
		// The count is taken once, and child 0 is removed each time because indices shift after
		// every removal. Removing getChildAt(idx) instead would skip every second node.
		IntStream.range(0, definitionsNode.getChildCount()).forEach(idx -> model
				.removeNodeFromParent((DefaultMutableTreeNode) definitionsNode.getChildAt(0)));
	}

	/**
	 * Inserts a group node and all its definitions into the tree
	 * 
	 * @param group The group to insert
	 * @param idx   The index at which to insert the group
	 */
	public void insertGroupNode(UDILibrary.UDIGroup group, int idx) {
		// insert new node
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(group);
		// Group nodes allow children, while the definition nodes below them are leaves. Library
		// definitions therefore never get instruction nodes.
		node.setAllowsChildren(true);
		DefaultTreeModel model = (DefaultTreeModel) this.getModel();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
		DefaultMutableTreeNode library = getLibraryNode();
		model.insertNodeInto(node, library, idx);

		// add child definition nodes
		int defIdx = 0;
		for (UDIDefinition def : group.getUDIDefs()) {
			DefaultMutableTreeNode defNode = new DefaultMutableTreeNode(def);
			defNode.setAllowsChildren(false);
			model.insertNodeInto(defNode, node, defIdx++);
		}

		// expand tree path and select the new group
		expandPath(new TreePath(library));
		// Selecting the new group makes it the current node, and the enabled state of open, rename
		// and delete follows it.
		setSelectionPath(new TreePath(new Object[] { root, library, node }));
	}

	/**
	 * Reloads specified group node
	 * 
	 * @param group The group to reload
	 */
	public void reloadGroupNode(UDILibrary.UDIGroup group) {
		DefaultTreeModel model = ((DefaultTreeModel) getModel());

		// find group node
		DefaultMutableTreeNode rsRoot = getLibraryNode();
		// The group node is found by name, not by identity.
		DefaultMutableTreeNode rsNode = findGroupNode(group);
		// removeAllChildren bypasses the model, so the next line fires nodeStructureChanged to
		// tell the view the old children are gone before the new ones are inserted.
		rsNode.removeAllChildren();
		model.nodeStructureChanged(rsNode);

		// add child definition nodes
		int defIdx = 0;
		for (UDIDefinition def : group.getUDIDefs()) {
			DefaultMutableTreeNode defNode = new DefaultMutableTreeNode(def);
			defNode.setAllowsChildren(false);
			model.insertNodeInto(defNode, rsNode, defIdx++);
		}

		// expand tree path and select the group
		TreePath path = new TreePath(new Object[] { model.getRoot(), rsRoot, rsNode });
		expandPath(path);
		setSelectionPath(path);
	}

	/**
	 * Gets group at specific row within tree
	 * 
	 * @param row Visible row within tree
	 * 
	 * @return The group or nothing if no group exists at specified location
	 */
	public UDILibrary.UDIGroup getGroupAtRow(int row) {
		// Walks the Library subtree in preorder with getNextNode, one step per row, and remembers
		// the last group passed. Library is the root's last child, so the walk never leaves its
		// subtree. For example, with group A holding a1 and a2, row 3 passes A, a1 and a2 and
		// returns A. A row of 0 or less returns null.
		DefaultMutableTreeNode node = getLibraryNode();
		UDILibrary.UDIGroup group = null;
		for (int i = 0; (node = node.getNextNode()) != null && i < row; ++i) {
			if (node.getUserObject() instanceof UDILibrary.UDIGroup) {
				group = (UDILibrary.UDIGroup) node.getUserObject();
			}
		}
		return group;
	}
	
	/**
	 * Find the group in which specified definition is located
	 * @param def The definition to search for
	 * @return The associated group
	 */
	public UDILibrary.UDIGroup findGroupOf(UDIDefinition def) {
		DefaultMutableTreeNode node = getLibraryNode();
		UDILibrary.UDIGroup group = null;
		// Remembers the last group passed and stops at the first definition whose equalPropteries
		// matches def, returning that group. If nothing matches, the walk runs to the end and
		// returns the last group in Library, or null when Library is empty.
		while ((node = node.getNextNode()) != null) {
			if (node.getUserObject() instanceof UDILibrary.UDIGroup) {
				group = (UDILibrary.UDIGroup) node.getUserObject();
			} else if (node.getUserObject() instanceof UDIDefinition && 
					((UDIDefinition)node.getUserObject()).equalPropteries(def)) {
				break;
			}
		}
		return group;
	}
	
	/**
	 * Find the subtree for specified group
	 * @param group The group to search for
	 * @return The associated group node - returns null if the group is not known by tree
	 */
	public DefaultMutableTreeNode findGroupNode(UDILibrary.UDIGroup group) {
		DefaultMutableTreeNode node = getLibraryNode();
		DefaultMutableTreeNode groupNode = null;
		while ((node = node.getNextNode()) != null) {
			// Groups are matched by name, so a different group object with the same name resolves
			// to this node. Returns null when no group has that name.
			if (node.getUserObject() instanceof UDILibrary.UDIGroup && 
					((UDILibrary.UDIGroup)node.getUserObject()).getName().equals(group.getName())) {
				groupNode = node;
				break;
			}
		}
		return groupNode;
	}

	/**
	 * Recursively find all definitions within the group that depend on the given
	 * definition (i.e., those that use it as a child).
	 * 
	 * @param def   The definition to check dependencies for.
	 * 
	 * @param group The group containing the definitions to search through.
	 * 
	 * @return A set of dependent definitions in order of discovery. If no
	 *         dependent definitions exist, an empty set is returned.
	 */
	private Set<UDIDefinition> findDependentDefinitions(UDIDefinition def, UDILibrary.UDIGroup group) {
		// Use LinkedHashSet to preserve order of discovery while supporting fast contains()
		Set<UDIDefinition> dependent = new LinkedHashSet<>();
		// Works upward one level at a time. currentLevel starts as def, and each pass collects the
		// group's definitions that use any definition of the current level as a child. For
		// example, if C uses B and B uses A, deleting A finds B in the first pass, C in the second
		// and nothing in the third, giving B then C.
		Set<UDIDefinition> currentLevel = new HashSet<>();
		currentLevel.add(def);

		while (!currentLevel.isEmpty()) {
			Set<UDIDefinition> parentsOfCurrent = new HashSet<>();
			final Set<UDIDefinition> searchLevel = currentLevel;
			for (UDIDefinition potentialParent : group.getUDIDefs()) {
				// Definitions already found, and def itself, are skipped. Each definition is
				// therefore added once, and a cycle of uses cannot loop forever.
				if (dependent.contains(potentialParent) || potentialParent.equals(def)) {
					continue;
				}

				// a definition using any definition of the current level is its parent
				boolean isParent = potentialParent.getChildUDIDefStream()
						.anyMatch(child -> searchLevel.contains(child));
				
				if (isParent) {
					parentsOfCurrent.add(potentialParent);
					dependent.add(potentialParent);
				}
			}
			// The next pass searches for users of the parents just found. The loop ends when a
			// pass finds none.
			currentLevel = parentsOfCurrent;
		}

		return dependent;
	}

	/** delete selected UDI definition or group */
	public void deleteSelected() {
		TreePath path = getSelectionPath();
		if (path != null) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
			// idx is the node's position under its parent, kept so the undo step can put a project
			// definition back where it was.
			int idx = node.getParent().getIndex(node);
			Object userObj = node.getUserObject();
			if (userObj instanceof UDIDefinition) {
				UDIDefinition def = (UDIDefinition) userObj;
				// Project definitions sit under the Definitions folder, so they yield a null
				// group. Library definitions yield the group node that holds them.
				Object parentObj = ((DefaultMutableTreeNode) node.getParent()).getUserObject();
				UDILibrary.UDIGroup group = (parentObj instanceof UDILibrary.UDIGroup) ? (UDILibrary.UDIGroup) parentObj : null;
				if (group == null) {
					// definition in project
					if (JOptionPane.showConfirmDialog(SwingUtilities.getRoot(this),
							"Are you sure you want to delete UDI '" + def.getName() + "'?",
							"Delete UDI", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
						return;
					}

					// The undo group holds three things: an undo that reinserts the node at idx,
					// the deletion of the definition by name in the data manager, and an action
					// that removes its node from Definitions.
					EditManager.beginGroup();
					EditManager.performAndRecordActions(null, () -> insertDefinitionNode(def, idx));
					UDIDataManager.getInstance().deleteDefinition(Arrays.asList(def.getName()));
					EditManager.performAndRecordActions(() -> removeDefinitionNode(getGroupsNode(), def), null);
					EditManager.endGroup();
				} else {
					// definition in group
					// Check for dependencies
					Set<UDIDefinition> dependents = findDependentDefinitions(def, group);
					if (!dependents.isEmpty()) {
						String dependentNames = dependents.stream()
								.map(UDIDefinition::getName)
								.collect(Collectors.joining("\n      "));
						String message = "Deleting UDI '" + def.getName() + "' will also delete the following dependent UDIs:\n\n      " + dependentNames
								+ "\n\nThis action cannot be undone. Do you want to continue?";
						if (JOptionPane.showConfirmDialog(SwingUtilities.getRoot(this), message, "Delete UDI",
								JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION) {
							return;
						}
					} else {
						String message = "Are you sure you want to delete UDI '" + def.getName() + "'?\n\nThis action cannot be undone.";
						if (JOptionPane.showConfirmDialog(SwingUtilities.getRoot(this), message, "Delete UDI",
								JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
							return;
						}
					}

					// Dependents come first and def last. Each is removed from the group and from
					// the group's subtree, then the group file is saved once. None of this is
					// recorded for undo.
					List<UDIDefinition> toDelete = new ArrayList<>(dependents);
					toDelete.add(def);

					// delete associated UDIDefinition
					DefaultMutableTreeNode groupNode = findGroupNode(group);
					for (UDIDefinition d : toDelete) {
						group.removeUDIDefinition(d);
						removeDefinitionNode(groupNode, d);
					}
					UDILibrary.saveGroup(group);
				}
			} else if (userObj instanceof UDILibrary.UDIGroup) {
				// delete group
				UDILibrary.UDIGroup group = ((UDILibrary.UDIGroup)userObj);
				if (JOptionPane.showConfirmDialog(SwingUtilities.getRoot(this),
						"Are you sure you want to delete UDI Group '" + group.getName() + "'?",
						"Delete UDI Group", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
					return;
				}

				// Group deletion removes the group from the library and from the tree. Other node
				// kinds, such as folders or instruction nodes, are ignored by this method.
				removeGroupNode(node, group);
			}
		}
	}

	/**
	 * Removes the node of specified UDI definition and disposes of the
	 * associated window handle
	 * 
	 * @param parent The node to search under
	 * @param def The definition to remove
	 */
	private void removeDefinitionNode(DefaultMutableTreeNode parent, UDIDefinition def) {
		DefaultMutableTreeNode node = findDefinitionNode(parent, def);
		removeNode(node);
	}

	/**
	 * Removes specified UDI group from in-memory store and from the tree
	 * 
	 * @param node  Tree node being removed
	 * @param group The group to remove
	 */
	void removeGroupNode(DefaultMutableTreeNode node, UDILibrary.UDIGroup group) {
		// remove node from backing store
		UDILibrary.getInstance().remove(group);

		// update the library store
		UDILibrary.saveUDILibraryStore();

		// remove node from parent
		DefaultTreeModel model = ((DefaultTreeModel) this.getModel());
		// The library index is saved before the node leaves the tree. The user object is then
		// cleared, as in removeNode.
		model.removeNodeFromParent(node);
		node.setUserObject(null);
	}

	/** gets index of specified UDI definition within model */
	public int indexOfDefinition(UDIDefinition def, boolean otherRoot) {
		// Searches the direct children of Library when otherRoot is true, and of Definitions
		// otherwise. Returns -1 when def has no node there.
		DefaultMutableTreeNode parent = otherRoot ? getLibraryNode() : getGroupsNode();
		int idx = -1;
		DefaultMutableTreeNode node;
		if ((node = findDefinitionNode(parent, def)) != null) {
			idx = node.getParent().getIndex(node);
		}
		return idx;
	}

	/** move definition to specified index within model */
	public void moveDefinition(UDIDefinition def, int idx, boolean otherRoot) {
		DefaultMutableTreeNode parent = otherRoot ? getLibraryNode() : getGroupsNode();
		DefaultMutableTreeNode defNode;
		// idx applies after the node has been removed. For example, moving A to 2 in A, B, C
		// leaves B, C after removal, and inserting at 2 gives B, C, A.
		if ((defNode = findDefinitionNode(parent, def)) != null) {
			((DefaultTreeModel) this.getModel()).removeNodeFromParent(defNode);
			DefaultTreeModel model = ((DefaultTreeModel) this.getModel());
			model.insertNodeInto(defNode, parent, idx);

			// update the order of definitions in store
			LinkedList<UDIDefinition> list = new LinkedList<UDIDefinition>();
			// The data manager's list is rebuilt from the parent's children in their new order, so
			// the store and the tree agree.
			for (int i = 0; i < model.getChildCount(parent); ++i) {
				list.add((UDIDefinition) ((DefaultMutableTreeNode) parent.getChildAt(i)).getUserObject());
			}
			UDIDataManager.getInstance().setUDIDefs(list);
		}
	}

	@Override
	public boolean isPathEditable(TreePath path) {
		DefaultMutableTreeNode defNode;
		// Only nodes at least two levels below the root can be edited, the same depth rule the
		// open action uses. The two folders can never be renamed.
		return	(defNode = ((DefaultMutableTreeNode) path.getLastPathComponent())) != null && 
				!defNode.isRoot() && !((DefaultMutableTreeNode)defNode.getParent()).isRoot();
	}

	/**
	 * Cell editor for renaming UDI definitions and library groups
	 */
	public static class UdiCellEditor extends DefaultTreeCellEditor
		implements MouseMotionListener, CellEditorListener {

		/**
		 * Path to current tree node being edited
		 */
		private TreePath pendingPath;

		public UdiCellEditor(JTree tree, DefaultTreeCellRenderer renderer) {
			super(tree, renderer);
		}

		@Override
		public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded,
				boolean leaf, int row) {
			// Records the path of the row being edited when the editor component is built, so
			// later steps know which node the typed text belongs to.
			pendingPath = tree.getPathForRow(row);
			return super.getTreeCellEditorComponent(tree, value, isSelected, expanded, leaf, row);
		}

		@Override
		public Object getCellEditorValue() {
			TreePath path = pendingPath;
			pendingPath = null;
			// Returns the node's own user object, not the typed text, and clears pendingPath. The
			// tree passes this value to the model's valueForPathChanged when editing completes, so
			// the node keeps its definition or group instead of being replaced by a String. The
			// rename itself is done in editingStopped.
			return (path != null) ? ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject()
					: null;

		}

		@Override
		public void editingStopped(ChangeEvent e) {
			// check if tree node name has changed
			UdiTree udiTree = (UdiTree) tree;
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) pendingPath.getLastPathComponent();
			String oldName;
			// super.getCellEditorValue gives the text typed in the editor, with surrounding spaces
			// trimmed.
			String newName = ((String) super.getCellEditorValue()).trim();
			Object userObj = node.getUserObject();
			if (userObj instanceof UDIDefinition) {
				UDIDefinition def = (UDIDefinition) userObj;
				oldName = def.getName();
				// validate name
				if (!oldName.equals(newName) && udiTree.validateName(newName)) {
					udiTree.renameDefinition(def, newName);
				}
			} else if (userObj instanceof UDILibrary.UDIGroup) {
				UDILibrary.UDIGroup group = (UDILibrary.UDIGroup) userObj;
				oldName = group.getName();
				if (!oldName.equals(newName)) {
					// Group names have their own validity check. An invalid name leaves the group
					// unchanged.
					if (!TextValidator.isValidGroupName(newName)) {
						JOptionPane.showMessageDialog(UiUtils.activeWindow(),
								"Please specify a Group Name using only letters, numbers, spaces, hyphens, or underscores.",
								"Invalid Group Name", JOptionPane.ERROR_MESSAGE);
						return;
					} else {
						// Check if another group already has this name
						int existingIdx = UDILibrary.getInstance().getUDIGroupIndex(newName);
						// A match at the group's own index is allowed, so a group can take a name
						// that getUDIGroupIndex already maps to itself.
						if (existingIdx >= 0 && UDILibrary.getInstance().getUDIGroups().get(existingIdx) != group) {
							JOptionPane.showMessageDialog(UiUtils.activeWindow(),
									"A group with the name '" + newName + "' already exists.\n"
									+ "Please choose another name.",
									"Duplicate Group Name", JOptionPane.ERROR_MESSAGE);
							return;
						}
						
						// Rename the file on disk
						File oldFile = new File(group.getStore());
						// The new file stays in the same folder and is named after the group. For
						// example, Pumps.udi renamed to Valves becomes Valves.udi next to where it
						// was.
						File newFile = new File(oldFile.getParentFile(), newName + ".udi");
						
						// A missing store file is not treated as an error. Only a failed rename of
						// an existing file stops here, before any group property changes.
						if (oldFile.exists()) {
							if (!oldFile.renameTo(newFile)) {
								JOptionPane.showMessageDialog(UiUtils.activeWindow(),
										"Failed to rename group file from '" + oldFile.getName() + "' to '" + newFile.getName() + "'.",
										"Rename Error", JOptionPane.ERROR_MESSAGE);
								return;
							}
						}
						
						// Update group properties
						group.setStore(newFile.getPath());
						// Store path and name change together, then the group file and the library
						// index are both saved.
						group.setName(newName);
						
						// Save the group definition file
						UDILibrary.saveGroup(group);
						
						// Update the library store
						UDILibrary.saveUDILibraryStore();
					}
				}
			}
		}

		@Override
		public void editingCanceled(ChangeEvent e) {
			// do nothing
		
		}

		/** Set cell editable or not */
		@Override
		public boolean isCellEditable(EventObject event) {
			// Editability follows the selected node, not the node under the event. Instruction
			// nodes are never editable, and edits also need AppContext to allow project changes.
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
			return node != null && !(node.getUserObject() instanceof AdcInst_UDI)
					&& !ProjectManager.isLocked() && super.isCellEditable(event);
		}

		@Override
		public void mouseMoved(MouseEvent e) {
			// Moving or dragging the mouse can cancel the rename timer that DefaultTreeCellEditor
			// starts after a click on a selected row.
			stopHoverTimer(e);
		}

		@Override
		public void mouseDragged(MouseEvent e) {
			stopHoverTimer(e);
		}
		
		private void stopHoverTimer(MouseEvent e) {
			if (timer != null && timer.isRunning()) {
				// timer and lastRow come from DefaultTreeCellEditor. The timer stops when lastRow
				// is negative or the pointer leaves that row's bounds, so the editor opens only if
				// the pointer stays on the clicked row.
				if (lastRow < 0 || !tree.getRowBounds(lastRow).contains(e.getPoint())) {
					timer.stop();
				}
			}
		}
		
		/**
		 * Stops current timer if running
		 */
		void stopTimer() {
			// Called on a double-click, so a pending rename does not open over a node that is
			// being opened.
			if (timer != null && timer.isRunning()) {
				timer.stop();
			}
		}
	};

	/**
	 * Loads the UDIs stored in all library groups within user preferences
	 * 
	 * @param udiTree  UDI tree that will contain the loaded UDIs
	 */
	static void loadLibrary(UdiTree udiTree) {
		UDILibrary library = UDILibrary.getInstance();
		// Clearing first lets refreshAllGroups call this again without duplicating groups.
		library.clear();
		Preferences prefs = AppSettings.getPreferences(AppSettings.PrefScope.export);
		// The preference holds store file paths separated by the pipe character. The regex [|]
		// matches a literal pipe, because a bare | would mean alternation.
		String udiLibraries = prefs.get("UDI_LIBRARY_STORES", null);
		// A one-element array serves as a counter the lambda can change, since captured locals
		// must be effectively final. Each loaded group takes the next Library index.
		final int[] idx = {0};
		if (udiLibraries != null) {
			ArrayList<String> invalidStores = new ArrayList<String>();
			Arrays.asList(udiLibraries.split("[|]")).forEach(e -> {
				File udiFile = new File(e);
				try {
					// Paths whose file is missing, not a regular file, or unreadable are skipped
					// without being reported. Files that exist but fail to parse, or throw while
					// parsing, are collected in invalidStores.
					if (udiFile.exists() && udiFile.isFile() && udiFile.canRead()) {
						// use UdiLibraryDialog's parsing method to load the group
						UdiLibraryDialog libDlg = new UdiLibraryDialog();
						UDILibrary.UDIGroup group = libDlg.readGroup(udiFile);
						
						if (group != null) {
							// add group to library
							library.add(group);
							
							// create the UDI group node in tree
							udiTree.insertGroupNode(group, idx[0]++);
						} else {
							invalidStores.add(e);
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					invalidStores.add(e);
				}
			});

			// check to see if any library is not retrieved
			if (!invalidStores.isEmpty()) {
				// For example, two failed paths p1 and p2 come out as a newline and tab, p1, a
				// newline and tab, p2, then two newlines before the closing advice.
				String message = "Cannot retrieve UDI library group from file(s):" +
						invalidStores.stream().collect(Collectors.joining("\n\t", "\n\t", "\n\n")) +
						"Please use newer version of Software to load the UDI library.";
				JOptionPane.showMessageDialog(UiUtils.activeWindow(), message, "Error", JOptionPane.ERROR_MESSAGE);
			}
		}

		// store the list of groups loaded - keep preferences clean
		final String udiStoresList = library.getUDILibraryStoreName();
		// The preference is rewritten only when the new list differs from the value read. When no
		// preference was set, udiLibraries is null, equals returns false and the value is always
		// written.
		if (!udiStoresList.equals(udiLibraries)) {
			prefs.put("UDI_LIBRARY_STORES", udiStoresList);
		}
	}
	
	// icons for the folder nodes
	private static final ImageIcon folderOpenedIcon = new ImageIcon(
			ResourceLoader.loadImageResource("apps/images/folderOpened.gif"));
	/**
	 * The plain folder pair marks the Definitions folder, and the blue pair marks the Library
	 * folder and its groups.
	 */
	private static final ImageIcon folderClosedIcon = new ImageIcon(
			ResourceLoader.loadImageResource("apps/images/folderClosed.gif"));
	private static final ImageIcon folderOpenedBlueIcon = new ImageIcon(
			ResourceLoader.loadImageResource("apps/images/folderOpenedBlue.gif"));
	private static final ImageIcon folderClosedBlueIcon = new ImageIcon(
			ResourceLoader.loadImageResource("apps/images/folderClosedBlue.gif"));
}
