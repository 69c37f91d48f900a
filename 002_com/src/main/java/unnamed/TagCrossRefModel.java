/*
 * Single-column table model of tag names, where each row expands into a child model of the places
 * a ladder-task search finds that tag. Rows live in tagNames. addTag and removeTag change the list
 * directly and schedule a ChangeNotifier on the event thread, so several edits in one dispatch end
 * in one table-changed event. getChildValueAt searches for the row's tag, using the search
 * prepared by enableSearch if one is set, or else a new one built from the window's current task
 * and instruction filters. Every cell shares one grey, padded cell style.
 */
package unnamed;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.search.LadderTaskSearch;
import com.renlalio.apps.search.SearchBase;
import com.renlalio.apps.search.SearchNode2;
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

public class TagCrossRefModel extends DefaultTableModel implements HierarchicalTableModel, StyleModel, Destructible {

    /**
     * The enum's order gives the column index and its size gives the column count.
     */
    public enum TagColumn {

        /**
         * The heading is read from the bundle once, when the enum is initialised.
         */
        Tagname(ResourceLoader.getBundleString("apps/uilabels/TagCrossRef" , "TAG_COL"), String.class);

        private final String ColumnHeading;
        private final Class<?> ColumnClass;

        TagColumn(String heading, Class<?> columnClass) {
            this.ColumnHeading = heading;
            this.ColumnClass = columnClass;
        }

        private Class<?> getColumnClass() {
            return ColumnClass;
        }


        private String getColumnHeading() {
            return ColumnHeading;
        }
    }

    /**
     * Built with only a source, this event tells listeners that all rows may have changed, which
     * suits a batched notification.
     */
    public class TagModelEvent extends TableModelEvent {
        TagModelEvent() {
            super(TagCrossRefModel.this);
        }
    }

    private class ChangeNotifier implements Runnable {
        @Override
        public void run() {
            // Only the most recently scheduled notifier fires; earlier ones see a newer
            // pendingNotifier and do nothing. For example, three addTag calls in one dispatch
            // queue three notifiers, and only the third fires, sending one event.
            if (this == pendingNotifier) {
                fireTableChanged(new TagModelEvent());
                pendingNotifier = null;
            }
        }
    }

    private List<String> tagNames = new ArrayList<String>();

    /**
     * The search prepared by enableSearch and reused by getChildValueAt. When it is null, each
     * child lookup builds a new search.
     */
    private SearchBase<? extends SearchNode2<?>> searchResults;

    /**
     * The latest scheduled ChangeNotifier, or null once it has fired.
     */
    private Runnable pendingNotifier;

    private final static Color BACKGROUND = new Color(240, 240, 240);
    private final static CellStyle backgroundStyle = new CellStyle();

    static {
        backgroundStyle.setBackground(BACKGROUND);
        // Pads each cell by 1 pixel at top and bottom and 5 pixels at the sides, outside the
        // style's existing border.
        backgroundStyle.setBorder(new CompoundBorder(new EmptyBorder(1, 5, 1, 5), backgroundStyle.getBorder()));
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        // An index past the last enum constant throws ArrayIndexOutOfBoundsException.
        return TagColumn.values()[columnIndex].getColumnClass();
    }

    @Override
    public int getColumnCount() {
        return TagColumn.values().length;
    }

    @Override
    public String getColumnName(int columnIndex) {
        return TagColumn.values()[columnIndex].getColumnHeading();
    }

