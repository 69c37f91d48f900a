package unnamed;

import com.jidesoft.grid.CellSpanTable;

/**
 * Table drawn inside a Bytes In or Bytes Out cell of the mapping view: the byte, bit and channel
 * rows of one slot. The model's first row holds the headings, so the table has no header of its
 * own.
 */
@SuppressWarnings("serial")
public class ByteCellComponent extends CellSpanTable {

	public ByteCellComponent(SlotTableModel model) {
		super(model);
		setTableHeader(null);
		setFocusable(false);
		setRowSelectionAllowed(false);
	}
}
