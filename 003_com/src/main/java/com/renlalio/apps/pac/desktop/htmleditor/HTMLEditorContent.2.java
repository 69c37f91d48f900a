/*
 * Backs the HMI page editor: a split pane holding tabs of page groups, each a tab set of page
 * canvases that carry gadget components. Layout commands such as align and distribute read the
 * current selection and treat every grouped gadget as the bounding box of its whole group. They
 * move gadgets through changeBounds inside UndoManager compound edits, so each command undoes as
 * one step. Tag search walks pageMap and groupTabs by the same group and page indexes, so the two
 * must stay in step. Import, export, group creation and page copy go through HMIDataManager and
 * ActionRunner with paired do and undo actions.
 */
package com.renlalio.apps.pac.desktop.htmleditor;

import com.renlalio.apps.pac.util.AppContext;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.ui.DialogHelper;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.apps.util.AppPreferences;
import com.renlalio.apps.util.PreferenceNodes;
import com.renlalio.apps.util.WindowUtil;
import com.renlalio.comm.data.ImportResult;
import com.renlalio.common.model.hmi.Editor;
import com.renlalio.common.model.hmi.GadgetData;
import com.renlalio.common.model.hmi.HMI;
import com.renlalio.common.model.hmi.HMIDataManager;
import com.renlalio.common.model.hmi.HMIImportData;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.jidesoft.swing.JideSplitPane;
import com.jidesoft.swing.JideTabbedPane;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;
import java.util.function.Consumer;
import java.util.prefs.Preferences;
import java.util.stream.Collectors;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import unnamed.ActionRunner;
import unnamed.DataTypeFactory;
import unnamed.GadgetComponent;
import unnamed.GadgetFactory;
import unnamed.GadgetProperty;
import unnamed.HmiGenerator;
import unnamed.HmiImportAction;
import unnamed.PageTree;
import unnamed.ProjectNotifier;
import unnamed.PropertyPanel;

/**
 * The layout methods need at least one selected gadget. The search and index methods assume
 * groupTabs has one tab per pageMap group, in the same order.
 */
