/*
 * Lets the user reorder widgets in the HMI editor's widget tree by drag and drop, move them
 * between ranges, or copy them. Export packs the selected leaf nodes into a transferable.
 * canImport admits only data that offers both the widget-tree and PID flavors and is dropped on a
 * node holding an Editor. importData moves or copies the gadgets in the editor model and adjusts
 * their component z-order. It also records the touched list/range pairs and posts undo edits that
 * rebuild the tree and rewrite the stored z-order from those pairs through refreshZOrder.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HTMLEditorContent;
import com.renlalio.apps.pac.desktop.htmleditor.HmiEditorWindow;
import com.renlalio.common.datatransfer.ClipboardDndHandler;
import com.renlalio.common.datatransfer.DropLocationResolver;
import com.renlalio.common.datatransfer.AdcTransferable;
import com.renlalio.common.datatransfer.DataFlavors.FlavorType;
import com.renlalio.common.model.hmi.Editor;
import com.renlalio.common.model.hmi.GadgetData;

import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * {@link TransferHandler} of the {@link JTree} for the purpose to be able to
 * rearrange the items by Drag and Drop.
 */
public class WidgetTreeTransferHandler extends ClipboardDndHandler implements DropLocationResolver {

  /**
   * Rejects a null location, data lacking either flavor, and drops onto nodes whose user object is
   * not an Editor; the location is cast to TreeDropLocation without a check.
   */
  @Override
  public boolean canImport(JComponent comp, Transferable t, PointDropLocation pdl, ActionState state) {
    // check if location is not null
    if (pdl == null)
      return false;
    // data must be available in both flavors
    if (!FlavorType.WIDGETTREE.isSupportedBy(t) || !FlavorType.PID.isSupportedBy(t))
      return false;
    // node under the drop location
    DefaultMutableTreeNode node = (DefaultMutableTreeNode) ((TreeDropLocation) pdl).getPath().getLastPathComponent();

    return node.getUserObject() instanceof Editor;
  }

