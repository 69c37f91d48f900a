/*
 * Keeps the ordered solenoid list behind the solenoid table, normally ending with a BLANK entry
 * that shows as "Choose Solenoid" and serves as the free row for adding. Column 1 edits replace or
 * insert solenoids, capping the total valve count at 128, and each change is mirrored into
 * ModuleMapManager and marks the main frame modified. saveState and restoreState turn the list
 * into part-number plus Gson JSON strings and back. Non-blank rows expose a child
 * SolenoidTableModel for the hierarchical table.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.ModuleMapManager;
import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.solenoids.Solenoid;
import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.solenoids.SolenoidCatalog;
import com.google.gson.Gson;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.HierarchicalTableModel;
import com.jidesoft.grid.StyleModel;
import com.jidesoft.swing.JideComboBox;

import java.awt.Color;
import java.util.LinkedList;
import java.util.Objects;

import javax.swing.table.DefaultTableModel;

public class SolenoidTableModel2 extends DefaultTableModel implements HierarchicalTableModel, StyleModel
{
   /**
    * Row order is list order; entries may be null, which getValueAt and hasChild treat like an
    * empty row.
    */
   private LinkedList<Solenoid> solenoids = new LinkedList<>();
   int editingRow = -1;
   private final static Color WHITE_BACKGROUND = Color.WHITE;
   private final static Color GREY_BACKGROUND = new Color(225, 225, 225); // Light Gray

   /**
    * Styles shared by all instances; their backgrounds are set once in the static block.
    */
   private final static CellStyle whiteStyle = new CellStyle();
   private final static CellStyle greyStyle = new CellStyle();

   private boolean debugFlag = false;

   static
   {
      whiteStyle.setBackground(WHITE_BACKGROUND);
      greyStyle.setBackground(GREY_BACKGROUND);
   }

   public LinkedList<Solenoid> getSolenoids()
   {
      return solenoids;
   }

   protected void appendBlankRow()
   {
      // Acts only when the list is empty or its last entry is null or not BLANK, and even then
      // adds a BLANK only if no entry already has the part number "Blank" in any letter case.
      if ((solenoids != null) && ((solenoids.size() == 0) || (solenoids.getLast() == null) || (solenoids.getLast().getCategory() != SolenoidCatalog.Category.BLANK)))
      {
         if (solenoids.stream().filter(Objects::nonNull).filter(solenoid -> solenoid.getPartNumber().equalsIgnoreCase("Blank")).count() == 0)
         {
            solenoids.add(SolenoidCatalog.createModuleInstance("BLANK"));
         }
         fireTableDataChanged();
      }
   }
   
   /**
    * An empty list counts as blank, as does a null or BLANK-category entry; otherwise row must be
    * a valid index.
    */
   private boolean isBlankRow(int row)
   {
      return ((solenoids.size() == 0) || (solenoids.get(row) == null) || (solenoids.get(row).getCategory() == SolenoidCatalog.Category.BLANK));
   }

   public void removeSolenoidAt(int row)
   {
      // An index past the end removes nothing, but the slot panel is still reloaded and listeners
      // still notified.
      if (solenoids.size() - 1 >= row)
      {
         MainFrame.getInstance().markModified();
         // The module map is updated while the entry is still in the list, since it is passed the
         // solenoid object itself.
         ModuleMapManager.getInstance().removeSolenoid(solenoids.get(row));
         solenoids.remove(row);
      }
      SlotPanel.reloadAndCollapse();
      fireTableDataChanged();
   }

   @Override
   public Class<?> getColumnClass(int aColumn)
   {
      return Column.values()[aColumn].getColumnClass();
   }

   @Override
   public int getColumnCount()
   {
      return Column.values().length;
   }

   @Override
   public String getColumnName(int aColumn)
   {
      return Column.values()[aColumn].getColumnHeading();
   }

   @Override
   public int getRowCount()
   {
      int rowCount = 0;

      if (solenoids != null)
      {
         // An empty list still reports one row so the table always offers a row to choose a
         // solenoid in.
         rowCount = (solenoids.size() == 0) ? 1 : solenoids.size();
      }

      return rowCount;
   }

   /**
    * This method saves the logical state of the solenoids table.
    */
   protected Object[] saveState()
   {
      String moduleManufacturer;
      Class<?> solenoidClass;

      LinkedList<Integer> rowNumbers = new LinkedList<>();
      LinkedList<String> serializedSolenoids = new LinkedList<>();

      // Iterate through all non-blank solenoids. This loop assumes that no
      // blank solenoids are defined that are not at the end of the solenoid
      // list.
      for (int index = 0, count = solenoids.size() - 1; index < count; index++)
      {
         // The loop stops one short of the end, dropping the trailing blank: a list [A, B, BLANK]
         // saves rows 0 and 1 only.
         rowNumbers.add(index);

         solenoidClass = SolenoidCatalog.getClassForPartNumber(solenoids.get(index).getPartNumber());
         // Each entry becomes the part number, then "||", then the object's Gson JSON.
         moduleManufacturer = solenoids.get(index).getPartNumber() + "||" + new Gson().toJson(solenoidClass.cast(solenoids.get(index)));

         serializedSolenoids.add(moduleManufacturer);
      }

      // Index 0 holds the row numbers and index 1 the strings; restoreState reads only index 1.
      return (new Object[] { rowNumbers, serializedSolenoids });
   }

   /**
    * This method restores the logical state of the table
    */
   protected void restoreState(Object[] aState)
   {
      int index = 0;
      Solenoid moduleConstant;

      // Clearing first makes the restored list replace the current one rather than extend it; no
      // blank row is appended here.
      clearSolenoids();

      @SuppressWarnings("unchecked")
      LinkedList<String> savedModules = (LinkedList<String>) aState[1];

      for (String savedModule : savedModules)
      {
         // Splits at "||" into part number and JSON; the part number picks the class Gson builds.
         String[] split = savedModule.split("\\|\\|");

         moduleConstant = (Solenoid) SolenoidCatalog.getClassForPartNumber(split[0]).cast((new Gson().fromJson(split[1], SolenoidCatalog.getClassForPartNumber(split[0]))));

         solenoids.add(moduleConstant);

      // Each restored solenoid is registered with ModuleMapManager at its list position, counting
      // from 0.
      ModuleMapManager.getInstance().addSolenoid(index++, moduleConstant);
      }
      
      fireTableDataChanged();
   }

   protected void clearSolenoids()
   {
      solenoids.clear();
      fireTableDataChanged();
   }

   @Override
   public Object getValueAt(int row, int col)
   {
      Solenoid memoryModule = null;

      switch (col)
      {
         case 0: // solenoid number
            // Column 0 numbers rows from 1.
            return row + 1;
         case 1: // solenoid name
            // The last row counts as out of range, so it always shows the prompt even though it
            // holds the BLANK entry.
            if (!isOutOfRange(row))
            {
               memoryModule = solenoids.get(row);
            }

            if (memoryModule == null)
            {
               return "Choose Solenoid";
            }
            else
            {
               // Shown as part number, " - ", description; setValueAt and the editor's prefix
               // match both rely on this form.
               return memoryModule.getPartNumber() + " - " + memoryModule.getDescription();
            }
         case 2: // value
            break;
         default:
      }

      return "";
   }

   @Override
   public void setValueAt(Object aValue, int aRow, int aColumn)
   {
      if (aColumn == 1)
      {
         Solenoid solenoid = SolenoidCatalog.createModuleInstance((String) aValue);

         MainFrame.getInstance().setStatus("");

         if (!isOutOfRange(aRow))
         {
            // Choosing the solenoid already in the row changes nothing, since the shown text
            // starts with its part number and " - ".
            if (((String) getValueAt(aRow, aColumn)).startsWith(solenoid.getPartNumber() + " - "))
            {
               return;
            }

            if (solenoids.get(aRow) != null)
            {
               ModuleMapManager.getInstance().removeSolenoid(solenoids.get(aRow));
            }

            // The old solenoid leaves the list and module map before the new one is checked.
            solenoids.remove(aRow);
         }

         // Choosing BLANK leaves the row removed and inserts nothing.
         if (solenoid.getCategory() != SolenoidCatalog.Category.BLANK)
         {
            SolenoidValves gatheredSolenoid = new SolenoidValves(solenoids);
            // The limit counts the valves of the remaining solenoids plus the new one: with 120
            // present and a category adding 16, the total is 136, so only a status message
            // results.
            int totalValves = gatheredSolenoid.getValveCount() + solenoid.getCategory().getValveNumber();

            if (totalValves > 128)
            {
               MainFrame.getInstance().setStatus("Solenoid count of " + totalValves + " exceeds max number of 128");
            }
            else
            {
               // Editing the last row inserts in front of the blank: with [A, BLANK] and row 1,
               // the list becomes [A, new, BLANK].
               solenoids.add(aRow, solenoid);
         ModuleMapManager.getInstance().addSolenoid(aRow, solenoid);
            }
         }
         
         // Restores a trailing blank when the edit removed it or the list is empty.
         if ((solenoids.size() == 0) || !isBlankRow(solenoids.size() - 1))
         {
            appendBlankRow();
         }
         
         MainFrame.getInstance().markModified();
      }
   }

   private boolean isOutOfRange(int aRow)
   {
      boolean isOutOfRange = false;
      int numberOfModules = 0;

      try
      {
         // Rows at or past the last index count as out of range: with three entries, row 2 and
         // beyond.
         isOutOfRange = (solenoids.size() - 1 <= aRow);
      }
      catch (ArrayIndexOutOfBoundsException ex)
      {
         isOutOfRange = true;
      }

      return isOutOfRange;
   }

   @Override
   public boolean isCellEditable(int rowIndex, int colIndex)
   {
      // Only the solenoid-name column is editable.
      return (colIndex == 1) ? true : false;
   }

   /**
    * Constant order fixes column order, and the table looks up the name column by ordinal.
    */
   public enum Column
   {
      SolenoidNumber("Nbr", String.class), SolenoidName("Solenoid", JideComboBox.class),

      Blank("", String.class);

      private final String ColumnHeading;
      private final Class<?> ColumnClass;

      Column(String aColumnHeading, Class<?> aColumnClass)
      {
         ColumnHeading = aColumnHeading;
         ColumnClass = aColumnClass;
      }

      private Class<?> getColumnClass()
      {
         return this.ColumnClass;
      }

      private String getColumnHeading()
      {
         return this.ColumnHeading;
      }
   }

   // StyleModel and HierarchicalTableModel implementation
   @Override
   public CellStyle getCellStyleAt(int rowIndex, int columnIndex)
   {
      // Every cell uses the white style.
      return whiteStyle;
   }

   @Override
   public boolean isCellStyleOn()
   {
      return true;
   }

   @Override
   public boolean hasChild(int row)
   {
      // No child for an empty list, a null entry or a BLANK entry; every other row in range has
      // one.
      return (solenoids.size() == 0) || (solenoids.get(row) == null) ? false : (solenoids.get(row).getCategory() == SolenoidCatalog.Category.BLANK) ? false : true;
   }

   @Override
   public boolean isExpandable(int row)
   {
      return hasChild(row);
   }

   @Override
   public boolean isHierarchical(int row)
   {
      // Every row is hierarchical, while hasChild decides which rows can actually expand.
      return true;
   }

   @Override
   public Object getChildValueAt(int row)
   {
      SolenoidTableModel childModel = null;

      if (hasChild(row))
      {
         // A new child model is built on each call, around the solenoid of that row.
         childModel = new SolenoidTableModel(solenoids.get(row));
      }

      return childModel;
   }

   /**
    * @see java.lang.Object#finalize()
    */
   @Override
   protected void finalize() throws Throwable
   {
      // finalize() is never expected to be called; this fails whenever
      // assertions are enabled
      assert this.debugFlag;

      super.finalize();
   }
}
