/*
 * Swing panel that shows search results as a tree: a hidden root holds the group nodes installed
 * by setResultGroups, and result items hang below them. When the panel is checkable, a custom
 * JTree catches presses on each row's check icon and toggles the CheckableTreeNode state, and
 * state changes are reported as "SearchResultMark" property changes. The find and replace methods
 * walk the tree to gather checked items, or checked leaves with their ancestors, and pass the work
 * to those nodes. addResults defers building and expansion to the event thread, and the status
 * label is recomputed after each change.
 */
package com.renlalio.apps.search;

import com.renlalio.apps.ui.ColorUtil;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.ui.IconToggle;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import unnamed.ResourceLoader;

/**
 * Handle search results.
 */
public class SearchResultsPanel extends JPanel {

  private JTree                                     resultTree;             // the search results tree
  /**
   * Stays null until setResultGroups is called, and clearResults iterates it, so setResultGroups
   * must come first.
   */
  private List<SearchBase<? extends ResultItem<?>>> resultGroups;           // result groups (shown in tree)

  private JButton                                   selectAllButton;
  private JButton                                   selectNoneButton;
  private JLabel                                    statusLabel;
  private JScrollPane                               treeScrollPane;
  private JPanel                                    buttonPanel;
  private JButton                                   collapseAllButton;
  private JButton                                   expandAllButton;


  /**
   * Recursively expand or collapse a tree node and its children.
   * The root is never collapsed.
   * @param tree  the tree
   * @param treeNode  the tree node
   * @param expand  true to expand the node, false to collapse
   */
  public static void setExpandedRecursively(JTree tree, TreeNode treeNode, boolean expand) {
    // Children are handled before their parent, so the whole subtree is visited. Every node must
    // be a DefaultMutableTreeNode because of the casts below.
    Iterator ite = Collections.list(treeNode.children()).iterator();
    while (ite.hasNext()) {
      TreeNode child = (TreeNode) ite.next();
      setExpandedRecursively(tree, child, expand);
    }
    // Only collapsing skips the root. Because the root is hidden, keeping it expanded keeps its
    // children visible as top rows.
    if(!expand && ((DefaultMutableTreeNode)treeNode).isRoot())return;
    TreePath tp = new TreePath(((DefaultMutableTreeNode)treeNode).getPath());
    if (expand) tree.expandPath(tp);
    else tree.collapsePath(tp);
  }

  
  /**
   * Construct results panel with check boxes.
   */
  public SearchResultsPanel() {
    this(true);
  }

  
  /**
   * Construct results panel.
   * 
   * @param checkable  if true, the results will have check boxes
   */
  public SearchResultsPanel(boolean checkable) {
    // Must run first: it creates treeScrollPane, buttonPanel, statusLabel and the buttons that the
    // rest of the constructor uses.
    buildLayout();
    RootNode root = new RootNode("root");
    DefaultTreeModel treeModel = new DefaultTreeModel(root);    // with empty root
    // Leaf status then comes from getAllowsChildren and not from the child count. An empty group
    // still shows as a folder, and the double-click handler and activateSelected both use that
    // flag to tell results apart from groups.
    treeModel.setAsksAllowsChildren(true);
    resultTree = createTree(treeModel, checkable);
    resultTree.setRootVisible(false);     // hide root node
    resultTree.setShowsRootHandles(true); // but show handles for children
    resultTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

    // Without this registration the tree's getToolTipText override would never be asked for a tip.
    ToolTipManager.sharedInstance().registerComponent(resultTree);
    
    
    resultTree.addMouseListener(new MouseAdapter() {
      // Double click on a leaf node activates it
      public void mouseClicked(MouseEvent me) {
        if (me.getButton() == MouseEvent.BUTTON1 && me.getClickCount() == 2) {
          DefaultMutableTreeNode node = (DefaultMutableTreeNode) resultTree.getLastSelectedPathComponent();
          // Only nodes that may not have children count as results, so double-clicking a group
          // just expands or collapses it as usual.
          if (node != null && !node.getAllowsChildren()) {
            activateSelected();
          }  
        }
      }
    });
    treeScrollPane.setViewportView(resultTree);

    // Set up buttons, or hide them when there are no check boxes
    if (checkable) {
      // The actions replace the plain labels set in buildLayout, using the same label keys, and
      // add the click behaviour.
      selectAllButton.setAction(new AbstractAction(ResourceLoader.getString("apps/uilabels/AdcSearch", "SELECT_ALL")) {

        public void actionPerformed(ActionEvent actionEvent) {
          selectAll();
        }
      });
      selectNoneButton.setAction(new AbstractAction(ResourceLoader.getString("apps/uilabels/AdcSearch", "SELECT_NONE")) {

        public void actionPerformed(ActionEvent actionEvent) {
          selectNone();
        }
      });
      collapseAllButton.setAction(new AbstractAction(ResourceLoader.getString("apps/uilabels/AdcSearch", "COLLAPSE_ALL")) {

        public void actionPerformed(ActionEvent actionEvent) {
          expandOrCollapseAll(false);
        }
      });
      expandAllButton.setAction(new AbstractAction(ResourceLoader.getString("apps/uilabels/AdcSearch", "EXPAND_ALL")) {

        public void actionPerformed(ActionEvent actionEvent) {
          expandOrCollapseAll(true);
        }
      });
    } else {
      // A panel without check boxes also loses the expand and collapse buttons, because all four
      // share this panel.
      buttonPanel.setVisible(false);
    }
    // A single space, not an empty string, keeps the label's height until the first status is
    // computed.
    statusLabel.setText(" ");
  }
  
  
  /**
   * Expand or collapse all nodes in the tree. The top level nodes stay expanded.
   * 
   * @param expand  true to expand all nodes, false to collapse all nodes
   */
  private void expandOrCollapseAll(boolean expand) {
 
    // Each top-level group is processed recursively and then forced open again. After "collapse
    // all", the groups stay open with only their direct children visible.
    for(TreeNode tn : Collections.list((((DefaultMutableTreeNode)this.resultTree.getModel().getRoot())).children()))
    {
      setExpandedRecursively(this.resultTree, tn, expand);
      // force expand
      TreePath tp = new TreePath(((DefaultMutableTreeNode)tn).getPath());
      this.resultTree.expandPath(tp);
    }
  }


