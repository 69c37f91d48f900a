package unnamed;

import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class DeleteAction extends AbstractAction {

   final int[] selectedRows;
   final PopupListener popupListener;

   DeleteAction(PopupListener popupListener, String actionLabel, Icon icon, int[] selectedRows) {
      super(actionLabel, icon);
      this.popupListener = popupListener;
      this.selectedRows = selectedRows;

      int bottomRow = TableModelWrapperUtils.getActualRowAt(popupListener.table.getModel(),
              selectedRows[selectedRows.length - 1]);
      // Disabled when the bottom selected row is the field model's last row. The selection always
      // holds the clicked row, so the array is never empty.
      setEnabled(!popupListener.table.getFieldModel().isLastRow(bottomRow));
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      // This deletes the table's current selection, not the stored array.
      popupListener.table.deleteSelectedRows();
   }
}
