/*
 * Shows device and module types in a Swing tree of group folders. The tree's model is a JIDE
 * FilterableTreeModel wrapped around a DefaultTreeModel, and all structural edits go to the inner
 * model through getTreeModel. load stores its arguments and fills the tree from
 * ModuleTypeRegistry.buildGroups; refreshFavorites later reuses those stored arguments, so load
 * must run first. selectNode places an item under the folder path given by the labeler.
 * onNodeSelected removes a node and prunes folders left empty. Double-clicking an item hands its
 * transferable to the transfer component's handler. The popup menu can toggle a favorite, view an
 * EDS file, or pass a deletion to the enclosing ExternalDeviceSplitPane.
 */
package com.renlalio.apps.pac.plc.view;

import com.jidesoft.tree.FilterableTreeModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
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
import java.util.stream.Collectors;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.TransferHandler;
import javax.swing.UIManager;
import javax.swing.text.DefaultEditorKit;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import com.renlalio.apps.pac.plc.view.ComponentTree.TreeItem;
import com.renlalio.apps.pac.plc.view.ModuleTypeRegistry.EipDeviceItem;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.datatransfer.ClipboardDndHandler;
import com.renlalio.common.model.ConnectionModel;

import unnamed.ResourceLoader;

/**
 * Tree of device types; items are TreeItem user objects on leaf nodes, and folders are nodes whose
 * user object is a String name.
 */
class DeviceTree extends ModuleTreeBase
{
   /**
    * Used as the renderer's leaf icon when the labeler is not EipFilterType.DEFAULT; with DEFAULT,
    * leaves have no icon.
    */
   private static final Icon defaultFileIcon = UIManager.getIcon("FileView.fileIcon");
   /**
    * Folder icons for non-leaf nodes, picked by expanded state, and shown only when the labeler is
    * not DEFAULT.
    */
   private static final Icon folderOpenIcon = new ImageIcon(
       ResourceLoader.loadImageResource("apps/images/folderOpened.gif"));
   private static final Icon folderClosedIcon = new ImageIcon(
       ResourceLoader.loadImageResource("apps/images/folderClosed.gif"));

   /**
    * Set by load; importNode reads its transfer handler, so a double-click import needs load to
    * have run.
    */
   private JComponent transferComponent;
   /**
    * Together with filterClass, itemClass and filterTypes, this holds the arguments of the last
    * load, so that refreshFavorites can call buildGroups again with the same inputs.
    */
   private ConnectionModel model;
   private EipFilterType labeler;
   private Class<?> filterClass;
   private Class<? extends ConnectionModel> itemClass;
   /**
    * When true, load treats the first group from buildGroups as the favorites folder and always
    * adds it first under the root, and the popup offers the favorite toggle.
    */
   private boolean favoritesEnabled;
   private int[] filterTypes;