  /**
   * Fire property change for changed results.
   * @param oldMark  the old check state
   * @param newMark  the new check state
   */
  private void fireResultMarkChanged(Object oldMark, Object newMark) {
    // Old and new marks must differ, or are null, for the event to reach listeners.
    firePropertyChange("SearchResultMark", oldMark, newMark);
    revalidate();
    repaint();
  }


  /**
   * Create the result tree.
   * 
   * @param treeModel  the tree model
   * @param checkable  if true, results will have check boxes
   * @return the result tree
   */
  protected JTree createTree(DefaultTreeModel treeModel, boolean checkable) {
    // Override getToolTipText method in JTree instance to provide
    // Strings that appear in popup window.
    JTree tree;
    if (checkable) {
      tree = new JTree(treeModel) {
        public String getToolTipText(MouseEvent evt) {
          // The tip is the toString of whatever row lies under the pointer, not the selected row.
          TreePath selPath = getPathForLocation(evt.getX(), evt.getY());
          if (selPath != null) {
            return selPath.getLastPathComponent().toString();
          }
          return null;
        }
  
        public void processMouseEvent(MouseEvent me) {
          // The closest row is used so the check-box test also works for clicks to the right of
          // the row text.
          TreePath tp = getClosestPathForLocation(me.getX(), me.getY());
          Rectangle r = getPathBounds(tp);
          // Requires every row node to be a CheckableTreeNode.
          CheckableTreeNode node = (CheckableTreeNode) tp.getLastPathComponent();
          CheckState old = node.getState();
          // The check box sits just right of the base icon. For example, a row at x=40 with a
          // 16-pixel base icon gives a box starting at x=56. For absent nodes the rectangle has
          // zero size, so every event falls through to default handling.
          Rectangle chk = ((CheckIconRenderer) getCellRenderer()).iconBounds(r.x, r.y, old != CheckState.absent);
          if (chk.contains(me.getPoint())) {
            // If user clicked on check box, toggle its state.
            if (me.getButton() == MouseEvent.BUTTON1 && me.getID() == MouseEvent.MOUSE_PRESSED) {
              if (node.toggle()) {
                // An event is fired only when toggle reports true.
                fireResultMarkChanged(old, node.getState());
              }
            }
          } else {
            // Outside check box, do default behaviour.
            super.processMouseEvent(me);
          }
        }
      };
      tree.setCellRenderer(new CheckIconRenderer());
    } else {
      tree = new JTree(treeModel);
    }

    return tree;
  }


