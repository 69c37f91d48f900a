/*
 * Shows device and module definitions in a Swing tree whose hidden root holds group nodes labelled
 * by strings, each holding leaf nodes that wrap TreeItem objects. load() gets the groups from
 * ModuleTypeRegistry.buildGroups and, when every item already in the tree is still present,
 * patches group nodes in place; otherwise it rebuilds the whole tree. An enabled item leaves the
 * tree as a Transferable from TreeItem.createTransferable, either by dragging (an export-only copy
 * handler) or by double-clicking, which passes it to the target component's ClipboardDndHandler. A
 * popup menu toggles favorites (refreshFavorites rebuilds the first group), renames items through
 * the tree model's valueForPathChanged, and deletes items. load must run before refreshFavorites
 * or importNode, which reuse the state it stores.
 */
package com.renlalio.apps.pac.plc.view;

import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.datatransfer.AdcTransferable;
import com.renlalio.common.datatransfer.ClipboardDndHandler;
import com.renlalio.common.datatransfer.DataFlavors;
import com.renlalio.common.model.ConnectionModel;
import com.renlalio.common.model.plc.AdcModuleDefine;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.TransferHandler;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import unnamed.AppLogger;

/**
 * Tree view of device and module types, grouped by label. Items can be dragged from the tree, or
 * double-clicked to be imported into the target component.
 */
@SuppressWarnings("serial")
class ComponentTree extends ModuleTreeBase {

  /** Base class used to associate device and module definitions to tree items. */
  static abstract class TreeItem {
    /**
     * Set by updateVisibility; load and childrenMatch add only visible items to the tree.
     */
    private boolean visible = true;
    private boolean enabled = true;
    private boolean dirty = false;
    private boolean favorite;
    private String tooltip;
    private AdcModuleDefine.ModelDef modelDef;
    /**
     * Receives the module definition and slot ids given to updateVisibility; when null the item is
     * visible.
     */
    private BiFunction<AdcModuleDefine.ModelDef, int[], Boolean> visibilityFilter;
    /**
     * Decides whether the item can be used for a given connection model; a null filter or a null
     * model leaves the item enabled.
     */
    private BiFunction<ConnectionModel, AdcModuleDefine.ModelDef, Boolean> enabledFilter;
    private DataFlavors.FlavorType transferFactory;
    /**
     * Runs on each freshly created model object before it is wrapped for transfer.
     */
    private Consumer<ConnectionModel> modelInitializer;
    /**
     * Computes extra arguments for AdcTransferable from the new model object; when null an empty
     * array is passed.
     */
    private Function<ConnectionModel, Object[]> transferArgs;
    /**
     * A negative value makes insertSorted append. Otherwise the first sortLimit neighbors keep
     * their order and the rest are kept sorted by lower-cased leaf label.
     */
    private int sortLimit = -1;

    TreeItem(AdcModuleDefine.ModelDef modelDef, Class<? extends ConnectionModel> parentClass, BiFunction<ConnectionModel,
        AdcModuleDefine.ModelDef, Boolean> enabledFilter, DataFlavors.FlavorType transferFactory) {
      // Rejects definitions whose model class is neither parentClass nor a subclass of it, with
      // IllegalArgumentException.
      if (!parentClass.isAssignableFrom(modelDef.getModelClass())) {
        throw new IllegalArgumentException("Component model not a class of " + parentClass.getName());
      }
      this.modelDef = modelDef;
      this.enabledFilter = enabledFilter;
      this.transferFactory = transferFactory;
    }

    public Transferable createTransferable() {
      try {
        // A new model object is created on every call, so each drag or double-click transfers its
        // own instance.
        ConnectionModel componentObj = (ConnectionModel)modelDef.createModelObject();
        if (modelInitializer != null) {
          modelInitializer.accept(componentObj);
        }
        return new AdcTransferable(componentObj, transferFactory,
            transferArgs == null ? new Object[0] : transferArgs.apply(componentObj));
      } catch (Exception e) {
        // Any failure while creating or initializing the object is logged, and null is returned;
        // createExportData and importNode treat null as nothing to transfer.
        AppLogger.logError(e);
      }
      return null;
    }

