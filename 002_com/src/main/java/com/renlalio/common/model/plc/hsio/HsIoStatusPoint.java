/*
 * Identifies one high-speed I/O status point by item, index, function code and name; -1 and null
 * mean unset. The copy constructor copies all four fields. Equality and hash code depend only on
 * the function code, so two points that differ only in item, index or name count as the same point
 * in sets and maps.
 */
package com.renlalio.common.model.plc.hsio;

import com.renlalio.common.model.Copyable;

/**
 * Container of single Counter/HSOutput/HSInput status point params.
 */
public class HsIoStatusPoint implements Copyable {

    private String pointName = null;
    private int item = -1, index = -1, functionCode = -1;


    public HsIoStatusPoint() {
    }

    public HsIoStatusPoint(int functionCode) {
        this.functionCode = functionCode;
    }

    public HsIoStatusPoint(int item, int index, int functionCode, String pointName) {
        this.item = item;
        this.index = index;
        this.functionCode = functionCode;
        this.pointName = pointName;
    }

    /**
     * The name string is shared by reference; the three int fields are copied.
     */
    public HsIoStatusPoint(HsIoStatusPoint toClone) {
        this(toClone.item, toClone.index, toClone.functionCode, toClone.pointName);
    }


    public int getItem() {
        return item;
    }

    public int getIndex() {
        return index;
    }

    public int getFunctionCode() {
        return functionCode;
    }

    public String getPointName() {
        return pointName;
    }


    public void setItem(int item) {
        this.item = item;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setFunctionCode(int functionCode) {
        this.functionCode = functionCode;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }


    /**
     * Item, index and point name are ignored here, so renaming or moving a point does not change
     * its equality.
     */
    public boolean equals(Object object) {
        boolean equal = false;
        if (object instanceof HsIoStatusPoint) {
            HsIoStatusPoint other = (HsIoStatusPoint) object;
            equal = (functionCode == other.functionCode);
        }
        return equal;
    }

    /**
     * Matches equals by hashing only the function code.
     */
    public int hashCode() {
        return functionCode;
    }

}