  /**
   * Select all items in the results tree.
   */
  public void selectAll(){
     setRootMark(CheckState.full);
  }
  
  
  /**
   * Deselect all items in the results tree.
   */
  public void selectNone(){
     setRootMark(CheckState.none);
  }
  
  
  /**
   * Set the state of the root node and propagate it to its children.
   * <p>Since the root has no check box, we account for this by
   * firing a signal containing the root's status.
   * 
   * @param newMark  the new state
   */
  private void setRootMark(CheckState newMark){
     // The root has no visible box, so its own state holds the "select all" or "select none" mark.
     // Nothing happens when the root already has the requested state.
     CheckableTreeNode root = (CheckableTreeNode)resultTree.getModel().getRoot();
     CheckState oldMark = root.getState();
     if(oldMark != newMark){
       root.setState(newMark);
       // propagate
       root.propagateState(newMark);
       firePropertyChange("SearchResultMark", oldMark, newMark);
       resultTree.repaint();
     }
  }
  
  
  /**
   * Count the number of enabled result items.
   */
  public int countFullItems(){
    // Counts checked items even if they are filtered, unlike getEnabledItems.
    return findItems(CheckState.full, null).size();
  }
  
  
  /**
   * @return a list of the enabled result items.
   */
  public List<? extends ResultItem<?>> getEnabledItems(){
    ArrayList<ResultItem<?>>enabledList = new ArrayList<ResultItem<?>>();
    for (ResultItem<?> i : findItems(CheckState.full, null)){
       if(!i.isFiltered()){
          enabledList.add(i);
       }
    }
    return enabledList ;
  }
  
  
  /**
   * Display a descriptive status message.
   */
  private void updateStatusText() {
    // Counts every result item whose state is not disabled, whatever its check state. For example,
    // 1 gives " (1 item found)" and 3 gives " (3 items found)".
    int filtered = findItems(null, CheckState.disabled).size();
 
    String status = " (" + filtered + " item";
    if(filtered > 1){
      status += "s";
    }
    status += " found)";
    
    statusLabel.setText(status);
  }
  
  
  /**
   * Update the status text and notify listeners of changed results.
   */
  private void refreshStatus(){
    updateStatusText();
    // The fixed, differing old and new values make sure the property change is always delivered,
    // because equal non-null values would be dropped.
    firePropertyChange("SearchResultMark", CheckState.full,CheckState.disabled);
    revalidate();
    repaint();
  }


