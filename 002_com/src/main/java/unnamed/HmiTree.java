/*
 * Shows the HMI groups, their pages and the widgets on each page as a three-level tree under a
 * hidden root, and keeps tree selection in step with the editor window. rebuildNodes recreates
 * every node from HMIDataManager and the editor content's z-ordered widget lists. The model reload
 * that follows fires treeStructureChanged, which refreshes the editor's resources and preview. The
 * selection listener turns tree selection into widget selection, page switching and a
 * property-panel update, reading the control and shift flags that the mouse listener records.
 * Right clicks open a context menu chosen by the kind of node clicked, and the Delete key removes
 * the selected widgets.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.DeletePageAction;
import com.renlalio.apps.pac.desktop.htmleditor.HTMLEditorContent;
import com.renlalio.apps.pac.desktop.htmleditor.HmiEditorWindow;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.common.model.hmi.Editor;
import com.renlalio.common.model.hmi.HMI;
import com.renlalio.common.model.hmi.HMIDataManager;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.DropMode;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class HmiTree
    extends JTree
{
    /** The root node. */
    private DefaultMutableTreeNode rootNode;

    /**
     * Held so reloadModel can reload it; the root node stays the same object across rebuilds and
     * only its children are replaced.
     */
    private DefaultTreeModel treeModel;

    /**
     * Source of the HMI groups and their pages when the tree is rebuilt.
     */
    private HMIDataManager dataManager;

    /**
     * Used only to find the pages a widget sits on; a widget for which it returns no page indices
     * is never selected from the tree.
     */
    private HTMLEditorContent.PaneRegistry editorContent;

    /**
     * Receives the last gadget handled in each selection event so that its properties are shown.
     */
    private PropertyEditorPanel selectionHandler;

    /**
     * When true, the selection listener returns at once, so selection changes made meanwhile
     * neither select widgets nor switch pages.
     */
    private boolean suppressSelection;

    /**
     * Set from the modifier state on each press or entry; together with shiftDown it lets the
     * selection listener toggle an already-selected widget off. Both are cleared when the mouse
     * leaves the tree.
     */
    private boolean controlDown = false;

    private boolean shiftDown = false;

    /**
     * Constructs a new HMI structure Tree control.
     */
    public HmiTree(HTMLEditorContent.PaneRegistry paneRegistry, PropertyEditorPanel selectionHandler)
    {
        dataManager = HMIDataManager.getInstance();
        rootNode = null;

        editorContent = paneRegistry;
        this.selectionHandler = selectionHandler;

        // Disable the select-all action.
        getActionMap().put("selectAll", new AbstractAction()
        {
            public void actionPerformed(ActionEvent ae)
            {}
        });

        init();
    }

    @Override
    public Rectangle getPathBounds(TreePath path)
    {
        // JTree can report null when the UI has no bounds for a path; an empty rectangle at the
        // origin is substituted so callers always get a value.
        Rectangle bounds = super.getPathBounds(path);
        if (bounds == null)
        {
            bounds = new Rectangle();
        }
        return bounds;
    }

    public void setSuppressSelection(boolean suppressSelection)
    {
        this.suppressSelection = suppressSelection;
    }

    /**
     * Initialization method called by the constructor once at construction time.
     */
    private void init()
    {
        // Add the root node.
        rootNode = new DefaultMutableTreeNode("ROOT");

        treeModel = new DefaultTreeModel(rootNode);
        setModel(treeModel);

        treeModel.addTreeModelListener(new TreeModelListener()
        {
            public void treeNodesInserted(TreeModelEvent tme)
            {
            }

            public void treeNodesRemoved(TreeModelEvent tme)
            {
            }

            // reload() on a DefaultTreeModel fires this event, so each rebuildNodes or clearNodes
            // call also refreshes the editor window's resources and preview.
            public void treeStructureChanged(TreeModelEvent tme)
            {
                HmiEditorWindow editorWindow = HmiEditorWindow.getInstance();
                editorWindow.updateResources();
                editorWindow.reloadPreview();
            }

            public void treeNodesChanged(TreeModelEvent tme)
            {
            }
        });

        // Registration is needed for tooltips supplied by the cell renderer to appear.
        ToolTipManager.sharedInstance().registerComponent(this);

        setCellRenderer(new HmiTreeCellRenderer());
        setTransferHandler(new WidgetTreeTransferHandler());

        addKeyListener(new KeyListener()
        {
            public void keyPressed(KeyEvent ke)
            {
                // Delete is forwarded to the editor window, which removes its selected widgets;
                // the tree nodes are not touched here.
                if (ke.getKeyCode() == KeyEvent.VK_DELETE)
                {
                    HmiEditorWindow.getInstance().deleteSelectedWidgets();
                }
            }

            public void keyTyped(KeyEvent ke)
            {
            }

            public void keyReleased(KeyEvent ke)
            {
            }
        });

        // Keeps the gadgets and the shown page in step with the tree selection.
        addTreeSelectionListener(new TreeSelectionListener()
        {
            public void valueChanged(TreeSelectionEvent tse)
            {
                if (suppressSelection)
                {
                    return;
                }
                // Tracks the last gadget seen in this event's paths; it gates the deselect branch
                // below and is what the property panel receives at the end.
                GadgetBase prevSelectedGadget = null;
                for (TreePath tp : tse.getPaths())
                {
                    // A node without a parent ends the whole event, so neither the property-panel
                    // update nor the single-selection page switch below runs.
                    if (((DefaultMutableTreeNode) tp.getLastPathComponent()).getParent() == null)
                    {
                        return;
                    }
                    // Levels are root, group, page and gadget. For a gadget the grandparent is its
                    // group, so gidx and eidx are the group and page positions; a gadget on the
                    // second page of the first group gives gidx 0 and eidx 1. A group node has no
                    // grandparent and is skipped.
                    TreeNode groupNode = ((DefaultMutableTreeNode) tp.getLastPathComponent()).getParent()
                        .getParent();
                    if (groupNode != null)
                    {
                        TreeNode editorNode = ((DefaultMutableTreeNode) tp.getLastPathComponent()).getParent();
                        int gidx = ((DefaultMutableTreeNode) tp.getLastPathComponent()).getRoot().getIndex(groupNode);
                        int eidx = ((DefaultMutableTreeNode) tp.getLastPathComponent()).getParent().getParent()
                            .getIndex(editorNode);
                        Object object = ((DefaultMutableTreeNode) tp.getLastPathComponent()).getUserObject();
                        // A page node passes the check above with the root as grandparent but is
                        // not a gadget, so it only reaches the refreshActivePage call.
                        if (object instanceof GadgetBase)
                        {
                            GadgetBase selectedGadget = (GadgetBase) object;
                            boolean selected = tse.isAddedPath(tp);
                            boolean alreadySelected = selectedGadget.isSelected();
                            // Newly added and not yet selected: the gadget's page is brought
                            // forward, the gadget is marked selected and drawn with the selection
                            // border.
                            if (selected && !alreadySelected)
                            {
                                List pageIdxs = editorContent.findPageIndices(selectedGadget);
                                if (pageIdxs != null)
                                {
                                    HmiEditorWindow.getInstance().selectPage(gidx, eidx);
                                    selectedGadget.select();
                                    selectedGadget.setBorder(new LockedDesktopBorder(
                                        AppSettings.getSelectionColor(), 0));
                                    selectedGadget.repaint();
                                }
                            }
                            else if (!selected && alreadySelected && prevSelectedGadget != null)
                            {
                                // Removed from the tree selection while still selected, after an
                                // earlier gadget in this event: every widget except that earlier
                                // one is deselected.
                                HmiEditorWindow.getInstance().deselectOtherGadgets(prevSelectedGadget);
                            }
                            else if (alreadySelected && (controlDown || shiftDown))
                            {
                                // A control or shift click on an already-selected gadget toggles
                                // it off.
                                selectedGadget.deselect();
                            }
                            if (selected)
                            {
                                // Every added path brings its page forward, even when the gadget
                                // was already selected.
                                HmiEditorWindow.getInstance().selectPage(gidx, eidx);
                            }
                            prevSelectedGadget = selectedGadget;
                        }
                        HmiEditorWindow.getInstance().refreshActivePage();
                    }
                }
                if (prevSelectedGadget != null)
                {
                    // Only the last gadget of the event is shown in the property panel.
                    selectionHandler.selectWidget(prevSelectedGadget);
                }

                // An editor or group was selected.  This should bring its page forward also.
                TreePath[] selectPaths = getSelectionPaths();
                // Only a lone selected page or group switches the editor view; with several rows
                // selected the view is left alone.
                if ((selectPaths != null) && selectPaths.length == 1)
                {
                    DefaultMutableTreeNode tp =
                        (DefaultMutableTreeNode) selectPaths[0].getLastPathComponent();
                    Object object = tp.getUserObject();
                    if (!(object instanceof GadgetBase))
                    {
                        HMIDataManager dataManager = HMIDataManager.getInstance();
                        List hmis = dataManager.getHMIs();
                        if (object instanceof Editor)
                        {
                            // The page node's parent holds its HMI, whose position in getHMIs is
                            // the group index; the page index is then looked up by the editor's
                            // name within that HMI.
                            int gidx = hmis.indexOf(((DefaultMutableTreeNode) tp.getParent()).getUserObject());
                            HmiEditorWindow.getInstance().selectPage(gidx,
                                ((HMI) hmis.get(gidx)).getEditorIndexByName(((Editor) object).getName()));
                        }
                        else if (object instanceof HMI)
                        {
                            HmiEditorWindow.getInstance().selectGroup(hmis.indexOf(object));
                        }
                    }
                }
            }
        });

        addMouseListener(new MouseListener()
        {
            public void mouseClicked(MouseEvent me)
            {
                // Computed before setSelectionRow replaces the selection with the clicked row, so
                // it reflects the selection as it stood before this click.
                boolean multipleSelectionsExist = isSelectionAcrossPages();

                // The closest row is taken, so a click below the last row acts on the last row.
                int nClickedRow = getClosestRowForLocation(me.getX(), me.getY());
                setSelectionRow(nClickedRow);
                DefaultMutableTreeNode node =
                    (DefaultMutableTreeNode) getTreeView().getLastSelectedPathComponent();
                Object object = (node != null) ? node.getUserObject() : null;
                if (SwingUtilities.isRightMouseButton(me) && (node != null))
                {
                    if (object instanceof HMI)
                    {
                        JPopupMenu menu = new JPopupMenu();
                        menu.add(GroupConfigurationAction.getInstance());
                        menu.show(getTreeView(), me.getX(), me.getY());
                    }
                    else if (object instanceof Editor)
                    {
                        // Shared pages get copy and move actions built with changes disallowed.
                        boolean allowChanges = !((Editor) object).isSharedPage();

                        JPopupMenu menu = new JPopupMenu();
                        menu.add(new AddPageAction());
                        menu.add(new CopyPageAction(allowChanges));
                        menu.addSeparator();
                        menu.add(new DeletePageAction());
                        menu.addSeparator();
                        menu.add(new MovePageAction(allowChanges));
                        menu.add(new ShareScreenAction());
                        int editorPos =
                            node.getParent().getIndex(node);
                        TreeNode groupNode = node.getParent();
                        int groupPos = node.getRoot().getIndex(groupNode);
                        menu.addSeparator();
                        menu.add(new PageSettingsAction(HmiEditorWindow.getInstance().getContent()));
                        menu.show(getTreeView(), me.getX(), me.getY());
                    }
                    else if (!multipleSelectionsExist && (object instanceof GadgetBase))
                    {
                        GadgetBase gadget = (GadgetBase) object;
                        // Finds this gadget's z-order index and the largest index among its
                        // sibling gadgets; in Swing a lower index is painted on top. With gadgets
                        // at 0, 1 and 2 and this one at 1, idx is 1 and last is 2, the bounds
                        // handed to the layering actions.
                        int idx = gadget.getParent().getComponentZOrder(gadget);
                        int last = 0;
                        Component[] components = gadget.getParent().getComponents();
                        for (int i = 0; i < components.length; ++i)
                        {
                            if (components[i] instanceof GadgetBase)
                            {
                                int testIdx = gadget.getParent().getComponentZOrder(components[i]);
                                if (testIdx > last)
                                {
                                    last = testIdx;
                                }
                            }
                        }

                        JPopupMenu menu = new JPopupMenu();
                        menu.add(new CopyAction());
                        menu.add(new CutAction());
                        menu.add(new PasteAction(me.getPoint()));
                        menu.addSeparator();
                        menu.add(new DeleteAction());
                        menu.addSeparator();
                        menu.add(new SnapToGridAction());

                        // Z-Order
                        menu.addSeparator();
                        JMenu zOrderMenu = new JMenu("Layering...");
                        zOrderMenu.add(new BringToFrontAction(idx));
                        zOrderMenu.add(new BringForwardAction(idx));
                        zOrderMenu.add(new MoveToBackAction(idx, last));
                        zOrderMenu.add(new SendBackwardAction(idx, last));
                        menu.add(zOrderMenu);

                        // Aligning
                        menu.addSeparator();
                        JMenu alignMenu = new JMenu("Alignment...");
                        alignMenu.add(new AlignLeftAction());
                        alignMenu.add(new AlignCenterAction());
                        alignMenu.add(new AlignRightAction());
                        alignMenu.add(new AlignTopAction());
                        alignMenu.add(new AlignMiddleAction());
                        alignMenu.add(new AlignBottomAction());
                        alignMenu.add(new DistributeHorizontallyAction());
                        alignMenu.add(new DistributeVerticallyAction());
                        menu.add(alignMenu);

                        // Grouping
                        menu.addSeparator();
                        JMenu groupMenu = new JMenu("Grouping...");
                        groupMenu.add(new GroupSelectedAction());
                        groupMenu.add(new UngroupAction());
                        groupMenu.add(new UngroupAllAction());
                        menu.add(groupMenu);

                        menu.addSeparator();
                        menu.add(new SelectAllAction());
                        menu.show(getTreeView(), me.getX(), me.getY());
                    }
                }
                else if (multipleSelectionsExist && (object instanceof GadgetBase))
                {
                    // Any other click on a gadget, when the earlier selection spanned pages,
                    // leaves only that gadget selected in the editor.
                    HmiEditorWindow.getInstance().deselectOtherGadgets((GadgetBase) object);
                }
            }

            public void mousePressed(MouseEvent me)
            {
                // Stored for the selection listener, which reads them when deciding whether to
                // toggle a selected widget off.
                controlDown = me.isControlDown();
                shiftDown = me.isShiftDown();
                // A plain left press keeps only the tree's current last-selected gadget selected
                // in the editor.
                if (!shiftDown && !controlDown && !SwingUtilities.isRightMouseButton(me))
                {
                    DefaultMutableTreeNode node =
                        (DefaultMutableTreeNode) getTreeView().getLastSelectedPathComponent();
                    if ((node != null) && (node.getUserObject() instanceof GadgetBase))
                    {
                        HmiEditorWindow.getInstance().deselectOtherGadgets((GadgetBase) node.getUserObject());
                    }
                }
            }

            public void mouseExited(MouseEvent e)
            {
                // Cleared so modifier state from inside the tree does not carry over to selection
                // changes made while the mouse is elsewhere.
                controlDown = false;
                shiftDown = false;
            }

            public void mouseEntered(MouseEvent e)
            {
                controlDown = e.isControlDown();
                shiftDown = e.isShiftDown();
            }

            public void mouseReleased(MouseEvent e)
            {
            }
        });
        setDragEnabled(true);
        // ON_OR_INSERT lets a drop land either on a node or between two nodes.
        setDropMode(DropMode.ON_OR_INSERT);
        setTransferHandler(new WidgetTreeTransferHandler());
        // Discontiguous selection allows picking gadgets on different pages, the case
        // isSelectionAcrossPages detects.
        getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

        // Hide the placeholder root node.
        setRootVisible(false);
        // With the root hidden, root handles give each group row its own expand control.
        setShowsRootHandles(true);
    }

    /**
     * Checks whether the selected items lie on more than one page.
     * 
     * @return true if the selection spans different pages
     */
    private boolean isSelectionAcrossPages()
    {
        boolean multiselect = false;
        int lastEditorIdx = -1;
        int lastGroupIdx = -1;
        // Compares each path's group and page index with the previous path's and returns true at
        // the first difference; gadgets on pages (0,1) and (0,1) give false, adding one on (1,0)
        // gives true. No selection or a single path gives false.
        TreePath[] selectPaths = getSelectionPaths();
        if (selectPaths != null)
        {
            for (TreePath path : selectPaths)
            {
                // A group node has no grandparent and is skipped; a page node's grandparent is the
                // root, giving a group index of -1, so the comparison for the path after it is
                // skipped.
                TreeNode groupNode = ((DefaultMutableTreeNode) path.getLastPathComponent()).getParent()
                    .getParent();
                if (groupNode != null)
                {
                    TreeNode editorNode = ((DefaultMutableTreeNode) path.getLastPathComponent()).getParent();
                    int gidx = ((DefaultMutableTreeNode) path.getLastPathComponent()).getRoot().getIndex(groupNode);
                    int eidx = ((DefaultMutableTreeNode) path.getLastPathComponent()).getParent().getParent()
                        .getIndex(editorNode);
                    if (lastGroupIdx != -1 && lastEditorIdx != -1)
                    {
                        if (gidx != lastGroupIdx || eidx != lastEditorIdx)
                        {
                            return true;
                        }
                    }
                    lastGroupIdx = gidx;
                    lastEditorIdx = eidx;
                }
            }
        }
        return multiselect;
    }

    /**
     * Private accessor to the tree control.
     * 
     * @return The tree control.
     */
    private JTree getTreeView()
    {
        // Lets the anonymous listeners reach the tree, since this inside them means the listener.
        return this;
    }

    /**
     * Refreshes the update of a HMI name in the tree.
     * 
     * @param nGroup the group index
     */
    public void refreshGroupNode(int nGroup, String name)
    {
        // Tells the model the node changed so its row is redrawn and resized from the HMI's
        // current text; an index outside the root's children throws.
        TreeNode groupNode = rootNode.getChildAt(nGroup);
        DefaultTreeModel model = (DefaultTreeModel) getModel();
        model.nodeChanged(groupNode);
    }

    /**
     * Refreshes an editor node.
     * 
     * @param nGroup the group index
     * @param nEditor the editor index within the group
     */
    public void refreshEditorNode(int nGroup, int nEditor, String text)
    {
        // Same as refreshGroupNode but one level down; both indices must lie within their parents'
        // children.
        TreeNode groupNode = rootNode.getChildAt(nGroup);
        TreeNode editorNode = groupNode.getChildAt(nEditor);
        DefaultTreeModel model = (DefaultTreeModel) getModel();
        model.nodeChanged(editorNode);
    }

    /**
     * Re-assemble the tree to keep up with changes and additions to the collections.
     */
    public void rebuildNodes()
    {
        // Clear the root.
        rootNode.removeAllChildren();

        // Expanded rows are remembered by the text of their paths, since every node is recreated
        // below and can only be matched again by that text.
        StringBuilder expandedPaths = new StringBuilder();
        for (int i = 0; i < getRowCount(); ++i)
        {
            TreePath tp = getPathForRow(i);
            if (isExpanded(i))
            {
                expandedPaths.append(tp.toString() + ",");
            }
        }

        // Create group reference nodes for each group of HMIs.
        if (dataManager.hasGroups())
        {
            // Nodes are added in the order of getHMIs and getEditors, which is why the selection
            // listener's gidx and eidx can be passed straight to selectPage.
            LinkedList hmis = dataManager.getHMIs();

            for (int i = 0; i < hmis.size(); ++i)
            {
                HMI hmi = (HMI) hmis.get(i);

                DefaultMutableTreeNode newNode =
                    new DefaultMutableTreeNode(hmi);
                rootNode.add(newNode);
                LinkedList editorList = hmi.getEditors();
                for (int j = 0; j < editorList.size(); ++j)
                {
                    // Gadgets arrive in the page's z-order and become nodes in that order.
                    List gadgets =
                        HmiEditorWindow.getInstance().getContent().getGadgetsOnComponentZOrder(i, j);
                    DefaultMutableTreeNode editorNode =
                        new DefaultMutableTreeNode(hmi.getEditor(j));
                    newNode.add(editorNode);
                    // Show the components on the tree.
                    for (GadgetBase g : (List<GadgetBase>) gadgets)
                    {
                        // Passing false makes the node refuse children, so gadgets always show as
                        // leaves.
                        DefaultMutableTreeNode gadgetNode =
                            new DefaultMutableTreeNode(g, false);
                        editorNode.add(gadgetNode);
                    }
                }
            }
        }
        // Reloading rebuilds the view from the root, collapsing the groups, and fires
        // treeStructureChanged; the loop below reopens the rows saved above.
        reloadModel();

        String previouslyExpandedPaths = expandedPaths.toString();
        // Restore.
        for (int i = 0; i < getRowCount(); ++i)
        {
            // getRowCount is re-read on each pass, so rows revealed by an expansion are also
            // checked and nested pages can be reopened; a row opens when its path text occurs
            // anywhere in the saved text.
            TreePath tp = getPathForRow(i);
            if (previouslyExpandedPaths.toString().contains(tp.toString()))
            {
                expandRow(i);
            }
        }
    }

    public void refresh()
    {
        rebuildNodes();
    }

    /**
     * Clear all data from the tree.
     */
    public void clearNodes()
    {
        // Leaves only the hidden root, so nothing shows; the reload still triggers the editor
        // refresh.
        rootNode.removeAllChildren();
        reloadModel();
    }

    public void reloadModel()
    {
        treeModel.reload();
    }

    @Override
    public Dimension getPreferredScrollableViewportSize()
    {
        // Fixed at 400 by 400 pixels whatever the content, so an enclosing scroll pane starts at
        // that size.
        return new Dimension(400, 400);
    }
}
