/*
 * Table model with one text column over a vector of chassis entries, where every row is expandable
 * and its child value is a fresh ModuleTableModel for that chassis. The Column enum supplies each
 * column's heading and class by ordinal. Rows carry no tags of their own and name searches find
 * nothing.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.dataview2panel.table.DataViewTable;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

@SuppressWarnings("serial")
public class IoPointTableModel extends DataViewTable.TagTableModel implements unnamed.TagTableModel {

	public enum Column {
		BaseName(ResourceLoader.getBundleString("apps/uilabels/AdcViewSpace", "BASENAME"), String.class);

		private final String ColumnHeading;
		private final Class<?> ColumnClass;

		Column(String columnHeading, Class<?> columnClass) {
			ColumnHeading = columnHeading;
			ColumnClass = columnClass;
		}

		private Class<?> getColumnClass() {
			return ColumnClass;
		}

		private String getColumnHeading() {
			return ColumnHeading;
		}
	}

	private Vector<ChassisEntry> rows2 = new Vector<ChassisEntry>();
	private boolean hierarchical = true;

	public void setRows(Vector<ChassisEntry> rows2) {
		// The vector is kept as given, not copied.
		this.rows2 = rows2;
		this.fireTableDataChanged();
	}

	public int getRowCount() {
		return getRows().size();
	}

	private Vector<ChassisEntry> getRows() {
		return rows2;
	}

	@Override
	public Class<?> getColumnClass(int c) {
		return Column.values()[c].getColumnClass();
	}

	@Override
	public int getColumnCount() {
		return Column.values().length;
	}

	@Override
	public String getColumnName(int c) {
		return Column.values()[c].getColumnHeading();
	}

	protected void cleanUp() {
		// Swaps in an empty vector and fires a change, so the row count drops to 0.
		rows2 = null;
		rows2 = new Vector<ChassisEntry>();

		fireTableDataChanged();
	}

	@Override
	public List<AdcAbstractTag> getRowTags(int row) {
		return Collections.emptyList();
	}

	@Override
	public List<Integer> findRows(String name) {
		return Collections.emptyList();
	}

	@Override
	public Object getValueAt(int row, int col) {

		Object value = null;
		ChassisEntry rowEntry = getRows().get(row);

		switch (Column.values()[col]) {
		case BaseName:
			// Example: base number 2, part number X and label Main give 2 - X   (Main).
			value = rowEntry.getBaseNumber() + " - "
					+ rowEntry.getPartNumber() + "   (" + rowEntry.getLabelText()
					+ ")";
			break;
		default:
			value = null;
		}

		return value;

	}

	public boolean isCellEditable(int row, int column) {

		return false;
	}
	
	public boolean isCellStyleOn() {
		return true;
	}

	public boolean isExpandable(int row) {
		return true;
	}

	public boolean isHierarchical(int row) {
		return true;
	}

	@Override
	public boolean hasChild(int row) {
		// Every row reports a child regardless of its data.
		return true;
	}

	@Override
	public Object getChildValueAt(int row) {
		
		ModuleTableModel ioModel = null;
		// A row past the end yields null instead of a child model; each call builds a new
		// ModuleTableModel.
		if (getRows().size() > row) {
			ioModel = new ModuleTableModel(getRows().get(row).getChassis());
		}
		return ioModel;
	}

	@Override
	public void destruct() {
		
		
	}
	
}
