package com.renlalio.apps.ui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

 /**
 * An AdcRadioButtonCellEditor is a TableCellEditor that uses a radio button
 * to edit cell contents. 
 *
 */
public class AdcRadioButtonCellEditor extends AbstractCellEditor
                                 implements TableCellEditor {

  /**
   * This is the radio button passed in. The value shown and returned is read from and written to
   * it through the delegate.
   */
  protected JComponent                       mEditorComponent;
  protected EditorDelegate                   mDelegate;
  protected int                              mClickCountToStart = 1;

  /**
   * AdcRadioButtonCellEditor constructor.
   *
   * @param radioButton The button that will play the role
   * of a cell editor in this editor.
   */
  public AdcRadioButtonCellEditor(final JRadioButton radioButton )
  {
      mEditorComponent = radioButton;
      // The delegate reads and writes the button directly, so the delegate's own value field is
      // not used by this editor.
      mDelegate = new EditorDelegate() {
          public void setValue(Object value)
          {
              // The cell value must be a Boolean. A null or any other type throws here.
              radioButton.setSelected(((Boolean)value).booleanValue() );
          }

          public Object getCellEditorValue() {
              return new Boolean(radioButton.isSelected());
          }
      };
      // Only the action listener is registered, so a single click stops editing at once and
      // commits the new selection to the table. The delegate is not added as an item listener
      // here.
      radioButton.addActionListener(mDelegate);
  }


  /**
   * Returns the Component used by this editor.
   */
  public JComponent getComponent()
  {
      return mEditorComponent;
  }

  /**
   * Sets the number of clicks needed to start editing.
   * @param count	an int specifying the number of clicks needed to start editing
   * @see com.renlalio.apps.ui.AdcRadioButtonCellEditor#getClickCountToStart
   */
  public void setClickCountToStart(int count){
      // No range check. A count of 0 or less lets every mouse event start editing.
      mClickCountToStart = count;
  }


  /**
   * Returns the number of clicks needed to start editing.
   * @see com.renlalio.apps.ui.AdcRadioButtonCellEditor#setClickCountToStart
   */
  public int getClickCountToStart(){
      return mClickCountToStart;
  }
  
  /**
   *   Returns the value of this cell.
   */
  public Object getCellEditorValue() {
        // Returns a new Boolean built from the button's current state.
        return mDelegate.getCellEditorValue();
  }

  /**
   * Returns whether the cell may be edited for the given event.
   * 
   * @see com.renlalio.apps.ui.AdcRadioButtonCellEditor#shouldSelectCell
   * @see com.renlalio.apps.ui.AdcRadioButtonCellEditor#stopCellEditing
   * @see com.renlalio.apps.ui.AdcRadioButtonCellEditor#cancelCellEditing
   */
  public boolean isCellEditable(EventObject anEvent) {
      // Keystrokes and other non-mouse events always start editing. Mouse events need at least
      // mClickCountToStart clicks.
      return mDelegate.isCellEditable(anEvent);
  }


  /**
   * Returns whether the editing cell may be selected.
   */
  public boolean shouldSelectCell(EventObject anEvent) {
      return mDelegate.shouldSelectCell(anEvent);
  }

  /**
   * Stops editing and notifies the listeners.
   */
  public boolean stopCellEditing() {
      // Always reports success, because no value check runs before the listeners are told.
      return mDelegate.stopCellEditing();
  }

  /**
   * Cancels editing and notifies the listeners.
   */
  public void cancelCellEditing() {
      mDelegate.cancelCellEditing();
  }


  /**
   * Returns the editor component, set to the given value.
   * 
   * @param table  the JTable that is asking the editor to edit; can be <code>null</code>
   * @param value  the value of the cell to be edited; it is up to the specific editor to interpret
   *               and draw the value.  For example, if value is the string "true", it could be rendered as a
   *               check box that is checked.  <code>null</code> is a valid value
   * @param isSelected  true if the cell is to be rendered with highlighting
   * @param row  the row of the cell being edited
   * @param column  the column of the cell being edited
   * @return the component for editing
   *
   * @see com.renlalio.apps.ui.AdcRadioButtonCellEditor#isCellEditable
   * @see com.renlalio.apps.ui.AdcRadioButtonCellEditor#shouldSelectCell
   * @see com.renlalio.apps.ui.AdcRadioButtonCellEditor#stopCellEditing
   * @see com.renlalio.apps.ui.AdcRadioButtonCellEditor#cancelCellEditing
   */
  public Component getTableCellEditorComponent( JTable table, Object value, boolean isSelected,
            int row, int column) {
        // The table, isSelected, row and column are ignored. Only the value is applied to the
        // button, which is returned for every cell.
        mDelegate.setValue(value);
        return mEditorComponent;
  }

  /**
   * Inner class, so it can reach the enclosing editor's click count and the fireEditing methods of
   * AbstractCellEditor.
   */
  protected class EditorDelegate implements ActionListener, ItemListener, Serializable {

        protected Object  value;

        /**
         * Returns the value of this cell.
         * @return the value of this cell
         */
        public Object getCellEditorValue() {
              return value;
        }

        /**
         * Sets the value of this cell.
         * @param value the new value of this cell
         */
        public void setValue(Object value) {
              this.value = value;
        }

        /**
         * Returns true if <code>anEvent</code> is <b>not</b> a <code>MouseEvent</code>.
         * Otherwise, it returns true if the necessary number of clicks have occurred, and returns
         * false othetrwise.
         *
         * @param   anEvent          the event <code></code>
         * @return true  if cell is ready for editing, false otherwise
         * @see #setClickCountToStart
         * @see #shouldSelectCell
         */
        public boolean isCellEditable(EventObject anEvent) {
              if (anEvent instanceof MouseEvent) {
                    // The number of clicks in a row is compared with the editor's setting. For
                    // example, a setting of 2 ignores a single click.
                    return ((MouseEvent)anEvent).getClickCount() >= mClickCountToStart;
              }
              return true;
        }

        /**
         * Returns true to indicate that the editing cell may be selected.
         *
         * @param   anEvent          the event <code></code>
         * @return true
         * @see #isCellEditable
         */
        public boolean shouldSelectCell(EventObject anEvent) {
              return true;
        }

        /**
         * Returns true to indicate that editing has begun.
         * @param anEvent the MouseEvent
         * @return true to indicate that editing has begun
         */
        public boolean startCellEditing(EventObject anEvent) {
              return true;
        }

        /**
         * Stops editing and returns true to indicate that editing has stopped. This method calls
         * <code>fireEditingStopped</code>.
         *
         * @return true
         */
        public boolean stopCellEditing() {
              fireEditingStopped();
              return true;
        }

        /**
         * Cancels editing. This method calls <code>fireEditingCanceled</code>.
         */
        public void cancelCellEditing() {
              fireEditingCanceled();
        }

  	  /**
  	   * When an action is performed, editing is ended.
  	   * @param e the action event
  	   * @see com.renlalio.apps.ui.AdcRadioButtonCellEditor#stopCellEditing
  	   */
  	  public void actionPerformed(ActionEvent e) {
  		      // Routed through the outer method so that a subclass override of stopCellEditing
  		      // still runs.
  		      AdcRadioButtonCellEditor.this.stopCellEditing();
  	  }


  	  /**
  	   * When an item's state changes, editing is ended.
  	   * @param e the item event
  	   * @see com.renlalio.apps.ui.AdcRadioButtonCellEditor#stopCellEditing
  	   */
  	  public void itemStateChanged(ItemEvent e) {
  		  // Same path as an action event.
  		  AdcRadioButtonCellEditor.this.stopCellEditing();
  	  }
  }

  // end inner class EditorDelegate
}
