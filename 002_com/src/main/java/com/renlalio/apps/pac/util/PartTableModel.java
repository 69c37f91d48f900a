/*
 * Models one four-column table row of parameter, item, value and range, with the value held as an
 * Integer in a private FormItem and its allowed values in a RangeTracker. Float fields are stored
 * as the rounded value times a scale and divided back by getNumericValue. Rows from createRows
 * start blank with no range and scale 0, and are filled through setCellValue. The value column is
 * editable only once a part number is set and the row is enabled.
 */
package com.renlalio.apps.pac.util;

import com.renlalio.apps.formline.FormItem;
import com.renlalio.apps.table.TableRow;

import java.util.List;
import java.util.Vector;

import unnamed.ResourceLoader;
import unnamed.RangeTracker;

public class PartTableModel extends TableRow {

	/**
	 * Headers are loaded once and shared by all rows; getColumnCount returns this array's length,
	 * 4.
	 */
	static String[] columnNames = new String[4];

	static {
		columnNames[0] = ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "PARAM_COL");
		columnNames[1] = ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "ITEM_COL");
		columnNames[2] = ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "VALUE_COL");
		columnNames[3] = ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "RANGE_COL");
	}
	String partNumber = "";

	String item = "";

	String range = "";

	FormItem valueHolder;

	int scale;

	RangeTracker valueRange;

	String valueName;

	String[] itemNames;

	String[] valueNames;

	Object userData;

	boolean enabled = true;

	/**
	 * showValue parses the argument's string as an Integer; text such as "2.5" throws, the
	 * exception is swallowed and the old value stays. setValue also copies the parsed value into
	 * the inherited FormItem field.
	 */
	private class ValueHolder extends FormItem {
		Object value;

		@Override
		public void setValue(Object obj) {
			showValue(obj);
			super.value = value;
		}

		@Override
		public Object getValue() {
			return value;
		}

		@Override
		public void showValue(Object obj) {
			try {
				value = Integer.valueOf(obj.toString());
			}
			catch (Exception e) {
			}
		}
	}
	
	/**
	 * Leaves scale at 0 and valueRange null; createRows uses this form.
	 */
	private PartTableModel() {
		valueHolder = new ValueHolder();
		itemNames = new String[0];
		valueNames = new String[0];
		userData = null;
	}

	/*
	 * This constructor is used when the field's range is undefined.
	 */
	private PartTableModel(int value) {
		this();
		// A scale of 1 makes getNumericValue return the stored integer as is.
		scale = 1;
		valueHolder.setValue(value);
	}
	
	/*
	 * The field's range is given as a list of allowed values.
	 */
	public PartTableModel(int value, List<Integer> values) {
		this(value);
		valueRange = new RangeTracker (values);
	}
	
	public PartTableModel(int value, List<Integer> values, boolean isModuleEditor) {
		this(value);
		valueRange = new RangeTracker (values, isModuleEditor);
	}

	/*
	 * This constructor is used when the field's range is a continuum of integer
	 * value.
	 */
	public PartTableModel(int value, int min, int max) {
		this(value);
		valueRange = new RangeTracker(min, max);
	}

	/*
	 * This constructor is used when the field's range is a continuum of float
	 * value; the value and range are stored multiplied by the scale.
	 */
	public PartTableModel(float value, double min, double max, int aScale) {
		this();
		scale = aScale;
		// Example: value 2.5, min 0.0, max 10.0 and scale 10 store 25 with a range of 0 to 100.
		valueHolder.setValue(Math.round(value * scale));
		valueRange = new RangeTracker((int) (Math.round(min * aScale)), (int) (Math.round(max * aScale)));
	}

	public PartTableModel(float value, double min, double max) {
		// The default scale of 10 keeps one decimal place.
		this(value, min, max, 10);
	}

	public RangeTracker getValueRange() {
		return valueRange;
	}

	public String[] getItemNames() {
		return itemNames;
	}

	public String[] getValueNames() {
		return valueNames;
	}

	public Object getUserData() {
		return userData;
	}
	
	public FormItem getValueHolder() {
		return valueHolder;
	}

	public String getValueName() {
		return valueName;
	}

	public Number getNumericValue() {
		int val = (Integer) valueHolder.getValue();
		// Example: stored 25 with scale 10 returns 2.5f; a scale of 1 or 0 returns the int
		// unchanged.
		if (scale > 1)
			return val / (float) scale;
		else
			return val;
	}

	@Override
	public Object getCellValue(int columnIndex) {
		Object obj = null;
		switch (columnIndex) {
		case 0:
			obj = partNumber;
			break;
		case 1:
			obj = item;
			break;
		case 2:
			obj = valueHolder.getValue();
			break;
		case 3:
			obj = range;
			break;
		default:
		}
		return obj;
	}

	@Override
	public void setCellValue(Object aValue, int columnIndex) {
		switch (columnIndex) {
		case 0:
			partNumber = String.valueOf(aValue);
			break;
		case 1:
			item = String.valueOf(aValue);
			break;
		case 2:
			// The first value goes through setValue; later values go only through showValue.
			if (valueHolder.getStoredValue() == null)
				valueHolder.setValue(aValue);
			else
				valueHolder.showValue(aValue);
			break;
		case 3:
			range = String.valueOf(aValue);
			break;
		default:
		}
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	public int getPartIndex() {
		int dotIndex = partNumber.indexOf(".");
		if (dotIndex < 0)
			return 0;
		// The first character is skipped. Example: "X2.3" gives (2 << 8) | 3 = 515, plus 1 is 516;
		// with no dot the result is 0.
		return ((Integer.parseInt(partNumber.substring(1, dotIndex)) << 8) | Integer.parseInt(partNumber.substring(dotIndex+1))) + 1;
	}

	public void setNumericValue(int val) {
		// Divides by scale only when the held value is a Float; otherwise it passes the int
		// through unchanged.
		if (valueHolder.getValue() instanceof Float)
			valueHolder.showValue(val / (float) scale);
		else
			valueHolder.showValue(val);
	}

	public static String[] getColumnNames() {
		return columnNames;
	}

	public static Vector<PartTableModel> createRows(int numRows) {
		Vector<PartTableModel> screenValueRows = new Vector<PartTableModel>();
		// Each row is blank, with empty strings and no value or range.
		for(int i=0; i<numRows; i++)
			screenValueRows.add(new PartTableModel()); 
		return screenValueRows;
	}

	public void setEnabled(boolean b) {
		enabled = b;
	}
	
	@Override
	public boolean isCellEditable(int columnIndex) {
		boolean isEditable = false;
		// Only the value column can be edited, and only when a part number is present; enabled
		// decides the result.
		if (columnIndex == 2 && partNumber.length() > 0)
			isEditable = enabled;
		return isEditable;
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("mPartNum=");
		buf.append(partNumber);
		buf.append(", mItem=");
		buf.append(item);
		buf.append(", mValueName=");
		buf.append(valueName);
		return buf.toString();
	}

    public String getPartNumber () {
    	return partNumber;
    }
}