public class HTMLEditorContent extends JideSplitPane implements
        ViewListener {

   /**
    * Manager of the groups shown here. importHMIEditor checks incoming UUIDs against it, and
    * addPageGroup adds and removes groups through it. It starts null, so it must be set before
    * those calls.
    */
   private HMIDataManager hmiDataManager = null;

   /**
    * Gadget tree, rebuilt when an added group is undone and refreshed after a page copy.
    */
   PageTree gadgetTree = null;

   // pages of every group, by group index and page index
   private PageMap pageMap = null;

   /**
    * Property panel whose table is repainted after a tag reference is replaced.
    */
   PropertyPanel bottomBar = null;

   /**
    * Tabs holding the page set of every group.
    */
   private JideTabbedPane groupTabs;

   /**
    * The canvas margin in pixels, 64 by default.
    */
   public static int canvasMargin = 64;

   /**
    * Compares gadgets in reverse order.
    */
   private class ReverseGadgetComparator implements Comparator {

      /**
       * Swaps the arguments to compareGD, so the resulting order is the reverse of compareGD's
       * order.
       */
      public int compareReversed(GadgetData gd1, GadgetData gd2) {
         return compareGD(gd2, gd1);
      }

      @Override
      public int compare(Object o1, Object o2) {
         // This is a raw Comparator, so any argument that is not GadgetData fails the cast with
         // ClassCastException.
         return compareReversed((GadgetData)o1, (GadgetData)o2);
      }
   }

   /**
    * Keeps the user's favorite gadget names in a Preferences node as one string, each name
    * followed by a semicolon. For example, favorites A and B are stored as "A;B;" and read back as
    * A and B, because String.split drops trailing empty entries.
    */
   private class FavoritesStore {
      /**
       * Key under which the joined favorites string is kept in the node.
       */
      private String favoritesKey = "user_favs_pref";
      private String prefNodePath;
      private Preferences preferences;

      /**
       * The node path is fixed, so every store reads and writes the same favorites.
       */
      public FavoritesStore() {
         try {
            this.prefNodePath =
                  "com.renlalio.apps.pac.desktop.htmleditor.gadgetpane";
            this.preferences = PreferenceNodes.getNode(
                  this.prefNodePath);

            restoreState();
            setFavorites(this.preferences.get(this.favoritesKey, "").split(";"));

         } catch (SecurityException e) {
            restoreState();
         }
      }

      /**
       * Writes the current favorites back. The node is fetched again by path rather than taken
       * from the preferences field.
       */
      public void saveState() {
         Preferences prefs = PreferenceNodes.getNode(
               this.prefNodePath);

         // Each name gets a trailing semicolon, so a non-empty saved string ends with one.
         StringBuffer buf = new StringBuffer();
         for (String gadgetName : getFavorites()) {
            buf.append(gadgetName + ";");
         }
         prefs.put(this.favoritesKey, buf.toString());
      }

      /**
       * Reads the stored string, splits it on semicolons and hands the names to setFavorites.
       */
      public void restoreState() {
         String[] favs = this.preferences.get(this.favoritesKey, "").split(";");
         setFavorites(favs);
      }
   }

   /**
    * Centres the selection vertically. A single gadget, or the group of a single grouped gadget,
    * is centred in the panel. With several gadgets, each is centred on the midpoint of the
    * vertical span they cover together, all in one compound edit.
    */
   protected void alignSelectedMiddle(){
      Vector<GadgetComponent> selectedGadgets = getSelectedGadgets();
      if (selectedGadgets.size() == 1) {
         final GadgetComponent widget = selectedGadgets.get(0);
         final int finalY;

         // A grouped gadget moves its whole group: the offset places the group's bounding box at
         // the panel centre plus canvasMargin. Example: panel height 400 and a group 100 high at y
         // 64 give an offset of 200 - 50 + 64 - 64 = 150.
         if (widget.getGadgetData().hasGroupIdAssigned()) {
            ArrayList<GadgetComponent> groupedWidgets = getWidgetsByGroupId(widget
                  .getGadgetData().getGadgetGroupId());
            final Rectangle tgb = getTotalGroupBoundary(groupedWidgets);
            int offsetY = (int) ((getPanelHeight() / 2) - (tgb.height / 2))
                  + canvasMargin - tgb.y;
            moveGroupVertically(offsetY, groupedWidgets);
         } else {
            // Target top for a lone gadget is the panel centre minus half its height, plus
            // canvasMargin. With panel height 400 and gadget height 60 this is 200 - 30 + 64 =
            // 234.
            finalY = (int) ((getPanelHeight() / 2) - (widget.getHeight() / 2))
                  + canvasMargin;

            // Registers the move with ActionRunner as an undoable step. The first lambda moves the
            // gadget to finalY and keeps x, width and height.
            ActionRunner.runUndoable(
                  () -> {
                     final Rectangle bounds = widget.getBounds();
                     widget.changeBounds(
                           bounds,
                           new Rectangle(bounds.x, finalY,
                                 bounds.width, bounds.height));
                  },
                  () -> {
                     final Rectangle bounds = widget.getBounds();
                     widget.changeBounds(
                           bounds,
                           new Rectangle(bounds.x, bounds.y,
                                 bounds.width, bounds.height));
                  });

            final Rectangle bounds = widget.getBounds();
            widget.changeBounds(
                  bounds,
                  new Rectangle(bounds.x, finalY,
                        bounds.width, bounds.height));
         }
      } else {

         // The top bound starts at the panel height and the bottom bound at 0, so the first gadget
         // sets both.
         int least = (int) getPanelHeight();
         int largest = 0;

         // find the top most location and the bottom most location
         for (GadgetComponent widget : selectedGadgets) {
            int y = widget.getY();
            final int height = widget.getHeight();
            int widgetHeight;

            // For a grouped gadget, the bottom is its own y plus the height of its group's
            // bounding box, not its own height.
            if (widget.getGadgetData().hasGroupIdAssigned()) {
               ArrayList<GadgetComponent> groupedWidgets = getWidgetsByGroupId(widget
                     .getGadgetData().getGadgetGroupId());
               final Rectangle tgb = getTotalGroupBoundary(groupedWidgets);
               widgetHeight = tgb.height;
            } else {
               widgetHeight = widget.getHeight();
            }
            if (y + widgetHeight > largest) {
               largest = y + widgetHeight;
            }

            y = widget.getY();
            if (y < least) {
               least = y;
            }
         }

         // Midpoint of the covered span: for gadgets spanning y 100 to 300 it is 100 + 100 = 200.
         int offsetY = ((largest - least) / 2) + least;

         // One compound edit wraps every move, so the whole alignment undoes at once.
         UndoManager.beginCompoundEdit();
         for (GadgetComponent widget : selectedGadgets) {
            int finalY;

            if (widget.getGadgetData().hasGroupIdAssigned()) {
               ArrayList<GadgetComponent> groupedWidgets = getWidgetsByGroupId(widget
                     .getGadgetData().getGadgetGroupId());
               final Rectangle tgb = getTotalGroupBoundary(groupedWidgets);
               // Midpoint minus half the box height gives the group's target top. Subtracting the
               // box's current y turns that into the relative shift moveGroupVertically expects.
               finalY = offsetY - (tgb.height / 2) - tgb.y;
               moveGroupVertically(finalY, groupedWidgets);
            } else {
               // Absolute target top: a gadget 40 high, centred on 200, gets y 180.
               finalY = offsetY - (widget.getHeight() / 2);
               Rectangle bounds = widget.getBounds();
               widget.changeBounds(
                     bounds,
                     new Rectangle(bounds.x, finalY, bounds.width,
                           bounds.height));
            }
         }
         UndoManager.endCompoundEdit();
      }
   }

   /**
    * Spaces the selection evenly along x between the leftmost and rightmost items, which stay
    * where they are. At least two gadgets must be selected: get(0) throws on an empty selection,
    * and the divisor size - 1 is zero for one gadget. A grouped gadget counts as its group's
    * bounding box, and only one member per group is moved, taking the group along.
    */
   protected void distributeHorizontally() {
      ArrayList<GadgetComponent> gadgets = new ArrayList<>(getSelectedGadgets());
      int firstX;
      int lastX;
      int totalRequiredWidth = 0;
      int totalAvailableWidth;

      // Sorting by x makes index 0 the leftmost item and the last index the rightmost.
      List<GadgetComponent> listOfObjects = gadgets.stream().sorted(
            Comparator.comparingInt(GadgetComponent::getX)).collect(Collectors.toList());

      GadgetComponent firstGad = listOfObjects.get(0);
      GadgetComponent lastGad = listOfObjects.get(listOfObjects.size() - 1);

      boolean isGroupedObject = firstGad.getGadgetData().hasGroupIdAssigned();
      Rectangle bounds = firstGad.getBounds();

      // When the first item is grouped, its left edge and width come from its group's bounding
      // box.
      if (isGroupedObject) {
         ArrayList<GadgetComponent> widGroupObjs = getWidgetsByGroupId(firstGad
               .getGadgetData().getGadgetGroupId());
         bounds = getTotalGroupBoundary(widGroupObjs);
      }
      firstX = bounds.x;

      if (lastGad.getGadgetData().hasGroupIdAssigned()) {
         ArrayList<GadgetComponent> widGroupObjs = getWidgetsByGroupId(lastGad
               .getGadgetData().getGadgetGroupId());
         Rectangle widGroupBounds = getTotalGroupBoundary(widGroupObjs);
         lastX = widGroupBounds.x;
      } else {
         lastX = lastGad.getX();
      }

      // Width of the first, leftmost item, which marks where the free space starts.
      int lastWidgetWidth;
      if (isGroupedObject) {
         lastWidgetWidth = bounds.width;
      } else {
         lastWidgetWidth = firstGad.getWidth();
      }
      // Free span between the right edge of the first item and the left edge of the last one.
      totalAvailableWidth = (lastX - (firstX + lastWidgetWidth));

      // Drops later members of groups already seen, so each group is measured and moved once. This
      // runs after the first and last items were chosen.
      listOfObjects = removeDuplicateObjectsInGroup(listOfObjects);

      // Sums the widths of the middle items only; the first and last are fixed ends.
      for (GadgetComponent widget : listOfObjects) {
         int idx = listOfObjects.indexOf(widget);
         if (idx != 0 && idx != listOfObjects.size() - 1) {
            if (widget.getGadgetData().hasGroupIdAssigned()) {
               ArrayList<GadgetComponent> widGroupObjs = getWidgetsByGroupId(widget
                     .getGadgetData().getGadgetGroupId());
               Rectangle widGroupBounds = getTotalGroupBoundary(widGroupObjs);
               totalRequiredWidth += widGroupBounds.width;
            } else {
               totalRequiredWidth += widget.getWidth();
            }
         }
      }

      // Gap between neighbours. The divisor is the count of selected gadgets before duplicates
      // were removed, and integer division drops the remainder. Example: first at x 0 with width
      // 20, last at x 200, middle widths 30 and 40, four gadgets: (180 - 70) / 3 = 36.
      int itemSpace = (totalAvailableWidth - totalRequiredWidth)
            / (gadgets.size() - 1);
      int nextX = firstX;
      int curX = firstX;
      GadgetComponent curWidget = null;
      GadgetComponent lastWidget = null;

      // Snap to grid is turned off for the moves and turned back on afterwards only if it was on
      // before.
      boolean restoreSTG = AppPreferences.isSnapToGrid();
      if (restoreSTG) {
         AppPreferences.setSnapToGrid(false);
      }
      UndoManager.beginCompoundEdit();
      // Each middle item is placed after the previous one, at previous left plus gap plus previous
      // width. Continuing the example, the second item goes to 0 + 36 + 20 = 56 and the third to
      // 56 + 36 + 30 = 122. Index 0 only sets lastWidget, which is why the middle items always
      // have a predecessor.
      for (GadgetComponent widget : listOfObjects) {
         int idx = listOfObjects.indexOf(widget);
         if (idx != 0 && idx != listOfObjects.size() - 1) {
            curWidget = widget;
            if (lastWidget.getGadgetData().hasGroupIdAssigned()) {
               ArrayList<GadgetComponent> widGroupObjs = getWidgetsByGroupId(lastWidget
                     .getGadgetData().getGadgetGroupId());
               Rectangle widGroupBounds = getTotalGroupBoundary(widGroupObjs);
               curX = curX + itemSpace + widGroupBounds.width;
            } else {
               curX = curX + itemSpace + lastWidget.getWidth();
            }
            nextX = curX;

            if (widget.getGadgetData().hasGroupIdAssigned()) {
               ArrayList<GadgetComponent> widGroupObjs = getWidgetsByGroupId(widget
                     .getGadgetData().getGadgetGroupId());
               Rectangle widGroupBounds = getTotalGroupBoundary(widGroupObjs);

               // A group moves by the difference between the target and its box's left edge, so
               // all members keep their spacing.
               int offsetX = nextX - widGroupBounds.x;
               moveGroupHorizontally(offsetX, widGroupObjs);
            } else {
               Rectangle CurrectBounds = widget.getBounds();
               widget.changeBounds(
                     CurrectBounds,
                     new Rectangle(nextX, CurrectBounds.y,
                           CurrectBounds.width, CurrectBounds.height));
            }

            lastWidget = curWidget;
         } else {
            lastWidget = widget;
         }
      }

      UndoManager.endCompoundEdit();
      if (restoreSTG) {
         AppPreferences.setSnapToGrid(true);
      }

      gadgets = null;
      listOfObjects = null;
   }

   /**
    * Works like distributeHorizontally but along y, using heights, with the topmost and bottommost
    * items fixed. It has the same need for at least two selected gadgets and leaves snap to grid
    * as it is.
    */
   protected void distributeVertically() {
      ArrayList<GadgetComponent> gadgets = new ArrayList<>(getSelectedGadgets());
      int firstY;
      int lastY;
      int totalRequiredHeight = 0;
      int totalAvailableHeight;

      List<GadgetComponent> listOfObjects = gadgets.stream().sorted(
            Comparator.comparingInt(GadgetComponent::getY)).collect(Collectors.toList());

      GadgetComponent firstGad = listOfObjects.get(0);
      GadgetComponent lastGad = listOfObjects.get(listOfObjects.size() - 1);

      boolean isGroupedObject = firstGad.getGadgetData().hasGroupIdAssigned();
      Rectangle bounds = firstGad.getBounds();

      if (isGroupedObject) {
         ArrayList<GadgetComponent> widGroupObjs = getWidgetsByGroupId(firstGad
               .getGadgetData().getGadgetGroupId());
         bounds = getTotalGroupBoundary(widGroupObjs);
      }
      firstY = bounds.y;

      if (lastGad.getGadgetData().hasGroupIdAssigned()) {
         ArrayList<GadgetComponent> widGroupObjs = getWidgetsByGroupId(lastGad
               .getGadgetData().getGadgetGroupId());
         Rectangle widGroupBounds = getTotalGroupBoundary(widGroupObjs);
         lastY = widGroupBounds.y;
      } else {
         lastY = lastGad.getY();
      }

      int lastWidgetHeight;
      if (isGroupedObject) {
         lastWidgetHeight = bounds.height;
      } else {
         lastWidgetHeight = firstGad.getHeight();
      }
      // Free span between the bottom of the first, topmost item and the top of the last. Example:
      // first at y 0 with height 20 and last at y 200 give 180.
      totalAvailableHeight = (lastY - (firstY + lastWidgetHeight));

      listOfObjects = removeDuplicateObjectsInGroup(listOfObjects);

      for (GadgetComponent widget : listOfObjects) {
         int idx = listOfObjects.indexOf(widget);
         if (idx != 0 && idx != listOfObjects.size() - 1) {
            if (widget.getGadgetData().hasGroupIdAssigned()) {
               ArrayList<GadgetComponent> widGroupObjs = getWidgetsByGroupId(widget
                     .getGadgetData().getGadgetGroupId());
               Rectangle widGroupBounds = getTotalGroupBoundary(widGroupObjs);
               totalRequiredHeight += widGroupBounds.height;
            } else {
               totalRequiredHeight += widget.getHeight();
            }
         }
      }

      // Integer gap, divided by the selection size minus one. With 180 free, 70 needed and four
      // gadgets, it is 36.
      int itemSpace = (totalAvailableHeight - totalRequiredHeight)
            / (gadgets.size() - 1);
      int nextY = firstY;
      int curY = firstY;
      GadgetComponent curWidget = null;
      GadgetComponent lastWidget = null;

      UndoManager.beginCompoundEdit();
      // Each middle item goes at previous top plus gap plus previous height, so the example places
      // them at 56 and 122.
      for (GadgetComponent widget : listOfObjects) {
         int idx = listOfObjects.indexOf(widget);
         if (idx != 0 && idx != listOfObjects.size() - 1) {
            curWidget = widget;
            if (lastWidget.getGadgetData().hasGroupIdAssigned()) {
               ArrayList<GadgetComponent> widGroupObjs = getWidgetsByGroupId(lastWidget
                     .getGadgetData().getGadgetGroupId());
               Rectangle widGroupBounds = getTotalGroupBoundary(widGroupObjs);
               curY = curY + itemSpace + widGroupBounds.height;
            } else {
               curY = curY + itemSpace + lastWidget.getHeight();
            }
            nextY = curY;

            if (widget.getGadgetData().hasGroupIdAssigned()) {
               ArrayList<GadgetComponent> widGroupObjs = getWidgetsByGroupId(widget
                     .getGadgetData().getGadgetGroupId());
               Rectangle widGroupBounds = getTotalGroupBoundary(widGroupObjs);

               // Relative shift that brings the group's box top to nextY.
               int offsetY = nextY - widGroupBounds.y;
               moveGroupVertically(offsetY, widGroupObjs);
            } else {
               Rectangle CurrectBounds = widget.getBounds();
               widget.changeBounds(
                     CurrectBounds,
                     new Rectangle(CurrectBounds.x, nextY,
                           CurrectBounds.width, CurrectBounds.height));
            }

            lastWidget = curWidget;
         } else {
            lastWidget = widget;
         }
      }

      UndoManager.endCompoundEdit();

      gadgets = null;
      listOfObjects = null;
   }

   /**
    * Removes from the given list every gadget whose group was already met earlier in it, so each
    * group keeps only its first member in list order. Ungrouped gadgets are always kept. The loop
    * walks a copy, because removing from the list being iterated would throw
    * ConcurrentModificationException. The argument itself is changed and returned.
    */
   private List<GadgetComponent> removeDuplicateObjectsInGroup(
         List<GadgetComponent> list) {
      ArrayList<Integer> grpReference = new ArrayList<>();
      ArrayList<GadgetComponent> listOfObjects = new ArrayList<>(list);

      for (GadgetComponent widget : listOfObjects) {
         Integer gadGroupId = widget.getGadgetData().getGadgetGroupId();
         if (widget.getGadgetData().hasGroupIdAssigned()) {
            if (grpReference.contains(gadGroupId)) {
               list.remove(widget);
            }
            grpReference.add(gadGroupId);
         }
      }

      return list;
   }

   /**
    * Appends every member of each group represented in the vector to that same vector and returns
    * it. Members already present are added again, since addAll does not check, so the result can
    * hold duplicates.
    */
   private Vector<GadgetComponent> includeGroupedObjects(
         Vector<GadgetComponent> gVector) {
      // Distinct group ids, in first-seen order.
      ArrayList<Integer> grpReference = new ArrayList<>();

      for (GadgetComponent widget : gVector) {
         if (widget.getGadgetData().hasGroupIdAssigned()) {
            int gadGroupId = widget.getGadgetData().getGadgetGroupId();
            if (!grpReference.contains(gadGroupId)) {
               grpReference.add(gadGroupId);
            }
         }
      }

      for (Integer grpId : grpReference) {
         gVector.addAll(getWidgetsByGroupId(grpId));
      }

      return gVector;
   }

   /**
    * Shifts every gadget of a group by offset along x, keeping y and size, in its own compound
    * edit so the group move undoes as one step.
    */
   private void moveGroupHorizontally(int offset,
                                      ArrayList<GadgetComponent> groupedWidgets) {
      UndoManager.beginCompoundEdit();
      for (GadgetComponent widget : groupedWidgets) {
         Rectangle bounds = widget.getBounds();

         widget.changeBounds(
               bounds,
               new Rectangle(bounds.x + offset, bounds.y,
                     bounds.width, bounds.height));
      }
      UndoManager.endCompoundEdit();
   }

   /**
    * Shifts every gadget of a group by offset along y, keeping x and size, in its own compound
    * edit.
    */
   private void moveGroupVertically(int offset,
                                    ArrayList<GadgetComponent> groupedWidgets) {
      UndoManager.beginCompoundEdit();
      for (GadgetComponent widget : groupedWidgets) {
         Rectangle bounds = widget.getBounds();

         widget.changeBounds(
               bounds,
               new Rectangle(bounds.x, bounds.y + offset, bounds.width,
                     bounds.height));
      }
      UndoManager.endCompoundEdit();
   }

   /**
    * Bounding box of the gadgets in GadgetData coordinates, as x, y, width and height. least ends
    * up as the smallest x and left as the smallest y. An empty list gives (-1, -1, -1, -1).
    */
   private Rectangle getTotalGroupBoundary(ArrayList<GadgetComponent> gadgets) {
      // -1 means no value yet, so the first gadget always sets every bound.
      int least = -1;
      int left = -1;
      int bottom = -1;
      int right = -1;
      int dL = 0, rL = 0;

      for (GadgetComponent widget : gadgets) {
         GadgetData gd = widget.getGadgetData();
         int abL = gd.getLocationX() - canvasMargin;
         int abT = gd.getLocationY() - canvasMargin;
         if (least == -1 || gd.getLocationX() < least) {
            least = gd.getLocationX();
         }
         if (left == -1 || gd.getLocationY() < left) {
            left = gd.getLocationY();
         }
         // These are recomputed on every pass, but only the last pass's values, taken with the
         // final minima, are used below.
         dL = canvasMargin - least;
         rL = canvasMargin - left;

         int abR = abL + gd.getWidth();
         int abB = abT + gd.getHeight();

         if (abR > right || right == -1) {
            right = abR;
         }

         if (abB > bottom || bottom == -1) {
            bottom = abB;
         }
      }

      // Right edges were gathered with canvasMargin subtracted, so adding margin minus the
      // smallest x yields the width. Example with margin 64: gadgets at x 100 width 50 and x 80
      // width 30 give right edges 86 and 46 and least 80, so width is 86 + (64 - 80) = 70, which
      // is 150 - 80. Height is derived the same way.
      right = right + dL;
      bottom = bottom + rL;

      Rectangle rect = new Rectangle(least, left, right, bottom);
      return rect;
   }

   /**
    * Filters the vector down to the gadgets that belong to some group, keeping their order.
    */
   private ArrayList<GadgetComponent> getGroupedObjects(
         Vector<GadgetComponent> gVector) {
      ArrayList<GadgetComponent> groupedObjs = new ArrayList<>();
      for (GadgetComponent widget : gVector) {
         if (widget.getGadgetData().hasGroupIdAssigned()) {
            groupedObjs.add(widget);
         }
      }

      return groupedObjs;
   }

   /**
    * Refreshes one page tab's tooltip from the editor at pageIndex of the group found by name. The
    * tab is looked up in the active page set.
    */
   protected void updatePageNumber(String hmiName, int pageIndex, int groupTabIndex) {
      HMI hmi = HMIDataManager.getInstance().getGroupByName(hmiName);
      Editor editor = hmi.getEditor(pageIndex);

      // Update the page tab tooltip
      JideTabbedPane pageTab = getActivePageSet();
      pageTab.setToolTipTextAt(pageIndex, editor.getTabTitleTooltip());
   }

   /**
    * Renames the selected tab of the active page set.
    */
   protected void updatePageName(String newName) {
      JideTabbedPane pageTab = getActivePageSet();
      pageTab.setTitleAt(pageTab.getSelectedIndex(), newName);
   }

   /**
    * Imports an HMI project file and merges it as one undoable edit. Groups whose UUID this editor
    * already holds are dropped from the imported data. For the other groups, any page whose UUID
    * already exists is dropped, so only new groups and pages come in. It always returns null.
    */
   protected HMIImportData importHMIEditor(String filename) {
      // Copy of the group list taken before the import, so HmiImportAction receives the groups as
      // they were.
      final LinkedList<HMI> oldHMIs = new LinkedList<>(HMIDataManager.getInstance().getHMIs());
      final ImportResult results = new HmiGenerator().importFile(filename);

      // A status of 10 shows the unsupported-version message and ends the import with nothing
      // merged.
      if (results.getStatus() == 10) {
         DialogHelper.showMessage(
               WindowUtil.getMainFrame(),
               "A newer version of Productivity Suite is required to import the webserver project.",
               "Unsupported Version");
         return null;
      }

      final HMIImportData importData = (HMIImportData) results.getData();

      // This local manager belongs to the imported data and shadows the field. The this. prefix
      // below reaches the editor's own manager.
      HMIDataManager hmiDataManager = importData.getManager();
      List<HMI> hmis = hmiDataManager.getHMIs();

      for (HMI hmi : hmis) {
         if (this.hmiDataManager.containsGroupUuid(hmi.getUuid())) {
            // We already have this group
            hmiDataManager.removeGroupByUuid(hmi.getUuid());
         } else {
            // Pages are walked over a copy, so removing them from the imported manager does not
            // alter the list being iterated.
            List<Editor> pages = new LinkedList<>(hmi.getEditors());

            for (Editor page : pages) {
               if (this.hmiDataManager.containsPageUuid(page.getUuid())) {
                  // We already have this page
                  hmiDataManager.removePageByUuid(page.getUuid());
               }
            }
         }
      }

      // The edit runs only when something is left after duplicates were removed.
      if (importData.getManager().containsData()) {
         UndoManager.performEdit(
               "HMI Project Import",
               null,
               null,
               null,
               () -> {
                  // References are updated first. The import action runs only when that succeeds,
                  // and the outcome is returned to the edit.
                  boolean success = importData.updateReferences(
                        null, importData, () -> false);
                  if (success) {
                     ActionRunner.execute(new HmiImportAction(importData, oldHMIs));
                  }
                  return success;
               });
      }
      return null;
   }

   /**
    * Stores the target path on the current project, then exports. The exporter is given only the
    * project, so the path has to be set first.
    */
   protected void exportHMIEditor(String filePathStr) {
      AdcProject project = AppContext.getCurrentProject();
      project.setHMIPathName(filePathStr);

      new HmiGenerator().exportProject(project);
   }

   /**
    * Search for an exact tag match among the HMIs.
    */
   public boolean searchForExactTagMatch(String strText){
      boolean exactMatch = false;

      // Runs the prefix search, then looks for a result whose tag name equals the text exactly,
      // case included. A null or empty text yields no results, so the method returns false.
      Vector<SearchResult> matchedGadgets = searchForTag(strText, null);

      for (SearchResult sr : matchedGadgets) {
         if (strText.equals(sr.getTag().getTagName())) {
            exactMatch = true;
            break;
         }
      }
      return exactMatch;
   }

   /**
    * Collects the tag references on all pages whose value equals tagName or starts with it
    * ignoring case; for example, "Tank" matches "tank_level". processSearchResult merges the hits
    * per tag, group and page. A null or empty tagName returns an empty vector.
    */
   protected Vector<SearchResult> searchForTag(String tagName, Integer field) {
      Vector<SearchResult> searchResultVector = new Vector<>();

      if (tagName == null || "".equals(tagName)) {
         return searchResultVector;
      }

      // Groups are counted from pageMap, and each index is used for both pageMap and groupTabs.
      int tabPageCnt = pageMap.getGroupCount();

      HashMap groupResults;
      JideTabbedPane innerTab;
      int pageIndx;

      String pageName;
      String tagValue = null;

      // loop through the pages of every group
      for (int grpIndx = 0; grpIndx < tabPageCnt; grpIndx++) {
         groupResults = (HashMap)pageMap.getPages(grpIndx);
         String groupName = (String)groupTabs.getTitleAt(grpIndx);

         // The page index is a counter over the group's page map values. It is used both for the
         // tab title and for pageMap.getGadgets.
         pageIndx = 0;

         for (Object next : groupResults.values()) {
            SearchResult searchResult = new SearchResult();
            searchResult.setGroupName(groupName);
            searchResult.setGroupIndex(grpIndx);

            innerTab = (JideTabbedPane)groupTabs.getComponentAt(grpIndx);
            pageName = (String)innerTab.getTitleAt(pageIndx);
            searchResult.setPageName(pageName);
            searchResult.setPageIndex(pageIndx);

            // gadgets on the page
            Iterator itr = pageMap.getGadgets(grpIndx, pageIndx).iterator();

            while (itr.hasNext()) {
               GadgetComponent gc = (GadgetComponent) itr.next();
               GadgetData gd = gc.getGadgetData();

               // Map from each tag-enabled property to the tag name it holds.
               HashMap<GadgetProperty, String> tagfields = gc
                     .getGadgetData().getTagEnabledFields();

               Iterator itrProps = tagfields.keySet().iterator();

               while (itrProps.hasNext()) {
                  GadgetProperty prop = (GadgetProperty)itrProps.next();
                  tagValue = (String)tagfields.get(prop);

                  // exact match, or prefix match ignoring case
                  if (tagName.equals(tagValue) || tagValue.toLowerCase().startsWith(tagName.toLowerCase())) {
                     processSearchResult(tagValue, gc, gd, prop, searchResultVector, groupName, grpIndx, pageName);
                  }
               }
            }
            pageIndx++;
         }
      }
      return searchResultVector;
   }

   /**
    * Adds one hit to the results. Hits with the same tag name, group index and page name share one
    * SearchResult, whose paramMap lists the properties that use the tag for each gadget. Example:
    * tag T in two properties of gadget G on one page yields one result with G mapped to both. A
    * result whose tag lookup gave null never matches again, so each such hit gets its own result.
    */
   private void processSearchResult(String tagValue, GadgetComponent gc, GadgetData gd, GadgetProperty prop,
                                    Vector<SearchResult> searchResultVector, String groupName, int grpIndx, String pageName) {
      SearchResult tagSR = null;
      ArrayList<GadgetProperty> arr = new ArrayList<>();

      boolean found = false;

      // loop through results vector and see if the search has already found tag of the same
      // group and page. If so, you can reuse the SearchResult that was already started
      for (SearchResult searchResult : searchResultVector) {
         if (searchResult.getTag() != null &&
             tagValue.equals(searchResult.getTag().getTagName()) &&
             searchResult.getGroupIndex() == grpIndx &&
             searchResult.getPageName().equals(pageName)) {
            tagSR = searchResult;
            found = true;
            break;
         }
      }

      if (!found) {
         HashMap<GadgetComponent, ArrayList<GadgetProperty>> paramMap = new HashMap<>();

         tagSR = new SearchResult();
         // The tag object is looked up by name, and its name is what later hits are compared
         // against.
         tagSR.setTag(DataTypeFactory.findTag(tagValue));
         tagSR.setGroupIndex(grpIndx);
         tagSR.setGroupName(groupName);
         tagSR.setPageName(pageName);

         arr.add(prop);

         paramMap.put(gc, arr);

         tagSR.setParamMap(paramMap);

         searchResultVector.add(tagSR);
      } else {
         HashMap<GadgetComponent, ArrayList<GadgetProperty>> paramMap = tagSR.getParamMap();

         // Adds the property to the gadget's existing list, or starts a new list for a gadget not
         // yet in this result.
         if (paramMap.keySet().contains(gc)) {
            ArrayList<GadgetProperty> paramArray = paramMap.get(gc);
            paramArray.add(prop);
         } else {
            // create a new entry into our parameter map object
            ArrayList<GadgetProperty> newPropArray = new ArrayList<>();
            newPropArray.add(prop);
            paramMap.put(gc, newPropArray);
         }
      }
   }

   /**
    * Finds the group tab whose title equals the HMI's name. It returns 0 when none matches, the
    * same value as for the first tab.
    */
   protected int getGroupIndex(HMI hmi) {
      int indx = 0;

      for (int i = 0; i < groupTabs.getTabCount(); i++) {
         String title = (String) groupTabs.getTitleAt(i);
         if (title.equals(hmi.getName())) {
            indx = i;
            break;
         }
      }

      return indx;
   }

   /**
    * Finds an editor's page index by identity across all groups. The inner break only leaves the
    * page loop, and 0 is returned when the editor is not found. Every group tab must be a
    * PageTabPane and every page an EditorScrollPane, or the casts throw.
    */
   protected int getPageIndex(Editor editor) {
      PageTabPane pageTab = null;
      int pageIndx = 0;

      for (int i = 0; i < groupTabs.getTabCount(); i++) {
         pageTab = (PageTabPane) groupTabs.getComponentAt(i);

         for (int j = 0; j < pageTab.getTabCount(); j++) {
            EditorScrollPane contentPane = (EditorScrollPane) pageTab
                  .getComponentAt(j);
            Editor pageEditor = contentPane.getCanvas().getEditor();

            if (pageEditor == editor) {
               pageIndx = j;
               break;
            }
         }
      }

      return pageIndx;
   }

   /**
    * Points one tag property of gc at newValue. The gadget changes only if it is among the sorted
    * gadgets of the given page and newValue names an existing tag. propertyTile is compared with
    * the property names to pick which list is replaced by a one-element array. The property table
    * is repainted in every case.
    */
   protected void replaceTagReference(int pageNum, int groupNum,
                                      GadgetComponent gc, String newValue, String oldValue,
                                      String propertyTile) {
      ArrayList<GadgetComponent> gadgets = getSortedObjectsOnPage(
            pageNum, groupNum);
      AdcAbstractTag tag;
      for (GadgetComponent cmp : gadgets) {
         if (cmp == gc) {
            tag = DataTypeFactory.findTag(newValue);
            if (tag != null) {
               if (GadgetProperty.WRITE_TAGS.getName().equals(propertyTile)) {
                  cmp.getGadgetData().setWriteTagList(new String[] { newValue });
               }

               if (GadgetProperty.STATUS_READ_TAGS.getName().equals(propertyTile)) {
                  cmp.getGadgetData().setSelectedStatusReadTagList(new String[] { newValue });
               }

               if (GadgetProperty.STATUS_INDICATOR_TAGS.getName().equals(propertyTile)) {
                  cmp.getGadgetData().setSelectedStatusTagList(new String[] { newValue });
               }
            }
         }
      }
      bottomBar.repaintTable();
   }

   /**
    * Adds a new default group with one empty page, as one compound edit. It returns the group's
    * page tab pane, or null after telling the user that 16 groups already exist.
    */
   protected JideTabbedPane addPageGroup() {
      // check to see if we have exceeded the number of
      // maximum number of groups we can have
      int countTabs = groupTabs.getTabCount();
      if (countTabs == 16) {
         JOptionPane
               .showMessageDialog(
                     this,
                     "Only a maximum of 16 groups are allowed. Close one or more tabs before adding another group.",
                     "Message", JOptionPane.INFORMATION_MESSAGE);
         return null;
      }

      // We will add a new group to the existing
      // groups
      final HMI hmi = hmiDataManager.createDefaultGroup();
      final PageTabPane scrollpane = new PageTabPane();

      UndoManager.beginCompoundEdit();

      // countTabs is the new group's index, captured so undo removes the same tab and page map
      // entry that were added, then rebuilds the gadget tree. The HMI is passed as the third
      // argument.
      ActionRunner.runUndoable(
            () -> {
               hmiDataManager.addGroup(hmi);
               groupTabs.addTab(hmi.getName(), scrollpane);
               pageMap.addGroupPages(countTabs);
            },
            () -> {
               hmiDataManager.removeGroup(hmi);
               groupTabs.removeTabAt(countTabs);
               pageMap.remove(countTabs);
               gadgetTree.rebuildNodes();
            },
            hmi);

      // Adding the first page inside the same compound edit makes the group and its page undo
      // together.
      addEditorTab(countTabs, null);

      UndoManager.endCompoundEdit();

      return scrollpane;
   }

   /**
    * Copies a page into another group. A new page, named from the original through
    * getAvailableImportPageName, gets a tab in targetGroup and the original's data. A component is
    * then built and added for each cloned gadget.
    */
   protected void copyPageToGroup(int groupIndex, int pageIndex, int targetGroup) {
      HMI group = hmiDataManager.getGroup(groupIndex);
      Editor orig = group.getEditor(pageIndex);

      Editor newPage = hmiDataManager.createNewPage(
            hmiDataManager.getAvailableImportPageName(orig.getName()));
      JScrollPane scrollpane = addEditorTab(targetGroup, newPage);
      newPage.cloneData(orig);

      // Cloned gadgets are sorted in reverse of compareGD's order, which sets the order their
      // components are added in.
      LinkedList<GadgetData> gadgetsToBeCloned = newPage.getGadgets();

      // sort the gadgets in reverse order
      Collections.sort(gadgetsToBeCloned, new ReverseGadgetComparator());

      // Applies the given increment or decrement to the tags of every cloned gadget. It fires a
      // single tags-changed notice, and only when at least one tag was updated.
      Consumer<Consumer<AdcAbstractTag>> incDecConsumer = incDec -> {
         int tagsUpdated = gadgetsToBeCloned.stream()
               .mapToInt(gd -> gd.updateAndCountTags(incDec))
               .sum();
         if (tagsUpdated > 0) {
            ProjectNotifier.getInstance().fireTagsChanged();
         }
      };

      // Increments HMI reference counts on do and decrements them on undo.
      ActionRunner.runUndoable(
            () -> incDecConsumer.accept(AdcAbstractTag::incHmiRefCount),
            () -> incDecConsumer.accept(AdcAbstractTag::decHmiRefCount));

      // add each cloned gadget to the new page
      for (GadgetData gadget : gadgetsToBeCloned) {
         GadgetComponent gadgetComponent = GadgetFactory.getInstance().createGadget(gadget);
         addGadgetToPage(scrollpane, gadgetComponent, false);
      }

      // The gadget tree is refreshed once, after all gadgets are added.
      gadgetTree.refresh();
   }
}