  @Override
  protected Transferable createExportData(JComponent comp, PointDropLocation loc) {
    // Only selected nodes that do not allow children, the widget leaves, are exported; when none
    // qualify, null is returned and no transfer starts.
    JTree tree = (JTree) comp;
    TreePath[] paths = tree.getSelectionPaths();
    if (paths != null && paths.length > 0) {
      List<DefaultMutableTreeNode> nodeList = new ArrayList<>();
      for (int i = 0; i < paths.length; i++) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[i].getLastPathComponent();
        if (!node.getAllowsChildren())
          nodeList.add(node);
      }
      if (!nodeList.isEmpty()) {
        // add selected tree nodes
        DefaultMutableTreeNode[] nodes = nodeList.toArray(new DefaultMutableTreeNode[nodeList.size()]);
        return new AdcTransferable(nodes, FlavorType.WIDGETTREE);
      }
    }
    return null;
  }

  @Override
  protected void doExport(JComponent c, Transferable t, PointDropLocation loc, ActionState state) {
    DefaultMutableTreeNode[] nodes = (DefaultMutableTreeNode[]) FlavorType.WIDGETTREE.getData(t);
    for (DefaultMutableTreeNode node : nodes) {
      // Here the flag is true when the node has a great-grandparent; importData's flag of the same
      // name tests for its absence.
      boolean isRootNode = node.getParent().getParent().getParent() != null;
      // For a qualifying move, every widget currently selected in the editor window is deleted,
      // not only the one behind this node, and this loop runs again for each qualifying exported
      // node.
      if (isRootNode && state.isMove() && FlavorType.WIDGETTREE.isSupportedBy(t)) {
        // get the actually selected HTMLEditor content of the HMI Editor
        HTMLEditorContent editor = HmiEditorWindow.getInstance().getContent();
        // delete the selected widgets
        for (GadgetBase widget : HmiEditorWindow.getInstance().getSelectedWidgets()) {
          editor.deleteWidget(widget);
        }
      }
    }
  }

  @Override
  public int getSourceActions(JComponent c) {
    // Both copy and move are offered; importData and doExport branch on state.isMove().
    return TransferHandler.COPY_OR_MOVE;
  }

  @Override
  public boolean importData(JComponent comp, Transferable t, PointDropLocation src, PointDropLocation dl, ActionState state) {
    // && binds tighter than ||, so any drop on an HmiTree proceeds even when src is null or
    // canImport fails.
    if (src != null && canImport(comp, t, dl, state) || comp instanceof HmiTree) {
      DefaultMutableTreeNode[] draggedNodes = (DefaultMutableTreeNode[]) FlavorType.WIDGETTREE.getData(t);

      ArrayList<DefaultMutableTreeNode> parentNodes = new ArrayList<>();
      List<Integer> draggedNodeIndizes = new ArrayList<>();
      // Records each dragged node's position within its own parent; the list stays aligned by
      // index with draggedNodes.
      Stream.of(draggedNodes).forEach(d -> Stream.of((DefaultMutableTreeNode) d.getParent()).peek(p -> parentNodes.add(p)).forEach(p -> draggedNodeIndizes.add(p.getIndex(d))));

      TreeDropLocation tdl = (TreeDropLocation) dl;
      // A drop on an item rather than between items reports index -1, which is treated as
      // appending after the target's last child.
      int dropIndex = tdl.getIndex();
      // Consecutive siblings dropped back into the slot they already fill change nothing and
      // return false: dragged indices 3 and 4 with target index 3, 4 or 5.
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) tdl.getPath().getLastPathComponent();
      // The user dropped the node on an item and therefore the index is -1.
      int targetIndex = dropIndex == -1 ? node.getChildCount() : dropIndex;

      // if dragged to same drop location intend don't move any nodes
      if (IntStream.range(0, draggedNodes.length).allMatch(i -> draggedNodes[i].getParent() == node && ( i < 1 || draggedNodeIndizes.get(i) - draggedNodeIndizes.get(i-1) == 1)) && targetIndex >= draggedNodeIndizes.get(0) && targetIndex <= draggedNodeIndizes.get(draggedNodeIndizes.size() - 1) + 1)
        return false;

      // correct index for already deleted elements with lesser indizes
      int index = targetIndex - (int) IntStream.range(0, draggedNodes.length).filter(i -> draggedNodes[i].getParent() == node && draggedNodeIndizes.get(i) < targetIndex).count();

      // adjust Z-Order for dragged node
      var targetListIndex = node.getParent().getParent().getIndex(node.getParent());
      // The insertion index is reduced by the dragged siblings before it, since they leave first:
      // target 5 with dragged siblings at 1 and 2 gives 3. The target node's position in its
      // parent and the parent's position under the root name the receiving list and range.
      var targetRangeIndex = node.getParent().getIndex(node);
      // put all z-order entries in the set to make a new z-order update
      TreeSet<Map.Entry<Integer, Integer>> zOrderSet = new TreeSet<>((new Comparator<Map.Entry<Integer, Integer>>() {

        @Override
        public int compare(Map.Entry<Integer, Integer> o1, Map.Entry<Integer, Integer> o2) {
          // Orders entries by list index, then range index; pairs that compare equal are stored
          // only once.
          return (!o1.getKey().equals(o2.getKey())) ? (o1.getKey() - o2.getKey()) : (o1.getValue() - o2.getValue());
        }
      }));

      // add target node z-order info in the first set entry
      zOrderSet.add(Map.entry(targetListIndex, targetRangeIndex));
      // The set is captured by reference in the undo lambdas, so pairs added later in the loop are
      // refreshed as well.
      HTMLEditorContent editor = HmiEditorWindow.getInstance().getContent();

      // add the undo for the new position
      UndoEditPoster.postEdit(null, () -> ((HmiTree) comp).rebuildNodes());
      // Posted before any change, these two edits set only the second action, the slot the in-list
      // move below uses to restore prevZOrder.
      UndoEditPoster.postEdit(null, () -> refreshZOrder(editor, zOrderSet));

      // Add data to model.
      for (DefaultMutableTreeNode tree : draggedNodes) {
        int rangeIndex = 0;
        // True when the widget's grandparent is the tree root; such widgets take the editor's
        // active group as their list index, the others their grandparent's position under the
        // root.
        boolean isRootNode = tree.getParent().getParent().getParent() == null;

        int listIndex;
        if (isRootNode) {
          listIndex = editor.getActiveGroupIndex();
        } else {
          listIndex = tree.getParent().getParent().getParent().getIndex(tree.getParent().getParent());
        }

        // The range index is the parent's position in the grandparent, and the pair is added to
        // zOrderSet for the later refresh.
        rangeIndex = tree.getParent().getParent().getIndex(tree.getParent());

        zOrderSet.add(Map.entry(listIndex, rangeIndex));
        GadgetBase draggedGadget = (GadgetBase) tree.getUserObject();
        // A move into a different list/range is done as a delete followed by a re-add at the
        // target with the same position, kind and data.
        if (state.isMove() && !isRootNode && (listIndex != targetListIndex || rangeIndex != targetRangeIndex)) {
          editor.deleteWidget(draggedGadget, listIndex, rangeIndex); // remove gadget from other
          GadgetBase copiedGadget = editor.addGadget(new Point(draggedGadget.getX(), draggedGadget.getY()), 
              draggedGadget.getGadgetKind(), false, draggedGadget.getGadgetData(), targetListIndex, targetRangeIndex);

          // the index continues as the z-order for the next moved gadget
          if (index != 0) {
            // With a nonzero index the new gadget takes the z-order of the tree child just before
            // the insertion point; at zero it takes 2. The post-increment below places the next
            // moved gadget right after it.
            GadgetBase targetGadget = (GadgetBase) ((DefaultMutableTreeNode) node.getChildAt(index - 1)).getUserObject();
            index = targetGadget.getParent().getComponentZOrder(targetGadget);
          } else {
            index = 2;
          }

          if (copiedGadget.getGadgetData().hasGroupIdAssigned()) // remove any group id assigned
            copiedGadget.getGadgetData().resetGadgetGroupId();

          copiedGadget.getParent().setComponentZOrder(copiedGadget, index++);
        } else {
          // A target node without children receives a copy at the dragged gadget's location times
          // the editor scale, e.g. x 100 at scale 1.5 gives 150, with a new GadgetData built from
          // the original's.
          if (node.isLeaf()) { // copy gadget to new target list
            double scale = HTMLEditorContent.getScale();
            editor.addGadget(new Point((int)(draggedGadget.getLocation().x * scale), (int) (draggedGadget.getLocation().y * scale)), new GadgetData(draggedGadget.getGadgetData()), false);
          } else { // only move inside the list limits
            // Inside the same range only the z-order changes: the gadget takes the z-order of the
            // tree child now at the insertion index, and the edit pairs that change with restoring
            // prevZOrder.
            int prevZOrder = draggedGadget.getParent().getComponentZOrder(draggedGadget);

            DefaultMutableTreeNode nextTreeNode = (DefaultMutableTreeNode) node.getChildAt(index);
            GadgetBase nextGadget = ((GadgetBase) nextTreeNode.getUserObject());
            int newZOrder = nextGadget.getParent().getComponentZOrder(nextGadget);

            UndoEditPoster.postEdit(() -> draggedGadget.getParent().setComponentZOrder(draggedGadget, newZOrder), () -> draggedGadget.getParent().setComponentZOrder(draggedGadget, prevZOrder));
          }
        }
      }

      // add the undo for the new position
      UndoEditPoster.postEdit(() -> refreshZOrder(editor, zOrderSet), null);
      // Posted last with only the first action set, mirroring the two edits posted before the
      // loop, so the tree rebuild and z-order refresh run on both sides of the change.
      UndoEditPoster.postEdit(() -> ((HmiTree) comp).rebuildNodes(), null);

      return true;
    }
    return false;
  }

  @Override
  protected PointDropLocation getDnDLocation(JComponent comp, TransferHandler.DropLocation dl) {
    // Converts the Swing drop location via resolveDropLocation.
    return resolveDropLocation(comp, dl);
  }
  
  /**
   * For each recorded (list, range) pair, walks that pair's gadgets in component z-order and
   * writes each gadget's current component z-order into its ZORDER property, so the stored data
   * matches the display order.
   */
  private void refreshZOrder(HTMLEditorContent modelCopy, TreeSet<Map.Entry<Integer, Integer>> zOrderSet) {
    for (Map.Entry<Integer, Integer> set : zOrderSet) {
      int zOrder = 2;
      for (GadgetBase g : modelCopy.getGadgetsOnComponentZOrder(set.getKey(), set.getValue())) {
        GadgetProperty.ZORDER.writeValue(Arrays.asList(g), null, g.getParent().getComponentZOrder(g));
      }
    }
  }

}
