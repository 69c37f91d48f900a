// Stand-in for the commercial JIDE Grids class CompoundTableModelEvent (not on Maven Central): a wrapper model's event carrying the wrapped model's event.
package com.jidesoft.grid;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

public class CompoundTableModelEvent extends TableModelEvent {

    private final TableModelEvent originalEvent;

    public CompoundTableModelEvent(TableModel source, int firstRow, int lastRow, int column, int type,
                                   TableModelEvent originalEvent) {
        super(source, firstRow, lastRow, column, type);
        this.originalEvent = originalEvent;
    }

    /** The event of the wrapped model that caused this one. */
    public TableModelEvent getOriginalEvent() {
        return originalEvent;
    }
}
