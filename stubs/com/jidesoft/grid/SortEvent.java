// Stand-in for the commercial JIDE Grids class SortEvent (not on Maven Central): tells that a SortableTableModel's sort changes.
package com.jidesoft.grid;

import java.util.EventObject;

public class SortEvent extends EventObject {

    public SortEvent(SortableTableModel source) {
        super(source);
    }
}
