// Stand-in for the commercial JIDE Grids interface Expandable (not on Maven Central): a row that may hold child rows and be opened or closed.
package com.jidesoft.grid;

import java.util.List;

public interface Expandable {

    boolean isExpanded();

    void setExpanded(boolean expanded);

    boolean hasChildren();

    List getChildren();

    Expandable getParent();

    void setParent(Expandable parent);
}
