// Stand-in for the commercial JIDE Grids class TableColumnGroup (not on Maven Central): a heading over a group of columns in a NestedTableHeader.
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableColumn;

public class TableColumnGroup {

    private final Object headerValue;
    private final List<Object> members = new ArrayList<>();

    public TableColumnGroup(String headerValue) {
        this.headerValue = headerValue;
    }

    public Object getHeaderValue() {
        return headerValue;
    }

    public void add(TableColumn column) {
        members.add(column);
    }

    public void add(TableColumnGroup group) {
        members.add(group);
    }

    /** The chain of groups from this one down to the column, or null when the column is not under it. */
    List<TableColumnGroup> pathTo(TableColumn column) {
        for (Object member : members) {
            if (member == column) {
                List<TableColumnGroup> path = new ArrayList<>();
                path.add(this);
                return path;
            }
            if (member instanceof TableColumnGroup) {
                List<TableColumnGroup> path = ((TableColumnGroup) member).pathTo(column);
                if (path != null) {
                    path.add(0, this);
                    return path;
                }
            }
        }
        return null;
    }

    /** How many heading levels this group takes, itself included. */
    int depth() {
        int depth = 0;
        for (Object member : members) {
            if (member instanceof TableColumnGroup) {
                depth = Math.max(depth, ((TableColumnGroup) member).depth());
            }
        }
        return depth + 1;
    }
}
