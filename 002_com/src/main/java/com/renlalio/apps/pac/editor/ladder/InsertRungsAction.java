/*
 * Provides two shared actions that insert a user-chosen number of rungs before or after the rungs
 * holding the current selection in the active ladder editor. performAction asks for the count in a
 * modal dialog and checks that it is a positive integer. It then hands the count to insertRungs,
 * which collects the distinct rung numbers under the selected cells and records the insertion as
 * one grouped undoable edit. When the program has no rungs, a rung is added first inside the same
 * group. Each instance registers a session state listener, which the ClipboardAction base
 * supplies.
 */
package com.renlalio.apps.pac.editor.ladder;

import com.renlalio.apps.pac.action.ClipboardAction;
import com.renlalio.apps.pac.undoedits.AddRungsEdit;
import com.renlalio.apps.pac.undoedits.RungInsertEdit;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.rll.GuiRllProgram;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.TreeSet;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * This action handles inserting a set number of rungs into an editor.
 * 
 */
public class InsertRungsAction extends ClipboardAction
{
  /**
   * Both instances are built when the class loads, so the private constructor runs exactly twice;
   * get2 only chooses between them by direction.
   */
  private static final InsertRungsAction beforeInstance = new InsertRungsAction(true);
  private static final InsertRungsAction afterInstance = new InsertRungsAction(false);
  public static InsertRungsAction get2(boolean before) { return before ? beforeInstance : afterInstance; }

  /** If true, insert before, otherwise insert after */
  private boolean before;

  /** Constructor */
  private InsertRungsAction(boolean before)
  {
    super(before ? "Before" : "After", true);
    this.before = before;
    // The before action is bound to Ctrl+Insert and the after action to Ctrl+Shift+Insert.
    putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, InputEvent.CTRL_DOWN_MASK | (before ? 0 : InputEvent.SHIFT_DOWN_MASK)));
    // The name set by super ("Before" or "After") is reused as short name and tooltip, and later
    // in the dialog title, giving "Insert Rungs Before" or "Insert Rungs After".
    Object name = getValue(NAME);
    putValue("SHORTNAME", name);
    putValue("ShortDescription", name);
    PlcSessionManager.addStateListener(new EnabledStateListener());
  }

  /**
   * This method is called when the action is performed.
   * 
   * @param e the action event
   */
  @Override
  public void performAction(ActionEvent e)
  {
    LadderEditorScrollPane editor = getEditor();
    // With no active editor there is nothing to insert into, so no dialog is shown.
    if (editor == null)
    {
      return;
    }
    JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEADING));
    panel.add(new JLabel("Number of rungs"));
    JTextField rungCountField = new JTextField("1", 8);
    rungCountField.setHorizontalAlignment(JTextField.RIGHT);
    panel.add(rungCountField);
    rungCountField.requestFocusInWindow();
    JOptionPane pane = new JOptionPane(panel, JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
    JDialog dialog = pane.createDialog(UiUtils.mainFrame(), "Insert Rungs " + getValue("Name"));
    // Once the window is showing, focus the field and select its text, so typing a number replaces
    // the default 1.
    dialog.addWindowListener(new WindowAdapter()
    {

      @Override
      public void windowOpened(WindowEvent e)
      {
        rungCountField.requestFocusInWindow();
        rungCountField.selectAll();
      }
    });
    // The dialog is modal, so setVisible blocks until it closes; only an OK press leaves a value
    // equal to OK_OPTION in the pane.
    dialog.setVisible(true);
    Object rVal = pane.getValue();
    if (rVal != null && rVal.equals(JOptionPane.OK_OPTION))
    {
      try
      {
        // Text such as "abc" throws and falls through to the error message, and so does "0" or
        // "-2"; "3" inserts three rungs. Any exception thrown inside this try, including one from
        // insertRungs, also ends at the same message.
        int ct = Integer.valueOf(rungCountField.getText());
        if (ct > 0)
        {
          insertRungs(editor, ct);
          return;
        }
      }
      catch (Exception exc)
      {}
      JOptionPane.showMessageDialog(UiUtils.mainFrame(), "Invalid number of rungs specified", "Error", JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Insert Rungs
   */
  private void insertRungs(LadderEditorScrollPane editor, int ct)
  {
    GuiRllProgram rt = editor.getProgram3();
    // The TreeSet removes duplicates and sorts, so selected cells on rungs 5, 2 and 2 give {2, 5};
    // the first element of each cell array is the index passed to getRung.
    TreeSet<Integer> set = new TreeSet<Integer>();
    for (int[] a : editor.getGridView2().getEditor().getSelectedCells())
    {
      set.add(rt.getRung(a[0]).getRungNumber());
    }
    // Grouping lets the optional rung added for an empty program and the insertion undo as a
    // single step.
    EditManager.beginGroup();
    // Handle Empty Rung table
    if (rt.sizeOfRungs() == 0)
    {
      // This runs only when the program has zero rungs.
      EditManager.performAndRecord((new AddRungsEdit(rt)));
    }
    // insertion mode: 4 inserts before, 5 inserts after
    EditManager.performAndRecord((new RungInsertEdit(rt, set, ct, before ? 4 : 5)));
    EditManager.endGroup();
  }
}