   //----------------------------------------------------------------------------------------------
   DeviceTree(final EipFilterType labeler, boolean favorites)
   {
      // The labeler sets the folder hierarchy used by selectNode, the leaf labels, and whether
      // icons are drawn.
      this.labeler = labeler;

      // Create actual tree model, wrapped so that it can be filtered.
      this.setModel(new FilterableTreeModel(new DefaultTreeModel(new DefaultMutableTreeNode(null, true),
                                                                 true))
      {
         // Handles an in-place rename. The new name is trimmed, and the edit is ignored if that
         // name is empty or unchanged. The node is then moved to its sorted position among its
         // siblings, or the edit is undone if the siblings reject the name.
         @Override
         public void valueForPathChanged(TreePath path, Object newValue)
         {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
            if (!(node.getUserObject() instanceof TreeItem)) return;
            TreeItem item = (TreeItem) node.getUserObject();
            String val = (newValue != null) ? newValue.toString().trim() : "";
            if (val.isEmpty() || val.equals(item.toString())) return;
            DefaultTreeModel model = DeviceTree.this.getTreeModel();
            DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node.getParent();
            // Sibling items other than the edited node. Every sibling is cast to TreeItem, so this
            // assumes the parent holds only item nodes.
            List<TreeItem> itemList = Collections.list(parent.children()).stream().filter(c -> c != node).map(
                c -> (DefaultMutableTreeNode) c).map(c -> (TreeItem) c.getUserObject()).collect(Collectors.toList());

            String oldVal = item.toString();
            // The new name is applied before canInsert so the check sees it. The indexOf further
            // down finds item only if canInsert placed it into itemList, which gives the new
            // sorted slot.
            item.setName(val);
            if (!item.canInsert(itemList))
            {
               item.setName(oldVal); // Restore original
               // Reverts to the old name and refreshes the parent so the cell shows the old text
               // again.
               model.nodeStructureChanged(parent);
               return;
            }

            // Re-position node
            parent.remove(node);
            int insertIndex = itemList.indexOf(item);
            parent.insert(node, insertIndex);
            model.nodesWereInserted(parent, new int[] {insertIndex});
            model.nodeStructureChanged(parent);
         }
      });

      this.favoritesEnabled = favorites;

      // Configure tree properties
      this.setRootVisible(false);
      // The root is hidden, so top-level group folders need root handles to be expandable.
      this.setShowsRootHandles(true);
      this.setDragEnabled(true);
      // Single selection matches createExportData and the popup, which read only one selection
      // path.
      this.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
      this.setCellRenderer(new NodeRenderer());
      this.setTransferHandler(new NodeTransferHandler());
      // Registration is needed for the renderer's tooltips, which show connection descriptions.
      ToolTipManager.sharedInstance().registerComponent(this);

      this.addMouseListener(new NodeMouseHandler());
      // Disable various keyboard shortcuts
      this.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), "");
      // Mapping a keystroke to the empty action key leaves it without an action, so left and right
      // no longer collapse or expand rows.
      this.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_KP_LEFT, 0), "");
      this.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), "");
      this.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_KP_RIGHT, 0), "");
      // Unbinding Ctrl+X, Ctrl+C and Ctrl+V stops JTree's default cut, copy and paste from going
      // through the transfer handler, so items leave the tree only by drag or double-click.
      this.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_X, KeyEvent.CTRL_DOWN_MASK), "");
      this.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_DOWN_MASK), "");
      this.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_V, KeyEvent.CTRL_DOWN_MASK), "");
   }

   /**
    * Gets a {@code List} of the user objects in the tree that are of the
    * specified type, cast to the generic type parameter.
    *
    * @param keyType the type of items that will be in the list
    * @return a generic {@link List} of the items in the tree
    */
   @Override
   public <T> List<T> getItemsOfType(Class<T> keyType)
   {
      List<T> result = new ArrayList<>();

      // The depth-first walk covers every node, folders included. Asking for String therefore also
      // returns folder names, not just items.
      Enumeration<?> items =
          ((DefaultMutableTreeNode) getModel().getRoot()).depthFirstEnumeration();
      while (items.hasMoreElements())
      {
         DefaultMutableTreeNode node = (DefaultMutableTreeNode) items.nextElement();
         Object value = node.getUserObject();
         if (value != null && keyType.isAssignableFrom(value.getClass()))
         {
            result.add(keyType.cast(node.getUserObject()));
         }
      }

      return result;
   }

   /**
    * Returns a comma-delimited list of tree paths that are expanded.  The string
    * can be passed into the {@link #expandPaths(String)} method to
    * expand the same paths.
    */
   public String getExpandedPaths()
   {
      StringBuilder sb = new StringBuilder();
      // getRowCount counts only rows that are currently visible, so paths under a collapsed folder
      // are never recorded. The result is each expanded path's text followed by a comma, or an
      // empty string if nothing is expanded.
      for (int i = 0; i < getRowCount(); i++)
      {
         TreePath path = getPathForRow(i);
         if (isExpanded(i))
         {
            sb.append(path.toString() + ",");
         }
      }

      return sb.toString();
   }

   /**
    * Expands the paths specified in the string.  Normally the string would be
    * what is returned by the {@link #getExpandedPaths()} method.
    */
   public void expandPaths(String strPaths)
   {
      // getRowCount is read again on every pass. Expanding row i adds its children as later rows,
      // and those are then tested too, so nested saved paths reopen in one sweep. A path matches
      // when its text occurs anywhere inside strPaths.
      for (int i = 0; i < getRowCount(); i++)
      {
         TreePath path = getPathForRow(i);
         if (strPaths.contains(path.toString()))
         {
            expandRow(i);
         }
      }
   }

   /**
    * Rebuilds the whole tree from the registry groups.
    */
   @Override
   void load(JComponent transferComponent, ConnectionModel model, Class<?> filterSet,
                   Class<? extends ConnectionModel> itemSet, int... types)
   {
      // Stored for refreshFavorites, which rebuilds groups with these same values.
      this.transferComponent = transferComponent;
      this.model = model;
      this.filterClass = filterSet;
      this.itemClass = itemSet;
      this.filterTypes = types;

      DefaultMutableTreeNode root = (DefaultMutableTreeNode) getModel().getRoot();
      List<AbstractMap.SimpleEntry<String, Collection<TreeItem>>> groups =
         ModuleTypeRegistry.buildGroups(model, filterSet, itemSet, favoritesEnabled, this.filterTypes);
      // An empty group list returns before the root is cleared, so the tree keeps its previous
      // contents.
      if (groups.isEmpty()) return;

      root.removeAllChildren();
      // When favorites are enabled, only the first group is added to the root up front, even if it
      // turns out empty. Later groups get a folder only once they have a visible non-device item.
      boolean favAtTopLevel = false;
      for (AbstractMap.SimpleEntry<String, Collection<TreeItem>> group : groups)
      {
         DefaultMutableTreeNode parent =
             new DefaultMutableTreeNode(group.getKey(), true);
         boolean favNode = false;
         if (favoritesEnabled && !favAtTopLevel)
         {
            favAtTopLevel = true;
            root.add(parent);
            favNode = true;
         }
         for (TreeItem item : group.getValue())
         {
            if (item.isVisible())
            {
               // Device items skip their group folder and go straight under the root.
               if (item instanceof EipDeviceItem)
               {
                  root.add(new DefaultMutableTreeNode(item, false));
               }
               else
               {
                  // Calling add again for a folder that is already a child just moves it to the
                  // end, so each folder appears once. A group whose visible items are all device
                  // items gets no folder at all.
                  if (!favNode) root.add(parent);
                  parent.add(new DefaultMutableTreeNode(item, false));
               }
            }
         }
      }

      getTreeModel().nodeStructureChanged(root);
   }

   @Override
   void onNodeSelected(DefaultMutableTreeNode node)
   {
      // Removes the node, then prunes each ancestor left with no children.
      DefaultTreeModel model = getTreeModel();
      DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node.getParent();

      int index = parent.getIndex(node);
      parent.remove(index);

      if (parent.getChildCount() == 0)
      {
         // This walks up from the emptied parent. Each empty folder is removed from its own parent
         // and an event is fired for it. The walk stops at the first ancestor that still has
         // children, or after the root, whose parent is null. For example, removing the only item
         // from Group A removes A from the root.
         while (parent != null && parent.getChildCount() == 0)
         {
            DefaultMutableTreeNode tmp = (DefaultMutableTreeNode) parent.getParent();
            if (tmp != null)
            {
               index = tmp.getIndex(parent);
               tmp.remove(index);
               model.nodesWereRemoved(tmp, new int[]{index}, new Object[]{parent});
            }
            parent = tmp;
         }
      }
      else
      {
         // The parent still has children, so only the node's own removal is reported.
         model.nodesWereRemoved(parent, new int[]{index}, new Object[]{node});
         model.nodeStructureChanged(parent);
      }
   }

   DefaultTreeModel getTreeModel()
   {
      // Edits must reach the inner DefaultTreeModel; the filterable wrapper only presents a
      // filtered view of it.
      return (DefaultTreeModel) (((FilterableTreeModel) getModel()).getActualModel());
   }

   /**
    * Finds a sorted slot by case-insensitive name comparison. The order is ascending when
    * showDetails is true and descending otherwise. For example, with showDetails true, children
    * ALPHA and GAMMA, and name "beta": ALPHA counts, GAMMA stops the scan, and the result is 1.
    */
   private int findInsertIndex(DefaultMutableTreeNode root, String name)
   {
      // Find the index where the node should be inserted.
      int insertIndex = 0;
      Enumeration<?> children = root.children();
      while (children.hasMoreElements())
      {
         DefaultMutableTreeNode child = (DefaultMutableTreeNode) children.nextElement();
         // Placeholder device nodes are always counted and stepped past, so a new folder never
         // lands before them.
         if (this.isPlaceholder(child.getUserObject()))
         {
            insertIndex++;
            continue;
         }
         int compare = (child.getUserObject().toString().toUpperCase()).compareTo(
             name.toUpperCase());
         if (this.showDetails && compare > 0 || !this.showDetails && compare < 0)
         {
            break;
         }
         // Children with an equal name are neither counted nor stop the scan, so the new node goes
         // before them.
         if (this.showDetails && compare < 0 || !this.showDetails && compare > 0)
         {
            insertIndex++;
         }
      }
      return (insertIndex > root.getChildCount()) ? root.getChildCount() : insertIndex;
   }

   /**
    * Returns the first child whose user object equals name, or null. selectNode takes null as the
    * cue to create the folder.
    */
   private DefaultMutableTreeNode findChildByName(DefaultMutableTreeNode root, String name)
   {
      Enumeration<?> children = root.children();
      while (children.hasMoreElements())
      {
         DefaultMutableTreeNode child = (DefaultMutableTreeNode) children.nextElement();
         if (child.getUserObject().equals(name))
         {
            return child;
         }
      }
      return null;
   }

   /**
    * A placeholder is a device item that has no connection store.
    */
   boolean isPlaceholder(Object userObj)
   {
      return (userObj != null && userObj instanceof EipDeviceItem &&
              ((EipDeviceItem) userObj).getConnectionStore() == null);
   }

   /**
    * Walks the labeler's hierarchy for item and creates any missing folder at its sorted slot. It
    * then lets item.insertSorted place the item among the folder's item children. Returns whether
    * it was inserted.
    */
   @Override
   boolean selectNode(TreeItem item, boolean mustAdd)
   {
      DefaultTreeModel model = getTreeModel();
      DefaultMutableTreeNode node, root = (DefaultMutableTreeNode) model.getRoot();
      for (String name : labeler.getHierarchy(item))
      {
         node = findChildByName(root, name);

         if (node == null) // Create the node
         {
            int insertIndex = findInsertIndex(root, name);
            node = new DefaultMutableTreeNode(name, true);
            root.insert(node, insertIndex);
            model.nodesWereInserted(root, new int[]{insertIndex});
         }

         root = node;
      }

      // Only children holding TreeItem objects are collected, so nested folder nodes are left out
      // of the sort.
      List<TreeItem> itemList =
          Collections.list(root.children()).stream()
                     .filter(o -> ((DefaultMutableTreeNode) o).getUserObject() instanceof TreeItem)
                     .map(o -> (TreeItem) ((DefaultMutableTreeNode) o).getUserObject())
                     .collect(Collectors.toList());

      // The same-name match is taken before insertSorted can change itemList, so it reflects the
      // folder as it was.
      Optional<TreeItem> match = itemList.stream().filter(i -> item.sameName(labeler, i)).findFirst();
      if (item.insertSorted(labeler, itemList, mustAdd))
      {
         // The index comes from insertSorted having put item into itemList.
         int insertIndex = itemList.indexOf(item);
         // When mustAdd is set and a same-named item exists, the node at the new index is removed
         // first, so the new item replaces it rather than sitting beside it.
         if (mustAdd && match.isPresent())
         {
            Object removed = root.getChildAt(insertIndex);
            root.remove(insertIndex);
            model.nodesWereRemoved(root, new int[] {insertIndex}, new Object[] {removed});
         }
         root.insert(new DefaultMutableTreeNode(item, false), insertIndex);
         // Any out-of-range error from the insert event is swallowed. The node is already in
         // place, so true is still returned.
         try
         {
            model.nodesWereInserted(root, new int[] {insertIndex});
         }
         catch (ArrayIndexOutOfBoundsException aioobe)
         {
            // Ignored
         }
         return true;
      }

      return false;
   }

   /**
    * Rebuilds the favorites node (the first child of the root) and expands it.
    */
   void refreshFavorites()
   {
      // This assumes the root's first child is the favorites folder, as load puts it there when
      // favorites are enabled.
      DefaultMutableTreeNode root = (DefaultMutableTreeNode) getModel().getRoot();
      DefaultMutableTreeNode favorites = (DefaultMutableTreeNode) root.getFirstChild();
      favorites.removeAllChildren();
      List<AbstractMap.SimpleEntry<String, Collection<TreeItem>>> groups =
         ModuleTypeRegistry.buildGroups(model, filterClass, itemClass, favoritesEnabled, filterTypes);
      int size = groups.size();
      // Starting at 1 skips the favorites group itself. With groups [Favorites, A, B], only items
      // in A and B are scanned. Unlike load, this does not check isVisible.
      for (int i = 1; i < size; i++)
      {
         for (TreeItem item : groups.get(i).getValue())
         {
            if (item.isFavorite())
            {
               favorites.add(new DefaultMutableTreeNode(item, false));
            }
         }
      }
      getTreeModel().nodeStructureChanged(favorites);
      expandAll(new TreePath(new Object[]{root, favorites}));
   }

   @Override
   public void addNotify()
   {
      // getGraphics needs a peer, which exists only after super.addNotify.
      super.addNotify();
      Font font = getFont();
      Font largerFont = font.deriveFont(font.getSize2D() + 2.0F);
      Graphics g = getGraphics();
      try
      {
         // Row height is the line height of a font 2 points larger, plus 4 pixels, to fit the
         // renderer's enlarged fonts. For example, a line height of 17 gives rows of 21.
         setRowHeight(g.getFontMetrics(largerFont).getHeight() + 4);
      }
      finally
      {
         g.dispose();
      }
   }

   /**
    * Expands path and then every non-leaf descendant. Each child's full path is rebuilt from the
    * root with getPath.
    */
   private void expandAll(TreePath path)
   {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
      if (!node.isLeaf())
      {
         expandPath(path);
         Enumeration<?> children = node.children();
         while (children.hasMoreElements())
         {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) children.nextElement();
            expandAll(new TreePath(child.getPath()));
         }
      }
   }

   /**
    * Hands the transferable of the node's item to the transfer component.
    */
   private void importNode(DefaultMutableTreeNode node)
   {
      if (!(node.getUserObject() instanceof TreeItem)) return;
      TreeItem item = (TreeItem) node.getUserObject();
      // Disabled items, and items that produce no transferable, are silently ignored.
      Transferable transferable = item.isEnabled() ? item.createTransferable() : null;
      if (transferable == null) return;
      // The transfer component's handler has to be a ClipboardDndHandler for this cast.
      ClipboardDndHandler handler = (ClipboardDndHandler) transferComponent.getTransferHandler();
      if (handler != null && handler.canImport(transferComponent, transferable))
      {
         handler.importData(transferComponent, transferable);
      }
      else
      {
         // Shown when there is no handler or it refuses the data, with the dialog parented to the
         // transfer component's window.
         JOptionPane.showMessageDialog(SwingUtilities.getRoot(transferComponent),
                                       "Cannot create component at selected or first available location.");
      }
   }

   /**
    * Climbs the Swing container chain to the nearest ExternalDeviceSplitPane and passes the node
    * to its selectNode. If there is no such ancestor, nothing happens.
    */
   void forwardRemoval(DefaultMutableTreeNode node)
   {
      Container parent = this.getParent();
      while (parent != null && !(parent instanceof ExternalDeviceSplitPane))
      {
         parent = parent.getParent();
      }
      if (parent != null)
      {
         ((ExternalDeviceSplitPane) parent).selectNode(node);
      }
   }

   /**
    * Returns true only for Yes; No or closing the dialog gives false.
    */
   boolean confirmDelete(TreeItem item)
   {
      return JOptionPane.showConfirmDialog(UiUtils.windowOf(this), "Do you want to delete '" +
                                                         item + "'?", "Delete Device Type",
                                           JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) ==
             JOptionPane.YES_OPTION;
   }

   // The transfer handler only provides the transferable info for dragging; it accepts no imports.
   private class NodeTransferHandler extends ClipboardDndHandler
   {
      /**
       * Exporting needs no cleanup because items are only ever copied.
       */
      @Override
      protected void doExport(JComponent src, Transferable t, PointDropLocation loc, ActionState curState) {}

      @Override
      protected Transferable createExportData(JComponent src, PointDropLocation loc)
      {
         // Exports the selected node rather than whatever is under the cursor; single selection
         // makes that the dragged row.
         JTree jtree = (JTree) src;
         DefaultMutableTreeNode node = (DefaultMutableTreeNode)
             jtree.getSelectionPath().getLastPathComponent();
         Object userObj = node.getUserObject();
         if (userObj instanceof TreeItem)
         {
            TreeItem item = (TreeItem) userObj;
            if (item.isEnabled())
            {
               return item.createTransferable();
            }
         }
         // Folders and disabled items return null, so no drag starts from them.
         return null;
      }

      @Override
      protected PointDropLocation getDnDLocation(JComponent src, TransferHandler.DropLocation loc)
      {
         return null;
      }

      @Override
      public boolean canImport(JComponent comp, Transferable t, PointDropLocation pt)
      {
         // Nothing can be dropped onto this tree.
         return false;
      }

      @Override
      public boolean importData(JComponent comp, Transferable t, PointDropLocation pt,
                                PointDropLocation prev, ActionState newState) { return false; }

      @Override
      public int getSourceActions(JComponent comp)
      {
         // Only COPY is offered, so dragging never removes an item from the tree.
         return COPY;
      }

      @Override
      public Icon getVisualRepresentation(Transferable t)
      {
         return null;
      }
   }

   private class NodeRenderer extends DefaultTreeCellRenderer
   {
      private Color disabledFg;
      private Color background;
      private Color selectionBackground;
      private Font plainFont;
      private Font boldFont;

      /**
       * Colors are copied by RGB value once, when the renderer is built.
       */
      private NodeRenderer()
      {
         // Opaque is needed for the setBackground calls below to paint the cell.
         this.setOpaque(true);

         Color disabledColor = UIManager.getColor("Label.disabledForeground");
         disabledFg = new Color(disabledColor.getRGB());
         background = new Color(DeviceTree.this.getBackground().getRGB());
         selectionBackground = new Color(getBackgroundSelectionColor().getRGB());
         this.setLeafIcon(DeviceTree.this.labeler.equals(EipFilterType.DEFAULT) ? null : defaultFileIcon);

         Font font = DeviceTree.this.getFont();
         // The 2-point increase matches the row height set in addNotify.
         float size = font.getSize2D() + 2;
         plainFont = font.deriveFont(size);
         boldFont = font.deriveFont(Font.BOLD, size);
      }

      @Override
      public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
                                                    boolean expanded, boolean leaf, int row,
                                                    boolean hasFocus)
      {
         // Focus is passed as false, so no focus border is drawn.
         super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, false);
         DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
         Object userObj = node.getUserObject();
         // The renderer is reused for every cell, so the tooltip is cleared first; otherwise a
         // device's description would carry over to later rows.
         this.setToolTipText(null);
         this.setText(value.toString());
         // With the DEFAULT labeler no icon is drawn at all. Otherwise folders get the open or
         // closed icon and leaves keep the superclass leaf icon.
         if (!DeviceTree.this.labeler.equals(EipFilterType.DEFAULT))
         {
            if (!leaf)
            {
               setIcon(expanded ? folderOpenIcon : folderClosedIcon);
            }
         }
         else
         {
            setIcon(null);
         }

         if (userObj instanceof TreeItem)
         {
            TreeItem item = (TreeItem) userObj;

            // Disabled takes precedence over selection: a selected disabled item keeps disabled
            // text on the normal background.
            if (!item.isEnabled())
            {
               this.setForeground(disabledFg);
               this.setBackground(background);
            }
            else if (sel)
            {
               this.setForeground(this.getTextSelectionColor());
               this.setBackground(selectionBackground);
            }
            else
            {
               this.setForeground(tree.getForeground());
               this.setBackground(background);
            }

            if (userObj instanceof EipDeviceItem)
            {
               final EipDeviceItem d = (EipDeviceItem) userObj;
               this.setText(DeviceTree.this.labeler.getLeafLabel(d));
               // Unselected device items always use black text, which also overrides the disabled
               // color.
               if (!sel)
               {
                  this.setForeground(Color.BLACK);
               }

               if (d.getConnectionStore() != null && d.getConnectionStore().getDescription() != null)
               {
                  this.setToolTipText(d.getConnectionStore().getDescription());
               }
            }

            this.setFont(plainFont);
         }
         else if (userObj != null)
         {
            this.setForeground(tree.getForeground());
            this.setBackground(background);

            // Folders that sit directly under the root are bold; deeper folders use the plain
            // font. The root's null user object matches neither branch.
            boolean isRoot = node.getParent() != null && ((DefaultMutableTreeNode) node.getParent()).isRoot();
            this.setFont(isRoot ? boldFont : plainFont);
         }

         return this;
      }
   }

   private class NodeMouseHandler extends MouseAdapter
   {
      @Override
      public void mouseClicked(MouseEvent me)
      {
         // Left button and double-click
         if (me.getButton() == MouseEvent.BUTTON1 && me.getClickCount() == 2)
         {
            // A double-click acts only on a path that is already selected, which the first click
            // does. importNode then ignores empty folders, which also count as leaves.
            JTree tree = (JTree) me.getSource();
            TreePath path = tree.getPathForLocation(me.getX(), me.getY());
            if (path != null && tree.isPathSelected(path))
            {
               DefaultMutableTreeNode node =
                   (DefaultMutableTreeNode) path.getLastPathComponent();
               if (node.isLeaf())
               {
                  DeviceTree.this.importNode(
                      (DefaultMutableTreeNode) path.getLastPathComponent());
               }
            }
         }
      }

      @Override
      public void mousePressed(MouseEvent me)
      {
         // Popup triggers fire on press on some platforms and on release on others, so both are
         // routed to the same check.
         mouseReleased(me);
      }

      @Override
      public void mouseReleased(MouseEvent me)
      {
         JTree tree = (JTree) me.getSource();
         TreePath path = tree.getPathForLocation(me.getX(), me.getY());
         if (me.isPopupTrigger() && path != null)
         {
            // The row under the cursor is selected first so the menu and the selection agree.
            tree.setSelectionPath(path);
            final DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
            Object userObj = node.getUserObject();
            final TreeItem item;
            // Folders and disabled items get no menu.
            if (userObj instanceof TreeItem && (item = (TreeItem) userObj).isEnabled())
            {
               JPopupMenu menu = new JPopupMenu();
               if (DeviceTree.this.favoritesEnabled)
               {
                  // The favorite state is read when the menu is built, and the action sets its
                  // opposite.
                  final boolean favorite = item.isFavorite();
                  final String favoriteMsg = (favorite ?  "Remove from Favorites" : "Add to Favorites");
                  menu.add(new AbstractAction(favoriteMsg)
                  {
                     @Override
                     public void actionPerformed(ActionEvent e)
                     {
                        item.setFavorite(!favorite);
                        refreshFavorites();
                     }
                  });
               }

               if (item.isEditable())
               {
                  if (item instanceof EipDeviceItem)
                  {
                     final EipDeviceItem eipItem = (EipDeviceItem) item;
                     // The EDS entry appears only when the device has a connection store with an
                     // archive file name.
                     if (eipItem.getConnectionStore() != null &&
                         eipItem.getConnectionStore().getEdsArchiveFileName() != null)
                     {
                        menu.add(new AbstractAction("View EDS File")
                        {
                           @Override
                           public void actionPerformed(ActionEvent e)
                           {
                              String eds = EdsArchiveUtil.readEdsFile(eipItem.getConnectionStore().getEdsArchiveFileName());
                              JTextPane pane = new JTextPane();
                              pane.setText(eds);
                              pane.setPreferredSize(new Dimension(800, 600));
                              pane.setEditable(false);
                              pane.setCaretPosition(0);
                              pane.setFont(new Font("Monospaced", Font.PLAIN, 12));
                              JPopupMenu popupMenu = new JPopupMenu();
                              // The copy action copies the text pane's current selection; its
                              // accelerator is shown next to the menu item.
                              Action action = new DefaultEditorKit.CopyAction();
                              action.putValue(Action.NAME, "Copy");
                              action.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke("control C"));
                              popupMenu.add(action);
                              pane.setComponentPopupMenu(popupMenu);
                              JScrollPane scrollPane = new JScrollPane(pane);

                              JOptionPane.showMessageDialog(UiUtils.windowOf(DeviceTree.this),
                                  scrollPane,
                                  "EDS File for " + eipItem.getConnectionStore().getPartNumber() + " [Ver" +
                                            eipItem.getConnectionStore().getRevisionNumber() + "]", JOptionPane.PLAIN_MESSAGE);
                           }
                        });
                     }
                  }

                  // Deletion asks for confirmation and then hands the node to the split pane.
                  menu.add(new AbstractAction("Delete")
                  {
                     @Override
                     public void actionPerformed(ActionEvent ae)
                     {
                        if (confirmDelete(item))
                        {
                           forwardRemoval(node);
                        }
                     }
                  });

                  // Show the properties menu option or not
                  final AbstractAction showProps = (AbstractAction) getClientProperty("showProperties");
                  // The properties action comes from the client property "showProperties" and is
                  // appended after a separator only when that property is set.
                  if (showProps != null)
                  {
                     menu.addSeparator();
                     menu.add(showProps);
                  }
               }

               menu.show(tree, me.getX(), me.getY());
            }
         }
      }
   }
}
