package unnamed;

import com.renlalio.apps.ui.FilteredDocument;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.swing.JidePopupMenu;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

/**
 * Bit of word child table in the structure tree hierarchy
 */
public class BitOfWordTableView extends TagDbTable
   {

   @Override
   public int[] getSelectedRows()
      {
      return super.getSelectedRows();
      }

   public BitOfWordTableView (TableModel bowTableModel)
      {
      // Wrapped for sorting, like ArrayTableView, so view rows differ from model rows.
      super(new SortableTableModel(bowTableModel), "BitOfWordElementTable");
      initEditors();
      addMouseListener(new BitOfWordPopupListener());
      restoreState();
      }


   @Override
   public void initEditors()
      {
      super.initEditors();
      // Comments are limited to 512 characters and tag names to 32.
      setColumnEditor(TagTableModel3.Column.Comment, new TextFieldCellEditor2(
         new JTextField(new FilteredDocument(512, true), null, 0)));
      setColumnEditor(TagTableModel3.Column.Tagname, new DefaultCellEditor(
         new JTextField(new FilteredDocument(32, true), null, 0)));
      }


   /**
    * Columns the model does not show are skipped. The position comes from the model's column list,
    * not from an ordinal.
    */
   private void setColumnEditor(TagTableModel3.Column key, TableCellEditor editorObj)
      {
      List<TagTableModel3.Column> columns = getBitOfWordModel().getColumns();

      if( columns.contains(key) )
         {
         getColumnModel().getColumn( columns.indexOf(key) ).setCellEditor(editorObj);
         }
      }

   /**
    * utility accessor
    * @return the bit of word table model
    */
   public TagTableModel3 getBitOfWordModel()
      {
      return (TagTableModel3) super.getTagModel();
      }

   @Override
   public ArrayModelBase getTagModel()
      {
      return getBitOfWordModel();
      }

   /**
    * simple popup context menu with a single option
    * @param event contains the location and selection state information used to build the menu
    */
   private void showPopupMenu(MouseEvent event)
      {
      if (event.isPopupTrigger())
         {
         // Right click must select an item
         Point location = event.getPoint();
         // A right click on an unselected row selects only that row. An existing selection is kept
         // otherwise.
         int y = rowAtPoint(location);

         if (!isRowSelected(y))
            {
            (getSelectionModel()).setSelectionInterval(y, y);
            }

         JidePopupMenu popupMenu = new JidePopupMenu();
         // The only item is the shared toggle action for parent comments.
         popupMenu.add(ParentCommentAction.getToggleAction());

         popupMenu.show(event.getComponent(), location.x, location.y);
         }
      }


   /**
    * Shows the popup menu on mouse press or release
    */
   class BitOfWordPopupListener extends MouseAdapter
      {
      @Override
      public void mousePressed (MouseEvent e)
         {
         // Both events are passed on because showPopupMenu checks the popup trigger itself, and
         // platforms differ on which event it is.
         showPopupMenu(e);
         }


      @Override
      public void mouseReleased (MouseEvent e)
         {
         showPopupMenu(e);
         }
      }
   }
