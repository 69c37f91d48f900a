/*
 * Shows a right-click menu on the field table with one Delete entry that removes the selected
 * rows. Pressing on a row outside the current selection first selects that row alone. The entry is
 * disabled when the bottom selected row is the model's last row.
 */
package unnamed;

import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.stream.IntStream;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

class PopupListener extends MouseAdapter {

   private Icon deleteIcon = new ImageIcon(ResourceLoader
           .loadImageResource("apps/images/common/delete.png"));

   final FieldDefinitionTable table;

   PopupListener(FieldDefinitionTable table) {
      this.table = table;
   }

   @Override
   public void mousePressed(MouseEvent e) {
      // Some platforms report the popup trigger on press and others on release, so both events go
      // through the same check.
      mouseReleased(e);
   }

   @Override
   public void mouseReleased(MouseEvent e) {
      if (e.isPopupTrigger()) {
         int pressedRow = table.rowAtPoint(e.getPoint());
         if (pressedRow >= 0) {
            if (table.isEditing()) {
               table.getCellEditor().stopCellEditing();
            }
         } else {
            return;
         }
         JPopupMenu popup = new JPopupMenu();

         boolean outofRange = IntStream.of(table.getSelectedRows()).noneMatch(r -> r == pressedRow);
         if (outofRange) {
            // After this point the selection always contains pressedRow, so the array passed on is
            // never empty.
            table.setRowSelectionInterval(pressedRow, pressedRow);
         }

         int[] selectedRows = table.getSelectedRows();
         popup.add(new DeleteAction(this, "Delete", deleteIcon, selectedRows));

         popup.show(table, e.getX(), e.getY());
      }
   }

class DeleteAction extends AbstractAction {

   final int[] selectedRows;
   final PopupListener popupListener;

   DeleteAction(PopupListener popupListener, String actionLabel, Icon icon, int[] selectedRows) {
      super(actionLabel, icon);
      this.popupListener = popupListener;
      this.selectedRows = selectedRows;

      // getSelectedRows is ascending, so the last entry is the bottom row; it is converted to a
      // model row before the last-row check.
      int bottomRow = TableModelWrapperUtils.getActualRowAt(popupListener.table.getModel(),
              selectedRows[selectedRows.length - 1]);
      setEnabled(!popupListener.table.getFieldModel().isLastRow(bottomRow));
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      // Deletes the selection as it is when the item is chosen; the stored array only decides
      // whether the item is enabled.
      popupListener.table.deleteSelectedRows();
   }
}
}
