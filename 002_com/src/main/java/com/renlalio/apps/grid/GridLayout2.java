package com.renlalio.apps.grid;

/**
 * Layout geometry of a grid, read by the cells while they are measured and painted.
 */
public interface GridLayout2 {
    int[] getColumnStarts();

    int[] getColumnEnds();

    int[] getColumnWidths();

    /**
     * The width of the column; column 0 is the rung label column.
     */
    int getColumnPosition(int col);
}
