/*
 * Lets a table column show and edit its cells as buttons: one object is both the renderer and the
 * editor for that column. A click on the editor button ends editing and calls the supplied action
 * with the model index of the clicked row. A mouse listener on the table ends editing when a press
 * that began while this editor was active is released. The constructor installs the object on the
 * table, so creating it is enough to use it.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractCellEditor;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

public class TableButtonCellEditor extends AbstractCellEditor
               implements ActionListener, MouseListener,
                          TableCellEditor, TableCellRenderer {

    /**
     * The table's editing row is read in actionPerformed, and its editing state is checked by the
     * mouse handlers.
     */
    private JTable table;
    private Action action;
    /**
     * The editor button's own border, taken before the focus border replaces it; the renderer uses
     * it for cells without focus.
     */
    private Border normalBorder;
    private Border focusBorder;

    /**
     * One renderer button is reused for every cell, so each call resets its colours, border, text
     * and icon.
     */
    private JButton rendererButton;
    private JButton editorButton;

    private Object editorValue;
    /**
     * Set only when a press happens while this object is the table's active editor; it is cleared
     * on every release.
     */
    private boolean mousePressed;

    /**
     * The col argument is an index into the table's column model.
     */
    public TableButtonCellEditor(JTable table, Action action, int col) {

      this.table = table;
      this.action = action;

      // We setup cell renderers and cell editors for the table
      rendererButton = new JButton();

      editorButton = new JButton();
      editorButton.setFocusPainted(false);
      editorButton.addActionListener(this);
      // This must be read before setFocusBorder, because that call replaces the editor button's
      // border.
      normalBorder = editorButton.getBorder();
      setFocusBorder(new LineBorder(Color.BLUE));

      TableColumnModel tcm = table.getColumnModel();
      tcm.getColumn(col).setCellRenderer(this);
      tcm.getColumn(col).setCellEditor(this);
      table.addMouseListener(this);
    }

    /**
     * The editor button always takes the focus border, while the renderer uses it only for the
     * cell that has focus.
     */
    public void setFocusBorder(Border focusBorder) {
        this.focusBorder = focusBorder;
        editorButton.setBorder(focusBorder);
    }

    public Component getTableCellEditorComponent(
      JTable table, Object value, boolean isSelected, int row, int column) {
      // 'value' is value contained in the cell located at (row, column)
      if (value == null) {
        // A null value gives a blank button, an Icon is shown as the icon with no text, and
        // anything else is shown by toString; for example an Integer 5 becomes the text "5".
        editorButton.setText("");
        editorButton.setIcon(null);
      } else if (value instanceof Icon) {
          editorButton.setText("");
          editorButton.setIcon((Icon)value);
      } else {
          editorButton.setText(value.toString());
          editorButton.setIcon(null);
      }

      this.editorValue = value;
      return editorButton;
    }

    /**
     * Returns the cell's value unchanged, so stopping the edit writes back the same value and the
     * model is left as it was.
     */
    public Object getCellEditorValue() {
      return editorValue;
    }

    public Component getTableCellRendererComponent(
      JTable table, Object value, boolean isSelected,
      boolean hasFocus, int row, int column) {

      if (isSelected) {
          rendererButton.setForeground(table.getSelectionForeground());
          rendererButton.setBackground(table.getSelectionBackground());
      } else {
          rendererButton.setForeground(table.getForeground());
          // Unselected cells take the look and feel's button colour rather than the table
          // background, so they still look like buttons.
          rendererButton.setBackground(UIManager.getColor("Button.background"));
      }

      if (hasFocus) {
          rendererButton.setBorder(focusBorder);
      } else {
          rendererButton.setBorder(normalBorder);
      }

      if (value == null) {
        rendererButton.setText("");
        rendererButton.setIcon(null);
      } else if (value instanceof Icon) {
          rendererButton.setText("");
          rendererButton.setIcon((Icon)value);
      } else {
          rendererButton.setText(value.toString());
          rendererButton.setIcon(null);
      }
      return rendererButton;
    }

    // fireEditingStopped() stops the editing and lets the table save the
    // value returned by getCellEditorValue() to the model.

    public void actionPerformed(ActionEvent e) {
      // The row has to be read before editing stops, because afterwards the table reports no
      // editing row. It is converted to the model index so that sorting or filtering the view does
      // not change which row the action receives.
      int row = table.convertRowIndexToModel(table.getEditingRow());
      fireEditingStopped(); 

      // Id 1001 is ActionEvent.ACTION_PERFORMED. The table is the source and the model row is the
      // command string; for example, model row 7 is sent as "7".
      ActionEvent ae = new ActionEvent(table,1001, row+""); 
      action.actionPerformed(ae);
    }

    // Implementation of MouseListener 
    // to stop editing when the mouse is released after a press on the table

    public void mousePressed(MouseEvent e) {
      // Only presses made while this editor is active are tracked, so the table's other editors
      // are not affected.
      if (table.isEditing() && table.getCellEditor() == this)
        mousePressed = true;
    }

    public void mouseReleased(MouseEvent e) {

      if (mousePressed) {
        // Stops whichever editor is active at release time, which ends the button edit after a
        // click.
        if (table.isEditing())
          table.getCellEditor().stopCellEditing();
      }
      mousePressed = false;
    }

    public void mouseClicked(MouseEvent e) { }
    public void mouseEntered(MouseEvent e) { }
    public void mouseExited(MouseEvent e) { }
}
