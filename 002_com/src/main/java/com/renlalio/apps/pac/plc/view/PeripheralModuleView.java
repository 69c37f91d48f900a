/*
 * Lays out a PLC's peripheral slave modules as a row-major grid, where each cell holds an icon
 * above some centered text lines. Subclasses supply the module list, column count, sizes,
 * clipboard flavor, limits and the undoable add, delete and renumber edits. Cell and grid metrics
 * are computed in addNotify from the font, and painting, hit testing, keyboard paging and
 * selection all use them. Selection is kept as an index plus a rectangle and drives the copy,
 * delete and open actions. New modules arrive by paste or drop through the EditManager, and
 * NodeNumberEdit renumbers a module together with the instructions that refer to it.
 */
package com.renlalio.apps.pac.plc.view;

import com.renlalio.apps.pac.action.CopyMenuAction;
import com.renlalio.apps.pac.action.KeyStrokeAction;
import com.renlalio.apps.pac.action.PasteAction;
import com.renlalio.apps.pac.undoedits.AbstractUndoEdit;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents.ValidationEvent2;
import com.renlalio.apps.pac.view.ViewEvents.ValidationEvent2.ValidationAction;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.undo.AsyncUndoableEdit;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.common.datatransfer.AdcTransferable;
import com.renlalio.common.datatransfer.ClipboardDndHandler;
import com.renlalio.common.datatransfer.DataFlavors.FlavorType;
import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcPeripheralSlaveModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.project.AdcProject;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

/**
 * Base view that lays out a PLC's peripheral slave modules in a grid.
 *
 */
abstract class PeripheralModuleView<T extends AdcPeripheralSlaveModule> extends AbstractPlcView {

   /**
    * When true, adding a module asks for a node number from 1 to 99, and the popup menu offers
    * "Change Drive Number".
    */
   private boolean numbered;
   /**
    * Pixel offset of the grid's top-left corner; zero without a header icon. It is null until
    * addNotify runs.
    */
   private Dimension gridOffset;
   /**
    * Set in addNotify. select, selectAt, paintModule and the paging methods dereference it, so
    * they need the view to have been added to a displayed hierarchy; getPreferredSize treats null
    * as zero.
    */
   private Dimension cellSize;
   /**
    * Selection border in view coordinates, or null when nothing is selected.
    */
   private Rectangle selectionRect;
   /**
    * Index into getModules(plc); clearSelection sets it to -1 for no selection.
    */
   private int selectedIndex;
   private Insets margin;
   private AdcPlc plc;
   private Dimension iconBoxSize;
   /**
    * Height reserved for text under each icon: the font's line height times textLineCount.
    */
   private int textHeight;
   private int textLineCount;

   PeripheralModuleView(boolean numbered, int textLineCount) {
      this.numbered = numbered;
      this.textLineCount = textLineCount;
      // Margin and icon box size are read once here from the subclass overrides, and the cached
      // copies are what cell sizing and painting use.
      margin = getMargin();
      iconBoxSize = getIconBoxSize();

      // MouseHandler and DragDropHandler are later shared with the parent container in addNotify.
      addMouseListener(new MouseHandler());
      setTransferHandler(new DragDropHandler());
   }

   abstract List<T> getModules(AdcPlc plc);

   abstract Dimension getIconBoxSize();

   abstract int getColumnCount();

   abstract FlavorType getTransferType();

   abstract AsyncUndoableEdit createAddEdit(AdcPlc plc, AdcPeripheralSlaveModule module);

   abstract AsyncUndoableEdit createDeleteEdit(AdcPlc plc, int nodeNumber);

   abstract AsyncUndoableEdit createNodeNumberEdit(int nodeNumber);

   abstract int getMaxModuleCount(AdcCpuModule cpuModule);

   abstract String getLabel();

   abstract BaseDialog createEditDialog(Window owner, AdcPlc plc, AdcPeripheralSlaveModule module);

   abstract Insets getMargin();

   Icon getHeaderIcon() {
      return null;
   }

   /**
    * Upper-cases the first letter of each space-separated word of getLabel(); for example, "serial
    * drive" becomes "Serial Drive".
    */
   String getCapitalizedLabel() {
      return Stream.of(getLabel().split(" "))
                   .map(word -> word.substring(0, 1).toUpperCase() + word.substring(1))
                   .collect(Collectors.joining(" "));
   }

