/*
 * Shows one array tag as a table with one row per element, using the fixed column set of the
 * ArrayColumn enum. Rows are not stored: each access builds an element tag from the array tag and
 * the row's indexes through getRowTags, then reads or writes that element's fields for the column.
 * Only InitValue, RemoteAccess and Comment can be written, and for a structure array only Comment.
 * Rows can expand into a child model: a member tree for structure elements, or a bit-of-word table
 * for other elements.
 */
package unnamed;

import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArray;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcString;

import java.util.Arrays;
import java.util.List;
import java.util.stream.IntStream;

/**
 * Provides a table model for the elements of a single array tag.
 * @see TagDbTable
 */
public class ArrayElementTableModel extends ArrayModelBase
   {

   /**
    * Each constant carries a localized heading, a tooltip text and the cell class that the table
    * uses to choose renderers and editors; declaration order is the column order.
    */
   public enum ArrayColumn
      {
      Tagname(ResourceLoader.getString("apps/uilabels/AdcTagnameDb", "USER_TAGNAME"), ResourceLoader.getString("apps/uilabels/AdcTagnameDb", "USER_TAGNAME_TIP"), String.class),
      SysId(ResourceLoader.getString("apps/uilabels/AdcTagnameDb", "SYS_ID"), ResourceLoader.getString("apps/uilabels/AdcTagnameDb", "SYS_ID_TIP"), String.class),
      Row(ResourceLoader.getString("apps/uilabels/AdcTagnameDb", "ROW"), ResourceLoader.getString("apps/uilabels/AdcTagnameDb", "ROW_TIP"), Integer.class),
      Column(ResourceLoader.getString("apps/uilabels/AdcTagnameDb", "COL"), ResourceLoader.getString("apps/uilabels/AdcTagnameDb", "COL_TIP"), Integer.class),
      InitValue(ResourceLoader.getString("apps/uilabels/AdcTagnameDb", "INIT_VALUE"), ResourceLoader.getString("apps/uilabels/AdcTagnameDb", "INIT_VALUE_TIP"), AdcDataType.class),
      RemoteAccess(ResourceLoader.getString("apps/uilabels/AdcTagnameDb", "REMOTEACCESS"), ResourceLoader.getString("apps/uilabels/AdcTagnameDb", "REMOTEACCESS_TIP"), Boolean.class),
      ModBusStart(ResourceLoader.getString("apps/uilabels/AdcTagnameDb", "START_ADDR"), ResourceLoader.getString("apps/uilabels/AdcTagnameDb", "START_ADDR_TIP"), Integer.class),
      ModBusEnd(ResourceLoader.getString("apps/uilabels/AdcTagnameDb", "LAST_ADDR"), ResourceLoader.getString("apps/uilabels/AdcTagnameDb", "LAST_ADDR_TIP"), Integer.class),
      Comment(ResourceLoader.getString("apps/uilabels/AdcTagnameDb", "COMMENT"), ResourceLoader.getString("apps/uilabels/AdcTagnameDb", "COMMENT_TIP"), AdcString.class);

      private final String columnHeading;
      private final String columnTip;
      final private Class<?> columnClass;


      private ArrayColumn (final String cHeading, final String tip, Class<?> theClass)
         {
         columnHeading = cHeading;
         columnTip = tip;
         columnClass = theClass;
         }


      public Class<?> getColumnClass ()
         {
         return columnClass;
         }


      public String getColumnHeading ()
         {
         return columnHeading;
         }
      }

   /**
    * Columns are listed in declaration order, so a column's index in this list equals its ordinal.
    */
   private List<ArrayColumn> columns = Arrays.asList(ArrayColumn.values());
   public List<ArrayColumn> getColumns(){ return columns; }

   private AdcAbstractTag tag;


   ArrayElementTableModel (AdcAbstractTag aTag)
      {
      super();
      tag = aTag;
      }


   @Override
   public Class<?> getColumnClass (int columnIndex)
      {
      return columns.get(columnIndex).getColumnClass();
      }


   @Override
   public int getColumnCount ()
      {
      return columns.size();
      }


   @Override
   public String getColumnName (int columnIndex)
      {
      return columns.get(columnIndex).getColumnHeading();
      }


   @Override
   public int getRowCount ()
      {
      // The row count is the product of all dimensions, starting from 1: dimensions {4, 3} give
      // 1*4*3 = 12 rows, and an empty dimension array gives 1.
      int dims[] = tag.getDimensions();
      return IntStream.of( dims ).reduce(1, (x,y) -> x*y);
      }


   @Override
   public Object getValueAt (int rowIndex, int columnIndex)
      {
      Object rValue = null;
      AdcAbstractTag oneTag = getRowTags(rowIndex).get(0);

      ArrayColumn column = columns.get(columnIndex);

      switch (column)
         {
         case Tagname: rValue = oneTag.getStructElementName();
            break;
         case SysId: rValue = oneTag.getSystemId();
            break;
         case InitValue: rValue = oneTag.getInitValue();
            break;
         case RemoteAccess: rValue = oneTag.isStructure() ? null : oneTag.isRemoteAccess();
            break;
         case Row: // fall through
         case Column:
            {
            // Column reads the first constant index and Row reads the second; a one-dimensional
            // array reports row 1. For example, indexes {5} give Column 5 and Row 1, while {2, 7}
            // give Column 2 and Row 7.
            int[] indexes = ((AdcArrayTag)oneTag).getConstIndex();
            if (column == ArrayColumn.Column)
               {
               rValue = indexes[0];
               }
            else if (indexes.length > 1)
               {
               rValue = indexes[1];
               }
            else
               {
               rValue = 1;
               }
            }
            break;
         case Comment: rValue = oneTag.getElementComment(0);
            break;
         case ModBusStart: rValue = oneTag.getModbusStartAddr();
            break;
         case ModBusEnd: rValue = oneTag.getModbusLastAddr();
            break;
         }
      return rValue;
      }


   @Override
   public void setValueAt (Object aValue, int rowIndex, int columnIndex)
      {
      AdcAbstractTag oneTag = getRowTags(rowIndex).get(0);

      // InitValue expects an AdcDataType and RemoteAccess a Boolean, matching getColumnClass; a
      // value of another type makes the cast throw ClassCastException.
      switch (columns.get(columnIndex))
         {
         // Not Editable - Row Column
         case InitValue: oneTag.setInitValue((AdcDataType)aValue);
            break;
         case RemoteAccess: oneTag.setRemoteAccess((Boolean)aValue);
            break;
         case Comment: oneTag.setElementComment(aValue.toString(),0);
            break;
         // Tagname, SysId, Row, Column and the Modbus columns are ignored here, and isCellEditable
         // reports them as read-only.
         default: // column not editable - eat it
         }
      }


   @Override
   public boolean isCellEditable (int rowIndex, int columnIndex)
      {
      // && binds tighter than ||, so Comment is editable for every tag, while InitValue and
      // RemoteAccess are editable only when the array tag is not a structure.
      ArrayColumn thisColumn = columns.get(columnIndex);
      // comment column is the only one that can be edited for a tag which is a structure
      return thisColumn == ArrayColumn.Comment || !tag.isStructure() && (thisColumn == ArrayColumn.InitValue || thisColumn == ArrayColumn.RemoteAccess);
      }


   /** Child value model - a tree model for structure elements, otherwise a bit of word table model */
   public Object getChildValueAt (int rowIndex)
      {
      Object rValue = null;
      // A new child model is created on every call.
      AdcAbstractTag oneTag = getRowTags(rowIndex).get(0);
      if (oneTag.isStructure())
         {
         rValue = new StructTagTreeModel(oneTag, rowIndex);
         }
      else
         {
         rValue = new TagTableModel3(oneTag);
         }
      return rValue;
      }


   @Override
   public boolean hasChild (int rowIndex)
      {
      // In a structure array every row expands; in other arrays a row expands only where its
      // element tag reports that it shows bits of word for that row.
      return tag.isStructure() || getRowTags(rowIndex).get(0).showsBitsOfWord(rowIndex);
      }


   public boolean isExpandable (int rowIndex)
      {
      return hasChild(rowIndex);
      }


   public boolean isHierarchical (int rowIndex)
      {
      return true;
      }


   /** accessor: the array tag shown by this model */
   public AdcAbstractTag getTag ()
      {
      return tag;
      }


   /** Returns a List of AdcTags represented by the specified row - in this case, the array element tag at that row */
   @Override
   public List<AdcAbstractTag> getRowTags (int rowIndex)
      {
      // Converts the flat row index to per-dimension indexes with AdcArray.getIndexes, then wraps
      // the array tag and those indexes in a new element tag; the list always holds exactly that
      // one tag.
      return Arrays.asList(new AdcArrayTag(tag, AdcArray.getIndexes(tag.getDimensions(), rowIndex)));
      }


   @Override
   public List<Integer> findRows (String searchString)
      {
      // Delegates to matchRows with the array's own tag name and its element count.
      return matchRows(searchString, tag.getTagName(), tag.getElementCount());
      }

   }
