/*
 * A read-only two-column table of firmware modules and their versions, filled from a firmware
 * package. The ids list runs parallel to the rows vector: entry i in ids is the module id of row
 * i. loadData and clearData refill both in place and fire a full data-change event. Lookups by id
 * or index go through ids.
 */
package unnamed;

import com.renlalio.comm.data.FirmwarePackage;
import com.renlalio.data.VersionId;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.swing.table.DefaultTableModel;

class ModuleTableModel2 extends DefaultTableModel {

	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}

	ModuleTableModel2() {
		String[] columnNames = { "Module",
				"Firmware Version"
		};
		// rows is already initialized here because field initializers run before the constructor
		// body.
		setDataVector(rows, convertToVector(columnNames));
	}

	void loadData(FirmwarePackage fwPackage) {
		ids.clear();
		ids.addAll( fwPackage.getVersionIds() );
		rows.clear();
		for (int id : ids) {
			String name = ModuleCodes.getModuleName(id);
			if (name == null) {
				// Ids that have no module name still get a row, so the ids and rows indices stay
				// aligned.
				name = "<Unknown ID>";
			}
			Vector<Object> row = new Vector<>(
				Arrays.asList(
					name,
					fwPackage.getVersion(id)
				)
			);
			rows.add(row);
		}
		this.fireTableDataChanged();
	}
	
	int indexOfId(int id) {
		return ids.indexOf(id);
	}
	
	int idAt(int index) {
		// An index past the end gives -1; a negative index is not checked and throws.
		return index < ids.size() ? ids.get(index) : -1;
	}

	List<String> getNames() {
		return ids.stream()
				.filter(i -> ModuleCodes.isFault(i))
				.map(i -> ModuleCodes.getModuleName(i))
				.collect(Collectors.toList());
	}

	VersionId getVersionById(int id) {
		int index = ids.indexOf(id);
		// Column 1 holds the version object placed there by loadData.
		return index < 0 ? null : (VersionId) getValueAt(index, 1);
	}

	void clearData() {
		ids.clear();
		rows.clear();
		fireTableDataChanged();
	}

	private List<Integer> ids = new ArrayList<>();

	private Vector<Vector<Object>> rows = new Vector<>();
}
