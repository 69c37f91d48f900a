// Stand-in for the commercial JIDE Grids interface SortListener (not on Maven Central): hears a SortableTableModel's sort changes.
package com.jidesoft.grid;

import java.util.EventListener;

public interface SortListener extends EventListener {

    void sortChanging(SortEvent event);

    void sortChanged(SortEvent event);
}
