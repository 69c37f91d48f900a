package com.renlalio.apps.grid;

/** Interface that requires several methods to allow access to sizing data
 *  for the current grid pane and grid drawing configuration.
 */
public interface GridPane {
	int getCellHeight(int row);
	int getCellWidth(int col);
	int[] getRungHeights();
	int[] getRungBaselines();
}
