/*
 * Turns CPU error records into read-only table rows with three columns: date, time and error text.
 * The column headers are loaded once from the label bundle and shared by every row. Rows start
 * blank through createRows, or are copied from AdcCpuErrorData through fromErrorList, which calls
 * fromError on each element. getCellValue and setCellValue map column indexes 0, 1 and 2 onto the
 * three string fields.
 */
package com.renlalio.apps.pac.plc;

import com.renlalio.apps.table.TableRow;
import com.renlalio.common.model.plc.AdcCpuErrorData;

import java.util.Vector;

import unnamed.ResourceLoader;

/**
 * Maps a PLC error to a table cell value.
 *
 */
public class CpuErrorRow extends TableRow {
    /**
     * One header array for every row, filled once by the static block; getColumnCount reads its
     * length, so adding a header here also needs a matching case in both switches.
     */
    static String[] columnNames;

    static {
        columnNames = new String[3];
        columnNames[0] = ResourceLoader.getString("apps/uilabels/AdcPlcTools", "DATE");
        columnNames[1] = ResourceLoader.getString("apps/uilabels/AdcPlcTools", "TIME");
        columnNames[2] = ResourceLoader.getString("apps/uilabels/AdcPlcTools", "CRIT_ERROR_COL");
    }

    String date;
    String time;
    String errorText;

    /**
     * Empty strings rather than null, so a blank row from createRows shows empty cells.
     */
    public CpuErrorRow() {
        this.errorText = "";
        this.date = "";
        this.time = "";
    }

    @Override
    public Object getCellValue(int colNum) {
        // A column index outside 0..2 matches no case and returns null.
        String value = null;
        switch (colNum) {
            case 0:
                value = this.date;
                break;
            case 1:
                value = this.time;
                break;
            case 2:
                value = this.errorText;
        }
        return value;
    }

    @Override
    public void setCellValue(Object cellValue, int colNum) {
        // String.valueOf stores a null cellValue as the text "null", not as null; indexes outside
        // 0..2 are silently ignored.
        switch (colNum) {
            case 0:
                this.date = String.valueOf(cellValue);
                break;
            case 1:
                this.time = String.valueOf(cellValue);
                break;
            case 2:
                this.errorText = String.valueOf(cellValue);
        }
    }

    @Override
    public boolean isCellEditable(int colNum) {
        // Every cell is read-only, whatever the column.
        return false;
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;

    }

    /**
     * Hands out the shared array itself, so a caller that writes into it changes the headers for
     * all rows.
     */
    public static String[] getColumnNames() {
        return columnNames;
    }

    /**
     * A zero or negative numRows skips the loop and gives an empty vector.
     */
    public static Vector<CpuErrorRow> createRows(int numRows) {
        Vector<CpuErrorRow> rows = new Vector<>();
        for (int i = 0; i < numRows; i++) {
            rows.add(new CpuErrorRow());
        }
        return rows;
    }

    /**
     * A null list gives an empty vector; a null element would fail inside fromError when its
     * getters are called.
     */
    public static Vector<CpuErrorRow> fromErrorList(Vector<AdcCpuErrorData> list) {
        Vector<CpuErrorRow> val = new Vector<>();
        if (list != null) {
            for (AdcCpuErrorData e : list) {
                val.add(fromError(e));
            }
        }
        return val;
    }

    /**
     * Getter results are stored as they are, without the String.valueOf conversion that
     * setCellValue applies.
     */
    public static CpuErrorRow fromError(AdcCpuErrorData e) {
        CpuErrorRow val = new CpuErrorRow();
        val.errorText = e.getText();
        val.date = e.getDate();
        val.time = e.getTime();
        return val;
    }
}