   /**
    * Node numbers already in use, in list order; pickNumber receives them when a number is chosen.
    */
   List<Integer> getNodeNumbers() {
      return getModules(plc).stream()
                            .map(module -> module.getNodeNumber())
                            .collect(Collectors.toList());
   }

   // *****************************************************************************************
   //   AbstractPlcView overrides
   // *****************************************************************************************

   @Override
   void viewLeft() {
      if (selectedIndex >= 0) {
         int columnCount = getColumnCount();
         // The column is index modulo the column count, so the leftmost column stays put instead
         // of wrapping to the previous row.
         int x = selectedIndex % columnCount;
         if (x > 0) {
            select(selectedIndex - 1);
            repaint();
         }
      }
   }

   @Override
   void viewRight() {
      int columnCount = getColumnCount();
      if (selectedIndex >= 0) {
         int x = selectedIndex % columnCount;
         // It also stops at the last module of a short final row: with 4 columns and 6 modules,
         // index 5 cannot move right because 6 is not below 6.
         if (x < columnCount - 1 && selectedIndex + 1 < getModules(plc).size()) {
            select(selectedIndex + 1);
            repaint();
         }
      }
   }

   @Override
   void viewUp() {
      if (selectedIndex >= 0) {
         // Moves up one row by subtracting the column count; the top row stays put.
         int index = selectedIndex - getColumnCount();
         if (index >= 0) {
            select(index);
            repaint();
         }
      }
   }

   @Override
   void viewDown() {
      if (selectedIndex >= 0) {
         int index = selectedIndex + getColumnCount();
         // Moves down only if a module sits directly below: with 4 columns and 6 modules, index 3
         // would go to 7, which is at least 6, so it stays.
         if (index < getModules(plc).size()) {
            select(index);
            repaint();
         }
      }
   }

   @Override
   void pageUp() {
      // Walks up the selected column one row at a time and stops at the first row whose
      // icon-and-text area ends above the visible top, falling back to row 0. For example, with
      // vis.y 300, height 200, cell height 100, iconYOffset 80, 4 columns and index 20: rows 5, 4
      // and 3 fail the test, and row 2 (index 8) passes because 500 - 279 = 221 > 200. With no
      // selection the loop is skipped and select(-1) clears the selection.
      Rectangle vis = getVisibleRect();
      int visY = vis.y + vis.height;
      int index = selectedIndex;
      int columnCount = getColumnCount();
      int yOffset = gridOffset.height;
      int cellHeight = cellSize.height;
      int iconYOffset = getMargin().top + getIconBoxSize().height + textHeight;
      int i = selectedIndex;
      while (i >= 0) {
         index = i;
         int y = i / columnCount;
         if (visY - (yOffset + cellHeight * y + iconYOffset - 1) > vis.height) {
            break;
         }
         i -= columnCount;
      }
      select(index);
      repaint();
   }

   @Override
   void pageDown() {
      Rectangle vis = getVisibleRect();
      int index = selectedIndex;
      int columnCount = getColumnCount();
      int yOffset = gridOffset.height;
      int cellHeight = cellSize.height;
      int i = selectedIndex;
      int count = getModules(plc).size();
      while (i < count) {
         index = i;
         int y = i / columnCount;
         // The test is true once a row's top lies below the visible bottom. For example, with
         // vis.y 0, height 250, cell height 100 and 4 columns, starting at index 1 it stops at
         // index 13 (top 300). If only 12 modules exist, the loop ends at index 9, the last row in
         // that column.
         if (yOffset + cellHeight * y - vis.y > vis.height) {
            break;
         }
         i += columnCount;
      }
      select(index);
      repaint();
   }

   @Override
   void viewHome() {
      // Home and End do nothing unless something is already selected.
      if (getModules(plc).size() > 0 && selectedIndex >= 0) {
         select(0);
         repaint();
      }
   }

   @Override
   void viewEnd() {
      int count = getModules(plc).size();
      if (count > 0 && selectedIndex >= 0) {
         select(count - 1);
         repaint();
      }
   }

