package com.renlalio.apps.pac.ui;

import com.renlalio.apps.ui.FilteredDocument;
import com.renlalio.apps.ui.NextCellAction;
import com.renlalio.apps.ui.PreviousCellAction;
import com.renlalio.common.model.system.AdcSystem;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;

/**
 * Table cell editor showing the row number beside a wrapping text area.
 *
 */
public class TextAreaCellEditor extends AbstractCellEditor implements TableCellEditor {
   /**
    * These components are reused for every cell edited.
    */
   private JPanel panel = new JPanel(new BorderLayout());
   private JLabel rowLabel = new JLabel("", JLabel.CENTER);
   private JTextArea textArea = new JTextArea();

   /**
    * Constructs the cell editor with the given content.
    *
    * @param grid the table being edited
    * @param cellMouseHandler the cell mouse event listener
    * @param dataModelFocusHandler the data model focus handler
    * @param dataCellEditorListener the data model cell editor listener
    */
   public TextAreaCellEditor(JTable grid,
                             MouseListener cellMouseHandler,
                             FocusListener dataModelFocusHandler,
                             CellEditorListener dataCellEditorListener) {
      // The listener is registered first, so the data model is told when editing stops or is
      // cancelled.
      addCellEditorListener(dataCellEditorListener);
      // Same fixed 40x21 row label as TextAreaCellRenderer, so the layout does not shift when
      // editing starts.
      Dimension d = new Dimension(40, 21);
      rowLabel.setPreferredSize(d);
      rowLabel.setMinimumSize(d);
      rowLabel.setMaximumSize(d);
      textArea.setLineWrap(true);
      textArea.setWrapStyleWord(true);
      textArea.setFont(new Font("SansSerif", Font.PLAIN, 12));
      // Without this, Tab and Shift+Tab would move focus instead of reaching the bindings below.
      textArea.setFocusTraversalKeysEnabled(false);
      int maxSize = AdcSystem.getMaxRungCommentSize();
      // The text is filtered through a FilteredDocument sized by the maximum rung comment size.
      textArea.setDocument(new FilteredDocument(maxSize, true));
      textArea.addMouseListener(cellMouseHandler);
      textArea.addFocusListener(dataModelFocusHandler);

      InputMap im = textArea.getInputMap();
      ActionMap am = textArea.getActionMap();
      NextCellAction next = new NextCellAction(grid);
      PreviousCellAction previous = new PreviousCellAction(grid);

      // The action's class is used as the shared key between the input map and the action map. Tab
      // goes to the next cell and Shift+Tab to the previous one.
      im.put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0), next.getClass());
      am.put(next.getClass(), next);
      im.put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_DOWN_MASK), previous.getClass());
      am.put(previous.getClass(), previous);
      JScrollPane scrollPane = new JScrollPane(textArea,
                                               JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      scrollPane.setBorder(BorderFactory.createLineBorder(Color.blue));
      panel.add(rowLabel, BorderLayout.WEST);
      panel.add(scrollPane, BorderLayout.CENTER);
      panel.addMouseListener(cellMouseHandler);
      // Focuses the text area once the panel is added to the table, so typing goes straight into
      // it.
      panel.addAncestorListener(new AncestorListener() {
         @Override
         public void ancestorAdded(AncestorEvent event) {
            textArea.requestFocusInWindow();
         }

         @Override
         public void ancestorMoved(AncestorEvent event) {
         }

         @Override
         public void ancestorRemoved(AncestorEvent event) {
         }
      });
   }

   /**
    * Returns the value contained in the editor.
    *
    * @return the value contained in the editor
    */
   @Override
   public Object getCellEditorValue() {
      return textArea.getText();
   }

   /**
    * Returns true if anEvent is not a mouse event, or has a click count greater than or equal to one.
    *
    * @param anEvent an event which indicates if editing should begin
    * @return true if editing can begin, otherwise false
    */
   @Override
   public boolean isCellEditable(EventObject anEvent) {
      // A single click is enough to start editing. Keyboard and programmatic events always start
      // editing.
      return anEvent instanceof MouseEvent ? ((MouseEvent)anEvent).getClickCount() >= 1 : true;
   }

   /**
    * Sets an initial <code>value</code> for the editor and clears the table selection.
    *
    * @param table the table that we're editing
    * @param value the value of the cell to be edited; <code>null</code> is shown as an empty text
    * @param isSelected true if the cell is to be rendered with highlighting
    * @param rowIndex the row of the cell being edited
    * @param columnIndex the column of the cell being edited
    *
    * @return the component for editing
    */
   @Override
   public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int rowIndex,
                                                int columnIndex) {
      // Row numbers are shown 1-based, so row index 0 displays as "1".
      rowLabel.setText(String.valueOf(rowIndex + 1));
      textArea.setText(value == null ? "" : value.toString());
      table.clearSelection();
      return panel;
   }
}
