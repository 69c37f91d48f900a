/*
 * Converts cross-reference rows into printable table rows with five cells, one per TagColumn
 * constant, and marks where each run of equal tag names begins and ends. TagColumn supplies each
 * column's label, width and cell extraction. getLabels, getWidths, getKeyColumns and the
 * constructor all follow the order of the shared static columns list, so cell index i means the
 * same column everywhere. buildRows walks the input once in order and sets the break flags that
 * TablePrinter reads through getIncludeHeader and getIncludeFooter.
 */
package com.renlalio.apps.pac.print;

import com.renlalio.common.model.project.AdcProject;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import unnamed.CrossRefRow;
import unnamed.ResourceLoader;

public class RungTagTable extends TagPrintRow {
    // fields
    protected static List<TagColumn> columns = Arrays.asList(TagColumn.NAME, TagColumn.TASK,
            TagColumn.RUNG_ID, TagColumn.COLUMN_ID, TagColumn.INSTRUCTION);
    private boolean breakBefore = false;
    private boolean breakAfter = false;

    /**
     * @return array of column names
     */
    public static String[] getLabels() {
        return columns.stream().map(x -> x.getLabel()).toArray(String[]::new);
    }

    /**
     * @return array of column widths
     */
    public static Integer[] getWidths() {
        return columns.stream().map(x -> x.getWidth()).toArray(Integer[]::new);
    }

    /**
     * @param project
     * @param rows
     * @return vector of table rows
     */
    public static Vector<RungTagTable> buildRows(AdcProject project, List<CrossRefRow> rows) {
        // Rows are grouped by comparing each row's first cell with the previous row's. For names
        // A, A, B: row 0 gets breakBefore, row 1 gets nothing, row 2 differs so row 1 gets
        // breakAfter and row 2 breakBefore, then row 2 also gets breakAfter after the loop.
        Vector<RungTagTable> table = new Vector<RungTagTable>();
        RungTagTable lastRow = null;
        // The guard returns an empty vector for an empty list, which keeps the final
        // markBreakAfter call from running on a null lastRow.
        if (!rows.isEmpty()) {
            for (CrossRefRow dataRow : rows) {
                RungTagTable tableRow = new RungTagTable(project, dataRow);
                if (lastRow == null) {
                    tableRow.markBreakBefore();
                } else if (!tableRow.getCellValue(0).equals(lastRow.getCellValue(0))) {
                    lastRow.markBreakAfter();
                    tableRow.markBreakBefore();
                }
                table.add(tableRow);
                lastRow = tableRow;
            }
            // Closes the last group, which the loop only closes when a later name differs.
            lastRow.markBreakAfter();
        }
        return table;
    }

    // methods
    public static Integer[] getKeyColumns(){
        // Returns the cell index of NAME, which is 0 with the current column order.
        return new Integer[] { columns.indexOf(TagColumn.NAME) };
    }

    /**
     * Constructor
     */
    public RungTagTable(AdcProject project, CrossRefRow dataRow) {
        super();
        // Slots are allocated before the loop so that setCellValue can fill index i for each
        // column.
        allocateValues(columns.size());
        for (int i = 0; i < columns.size(); i++) {
            TagColumn column = columns.get(i);
            setCellValue(column.extract(dataRow), i);
        }
    }

    protected void markBreakBefore() {
        this.breakBefore = true;
    }

    protected void markBreakAfter() {
        this.breakAfter = true;
    }

    @Override
    public boolean getIncludeHeader() {
        // TablePrinter treats true here as permission to start a page and expand wrapped text at
        // this row.
        return breakBefore;
    }

    @Override
    public boolean getIncludeFooter() {
        // TablePrinter treats true here as permission to end a page after this row and to draw its
        // full bottom border.
        return breakAfter;
    }

    /**
     * enum to provide column definitions
     */
    public enum TagColumn {
        NAME {
            @Override
            public String getLabel() {
                return localize("TAG_NAME");
            }

            @Override
            public Object extract(CrossRefRow row) {
                return row.getTagName();
            }

            @Override
            int getWidth() {
                return 200;
            }
        },
        TASK {
            @Override
            public String getLabel() {
                // The html form lets the JLabel that TablePrinter measures with show the label on
                // two lines, which makes the header row taller.
                return "<html>Task<br>Name";
            }

            @Override
            public Object extract(CrossRefRow row) {
                return row.getTaskName();
            }

            @Override
            int getWidth() {
                return 200;
            }
        },
        RUNG_ID {
            @Override
            public String getLabel() {
                return "<html>Rung<br>Number";
            }

            @Override
            public Object extract(CrossRefRow row) {
                // Strips the words so that "Rung 12, Column 3" becomes "12,3"; the part before the
                // comma, "12", is returned.
                String location = row.getLocation().replaceAll("Rung +", "").replaceAll(" *Column +", "");
                String parts[] = location.split(",");
                return parts[0];
            }

            @Override
            int getWidth() {
                return 100;
            }
        },
        COLUMN_ID {
            @Override
            public String getLabel() {
                return "<html>Column<br>Number";
            }

            @Override
            public Object extract(CrossRefRow row) {
                // The same normalisation as RUNG_ID; for "Rung 12, Column 3" the part after the
                // comma, "3", is returned.
                String location = row.getLocation().replaceAll("Rung +", "").replaceAll(" *Column +", "");
                String parts[] = location.split(",");
                return parts[1];
            }

            @Override
            int getWidth() {
                return 100;
            }
        },
        INSTRUCTION {
            @Override
            public String getLabel() {
                return "Instruction";
            }

            @Override
            public Object extract(CrossRefRow row) {
                return row.getInstruction();
            }

            @Override
            int getWidth() {
                return 200;
            }
        };

        // methods
        protected String localize(String key) {
            // Only NAME looks up its label in the bundle; the other constants return literal text.
            return ResourceLoader.getBundleString("apps/uilabels/AdcPrinterProperties", key);
        }

        public abstract String getLabel();

        public abstract Object extract(CrossRefRow row);

        abstract int getWidth();
    }
}
