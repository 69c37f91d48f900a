/*
 * Supplies the rows of the child table shown under one tag name, with one row per search hit and
 * the columns taken from the TaskColumn enum in declaration order. Each row's item is read as a
 * SearchTaskSource. Its task path is split on top-level commas, and the Location and Instruction
 * columns are built from those pieces. Every cell is read-only and shares one static cell style.
 */
package unnamed;

import com.renlalio.apps.search.ResultItem;
import com.renlalio.apps.search.SearchTaskSource;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.StyleModel;

import java.awt.Color;
import java.util.Vector;

import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.table.AbstractTableModel;

/**
 * The Table Model used by the tag cross reference panel to render the task data for
 * occurrences of a tag name.
 */
public class TaskLocationTableModel extends AbstractTableModel implements StyleModel 
{
    /**
     * The column enumeration
     */
    public enum TaskColumn
    {
        /**
         * The Task name
         */
        Task(UiLabels.getText("apps/uilabels/TagCrossRef", "TASK_COL"), String.class),
       /**
         *  The Task Type
         */
        Type(UiLabels.getText("apps/uilabels/TagCrossRef", "TASK_TYPE"), String.class),
        /**
         * The location within the task
         */
        Location(UiLabels.getText("apps/uilabels/TagCrossRef", "LOCATION_COL"), String.class),
        /**
         *  The instruction at the location, if any
         */
        Instruction(UiLabels.getText("apps/uilabels/TagCrossRef", "INST_COL"), String.class);
        /**
         * Headings are looked up through UiLabels once, when the enum class is first loaded, so a
         * label change needs a restart to show.
         */
        private final String ColumnHeading;
        private final Class<?> ColumnClass;

        /**
         * Construct the column using a text label and a column class type.
         * @param Label
         * @param ColClass
         */
        private TaskColumn(String Label, Class<?> ColClass) 
        {
            ColumnHeading = Label;
            ColumnClass = ColClass;
        }
        /**
         * Gets the column data type
         * @return 
         */
        private Class<?> getColumnClass()
        {
            return ColumnClass; 
        }
        /**
         * Gets the column heading for display
         * @return 
         */
        private String getColumnHeading()
        {
            return ColumnHeading;
        }        
    }

    /**
     * The items to be placed into the table
     */
    private Vector<ResultItem<?>> items = null;

    /**
     * Creates the model for the supplied items.
     * @param parent The tag name model this model is a child of
     * @param items The items to display
     */
    public TaskLocationTableModel(TagNameTableModel parent, Vector<ResultItem<?>> items)
    {
        this.items = items;
    }

    /**
     * Gets the list of entries
     * @return 
     */
    protected Vector<ResultItem<?>> getItems() { return items; }
    

    /**
     * Gets a specific entry by number
     * @param Row The entry index
     * @return 
     */
    public ResultItem<?> getItem(int Row) 
    { 
        return items.get(Row); 
    }
    
    
    @Override
    public int getRowCount() {
        return items.size();
    }

    @Override
    public Class<?> getColumnClass(int column) {
        // The column index is used directly as the enum ordinal, so an index outside 0..3 throws
        // ArrayIndexOutOfBoundsException.
        return TaskColumn.values()[column].getColumnClass();
    }

    @Override
    public int getColumnCount() {
        return TaskColumn.values().length;
    }

    @Override
    public String getColumnName(int column) {
        return TaskColumn.values()[column].getColumnHeading();
    }

    @Override
    public Object getValueAt(int row, int column) {
        // The cast requires every item to be a SearchTaskSource; any other ResultItem type throws
        // ClassCastException here.
        SearchTaskSource item = (SearchTaskSource) getItems().get(row);
        // Split on commas that are not inside brackets or parentheses
        String[] locParts = item.getTaskPath().split(",(?![^()\\[\\]]*[)\\]])");
        String result = null;
        
        switch(TaskColumn.values()[column])
        {
            case Task:
            {
                result = item.getTaskName();
                break;
            }
            case Type:
            {
                result = item.getTaskId();
                break;
            }
            case Location:
            {
                // The task path must contain at least two top-level parts for this column. Those
                // two parts are rejoined with the comma that the split removed.
                result = locParts[0] + "," + locParts[1];
                break;
            }
            case Instruction:
            {
                // Only the third part is shown: "a,b,c,d" yields "c", and a path with just two
                // parts yields null.
                result = (locParts.length > 2) ? locParts[2] : null;
                break;
            }            
        }
        return result;
    }
    /**
     * Cells are never editable.
     * @param row
     * @param column
     * @return 
     */
    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }
    // Custom cell style
    private static final Color BACKGROUND_COLOR = new Color(255,255,255);
    /**
     * One style instance is returned for every cell, so changing it restyles the whole table.
     */
    private static final CellStyle CELL_STYLE = new CellStyle();
    static {
        CELL_STYLE.setBackground(BACKGROUND_COLOR);
        // The empty border sits outside the style's existing border, adding 1 pixel above and
        // below and 5 pixels left and right.
        CELL_STYLE.setBorder(new CompoundBorder(new EmptyBorder(1, 5, 1, 5), CELL_STYLE.getBorder()));
    }
    @Override
    public CellStyle getCellStyleAt(int rowIndex, int colIndex) {
        return CELL_STYLE;
    }

    @Override
    public boolean isCellStyleOn() {
        // Returning true makes the JIDE table consult getCellStyleAt for every cell.
        return true;
    }
    
}