  /**
   * Add search results to the results tree.
   * @param nodes  the results to add
   */
  public void addResults(List<ResultItem<?>>nodes) {
    // Sort nodes by level (in tree) so we can expand each in turn
    final TreeSet<DefaultMutableTreeNode> set = new TreeSet<DefaultMutableTreeNode>(new Comparator() {

            /**
             * Recursively compare tree nodes by level, then by name.
             */
            private int compareNodes(DefaultMutableTreeNode o1, DefaultMutableTreeNode o2) {
              // Nodes are ordered by depth, so parents near the top come first in the set and are
              // expanded before deeper ones.
              int l = o1.getLevel() - o2.getLevel();
              if (l != 0) return l;
              // Siblings are ordered by name. Two distinct siblings with the same toString compare
              // equal, and the set keeps only one of them.
              if (o1.getParent() == o2.getParent()) {
                return (o1.toString().compareTo(o2.toString()));
              }
              // Nodes at the same depth with different parents are ordered by their parents,
              // climbing until the ancestors share a parent. For example, a/x and b/x compare as a
              // against b.
              return compareNodes((DefaultMutableTreeNode) o1.getParent(), (DefaultMutableTreeNode) o2.getParent());
            }


            public int compare(Object o1, Object o2) {
              DefaultMutableTreeNode n1 = (DefaultMutableTreeNode) o1;
              DefaultMutableTreeNode n2 = (DefaultMutableTreeNode) o2;
              return compareNodes(n1, n2);
         }
        });

    // Everything below runs later on the event thread, so the caller's list must stay unchanged
    // until then, and the tree has not been updated when addResults returns.
    SwingUtilities.invokeLater(()->{
        
      // Build each result and gather its parent for expansion.
      for (ResultItem<?> r : nodes){
        r.buildContent();
        // The parent is read after buildContent. Items without a parent are not scheduled for
        // expansion.
        DefaultMutableTreeNode p = (DefaultMutableTreeNode) r.getParent();
        if (p != null){
          set.add(p);
        }
      }
      // Update model: indicate to model that nodes were added
      DefaultTreeModel model = (DefaultTreeModel) resultTree.getModel();
      DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
      model.nodeStructureChanged(root);
      // reload resets the displayed structure and collapses nodes, so the expansions below reopen
      // the top-level groups and then each collected parent, shallowest first.
      model.reload();
  
      Enumeration<?> nodesEnum = root.children();
      while (nodesEnum.hasMoreElements()) {
        DefaultMutableTreeNode child = (DefaultMutableTreeNode) nodesEnum.nextElement();
        TreePath path = new TreePath(child.getPath());
        resultTree.expandPath(path);
      }  
      Iterator<DefaultMutableTreeNode> setEnum = set.iterator();
      while (setEnum.hasNext()){
        DefaultMutableTreeNode node = setEnum.next();
        TreePath path = new TreePath(node.getPath());
        resultTree.expandPath(path);
      }
 
      updateStatusText();
    
      revalidate();
      repaint();
    });
  }
  
  
  /**
   * Search the checked results for a tag and value.
   * 
   * @return a string describing the found tag, or null
   */
  public String findInTree(AdcAbstractTag oldTag, String oldValue, AdcAbstractTag replacement, String replacementValue){
    // Checked items are tried in depth-first order, and the first non-null description wins, with
    // the item's location appended on a new line.
    List<ResultItem<?>>l = findItems(CheckState.full, null);
    
    Iterator<ResultItem<?>> i = l.iterator();
    while(i.hasNext()){
      ResultItem<?> item = i.next();
      String r = item.findInTree(oldTag, oldValue, replacement, replacementValue);
      if(r != null){
        r += "\nat " + item.getLocation();
        return r;
      }
    }
    return null;
  }
  
  
  /**
   * Search the checked results for a tag.
   * @param tag  the tag to look for
   * @return a string describing the found tag, or null
   */
  public String findTag(AdcAbstractTag tag){
    // Same search order and result format as findInTree, but matching only on the tag.
    List<ResultItem<?>>l = findItems(CheckState.full, null);
    
    Iterator<ResultItem<?>> i = l.iterator();
    while(i.hasNext()){
      ResultItem<?> item = i.next();
      String r = item.findTag(tag);
      if(r != null){
        r += "\nat " + item.getLocation();
        return r;
      }
    }
    return null;
  }
  
  
  /**
   * Replace a tag everywhere. Results panel method traverses
   * the results tree finding and executing the replacement.
   * @param oldTag  the old tag
   * @param newTag  the new tag
   * @return  true if replaced
   */
  public boolean replaceTag(AdcAbstractTag oldTag, AdcAbstractTag newTag){
    boolean b = false; 
    
    CheckableTreeNode root = (CheckableTreeNode) resultTree.getModel().getRoot();
    
    ArrayList<CheckableTreeNode> list = new ArrayList<CheckableTreeNode>();
    // The list holds every checked leaf and all of its ancestors, including groups and the root,
    // so matchesTag is called on each of them.
    this.collectMatching(list, root, CheckState.full);
 
    if(!list.isEmpty()){
      for (CheckableTreeNode n: list){
        // No short-circuit: every collected node gets the call even after one has returned true.
        // oldTag is used only as the event's old value.
        if(n.matchesTag(newTag))
          b = true;
      }
      if(b){
        firePropertyChange("SearchMatchReplaced", oldTag, newTag);
      }
      // Runs whenever anything was checked, even if no node reported a match.
      refreshStatus();
    }
    return b;
  }
  
  
  /**
   * Replace a tag at a specified location.
   * @param oldTag  the old tag value
   * @param oldValue  the old tag data
   * @param newTag  the new tag tag
   * @param newValue  the new tag data
   * @param matchItem  the result item containing the matching tag, or null
   * @param matchEntireItem  true to replace all tags in the matching item
   */
  public boolean replaceAt(AdcAbstractTag oldTag, String oldValue, AdcAbstractTag newTag, String newValue, ResultItem<?>matchItem, boolean matchEntireItem){
    CheckableTreeNode root = (CheckableTreeNode) resultTree.getModel().getRoot();
    
    ArrayList<CheckableTreeNode> list = new ArrayList<CheckableTreeNode>();
    // Collected the same way as in replaceTag: checked leaves followed by their ancestors.
    collectMatching(list, root, CheckState.full);
 
    boolean b = false;
    if(!list.isEmpty()){
      for (CheckableTreeNode n: list){
        // When matchItem is one of the collected nodes, only that node's matchesTagFilter result
        // is kept and the loop stops there.
        if(matchItem != null && matchItem.equals(n)){
          // match tag in item only
          b = n.matchesTagFilter(newTag, oldValue, newValue, matchEntireItem);
          break;
        }
        b = n.isFiltered();
      }
      if(b){
        firePropertyChange("SearchMatchReplaced", oldTag, newTag);
      }
      refreshStatus();
    }
    return b;
  }
  
  
  /**
   * Replace arbitrary text in the checked results.
   * 
   * @return true if replaced
   */
  public boolean replaceText(String path, String queryName, boolean[] params){
    boolean b = false; 
    
    CheckableTreeNode root = (CheckableTreeNode) resultTree.getModel().getRoot();
    
    ArrayList<CheckableTreeNode> list = new ArrayList<CheckableTreeNode>();
    // Checked leaves and their ancestors are all offered the path, query name and flags.
    collectMatching(list, root, CheckState.full);
 
    if(!list.isEmpty()){
      for (CheckableTreeNode n: list){
        if(n.acceptsPath(path, queryName, params))
          b = true;
      }
      // Unlike replaceTag, the status is refreshed only when some node accepted.
      if(b){
        refreshStatus();
      }
    }
    return b;
  }
  