    public boolean isModelOfType(Class<?> cls) {
      return cls.isAssignableFrom(modelDef.getModelClass());
    }

    public void updateVisibility(AdcModuleDefine.ModelDef moduleDef, int... slots) {
      // The varargs slots reach the filter as an int array; an empty call passes a zero-length
      // array.
      visible = visibilityFilter == null || visibilityFilter.apply(moduleDef, slots);
    }

    public boolean isVisible() {
      return visible;
    }

    public void updateEnabled(ConnectionModel model) {
      // True when the model or the filter is null, otherwise the filter's answer. For example, a
      // non-null model whose filter returns false disables the item, so it renders grey with its
      // tooltip and is refused for drag and double-click.
      enabled = !(model != null && enabledFilter != null) || enabledFilter.apply(model, modelDef);
    }

    public boolean isEnabled() {
      return enabled;
    }

    public String getLabel() {
      return modelDef.getLabel();
    }

    public void setFavorite(boolean fav) {
      favorite = fav;
    }

    public boolean isFavorite() {
      return favorite;
    }

    /**
     * An override returning true adds Rename, Delete and any properties action to the item's popup
     * menu.
     */
    public boolean isEditable() {      
      return false;
    }
    
    /**
     * Renaming through valueForPathChanged calls this and, on a name clash, calls it again with
     * the old name.
     */
    public void setName(String name) {      
      // Default is no-op
    }
    
    /**
     * Runs the insertSorted check without overwrite. On success this item is added to the given
     * list, and valueForPathChanged reads its new index from that list.
     */
    public boolean canInsert(List<TreeItem> neighborItems) {
      return insertSorted(EipFilterType.DEFAULT, neighborItems, false);
    }

    /**
     * On a case-insensitive name clash, returns false after an error dialog unless overwrite is
     * set, in which case the clashing item is dropped first. The list is changed in place. With a
     * negative sortLimit the result is simply that of List.add.
     */
    public boolean insertSorted(EipFilterType filterType, List<TreeItem> neighborItems, boolean overwrite) {
      if (sortLimit < 0) {
        return neighborItems.add(this);
      }
      Optional<TreeItem> maybeExisting = neighborItems.stream().filter(n -> sameName(filterType, n)).findFirst();
      if (maybeExisting.isPresent()) {
        if (!overwrite) {
          JOptionPane.showMessageDialog(UiUtils.activeWindow(),
              "The name '" + toString() + "' is used by another item.", "Invalid Name", JOptionPane.ERROR_MESSAGE);
          return false;
        }
        neighborItems.remove(maybeExisting.get());
      }
      if (neighborItems.size() > sortLimit) {
        List<TreeItem> sortedItems = neighborItems.subList(sortLimit, neighborItems.size());
        // Binary search runs only on the sorted tail. With sortLimit 1 and neighbors [F, alpha,
        // delta], inserting Beta searches [alpha, delta] for "beta", gets -2, so -(-2)-1 = 1 puts
        // it at tail index 1, list index 2.
        int newIdx = Collections.binarySearch(sortedItems, this, (lhs, rhs) -> 
            filterType.getLeafLabel(lhs).toLowerCase().compareTo(filterType.getLeafLabel(rhs).toLowerCase()));
        // Adding through the subList view inserts into the backing neighbor list.
        sortedItems.add(-newIdx - 1, this);
      } else {
        // When the list has no more than sortLimit entries, there is no sorted tail yet, so the
        // item goes at the end.
        neighborItems.add(this);
      }
      return true;
    }
    
    /**
     * Leaf labels come from the filter type and are compared ignoring case, the same rule the
     * clash check in insertSorted uses.
     */
    boolean sameName(EipFilterType filterType, TreeItem other) {
      return filterType.getLeafLabel(this).equalsIgnoreCase(filterType.getLeafLabel(other));
    }
    
    @Override
    public String toString() {
      // Also the text shown in the tree and the name compared by selectNode and
      // valueForPathChanged.
      return modelDef.toString();
    }