   /**
    * Opens the subclass edit dialog for the selected module and returns the dialog's
    * isButtonBarEnabled() once setVisible returns. It returns false when nothing is selected.
    * importData uses this result as the drop result for newly added modules.
    */
   boolean open() {
      if (selectedIndex >= 0) {
         Window owner = SwingUtilities.getWindowAncestor(this);
         BaseDialog dialog = createEditDialog(owner, plc, getModules(plc).get(selectedIndex));
         dialog.setVisible(true);
         requestFocusInWindow();
         return dialog.isButtonBarEnabled();
      }
      return false;
   }

   @Override
   AppAction copyAction() {
      AppAction action = new AppAction("copy") {
         @Override
         public boolean canEnable() {
            // Copy is enabled only while a module is selected.
            return super.canEnable() &&
                   (selectedIndex >= 0);
         }
         @Override
         public void performAction(ActionEvent ev) {
            // Re-sends the event with this view as its source, so Swing's copy action uses this
            // view's transfer handler and DragDropHandler.createExportData supplies the data.
            TransferHandler.getCopyAction().actionPerformed(new ActionEvent(PeripheralModuleView.this, ev.getID(),
                                                                            ev.getActionCommand()));
         }
      };
      return action;
   }

   @Override
   AppAction pasteAction() {
      AppAction action = new AppAction("paste") {
         {
            this.stateGated = true;
         }
         @Override
         public void performAction(ActionEvent ev) {
            TransferHandler.getPasteAction().actionPerformed(new ActionEvent(PeripheralModuleView.this, ev.getID(),
                                                             ev.getActionCommand()));
         }
         @Override
         public boolean canEnable() {
            // Paste is enabled only when the system clipboard offers the subclass's transfer
            // flavor.
            return super.canEnable() && getTransferType().isAvailable(Toolkit.getDefaultToolkit().getSystemClipboard());
         }
      };
      return action;
   }

   @Override
   AppAction deleteAction() {
      return new DeleteAction();
   }

   @Override
   AppAction openAction() {
      AppAction openAction = new AppAction() {
         @Override
         public void performAction(ActionEvent ev) {
            open();
         }
      };
      return openAction;
   }

   void setPlc(AdcPlc plc) {
      this.plc = plc;
      // The old selection index refers to the previous PLC's module list, so it is dropped.
      clearSelection();
   }

   // *****************************************************************************************
   //   JComponent overrides
   // *****************************************************************************************

   @Override
   public void addNotify() {
      super.addNotify();
      // Font metrics need a Graphics, which is available once the component has been added, so all
      // layout metrics are computed here rather than in the constructor.
      textHeight = getGraphics().getFontMetrics().getHeight() * textLineCount;
      // For example, a 64x48 icon box, margins of 4 on every side and two 16-pixel lines give a
      // 72x88 cell.
      cellSize = new Dimension(iconBoxSize.width + margin.left + margin.right,
                               iconBoxSize.height + textHeight +
                               margin.top + margin.bottom);
      Icon headerIcon = getHeaderIcon();
      // With a header icon, the grid starts half a cell to the right of the icon and half the
      // icon's height down, leaving room for the tree lines.
      gridOffset = headerIcon == null ?
                                    new Dimension() :
                                    new Dimension(headerIcon.getIconWidth() + cellSize.width / 2, headerIcon.getIconHeight() / 2);
      // The parent gets the same transfer handler and mouse handler, so drops and clicks on the
      // container's empty area reach this view. Removing the handler before adding it again keeps
      // a repeated addNotify from registering it twice.
      JComponent container = (JComponent)getParent();
      container.setTransferHandler(getTransferHandler());
      for (MouseListener ml : getListeners(MouseListener.class)) {
         if (ml.getClass().isAssignableFrom(MouseHandler.class)) {
            container.removeMouseListener(ml);
            container.addMouseListener(ml);
         }
      }
   }

