/*
 * Adapts a list of MultiStateData rows to a five-column Swing table of ID, message, text colour,
 * background colour and text size. Column indexes map onto the Column enum in declaration order,
 * so getColumnClass, getColumnName, getValueAt and setValueAt all look up Column.values()[index].
 * Colours are stored in each row as packed RGB integers and handed to the table as Color objects.
 * The row list is the one passed to the constructor, so table edits, additions and removals change
 * the caller's list directly.
 */
package unnamed;

import com.renlalio.common.model.hmi.GadgetData;
import com.renlalio.common.model.hmi.MultiStateData;

import java.awt.Color;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;
import javax.swing.text.html.StyleSheet;

public class MultiStateTableModel extends AbstractTableModel {
    /**
     * Shared with the caller rather than copied; it may start as null, in which case only the add
     * methods create a list.
     */
    private LinkedList<MultiStateData> rows = null;
    /**
     * Read only by isCellEditable, which dereferences it, so it must be non-null whenever the
     * table asks about editability.
     */
    private GadgetData gadgetData = null;

    public enum Column {
        ID("ID", Integer.class),
        MESSAGE("Message", String.class),
        TEXT_COLOR("Text Color", Color.class),
        BG_COLOR("BG Color", Color.class),
        TEXT_SIZE("Text Size", Integer.class);

        /**
         * Header text and value class reported to the table for this column.
         */
        private final String ColumnHeading;
        private final Class<?> ColumnClass;

        Column(String name, Class<?> valueClass) {
            this.ColumnHeading = name;
            this.ColumnClass = valueClass;
        }

        private Class<?> getValueClass() {
            return this.ColumnClass;
        }

        private String getHeading() {
            return this.ColumnHeading;
        }
    }

    public MultiStateTableModel(LinkedList<MultiStateData> rows, GadgetData gadgetData) {
        this.rows = rows;
        this.gadgetData = gadgetData;
    }

    @Override
    public Class<?> getColumnClass(int id) {
        // The index is used directly as an enum ordinal, so any reordering of Column constants
        // reorders the table's columns.
        return Column.values()[id].getValueClass();
    }

    @Override
    public int getColumnCount() {
        return Column.values().length;
    }

    @Override
    public int getRowCount() {
        // Only this method tolerates a null list; the getters, removeRow and clearRows dereference
        // rows directly.
        return rows == null ? 0 : rows.size();
    }

    @Override
    public String getColumnName(int id) {
        return Column.values()[id].getHeading();
    }

    @Override
    public Object getValueAt(int row, int col) {
        Object value = null;
        MultiStateData rd = rows.get(row);
        switch(Column.values()[col]) {
            case ID:       value = rd.getId(); break;
            case MESSAGE:  value = rd.getMessage(); break;
            // The stored int is turned into a decimal string for Color.decode, which keeps only
            // the low 24 bits; for example, Color.WHITE.getRGB() is -1, and decode("-1") yields
            // red, green and blue of 255 with the alpha dropped.
            case TEXT_COLOR:  value = rd.getTextColor() != null? Color.decode("" + rd.getTextColor()) : null; break;
            case BG_COLOR:  value = rd.getBgColor() != null? Color.decode("" + rd.getBgColor()) : null; break;
            case TEXT_SIZE:    value = rd.getTextSize(); break;
            default: break;
        }
        return value;
    }

    @Override
    public void setValueAt(Object value, int row, int col) {
        MultiStateData rd = rows.get(row);
        switch(Column.values()[col]) {
            case ID:       rd.setId((Integer) value); break;
            case MESSAGE:  rd.setMessage((String) value); break;
            // Colour edits store the packed int from getRGB and refresh the whole table; the other
            // columns fire no event here.
            case TEXT_COLOR:  rd.setTextColor(value != null? ((Color)value).getRGB() : null); this.fireTableDataChanged(); break;
            case BG_COLOR:  rd.setBgColor(value != null? ((Color)value).getRGB() : null); this.fireTableDataChanged(); break;
            case TEXT_SIZE:    rd.setTextSize((Integer) value); break;
            default: break;
        }
    }

    /**
     * Ids come out in list order, one per row, in a new Vector each call.
     */
    public Vector<Integer> getRowIds() {
        Vector<Integer> result = new Vector<>();
        for (MultiStateData r : rows) {
            result.add(r.getId());
        }
        return result;
    }

    /**
     * Fires no table event, so the view refreshes only if something else notifies it; the same
     * holds for clearRows and addDefaultRow.
     */
    public void removeRow(final int rowIndex) {
        rows.remove(rowIndex);
    }

    public void clearRows() {
        rows.clear();
    }

    /**
     * Lazily creates the list when the model was built without one, after which getRows returns
     * this new list instead of the caller's null.
     */
    public void addDefaultRow() {
        if (rows == null)
            rows = new LinkedList<>();
        MultiStateData row  = new MultiStateData();
        // New rows default to white text on black; addRowFromStrings defaults the other way round.
        row.setTextColor(Color.WHITE.getRGB());
        row.setBgColor(Color.BLACK.getRGB());
        rows.add(row);
    }

    /**
     * Expects id, message, text colour, and optionally background colour and text size; a text
     * size is read only when exactly five strings are given, otherwise it is 12.
     */
    public void addRowFromStrings(String[] strings) {
        if (rows == null)
            rows = new LinkedList<>();
        // StyleSheet.stringToColor parses CSS colour names and hex notation.
        StyleSheet sheet = new StyleSheet();
        MultiStateData row  = new MultiStateData();
        try {
            // A failure at any step, such as a non-numeric id or fewer than three strings, jumps
            // to the catch block with the row only partly filled.
            row.setId(Integer.valueOf(strings[0]));
            row.setMessage(strings[1]);
            Color color = Color.BLACK;
            if (strings[2] != null && (!strings[2].isEmpty())) {
                color = sheet.stringToColor(strings[2]);
            }
            row.setTextColor(color.getRGB());
            color = Color.WHITE;
            if (strings.length >= 4 && strings[3] != null && (!strings[3].isEmpty())) {
                color = sheet.stringToColor(strings[3]);
            }
            row.setBgColor(color.getRGB());
            if (strings.length == 5) {
                row.setTextSize(Integer.valueOf(strings[4]));
            } else {
                row.setTextSize(12);
            }
        } catch (Exception e) {
            // Returning here still runs the finally block, so a row that failed to parse is added
            // anyway, keeping only the fields set before the failure.
            return;
        } finally {
            rows.add(row);
            this.fireTableDataChanged();
        }
    }

    @Override
    public boolean isCellEditable(final int rowIndex, final int columnIndex) {
        // Text size becomes read-only while the gadget sizes its font automatically; every other
        // column is always editable.
        return !((MultiStateTableModel.Column.values()[columnIndex] == MultiStateTableModel.Column.TEXT_SIZE) && (gadgetData).isAutoFontSize());
    }

    public LinkedList<MultiStateData> getRows() {
        return rows;
    }
}