    @Override
    public int getRowCount() {
        return tagNames != null ? tagNames.size() : 0;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // convert to the actual row taking the model's status into consideration
        int row = TableModelWrapperUtils.getActualRowAt(this, rowIndex);
        // The mapped row is range-checked, so a row that no longer exists gives null instead of an
        // exception.
        if (row >= 0 && row < tagNames.size()) {
            String tagName = tagNames.get(row);
            // Stays null for any column that has no case below.
            String displayValue = null;

            // NOT convert to the actual column taking the model's status into consideration
            switch (TagColumn.values()[columnIndex]) {
                case Tagname:
                    displayValue = tagName;
                    break;
                default:
            }

            return displayValue;
        }

        return null;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    /**
     * Every cell gets the same shared style instance, whatever its row or column.
     */
    public CellStyle getCellStyleAt(int rowIndex, int columnIndex) {
        return backgroundStyle;
    }

    public boolean isCellStyleOn() {
        return true;
    }

    /**
     * Returns the live list, not a copy, and changes made through it fire no event.
     */
    public List<String> getTagNames() {
        return tagNames;
    }

    /**
     * Copies into the existing list, so a list taken earlier from getTagNames sees the change.
     * Passing that same list keeps its names.
     */
    public void setTagNames(List<String> tagNames) {
        // Copying first is what keeps the names when the argument is this same list, since
        // clearing first would empty both. Unlike addTag, this method fires its event at once.
        List<String> copy = new ArrayList<String>(tagNames);
        this.tagNames.clear();
        this.tagNames.addAll(copy);
        fireTableDataChanged();
    }

    protected String getTagNameAt(int rowIndex) {
        // Maps the view row to the model row before reading. Unlike getValueAt, an out-of-range
        // row throws here.
        int row = TableModelWrapperUtils.getActualRowAt(this, rowIndex);
        return getTagNames().get(row);
    }

    /**
     * Returns the tag's row and appends the tag only when it is absent, so a duplicate leaves the
     * list unchanged and returns its existing row. For example, with [A, B], addTag("B") returns 1
     * and addTag("C") appends and returns 2.
     */
    public int addTag(String tagName) {

        int row = tagNames.indexOf(tagName);

        if (row < 0) {
            row = tagNames.size();
            tagNames.add(tagName);
        }

        // Batch changes that occur "together" (same event dispatch) into one notification
        SwingUtilities.invokeLater(pendingNotifier = new ChangeNotifier());
        return row;
    }

    /**
     * An absent tag changes nothing, but a notification is still scheduled.
     */
    public void removeTag(String tagName) {

        int row = tagNames.indexOf(tagName);

        if (row >= 0) {
            tagNames.remove(row);
        }

        // Batch changes that occur "together" (same event dispatch) into one notification
        SwingUtilities.invokeLater(pendingNotifier = new ChangeNotifier());
    }

    /**
     * Captures the window's filter values now; later filter changes are not seen until
     * enableSearch runs again.
     */
    public void enableSearch() {
        searchResults = createSearch();
    }

    /**
     * After this call, each child lookup builds its own search from the window's filters at that
     * moment.
     */
    public void disableSearch() {
        searchResults = null;
    }

    /**
     * Reads the task and instruction filters from the window once, and the search's filter
     * overrides capture them as final locals.
     */
    private SearchBase<? extends SearchNode2<?>> createSearch() {
        // Get filter values from selections in TagCrossRefWindow
        TagCrossRefWindow window = (TagCrossRefWindow)TagCrossRefWindow.getInstance();
        final String taskName = window.getTaskFilter();
        final Class instructionClass = InstructionCatalog.Instruction.getInstructionClassByName(window.getInstructionFilter());

        LadderTaskSearch search = new LadderTaskSearch(ProjectManager.getCurrentProject(), true) {
            @Override
            protected Predicate<AdcTask> createTaskFilter() {
                // A null or empty task name gives a null filter. Otherwise a task matches when its
                // name equals the filter, ignoring case.
                return (taskName == null || taskName.isEmpty()) ? null : task -> task.getTaskName().equalsIgnoreCase(taskName);
            }
            @Override
            protected Predicate<AdcInstruction> createInstructionFilter() {
                // A null instruction class lets every instruction pass. Otherwise only the exact
                // class matches, so subclasses of the chosen class are rejected.
                return instruction -> (instructionClass == null || (instructionClass == instruction.getClass()));
            }
        };
        // Comments are searched as well as names.
        search.setSearchComments(true);
        return search;
    }


    public Object getChildValueAt(int rowIndex) {

        // The size checks guard the raw index. Because hasChild is always true, any row within
        // range yields a child model.
        if (getTagNames().size() > 0 && getTagNames().size() > rowIndex && hasChild(rowIndex)) {
            Vector results = new Vector();

            // use the prepared search, or create a new one
            SearchBase<? extends SearchNode2<?>> search = searchResults != null ? searchResults : createSearch();

            // perform a search and refresh table
            List<? extends SearchNode2<?>> searchResults =
                search.searchNameIndex(getTagNameAt(rowIndex), SearchPanelBase.modeZero);
            // This local list shadows the searchResults field. A null or empty result still
            // produces an empty child model rather than null.
            if (searchResults != null && !searchResults.isEmpty()) {
                results.addAll(searchResults);
            }

            // The child model receives this model as its parent, together with the found nodes.
            return new CrossRefTableModel(this, results);
        }

        return null;
    }

    @Override
    public boolean hasChild(int rowIndex) {
        // Every row counts as having children, so each tag row can be expanded.
        return true;
    }

    public boolean isExpandable(int rowIndex) {
        return hasChild(rowIndex);
    }

    public boolean isHierarchical(int rowIndex) {
        return true;
    }

    @Override
    public void destruct() {
        // Only clears the names; no change event is fired here.
        tagNames.clear();
    }

}
