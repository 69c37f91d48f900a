/*
 * Builds and maintains a Swing tree that shows the project's tasks grouped in scan-option folders,
 * an optional interrupt routine folder and a task library folder, and keeps the tree in step with
 * model events. The constructor registers listeners with the action registry, the project session,
 * several singleton actions and the view event bus. Model change events become node inserts,
 * removals, moves and renames, and each target node is found by matching "~"-separated path tokens
 * against node names in findNode. Each selection change pushes the selected task into the task
 * actions. Expansion of the project part is saved to the project as absolute row numbers, and
 * expansion of the library part is saved to preferences as offsets from the library row; destroy
 * detaches every listener.
 */
package unnamed;

import com.renlalio.apps.formline.RestrictedTextField;
import com.renlalio.apps.pac.action.DeleteAction;
import com.renlalio.apps.pac.action.EditTaskLocationAction;
import com.renlalio.apps.pac.action.EditTaskNewWindowAction;
import com.renlalio.apps.pac.action.KeyStrokeAction;
import com.renlalio.apps.pac.action.NewTaskAction;
import com.renlalio.apps.pac.action.NewTaskFolderAction;
import com.renlalio.apps.pac.action.PrintTaskAction;
import com.renlalio.apps.pac.action.TaskPropertiesAction;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.apps.util.AppSettings.PrefScope;
import com.renlalio.apps.util.PreferenceNodes;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.editor.ProjectTreeNode;
import com.renlalio.apps.pac.editor.sortview.SortViewTransferHandler;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.pac.view.ViewEvents.FolderEvent;
import com.renlalio.apps.pac.view.ViewEvents.FolderEvent.FolderAction;
import com.renlalio.apps.pac.view.ViewEvents.ProjectEvent;
import com.renlalio.apps.pac.view.ViewEvents.ProjectEvent.ProjectAction;
import com.renlalio.apps.pac.view.ViewEvents.ControllerEvent;
import com.renlalio.apps.pac.view.ViewEvents.ControllerEvent.ControllerAction;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.ui.ObjectEvent;
import com.renlalio.apps.ui.ActionExecutedListener;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.project.AdcTaskFileSystem;
import com.renlalio.common.model.project.AdcTaskFileSystem.TaskPath;
import com.renlalio.common.model.project.TaskLibrary;
import com.renlalio.common.model.project.TaskLibrary.LibraryTask;
import com.renlalio.common.model.project.TaskLibrary.TaskGroup;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.prefs.Preferences;
import java.util.stream.Collectors;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.DefaultCellEditor;
import javax.swing.DropMode;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.TransferHandler;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Owns the JTree and all listeners that tie it to the project model; tree-model edits and
 * expansion bookkeeping are expected to run on the event dispatch thread, and only the task dirty
 * listener hops onto it explicitly.
 */
