/*
 * A Swing panel that shows search results as a tree of groups under a hidden root, optionally with
 * a check box drawn beside each row. Mouse presses inside a row's check box toggle that node's
 * state and fire a "SearchResultMark" property change, and the button row selects all or none or
 * expands and collapses everything. setGroups fills `groups` and the root's children, so it has to
 * run before clearResults, which iterates `groups`. addResults inserts result nodes later on the
 * event thread. The query and apply methods walk the tree by check state to pick the nodes they
 * validate or change.
 */
package com.renlalio.apps.search;

import com.renlalio.apps.ui.ColorPalette;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.ui.StyledCheckBox;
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
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import unnamed.ResourceLoader;

@SuppressWarnings("serial")
public class SearchResultPanel extends JPanel {
  /**
   * Built by createTree in the constructor; its model root is a RootNode whose direct children are
   * the group scopes.
   */
  private JTree tree;
  /**
   * Null until setGroups runs; clearResults iterates it.
   */
  private List<? extends SearchBase> groups;

  private JButton selectAllButton;
  private JButton selectNoneButton;
  private JLabel statusLabel;
  private JScrollPane scrollPane;
  private JPanel buttonPanel;
  private JButton collapseButton;
  private JButton expandButton;

  public SearchResultPanel() {
    this(true);
  }

  /**
   * Works post-order, so descendants are handled before pNode. For root->A->B with pExpand false,
   * B is collapsed, then A, and the root is skipped. Every node must be a DefaultMutableTreeNode,
   * or the casts below throw ClassCastException.
   */
  public static void expandRecursively(JTree pTree, TreeNode pNode, boolean pExpand) {
    // Expand or collapse the node's descendants first.
    for (TreeNode n : Collections.list(pNode.children())) {
      expandRecursively(pTree, n, pExpand);
    }

    // Then the node itself; the root is never collapsed.
    if (!pExpand && ((DefaultMutableTreeNode)pNode).isRoot()) {
      return;
    }
    TreePath treePath = new TreePath(((DefaultMutableTreeNode)pNode).getPath());
    if (pExpand) {
      pTree.expandPath(treePath);
    }
    else {
      pTree.collapsePath(treePath);
    }
  }

