/*
 * Turns CPU event records into read-only table rows with three columns: date, time and event text.
 * The header labels are read from the label bundle once and shared by every instance. Callers
 * build blank rows with createRows, or copy AdcCpuEventData through fromEventList, which calls
 * fromEvent on each element. Column indexes 0, 1 and 2 select the date, time and event fields in
 * both the getter and the setter.
 */
package com.renlalio.apps.pac.plc;

import com.renlalio.apps.table.TableRow;
import com.renlalio.common.model.plc.AdcCpuEventData;

import java.util.Vector;

import unnamed.ResourceLoader;

/**
 * Maps a PLC event to a table cell value.
 *
 */
public class CpuEventRow extends TableRow {
    /**
     * Filled once in the static block and shared by every row; getColumnCount is taken from its
     * length, so a new header needs matching cases in getCellValue and setCellValue.
     */
    static String[] columnNames;

    static {
        columnNames = new String[3];
        columnNames[0] =
            ResourceLoader.getString("apps/uilabels/AdcPlcTools", "DATE");
        columnNames[1] =
            ResourceLoader.getString("apps/uilabels/AdcPlcTools", "TIME");
        columnNames[2] =
            ResourceLoader.getString("apps/uilabels/AdcPlcTools", "EVENT_COL");
    }

    String date;
    String time;
    String eventText;

    /**
     * Starts every field as an empty string so blank rows display nothing instead of null.
     */
    public CpuEventRow() {
        this.eventText = "";
        this.date = "";
        this.time = "";
    }

    @Override
    public Object getCellValue(int colNum) {
        // Falls through to null for any index other than 0, 1 or 2.
        String value = null;
        switch (colNum) {
            case 0:
                value = this.date;
                break;
            case 1:
                value = this.time;
                break;
            case 2:
                value = this.eventText;
        }
        return value;
    }

    @Override
    public void setCellValue(Object cellValue, int colNum) {
        // A null value is stored as the string "null" by String.valueOf; out-of-range indexes
        // change nothing.
        switch (colNum) {
            case 0:
                this.date = String.valueOf(cellValue);
                break;
            case 1:
                this.time = String.valueOf(cellValue);
                break;
            case 2:
                this.eventText = String.valueOf(cellValue);
        }
    }

    @Override
    public boolean isCellEditable(int colNum) {
        // No column can be edited.
        return false;
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;

    }

    /**
     * Returns the shared array, not a copy, so changes made through it affect every row's headers.
     */
    public static String[] getColumnNames() {
        return columnNames;
    }

    /**
     * Gives an empty vector when numRows is zero or negative.
     */
    public static Vector<CpuEventRow> createRows(int numRows) {
        Vector<CpuEventRow> rows = new Vector<>();
        for (int i = 0; i < numRows; i++) {
            rows.add(new CpuEventRow());
        }
        return rows;
    }

    /**
     * Null input yields an empty vector rather than an exception; a null element would fail in
     * fromEvent.
     */
    public static Vector<CpuEventRow> fromEventList(Vector<AdcCpuEventData> list) {
        Vector<CpuEventRow> val = new Vector<>();
        if (list != null) {
            for (AdcCpuEventData e : list) {
                val.add(fromEvent(e));
            }
        }
        return val;
    }

    /**
     * Copies the getter results directly, with no String.valueOf conversion.
     */
    public static CpuEventRow fromEvent(AdcCpuEventData e) {
        CpuEventRow val = new CpuEventRow();
        val.date = e.getDate();
        val.time = e.getTime();
        val.eventText = e.getText();
        return val;
    }
}
