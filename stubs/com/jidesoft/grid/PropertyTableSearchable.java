// Stand-in for the commercial JIDE Grids class PropertyTableSearchable (not on Maven Central): type-to-find on a PropertyTable's names, opening closed properties when recursive.
package com.jidesoft.grid;

import com.jidesoft.swing.TableSearchable;

public class PropertyTableSearchable extends TableSearchable {

    private final PropertyTable table;
    private boolean recursive;

    public PropertyTableSearchable(PropertyTable table) {
        super(table);
        this.table = table;
        setMainIndex(0);
    }

    public boolean isRecursive() {
        return recursive;
    }

    /** Whether the names of closed child properties are searched too. */
    public void setRecursive(boolean recursive) {
        this.recursive = recursive;
    }

    @Override
    public void showPopup(String searchingText) {
        if (recursive) {
            table.expandAll();
        }
        super.showPopup(searchingText);
    }

    @Override
    protected String convertElementToString(Object element) {
        return element instanceof Property ? ((Property) element).getDisplayName() : super.convertElementToString(element);
    }
}
