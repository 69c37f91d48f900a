/*
 * Holds one table row of two editable columns, each backed by its own DictOperand. Reads go
 * through getValue and writes through setDisplayValue. The column titles sit in a static array
 * shared by all rows and are filled once from a resource bundle.
 */
package unnamed;

import com.renlalio.apps.table.TableRow;

public class DataLoggerTableModel extends TableRow {

    static String[] columnNames = new String[2];

    static {
        columnNames[0] = ResourceLoader.getBundleString(
                "apps/uilabels/AdcDataLogger", "TAG_NAMES_TO_LOG");
        columnNames[1] = ResourceLoader.getBundleString(
                "apps/uilabels/AdcDataLogger", "TAG_NAMES_TO_LOG");
    }

    /**
     * Neither binding is set by the constructor; both must be assigned before the cell accessors
     * run, or those calls throw NullPointerException.
     */
    DictOperand firstBinding;
    DictOperand secondBinding;

    public DataLoggerTableModel() {
    }
    
    @Override
    public Object getCellValue(int column) {
        Object value = null;

        // Any column other than 0 or 1 yields null.
        switch (column) {
            case 0:
               	value = firstBinding.getValue();
                break;
            case 1:
            	value = secondBinding.getValue();
                break;
        }
        return value;
    }

    @Override
    public void setCellValue(Object value, int column) {
        // Writes to any other column are ignored.
        switch (column) {
            case 0:
                firstBinding.setDisplayValue(value);
                break;
            case 1:
            	secondBinding.setDisplayValue(value);
                break;
            default:
        }
    }

    @Override
    public int getColumnCount() {
        // Always 2, the size of the shared title array.
        return columnNames.length;
    }

    public static String[] getColumnNames() {
        return columnNames;
    }

    @Override
    public boolean isCellEditable(int column) {
        return true;
    }
}
