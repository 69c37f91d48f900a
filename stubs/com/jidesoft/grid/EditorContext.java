// Stand-in for the commercial JIDE Grids class EditorContext (not on Maven Central): names which editor a cell or property uses.
package com.jidesoft.grid;

import java.util.Objects;

public class EditorContext {

    /** The context of cells that ask for none in particular. */
    public static final EditorContext DEFAULT_CONTEXT = new EditorContext("");

    private final String name;
    private Object userObject;

    public EditorContext(String name) {
        this.name = name;
    }

    public EditorContext(String name, Object userObject) {
        this.name = name;
        this.userObject = userObject;
    }

    public String getName() {
        return name;
    }

    public Object getUserObject() {
        return userObject;
    }

    public void setUserObject(Object userObject) {
        this.userObject = userObject;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof EditorContext && Objects.equals(name, ((EditorContext) o).name);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(name);
    }

    @Override
    public String toString() {
        return name;
    }
}
