package unnamed;

import java.util.List;
import java.util.Vector;

/**
 * Flattens the tag model into one row per tag and usage, covering task, location and instruction.
 */
public class CrossRefRowBuilder {
    private Vector<CrossRefRow> rows = new Vector<CrossRefRow>();

    public CrossRefRowBuilder(TagCrossRefModel model) { //construct a row for each table cell: one row per task/loc/inst combination
        // Child models are read with search enabled; it is disabled once every row is built.
        model.enableSearch();
        List<String> names = model.getTagNames();
        for(int i = 0; i < names.size(); i++) { // for each tag row
            String name = names.get(i);
            // Child i belongs to tag name i, so both lists must share one order.
            CrossRefTableModel tableModel = (CrossRefTableModel)model.getChildValueAt(i); //get the rows of task/loc/inst for this tag/table
            for (int j = 0; j < tableModel.getRowCount(); j++) {
                // Only the instruction text is trimmed; task and location are kept as given.
                CrossRefRow row = new CrossRefRow(name,
                        (String)tableModel.getValueAt(j, CrossRefTableModel.Column.Task.ordinal()),
                        (String)tableModel.getValueAt(j, CrossRefTableModel.Column.Location.ordinal()),
                        ((String)tableModel.getValueAt(j, CrossRefTableModel.Column.Instruction.ordinal())).trim());
                rows.add(row);
            }
        }
        model.disableSearch();
    }

    public Vector<CrossRefRow> getRows() {
        return rows;
    }
}
