package unnamed;

import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.ModuleMapManager;
import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.modules.EB80Module;
import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.modules.ModuleCatalog;
import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.modules.TemperatureIn;
import com.google.gson.Gson;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.HierarchicalTableModel;
import com.jidesoft.grid.StyleModel;
import com.jidesoft.swing.JideComboBox;

import java.awt.Color;
import java.util.LinkedList;
import java.util.Objects;

import javax.swing.table.DefaultTableModel;

/**
 * Table model listing the modules plugged into the EB80 slots, one module per row; each row expands to the
 * module's parameter table
 */
public class ModuleSlotTableModel extends DefaultTableModel implements HierarchicalTableModel, StyleModel {

	/**
	 * Declaration order is the column order: ordinal 0 is the number, 1 the module, 2 the unit and
	 * noise.
	 */
	public enum ColumnType {
		ModuleNumber("Nbr", String.class), ModuleName("Module", JideComboBox.class), Blank("", String.class);

		ColumnType(String heading, Class<?> columnClass) {
			ColumnHeading = heading;
			ColumnClass = columnClass;

		}

		private final String ColumnHeading;

		private final Class<?> ColumnClass;

		private Class<?> getColumnClass() {
			return ColumnClass;
		}

		private String getHeading() {
			return ColumnHeading;
		}
	}

	private LinkedList<EB80Module> modules = new LinkedList<>();

	int lastRow = -1;

	private static final Color whiteColor = Color.white;

	private static final Color lightGrayColor = new Color(225, 225, 225);

	private static final CellStyle plainStyle = new CellStyle();

	private static final CellStyle shadedStyle = new CellStyle();

	private boolean finalizeCheck = false;

	static {
		plainStyle.setBackground(whiteColor);
		shadedStyle.setBackground(lightGrayColor);
	}

	public LinkedList<EB80Module> getModules() {
		return modules;
	}

	protected void addBlankModule() {
		// Adds a blank only when the last entry is not a BLANK-category module and no module
		// anywhere has part number "Blank" in any case. The change is fired whenever this first
		// check passes, even if nothing was added.
		if (modules != null && (modules.size() == 0 || modules.getLast() == null || modules.getLast().getCategory() != ModuleCatalog.Category.BLANK)) {

			// add a blank row if this is the first or if the last module is not already blank

			// ensures only a single blank module per model

			long blankModules = modules.stream().filter(Objects::nonNull).filter(eb80Module -> eb80Module.getPartNumber()
					.equalsIgnoreCase("Blank")).count();
			if (blankModules == 0) {
				modules.add(ModuleCatalog.createModuleInstance("BLANK"));
			}
			fireTableDataChanged();
		}

	}

	private boolean isBlankRow(int rowIndex) {
		// An empty list, a null entry or a BLANK-category module all count as blank.
		return !(modules.size() != 0 && modules.get(rowIndex) != null && modules.get(rowIndex).getCategory() != ModuleCatalog.Category.BLANK);
	}

	public EB80Module getModuleAt(int row) {
		return modules.get(row);
	}

	public void removeModuleAt(int row) {
		// (local deletion)
		if (modules.size() - 1 >= row) {
			MainFrame.getInstance().markModified();
			ModuleMapManager.getInstance().removeModule(modules.get(row));
			modules.remove(row);
		}

		MainFrame.getInstance().markModified();
		fireTableDataChanged();
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		return ColumnType.values()[columnIndex].getColumnClass();
	}

	@Override
	public int getColumnCount() {
		return ColumnType.values().length;
	}

	@Override
	public String getColumnName(int column) {
		return ColumnType.values()[column].getHeading();
	}

	@Override
	public int getRowCount() {
		// An empty list still reports one row so the "Choose Module" prompt is shown; getValueAt
		// treats that row as having no module.
		return modules == null ? 0 : modules.size() == 0 ? 1 : modules.size();
	}

	protected Object[] saveState() {

		// the last row holds the trailing blank module and is not saved

		LinkedList<Integer> index = new LinkedList<>();
		LinkedList<String> modList = new LinkedList<>();
		// Saves all but the last module. For example, three modules save indexes [0, 1] and two
		// "partNumber||json" entries. An empty list saves nothing.
		int cnt = modules.size() - 1;

		for (int i = 0; i < cnt; i++) {
			index.add(i);
			@SuppressWarnings("rawtypes")
			Class clazz = ModuleCatalog.getClassForPartNumber(modules.get(i).getPartNumber());
			modList.add(modules.get(i).getPartNumber() + "||" + new Gson().toJson(clazz.cast(modules.get(i))));
		}

		return new Object[] { index, modList };
	}

	protected void restoreState(Object[] arrayIn) {
		clearModules();
		// restore content of module arrays
		LinkedList<String> modList = (LinkedList) arrayIn[1];
		int i = 0;
		for (String str : modList) {
			// Entries split on the literal "||", so a part number must not contain it, and any
			// text after a second "||" is dropped. The saved index list is ignored, and positions
			// are renumbered from 0 in list order.
			String[] strArray = str.split("\\|\\|");
			Class clazz = ModuleCatalog.getClassForPartNumber(strArray[0]);
			String json = strArray[1];

			EB80Module module = (EB80Module) clazz.cast(new Gson().fromJson(json, clazz));
			modules.add(module);
			ModuleMapManager.getInstance().addModule(i, module);
			i += 1;
		}
		fireTableDataChanged();
	}

