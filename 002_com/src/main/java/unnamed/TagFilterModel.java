/*
 * Filters the rows of a tag table with JIDE filters combined in OR mode. Fourteen type filters on
 * column 0 test the tags behind each row. Four text searches are attached either to one set of
 * columns or, for name search, to another. Every filter starts disabled, and each public setter
 * changes its filter and then refreshes only when auto-refresh is on. The model registers with
 * TagManager2 when built and refreshes on each tag change until destruct() unregisters it.
 */
package unnamed;

import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.apps.pac.util.ProjectEventListener;
import com.jidesoft.filter.Filter;
import com.jidesoft.grid.AbstractTableFilter;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.IntStream;

import javax.swing.table.TableModel;

public class TagFilterModel extends IncludeNoneFilterModel implements ProjectEventListener, Destructible {

    /**
     * Column indices the general text filters attach to. They are read once, in the constructor,
     * from the base model's getSelectedRows(), and switchFilterSets uses them.
     */
    private int[] ioColumns;
    /**
     * Column indices the name text filters attach to, read once from the base model's
     * getSelectedColumns().
     */
    private int[] otherColumns;

    /**
     * When false, the filter setters change state without refreshing. A later setAutoRefresh(true)
     * or onChanged() applies the pending changes.
     */
    private boolean autoRefresh;
    /**
     * Each type filter tests the tags behind a row, ignores the cell value, and starts disabled.
     */
    private Filter<Object> unusedIoFilter = new UnusedIoFilter(this, "Include Unused I/O Addresses");
    private Filter<Object> discreteInputFilter = new DiscreteInputFilter(this, "Include Discrete Inputs");
    private Filter<Object> discreteOutputFilter = new DiscreteOutputFilter(this, "Include Discrete Outputs");
    private Filter<Object> analogInputFilter = new AnalogInputFilter(this, "Include Analog Inputs");
    private Filter<Object> analogOutputFilter = new AnalogOutputFilter(this, "Include Analog Outputs");
    private Filter<Object> moduleStatusFilter = new ModuleStatusFilter(this, "Include Module Status Bits");
    private Filter<Object> pdsFilter = new PdsFilter(this, "Include PDSs");
    private Filter<Object> udsFilter = new UdsFilter(this, "Include UDSs");
    private Filter<Object> recipeFilter = new RecipeFilter(this, "Include Recipes");
    private Filter<Object> internalBooleanFilter = new InternalBooleanFilter(this, "Include Internal Booleans");
    private Filter<Object> internalIntegerFilter = new InternalIntegerFilter(this, "Include Internal Integers");
    private Filter<Object> internalFloatFilter = new InternalFloatFilter(this, "Include Internal Floats");
    private Filter<Object> systemDataFilter = new SystemDataFilter(this, "Include System Data");
    private Filter<Object> stringFilter = new StringFilter(this, "Include Strings");

    /**
     * General text searches, attached to ioColumns while name search is off.
     */
    private TextSearchFilter textFilter1 = new TextSearchFilter("Include if text found 1");
    private TextSearchFilter textFilter2 = new TextSearchFilter("Include if text found 2");
    private TextSearchFilter textFilter3 = new TextSearchFilter("Include if text found 3");
    private TextSearchFilter textFilter4 = new TextSearchFilter("Include if text found 4");
    
    /**
     * Name text searches, attached to otherColumns while name search is on. Each one shares its
     * enable state and search text with the general filter of the same number.
     */
    private TextSearchFilter nameTextFilter1 = new TextSearchFilter("Include if text found in name 1");
    private TextSearchFilter nameTextFilter2 = new TextSearchFilter("Include if text found in name 2");
    private TextSearchFilter nameTextFilter3 = new TextSearchFilter("Include if text found in name 3");
    private TextSearchFilter nameTextFilter4 = new TextSearchFilter("Include if text found in name 4");
    
    /**
     * Row indices that shouldBeFiltered keeps when useVisibleRows is true. It starts empty and is
     * package-private, so code in this package can assign it.
     */
    int[] visibleRows = {};
    private boolean useVisibleRows = false;
    
    /**
     * Reads the base model's selections before installing any filter. The base model must already
     * be a TableSelectionSource, or the cast throws ClassCastException.
     */
    public TagFilterModel(TableModel model) {
        super(model);
        TableSelectionSource actualModel = (TableSelectionSource)TableModelWrapperUtils.getActualTableModel(this);
        ioColumns = actualModel.getSelectedRows();
        otherColumns = actualModel.getSelectedColumns();

        //Install all boolean filters
        addFilter(0, discreteInputFilter);
        // All type filters go on column 0. That column only selects the value passed to
        // isValueFiltered, and TagValueFilter ignores that value in favour of the row's tags.
        addFilter(0, discreteOutputFilter);
        addFilter(0, internalBooleanFilter);
        addFilter(0, analogInputFilter);
        addFilter(0, analogOutputFilter);
        addFilter(0, internalIntegerFilter);
        addFilter(0, internalFloatFilter);
        addFilter(0, systemDataFilter);
        addFilter(0, stringFilter);
        addFilter(0, moduleStatusFilter);
        addFilter(0, pdsFilter);
        addFilter(0, udsFilter);
        addFilter(0, recipeFilter);
        addFilter(0, unusedIoFilter);
        
        //Install the text search filters for the initial search mode
        switchFilterSets(false);

        //Combine the filters in OR mode
        setAndMode(false);
        setFiltersApplied(true);
        
        // This model keeps listening until destruct() is called. onChanged then refreshes on every
        // tag change.
        TagManager2.getInstance().addTagListener(this);
    }
    