public class TaskTreePanel
    extends JPanel
{
    /**
     * Created in initLayout before init configures it; almost every method dereferences it, and
     * only the delete action, the row serializers and the expand/collapse helpers check it for
     * null.
     */
    private JTree tree;
    /**
     * Created at the start of init and used after model changes and expansion events to write the
     * library part's expansion state to preferences.
     */
    private StatePersister statePersister;
    /**
     * Assigned inside the delete action's instance initializer, which runs during field
     * initialization and so before any line of the constructor body.
     */
    private PropertyChangeListener pathSelectionListener;
    /**
     * Registered with both the action registry and the project session, and removed from both in
     * destroy.
     */
    private PropertyChangeListener scanStateListener;
    private ActionExecutedListener taskChangeListener;
    private ActionExecutedListener optionsListener;
    private ViewListener pathChangeListener;
    private ViewListener taskViewListener;
    private ViewListener fileStatusListener;
    /**
     * Created in init before the first restore and added to the tree only afterwards; restore code
     * also disables it, so rebuilding the expansion does not write a half-restored state back.
     */
    private ExpansionStateListener expansionListener;
    /**
     * Shared by every task node created through createTaskNode; it must exist before the tree
     * model is built, because building the model attaches it to each task.
     */
    private PropertyChangeListener dirtyStateListener;
    
    /**
     * Rebuilds the task library singleton from the "|"-separated store file list in the export
     * preferences. Each existing, readable file is loaded as a group, files that fail to load are
     * reported together in one dialog, and the stored list is rewritten when the library reports a
     * different store list. The library is cleared first, so calling this again does not duplicate
     * groups.
     */
    static void loadTaskLibrary()
    {
        TaskLibrary library = TaskLibrary.getInstance();
        library.clear();
        Preferences prefs = AppSettings.getPreferences(PrefScope.export);
        // Null when the key was never written; then no store file is read, but the library is
        // still initialized below.
        String libraryPrefs = prefs.get("TASK_LIBRARY_STORES",  null);
        if (libraryPrefs != null)
        {
            // load each library group from its store file (key is a list of file names)
            String separator = "[|]";
            // Only files that exist and are readable but do not yield a group land here; missing
            // or unreadable files are skipped without any message.
            final List<String> failedGroups = new ArrayList<>();
            List<String> storePrefs = Arrays.asList(libraryPrefs.split(separator));
            storePrefs.forEach(storeName -> 
            {
                File f = new File(storeName);
                if (f.exists() && f.isFile() && f.canRead())
                {
                    ProjectExportFacade hmiGen = new ProjectExportFacade();
                    // A fresh generator is used per file; a null group means the file could not be
                    // read as a group.
                    TaskGroup group = hmiGen.getTaskGroup(storeName);
                    if (group != null)
                    {
                        library.add(group);
                    }
                    else
                    {
                        failedGroups.add(storeName);
                    }
                }
            });
            
            if (!failedGroups.isEmpty())
            {
                // Prefix "\n\t", delimiter "\n\t" and suffix "\n\n" turn ["a.lib","b.lib"] into
                // "\n\ta.lib\n\tb.lib\n\n", so each name sits on its own indented line with a
                // blank line before the closing sentence.
                String fileNames = failedGroups.stream().collect(Collectors.joining("\n\t", "\n\t", "\n\n"));
                JOptionPane.showMessageDialog(
                    UiUtils.mainFrame(), "Cannot retrieve task library group from file(s):"
                    + fileNames + "Please use newer version of Software to load the task library.", "Error", JOptionPane.ERROR_MESSAGE);
            }
        }
        // Runs even when no store list was stored, so the library is always initialized.
        library.initTaskLibrary();
        
        String libraryLoaded = library.getTaskLibraryStoreName();
        // equals(null) is false, so when no list was stored the loaded store name is always
        // written back.
        if (!libraryLoaded.equals(libraryPrefs))
        {
            prefs.put("TASK_LIBRARY_STORES",  libraryLoaded);
        }
    }
    
    /**
     * Delete action bound to the Delete key and exposed through getDeleteAction. Its instance
     * initializer runs while the panel's fields are being initialized, so the tree is still null
     * then; that is why updateEnabled checks for it.
     */
    private AppAction deleteAction = new AppAction("Delete", DeleteAction.getDeleteAction().getIcon()) {
        {
            setShortDescription("Delete Selection");
            pathSelectionListener = new EnabledStateListener();
            PlcSessionManager.addStateListener(pathSelectionListener);
        }
    	@Override
    	public void performAction(ActionEvent e)
    	{
    		// The tree allows single selection only, so the last selected component is the one
    		// selected node; the event is handed to that node.
    		ProjectTreeNode node = (ProjectTreeNode)tree.getLastSelectedPathComponent();
    		node.onAction(e);
    	}

    	@Override
    	public void updateEnabled() 
    	{
            ProjectTreeNode node = null;
            if (tree != null)
            {
                node = (ProjectTreeNode)tree.getLastSelectedPathComponent();
            }
    		// Enabled only when the action is available, a node is selected and that node allows
    		// deletion; the selection listener re-evaluates this on every selection change.
    		setEnabled(canEnable() && node != null && node.canCut());
    	}
    };
    /**
     * Cached copy of the sync-editor toggle; optionsListener refreshes it, and it decides both
     * click activation and whether the tree follows editor events.
     */
    protected boolean singleClickMode =  SyncWithEditorAction.getInstance().getSelectedFlag();
    
    /**
     * Creates the task tree panel.
     *
     */
    @SuppressWarnings("unchecked")
    public TaskTreePanel()
    {
        // The dirty listener must exist before initLayout builds the model, and the tree and model
        // must exist before init configures rendering and restores expansion, so these three calls
        // cannot be reordered.
        createDirtyStateListener();
        initLayout();
        init();
        
        scanStateListener = new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) 
            {
                // Dragging is turned off while the registry state equals 2 and turned back on for
                // any other state.
                if (evt.getPropertyName().equals("State"))
                {
                    TaskTreePanel.this.tree.setDragEnabled(PlcSessionManager.getDisplayState() != 2);
                }
                if (evt.getPropertyName().equals("Online"))
                {
                    // A change of the "Online" property recomputes the status of every task and
                    // folder node.
                    refreshAllNodes();
                }
            }
        };
        PlcSessionManager.addStateListener(scanStateListener);
        ConnectionState.AddPropertyChangeListener(scanStateListener);
        
        tree.addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyTyped(KeyEvent event)
            {
                // Comparing the typed character with VK_ENTER (value 10, the same as '\n') makes
                // Enter call the same node method that the mouse adapter calls for an activating
                // click.
                if (event.getKeyChar() == KeyEvent.VK_ENTER)
                {
                    TreePath selectionPath = tree.getSelectionPath();
                    if (selectionPath != null)
                    {
                        ProjectTreeNode node = (ProjectTreeNode)selectionPath.getLastPathComponent();
                        openNode(node);
                    }
                }
            }
        });
        
        // Repaints every node when the show-task-numbers option changes.
        taskChangeListener = new ActionExecutedListener()
        {

            @Override
            public void actionExecuted(ObjectEvent action)
            {
                // The assert runs only when assertions are enabled; the instanceof test still
                // guards the cast when they are off.
                assert (tree.getModel() instanceof DefaultTreeModel);
                if (tree.getModel() instanceof DefaultTreeModel)
                {
                    DefaultTreeModel model = (DefaultTreeModel)tree.getModel();
                    // Every node, visible or not, is reported as changed, so the renderer fetches
                    // every label and icon again.
                    Enumeration<TreeNode> enumeration = ((ProjectTreeNode)model.getRoot()).breadthFirstEnumeration();
                    while (enumeration.hasMoreElements())
                    {
                        TreeNode node = enumeration.nextElement();
                        model.nodeChanged(node);
                    }
                }
            }
            
        };
        
        optionsListener = new ActionExecutedListener()
        {

            @Override
            public void actionExecuted(ObjectEvent actions)
            {
                // Cached here so the mouse and view listeners read a field instead of querying the
                // action on every event.
                singleClickMode =  SyncWithEditorAction.getInstance().getSelectedFlag();
            }
            
        };
        
        taskViewListener = new ViewListener()
        {            
            
            @Override
            public void viewChanged(ViewEvent<?> event)
            {
                Object taskObj = event.getPayload();
                // The tree follows the editor only in single-click mode, and only for LOCATION
                // events that carry a task; selectTask leaves the selection alone when that task
                // is already selected.
                if (singleClickMode && 
                    event.getNewState() == ControllerAction.LOCATION && taskObj instanceof AdcTask)
                {
                    selectTask((AdcTask)taskObj);
                }
            }
        };
        
        pathChangeListener = new ViewListener()
        {

            @Override
            public void viewChanged(ViewEvent<?> event)
            {
                // The event data is an Object array whose slot layout depends on the change type:
                // ADDED uses slot 0 for the task, slot 2 for the destination path and slot 3 for
                // the index, and slot 1 is not read here.
                if (event.getNewState() == FolderAction.ADDED)
                {
                    Object holder[] = (Object[])event.getPayload();
                    TaskPath path = (TaskPath)holder[2];
                    int index = (int)holder[3];
                    AdcTask task = (AdcTask)holder[0];
                    insertNode(path, index, task);
                }
                else
                if (event.getNewState() == FolderAction.DELETED)
                {
                    // DELETED carries only the path of the removed item, in slot 0.
                    Object holder[] = (Object[])event.getPayload();
                    TaskPath path = (TaskPath)holder[0];
                    removeNode(path);
                }
                else
                if (event.getNewState() == FolderAction.MOVED)
                {
                    // MOVED carries the source path in slot 1, the destination path in slot 2 and
                    // the insert index in slot 3.
                    Object holder[] = (Object[])event.getPayload();
                    TaskPath srcPath = (TaskPath)holder[1];
                    TaskPath dstPath = (TaskPath)holder[2];
                    int index = (int)holder[3];
                    moveNode(srcPath, dstPath, index);
                }
                else
                if (event.getNewState() == FolderAction.RENAMED)
                {
                    // RENAMED carries the old path in slot 0 and the new path in slot 1.
                    Object holder[] = (Object[])event.getPayload();
                    TaskPath srcPath = (TaskPath)holder[0];
                    TaskPath dstPath = (TaskPath)holder[1];
                    renameNode(srcPath, dstPath);
                }
                // Runs after every model change event, whatever its type, because inserting or
                // removing nodes shifts row numbers and both stored expansion snapshots would
                // otherwise point at the wrong rows.
                saveExpandedRows();
                statePersister.saveState();
            }

        };  
        
        // Each subscription made here has a matching removal in destroy, which must stay in sync
        // when listeners are added.
        ShowTaskNumbersAction.getInstance().addExecutionListener(taskChangeListener);
        SyncWithEditorAction.getInstance().addExecutionListener(optionsListener);
        ViewDispatcher.addListener(FolderEvent.class, pathChangeListener);
        ViewDispatcher.addListener(ControllerEvent.class, taskViewListener);

        fileStatusListener = new ViewListener() {
            
            @Override
            public void viewChanged(ViewEvent<?> event) 
            {
                if (event.getNewState() == ProjectAction.SAVED)
                {
                    // clear pending-save marks on file save
                    updateFolders(true, false);
                }
                else
                if (event.getNewState() == ProjectAction.DOWNLOADED)
                {
                    // clear transferred marks on download
                    updateFolders(false, true);
                }
            }
        };
        ViewDispatcher.addListener(ProjectEvent.class, fileStatusListener);

        
        
        // The three arrays are parallel: index i pairs a key stroke, an action name and an action,
        // so they must keep the same length and order. The entries go into the tree's own input
        // and action maps, which take precedence over any look-and-feel bindings of the same names
        // kept in their parent maps.
        InputMap map = tree.getInputMap();
        ActionMap actions = tree.getActionMap();
        KeyStroke[] primaryKeys = new KeyStroke[] {
                                                   KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_DOWN_MASK),
                                                   KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK),
                                                   KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK)
        };
        String primaryActions[] = new String[] {
                                                "cut",
                                                "copy",
                                                "paste"
        };
        Action primaryActionListeners[] = new Action[] {
                                                       TransferHandler.getCutAction(),
                                                       TransferHandler.getCopyAction(),
                                                       TransferHandler.getPasteAction()
        };
        for (int i = 0; i < primaryKeys.length; ++ i)
        {
            map.put(primaryKeys[i], primaryActions[i]);
            actions.put(primaryActions[i], primaryActionListeners[i]);
        }
        // Delete with no modifier keys runs the panel's delete action, which checks node.canDelete
        // through its enabled state.
        map.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,  0),  "delete");
        actions.put("delete", deleteAction);
    }

    /**
     * Builds the listener attached to every task for "DirtyState" and "Monitoring" changes. The
     * event source is the task itself; its node is found by identity and its status is refreshed
     * against the tree model. The refresh runs at once on the event dispatch thread and is
     * otherwise queued with invokeLater, because Swing tree models must only be changed on that
     * thread.
     */
    private void createDirtyStateListener()
    {
        dirtyStateListener = event -> {
            String property = event.getPropertyName();
            if ("DirtyState".equals(property) ||
                "Monitoring".equals(property))
            {
                Runnable request = 
                    () -> {
                        // The cast holds because createTaskNode registers this listener only on
                        // AdcTask instances.
                        AdcTask task = (AdcTask)event.getSource();
                        TaskTreeNode taskNode = findTaskNode(task);
                        // A task without a node in the tree is ignored.
                        if (taskNode != null)
                        {
                            ((DefaultTreeModel)tree.getModel()).nodeChanged(taskNode);
                        }
                    };
                if (SwingUtilities.isEventDispatchThread())
                {
                    request.run();
                }
                else
                {
                    SwingUtilities.invokeLater(request);
                }
            }
        };
    }

    /**
     * Undoes the registrations made in the constructor and in createTaskNode so the singletons and
     * the event bus stop calling this panel. Task listeners are removed only from the tasks the
     * current project lists at the time of the call.
     */
    public void destroy()
    {
        removeTaskListeners();
        ConnectionState.RemovePropertyChangeListener(scanStateListener);
        PlcSessionManager.removeStateListener(pathSelectionListener);
        PlcSessionManager.removeStateListener(scanStateListener);
        ShowTaskNumbersAction.getInstance().removeExecutionListener(taskChangeListener);
        SyncWithEditorAction.getInstance().removeExecutionListener(optionsListener);
        ViewDispatcher.removeListener(ControllerEvent.class, taskViewListener);
        ViewDispatcher.removeListener(FolderEvent.class, pathChangeListener);
        ViewDispatcher.removeListener(ProjectEvent.class, fileStatusListener);
    }
    
    AppAction getDeleteAction()
    {
    	return deleteAction;
    }

    /**
     * Opens what the node stands for: a task opens in its editor through the edit action, which
     * the selection listener has pointed at the selected task; any other node opens itself.
     */
    private void openNode(ProjectTreeNode node)
    {
        if (node.getUserObject() instanceof AdcTask)
        {
            EditTaskLocationAction.getInstance().performAction(null);
        }
        else
        {
            node.onOpen();
        }
    }

    /**
     * Configures the tree after initLayout: selection mode, mouse handling, rendering, in-place
     * editing, drag and drop, the selection listener that feeds the task actions, and finally the
     * restore of the saved expansion state.
     */
    private void init()
    {
        statePersister = new StatePersister();
        setMinimumSize(new Dimension(50, 50));
        setPreferredSize(new Dimension(130, 240));
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        // Single selection is relied on throughout, since many methods read
        // getLastSelectedPathComponent or getSelectionPath as the only selected node.
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.addMouseListener(new TreeMouseAdapter());
        // The renderer passes the node's description to the superclass instead of the node, so the
        // label comes from getDescription and not from toString. The icon is set after the super
        // call, because that call installs the default leaf or folder icon.
        final DefaultTreeCellRenderer cr = new DefaultTreeCellRenderer()
        {
            @Override
            public Component getTreeCellRendererComponent(JTree tree,
                                                          Object value,
                                                          boolean selected,
                                                          boolean expanded,
                                                          boolean leaf,
                                                          int row,
                                                          boolean hasFocus)
            {
                ProjectTreeNode node = (ProjectTreeNode)value;
                Component component = 
                super.getTreeCellRendererComponent(tree,
                                                   node.getDescription(),
                                                   selected,
                                                   expanded, 
                                                   leaf,
                                                   row,
                                                   hasFocus);
                
                return component;
            }
        };
        tree.setCellRenderer(cr);
        ToolTipManager.sharedInstance().registerComponent(tree);
        // The editor receives the same renderer, which DefaultTreeCellEditor uses for the icon and
        // offset of the editing row.
        tree.setCellEditor(new NodeCellEditor(tree, cr));
        final SortViewTransferHandler handler = new SortViewTransferHandler();
        tree.setTransferHandler(handler);
        // Use custom transfer handler for sorting
        tree.addMouseMotionListener(new MouseMotionAdapter()
        {
            @Override
            public void mouseMoved(MouseEvent event)
            {
                // Save the mouse location so we know what node is probably being dragged
                handler.setPressPoint(event.getPoint());
            }
        });        
        // ON_OR_INSERT lets a drop land either on a node or in the gap between two nodes.
        tree.setDropMode(DropMode.ON_OR_INSERT);
        tree.setDragEnabled(true);
        
        // Derives the scan option for new tasks from the new lead selection: a task gives its own
        // option, a TaskFolderNode gives the option parsed from its path string, and an Integer
        // user object gives that value. The task passed to the actions is
        // null for anything but a task node. A cleared selection resets the task but leaves the
        // scan option unchanged.
        tree.addTreeSelectionListener(new TreeSelectionListener() {
            @Override
            public void valueChanged(TreeSelectionEvent evt) 
            {
                AdcTask task = null;
                Object userObject = null;
                TreePath path = evt.getNewLeadSelectionPath();
                if (path != null)
                {
                    ProjectTreeNode node = (ProjectTreeNode)path.getLastPathComponent();
                    userObject = node.getUserObject();
                    if (userObject instanceof AdcTask)
                    {
                        task = (AdcTask)userObject;
                        NewTaskAction.getInstance().setScanOption(task.getScanOption());
                    }
                    else
                    if (node instanceof TaskFolderNode)
                    {
                        String folderPath = ((TaskFolderNode)node).getPathString(false);
                        int scanOption = AdcProject.getScanOptionFromProjectPath(folderPath);
                        NewTaskAction.getInstance().setScanOption(scanOption);
                    }
                    else
                    if (userObject instanceof Integer)
                    {
                        NewTaskAction.getInstance().setScanOption((Integer)userObject);
                    }
                }
                NewTaskAction.getInstance().setTask(task);
                EditTaskLocationAction.getInstance().setTask(task);
                PrintTaskAction.getInstance().setTask(task);
                TaskPropertiesAction.getInstance().setTask(task);
                EditTaskNewWindowAction.getInstance().setTask(task);
                deleteAction.updateEnabled();
                NewTaskAction.getInstance().updateEnabled();
            }
        });
        NewTaskFolderAction.getInstance();
        NewTaskFolderAction.installTreeListener(tree);

        // Every node is expanded first so that all rows exist; the two restore calls then collapse
        // and re-expand the project part and the library part from their saved state, and the
        // expansion listener is attached last so none of this counts as a user change.
        ProjectTreeNode rootNode = (ProjectTreeNode)tree.getModel().getRoot();
        rootNode.expandSubtree(tree);
        expansionListener = new ExpansionStateListener();
        restoreExpandedRows();
        statePersister.restoreState();
        tree.addTreeExpansionListener(expansionListener);
    }

    /**
     * The tree is placed in a scroll pane at the BorderLayout centre, the default for add without
     * a constraint. The tree field must be assigned before createTreeModel runs, because building
     * the model passes the tree to the library folder.
     */
    private void initLayout()
    {
        setLayout(new BorderLayout());
        
        tree = new JTree();
        
        add(new JScrollPane(tree));
        
        tree.setModel(createTreeModel());
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
    }

    /**
     * Adds one node per path of a scan option under its folder. The option's folder path prefix is
     * cut off so addNodeAtPath sees only the part below that folder. Each file path is paired with
     * the task of the same name, and that task is removed from the list. Tasks left in the list
     * have no path yet; each one is registered with the project at the end of the folder and
     * appended to the tree, so the tree and the file system agree.
     */
    private void addProjectNodes(int scanOption, TaskTreeNode2 parent, Vector<TaskPath> entries, List<AdcTask> optionTasks)
    {
        String prefix = AdcProject.getFolderPathForScanOption(scanOption);
        int taskArea = prefix.length();
        AdcTask task = null;
        for (TaskPath path : entries)
        {
            String fullPath = path.getPath();
            if (path.isFile())
            {
                String taskName = path.getNodeName();
                // For folder paths, task keeps the value from an earlier file path, but
                // addNodeAtPath uses the task only when it creates a task node.
                task = findTaskByName(optionTasks, taskName);
            }
            addNodeAtPath(parent, fullPath.substring(taskArea), path.getNodeName(), path.isFolder(), task);
            if (optionTasks != null && path.isFile())
            {
                // Removing matched tasks is what makes the later loop see only tasks that no path
                // referenced.
                optionTasks.remove(task);
            }
        }
        // Add missing tasks in top level of tree 
        while (optionTasks != null && !optionTasks.isEmpty())
        {
            AdcTask missing = optionTasks.get(0);
            TaskPath projectPath = new TaskPath(AdcProject.getFolderPathForScanOption(missing.getScanOption()), missing.getTaskName(), false);
            // The index equals the folder's current child count, so the new path goes after
            // everything already added, in the same place where the node is appended below.
            ProjectManager.getCurrentProject().addProjectPath(projectPath, parent.getChildCount());
            TaskTreeNode taskNode = createTaskNode(missing);
            parent.add(taskNode);
            optionTasks.remove(missing);
        }
    }

    /**
     * Linear search with exact, case-sensitive name comparison that returns the first match; a
     * null list or no match gives null.
     */
    private AdcTask findTaskByName(List<AdcTask> optionTasks, String taskName)
    {
        if (optionTasks != null)
        {
            for (AdcTask scratchTask : optionTasks)
            {
                String scratchTaskName = scratchTask.getTaskName();
                if (scratchTaskName.equals(taskName))
                {
                    return scratchTask;
                }
            }
        }
        return null;
    }

    /**
     * Walks pathPart one "~"-separated segment at a time, reusing or creating a folder node for
     * each segment and recursing into it. For example, "F~" finds or adds folder F, then recurses
     * with "", which counts as the leaf level, and adds the item inside F. Intermediate segments
     * match only folder nodes; at the leaf level the match kind follows isFolder. A leaf folder is
     * named after nodeName, since at that level the segment text is empty.
     */
    private void addNodeAtPath(ProjectTreeNode parent, String pathPart, String nodeName, boolean isFolder, AdcTask task)
    {
        ProjectTreeNode folderNode = null;
        // An empty remainder, or a remainder of just "~", means the item belongs directly under
        // parent.
        boolean leaf = pathPart.length() == 0 || pathPart.equals("~");
        int pos = pathPart.indexOf("~");
        String subPath = pos >= 0 ? pathPart.substring(0, pos) : pathPart;
        Enumeration children = parent.children();
        for ( ; children.hasMoreElements(); )
        {
            TreeNode child = (TreeNode)children.nextElement();
            if (child.toString().equals(subPath) && isMatchingNode(child, leaf ? isFolder : true))
            {
                folderNode = (ProjectTreeNode)child;
                break;
            }
        }
        if (folderNode == null)
        {
            if (!isFolder && leaf)
            {
            	TaskTreeNode task_node
                    = createTaskNode(task);
                parent.add(task_node);
                return;
            }
            else
            if (isFolder)
            {
                if (leaf)
                {
                    parent.add(new TaskFolderNode(nodeName, false, false, false));
                    return;
                }
                folderNode = new TaskFolderNode(subPath, false, false, false);
                parent.add(folderNode);
            }
        }
        addNodeAtPath(folderNode, pathPart.substring(subPath.length() + 1), nodeName, isFolder, task);
    }

    /**
     * True when the node's kind matches what is wanted: a TaskFolderNode when isFolder is true, a
     * TaskTreeNode when it is false.
     */
    private boolean isMatchingNode(TreeNode node, boolean isFolder)
    {
        if (isFolder && node instanceof TaskFolderNode
            || 
            !isFolder && node instanceof TaskTreeNode)
        {
            return true;
        }
        return false;
    }
    
    /**
     * Builds the whole model: a hidden "Project" root holding a "Tasks" node with one folder per
     * scan option, an optional interrupt routine folder behind a feature flag, and the "Task
     * Library" folder. For each option the stored paths are repaired first (file paths without a
     * task are dropped, missing parent folders are inserted), then the file system is normalized
     * and task sequence numbers are rewritten if they disagree with it, and only then are nodes
     * created.
     */
    private TreeModel createTreeModel()
    {
        boolean allowsChildren = true;
        TaskFolderNode rootNode = new TaskFolderNode("Project", allowsChildren, allowsChildren, allowsChildren);
        TaskFolderNode taskNode = new TaskFolderNode("Tasks", allowsChildren, allowsChildren, allowsChildren);
        AdcProject project = ProjectManager.getCurrentProject();
        // Folders are collected by option so they can be attached below in a fixed display order,
        // whatever order the key set iterates in.
        Map<Integer, TaskTreeNode2> optionTasks = new HashMap<>();
        TaskTreeNode2.runModeNames.keySet().forEach(scanOption -> 
        {
            TaskTreeNode2 folderNode = 
                new TaskTreeNode2(scanOption, AdcProject.getFolderPathForScanOption(scanOption), allowsChildren);
            Vector<TaskPath> projectPaths = project.getProjectPathsForScanOption(scanOption);
            
            Vector<AdcTask> tasks = project != null ? project.getTasksOrdered(scanOption) : null;
            Vector<AdcTask> orderedTasks = project != null ? project.getTasksOrdered(scanOption) : null;

            // Invalid file paths are removed before missing folders are inserted, so no parent
            // folder is created just for a file that is about to be dropped.
            removeInvalidPaths(project, scanOption, projectPaths, orderedTasks);
            insertMissingFolders(project, scanOption, projectPaths);
            // normalizeToTreeOrder reports true when it had to reorder, which is logged as a
            // warning and is not an error.
            boolean normalized = 
                project.getFileSystemForScanOption(scanOption).normalizeToTreeOrder();
            if (normalized)
            {
                AppLogger.logMessage(Level.WARNING, "Task paths for scan option ["+scanOption+"] were out of tree order and have been normalized");
            }
            // Rewrite the task sequence when it no longer matches the file system order
            if (!AdcTaskFileSystem.taskSequenceMatchesFileSystem(tasks, project.getFileSystemForScanOption(scanOption)))
            {
                // After renumbering, the ordered task list is fetched again so the nodes below are
                // built in the corrected order.
                project.setSequenceNumbers(project.getTasksOrdered(scanOption));
                tasks = project != null ? project.getTasksOrdered(scanOption) : null;
                AdcTaskFileSystem.logTaskSequenceAfterReorder(tasks);
            }
            if (projectPaths != null)
            {
                addProjectNodes(scanOption.intValue(), folderNode, projectPaths, tasks);
            }
            optionTasks.put(scanOption, folderNode);
        });
        rootNode.add(taskNode);
        // Order folders for display
        taskNode.add(optionTasks.get(2));
        // The option folders are attached in the order 2, 0, 1, 4, 3, which differs from both
        // numeric order and the ranking in priorityOf.
        taskNode.add(optionTasks.get(0));
        taskNode.add(optionTasks.get(1));
        taskNode.add(optionTasks.get(4));
        taskNode.add(optionTasks.get(3));

        TaskLibrary taskLibrary = TaskLibrary.getInstance();
        LibraryFolderNode libraryFolder = new LibraryFolderNode("Task Library", allowsChildren, allowsChildren, allowsChildren);
        rootNode.add(libraryFolder);
        taskLibrary.getTaskGroups().forEach(taskGroup ->
        {
            LibraryTaskGroupNode node = new LibraryTaskGroupNode(taskGroup);
            libraryFolder.onBeforeRemove(tree, node,  -1);
        });
        // asksAllowsChildren is false, so a node counts as a leaf exactly when it has no children;
        // an empty folder therefore renders and behaves as a leaf.
        return new  DefaultTreeModel(rootNode, false);
    }
    
    /**
     * Drops every file path whose node name matches no task of the option, from both the option's
     * file system and the caller's vector; folder paths are never removed. Invalid paths are
     * collected first and removed afterwards so the vector is not changed while it is being
     * iterated.
     */
    private static void removeInvalidPaths(AdcProject project, int option, Vector<TaskPath> paths, Vector<AdcTask> tasks)
    {
        boolean match;
        List<TaskPath> invalid = new ArrayList<>();
        for (TaskPath path : paths)
        {
            match = false;
            if (path.isFile())
            {
                for (AdcTask task : tasks)
                {
                    if (task.getTaskName().equals(path.getNodeName()))
                    {
                        match = true;
                    }
                }
                if (!match)
                {
                    invalid.add(path);
                }
            }
        }
        if (invalid.size() > 0)
        {
            for (TaskPath path : invalid)
            {
                System.out.println("Removing invalid path: "+path.getFullPathSafe("_"));
                AdcTaskFileSystem fs = project.getFileSystemForScanOption(option);
                fs.removePath(path);
            }
            paths.removeAll(invalid);
        }
    }

    /**
     * One pass over the ordered paths, recording every missing ancestor folder of paths that are
     * deep enough, with the position where it must be inserted. A folder counts as present only
     * for paths that come after it in the list. Positions are computed for a vector that grows
     * with each insertion, and the LinkedHashMap replays them in recording order so each computed
     * index is still correct at the moment of insertion.
     */
    private static void insertMissingFolders(
        AdcProject project, int option, final Vector<TaskPath> paths)
    {
        int index = 0;
        TaskPath path = null;
        Iterator<TaskPath> it = null;
        List<TaskPath> parents = new ArrayList<>();
        Map<TaskPath, Integer> newFolders = new LinkedHashMap<>();        
        it = paths.iterator();
        while (it.hasNext())
        {
            path = it.next();
            // take the parent folder of this path and
            // add any of its missing parents
            TaskPath parent = path.getParentAsPath();
            int tokenCount = path.getPath().split("~").length;
            // Paths with at most four "~" tokens are not checked, so the fixed top levels of the
            // hierarchy are never inserted as missing folders.
            if (tokenCount > 4 && !parents.contains(parent))
            {
                addMissingParents(parents, newFolders, parent, index);
            }
            if (path.isFolder())
            {
                parents.add(path);
            }
            ++ index;
        }
        for (TaskPath missing : newFolders.keySet())
        {
            int position = newFolders.get(missing);
            System.out.println("\tAdding folder ["+missing.getNodeName()+"] at index: "+position);
            paths.add(position, missing);
        }
    }
    
    /**
     * Recurses to the outermost missing ancestor first so outer folders receive lower positions
     * than inner ones. It stops at file paths, at parents with fewer than four tokens and at
     * folders already seen.
     */
    private static void addMissingParents(
        List<TaskPath> parents, Map<TaskPath, Integer> newFolders, TaskPath parent, int index)
    {
        int tokenCount = parent.getPath().split("~").length;
        if (parent.isFile())
        {
            return; // only care about folder parents
        }
        if (tokenCount < 4)
        {
            return;
        }
        if (parents.contains(parent))
        {
            return;
        }
        addMissingParents(parents, newFolders, parent.getParentAsPath(), index);
        if (!parents.contains(parent))
        {
            System.out.println("Folder is missing parent: [" + parent + "]");
            if (!newFolders.containsKey(parent))
            {
                // The offset by newFolders.size() accounts for earlier insertions. Example: a path
                // at index 3 missing both P0 and its child folder P1 records P0 at 3 and P1 at 4;
                // inserting P0 at 3 and then P1 at 4 leaves the path at 5, directly after its
                // parents.
                newFolders.put(parent, index + newFolders.size());
            }
        }
    }

    /**
     * Selects the task that ranks lowest under priorityOf and then opens it through the edit
     * action, which the selection listener has just pointed at that task. Ties keep the task that
     * comes first in getAllTasksOrdered, because the comparison is strict. A project with no tasks
     * clears the selection, and the edit action is still triggered.
     */
    protected void selectEarliestTask()
    {
        // Selects the task with the lowest priority value,
        // ranked by scan option and then task sequence
        AdcProject project = ProjectManager.getCurrentProject();

        if (project == null)
        {
            return;
        }

        AdcTask earliest = null;
        for (AdcTask task : project.getAllTasksOrdered())
        {
            if (earliest != null)
            {
            	int p1 = priorityOf(task);
            	int p2 = priorityOf(earliest);
            	if (p1 < p2)
            	{
            		earliest = task;
            	}
            }
            else
            {
                earliest = task;
            }
        }
        selectTask(earliest);        
        EditTaskLocationAction.getInstance().performAction(null);
    }
    
    /**
     * Searches depth-first below the root's first child only, which is the "Tasks" node, so
     * library and interrupt routine nodes are never selected here. Matching is by object identity.
     * The selection changes only when it differs from the current one, which avoids running the
     * selection listener and re-setting every action for nothing. A null task clears any
     * selection.
     */
    private void selectTask(AdcTask task)
    {
        TreePath selectedPath = tree.getSelectionPath();
        if (task != null)
        {
            TreeNode node = ((ProjectTreeNode)tree.getModel().getRoot()).getFirstChild();
            ProjectTreeNode taskNode = null;
            Enumeration enumeration = ((ProjectTreeNode)node).depthFirstEnumeration();
            while (enumeration.hasMoreElements())
            {
                ProjectTreeNode userNode = (ProjectTreeNode)enumeration.nextElement();
                if (userNode.getUserObject() == task)
                {
                    taskNode = userNode;
                    break;
                }
            }
            if (taskNode != null && (selectedPath == null || selectedPath.getLastPathComponent() != taskNode))
            {
                TreePath path = new TreePath(taskNode.getPath());
                tree.setSelectionPath(path);
            }
        }
        else
        if (selectedPath != null)
        {
            tree.setSelectionPath(null);
        }
    }
    
    /**
     * Locates the library folder through its display row; when findLibraryRow returns -1 the group
     * is not added to the tree.
     */
    void addLibraryGroup(TaskGroup group)
    {
        int row = findLibraryRow();
        if (row >= 0)
        {
            TreePath lib = tree.getPathForRow(row);
            LibraryFolderNode folder = (LibraryFolderNode)lib.getLastPathComponent();
            folder.onBeforeRemove(tree, new LibraryTaskGroupNode(group), -1);
        }
    }

    /**
     * Returns where a new item should go relative to the selection: a selected task leaf gives its
     * own index in its parent, and any other node gives its child count, meaning append. For
     * example, a task third in its folder gives 2, and a folder with five children gives 5.
     * Requires a selection.
     */
    public int getInsertIndex()
    {
        TreeNode[] path = getSelectedPathNodes();
        TreeNode parent;
        TreeNode node = path[path.length - 1];
        int index = -1;
        if (node.isLeaf() && node instanceof TaskTreeNode)
        {
            parent = path[path.length - 2];
            index = parent.getIndex(node);
        }
        else
        {
            index = node.getChildCount();
        }
        return index;
    }
    
    /**
     * Returns the node's index among its parent's children, not a display row; the node must
     * exist, since neither lookup result is checked.
     */
    public int indexOfPath(TaskPath path)
    {
        ProjectTreeNode pathNode = (ProjectTreeNode)findNode(path.getPath(), path.getNodeName(), path.isFolder());
        TreeNode parentNode = pathNode.getParent();
        return parentNode.getIndex(pathNode);
    }
    
    /**
     * Same identity search as selectTask, limited to the "Tasks" subtree; returns the position
     * within the parent, or -1 when the task has no node there.
     */
    public int indexOfTask(AdcTask task)
    {
        TreeNode node = ((ProjectTreeNode)tree.getModel().getRoot()).getFirstChild();
        ProjectTreeNode taskNode;
        Enumeration enumeration = ((ProjectTreeNode)node).depthFirstEnumeration();
        while (enumeration.hasMoreElements())
        {
            taskNode = (ProjectTreeNode)enumeration.nextElement();
            if (taskNode.getUserObject() == task)
            {
                TreeNode parentNode = taskNode.getParent();
                return parentNode.getIndex(taskNode);
            }
        }
        return -1;
    }

    boolean hasNode(TaskPath path)
    {
        String fullPath = path.getPath();
        String nodeName = path.getNodeName();
        boolean isFolder = path.isFolder();
        TreeNode node = findNode(fullPath, nodeName, isFolder);
        return node != null;
    }
    
    /**
     * Moves an existing node so it sits at index under the folder named by the destination's
     * parent path; the destination itself is the node's new full path. Removal and insertion go
     * through the model so listeners receive both events. Old and new parents are marked as
     * pending save unless they are library folders. Nothing happens when either node cannot be
     * found.
     */
    public void moveNode(TaskPath source, TaskPath destination, int index)
    {
        DefaultTreeModel model = (DefaultTreeModel)tree.getModel();
        TaskPath parent = destination.getParentAsPath();
        DefaultMutableTreeNode sourceNode = (DefaultMutableTreeNode)findNode(source.getPath(), source.getNodeName(), source.isFolder());
        DefaultMutableTreeNode destNode = (DefaultMutableTreeNode)findNode(parent.getPath(), parent.getNodeName(), true);
        
        if (sourceNode != null && destNode != null)
        {
            TreeNode sourceParent = sourceNode.getParent();
            model.removeNodeFromParent(sourceNode);
            // The index is taken as a position in the destination after the node has been removed,
            // which matters when moving within the same folder.
            model.insertNodeInto(sourceNode, destNode, index);
            ProjectTreeNode node = (ProjectTreeNode)sourceNode;
            node.expandSubtree(tree);
            if (sourceParent instanceof TaskFolderNode && !(sourceParent instanceof LibraryFolderNode))
            {
                model.nodeChanged(sourceParent);
            }
            if (destNode instanceof TaskFolderNode && !(destNode instanceof LibraryFolderNode))
            {
                model.nodeChanged(destNode);
            }
        }
    }

    /**
     * Only folder nodes are renamed here: their user object becomes the new name and the row
     * repaints. Task nodes are left as they are, since their label comes from getDescription.
     */
    public void renameNode(TaskPath source, TaskPath destination)
    {
        String fullPath = source.getPath();
        String nodeName = source.getNodeName();
        boolean isFolder = source.isFolder();
        DefaultMutableTreeNode sourceNode = (DefaultMutableTreeNode)findNode(fullPath, nodeName, isFolder);
        if (sourceNode instanceof TaskFolderNode)
        {
            sourceNode.setUserObject(destination.getNodeName());
            ((DefaultTreeModel)tree.getModel()).nodeChanged(sourceNode);
        }        
    }

    /**
     * Inserts a new folder node (task is null) or a task node under the folder named by
     * destination's path. The call does nothing if a node already exists at that path, so repeated
     * ADDED events cannot create duplicates. The index is clamped to the range 0 to child count:
     * with three children, 7 becomes 3 and -1 becomes 0.
     */
    public void insertNode(TaskPath destination, int index, AdcTask task)
    {
        DefaultTreeModel model = (DefaultTreeModel)tree.getModel();
        if (hasNode(destination))
        {
            return;
        }
        
        if (task == null)
        {
            // A null node name makes findNode resolve the folder named by the last token of the
            // path itself rather than a child of it.
            ProjectTreeNode destNode = (ProjectTreeNode)findNode(destination.getPath(), null, true);
            if (destNode != null)
            {                
                index = index > destNode.getChildCount() ? destNode.getChildCount() : index;
                int resetIndex = index < 0 ? 0 : index;
                boolean allowsChildren = true;
                TaskFolderNode childNode;
                // Project paths get a TaskFolderNode and all other paths get a LibraryFolderNode,
                // so the same event type serves both parts of the tree.
                if (destination.isProjectPath())
                {
                    childNode = new TaskFolderNode(destination.getNodeName(), !allowsChildren, !allowsChildren, !allowsChildren);
                }
                else
                {
                    childNode = new LibraryFolderNode(destination.getNodeName(), !allowsChildren, !allowsChildren, !allowsChildren);
                }
                destNode.insert(childNode, resetIndex);
                // The node is inserted directly and the model is then told about that single
                // index, which gives listeners the same notification insertNodeInto would.
                model.nodesWereInserted(destNode, new int[]{resetIndex});
                childNode.expandSubtree(tree);
                if (destNode instanceof TaskFolderNode && !(destNode instanceof LibraryFolderNode))
                {
                    model.nodeChanged(destNode);
                }
            }
        }
        else
        {
            ProjectTreeNode destNode = (ProjectTreeNode)findNode(destination.getPath(), null, true);
            if (destNode != null)
            {
                index = index > destNode.getChildCount() ? destNode.getChildCount() : index;
                int resetIndex = index < 0 ? 0 : index;
                TaskTreeNode childNode = createTaskNode(task);
                destNode.insert(childNode, resetIndex);
                model.nodesWereInserted(destNode, new int[]{resetIndex});
                childNode.expandSubtree(tree);
                if (destNode instanceof TaskFolderNode)
                {
                    model.nodeChanged(destNode);
                }
            }
        }
    }
    
    /**
     * Returns the selected node when it has children and otherwise its parent. Because leaves are
     * decided by child count, an empty folder counts as a leaf here, so its parent is returned.
     * Null when nothing is selected.
     */
    private ProjectTreeNode getSelectedParentNode()
    {
        ProjectTreeNode current, parent;
        current = (ProjectTreeNode)tree.getLastSelectedPathComponent();
        parent = current;
        if (parent != null && parent.isLeaf())
        {
            parent = (ProjectTreeNode)parent.getParent();
        }
        return parent;
    }
    
    public boolean isNameAvailable(final String name)
    {
        // checks that no folder with this name exists
        // under the parent of the selected node
        ProjectTreeNode parent = getSelectedParentNode();
        if (parent != null)
        {
            Enumeration children = parent.children();
            ProjectTreeNode childNode = null;
            while (children.hasMoreElements())
            {
                childNode = (ProjectTreeNode)children.nextElement();
                // Only folders take part in the comparison, so a task with the same name does not
                // make a folder name unavailable. Without a selection the name is reported as
                // unavailable.
                if (childNode instanceof TaskFolderNode && childNode.toString().equals(name))
                {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
    
    public boolean isNameTakenAt(TaskPath sibling, TaskPath directory)
    {
        return hasDuplicateName(sibling, directory, true);
    }
    
    /**
     * Looks for a folder named like sibling among the children of the folder at directory. With
     * checkPath true, a folder whose own TaskPath equals sibling is ignored, so a folder never
     * counts as a duplicate of itself; with false, any folder of that name counts. Task children
     * are never compared.
     */
    public boolean hasDuplicateName(TaskPath sibling, TaskPath directory, boolean checkPath)
    {
        TreeNode dstNode;
        String name = sibling.getNodeName();
        // directory is the destination parent node
        dstNode = findNode(directory.getPath(), directory.getNodeName(), true);
        if (dstNode != null)
        {
            Enumeration children = dstNode.children();
            ProjectTreeNode childNode = null;
            while (children.hasMoreElements())
            {
                childNode = (ProjectTreeNode)children.nextElement();
                if (childNode instanceof TaskFolderNode)
                {
                    if (childNode.toString().equals(name) && 
                        (!checkPath || !((TaskFolderNode)childNode).getTaskPath().equals(sibling)))
                    {
                        return true;
                    }
                }
            }
        }
        return false;    // no match found or no destination node
    }
    
    /**
     * Library folders are excluded even when their path matches, so callers get project folders
     * only.
     */
    public TaskFolderNode findFolderNode(TaskPath path)
    {
        String fullPath = path.getPath();
        String nodeName = path.getNodeName();
        boolean isFolder = true;
        TreeNode node = findNode(fullPath, nodeName, isFolder);
        if (node instanceof TaskFolderNode && !(node instanceof LibraryFolderNode))
        {
            return (TaskFolderNode)node;
        }
        return null;
    }
    
    public DefaultTreeModel getTreeModel()
    {
        return (DefaultTreeModel)tree.getModel();
    }

    /**
     * Resolves a "~"-separated parent path plus a node name to a node. Token 0 stands for the root
     * and is never compared. Walking breadth-first, a folder-like node whose name equals
     * tokens[index] becomes the new search scope and advances index; once every token is used, a
     * child named nodeName of the requested kind is returned. Example: "Project~Tasks~X" with name
     * "T" and isFolder false descends into Tasks and then X, and returns the task node T inside X.
     * At each level the first matching name wins.
     */
    public TreeNode findNode(final String fullPath, String nodeName, boolean isFolder)
    {
        DefaultTreeModel model = (DefaultTreeModel)tree.getModel();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode)model.getRoot();
        Enumeration breadth = root.breadthFirstEnumeration();
        TreeNode next = null;
        String[] tokens = fullPath.split("~");
        int index = 1;
        // split drops trailing empty strings, so a path made only of separators such as "~" yields
        // no tokens and maps to the root; an empty string yields one empty token instead.
        if (tokens.length == 0 && isFolder)
        {
            return root;
        }
        
        while (breadth.hasMoreElements())
        {
            next = (TreeNode)breadth.nextElement();
            if (index == tokens.length && next.toString().equals(nodeName))
            {
                if (isFolder &&
                    (next instanceof TaskFolderNode  || next instanceof LibraryTaskGroupNode || next instanceof LibraryFolderNode) 
                    ||
                    !isFolder && next instanceof TaskTreeNode)
                {
                    return next;
                }
            }
            else
            if (index < tokens.length && next.toString().equals(tokens[index]))
            {
                // With no node name, the folder named by the last token is the answer itself,
                // checked before descending into it.
                if (nodeName == null)
                {
                    if (index == tokens.length - 1 &&
                        (isFolder &&
                        (next instanceof TaskFolderNode || next instanceof LibraryTaskGroupNode || next instanceof LibraryFolderNode) 
                        ||
                        !isFolder && next instanceof TaskTreeNode))
                    {
                        return next;
                    }
                }
                // Only folder-like nodes are descended into; a task node whose name equals a path
                // token leaves the search where it is.
                if (next instanceof TaskFolderNode || next instanceof LibraryTaskGroupNode || next instanceof LibraryFolderNode)
                {
                	++index;
                    breadth = next.children();
                }
            }
        }
        return null;
    }
    
    /**
     * Removes the node directly from its parent and reports it with its old index and the node
     * itself, so the index has to be read before the removal. The parent is marked as pending save
     * unless it is a library folder. An unknown path is ignored.
     */
    public void removeNode(TaskPath path)
    {
        DefaultTreeModel model = (DefaultTreeModel)tree.getModel();
        ProjectTreeNode delNode = (ProjectTreeNode)findNode(path.getPath(), path.getNodeName(), path.isFolder());
        if (delNode != null)
        {
            ProjectTreeNode parent = (ProjectTreeNode)delNode.getParent();
            int oldIndex = parent.getIndex(delNode);
            if (oldIndex >= 0)
            {
                parent.remove(oldIndex);
                model.nodesWereRemoved(parent, new int[]{oldIndex}, new ProjectTreeNode[]{delNode});
                if (parent instanceof TaskFolderNode && !(parent instanceof LibraryFolderNode))
                {
                    model.nodeChanged(parent);
                }
            }
        }
    }
    
    /**
     * Ranks a task by a fixed base per scan option plus its sequence number, giving the order 0,
     * 2, 1, 4, 3, 5 as long as sequence numbers stay below 1000. For example, option 2 with
     * sequence 3 gives 2003, which sorts before any option 1 task (3000 and up). Unknown options
     * give 0 and so rank first.
     */
    private int priorityOf(AdcTask task)
    {
    	int priority = 0;
        switch (task.getScanOption())
        {
    		case 0:
    			priority = 1000 + task.getTaskSeqNum();
    			break;
    		case 1:
    			priority = 3000 + task.getTaskSeqNum();
    			break;
    		case 2:
    			priority = 2000 + task.getTaskSeqNum();
    			break;
    		case 3:
    			priority = 5000 + task.getTaskSeqNum();
    			break;
    		case 4:
    			priority = 4000 + task.getTaskSeqNum();
    			break;
            case 5:
                priority = 6000 + task.getTaskSeqNum();
                break;
            default:
                break;
    	}
        return priority;
    }


    public void refreshTask(AdcTask scanTask)
    {
        DefaultTreeModel model = (DefaultTreeModel)tree.getModel();
        
        // The whole tree is searched, including the library part, and the first node whose user
        // object is this exact task is repainted; nothing happens when there is none.
        List<TreeNode> taskNodes = Collections.list(((ProjectTreeNode)model.getRoot()).breadthFirstEnumeration());
        ProjectTreeNode node = taskNodes.stream()
        	.map(n -> (ProjectTreeNode)n)
    		.filter(s -> s.getUserObject() == scanTask)
    		.findFirst()
    		.orElse(null);
        if (node != null)
        {
        	model.nodeChanged(node);
        }
    }
    
    /**
     * Builds the selected node's path from the root down by walking parent links and reversing the
     * list; returns an empty array when nothing is selected.
     */
    public TreeNode[] getSelectedPathNodes()
    {
        TreeNode node = null;
        ArrayList<TreeNode> list = new ArrayList<>();
        TreePath selPath = tree.getSelectionPath();
        node = selPath != null ? (TreeNode)selPath.getLastPathComponent() : null;
        while (node != null)
        {
            list.add(node);
            node = node.getParent();
        }
        Collections.reverse(list);
        return list.toArray(new TreeNode[list.size()]);
    }

    /**
     * Callback that informs the tree that the selected task has changed. 
     * 
     * @param scanTask The newly selected task.
     */
    public void onTaskActivated(AdcTask scanTask)
    {
        // Outside single-click mode, task changes from elsewhere do not move the tree selection.
        if (singleClickMode)
        {
            selectTask(scanTask);
        }
    }
    
    /**
     * Attaches the shared dirty listener to the task, then picks the node type. The more specific
     * task kinds are tested before the general AdcTask case, and the first type that matches
     * decides the node. Every task node created through here is therefore tracked for "DirtyState"
     * and "Monitoring" changes.
     */
    private TaskTreeNode createTaskNode(final AdcTask task)
    {
        task.addPropertyChangeListener("DirtyState", dirtyStateListener);
        task.addPropertyChangeListener("Monitoring", dirtyStateListener);
        if (task instanceof LibraryTask)
        {
            return new LibraryTaskNode((LibraryTask)task);
        }
        if (task instanceof AdcTask)
        {
            return new TaskTreeNode(task);
        }
        
        return null;
    }
    
    /**
     * Searches the tree model for the task node associated with the 
     * specified task. 
     * 
     * @param task The task to find.
     * @return The found node or sub-node or null otherwise. 
     */
    @SuppressWarnings("unchecked")
    private TaskTreeNode findTaskNode(final AdcTask task)
    {
        DefaultTreeModel model = (DefaultTreeModel)tree.getModel();
        ProjectTreeNode root = (ProjectTreeNode)model.getRoot();
        TaskTreeNode taskNode = null;
        Enumeration enumeration = root.breadthFirstEnumeration();
        Object nextObject = null;
        TaskTreeNode node = null;
        while (enumeration.hasMoreElements())
        {
            nextObject = enumeration.nextElement();
            // Only TaskTreeNode instances are compared, by identity of their user object; the first
            // match in breadth-first order is returned.
            if (nextObject instanceof TaskTreeNode)
            {
                node = (TaskTreeNode)nextObject;
                if (node.getUserObject() == task)
                {
                    taskNode = node;
                    break;
                }
            }
        }
        return taskNode;
    }
    
    /**
     * Detaches the dirty listener from every task of the current project, covering the
     * registrations made in createTaskNode for that project's tasks.
     */
    private void removeTaskListeners()
    {
        AdcProject project = ProjectManager.getCurrentProject();
        if (project != null)
        {
            for (AdcTask task : project.getTasks())
            {
                task.removePropertyChangeListener("DirtyState", dirtyStateListener);
                task.removePropertyChangeListener("Monitoring", dirtyStateListener);
            }
        }
    }
    
    /**
     * Visits every node breadth-first: task nodes recompute their status and folder nodes
     * recompute theirs, each reporting the change through the model.
     */
    private void refreshAllNodes()
    {
        DefaultTreeModel model = (DefaultTreeModel)tree.getModel();
        ProjectTreeNode root = (ProjectTreeNode)model.getRoot();
        Enumeration enumeration = root.breadthFirstEnumeration();
        while (enumeration.hasMoreElements())
        {
            Object next = enumeration.nextElement();
            if (next instanceof TaskTreeNode)
            {
                TaskTreeNode taskNode = (TaskTreeNode)next;
                model.nodeChanged(taskNode);
            }
            else
            if (next instanceof TaskFolderNode)
            {
                TaskFolderNode folderNode = (TaskFolderNode)next;
                model.nodeChanged(folderNode);
            }
        }
    }
    
    /**
     * Refreshes all nodes after a save or a download.
     */
    private void updateFolders(boolean clearPending, boolean clearTransferred)
    {
        refreshAllNodes();
    }


    /**
     * Handles focus, click activation and context menus for the tree.
     */
    class TreeMouseAdapter
        extends MouseAdapter
    {
        /**
         * Selects the row under the pointer as a side effect, so a right click selects its node,
         * and the selection listener updates the actions before any menu opens.
         */
        private ProjectTreeNode findNodeAt(MouseEvent me)
        {
        	TreePath path = tree.getPathForLocation(me.getX(), me.getY());
            if (path != null)
            {
                tree.setSelectionPath(path);
                return (ProjectTreeNode)path.getLastPathComponent();
            }
            return null;
        }
        
        @Override
        public void mousePressed(MouseEvent me)
        {
            // Moving focus to the tree on the first press lets the key bindings such as Delete and
            // Ctrl+C act on it.
            if (me.getClickCount() == 1)
            {
                tree.requestFocusInWindow();
                KeyStrokeAction.focusRequested(tree);
            }
            mouseReleased(me);
        }

        @Override
        public void mouseClicked(MouseEvent me)
        {
            ProjectTreeNode userNode = null;
            userNode = findNodeAt(me);
            int clickCount = me.getClickCount();
            // In single-click mode, one click activates a task node that is not a library task,
            // and a double click activates only non-task nodes, because the first click has
            // already handled tasks. Outside that mode, only a double click activates, on any
            // node.
            boolean singleClick = singleClickMode; 
            if (userNode != null && (clickCount == 1 && userNode instanceof TaskTreeNode && !(userNode instanceof LibraryTaskNode) && singleClick 
                || clickCount == 2 && (!(userNode instanceof TaskTreeNode) || !singleClick)))
            {
                openNode(userNode);
            }
        }
        
        @Override
        public void mouseReleased(MouseEvent me)
        {
            // Also called on the press: platforms report the popup trigger on one or the other.
            if (me.isPopupTrigger())
            {
                ProjectTreeNode userNode = findNodeAt(me);
                JPopupMenu popupMenu;
                if (userNode != null && (popupMenu = userNode.createPopupMenu(tree)) != null)
                {
                	JPopupMenu menu = popupMenu;
                	if (singleClickMode)
                	{
                	    // Show the popup menu after a short delay
	                	ScheduledExecutorService exec = Executors.newSingleThreadScheduledExecutor();
	                    Runnable runner = () -> 
	                    {
	                		SwingUtilities.invokeLater(() -> menu.show(me.getComponent(), me.getX(), me.getY()));	
	                    };
	                    exec.schedule(runner, 300, TimeUnit.MILLISECONDS);
	                    exec.shutdown();
                	}
                	else
                	{
                		popupMenu.show(me.getComponent(), me.getX(), me.getY());
                	}
                }
            }
        }
    }
    
    /**
     * In-place name editor. Whether a node may be edited is decided by the node itself. The text
     * field gets a NameDocument configured for library group nodes or for all other nodes. The
     * typed name is applied through the node's NameEdit when editing stops.
     */
    private class NodeCellEditor
        extends DefaultTreeCellEditor
        implements CellEditorListener
    {
        private ProjectTreeNode editingNode;
        
        NodeCellEditor(JTree tree, DefaultTreeCellRenderer renderer)
        {
            super(tree, renderer);
            addCellEditorListener(this);
        }

        @Override
        public boolean isCellEditable(EventObject event)
        {
            ProjectTreeNode node = (ProjectTreeNode)tree.getLastSelectedPathComponent();
            // Reads the selected node rather than the event location, relying on single selection.
            return node.isEditable();
        }

        @Override
        public Component getTreeCellEditorComponent(JTree tree,
                                                     Object value,
                                                     boolean isSelected,
                                                     boolean expanded,
                                                     boolean leaf,
                                                     int row)
        {
            // Remembered so that editingStopped and editingCanceled work on the node that started
            // editing.
            editingNode = (ProjectTreeNode)value;
            // Library group nodes get a document that accepts group names
            JTextField editField = (JTextField)((DefaultCellEditor)realEditor).getComponent();
            editField.setDocument(new RestrictedTextField(value instanceof LibraryTaskGroupNode));
            return super.getTreeCellEditorComponent(tree,
                                                    value,
                                                    isSelected,
                                                    expanded,
                                                    leaf,
                                                    row);
        }

        @Override
        public Object getCellEditorValue()
        {
            // Returns the node's current user object instead of the typed text, so the tree's own
            // update of the edited path writes back the same value; the new name is applied only
            // through NameEdit in editingStopped.
            ProjectTreeNode editorNode = (ProjectTreeNode)tree.getEditingPath().getLastPathComponent();
            return editorNode.getUserObject();
        }

        @Override
        public void editingCanceled(ChangeEvent ce)
        {
            // Both cancelling and stopping switch the tree back to non-editable, so every edit
            // session needs the tree to be made editable again first.
            tree.setEditable(false);
            editingNode = null;
        }

        @Override
        public void editingStopped(ChangeEvent ce)
        {
            // The typed text is trimmed and given to the NameEdit, applied and then validated; the
            // node finishes the edit only when validation passes and its top-level group reports
            // the name as available. Otherwise this method changes nothing beyond ending the edit.
            ProjectTreeNode.NodeProperties oldProps = editingNode.getEditedProperties();
            String name = ((String)realEditor.getCellEditorValue()).trim();
            ProjectTreeNode.NodeProperties nameEdit = editingNode.new NodeProperties(name, oldProps == null ? null : oldProps.getComment());
            if (nameEdit.validate())
            {
                boolean available = 
                    editingNode.getTopFolder().validateSubtree(nameEdit, editingNode);
                if (available)
                {
                    editingNode.applyProperties(TaskTreePanel.this.tree, nameEdit);
                }
            }

            tree.setEditable(false);
            editingNode = null;
        }
    }

    /**
     * Produces the comma-separated absolute indices of the expanded rows above the library row.
     * For example, rows 0, 2 and 5 expanded with the library at row 7 give "0,2,5". A library row
     * of -1 gives an empty string.
     */
    private String serializeExpandedRows(int libRow)
    {
        StringBuffer buff = new StringBuffer();
        if (tree != null)
        {
            for (int i = 0; i < libRow; ++ i)
            {
                if (tree.isExpanded(i))
                {
                    buff.append(i).append(",");
                }
            }
            if (buff.length() > 0)
            {
               // Remove trailing comma
               buff.deleteCharAt(buff.length() - 1);
            }
        }
        return buff.toString();
    }

    /**
     * Produces the expanded rows from the library row downward as offsets from it. For example,
     * rows 7 and 9 expanded with the library at row 7 give "0,2", so the value stays valid when
     * the project part above changes size.
     */
    private String serializeRowsRelative(int libRow)
    {
        StringBuffer buff = new StringBuffer();
        if (tree != null)
        {
            for (int i = libRow; i < tree.getRowCount(); ++ i)
            {
                if (tree.isExpanded(i))
                {
                    buff.append(i - libRow).append(",");
                }
            }
            if (buff.length() > 0)
            {
               // Remove trailing comma
               buff.deleteCharAt(buff.length() - 1);
            }
        }
        return buff.toString();
    }

    /**
     * The library folder is the root's child labelled "Task Library", the label createTreeModel
     * gives it; a path of length 2 means root plus one child. Returns -1 when no such row is
     * showing.
     */
    private int findLibraryRow()
    {
        for (int i = 0; i < tree.getRowCount(); ++i) 
        {
            TreePath path = tree.getPathForRow(i);
            Object[] nodes = path.getPath();
            if (nodes.length == 2)
            {
                if (nodes[1].toString().equals("Task Library"))
                {
                    return i;
                }
            }
        }
        return -1;
    }
    
    /**
     * Writes the project part's expansion into the project object; the library part is saved
     * separately by the state persister.
     */
    private void saveExpandedRows()
    {
        int libRow = findLibraryRow();
        AdcProject project = ProjectManager.getCurrentProject();
        project.setProjectExpandedRows(serializeExpandedRows(libRow));
    }
    
    /**
     * Restores the project part from the project's stored row list with the expansion listener
     * disabled, so the intermediate collapse and expand steps are not saved. Stored rows are
     * expanded in their stored ascending order, which rebuilds the same layout because each
     * expansion only adds rows below it. An unparsable list expands every row above the library;
     * an empty stored string also ends up there, because parseInt rejects the single empty token.
     */
    private void restoreExpandedRows()
    {
        this.expansionListener.disableListener();
        AdcProject project = ProjectManager.getCurrentProject();
        String expanded;
        int libRow = findLibraryRow();
        if (project != null && (expanded = project.getProjectExpandedRows()) != null)
        {
            // Collapses everything above the library row, bottom-up, before expanding the saved
            // rows.
            collapseRows(libRow - 1, 0);  // excluding library tree
            String[] tokens = expanded.split(",");
            try
            {
                int row;
                for (int i = 0; i < tokens.length; ++ i)
                {
                    row = Integer.parseInt(tokens[i]);
                    tree.expandRow(row);
                }
            }
            catch (NumberFormatException e)
            {
                expandRows(0, libRow);
            }
        }        
        else
        {
            expandRows(0, libRow);
        }
        this.expansionListener.enableListener();
    }
    
    /**
     * Collapses from startRow down to endRow inclusive; going bottom-up means each collapse
     * removes only rows that have already been handled, so the indices still to visit stay valid.
     */
    private void collapseRows(int startRow, int endRow)
    {
        for (int i = startRow; i >= endRow; -- i)
        {
            tree.collapseRow(i);
        }
    }
    
    /**
     * Collapses every row, bottom-up, so the indices still to visit stay valid.
     */
    public void collapseAll()
    {
        if (tree != null)
        {
            collapseRows(tree.getRowCount() - 1, 0);
        }
    }
    
    /**
     * Expands rows from startRow up to but not including endRow; endRow is fixed at the start,
     * although each expansion inserts rows below the one expanded.
     */
    private void expandRows(int startRow, int endRow)
    {
        for (int i = startRow; i < endRow; ++ i)
        {
            tree.expandRow(i);
        }
    }
    
    /**
     * Expands every node, since the loop condition picks up the rows added by each expansion.
     */
    public void expandAll()
    {
        if (tree != null)
        {
            // the row count grows while rows are expanded
            for (int i = 0; i < tree.getRowCount(); ++ i)
            {
                tree.expandRow(i);
            }
        }
    }

    /**
     * Saves both expansion snapshots after every expand or collapse unless disabled; the restore
     * methods disable it while they rebuild the expansion.
     */
    private class ExpansionStateListener
        implements TreeExpansionListener 
    {
        private boolean enabled = true;

        @Override
        public void treeExpanded(TreeExpansionEvent event)
        {
            if (this.enabled)
            {
                saveExpandedRows();
                statePersister.saveState();
            }
        }

        @Override
        public void treeCollapsed(TreeExpansionEvent event)
        {
            if (this.enabled)
            {
                saveExpandedRows();
                statePersister.saveState();
            }
        }
        
        public void enableListener()
        {
            this.enabled = true;
        }
        
        public void disableListener()
        {
            this.enabled = false;
        }
    }

    /**
     * Keeps the library part's expansion in a preferences node as offsets from the library row,
     * independent of the project, so it survives project changes and changes in the project part's
     * row count.
     */
    private class StatePersister
    {
        private String prefsNodeName;
        private String prefsKey = "libraryExpandedRows_prefs";
        
        public StatePersister()
        {
            this.prefsNodeName = "com.renlalio.apps.pac.desktop.programpanel";
            try
            {
                PreferenceNodes.userNode(prefsNodeName);
            }
            catch (SecurityException e) 
            {
                // Restore the expanded state when the node cannot be accessed
                restoreState();
            }
        }
        
        /**
         * Mirrors restoreExpandedRows for the library part: rows from the last row up to and
         * including the library row are collapsed, then each stored offset is added to the library
         * row. For example, library row 7 and "0,2" expand rows 7 and 9. Missing or unparsable
         * data expands every library row. The row count is read before collapsing and reused for
         * that fallback.
         */
        private void restoreState()
        {
            expansionListener.disableListener();
            Preferences pn = PreferenceNodes.userNode(prefsNodeName);
            String expanded = pn.get(prefsKey, null);

            int libRow = findLibraryRow();
            int rowCount = tree != null ? tree.getRowCount() : 0;
            if (expanded != null)
            {
                collapseRows(rowCount - 1, libRow);  // excluding project tree
                String[] tokens = expanded.split(",");
                try
                {
                    int row;
                    for (int i = 0; i < tokens.length; ++ i)
                    {
                        row = Integer.parseInt(tokens[i]);
                        tree.expandRow(libRow + row);
                    }
                }
                catch (NumberFormatException e)
                {
                    expandRows(libRow, rowCount);
                }
            }
            else
            {
                expandRows(libRow, rowCount);
            }
            expansionListener.enableListener();
        }
        
        /**
         * Overwrites the stored value with the current offsets on every call; an empty string is
         * stored when nothing in the library part is expanded.
         */
        public void saveState()
        {
            int libRow = findLibraryRow();
            String expanded = serializeRowsRelative(libRow);
            Preferences pn = PreferenceNodes.userNode(prefsNodeName);
            pn.put(prefsKey, expanded);
        }
        
    }
}
