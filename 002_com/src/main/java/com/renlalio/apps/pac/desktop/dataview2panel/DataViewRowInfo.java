/*
 * Holds a tag, a name, an index and a vector of row numbers for one data view row. Anyone can read
 * the values, but only this package or subclasses can set them, since the setters are protected.
 */
package com.renlalio.apps.pac.desktop.dataview2panel;

import com.renlalio.common.model.tag.AdcAbstractTag;

import java.util.Vector;

public class DataViewRowInfo {

    private Vector<Integer> rows = new Vector<Integer>();
    private int index = 0;
    private String name = "";
    private AdcAbstractTag tag = null;

    protected DataViewRowInfo() {
    }

    public AdcAbstractTag getTag() {
        return tag;
    }

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Returns the live vector, so a caller that changes it changes this object.
     */
    public Vector<Integer> getRows() {
        return rows;
    }

    protected void setTag(AdcAbstractTag aTag) {
        tag = aTag;
    }

    protected void setName(String aName) {
        name = aName;
    }

    protected void setIndex(int i) {
        index = i;
    }

    protected void setRows(Vector<Integer> v) {
        rows = v;
    }
}