  /**
   * initLayout has to run first because it creates scrollPane, the buttons and statusLabel, which
   * are used below.
   */
  public SearchResultPanel(boolean pCheckboxVisible) {
    initLayout();
    RootNode rootNode = new RootNode("root");
    DefaultTreeModel treeModel = new DefaultTreeModel(rootNode);
    // With this set, the model decides leaf-ness from getAllowsChildren, not child count, so an
    // empty group still shows as a folder. The double-click and activateSelection tests depend on
    // the same flag.
    treeModel.setAsksAllowsChildren(true);
    tree = createTree(treeModel, pCheckboxVisible);
    tree.setRootVisible(false);
    tree.setShowsRootHandles(true);
    tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    
    // Only a left double-click on a node that does not allow children activates it; a double-click
    // on a folder keeps JTree's default expand or collapse.
    tree.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent event) {
        if (event.getButton() == MouseEvent.BUTTON1 && event.getClickCount() == 2) {
          DefaultMutableTreeNode node = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();
          if (node != null && !node.getAllowsChildren()) {
            activateSelection();
          }
        }
      }
    });

    scrollPane.setViewportView(tree);

    // Without check boxes the whole button row is hidden and the buttons get no actions. With
    // them, setAction replaces each button's text with the same bundle label.
    if (pCheckboxVisible) {
      selectAllButton.setAction(new AbstractAction(ResourceLoader.getBundleString("apps/uilabels/AdcSearch", "SELECT_ALL")) {
        public void actionPerformed(ActionEvent e) {
          selectAll();
        }
      });

      selectNoneButton.setAction(new AbstractAction(ResourceLoader.getBundleString("apps/uilabels/AdcSearch", "SELECT_NONE")) {
        public void actionPerformed(ActionEvent e) {
          selectNone();
        }
      });

      collapseButton.setAction(new AbstractAction(ResourceLoader.getBundleString("apps/uilabels/AdcSearch", "COLLAPSE_ALL")) {
        public void actionPerformed(ActionEvent e) {
          setAllExpanded(false);
        }
      });

      expandButton.setAction(new AbstractAction(ResourceLoader.getBundleString("apps/uilabels/AdcSearch", "EXPAND_ALL")) {
        public void actionPerformed(ActionEvent e) {
          setAllExpanded(true);
        }
      });
    }
    else {
      buttonPanel.setVisible(false);
    }

    // A single space replaces the "<result>" placeholder set in initLayout until the first count
    // is shown.
    statusLabel.setText(" ");
  }

  /**
   * Each top-level group is first expanded or collapsed with all its descendants, then re-expanded
   * itself. So collapse-all leaves the groups open with everything below them closed.
   */
  private void setAllExpanded(boolean pOn) {
    DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)tree.getModel().getRoot();
    for (TreeNode n : Collections.list(rootNode.children())) {
      expandRecursively(tree, n, pOn);
      TreePath path = new TreePath(((DefaultMutableTreeNode)n).getPath());
      tree.expandPath(path);
    }
  }

  /**
   * Used for check-box toggles; also relays out and repaints the panel, not just the tree.
   */
  private void fireResultMarkChanged(Object pOldValue, Object pNewValue) {
    firePropertyChange("SearchResultMark", pOldValue, pNewValue);
    revalidate();
    repaint();
  }

  /**
   * When check boxes are visible, mouse events are intercepted before JTree handles them. Every
   * node must be a SearchNode, and the renderer must stay a CheckCellRenderer, or the casts inside
   * throw ClassCastException.
   */
  protected JTree createTree(DefaultTreeModel pTreeModel, boolean pCheckboxVisible) {
    JTree tree;
    if (pCheckboxVisible) {
      tree = new JTree(pTreeModel) {
        public void processMouseEvent(MouseEvent pEvent) {
          int x = pEvent.getX();
          int y = pEvent.getY();
          // The closest path is returned even below the last row, so the check-box bounds test
          // below decides whether the press really hit a box.
          TreePath path = getClosestPathForLocation(x, y);
          if (path == null) {
            super.processMouseEvent(pEvent);
            return;
          }
          Rectangle r = getPathBounds(path);

          SearchNode node = (SearchNode)path.getLastPathComponent();
          CheckState oldState = node.getState();
          CheckCellRenderer renderer = (CheckCellRenderer)getCellRenderer();
          // A node in the absent state gets a zero-size rectangle, which contains no point, so its
          // events always fall through to JTree.
          Rectangle checkBoxRectangle = renderer.getCheckBounds(r.x, r.y, oldState != CheckState.absent);
          if (checkBoxRectangle.contains(pEvent.getPoint())) {
            // Only a left MOUSE_PRESSED toggles the state; releases and clicks inside the box are
            // swallowed, so they neither select the row nor expand it.
            if (pEvent.getButton() == MouseEvent.BUTTON1 && pEvent.getID() == MouseEvent.MOUSE_PRESSED) {
              boolean changed = node.toggleState();
              if (changed) {
                fireResultMarkChanged(oldState, node.getState());
              }
            }
          }
          else {
            super.processMouseEvent(pEvent);
          }
        }
      };
      CheckCellRenderer cellRenderer = new CheckCellRenderer();
      tree.setCellRenderer(cellRenderer);
    }
    else {
      tree = new JTree(pTreeModel);
    }
    return tree;
  }

  public void selectAll() {
    setSelectionState(CheckState.full);
  }

  public void selectNone() {
    setSelectionState(CheckState.none);
  }

  /**
   * The root's state stands for the whole tree. When it already equals pNewState nothing is
   * changed or fired; otherwise the new state is set on the root and handed to propagateState.
   * Only the tree is repainted here, unlike fireResultMarkChanged.
   */
  private void setSelectionState(CheckState pNewState) {
    SearchNode rootNode = (SearchNode)tree.getModel().getRoot();
    CheckState oldState = rootNode.getState();
    if (oldState != pNewState) {
      rootNode.setState(pNewState);
      rootNode.propagateState(pNewState);
      firePropertyChange("SearchResultMark", oldState, pNewState);
      tree.repaint();
    }
  }

  /**
   * Counts every full SearchNode2, including read-only ones that getActiveItems leaves out.
   */
  public int getFullCount() {
    List<SearchNode2<?>> nodes = findItems(CheckState.full, null);
    return nodes.size();
  }

  public List<? extends SearchNode2<?>> getActiveItems() {
    List<SearchNode2<?>> results = new ArrayList<SearchNode2<?>>();
    List<SearchNode2<?>> nodes = findItems(CheckState.full, null);
    for (SearchNode2 node : nodes) {
      if (!node.isReadOnly()) {
        results.add(node);
      }
    }
    return results;
  }

  /**
   * Counts every SearchNode2 that is not disabled. For 3 the text is " (3 items found)"; for 0 or
   * 1 the singular "item" is used.
   */
  private void updateStatusLabel() {
    int nonDisabled = findItems(null, CheckState.disabled).size();
    String label = " (" + nonDisabled + " item";
    if (nonDisabled > 1)
      label += "s";
    label += " found)";
    statusLabel.setText(label);
  }

  private void refreshResults() {
    updateStatusLabel();
    // The old and new values are fixed and differ, so the event is always delivered;
    // firePropertyChange drops events whose old and new values are equal.
    firePropertyChange("SearchResultMark", CheckState.full, CheckState.disabled);
    revalidate();
    repaint();
  }

  /**
   * Parents to expand are kept in a set ordered by depth, then by text among siblings, else by
   * comparing their parents recursively. A level-1 parent sorts before a level-3 one (difference
   * -2), so shallower paths are expanded first. Entries that compare equal, such as the same
   * parent seen twice, are stored once.
   */
  public void addResults(final List<SearchNode2<?>> pSearchResults) {
    // Expand parents as we go.
    final TreeSet<DefaultMutableTreeNode> expandedParentSet =
      new TreeSet<DefaultMutableTreeNode>(new Comparator() {

        public int compareNodes(DefaultMutableTreeNode pNode1, DefaultMutableTreeNode pNode2) {
          int levelDifference = pNode1.getLevel() - pNode2.getLevel();
          if (levelDifference != 0) {
            return levelDifference;
          }
          else if (pNode1.getParent() == pNode2.getParent()) {
            return pNode1.toString().compareTo(pNode2.toString());
          }
          else {
            return compareNodes((DefaultMutableTreeNode)pNode1.getParent(), (DefaultMutableTreeNode)pNode2.getParent());
          }
        }

        public int compare(Object o1, Object o2) {
          return compareNodes((DefaultMutableTreeNode)o1, (DefaultMutableTreeNode)o2);
        }
      });

    // All tree changes run on the Swing event thread, so this method returns before any node is
    // inserted, and pSearchResults is read only then.
    SwingUtilities.invokeLater(
      () -> {
        for (SearchNode2 node : pSearchResults) {
          node.insertIntoTree();
          DefaultMutableTreeNode parent = (DefaultMutableTreeNode)node.getParent();
          if (parent != null) {
            expandedParentSet.add(parent);
          }
        }
  
        DefaultTreeModel treeModel = (DefaultTreeModel)tree.getModel();
        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)treeModel.getRoot();
        
        // Announced once after all inserts. The structure change makes JTree drop expansion below
        // the root, which is why the group nodes and the collected parents are expanded again
        // afterwards.
        treeModel.nodeStructureChanged(rootNode);
        Enumeration rootChildren = rootNode.children();
        while (rootChildren.hasMoreElements()) {
          DefaultMutableTreeNode node = (DefaultMutableTreeNode)rootChildren.nextElement();
          tree.expandPath(new TreePath(node.getPath()));
        }
  
        for (DefaultMutableTreeNode n : expandedParentSet) {
          tree.expandPath(new TreePath(n.getPath()));
        }
  
        updateStatusLabel();
  
        revalidate();
        repaint();
      }
    );
  }

  /**
   * Checks the full nodes in depth-first order and stops at the first non-null message, returning
   * it with that node's path appended. Returns null when every check passes or no node is full.
   */
  public String findInAll(AdcAbstractTag pSource, String pType, AdcAbstractTag pTarget, String pTargetType) {
    List<SearchNode2<?>> nodes = findItems(CheckState.full, null);
    for (SearchNode2 node : nodes) {
      String invalidity = node.verifyTagReplacement(pSource, pType, pTarget, pTargetType);
      if (invalidity != null) {
        return invalidity + "\nat " + node.getPathText();
      }
    }
    return null;
  }

  /**
   * Same first-failure scan as findInAll, using validateReplacement with the single tag.
   */
  public String findInTags(AdcAbstractTag pTag) {
    List<SearchNode2<?>> nodes = findItems(CheckState.full, null);
    for (SearchNode2 node : nodes) {
      String invalidity = node.validateReplacement(pTag);
      if (invalidity != null) {
        return invalidity + "\nat " + node.getPathText();
      }
    }
    return null;
  }

  /**
   * The matches hold every full leaf plus all its ancestors up to the root, so matchesTag is
   * called on group and root nodes too. Every match is called, even after one returns true, and
   * the results are refreshed once if any did.
   */
  public boolean applyTagChange(AdcAbstractTag pSource, AdcAbstractTag pTarget) {
    boolean retVal = false;

    ArrayList<SearchNode> matches = new ArrayList<SearchNode>();
    collectMatchingNodes(matches, (SearchNode)tree.getModel().getRoot(), CheckState.full);

    if (!matches.isEmpty()) {
      for (SearchNode node : matches) {
        if (node.matchesTag(pTarget)) {
          retVal = true;
        }
      }

      if (retVal) {
        refreshResults();
      }
    }
    return retVal;
  }

  /**
   * An empty match list returns true with no refresh. Otherwise retVal is overwritten at each
   * node. Reaching pSelectedNode sets it from matchesFilter and stops. If pSelectedNode is never
   * reached, the root's isReadOnly decides, since the root is always added last.
   */
  public boolean applyToNode(AdcAbstractTag pSource, String pType, AdcAbstractTag pTarget, String pTargetType, 
                             SearchNode2<?> pSelectedNode, boolean pAll) {
    boolean retVal = false;

    ArrayList<SearchNode> matches = new ArrayList<SearchNode>();
    collectMatchingNodes(matches, (SearchNode)tree.getModel().getRoot(), CheckState.full);

    retVal = matches.isEmpty();
    if (!retVal) {
      for (SearchNode node : matches) {
        if (pSelectedNode != null && pSelectedNode.equals(node)) {
          retVal = node.matchesFilter(pTarget, pType, pTargetType, pAll);
          break;
        }
        else {
          retVal = node.isReadOnly();
        }
      }

      if (retVal) {
        refreshResults();
      }
    }

    return retVal;
  }

  /**
   * Same pattern as applyTagChange: matchesComment is called on every match and any true result
   * triggers one refresh.
   */
  public boolean applyToNodes(String pAdd, String pDesc, boolean[] pOps) {
    boolean retVal = false;

    ArrayList<SearchNode> matches = new ArrayList<SearchNode>();
    collectMatchingNodes(matches, (SearchNode)tree.getModel().getRoot(), CheckState.full);

    if (!matches.isEmpty()) {
      for (SearchNode node : matches) {
        if (node.matchesComment(pAdd, pDesc, pOps)) {
          retVal = true;
        }
      }

      if (retVal) {
        refreshResults();
      }
    }
    return retVal;
  }

  /**
   * Empties each group's scope and marks it and the root absent, which hides their check boxes.
   * Then the tree is told its structure changed and the count is redone.
   */
  public void clearResults() {
    DefaultTreeModel treeModel = (DefaultTreeModel)tree.getModel();
    for (SearchBase group : groups) {
      RootNode scope = group.getScope();
      scope.removeAllChildren();
      scope.setState(CheckState.absent);
    }
    ((SearchNode)treeModel.getRoot()).setState(CheckState.absent);
    treeModel.nodeStructureChanged((DefaultMutableTreeNode)treeModel.getRoot());
    updateStatusLabel();
    revalidate();
    repaint();
  }

  public List<? extends SearchBase> getGroups() {
    return groups;
  }

  /**
   * Replaces the root's children with each group's scope. The structure change drops expansion, so
   * each scope is expanded again afterwards.
   */
  public void setGroups(List<? extends SearchBase> pGroups) {
    groups = pGroups;
    DefaultTreeModel treeModel = (DefaultTreeModel)tree.getModel();
    DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)treeModel.getRoot();
    rootNode.removeAllChildren();
    for (SearchBase group : pGroups) {
      rootNode.add(group.getScope());
    }
    treeModel.nodeStructureChanged(rootNode);
    for (SearchBase group : pGroups) {
      tree.expandPath(new TreePath(group.getScope().getPath()));
    }
  }

  /**
   * Warns when nothing is selected or the selection is a folder. Only SearchNode2 leaves are acted
   * on; other leaf types are ignored without a message.
   */
  public void activateSelection() {
    DefaultMutableTreeNode node = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();

    if (node == null || node.getAllowsChildren()) {
      MessageDialogs.showWarning(this, ResourceLoader.getBundleString("apps/uilabels/AdcSearch", "NO_SELECT_ERROR"), ResourceLoader.getBundleString("apps/uilabels/AdcSearch", "ERROR"));
      return;
    }

    if (node instanceof SearchNode2) {
      ((SearchNode2)node).select();
    }
  }

  /**
   * Walks every SearchNode2 in the tree. pRequiredState, if not null, is the state a node must
   * have; pExcludedState, if not null, is a state it must not have.
   */
  private List<SearchNode2<?>> findItems(CheckState pRequiredState, CheckState pExcludedState) {
    ArrayList<SearchNode2<?>> matches = new ArrayList<SearchNode2<?>>();

    // depthFirstEnumeration is post-order, so children come before their parent in the result. The
    // status label's call findItems(null, disabled) collects every node that is not disabled.
    Enumeration all = ((SearchNode)tree.getModel().getRoot()).depthFirstEnumeration();
    while (all.hasMoreElements()) {
      Object node = all.nextElement();
      if (node instanceof SearchNode2) {
        SearchNode2 sNode = (SearchNode2)node;
        if (pRequiredState == null || sNode.getState() == pRequiredState) {
          if (pExcludedState == null || sNode.getState() != pExcludedState) {
            matches.add(sNode);
          }
        }
      }
    }
    return matches;
  }

  /**
   * Returns whether pNode's subtree holds a leaf, meaning a node that does not allow children,
   * whose state is pState. Containers are judged only by their children, never by their own state.
   * For root->G->{L1 full, L2 none} with pState full, the list becomes [L1, G, root].
   */
  private boolean collectMatchingNodes(List<SearchNode> pList, SearchNode pNode, CheckState pState) {
    boolean retVal = false;

    if (pNode.getAllowsChildren()) {
      Enumeration children = pNode.children();
      while (children.hasMoreElements()) {
        SearchNode node = (SearchNode)children.nextElement();
        if (collectMatchingNodes(pList, node, pState)) {
          retVal = true;
        }
      }
    }
    else {
      if (pNode.getState() == pState) {
        retVal = true;
      }
    }

    if (retVal) {
      pList.add(pNode);
    }

    return retVal;
  }

  /**
   * The tree's scroll pane sits in the centre, the buttons at the bottom, and the heading with the
   * count label at the top. The inner GridLayout with one row gives the four buttons equal widths.
   */
  private void initLayout() {
    setLayout(new BorderLayout());
    setBorder(BorderFactory.createTitledBorder(""));
    scrollPane = new JScrollPane();
    scrollPane.setPreferredSize(new Dimension(350, 300));

    // create status label panel
    JPanel statusLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));

    // create button panel
    buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));

    JPanel innerButtonPanel = new JPanel(new GridLayout(1, 0, 5, 0));
    buttonPanel.add(innerButtonPanel);

    selectAllButton = new JButton(ResourceLoader.getBundleString("apps/uilabels/AdcSearch", "SELECT_ALL"));
    innerButtonPanel.add(selectAllButton);

    selectNoneButton = new JButton(ResourceLoader.getBundleString("apps/uilabels/AdcSearch", "SELECT_NONE"));
    innerButtonPanel.add(selectNoneButton);
    collapseButton = new JButton(ResourceLoader.getBundleString("apps/uilabels/AdcSearch", "COLLAPSE_ALL"));
    innerButtonPanel.add(collapseButton);

    expandButton = new JButton(ResourceLoader.getBundleString("apps/uilabels/AdcSearch", "EXPAND_ALL"));
    innerButtonPanel.add(expandButton);

    statusLabelPanel.add(new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcSearch", "SEARCH_RESULTS")));

    // Placeholder only; the constructor overwrites it.
    statusLabel = new JLabel("<result>");
    statusLabelPanel.add(statusLabel);

    add(buttonPanel, BorderLayout.SOUTH);
    add(scrollPane);
    add(statusLabelPanel, BorderLayout.NORTH);
  }

  /**
   * Acts as its own icon. Each render call stores the row's node icon and check icon in fields,
   * which getIconWidth, getIconHeight, paintIcon and getCheckBounds then read. They therefore use
   * the values from the most recent render call.
   */
  public class CheckCellRenderer
    extends DefaultTreeCellRenderer
    implements Icon {
    private StyledCheckBox checkBox = new StyledCheckBox(StyledCheckBox.CheckStyle.checkStyle,
                                                         StyledCheckBox.CheckStyle.blockStyle,
                                                         ColorPalette.Rgb_57_73_114);
    private Icon nodeIcon;
    private Icon stateIcon;

    /**
     * The box starts right of the node icon, matching where paintIcon draws it. With a node icon
     * 16 wide and a row at x=40, the box starts at x=56. When pVisible is false, width and height
     * stay 0.
     */
    private Rectangle getCheckBounds(int pLeft, int pTop, boolean pVisible) {
      Rectangle rectangle = new Rectangle(pLeft + nodeIcon.getIconWidth(), pTop, 0, 0);
      if (pVisible) {
        Icon icon = checkBox.getIcon();
        rectangle.width = icon.getIconWidth();
        rectangle.height = icon.getIconHeight();
      }
      return rectangle;
    }

    public Component getTreeCellRendererComponent(JTree pTree, Object pValue,
                                                  boolean pSelected, boolean pExpanded,
                                                  boolean pLeaf, int pRow,
                                                  boolean pHasFocus) {
      super.getTreeCellRendererComponent(pTree, pValue,
                                         pSelected, pExpanded,
                                         pLeaf, pRow,
                                         pHasFocus);

      // Captures the leaf, open or closed icon that the superclass chose before the renderer
      // replaces it with itself.
      nodeIcon = getIcon();

      // prepare state icon
      checkBox.setStyleSelected(false);
      checkBox.setEnabled(true);
      checkBox.setSelected(true);
      stateIcon = checkBox.getIcon();

      SearchNode node = (SearchNode)pValue;
      // full shows checked, none unchecked, partial uses the style flag, and disabled shows greyed
      // and unchecked. Any other state, such as absent, drops the check icon, so only the node
      // icon is drawn.
      switch (node.getState()) {
        case full:
          break;
        case none:
          checkBox.setSelected(false);
          break;
        case partial:
          checkBox.setStyleSelected(true);
          break;
        case disabled:
          checkBox.setEnabled(false);
          checkBox.setSelected(false);
          break;
        default:
          stateIcon = null;
      }

      // The row draws this renderer as its icon, so the node icon and the check are painted side
      // by side.
      setIcon(this);

      return this;
    }

    /**
     * Widths add up. A 16x16 node icon with a 13x13 check gives 29; with no check icon it is 16.
     */
    public int getIconWidth() {
      int result = nodeIcon.getIconWidth();
      if (stateIcon != null) {
        result += stateIcon.getIconWidth();
      }
      return result;
    }

    /**
     * The taller icon sets the row height; in that example it is 16.
     */
    public int getIconHeight() {
      int result = nodeIcon.getIconHeight();
      if (stateIcon != null) {
        result = Math.max(result, stateIcon.getIconHeight());
      }
      return result;
    }

    /**
     * Each icon is centred vertically in the combined height. The 13-high check is drawn at pY +
     * (16 - 13) / 2 = pY + 1, offset right by the node icon's width.
     */
    public void paintIcon(Component pComponent, Graphics pGraphics, int pX, int pY) {
      int maxIconHeight = getIconHeight();
      nodeIcon.paintIcon(pComponent, pGraphics, pX, pY + (maxIconHeight - nodeIcon.getIconHeight()) / 2);
      if (stateIcon != null) {
        stateIcon.paintIcon(pComponent, pGraphics, pX + nodeIcon.getIconWidth(), pY + (maxIconHeight - stateIcon.getIconHeight()) / 2);
      }
    }
  }
}
