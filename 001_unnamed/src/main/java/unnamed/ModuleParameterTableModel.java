package unnamed;

import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.modules.EB80Module;
import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.modules.TemperatureIn;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.HierarchicalTableModel;
import com.jidesoft.grid.StyleModel;

import java.awt.Color;
import java.awt.Font;
import java.util.LinkedHashMap;

import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;

/** encapsulates the views into an EB80 Module - One or more points */
public class ModuleParameterTableModel extends DefaultTableModel implements HierarchicalTableModel, StyleModel {
	/**
	 * Column names in insertion order, each mapped to its column class. LinkedHashMap keeps the
	 * order the module reports them in, so index i matches parameter i.
	 */
	public static class ParameterMap extends LinkedHashMap<String, Class<?>> {

		/** private constructor */
		private ParameterMap() {
		}

		/**
		 * returns value (column class) at designated column index
		 * @param columnIndex -column index to retrieve column class by
		 * @return column class at designated index
		 */
		private Class<?> columnClassAt(int columnIndex) {
			// Copies every value into a new array on each call, so each lookup walks the whole
			// map.
			return this.values().toArray(new Class<?>[this.values().size()])[columnIndex];
		}

		/**
		 * returns key (column name) at designated column index
		 * @param columnIndex -column index to retrieve column name by
		 * @return column name at designated index
		 */
		private String columnNameAt(int columnIndex) {
			return this.keySet().toArray(new String[this.keySet().size()])[columnIndex];
		}
	}

	// Parameter Map - used to create columns

	private ParameterMap parameterMap = null;

	// Module - used to populate columns

	private EB80Module module = null;

	int activeRow = -1;

	private static final Color whiteColor = Color.white;

	private static final Color lightGrayColor = new Color(225, 225, 225);

	private static final Color paleGrayColor = new Color(240, 240, 240);

	private static final CellStyle plainStyle = new CellStyle();

	private static final CellStyle alternateStyle = new CellStyle();

	private static final CellStyle disabledStyle = new CellStyle();

	private boolean finalizeCheck = false;

	static {
		disabledStyle.setFontStyle(Font.ITALIC);
		plainStyle.setBackground(whiteColor);
		alternateStyle.setBackground(lightGrayColor);
		disabledStyle.setBackground(paleGrayColor);
		// Keeps the default border and adds 1 pixel of padding above and below, and 5 pixels left
		// and right, for disabled cells.
		disabledStyle.setBorder(new CompoundBorder(new EmptyBorder(1, 5, 1, 5), disabledStyle.getBorder()));

	}

	/**
	 * Builds one column per module parameter, in the order the module reports them.
	 *
	 * @param module - Modular class containing point information to be displayed
	 */
	public ModuleParameterTableModel(EB80Module module) {
		// The module must not be null here, because the constructor calls into it straight away.
		this.module = module;
		parameterMap = new ParameterMap();
		int count = module.getParameterCount();
		count = module.getParameterClasses().length;
		// Parameter names must be unique. A repeated name replaces the earlier entry, which leaves
		// fewer map entries than getColumnCount reports.
		for (int i = 0; i < module.getParameterCount(); i++) {
			parameterMap.put(module.getParameterNames()[i], module.getParameterClasses()[i]);
		}
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {

		return parameterMap.columnClassAt(columnIndex);
	}

	@Override
	public int getColumnCount() {
		return module == null ? 0 : module.getParameterCount();
	}

	@Override
	public String getColumnName(int columnIndex) {
		return parameterMap.columnNameAt(columnIndex);
	}

	@Override
	public int getRowCount() {
		return module == null ? 0 : module.getPointCount();
	}

	public EB80Module getModule() {
		return module;
	}

	@Override
	public Object getValueAt(int rowIndex, int colIndex) {
		return module.getValueAt(rowIndex, colIndex);
	}

	@Override
	public void setValueAt(Object value, int rowIndex, int colIndex) {
		// Every write marks the configuration modified before the module stores the value, even if
		// the value is unchanged.
		MainFrame.getInstance().markModified();
		module.setValueAt(value, rowIndex, colIndex);
		// A TemperatureIn value above 12 in column 0 sets fixed values into columns 1, 3 and 8.
		if (colIndex == 0 && module instanceof TemperatureIn) {
			Object o = module.getValueAt(rowIndex, 0);
			if (o instanceof Integer && (Integer) o > 12) {
				module.setValueAt("2 wires", rowIndex, 1);
				module.setValueAt("Resolution 0.1", rowIndex, 3);
				module.setValueAt("Short Circuit Detection disabled", rowIndex, 8);
			}
		}
	}

	// editors

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		boolean result = true;
		// Only TemperatureIn rows have locked cells, chosen by the Integer in column 0. A value
		// above 12 locks columns 1, 3 and 8; a value of 12 or below locks column 2. A non-Integer
		// value leaves the whole row editable.
		if (module instanceof TemperatureIn) {
			Integer resObj;
			Object o = getValueAt(rowIndex, 0);
			int res = 0;
			if (o instanceof Integer) {
				resObj = (Integer) o;
				switch (columnIndex) {

					case 1:
					case 3:
					case 8:
						if (resObj > 12) {
							result = false;

						}
						break;
					case 2:
						if (resObj < 13) {
							result = false;
						}
						break;
				}
			}
		}
		return result;
	}

	@Override
	public CellStyle getCellStyleAt(int rowIndex, int columnIndex) {
		// Uses the same column 0 rule as isCellEditable, so locked cells are drawn in the disabled
		// style.
		if (getModule() instanceof TemperatureIn) {
			Integer resObj;
			Object o = getValueAt(rowIndex, 0);
			int res = 0;
			CellStyle result = plainStyle;
			if (o instanceof Integer) {
				resObj = (Integer) o;
				switch (columnIndex) {

					case 1:
					case 3:
					case 8:
						if (resObj > 12) {
							result = disabledStyle;
						}
						break;
					case 2:
						if (resObj < 13) {
							result = disabledStyle;
						}
						break;
				}
			}
			return result;
		}
		else {
			return plainStyle;
		}
	}

	@Override
	public boolean isCellStyleOn() {
		return true;
	}

	@Override
	public boolean hasChild(int rowIndex) {
		// Parameter rows are leaves; only the slot table expands.
		return false;
	}

	@Override
	public boolean isExpandable(int i) {
		return hasChild(i);
	}

	@Override
	public boolean isHierarchical(int rowIndex) {
		return false;
	}

	@Override
	public Object getChildValueAt(int rowIndex) {
		return null;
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
