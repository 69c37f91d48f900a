/*
 * Supplies tooltip text and its location for a grid cell.
 */
package com.renlalio.apps.grid;

public interface GridToolTipProvider {
	String getToolTip(int row, int col);
	int[] getToolTipLocation(int row, int col);
}
