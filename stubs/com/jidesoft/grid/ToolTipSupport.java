// Stand-in for the commercial JIDE Grids interface ToolTipSupport (not on Maven Central): a table model that gives its column headers tool tips.
package com.jidesoft.grid;

public interface ToolTipSupport {

    String getToolTipText(int column);
}
