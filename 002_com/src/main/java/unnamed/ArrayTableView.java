/*
 * Swing table for the elements of one array tag. It wraps the model in a sortable model and
 * installs a comment editor, Modbus address renderers and a right-click menu. The menu maps the
 * selected view rows to model rows and checks whether the clicked column is editable for every
 * selected row. Remote-access set and clear actions appear only when all of them are editable and
 * the clicked column is RemoteAccess. A single selection adds tag search and, for integer tags
 * with bit-of-word enabled, cross-reference and bit-of-word entries. The comment toggle always
 * comes last.
 */
package unnamed;

import com.renlalio.apps.pac.plc.tagdb.PaddedNumberRenderer;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.ui.FilteredDocument;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArray;
import com.renlalio.common.model.tag.AdcDataType;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.swing.JidePopupMenu;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Renders the components of an array tag. 
 */
public class ArrayTableView extends TagDbTable
   {

   public ArrayTableView (final TableModel dataModel)
      {
      super(new SortableTableModel(dataModel), "ArrayElementTable");
      initEditors();
      addMouseListener(new ArrayPopupListener());
      restoreState();
      }


   @Override
   public void initEditors()
      {
      super.initEditors();
      // Finds the Comment column by its ordinal, which matches its model index because the model
      // lists its columns in enum order.
      getColumnModel().getColumn(ArrayElementTableModel.ArrayColumn.Comment.ordinal()).
         setCellEditor(new TextFieldCellEditor2(new JTextField(new FilteredDocument(512, true), null, 0)));

      //setup modbus columns
      final PaddedNumberRenderer modbusRenderer = new PaddedNumberRenderer();
      // One renderer instance is shared by both Modbus address columns.
      setColumnRenderer(ArrayElementTableModel.ArrayColumn.ModBusStart, modbusRenderer);
      setColumnRenderer(ArrayElementTableModel.ArrayColumn.ModBusEnd, modbusRenderer);
      }



   private void setColumnRenderer(ArrayElementTableModel.ArrayColumn column, TableCellRenderer renderer)
      {
      final List<ArrayElementTableModel.ArrayColumn> columns = getArrayModel().getColumns();

      // Looks the column up in the model's column list and skips it without error if the list does
      // not contain it.
      if( columns.contains(column) )
         {
         getColumnModel().getColumn( columns.indexOf(column) ).setCellRenderer(renderer);
         }
      }


   /**  Displays the context menu, a different set of options appears depending on the singular (or not) status of tag selection. */
   private void showPopupMenu(MouseEvent event)
      {
      if (event.isPopupTrigger())
         {
         // Right click must select an item
         Point location = event.getPoint();
         int row = rowAtPoint(location);
         int column = columnAtPoint(location);
         // Converts the view column to the model index, because both the editability check and the
         // RemoteAccess ordinal test work on model columns.
         column = convertColumnIndexToModel(column);

         // Right-clicking outside the current selection replaces it with the clicked row, so the
         // menu acts on the highlighted rows.
         if (!isRowSelected(row))
            {
            (getSelectionModel()).setSelectionInterval(row, row);
            }

         // Collects the model row for each selected view row; after sorting, for example, view
         // rows {0, 2} might map to model rows {5, 1}.
         int[] viewRows = this.getSelectedRows();
         int[] indexes = new int[viewRows.length];

         int i = 0;
         for( int viewRow : viewRows )
            {
            indexes[i++] = getActualRowAt(viewRow);
            }

         // are the selected cells all editable?

         boolean isArraySelected = true;
         // Stops at the first selected row whose clicked cell is read-only; in a structure array
         // only the Comment column passes.
         for (int rowIndex : indexes)
            {
            if (!getArrayModel().isCellEditable(rowIndex, column))
               {
               isArraySelected = false;
               break;
               }
            }


         boolean isMultiSelected = getSelectedRowCount() > 1;
         JidePopupMenu popupMenu = new JidePopupMenu();

         // The first two actions edit only the selected elements, and the last two edit the whole
         // array's initial value; each runs as one undoable group in ArrayEditAction.
         if (isArraySelected && column == ArrayElementTableModel.ArrayColumn.RemoteAccess.ordinal())
            {
            final String resetRA = isMultiSelected ? "Clear Selected Remote Access Flags" : "Clear Remote Access Flag";
            popupMenu.add(new ArrayEditAction(resetRA, getArrayModel().getTag(), indexes)
            {
            @Override
            protected void attemptEdit (AdcDataType arrayEdit)
               {
               arrayEdit.setRemoteAccess(false);
               }
            });
            final String setRA = isMultiSelected ? "Set Selected Remote Access Flags" : "Set Remote Access Flag";
            popupMenu.add(new ArrayEditAction(setRA, getArrayModel().getTag(), indexes)
            {
            @Override
            protected void attemptEdit (AdcDataType arrayEdit)
               {
               arrayEdit.setRemoteAccess(true);
               }
            });
            popupMenu.addSeparator();
            final String clearRA = "Clear All Remote Access Flags in array";
            popupMenu.add(new ArrayEditAction(clearRA, getArrayModel().getTag())
            {
            @Override
            protected void attemptEdit (AdcArray arrayEdit)
               {
               arrayEdit.setAllElementsRemoteAccess(false);
               }
            });
            final String setAllRA = "Set All Remote Access Flags in array";
            popupMenu.add(new ArrayEditAction(setAllRA, getArrayModel().getTag())
            {
            @Override
            protected void attemptEdit (AdcArray arrayEdit)
               {
               arrayEdit.setAllElementsRemoteAccess(true);
               }
            });
            }
         // The search action is a shared instance, so its name and user data are overwritten with
         // this element tag each time the menu opens.
         if (getSelectedRowCount() == 1)
            {
            AdcAbstractTag singleTag = getArrayModel().getRowTags(indexes[0]).get(0);
            AppAction searchAction = SearchForTagAction.getInstance();
            searchAction.setName(singleTag.getTagName());
            searchAction.setUserData(singleTag);
            popupMenu.add(searchAction);

            if( singleTag.isIntegerTag() && AdcSystem.getProject().isBitOfWordEnabled() )
               {
               // A separator is added only when the menu already has entries, so the menu never
               // starts with one.
               if (popupMenu.getSubElements().length > 0) popupMenu.addSeparator();
               TagCrossRefAction action = TagCrossRefAction.getInstance();
               action.putValue("SELECTED_TAG", singleTag);
               popupMenu.add(action);
               popupMenu.add(new BitOfWordDetailsAction(singleTag));
               }
            }
         if (popupMenu.getSubElements().length > 0) popupMenu.addSeparator();
         popupMenu.add(ParentCommentAction.getToggleAction());
         popupMenu.show(event.getComponent(), location.x, location.y);
         }
      }


   /** utility accessor */
   public ArrayElementTableModel getArrayModel()
      {
      // Relies on the base class returning the ArrayElementTableModel itself; any other model
      // makes the cast throw ClassCastException.
      return (ArrayElementTableModel) super.getTagModel();
      }


   /** provides the active table model */
   @Override
   public ArrayModelBase getTagModel()
      {
      return getArrayModel();
      }


   class ArrayPopupListener extends MouseAdapter
      {
      @Override
      public void mousePressed (MouseEvent e)
         {
         // The popup trigger is checked on both press and release because platforms differ in
         // which of these events carries it.
         if (e.isPopupTrigger())
            {
            showPopupMenu(e);
            }
         }


      @Override
      public void mouseReleased (MouseEvent e)
         {
         if (e.isPopupTrigger())
            {
            showPopupMenu(e);
            }
         }
      }
   }
