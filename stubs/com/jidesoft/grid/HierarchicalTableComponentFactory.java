// Stand-in for the commercial JIDE Grids interface HierarchicalTableComponentFactory (not on Maven Central): builds and disposes of a HierarchicalTable row's child.
package com.jidesoft.grid;

import java.awt.Component;

public interface HierarchicalTableComponentFactory {

    Component createChildComponent(HierarchicalTable table, Object value, int row);

    void destroyChildComponent(HierarchicalTable table, Component component, int row);
}
