// Stand-in for the commercial JIDE interface com.jidesoft.docking.LayoutPersistence (not on Maven Central): saves and loads a window layout under a name or in a file.
package com.jidesoft.docking;

public interface LayoutPersistence {

    void saveLayoutDataAs(String layoutName);

    void loadLayoutDataFrom(String layoutName);

    boolean isLayoutAvailable(String layoutName);

    void saveLayoutDataToFile(String fileName);

    void loadLayoutDataFromFile(String fileName);
}
