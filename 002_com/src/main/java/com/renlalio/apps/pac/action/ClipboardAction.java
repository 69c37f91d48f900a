/*
 * Routes cut, copy and paste to the ladder grid of the task editor frame whose grid last held
 * focus. A static focus listener keeps that frame in the shared focusedWindow and then has every
 * registered ClipboardAction recompute its enabled state, which canEnable reads from the same
 * field. Each concrete action rebuilds its event with the focused grid as source and hands it to
 * the matching Swing TransferHandler action, which works through that grid's transfer handler.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.grid.GridPanel;
import com.renlalio.apps.grid.SelectionController;
import com.renlalio.apps.pac.desktop.TaskEditorFrame;
import com.renlalio.apps.pac.editor.ladder.LadderEditorScrollPane;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.common.model.rll.GuiRllProgram;

import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;
import java.util.function.Function;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

public abstract class ClipboardAction extends AppAction {
   private static TaskEditorFrame focusedWindow;
   /**
    * Constructors add to this list, so it must stay declared above the three action fields or they
    * would find it null.
    */
   private static Vector<ClipboardAction> allActions = new Vector<ClipboardAction>();
   private static ClipboardAction cutAction = new ClipboardAction("cut", false) {
      {
         PlcSessionManager.addStateListener(new AppAction.EnabledStateListener());
      }

      @Override
      public void performAction(ActionEvent evt) {
         // Swing's cut action acts on the event's source, so a new event with the focused grid as
         // source replaces the original, keeping its id and command.
         TransferHandler.getCutAction().actionPerformed(new ActionEvent(getGrid(),
            evt.getID(), evt.getActionCommand()));
      }
   };
   private static ClipboardAction copyAction = new ClipboardAction("copy", false) {
      @Override
      public void performAction(ActionEvent evt) {
         TransferHandler.getCopyAction().actionPerformed(new
            ActionEvent(getGrid(), evt.getID(), evt.getActionCommand()));
      }
   };
   /**
    * Only paste allows empty rungs, so it can be enabled on a ladder with no rows; cut and copy
    * cannot.
    */
   private static ClipboardAction pasteAction = new ClipboardAction("paste", true) {
      {
         PlcSessionManager.addStateListener(new AppAction.EnabledStateListener());
      }

      @Override
      public void performAction(ActionEvent evt) {
         TransferHandler.getPasteAction().actionPerformed(new
            ActionEvent(getGrid(), evt.getID(), evt.getActionCommand()));
      }
   };

   public static ClipboardAction getCutAction() { return cutAction; }
   public static ClipboardAction getCopyAction() { return copyAction; }
   public static ClipboardAction getPasteAction() { return pasteAction; }

   static {
      KeyboardFocusManager.getCurrentKeyboardFocusManager().
         addPropertyChangeListener("permanentFocusOwner", new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
               // While a menu is open, the focus moves only for the menu's keys or the window's
               // activation: the frame stays the one the menu opened on.
               if (MenuSelectionManager.defaultManager().getSelectedPath().length > 0) {
                  return;
               }
               Function<Object,TaskEditorFrame> frameOf =
                  c -> c instanceof GridPanel ?
                     (TaskEditorFrame) SwingUtilities.getAncestorOfClass(
                        TaskEditorFrame.class, (GridPanel) c) : null;
               TaskEditorFrame eFrame = frameOf.apply(evt.getNewValue());
               // Focus reaching a grid in a selected, non-iconified frame makes that frame
               // current. Focus leaving a grid of the current frame clears it, so canEnable turns
               // false for all three. Moves between non-grid components change nothing.
               if (eFrame != null && eFrame.isSelected() && !eFrame.isIcon()) {
                  focusedWindow = eFrame;
                  updateAllEnabled();
               }
               else if ((eFrame = frameOf.apply(evt.getOldValue())) != null &&
                        focusedWindow == eFrame) {
                  focusedWindow = null;
                  updateAllEnabled();
               }
            }
         });
   }

   public static void updateAllEnabled() {
      for (ClipboardAction a: allActions)
         a.updateEnabled();
   }

   private boolean allowsEmptyRungs;

   protected ClipboardAction(String name, boolean allowsEmptyRungs) {
      super(name);
      allActions.add(this);
      this.allowsEmptyRungs = allowsEmptyRungs;
   }

   @Override
   public boolean canEnable() {
      LadderEditorScrollPane editor = getEditor();
      // The focusedWindow test comes first, so the null editor returned without a frame is never
      // dereferenced.
      return focusedWindow != null && (allowsEmptyRungs ||
         editor.getLadderDocument().getRowCount() > 0) && super.canEnable();
   }

   protected LadderEditorScrollPane getEditor() {
      return focusedWindow != null ?
         focusedWindow.getEditor().getLadderView() : null;
   }

   protected GridPanel getGrid() {
      return focusedWindow != null ?
         focusedWindow.getEditor().getLadderView().getGridView2() : null;
   }

   /**
    * Runs the first action bound to classKey found in an ActionMap, walking up from the grid. The
    * walk stops at the first non-JComponent, and without a focused frame nothing runs.
    */
   protected void dispatchAction(Object classKey, ActionEvent evt) {
      for (Container comp = getGrid(); comp instanceof JComponent; comp = comp.getParent()) {
         Action act = ((JComponent) comp).getActionMap().get(classKey);
         if (act != null) {
            act.actionPerformed(evt);
            break;
         }
      }
   }

   /**
    * Null without a focused frame or without a selected row. The column is shifted left by one, so
    * a selection starting at column 3 yields column 2.
    */
   protected SelectedRungLocation getSelectedRungLocation() {
      LadderEditorScrollPane editor = getEditor();
      if (editor != null) {
         GridPanel g = editor.getGridView2();
         SelectionController gridEditor = g.getEditor();
         GuiRllProgram program = editor.getProgram();
         int row = gridEditor.getFirstRow();
         return row < 0 ? null : new
            SelectedRungLocation(program, g, row, gridEditor.getFirstColumn() - 1);
      }
      else return null;
   }

   protected class SelectedRungLocation {
      public GuiRllProgram rung;
      public GridPanel grid;
      public int row, column;

      protected SelectedRungLocation(GuiRllProgram rung, GridPanel grid,
         int row, int column) {
         this.rung = rung;
         this.grid = grid;
         this.row = row;
         this.column = column;
      }
   }
}