   @Override
   public Dimension getPreferredSize() {
      Icon headerIcon = getHeaderIcon();
      int columnCount = getColumnCount();
      int cellWidth = cellSize == null ? 0 : cellSize.width;
      int cellHeight = cellSize == null ? 0 : cellSize.height;
      int offsetX = gridOffset == null ? 0 : gridOffset.width;
      int offsetY = gridOffset == null ? 0 : gridOffset.height;

      // Adds half a cell to the width beyond the columns. Height counts rows by rounding up, so 6
      // modules in 4 columns give (6 + 3) / 4 = 2 rows.
      int width = offsetX + (int)(cellWidth * (columnCount + 0.5));
      int height = offsetY + cellHeight * ((plc != null ? (getModules(plc).size() + columnCount - 1) /
                                                          columnCount : 0));
      return new Dimension(headerIcon == null ? width : Math.max(width, headerIcon.getIconWidth()),
                           headerIcon == null ? height : Math.max(height, headerIcon.getIconHeight()));
   }

   @Override
   protected void paintComponent(Graphics g) {
      Graphics2D g2 = (Graphics2D)g;
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      Icon headerIcon = getHeaderIcon();
      if (headerIcon != null) {
         headerIcon.paintIcon(this, g, 0, 0);
      }

      List<T> modules = getModules(plc);
      int columnCount = getColumnCount();
      // Modules are placed in row-major order: row i / columnCount, column i % columnCount.
      for (int i = 0, n = modules.size(); i < n; ++i) {
         AdcPeripheralSlaveModule module = modules.get(i);
         paintModule(g, i / columnCount, i % columnCount, module);
      }

      // draw selection
      if (selectionRect != null) {
         Color oldColor = g2.getColor();
         g2.setColor(selectionColor);
         g2.drawRect(selectionRect.x, selectionRect.y, selectionRect.width, selectionRect.height);
         // A second, inset rectangle makes the selection border two pixels thick.
         g2.drawRect(selectionRect.x + 1, selectionRect.y + 1, selectionRect.width - 2, selectionRect.height - 2);
         g2.setColor(oldColor);
      }
   }

   // *****************************************************************************************
   //   Local methods
   // *****************************************************************************************

   private void paintModule(Graphics g, int row, int col, AdcPeripheralSlaveModule module) {
      // x is the horizontal center of the cell, y the top of its row.
      int x = gridOffset.width + cellSize.width * col + cellSize.width / 2;
      int y = gridOffset.height + cellSize.height * row;
      int boxY = y + margin.top;

      if (getHeaderIcon() != null) {
         // draw tree lines
         if (col == 0 && row > 0) {
            // do the little hook
            g.drawLine(x - cellSize.width * 3 / 4, gridOffset.height, x - cellSize.width * 3 / 4, y);
            g.drawLine(x - cellSize.width * 3 / 4, y, x, y);
         }
         else {
            // draw the line to the left, even if it's not connected to anything
            g.drawLine(x - cellSize.width, y, x, y);
         }
         // draw the line to the top
         g.drawLine(x, y, x, boxY);
      }

      // draw icon
      Icon icon = module.getIcon();
      // The icon is centered on x and vertically within the icon box.
      icon.paintIcon(this, g, x - icon.getIconWidth() / 2, boxY + (iconBoxSize.height - icon.getIconHeight()) / 2);

      List<String> modText = getModuleTextLines(module);
      FontMetrics fm = g.getFontMetrics();
      // The first baseline sits one ascent below the icon box, and each line moves down by one
      // font height. A null line draws nothing but still uses its line slot.
      int txtY = boxY + iconBoxSize.height + fm.getAscent();
      for (String txt : modText) {
         if (txt != null) {
            // center the text
            g.drawString(txt, x - (int)fm.getStringBounds(txt, g).getWidth() / 2, txtY);
         }
         txtY += fm.getHeight();
      }
   }

   List<String> getModuleTextLines(AdcPeripheralSlaveModule module) {
      // Cell height reserves textLineCount lines, so the constructor's line count should cover the
      // number of lines returned here; the default is two, part number and node number.
      return Arrays.asList(module.getPartNumber(), String.valueOf(module.getNodeNumber()));
   }

   boolean selectAt(Point pt) {
      // Points on or above or left of the grid offset, or past the last column, clear the
      // selection. Rows are not bounded here, because select rejects indices at or past the module
      // count. For example, with a zero offset and 72x88 cells, the point (150, 100) maps to
      // column 2, row 1, which is index 6 in 4 columns.
      if (pt.x > gridOffset.width && pt.y > gridOffset.height) {
         int x = (pt.x - gridOffset.width) / cellSize.width;
         int columnCount = getColumnCount();
         if (x < columnCount) {
            int y = (pt.y - gridOffset.height) / cellSize.height;
            int index = y * columnCount + x;
            return select(index);
         }
      }
      clearSelection();
      return false;
   }

