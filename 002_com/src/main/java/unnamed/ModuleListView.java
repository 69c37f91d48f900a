package unnamed;

import com.renlalio.data.ByteUtils;
import com.renlalio.apps.pac.print.ModuleTableModel;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.table.TableRow;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcPlc;

import java.util.List;
import java.util.Vector;

/**
 * This class defines a panel for displaying a table of PxModules.
 */
public class ModuleListView extends AbstractTablePane {

	public ModuleListView() {
		super("PxModules", AdcModuleDefine.PxModelDef.logo);
	}

	/**
	 * Returns the column names for the module table.
	 */
	Vector<String> buildColumnHeaders() {
		Vector<String> ret = ByteUtils.toNonNullVector(ModuleTableModel.getColumnNames());
		// Rename first, then remove. Removing index 2 moves the renamed column into index 2.
		ret.set(3, "Position");
		ret.remove(2);
		return ret;
	}

	/**
	 * Returns the Runnable task that will load the data.
	 */
	@Override
	Runnable createLoader() {
		return new Runnable() {
			@Override
			public void run() {
				AdcPlc plc = PlcSessionManager.getCurrentPlc();
				// With no current PLC, the table keeps its previous data.
				if (plc != null) {
					setData(TableRow.toStringRows(ModuleTableModel.PxModuleTableModel.fromPlc(plc)));
				}
			}
		};
	}

	/**
	 * Returns the column names for the table.
	 *
	 * @return the column names
	 */
	@Override
	List getColumnNames() {
		return buildColumnHeaders();
	}
}