	protected void clearModules() {
		modules.clear();
		fireTableDataChanged();
	}

	@Override
	public Object getValueAt(int row, int col) {
		EB80Module module = null;
		if (!isOutOfRange(row)) {
			module = modules.get(row);
		}
		Object result = "";

		switch (col) {
			case 0:
				// Slot numbers are 1-based, so row 0 shows 1.
				result = row + 1;
				break;
			case 1:
				// shows a model description 'Choose Module' to serve as a prompt for user
				result = module == null ? "Choose Module" : module.getPartNumber() + " - " + module.getDescription();
				break;
			case 2:
				// displays a unitOfMeasure column only for Modules that allow or require a change

				if (module instanceof TemperatureIn) {

					result = "Unit: " + ((TemperatureIn) module).getUnitText() + "  Noise Suppression: " + ((TemperatureIn) module)
							.getNoiseText();
				}
				break;
		}

		return result;
	}

	@Override
	public void setValueAt(Object value, int row, int col) {
		switch (col) {
			case 1:
			{
				MainFrame.getInstance().setStatus("");
				EB80Module module = ModuleCatalog.createModuleInstance((String) value);
				if (!isOutOfRange(row)) {
					// The displayed text starts with the part number, so choosing the module
					// already in the row changes nothing.
					if (((String) getValueAt(row, col)).startsWith(module.getPartNumber())) {
						// exit if it's the same module
						return;
					} else {
						// the module is being replaced - remove the old module quietly
						if (modules.get(row) != null) {
							ModuleMapManager.getInstance().removeModule(modules.get(row));
						}
						// The old module is removed before the new one is validated. A rejected
						// replacement therefore leaves the old module gone and the errors in the
						// status.
						modules.remove(row);
					}
				}

				// Choosing a blank module only removes the old one.
				if (module.getModuleCategory() != ModuleCatalog.Category.BLANK) {
					// no need to add blank modules - default behavior is blank if unspecified
					modules.add(row, module);
					String validationErrors = new ModuleTally(modules).getValidationErrors();
					if (validationErrors == null || validationErrors.equals("")) {
						ModuleMapManager.getInstance().addModule(row, module);
					} else {
						modules.remove(row);
						MainFrame.getInstance().setStatus(validationErrors);
					}
				}
				if (modules.size() == 0 || !isBlankRow(modules.size() - 1)) {
					// adds blank row at end of valid added module
					addBlankModule();
				}
				MainFrame.getInstance().markModified();
			}
			break;
			case 2:
			{
				// The value is the {unit, noise} pair from UomNoiseCellEditor, and the row must
				// hold a TemperatureIn.
				String[] noiseArray = (String[]) value;
				TemperatureIn tempModule = (TemperatureIn) modules.get(row);
				tempModule.setUnit(noiseArray[0]);
				tempModule.setNoise(noiseArray[1]);
			}
			break;

		}
	}

	/** checks whether the requested row index lies beyond the end of the module list
	 * @param row - row index number
	 * @return -true if row is out of range, false if it's not
	 */
	private boolean isOutOfRange(int row) {
		boolean outOfRangeBool = false;
		try {
			outOfRangeBool = (modules.size() - 1) < row;
		} catch (ArrayIndexOutOfBoundsException e) {
			outOfRangeBool = true;
		}
		return outOfRangeBool;
	}

	// editor

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// every column except the first one is available for
		// assignment of a module
		boolean result = true;
		if (columnIndex == 0) {
			return false;
		} else {
			// With no modules, every column except 0 is editable.
			if (modules.size() > 0) {
				EB80Module module = getModuleAt(rowIndex);
				if (columnIndex == 2) {
					result = module instanceof TemperatureIn;
				}
			}
		}

		return result;
	}

	@Override
	public CellStyle getCellStyleAt(int rowIndex, int columnIndex) {
		return plainStyle;
	}

	@Override
	public boolean isCellStyleOn() {
		return true;
	}

	@Override
	public boolean hasChild(int rowIndex) {
		// has sub-node only if module assigned
		return modules.size() != 0 && modules.get(rowIndex) != null && modules.get(rowIndex).getCategory() != ModuleCatalog.Category.BLANK;
	}

	@Override
	public boolean isExpandable(int rowIndex) {
		return hasChild(rowIndex);
	}

	@Override
	public boolean isHierarchical(int rowIndex) {
		return true;
	}

	@Override
	public Object getChildValueAt(int rowIndex) {
		ModuleParameterTableModel result = null;
		if (hasChild(rowIndex)) {
			// A new parameter model is built on each call; rows without a child get null.
			result = new ModuleParameterTableModel(modules.get(rowIndex));
		}
		return result;
	}

	@SuppressWarnings("ProhibitedExceptionDeclared")
	@Override
	protected void finalize() {
		try {
			assert (finalizeCheck);
			super.finalize();
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	/** rethrows the given throwable unchanged without declaring it */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
		throw (T) throwable;
	}

}