  /**
   * Clear out the results tree.
   */
  public void clearResults(){
     DefaultTreeModel model = (DefaultTreeModel) resultTree.getModel();

     // Groups stay attached to the root and are only emptied. Marking them absent removes their
     // check boxes, because the renderer draws no state icon for absent nodes.
     for(SearchBase<?> g : resultGroups){
        RootNode x = g.getGroupNode();

        x.removeAllChildren();
        x.setState(CheckState.absent);
     }
     CheckableTreeNode root = (CheckableTreeNode) model.getRoot();
     root.setState(CheckState.absent);
     // Only the structure change is announced; expansion state is not restored here.
     model.nodeStructureChanged(root);
     updateStatusText();
     revalidate();
     repaint();
  }
  
  
  public List<SearchBase<? extends ResultItem<?>>> getResultGroups(){
   return resultGroups;
  }
  
  public void setResultGroups(List<SearchBase<? extends ResultItem<?>>> resultGroups){
    this.resultGroups = resultGroups;
    DefaultTreeModel model = (DefaultTreeModel) resultTree.getModel();
    DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
    // The root's children are replaced by the group nodes in list order, so the list order is the
    // display order.
    root.removeAllChildren();
    for(SearchBase<? extends ResultItem<?>> g : this.resultGroups){
       root.add(g.getGroupNode());
    }
    model.nodeStructureChanged(root);
    // Expansion must follow nodeStructureChanged, which would otherwise discard it. Open groups
    // show results as soon as they are added.
    for(SearchBase<? extends ResultItem<?>> g : this.resultGroups){
       TreePath path = new TreePath(g.getGroupNode().getPath());
       resultTree.expandPath(path);
    } 
  }
  
  
  public void activateSelected(){
    DefaultMutableTreeNode node = (DefaultMutableTreeNode)resultTree.getLastSelectedPathComponent();
    // Reports an error when nothing is selected or the selection is a group. A selected leaf that
    // is not a ResultItem is silently ignored.
    if (node == null || node.getAllowsChildren()){
      MessageDialogs.showError(this, ResourceLoader.getString("apps/uilabels/AdcSearch", "NO_SELECT_ERROR"), ResourceLoader.getString("apps/uilabels/AdcSearch", "ERROR"));
    }else{
      if(node instanceof ResultItem<?>){ 
        ResultItem<?> ari = (ResultItem<?>) node;
         ari.activate();	      
        }
   }
  }
  