   boolean select(int index) {
      if (index >= 0 && index < getModules(plc).size()) {
         selectedIndex = index;
         int cellWidth = cellSize.width;
         int cellHeight = cellSize.height;
         int columnCount = getColumnCount();
         int offsetX = gridOffset.width;
         int offsetY = gridOffset.height;

         int x = index % columnCount * cellWidth + offsetX;
         int y = index / columnCount * cellHeight + offsetY;
         // The border is inset by the margins, and 1 is subtracted because drawRect paints one
         // pixel beyond its width and height.
         selectionRect = new Rectangle(x + margin.left, y + margin.top,
                                       cellWidth - margin.left - margin.right - 1,
                                       cellHeight - margin.top - margin.bottom - 1);
         // A copy is passed because scrollRectToVisible adjusts the rectangle it is given as it
         // walks up the parents.
         scrollRectToVisible(new Rectangle(selectionRect));
         // Keeps copy, delete and open enablement in step with the selection.
         refreshAllActions();
         return true;
      }
      else {
         clearSelection();
         return false;
      }
   }

   private void clearSelection() {
      selectedIndex = -1;
      selectionRect = null;
      refreshAllActions();
   }

   void onStateChanged(ViewEvent<?> ev, Class<? extends ViewEvent<?>> eventClz, Enum<?> nonEditState) {
      // Reacts only when the event's class is eventClz or a supertype of it. Entering nonEditState
      // drops the selection, and any matching event relayouts, because the preferred size depends
      // on the module count.
      if (ev.getClass().isAssignableFrom(eventClz)) {
         if (ev.getNewState() == nonEditState) {
            // clear selection
            clearSelection();
         }
         revalidate();
         repaint();
      }
   }

   public int getModuleIndices(Object copyable) {
      // Returns -1 when the object is not in the module list.
      return this.getModules(plc).indexOf(copyable);
   }

   // *****************************************************************************************
   //   Inner classes
   // *****************************************************************************************

   private class DeleteAction extends AppAction {
      private DeleteAction() {
         stateGated = true;
      }

      @Override
      public void performAction(ActionEvent ev) {
         // Nothing happens without a selection, or if the user does not answer Yes.
         if (selectedIndex >= 0) {
            int opt = JOptionPane.showConfirmDialog(SwingUtilities.getRoot(PeripheralModuleView.this),
                                                    "Are you sure you want to delete the " + getLabel() + "?",
                                                    "Delete " + getCapitalizedLabel(),
                                                    JOptionPane.YES_NO_OPTION,
                                                    JOptionPane.QUESTION_MESSAGE);
            if (opt == JOptionPane.YES_OPTION) {
               // send undoable delete action
               EditManager.performAndRecord(createDeleteEdit(plc,
                                                             getModules(plc).get(selectedIndex).getNodeNumber()));
            }
         }
      }

      @Override
      public boolean canEnable() {
         return super.canEnable() &&
                selectedIndex >= 0;
      }
   }

   private class DragDropHandler extends ClipboardDndHandler {
      @Override
      public int getSourceActions(JComponent c) {
         // Drags start only from the view itself; the parent container shares this handler but
         // exports nothing.
         return c instanceof PeripheralModuleView ? COPY : NONE;
      }

      @Override
      protected Transferable createExportData(JComponent c, PointDropLocation dl) {
         // Exports the selected module under the subclass flavor, or null when nothing is
         // selected.
         if (selectedIndex >= 0) {
            AdcPeripheralSlaveModule module = getModules(plc).get(selectedIndex);
            return new AdcTransferable(module, getTransferType());
         }
         return null;
      }

      @Override
      protected void doExport(JComponent c, Transferable t, PointDropLocation dl, ActionState as) {
      }

      @Override
      public boolean canImport(JComponent c, Transferable t, PointDropLocation dl) {
         return getTransferType().isSupported(t);
      }