    void setVisibilityFilter(BiFunction<AdcModuleDefine.ModelDef, int[], Boolean> visibilityFilter) {
      this.visibilityFilter = visibilityFilter;
    }

    void setCreator(Consumer<ConnectionModel> modelInitializer, Function<ConnectionModel, Object[]> transferArgs) {
      this.modelInitializer = modelInitializer;
      this.transferArgs = transferArgs;
    }

    void setSortLimit(int sortLimit) {
      this.sortLimit = sortLimit;
    }

    String getTooltip() {
      return tooltip;
    }

    void setTooltip(String tooltip) {
      this.tooltip = tooltip;
    }
  }

  /**
   * Receives the items imported by double-click; set by load.
   */
  private JComponent targetComponent;
  /**
   * model, modelClass, childClass and sortIndices keep load's arguments so that refreshFavorites
   * can call buildGroups again with the same inputs.
   */
  private ConnectionModel model;
  private Class<?> modelClass;
  private Class<? extends ConnectionModel> childClass;
  private boolean favoritesEnabled;
  private int[] sortIndices;

  /**
   * Creates a tree with specified properties.
   * @param favoritesEnabled True to enable a favorites group; false will omit display of this group of device types.
   */
  ComponentTree(boolean favoritesEnabled) {
    // The root holds no user object. Because asksAllowsChildren is true, group nodes (created
    // allowing children) show as folders even when empty, and item nodes (created without) show as
    // leaves.
    setModel(new DefaultTreeModel(new DefaultMutableTreeNode(null, true), true) {
      @Override
      public void valueForPathChanged(TreePath path, Object newValue) {
        // Called when an in-place edit commits; newValue is the editor's text.
        DefaultMutableTreeNode node = ((DefaultMutableTreeNode)path.getLastPathComponent());
        TreeItem item = (TreeItem)node.getUserObject();
        String newName = ((newValue != null) ? newValue.toString().trim() : "");
        // Blank or unchanged names are ignored, so the item keeps its name.
        if (newName.isEmpty() || newName.equals(item.toString())) {
          return;
        }
        DefaultTreeModel tree = (DefaultTreeModel)getModel();
        DefaultMutableTreeNode parent = (DefaultMutableTreeNode)node.getParent();
        // The edited node is excluded, so it cannot clash with its own old name.
        List<TreeItem> neighborItems = Collections.list(parent.children()).stream()
            .filter(n -> n != node).map(n -> (DefaultMutableTreeNode)n).map(n -> (TreeItem)n.getUserObject())
            .collect(Collectors.toList());
        String oldName = item.toString();
        item.setName(newName);
        if (item.canInsert(neighborItems)) {
          parent.remove(node);
          // The index in the list without the edited node matches the parent's child index once
          // the node has been removed.
          int newIdx = neighborItems.indexOf(item);
          parent.insert(node, newIdx);
          tree.nodesWereInserted(parent, new int[] { newIdx });
          tree.nodeStructureChanged(parent);
        } else {
          // The name is put back and the parent refreshed, so the editor text reverts to the old
          // name.
          item.setName(oldName);
          tree.nodeStructureChanged(parent);
        }
      }
    });
    this.favoritesEnabled = favoritesEnabled;
    // With the root hidden, groups show at the top level. A path of more than two nodes therefore
    // ends at an item.
    setRootVisible(false);
    setDragEnabled(true);
    getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    setCellRenderer(new NodeRenderer());
    setTransferHandler(new TreeTransferHandler());
    // Registration is needed for the tooltips the renderer sets to appear.
    ToolTipManager.sharedInstance().registerComponent(this);
    BasicTreeUI treeUI = (BasicTreeUI)getUI();
    treeUI.setLeftChildIndent(20);
    treeUI.setRightChildIndent(-5);
    addMouseListener(new TreeMouseListener());
    // Mapping these keys to an empty action name overrides the default bindings, so arrow keys no
    // longer collapse or expand nodes and Ctrl+X, Ctrl+C and Ctrl+V no longer reach the tree's
    // clipboard actions.
    getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), "");
    getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_KP_LEFT, 0), "");
    getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), "");
    getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_KP_RIGHT, 0), "");
    getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_X, KeyEvent.CTRL_DOWN_MASK), "");
    getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_DOWN_MASK), "");
    getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_V, KeyEvent.CTRL_DOWN_MASK), "");
  }

  /**
   * Gets all items in this tree matching the specified type (or its derived types).
   * @param itemType Model type of tree items to find.
   * @return All items matching the specified type.
   */
  @Override
  public <T> List<T> getItemsOfType(Class<T> itemType) {
    List<T> matches = new ArrayList<>();
    // Walks root, group and item nodes. Matching is by the runtime class of each user object, so a
    // query for String returns the group labels, while the root's null is skipped.
    Enumeration<?> allNodes = ((DefaultMutableTreeNode)getModel().getRoot()).depthFirstEnumeration();
    while (allNodes.hasMoreElements()) {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)allNodes.nextElement();
      Object nodeObj = node.getUserObject();
      if ((nodeObj != null) && itemType.isAssignableFrom(nodeObj.getClass())) {
        matches.add(itemType.cast(node.getUserObject()));
      }
    }
    return matches;
  }

  @Override
  void load(JComponent target, ConnectionModel model, Class<?> modelClass, Class<? extends ConnectionModel> parentClass, int... slotIds) {
    targetComponent = target;
    this.model = model;
    this.modelClass = modelClass;
    this.childClass = parentClass;
    sortIndices = slotIds;
    DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)getModel().getRoot();
    List<AbstractMap.SimpleEntry<String, Collection<TreeItem>>> treeData =
        ModuleTypeRegistry.buildGroups(model, modelClass, parentClass, favoritesEnabled, slotIds);
    // With no data, the tree keeps whatever it showed before.
    if (treeData.isEmpty()) {
      return;
    }
    if (matchesItems(treeData)) {
      // insIdx is the root index where the next new group goes; it advances past each group kept
      // or added.
      int insIdx = 0;
      for (AbstractMap.SimpleEntry<String, Collection<TreeItem>> entry : treeData) {
        String groupName = entry.getKey();
        Collection<TreeItem> groupItems = entry.getValue();
        DefaultMutableTreeNode groupNode = findGroupNode(groupName);
        if (groupNode != null) {
          ++insIdx;
          // Children are rebuilt only when the visible items differ in identity or order from the
          // current child nodes.
          if (!childrenMatch(groupNode, groupItems)) {
            groupNode.removeAllChildren();
            for (TreeItem item : groupItems) {
              if (item.isVisible()) {
                groupNode.add(new DefaultMutableTreeNode(item, false));
              }
            }
            // An empty group is removed unless it is the first entry while favorites are enabled,
            // which keeps the favorites group even when it has no items.
            if (groupNode.getChildCount() > 0 || (favoritesEnabled && entry == treeData.get(0))) {
              ((DefaultTreeModel)getModel()).nodeStructureChanged(groupNode);
              expandAll(new TreePath(new Object[] {rootNode, groupNode}));
            } else {
              int removeIdx = rootNode.getIndex(groupNode);
              rootNode.remove(groupNode);
              ((DefaultTreeModel)getModel()).nodesWereRemoved(rootNode, new int[] {removeIdx}, new Object[] {groupNode});
              // The removed group freed its slot, so the index of the next insertion moves back by
              // one.
              --insIdx;
            }
          }
        } else if (hasVisible(groupItems)) {
          groupNode = new DefaultMutableTreeNode(groupName, true);
          rootNode.insert(groupNode, insIdx);
          for (TreeItem item : groupItems) {
            if (item.isVisible()) {
              DefaultMutableTreeNode itemNode = new DefaultMutableTreeNode(item, false);
              groupNode.add(itemNode);
            }
          }
          ((DefaultTreeModel)getModel()).nodesWereInserted(rootNode, new int[] {insIdx});
          expandAll(new TreePath(new Object[] {rootNode, groupNode}));
          ++insIdx;
        }
      }
    } else {
      // Full rebuild: used on first load and whenever a current item is missing from the new data.
      rootNode.removeAllChildren();
      int lastIdx = 0;
      boolean favorites = false;
      for (AbstractMap.SimpleEntry<String, Collection<TreeItem>> entry : treeData) {
        DefaultMutableTreeNode groupNode = new DefaultMutableTreeNode(entry.getKey(), true);
        boolean hasChildren = false;
        // When favorites are enabled, the first entry is attached even with no visible items.
        // Every other group is attached only once it has a visible item.
        if (favoritesEnabled && !favorites && (lastIdx == 0)) {
          rootNode.add(groupNode);
          hasChildren = true;
          favorites = true;
        }
        for (TreeItem item : entry.getValue()) {
          if (item.isVisible()) {
            if (!hasChildren) {
              rootNode.add(groupNode);
            }
            DefaultMutableTreeNode itemNode = new DefaultMutableTreeNode(item, false);
            groupNode.add(itemNode);
          }
        }
        ++lastIdx;
      }
      ((DefaultTreeModel)getModel()).nodeStructureChanged(rootNode);
      expandAll(new TreePath(rootNode));
    }
  }

  /**
   * Returns true when every TreeItem now in the tree is also in the new data, compared with
   * equals. An empty tree facing non-empty data returns false, which forces a full rebuild.
   */
  private boolean matchesItems(List<AbstractMap.SimpleEntry<String, Collection<TreeItem>>> treeModel) {
    List<TreeItem> dataItems = new ArrayList<>();
    for (AbstractMap.SimpleEntry<String, Collection<TreeItem>> matchItems : treeModel) {
      dataItems.addAll(matchItems.getValue());
    }
    TreeModel uiModel = getModel();
    List<TreeItem> treeItems = new ArrayList<>();
    Enumeration<?> allNodes = ((DefaultMutableTreeNode)uiModel.getRoot()).depthFirstEnumeration();
    while (allNodes.hasMoreElements()) {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)allNodes.nextElement();
      Object nodeObj = node.getUserObject();
      if (nodeObj instanceof TreeItem) {
        treeItems.add((TreeItem)nodeObj);
      }
    }
    if (treeItems.isEmpty() && !dataItems.isEmpty()) {
      return false;
    }
    treeItems.removeAll(dataItems);
    return treeItems.isEmpty();
  }

  /**
   * Searches only the root's direct children and compares labels with equals; returns null if none
   * matches.
   */
  private DefaultMutableTreeNode findGroupNode(String groupLabel) {
    Enumeration<?> children = ((DefaultMutableTreeNode)getModel().getRoot()).children();
    while (children.hasMoreElements()) {
      DefaultMutableTreeNode child = (DefaultMutableTreeNode)children.nextElement();
      if (child.getUserObject().equals(groupLabel)) {
        return child;
      }
    }
    return null;
  }

  private boolean hasVisible(Collection<TreeItem> groupItems) {
    for (TreeItem item : groupItems) {
      if (item.isVisible()) {
        return true;
      }
    }
    return false;
  }

  /**
   * Compares child nodes with the group's visible items by position and identity. For example, two
   * children [A, B] against visible items [B, A] do not match.
   */
  private boolean childrenMatch(DefaultMutableTreeNode node, Collection<TreeItem> entries) {
    Enumeration<?> children = node.children();
    int childCount = node.getChildCount();
    List<TreeItem> activeItems = new ArrayList<>();
    for (TreeItem item : entries) {
      if (item.isVisible()) {
        activeItems.add(item);
      }
    }
    if (childCount != activeItems.size()) {
      return false;
    }
    for (int i = 0; i < childCount; ++i) {
      DefaultMutableTreeNode child = (DefaultMutableTreeNode)children.nextElement();
      TreeItem childItem = (TreeItem)child.getUserObject();
      if (childItem != activeItems.get(i)) {
        return false;
      }
    }
    return true;
  }

  @Override
  boolean selectNode(TreeItem item, boolean overwrite) {
    // The group comes from the item's own label; a missing group is created at the end of the
    // root's children.
    String group = item.getLabel();
    DefaultMutableTreeNode groupNode = findGroupNode(group);
    if (groupNode == null) {
      groupNode = new DefaultMutableTreeNode(group, true);
      ((DefaultMutableTreeNode)getModel().getRoot()).add(groupNode);
    }
    List<TreeItem> neighborItems = Collections.list(groupNode.children()).stream()
        .map(n -> (TreeItem)((DefaultMutableTreeNode)n).getUserObject()).collect(Collectors.toList());
    // The clash lookup uses the case-insensitive toString, and oldIdx records where the replaced
    // node sits, or -1.
    Optional<TreeItem> maybeExisting =
        neighborItems.stream().filter(n -> n.toString().equalsIgnoreCase(item.toString())).findFirst();
    int oldIdx = maybeExisting.map(neighborItems::indexOf).orElse(-1);
    // Returns false after insertSorted shows its error dialog, when the name clashes and overwrite
    // is off.
    if (item.insertSorted(EipFilterType.DEFAULT, neighborItems, overwrite)) {
      // The replaced node is removed at its original index, and the old item is dropped from
      // neighborItems in case insertSorted only appended.
      if (overwrite && maybeExisting.isPresent()) {
        neighborItems.remove(maybeExisting.get());
        groupNode.remove(oldIdx);
      }
      // The new index is taken after any replaced item has been removed, so it matches the group's
      // child positions.
      int newIdx = neighborItems.indexOf(item);
      groupNode.insert(new DefaultMutableTreeNode(item, false), newIdx);
      DefaultTreeModel model = (DefaultTreeModel)getModel();
      if (overwrite && maybeExisting.isPresent()) {
        model.nodesWereRemoved(groupNode, new int[] {oldIdx}, new Object[] {maybeExisting.get()});
      }
      model.nodesWereInserted(groupNode, new int[] {newIdx});
      model.nodeStructureChanged(groupNode);
      return true;
    }
    return false;
  }

  void refreshFavorites() {
    DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)getModel().getRoot();
    // Assumes the first root child is the favorites group, which load creates only when favorites
    // are enabled.
    DefaultMutableTreeNode favorites = (DefaultMutableTreeNode)rootNode.getFirstChild();
    favorites.removeAllChildren();
    List<AbstractMap.SimpleEntry<String, Collection<TreeItem>>> treeData =
        ModuleTypeRegistry.buildGroups(model, modelClass, childClass, favoritesEnabled, sortIndices);
    int groupCount = treeData.size();
    // Starts at index 1 to skip the favorites entry in the data, then collects the items flagged
    // favorite from the other groups, in their order.
    for (int i = 1; i < groupCount; ++i) {
      Collection<TreeItem> groupItems = treeData.get(i).getValue();
      for (TreeItem item : groupItems) {
        if (item.isFavorite()) {
          favorites.add(new DefaultMutableTreeNode(item, false));
        }
      }
    }
    ((DefaultTreeModel)getModel()).nodeStructureChanged(favorites);
    expandAll(new TreePath(new Object[] {rootNode, favorites}));
  }

  @Override
  public void addNotify() {
    super.addNotify();
    Font tf = getFont();
    // Row height follows the renderer's fonts, which are 2 points larger than the tree font, plus
    // 4 pixels of padding. It is set here because getGraphics needs the component to be
    // displayable.
    Font nf = tf.deriveFont(tf.getSize2D()+2);
    setRowHeight(getGraphics().getFontMetrics(nf).getHeight() + 4);
  }

  /** Expands the given path and, recursively, every non-leaf node below it. */
  private void expandAll(TreePath path) {
    DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
    // isLeaf here means no children, so an empty group is not expanded.
    if (!node.isLeaf()) {
      expandPath(path);
      Enumeration<?> children = node.children();
      while (children.hasMoreElements()) {
        DefaultMutableTreeNode child = (DefaultMutableTreeNode)children.nextElement();
        expandAll(new TreePath(child.getPath()));
      }
    }
  }

  private class NodeRenderer extends DefaultTreeCellRenderer {
    private Color disabledForeground;
    private Color backgroundColor;
    private Color selectedBackground;
    private Font normalFont;
    private Font boldFont;

    private NodeRenderer() {
      setOpaque(true);
      Color disabledColor = UIManager.getColor("Label.disabledForeground");
      // Colors are copied into plain Color objects because DefaultTreeCellRenderer.setBackground
      // ignores ColorUIResource values, which would let the tree background show through.
      disabledForeground = new Color(disabledColor.getRGB());
      backgroundColor = new Color(ComponentTree.this.getBackground().getRGB());
      selectedBackground = new Color(getBackgroundSelectionColor().getRGB());
      // Items are drawn as text only; group nodes get an icon in getTreeCellRendererComponent.
      setLeafIcon(null);
      Font tf = ComponentTree.this.getFont();
      float ps = tf.getSize2D() + 2;
      normalFont = tf.deriveFont(ps);
      boldFont = tf.deriveFont(Font.BOLD, ps);
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
      // hasFocus is forced to false so that no focus border is drawn.
      super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, false);

      Object userObj = ((DefaultMutableTreeNode)value).getUserObject();
      // The shared renderer is reused for every row, so the tooltip left by the previous row is
      // cleared first.
      setToolTipText(null);
      if (userObj instanceof TreeItem) {
        TreeItem item = (TreeItem)userObj;
        if (userObj instanceof ModuleTypeRegistry.EipDeviceItem) {
          ModuleTypeRegistry.EipDeviceItem eipItem = (ModuleTypeRegistry.EipDeviceItem)userObj;
          if ((eipItem.getConnectionStore() != null) && (eipItem.getConnectionStore().getDescription() != null)) {
            setToolTipText(eipItem.getConnectionStore().getDescription());
          }
        }
        setIcon(null);
        // Disabled items keep the normal background even when selected, and their own tooltip
        // replaces any description from the connection store.
        if (!item.isEnabled()) {
          setForeground(disabledForeground);
          setBackground(backgroundColor);
          setToolTipText(item.getTooltip());
        } else if (selected) {
          setForeground(getTextSelectionColor());
          setBackground(selectedBackground);
        } else {
          setForeground(tree.getForeground());
          setBackground(backgroundColor);
        }
        setFont(normalFont);

      } else if (userObj != null) {
        BasicTreeUI ui = (BasicTreeUI)tree.getUI();
        setIcon(expanded ? ui.getExpandedIcon() : ui.getCollapsedIcon());
        setForeground(tree.getForeground());
        setBackground(backgroundColor);
        setFont(boldFont);
      }
      setText(value.toString());

      return this;
    }
  }

  /**
   * Export only: drags copy the selected enabled item, and every import or drop location is
   * refused.
   */
  private class TreeTransferHandler extends ClipboardDndHandler {

    @Override
    protected void doExport(JComponent c, Transferable t, PointDropLocation drop, ActionState state) {
    }

    @Override
    protected Transferable createExportData(JComponent c, PointDropLocation drop) {
      JTree tree = (JTree)c;
      // Only enabled TreeItems produce data; a group node or a disabled item yields null, so
      // nothing is dragged.
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)tree.getSelectionPath().getLastPathComponent();
      Object userObj = node.getUserObject();
      if (userObj instanceof TreeItem) {
        TreeItem item = (TreeItem)userObj;
        if (item.isEnabled()) {
          return item.createTransferable();
        }
      }
      return null;
    }

    @Override
    protected PointDropLocation getDnDLocation(JComponent c, TransferHandler.DropLocation drop) {
      return null;
    }

    @Override
    public int getSourceActions(JComponent c) {
      return COPY;
    }

    @Override
    public Icon getVisualRepresentation(Transferable t) {
      return null;
    }

    @Override
    public boolean importData(JComponent c, Transferable t, PointDropLocation drop, PointDropLocation click, ActionState state) {
      return false;
    }

    @Override
    public boolean canImport(JComponent c, Transferable t, PointDropLocation loc) {
      return false;
    }
  }

  private class TreeMouseListener extends MouseAdapter {
    @Override
    public void mouseClicked(MouseEvent ev) {
      if (ev.getButton() == MouseEvent.BUTTON1) {
        // Double-click imports only an item node (path deeper than root and group) that the first
        // click has already selected.
        if (ev.getClickCount() == 2) {
          JTree tree = (JTree)ev.getSource();
          TreePath clickPath = tree.getPathForLocation(ev.getX(), ev.getY());
          if (clickPath != null) {
            if ((clickPath.getPathCount() > 2) && tree.isPathSelected(clickPath)) {
              DefaultMutableTreeNode clickedNode = (DefaultMutableTreeNode)clickPath.getLastPathComponent();
              importNode(clickedNode);
            }
          }
        }
      }
    }

    @Override
    public void mousePressed(MouseEvent ev) {
      // Popup triggers fire on press on some platforms and on release on others, so both events
      // run the same check.
      mouseReleased(ev);
    }

    @Override
    public void mouseReleased(MouseEvent ev) {
      JTree tree = (JTree)ev.getSource();
      TreePath clickPath = tree.getPathForLocation(ev.getX(), ev.getY());
      if (ev.isPopupTrigger() && (clickPath != null)) {
        // The clicked row is selected first, so the popup acts on it; only enabled items get a
        // menu.
        tree.setSelectionPath(clickPath);
        DefaultMutableTreeNode clickedNode = (DefaultMutableTreeNode)clickPath.getLastPathComponent();
        Object userObj = clickedNode.getUserObject();
        TreeItem item;
        if ((userObj instanceof TreeItem) && (item = (TreeItem)userObj).isEnabled()) {
          JPopupMenu itemMenu = new JPopupMenu();
          if (favoritesEnabled) {
            // The favorite state is captured when the menu is built, and the action flips that
            // value.
            boolean favorite = item.isFavorite();
            itemMenu.add(new AbstractAction(favorite ? "Remove from Favorites" : "Add to Favorites") {
              @Override
              public void actionPerformed(ActionEvent e) {
                item.setFavorite(!favorite);
                refreshFavorites();
              }
            });
          }
          if (item.isEditable()) {
            itemMenu.add(new AbstractAction("Rename") {
              @Override
              public void actionPerformed(ActionEvent e) {
                // Commits go through the model's valueForPathChanged, which sorts the new name and
                // rejects clashes.
                startEditingAtPath(clickPath);
              }
            });
            itemMenu.add(new AbstractAction("Delete") {
              @Override
              public void actionPerformed(ActionEvent e) {
                if (JOptionPane.showConfirmDialog(UiUtils.windowOf(ComponentTree.this),
                    "Do you want to delete '" + item + "'?", "Delete Device Type",
                    JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
                  DefaultMutableTreeNode parent = (DefaultMutableTreeNode)clickedNode.getParent();
                  int itemIdx = parent.getIndex(clickedNode);
                  parent.remove(itemIdx);
                  DefaultTreeModel tree = (DefaultTreeModel)getModel();
                  tree.nodesWereRemoved(parent, new int[] {itemIdx}, new Object[] {clickedNode});
                  tree.nodeStructureChanged(parent);
                }
              }
            });
            // An optional action stored by the host under showProperties is appended after a
            // separator.
            AbstractAction propAction = (AbstractAction)getClientProperty("showProperties");
            if (propAction != null) {
              itemMenu.addSeparator();
              itemMenu.add(propAction);
            }
          }
          itemMenu.show(tree, ev.getX(), ev.getY());
        }
      }
    }
  }

  private void importNode(DefaultMutableTreeNode node) {
    // Called only from double-clicks on paths deeper than two nodes, so the user object is a
    // TreeItem.
    TreeItem item = (TreeItem)node.getUserObject();
    Transferable trans = item.isEnabled() ? item.createTransferable() : null;
    if (trans == null) {
      return;
    }
    // The target's handler must be a ClipboardDndHandler; it decides whether the new component
    // fits. Otherwise a message reports that nothing was created.
    ClipboardDndHandler handler = (ClipboardDndHandler) targetComponent.getTransferHandler();
    if ((handler != null) && handler.canImport(targetComponent, trans)) {
      handler.importData(targetComponent, trans);
    } else {
      JOptionPane.showMessageDialog(SwingUtilities.getRoot(targetComponent), "Cannot create component at selected or first available location.");
    }
  }
}
