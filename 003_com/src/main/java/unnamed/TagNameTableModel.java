/*
 * Holds the list of tag names shown as the top-level rows of the cross reference table and builds
 * each row's child model on demand. When a row expands, getChildValueAt runs the search groups and
 * collects every match for that row's tag into a new TaskLocationTableModel. It uses the results
 * cached by loadSearchResults, or runs a fresh search when the cache is empty. addTagName and
 * removeTagName change the list at once but defer the change event to the Swing event thread.
 * pendingNotifier makes only the most recently scheduled notifier fire, so a burst of changes
 * produces a single event.
 */
package unnamed;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.search.InstructionSearch;
import com.renlalio.apps.search.SearchBase;
import com.renlalio.apps.search.ResultItem;
import com.renlalio.apps.search.StructuredTextSearch;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.InstructionCatalog;
import com.renlalio.common.model.project.AdcTask;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.HierarchicalTableModel;
import com.jidesoft.grid.StyleModel;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.function.Predicate;

import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

/**
 * The TagNameTableModel class functions as the source data for the
 * tag cross reference panel UI.
 * 
 */
public class TagNameTableModel extends DefaultTableModel
                implements Destructible, HierarchicalTableModel, StyleModel 
{
    /**
     * The entries in the table, keyed off the tag name
     */
    private List<String> tagNames = new ArrayList<String>();
    
    // Saved search results for use in getChildValueAt
    private List<SearchBase<? extends ResultItem<?>>> searchResults;
    
    // Need to hang onto a pending change notifier so it can be interrupted if necessary
    private Runnable pendingNotifier;
    
    /**
     * The column enumeration
     */
    public enum TagColumn
    {
        /**
         * The tag name
         */
        Tagname(UiLabels.getText("apps/uilabels/TagCrossRef", "TAG_COL"), String.class);
        /**
         * Set once from UiLabels when the enum is loaded; the enum has a single column.
         */
        private final String ColumnHeading;
        private final Class<?> ColumnClass;

        /**
         * Construct the column using a text label and a column class type.
         * @param Label
         * @param ColClass
         */
        private TagColumn(String Label, Class<?> ColClass) 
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

    @Override
    public Class<?> getColumnClass(int column) {
        return TagColumn.values()[column].getColumnClass();
    }

    @Override
    public int getColumnCount() {
        return TagColumn.values().length;
    }

    @Override
    public String getColumnName(int column) {
        return TagColumn.values()[column].getColumnHeading();
    }

    @Override
    public int getRowCount() {
        return tagNames != null ? tagNames.size() : 0 ;
    }

    @Override
    public Object getValueAt(int row, int column) {
        // The row goes through TableModelWrapperUtils, the same way getTagNameAt converts it.
        int actualRow = TableModelWrapperUtils.getActualRowAt(this, row);
        
        // Change events are deferred, so a repaint can ask for a row that has already been
        // removed. For example, row 2 after the list shrank to two names returns null instead of
        // throwing.
        if (actualRow < 0 || actualRow >= tagNames.size()) { return null; }
        Object result = null;
        
        String tagName = tagNames.get(actualRow);

        switch(TagColumn.values()[column])
        {
            case Tagname:
            {
                result = tagName;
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
    private static final Color BACKGROUND_COLOR = new Color(240,240,240);
    private static final CellStyle CELL_STYLE = new CellStyle();
    static {
        CELL_STYLE.setBackground(BACKGROUND_COLOR);
        CELL_STYLE.setBorder(new CompoundBorder(new EmptyBorder(1, 5, 1, 5), CELL_STYLE.getBorder()));
    }
    @Override
    public CellStyle getCellStyleAt(int rowIndex, int colIndex) {
        return CELL_STYLE;
    }

    @Override
    public boolean isCellStyleOn() {
        return true;
    }    
    /**
     * Gets the list of tag names
     * @return 
     */
    public List<String> getTagNames() {
        return tagNames;
    }


    public void setTagNames(List<String> names) 
    {
        // Replaces the contents of the existing list, so references handed out by getTagNames stay
        // current. Unlike add and remove, this fires the change event immediately.
        List<String> copy = new ArrayList<String>(names);
        tagNames.clear();
        tagNames.addAll(copy);
        fireTableDataChanged();
    }
    
    protected String getTagNameAt(int row) 
    {
        int actualRow = TableModelWrapperUtils.getActualRowAt(this, row);
        String tagName = getTagNames().get(actualRow);
        return tagName;        
    }
    
    /**
     * Adds a tag name to the table model if it is not already present.
     * @param tagName
     * @return the index of the tag name
     */  
    public int addTagName(String tagName)
    {
        // With the list [A, B], adding "B" returns 1 and leaves the list unchanged, while adding
        // "C" appends it and returns 2.
        int oldIndex = tagNames.indexOf(tagName);
        int result = (oldIndex >= 0) ? oldIndex : tagNames.size();
        
        if (oldIndex < 0) { tagNames.add(tagName); } // only add if not already present
        // A notifier is scheduled even when nothing was added. Assigning it to pendingNotifier
        // makes any earlier queued notifier skip its event.
        SwingUtilities.invokeLater(pendingNotifier = new ChangeNotifier());
        return result;
    }    
    /**
     * Removes a tag name from the table model.
     * @param tagName
     */  
    public void removeTagName(String tagName)
    {
        // A name that is absent leaves the list unchanged, but a change event is still scheduled.
        int result = tagNames.indexOf(tagName);
        if (result >= 0) 
        { 
           tagNames.remove(result);
        }
        SwingUtilities.invokeLater(pendingNotifier = new ChangeNotifier());
    } 
    /**
     * Load the search results used when building child models.
     */
    public void loadSearchResults()
    {
        // Caching the results lets every later row expansion reuse one search instead of searching
        // again.
        searchResults = createSearchResults();
    }
    
    /**
     * Clears the saved search results used by the panel.
     */
    public void clearSearchResults()
    {
        // After clearing, each call to getChildValueAt runs its own fresh search.
        searchResults = null;
    }
    
    /*
    * Creates and returns a list of new search results per the current filter settings
    */
    private List<SearchBase<? extends ResultItem<?>>> createSearchResults()
    {
        // Perform a search to get the data

        CrossRefFilterSettings settings = (CrossRefFilterSettings) CrossRefFilterSettings.getInstance();
        
        String taskFilterTarget = settings.getTaskName();
        // When the instruction name maps to no class, instClass is null and instFilter accepts
        // every instruction.
        Class<?> instClass = InstructionCatalog.Instruction.getInstructionClassByName(settings.getInstructionName());
        // A null or empty task name gives a null task filter. Otherwise tasks are matched by name,
        // ignoring case.
        Predicate<AdcTask> taskFilter = (taskFilterTarget != null && !taskFilterTarget.isEmpty())
                ? (AdcTask t) -> { return t.getTaskName().equalsIgnoreCase(taskFilterTarget); } : null;
        
        Predicate<AdcInstruction> instFilter 
                = i -> { return (instClass == null || instClass == i.getClass()); };
                
        // Two search groups are built: an instruction search using both filters, and a structured
        // text search with no overrides. List.of makes the returned list immutable.
        @SuppressWarnings("unchecked")
        List<SearchBase<? extends ResultItem<?>>> result = List.of(
                new InstructionSearch(ProjectManager.getCurrentProject())
                {
                    @Override
                    protected Predicate<AdcTask> getTaskFilter() { return taskFilter; }

                    @Override
                    protected Predicate<AdcInstruction> getInstructionFilter() { return instFilter; }
                },
                new StructuredTextSearch(ProjectManager.getCurrentProject()) {}
        );

        // Every group is switched on before it is returned for matching.
        result.forEach(group -> group.setEnabled(true));

        return result;
        
    }
    
    @Override
    public Object getChildValueAt(int row) 
    {
           
        Object result = null;
        
        // Rows beyond the tag list return null, which the table's component factory shows as an
        // empty panel. hasChild is always true here.
        if (getTagNames().size() > 0 && getTagNames().size() > row && hasChild(row))
        {        
            // Get the child table model for the selected row.  This method
            // should only build what's needed for this row.
            Vector<ResultItem<?>> items = new Vector<ResultItem<?>>();
            List<SearchBase<? extends ResultItem<?>>> results 
                    = (searchResults == null) ? createSearchResults() : searchResults;
            
            for (SearchBase<? extends ResultItem<?>> group : results)
            {
                // The view row is converted to the tag name through getTagNameAt. Groups that
                // return null or an empty list add nothing.
                List<? extends ResultItem<?>> entries = group.findMatches(getTagNameAt(row), SearchState.stateZero);
                if (entries != null && !entries.isEmpty())
                {
                    items.addAll(entries);
                }
            }
            // A new child model is built on every call, so it reflects the search results at that
            // moment.
            result = new TaskLocationTableModel(this, items);

        }
        
         return result;
    }

    /**
     * Every row reports that it has a child and is expandable, whether or not any matches exist.
     */
    public boolean hasChild(int row) { return true; }
    public boolean isExpandable(int row) { return hasChild(row); }
    public boolean isHierarchical(int row) { return true; }

    /**
     * Clear the tag list
     */
    @Override
    public void destruct() 
    {
        // Only clears the list and fires no change event.
        tagNames.clear();
    }
    /**
     * Defines the event class for a table data change. 
     */
    public class TableChangeEvent extends TableModelEvent 
    {
        @SuppressWarnings("OverridableMethodCallInConstructor")
        TableChangeEvent() { super(TagNameTableModel.this); } 
    }
    /**
     * Runs on the Swing event thread through invokeLater. It compares itself with pendingNotifier
     * so that only the newest of several queued notifiers fires.
     */
    private class ChangeNotifier implements Runnable
    {
        @Override
        public void run()
        {
            // Only the most recently scheduled notifier fires the change
            if (this == pendingNotifier)
            {
                fireTableChanged(new TableChangeEvent());
                pendingNotifier = null;
            }
        }
    }
}