      @Override
      public boolean importData(JComponent c, Transferable t, PointDropLocation startPoint,
                                PointDropLocation endPoint, ActionState as) {
         try {
            Component owner = SwingUtilities.getRoot(PeripheralModuleView.this);
            // Display state 2, which the message calls debug mode, refuses all hardware changes.
            if (PlcSessionManager.getDisplayState() == 2) {
               JOptionPane.showMessageDialog(owner, "Cannot configure hardware in debug mode.", "Error",
                                             JOptionPane.ERROR_MESSAGE);
               return false;
            }
            AdcPeripheralSlaveModule module = (AdcPeripheralSlaveModule)getTransferType().getData(t);
            // Modules that are not new are just added, and the drop returns true; new modules also
            // open the edit dialog, and the dialog's result becomes the drop result.
            boolean added = !module.isNew(); // existing modules skip the dialog after adding
            AdcCpuModule cpuModule = plc.getCpuModule();
            int maxModuleCount = getMaxModuleCount(cpuModule);

            // A limit of 0 means this CPU takes none of these modules. Otherwise, a list already
            // at the limit, for example 8 of 8, is refused.
            if (maxModuleCount == 0) {
               JOptionPane.showMessageDialog(owner, "Cannot add a " + getLabel() + " for CPU " + cpuModule.getPartNumber(),
                                             "Error", JOptionPane.ERROR_MESSAGE);
               return false;
            }
            if (getModules(plc).size() >= maxModuleCount) {
               JOptionPane.showMessageDialog(owner, "Cannot have more than " + maxModuleCount + " " + getLabel() +
                                                    "s",
                                             "Error", JOptionPane.ERROR_MESSAGE);
               return false;
            }

            // pick drive number, if needed
            boolean confirmed = !numbered;
            if (numbered) {
               String name = getCapitalizedLabel();
               Integer num = AbstractPlcView.pickNumber(PeripheralModuleView.this,
                                                        name + " Number", "Add " + name,
                                                        getNodeNumbers(),
                                                        1, 99, false);
               if (num != null) {
                  module.setNodeNumber(num);
                  confirmed = true;
               }
               else {
                  confirmed = false;
               }
            }
            // Returns focus to the view after the number picker.
            requestFocusInWindow();
            if (!confirmed) {
               return false;
            }

            // Selection and the dialog follow only when the edit succeeds. If the module is not
            // found in the list afterwards, select(-1) clears the selection.
            if (EditManager.performAndRecord(createAddEdit(plc, module))) {
               // select module and open a dialog for it
               int index = getModules(plc).indexOf(module);
               select(index);
               repaint();
               return added || open();
            }
         }
         catch (Exception e) {
            // Any failure, including a clipboard flavor error, is shown with its message, and the
            // drop returns false.
            JOptionPane.showMessageDialog(SwingUtilities.getRoot(PeripheralModuleView.this),
                                          "Cannot add the " + getLabel() + ": " + e.getMessage(),
                                          "Error", JOptionPane.ERROR_MESSAGE);
         }
         return false;
      }

      @Override
      protected PointDropLocation getDnDLocation(JComponent c, TransferHandler.DropLocation location) {
         // Without a drop location, for example on paste, no point is passed on.
         if (location == null) {
            return null;
         }
         else {
            return new PointDropLocation(location.getDropPoint());
         }
      }

   }

   private class MouseHandler extends MouseAdapter {
      @Override
      public void mousePressed(MouseEvent ev) {
         requestFocusInWindow();
         KeyStrokeAction.focusRequested(PeripheralModuleView.this);
         // The point is converted because the event may come from the parent container, which
         // shares this listener.
         Point pt = SwingUtilities.convertPoint(ev.getComponent(), ev.getPoint(), PeripheralModuleView.this);
         if (selectAt(pt)) {
            // A primary-button double click opens the dialog only if the press hit a module.
            if (ev.getButton() == MouseEvent.BUTTON1) {
               if (ev.getClickCount() == 2) {
                  // open selected element
                  open();
               }
            }
         }
         repaint();
         mouseReleased(ev);
      }