    /**
     * Refreshes whether or not autoRefresh is set.
     */
    @Override
    public void onChanged() {
        refresh();
    }
    
    @Override
    public void destruct() {
        TagManager2.getInstance().removeTagListener(this);
    }
    
    /**
     * Each type setter toggles one filter and passes the stored autoRefresh flag back in, which
     * refreshes only if that flag is already true.
     */
    public void setDiscreteInputsEnabled(boolean enable) {
        discreteInputFilter.setEnabled(enable);
        setAutoRefresh(autoRefresh);
    }

    public void setDiscreteOutputsEnabled(boolean enable) {
        discreteOutputFilter.setEnabled(enable);
        setAutoRefresh(autoRefresh);
    }
    
    public void setInternalBooleansEnabled(boolean enable) {
        internalBooleanFilter.setEnabled(enable);
        setAutoRefresh(autoRefresh);
    }

    public void setAnalogInputsEnabled(boolean enable) {
        analogInputFilter.setEnabled(enable);
        setAutoRefresh(autoRefresh);
    }
    
    public void setAnalogOutputsEnabled(boolean enable) {
        analogOutputFilter.setEnabled(enable);
        setAutoRefresh(autoRefresh);
    }
    
    public void setInternalIntegersEnabled(boolean enable) {
        internalIntegerFilter.setEnabled(enable);
        setAutoRefresh(autoRefresh);
    }
    
    public void setInternalFloatsEnabled(boolean enable) {
        internalFloatFilter.setEnabled(enable);
        setAutoRefresh(autoRefresh);
    }
    
    public void setSystemDataEnabled(boolean enable) {
        systemDataFilter.setEnabled(enable);
        setAutoRefresh(autoRefresh);
    }
    
    public void setStringsEnabled(boolean enable) {
        stringFilter.setEnabled(enable);
        setAutoRefresh(autoRefresh);
    }
    
    public void setModuleStatusEnabled(boolean enable) {
        moduleStatusFilter.setEnabled(enable);
        setAutoRefresh(autoRefresh);
    }
    
    public void setPdsEnabled(boolean enable) {
        pdsFilter.setEnabled(enable);
        setAutoRefresh(autoRefresh);
    }
    
    public void setUdsEnabled(boolean enable) {
        udsFilter.setEnabled(enable);
        setAutoRefresh(autoRefresh);
    }
    
    public void setRecipesEnabled(boolean enable) {
        recipeFilter.setEnabled(enable);
        setAutoRefresh(autoRefresh);
    }
    
    public void setUnusedIoEnabled(boolean enable) {
        unusedIoFilter.setEnabled(enable);
        setAutoRefresh(autoRefresh);
    }

    /**
     * Enables the general and name filters of the same number together, so switching sets with
     * switchFilterSets keeps the active searches.
     */
    public void setTextSearch1Enabled(boolean enable) {
        textFilter1.setEnabled(enable);
        nameTextFilter1.setEnabled(enable);
        setAutoRefresh(autoRefresh);
    }
    
    public void setTextSearch2Enabled(boolean enable) {
        textFilter2.setEnabled(enable);
        nameTextFilter2.setEnabled(enable);
        setAutoRefresh(autoRefresh);
    }
    
    public void setTextSearch3Enabled(boolean enable) {
        textFilter3.setEnabled(enable);
        nameTextFilter3.setEnabled(enable);
        setAutoRefresh(autoRefresh);
    }
    
    public void setTextSearch4Enabled(boolean enable) {
        textFilter4.setEnabled(enable);
        nameTextFilter4.setEnabled(enable);
        setAutoRefresh(autoRefresh);
    }
    
    /**
     * Both filters of the pair get the same text. setSearchText fires a content-changed event on
     * each before the optional refresh.
     */
    public void setTextSearch1(String textSearch) {
        textFilter1.setSearchText(textSearch);
        nameTextFilter1.setSearchText(textSearch);
        setAutoRefresh(autoRefresh);
    }
    
    public void setTextSearch2(String textSearch) {
        textFilter2.setSearchText(textSearch);
        nameTextFilter2.setSearchText(textSearch);
        setAutoRefresh(autoRefresh);
    }

    public void setTextSearch3(String textSearch) {
        textFilter3.setSearchText(textSearch);
        nameTextFilter3.setSearchText(textSearch);
        setAutoRefresh(autoRefresh);
    }
    
    public void setTextSearch4(String textSearch) {
        textFilter4.setSearchText(textSearch);
        nameTextFilter4.setSearchText(textSearch);
        setAutoRefresh(autoRefresh);
    }

