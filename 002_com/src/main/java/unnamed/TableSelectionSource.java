package unnamed;

/**
 * Exposes the current selection as row and column index arrays.
 */
public abstract class TableSelectionSource extends ArrayModelBase
{
    public abstract int[] getSelectedRows();

    public abstract int[] getSelectedColumns();

    /** The tags shown in a row. */
    public abstract java.util.List<com.renlalio.common.model.tag.AdcAbstractTag> getRowTags(int row);
}