  /**
   * Find items in the search results tree.
   * 
   * @param include   optional state to include
   * @param exclude   optional state to exclude
   */
  private List<ResultItem<?>> findItems(CheckState include, CheckState exclude) {
     ArrayList<ResultItem<?>>l = new ArrayList<ResultItem<?>>();
     CheckableTreeNode root = (CheckableTreeNode) resultTree.getModel().getRoot();
     // The depth-first order is the order in which find methods try items. A null include or
     // exclude means no filter; for example, (full, null) gives checked items, and (null,
     // disabled) gives everything except disabled items.
     Enumeration<?> e = root.depthFirstEnumeration();
     while(e.hasMoreElements()){
        Object o = e.nextElement();
        if(o instanceof ResultItem<?>){
           ResultItem<?> r = (ResultItem<?>)o;
           if(include == null || r.getState() == include)
              if(exclude == null || r.getState() != exclude)
                 l.add(r);
        }
     }
     return l;
  }
  
  
  /**
   * Recursively collect matching treenodes
   * @param l  the list to return
   * @param node  the node to start at
   * @param state  the state leaf nodes must have
   * @return true if the node or any of its children match
   */
  private boolean collectMatching(List<CheckableTreeNode> l, CheckableTreeNode node, CheckState state){
    CheckableTreeNode n;
    boolean reset = false;
    // A node's role depends on getAllowsChildren and not on its child count, so a group with no
    // children is never added.
    if(node.getAllowsChildren()){
      Enumeration<?> e = node.children();
      while(e.hasMoreElements()){
        n = (CheckableTreeNode) e.nextElement();

        if(collectMatching(l, n, state))
          reset = true;
      }
    }else 
      if(node.getState() == state)
        reset = true;
    // A group is added after its matching descendants, so parents follow children. For example,
    // root, then group G, then leaves A (full) and B (none), gives [A, G, root].
    if(reset)l.add(node);
    return reset;
  }
  
  /**
   * A CheckIcon renderer for the tree.
   */
  public class CheckIconRenderer extends DefaultTreeCellRenderer implements Icon {

    /**
     * One toggle is shared by every cell, so its state is reset on each render call.
     */
    private IconToggle checkBox;
    /**
     * Both icons belong to the cell rendered last, and iconBounds uses them for hit testing.
     */
    private Icon baseIcon;
    private Icon stateIcon;


    public CheckIconRenderer() {
      super();
      checkBox = new IconToggle(IconToggle.Style.checkStyle, IconToggle.Style.blockStyle, ColorUtil.CHECK_COLOR);
    }


