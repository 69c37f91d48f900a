/*
 * Mouse listener for a tag table that, on a popup trigger over a row holding a structure tag,
 * offers one menu item that opens a structure definition dialog for that tag's structure type.
 * mousePressed forwards to mouseReleased, so both events take the same path and the popup check
 * runs on whichever one the platform marks as the trigger. Each press also selects the clicked row
 * first.
 */
package unnamed;

import com.renlalio.common.model.tag.AdcAbstractTag;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.table.TableModel;

// check to see if user clicked on the structure record
class LibraryTaskNode$3 extends MouseAdapter {
  final LibraryTaskNode taskNode;
  final LibraryTaskNode.TagTable tagTable;

  LibraryTaskNode$3(LibraryTaskNode.TagTable table, LibraryTaskNode node) {
    super();
    this.tagTable = table;
    this.taskNode = node;
  }

  @Override
  public void mousePressed(MouseEvent e) {
    mouseReleased(e);
  }

  @Override
  public void mouseReleased(MouseEvent e) {
    Point point = e.getPoint();
    int row = tagTable.rowAtPoint(point);
    // rowAtPoint gives a negative row for clicks below the last row, so such clicks neither select
    // nor open a menu.
    if (row < 0) {
      return;
    }
    if (tagTable.getSelectedRow() != row) {
      tagTable.setRowSelectionInterval(row, row);
    }
    // The model is unwrapped and the view row is mapped to its model row, so the tag matches the
    // row actually clicked even when the view wraps the model.
    TableModel tableModel = TableModelWrapperUtils.getActualTableModel(tagTable.getModel());
    AdcAbstractTag tag = tableModel instanceof LibraryTaskNode.TagTableModel
            ? ((LibraryTaskNode.TagTableModel) tableModel).getTagAt(tagTable.getActualRowAt(row))
            : null;
    if (e.isPopupTrigger()) {
      if (point.x < tagTable.getWidth() && point.y < tagTable.getHeight()) {
        if (tag != null && tag.isStructure()) {
          JPopupMenu popupMenu = new JPopupMenu();
          popupMenu.add(new javax.swing.AbstractAction("Show Structure Definition") {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent ev) {
              new StructureDefinitionDialog(tagTable, tag.getStructureTypeName(), false).setVisible(true);
            }
          });
          popupMenu.show(tagTable, point.x, point.y);
        }
      }
    }
  }
}