    /**
     * Moves the four text searches between the two column sets. Example: with ioColumns {1, 2} and
     * otherColumns {0}, true removes textFilter1 to 4 from columns 1 and 2 and adds
     * nameTextFilter1 to 4 to column 0; false does the reverse. The constructor calls it with
     * false, which removes name filters that were never added and then installs the general ones.
     */
    public void switchFilterSets(boolean searchNames) {
        List textFilters = Arrays.asList(textFilter1, textFilter2, textFilter3, textFilter4);
        List nameFilters = Arrays.asList(nameTextFilter1, nameTextFilter2, nameTextFilter3, nameTextFilter4);
        if(searchNames) {
            IntStream.of(ioColumns).forEach(column -> textFilters.forEach((Consumer<AbstractTableFilter>) filter -> removeFilter(column, filter)));
            IntStream.of(otherColumns).forEach(column -> nameFilters.forEach((Consumer<AbstractTableFilter>) filter -> addFilter(column, filter)));
        } else {
            IntStream.of(otherColumns).forEach(column -> nameFilters.forEach((Consumer<AbstractTableFilter>) filter -> removeFilter(column, filter)));
            IntStream.of(ioColumns).forEach(column -> textFilters.forEach((Consumer<AbstractTableFilter>) filter -> addFilter(column, filter)));
        }
        setAutoRefresh(autoRefresh);
    }
    
    /**
     * Stores the flag and refreshes at once when it is true. The setters call it with the stored
     * value so that they refresh only in auto mode.
     */
    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
        if (this.autoRefresh ) {
            refresh();
        }
    }
    
    /**
     * With useVisibleRows set, only rows listed in visibleRows survive, found by a linear scan.
     * For example, visibleRows {2, 5} keeps row 5 and filters row 3. Otherwise the inherited rule
     * decides.
     */
    @Override
    protected boolean shouldBeFiltered(int row) {
        if(useVisibleRows) {
            for(int r : visibleRows)
                if(row == r)
                    return false;
            return true;
        } else {
            return super.shouldBeFiltered(row);
        }
    }

    /**
     * Base for the type filters: a subclass supplies matchesTag, and this class turns it into a
     * row decision using the base model's tags for the row under test.
     */
    abstract class TagValueFilter extends AbstractTableFilter<Object> {

        public TagValueFilter(String filterName) {
            super(filterName);
            // Starts disabled, so a type filter has no effect until its setter enables it.
            setEnabled(false);
        }

        @Override
        public boolean isValueFiltered(Object value) {
            // getRowIndex() gives the row under test; the cell value passed in is never used.
            List tags = ((TableSelectionSource)TableModelWrapperUtils.getActualTableModel(TagFilterModel.this)).getRowTags(getRowIndex());
            boolean matchFound = false;
            // A row with a null tag list, or with only null or structure-element tags, never
            // matches and is filtered. Otherwise any non-null tag may match, structure elements
            // included.
            if(tags != null && tags.stream().anyMatch(tag -> !isNonDataTag((AdcTag) tag))) {
                matchFound = tags.stream().anyMatch(tag -> tag != null && matchesTag((AdcTag) tag));
            }
            // Returning true asks JIDE to filter this row out for this filter.
            return !matchFound;
        }

        public abstract boolean matchesTag(AdcTag tag);

        /**
         * Null and structure elements are not data tags. Overriding this changes the check above.
         */
        public boolean isNonDataTag(AdcTag tag) {
            return tag == null || tag.isStructureElement();
        }
    }
    

    /**
     * Case-insensitive substring search on the cell value. It applies only to rows that have at
     * least one data tag.
     */
    private class TextSearchFilter extends AbstractTableFilter<Object> {

        /**
         * Empty search text never matches, so an enabled search with no text rejects every row.
         */
        String searchText = "";

        private TextSearchFilter(String filterName) {
            super(filterName);
            setEnabled(false);
        }

        @Override
        public boolean isValueFiltered(Object value) {
            List tags = ((TableSelectionSource)TableModelWrapperUtils.getActualTableModel(TagFilterModel.this)).getRowTags(getRowIndex());
            boolean matchFound = false;
            if(tags != null && tags.stream().anyMatch(tag -> !isNonDataTag((AdcTag) tag))
                    && value != null && searchText.length() > 0) {
                // Both sides are upper-cased, so a search for "mot" finds "Motor1". The text
                // searched is value.toString().
                String searchTextUppercase = searchText.toUpperCase();
                String textUppercase = value.toString().toUpperCase();
                matchFound = textUppercase.indexOf(searchTextUppercase) != -1;
            }
            return !matchFound;
        }

        public boolean isNonDataTag(AdcTag tag) {
            return tag == null || tag.isStructureElement();
        }

        /**
         * Notifies the filter's listeners of the new criteria. The setTextSearch methods follow
         * this with a refresh only when autoRefresh is on.
         */
        public void setSearchText(String text) {
            searchText = text;
            fireFilterContentChanged();
        }
    }

}
