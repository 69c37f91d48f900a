package unnamed;

import com.jidesoft.filter.AbstractFilter;
import com.jidesoft.grid.AbstractTableFilter;
import com.jidesoft.grid.FilterableTableModel;

import javax.swing.table.TableModel;

/**
 * Filterable table model carrying an "Include none" filter on the first column.
 * The filter is enabled, and filters every value, only while the model is not in AND mode.
 */
public class IncludeNoneFilterModel extends FilterableTableModel
   {

   /**
    * isValueFiltered is true for every value, so while this filter is enabled it covers every row
    * of column 0.
    */
   public AbstractFilter<Object> includeNoneFilter = new AbstractTableFilter<Object>("Include none")
      {
      {
      // The instance initializer runs after the FilterableTableModel constructor has finished, so
      // isAndMode already reads a set-up model.
      setEnabled(!IncludeNoneFilterModel.this.isAndMode()); // start with the opposite of And mode
      }


      @Override
      public boolean isValueFiltered (final Object value)
         {
         return !IncludeNoneFilterModel.this.isAndMode(); // opposite of And mode
         }
      };


   public IncludeNoneFilterModel (TableModel tableModel)
      {
      super(tableModel);

      // Registered before filters are switched on, so the first filtering pass already includes
      // it.
      addFilter(0, includeNoneFilter);
      setFiltersApplied(true);
      }


   @Override
   public void setAndMode (boolean andMode)
      {
      super.setAndMode(andMode);
      // Re-reads the mode after super has applied it, keeping the enabled state in step with the
      // mode.
      includeNoneFilter.setEnabled(!isAndMode()); // keep the filter enabled only outside And mode
      }

   }
