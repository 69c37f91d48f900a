package unnamed;

import com.renlalio.apps.table.TableRow;
import com.renlalio.common.model.plc.amc.AdcAmcModule;

import java.util.List;
import java.util.Vector;

/**
 * One read-only row per AMC motion module of the PLC: part number, node number and number of
 * axes (the AMC counterpart of the GS drive rows in the debug report tables).
 */
public class AmcModuleTableModel extends TableRow
{
	private static final String[] columnNames = new String[] {
		ResourceLoader.getBundleString("apps/uilabels/AdcPrinterProperties", "MODULE_TYPE"),
		"Node",
		"Axes"
	};

	private String partNumber = "";
	private String nodeNumber = "";
	private String axisCount = "";

	public static String[] getColumnNames()
	{
		return columnNames;
	}

	/**
	 * Creates a row for each module; null entries are skipped.
	 */
	public static Vector<AmcModuleTableModel> fromModules(List<AdcAmcModule> modules)
	{
		Vector<AmcModuleTableModel> rows = new Vector<>();
		if (modules != null)
		{
			for (AdcAmcModule module : modules)
			{
				if (module == null) continue;
				AmcModuleTableModel row = new AmcModuleTableModel();
				row.partNumber = module.getPartNumber();
				row.nodeNumber = String.valueOf(module.getNodeNumber());
				row.axisCount = String.valueOf(module.getNumberOfAxes());
				rows.add(row);
			}
		}
		return rows;
	}

	@Override
	public Object getCellValue(int columnIndex)
	{
		switch (columnIndex)
		{
			case 0: return partNumber;
			case 1: return nodeNumber;
			case 2: return axisCount;
			default: return null;
		}
	}

	@Override
	public void setCellValue(Object value, int columnIndex)
	{
		// read-only
	}

	@Override
	public boolean isCellEditable(int columnIndex)
	{
		return false;
	}

	@Override
	public int getColumnCount()
	{
		return columnNames.length;
	}
}