      @Override
      public void mouseReleased(MouseEvent ev) {
         // Also called on the press: platforms report the popup trigger on one or the other.
         if (ev.isPopupTrigger()) {
            JPopupMenu menu = new JPopupMenu();
            // With a selection the menu offers Open, Change Drive Number (numbered views only),
            // Copy, Paste and Delete; without one it offers only Paste.
            if (selectedIndex >= 0) {
               // create supported edit actions
               menu.add(refreshEditAction(EditAction.open));
               if (numbered) {
                  AbstractAction a = new AbstractAction("Change Drive Number") {
                     @Override
                     public void actionPerformed(ActionEvent ev) {
                        // The selection is checked again because it may have changed while the
                        // menu was open.
                        if (selectedIndex >= 0) {
                           Integer num = AbstractPlcView.pickNumber(PeripheralModuleView.this,
                                                                    getCapitalizedLabel() + " Number",
                                                                    (String)getValue(NAME), getNodeNumbers(),
                                                                    1, 99,
                                                                    false);
                           if (num != null) {
                              AsyncUndoableEdit nodeNum = createNodeNumberEdit(num);
                              // The edit is performed first and recorded only if it succeeds.
                              if (nodeNum.performEdit()) {
                                 EditManager.recordEdit(nodeNum);
                              }
                           }
                           requestFocusInWindow();
                        }
                     }
                  };
                  // Renumbering is disabled in display state 2, the same state that blocks drops.
                  a.setEnabled(PlcSessionManager.getDisplayState() != 2);
                  menu.add(a);
               }
               menu.add(CopyMenuAction.getInstance());
               menu.add(PasteAction.getPasteAction());
               menu.add(refreshEditAction(EditAction.delete));
            }
            else {
               menu.add(PasteAction.getPasteAction());
            }
            Point pos = ev.getPoint();
            menu.show(ev.getComponent(), pos.x, pos.y);
         }
      }
   }

   /**
    * Captures the module at selectedIndex when it is built, so a module must be selected at that
    * moment. The set of instructions using the old node number is also fixed then, so undo and
    * redo always touch the same instructions.
    */
   abstract class NodeNumberEdit<S extends AdcInstruction> extends AbstractUndoEdit {

      private int originalNodeNumber;
      private int newNodeNumber;
      private T module;
      private Set<S> affectedInstructions = new HashSet<>();

      NodeNumberEdit(int newNodeNumber) {
         module = getModules(plc).get(selectedIndex);
         originalNodeNumber = module.getNodeNumber();
         this.newNodeNumber = newNodeNumber;
         // find the list of instructions that will need to be adjusted
         for (List<S> list : getInstructionLists(ProjectManager.getCurrentProject())) {
            for (S instr : list) {
               if (getNodeNumberOf(instr) == originalNodeNumber) {
                  affectedInstructions.add(instr);
               }
            }
         }
      }

      abstract Collection<List<S>> getInstructionLists(AdcProject proj);

      abstract int getNodeNumberOf(S instr);

      abstract void setInstructionNodeNumber(S instr, int num);

      abstract ViewEvent<?> createChangeEvent(AdcPeripheralSlaveModule module);

      private void setNodeNumber(int nodeNumber) {
         List<T> modules = getModules(plc);
         // Removes the module, renumbers it and reinserts it at its sorted place, so the list must
         // already be sorted by node number. For example, [2, 5, 9] with 5 renumbered to 10
         // becomes [2, 9]; binarySearch returns -3, giving index 2 and [2, 9, 10]. An equal number
         // returns that element's index, and the module goes in before it.
         modules.remove(module);
         module.setNodeNumber(nodeNumber);
         // add to list in sorted order
         Comparator<AdcPeripheralSlaveModule> c = (m1, m2) -> m1.getNodeNumber() - m2.getNodeNumber();
         int index = Collections.binarySearch(modules, module, c);
         if (index < 0) {
            index = -1 - index;
         }
         modules.add(index, module);
         // change the node number of each of the matching instructions
         for (S instr : affectedInstructions) {
            setInstructionNodeNumber(instr, nodeNumber);
         }
         // Listeners get the module change first and then a validation event.
         ViewDispatcher.dispatch(createChangeEvent(module));
         ViewDispatcher.dispatch(new ValidationEvent2(this, ValidationAction.VALIDATED));
      }

      @Override
      public void undo() {
         // Undo restores the original node number and redo reapplies the new one, each before the
         // base class bookkeeping.
         setNodeNumber(originalNodeNumber);
         super.undo();
      }

      @Override
      public void redo() {
         setNodeNumber(newNodeNumber);
         super.redo();
      }
   }
}