    /** Find bounding rectangle given coordinates of base Icon */
    private Rectangle iconBounds(int x, int y, boolean removable) {
      // Zero width and height when the node has no check box, so nothing can hit it.
      Rectangle r = new Rectangle(baseIcon.getIconWidth() + x, y, 0, 0);
      if (removable) {
        Icon i = checkBox.getIcon();
        r.width = i.getIconWidth();
        r.height = i.getIconHeight();
      }
      return r;
    }


    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row,
        boolean hasFocus) {
      super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
      // Taken before setIcon(this) below. Reading it afterwards would return this renderer and
      // make the icon methods call themselves.
      baseIcon = getIcon();
      // set up the checkbox for this value
      checkBox.setIndeterminate(false);
      checkBox.setEnabled(true);
      checkBox.setSelected(true);
      // stateIcon stays non-null for every state except those reaching the default branch, such as
      // absent. This matches the removable flag passed to iconBounds.
      stateIcon = checkBox.getIcon();
      switch (((CheckableTreeNode) value).getState()) {
      case full:
        break;
      case partial:
        checkBox.setIndeterminate(true);
        break;
      case none:
        checkBox.setSelected(false);
        break;
      case disabled:
        checkBox.setEnabled(false);
        checkBox.setSelected(false);
        break;
      default:
        stateIcon = null;
      }

      setIcon(this);
      return this;
    }


    // --------------
    // Icon methods
    // --------------
    public int getIconWidth() {
      // The icons sit side by side. For example, a 16-pixel base icon and a 12-pixel check icon
      // give a width of 28.
      int w = baseIcon.getIconWidth();
      if (stateIcon != null) w += stateIcon.getIconWidth();
      return w;
    }


    public int getIconHeight() {
      int h = baseIcon.getIconHeight();
      if (stateIcon != null) h = Math.max(h, stateIcon.getIconHeight());
      return h;
    }


    public void paintIcon(Component c, Graphics g, int x, int y) {
      int h = getIconHeight();
      // Each icon is centred vertically in the combined height. For example, a height of 16 and a
      // 12-pixel check icon give a 2-pixel offset.
      baseIcon.paintIcon(c, g, x, y + (h - baseIcon.getIconHeight()) / 2);
      if (stateIcon != null) stateIcon.paintIcon(c, g, x + baseIcon.getIconWidth(), y
          + (h - stateIcon.getIconHeight()) / 2);
    }

  }
  
  
  private void buildLayout() {
        // Use Border Layout for the main panel; row of buttons plus tree
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createTitledBorder(""));       

        // Tree is in center of BorderLayout (wrapped in a Viewport for scrolling)
        treeScrollPane = new JScrollPane();
        // Sets the panel's initial size before any results exist.
        treeScrollPane.setPreferredSize(new Dimension(350, 300));

        // Initialize title and button panels
        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
        buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
        // A grid with one row and any number of columns gives the four buttons equal widths.
        JPanel p = new JPanel(new GridLayout(1, 0, 5, 0)); // one row, 5 hgap


        // Buttons for selecting, collapsing and expanding the tree
        buttonPanel.add(p);
        selectAllButton = new JButton(ResourceLoader.getString("apps/uilabels/AdcSearch", "SELECT_ALL"));
        p.add(selectAllButton);
        selectNoneButton = new JButton( ResourceLoader.getString("apps/uilabels/AdcSearch", "SELECT_NONE"));
        p.add(selectNoneButton);
        collapseAllButton = new JButton( ResourceLoader.getString("apps/uilabels/AdcSearch", "COLLAPSE_ALL"));
        p.add(collapseAllButton);
        expandAllButton = new JButton(ResourceLoader.getString("apps/uilabels/AdcSearch", "EXPAND_ALL"));
        p.add(expandAllButton);
        
        // Add tree title label and status label
        top.add(new JLabel(ResourceLoader.getString("apps/uilabels/AdcSearch", "SEARCH_RESULTS")));
        // A placeholder that the constructor replaces before the panel is shown.
        statusLabel = new JLabel("<result>");
        top.add(statusLabel);

        // Construct full panel with button panel, tree and title panel
        add(buttonPanel, BorderLayout.SOUTH);
        // With no constraint, the scroll pane takes the BorderLayout centre and any spare space.
        add(treeScrollPane);
        add(top, BorderLayout.NORTH);
  }
}
