/*
 * Shifts selected rungs right by inserting two columns at each affected column, recording the work
 * as one undo group. A single instance is created in a static block. forMenu attaches it to a
 * menu, and forColumns updates it for a start column and direction. performAction does nothing
 * when no rungs are selected, or when the furthest rung end is within 3 of the position limit.
 */
package com.renlalio.apps.pac.editor.ladder;

import com.renlalio.apps.pac.undoedits.InsertColumnUndoEdit;
import com.renlalio.apps.pac.undoedits.WireAdjustEdit;
import com.renlalio.apps.undo.AsyncUndoableEdit;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.rll.GuiRllProgram;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.ListIterator;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.JMenu;

public class ShiftRungsAction extends ColumnSelectAction {
  private static ShiftRungsAction instance;	  

  public static synchronized ShiftRungsAction forMenu(JMenu editMenu) {
    return (ShiftRungsAction) attachListener( instance, editMenu);
  }
	  
  public static synchronized ShiftRungsAction forColumns(int start, boolean goingRight) { 
    return (ShiftRungsAction) updateFor(instance, start, goingRight);
  }
	  
  private ShiftRungsAction() {
    super(true);
  }
	  
  @Override
  public void performAction(ActionEvent e) {
    GuiRllProgram p = getEditor().getProgram3();
    TreeMap m = getRungsByColumn();
	    
    if (m.isEmpty() || p.getMaxRungEndPosition() >= AdcRllRung.maxPosition - 3) {
      return;
	    }
	    
    // Every edit recorded between beginGroup and endGroup belongs to one group.
    EditManager.beginGroup();	    
    ArrayList l = new ArrayList(m.keySet());	    
    
    // Columns are processed from highest to lowest, so each insertion happens to the right of the
    // columns still waiting.
    for(ListIterator I = l.listIterator(l.size());I.hasPrevious();) {
      int column = ((Integer)I.previous()).intValue();
      TreeSet s = (TreeSet) m.get(column);
      AsyncUndoableEdit ue = new InsertColumnUndoEdit(p, new ArrayList(s), column, 2);

      // The wire adjustment runs only after an insert that is significant and succeeds. It spans
      // the set's first to last rung and uses column and column + 1.
      if (ue.isSignificant() && ue.performEdit()) {
        EditManager.recordEdit(ue);
        AsyncUndoableEdit ue2 = new WireAdjustEdit(p, ((Integer) s.first()).intValue(), ((Integer) s.last())
                .intValue(), column, column + 1);
        ue2.performEdit();
        EditManager.recordEdit(ue2);
      }
    }
    EditManager.endGroup();	    
  }
	  
  static {
    instance = new ShiftRungsAction();
  }

}
