/*
 * Stores a one-dimensional tag array as a list of elements plus a separate column count. The count
 * and the list can differ: setNumCols changes the count even when there is no first element to
 * clone, so an array sized by a constructor starts with an empty list that createCopy or add then
 * fills. getElementValue and setElementValue take 1-based indexes, while get, set, getElement and
 * the iterator use 0-based positions.
 */
package com.renlalio.common.model.tag;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.stream.IntStream;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

public class AdcArray1D extends AdcArray {
    private ArrayList<AdcDataType> elements;
    /**
     * numCols, not the list size, drives isEmpty, getDimensions, the bounds in getElementValue and
     * getElement, and iteration.
     */
    private int numCols;

    public AdcArray1D() {
        super();
        setValue(new ArrayList<AdcDataType>());
    }

    public AdcArray1D(int numCols) {
        super();
        setDimensions(new int[] { numCols });
    }

    public AdcArray1D(int numCols, int elementDataType) {
        setDimensions(new int[] { numCols });
        setElementDataType(elementDataType);
    }

    /**
     * Fills the list with size[0] separate clones of elementType; only the first entry of size is
     * used.
     */
    public AdcArray1D(AdcDataType elementType, int... size) {
        this.numCols = size[0];
        setElementDataType(elementType.getDataTypeEnum().getTypeNumber());
        elements = new ArrayList<>(numCols);
        IntStream.range(0, numCols)
            .forEach(e -> elements.add((AdcDataType)elementType.clone()));
    }

    AdcArray1D(ArrayList<AdcDataType> array) {
        setValue(array);
    }

    @Override
    @XmlElement
    @XmlJavaTypeAdapter(ArrayDataTypeAdapter.class)
    public ArrayList<AdcDataType> getValue() {
        return elements;
    }

    @Override
    public int getCols() {
        return numCols;
    }

    public void setValue(ArrayList<AdcDataType> array) {
        elements = array;
        if (array != null) {
            setCols(array.size());
        } else {
            setCols(0);
        }
    }

    @Override
    public void setCols(int cols) {
        this.numCols = cols;
    }

    public int getNumCols() {
        return getCols();
    }

    /**
     * Equal counts with an existing list change nothing. Growing appends reset clones of the first
     * element, or nothing when there is none; shrinking removes from the end, so going from 5 to 3
     * removes positions 4 and then 3. numCols takes the new value in every case.
     */
    public void setNumCols(int newNumCols) {
        int oldNumCols = numCols;
        if (newNumCols == oldNumCols && elements != null) {
            return;
        }
        if (elements == null) {
            elements = new ArrayList<AdcDataType>();
        }
        if (newNumCols > oldNumCols) {
            // adding
            // old array dimensions may be 0 but array isn't technically
            // empty...
            AdcDataType element = getFirstElement();
            if (element != null) {
                for (int i = oldNumCols; i < newNumCols; i++) {
                    AdcDataType newElement = (AdcDataType)element.clone();
                    newElement.resetValue();
                    add(newElement);
                }
            }
        } else {
            // removing
            for (int i = oldNumCols; i > newNumCols; i--) {
                remove(i-1);
            }
        }
        numCols = newNumCols;
    }

    @Override
    public int[] getDimensions() {
        return new int[] { numCols };
    }

    @Override
    public void setDimensions(int[] dims) {
        setNumCols(dims[0]);
    }

    @Override
    public void setDimension(int index, int size) {
        if (index == 0) {
            setNumCols(size);
        }
    }

    @Override
    public AdcDataType getElementValue(int... indexes) {
        // No indexes returns the array itself. Index 0, or one past the end of the list, gives
        // null through get, and indexes past numCols give null directly.
        AdcDataType value = (indexes.length == 0) ? this 
                : (indexes[0] <= numCols) ? get(indexes[0] - 1) : null;
        return value;
    }

    @Override
    public AdcDataType setElementValue(AdcDataType value, int... indexes) {
        // Converts the 1-based index to 0-based and returns the replaced element; unlike get, an
        // out-of-range index throws from the list.
        return set(indexes[0] - 1, value);
    }

    @Override
    public AdcArray createCopy(AdcArray srcArray) {

        // Builds a new array with this array's size and element type, converting each source
        // element's text into that type. Source positions that are out of range, or text that does
        // not parse, fall back to a clone of this array's element at the same position. For
        // example, a 2-element source copied into a 3-element array gives positions 1 and 2 from
        // the source and position 3 from this array.
        int dataType = getElementDataType();
        AdcDataType firstElement = getFirstElement();
        AdcArray1D newArr = new AdcArray1D(this.numCols, dataType);
        for (int i = 0; i < this.numCols; i++) {
            AdcDataType srcElement = null;
            if (srcArray != null && srcArray.inRange(i + 1)) {
                srcElement = srcArray.getElement(0, i);
            }

            String value = (srcElement != null && i >= 0 && i < this.numCols) 
                   ? srcElement.toString() : null;
            newArr.add(createElement(dataType, value, firstElement.dataSize(), i + 1));
        }

        return newArr;
    }

    @Override
    public Object clone() {
        // The list is replaced with element clones, so the copy shares no elements with this
        // array.
        AdcArray1D newArray = (AdcArray1D)super.clone();
        newArray.elements = new ArrayList<AdcDataType>();
        for (AdcDataType element : elements) {
            newArray.elements.add((AdcDataType)element.clone());
        }
        return newArray;
    }
    
    @Override
    public void resetValue() {
        super.resetValue();
        elements.stream().forEach(AdcDataType::resetValue);
    }

    public boolean add(AdcDataType element) {
        return getValue().add(element);
    }

    public void add(int index, AdcDataType element) {
        getValue().add(index, element);
    }

    public void clear() {
        getValue().clear();
    }

    public AdcDataType get(int index) {
        AdcDataType value = null;
        ArrayList<AdcDataType> array = getValue();
        if (index >= 0 && index < array.size()) {
            value = array.get(index);
        }
        return value;
    }

    @Override
    public boolean isEmpty() {
        // Based on numCols, so an array sized by a constructor but not yet filled is not empty.
        return numCols == 0;
    }

    public AdcDataType remove(int index) {
        return getValue().remove(index);
    }

    public AdcDataType set(int index, AdcDataType element) {
        return getValue().set(index, element);
    }

    @Override
    public void setDefaultFormat(DisplayFormat defaultFormat) {
        super.setDefaultFormat(defaultFormat);
        for (AdcDataType element : elements) {
            if (element != null) {
                element.setDefaultFormat(defaultFormat);
            }
        }
    }

    @Override
    public String toFormattedString(int maxLength) {
        StringBuilder sb = new StringBuilder();
        sb.append(formatList(getValue(), maxLength));
        return sb.toString();
    }

    @Override
    public AdcDataType getElement(int row, int col) {
        // The asserts run only when assertions are enabled; otherwise any row is accepted, and a
        // col past numCols returns null.
        assert(row == 0);
        assert(col < getCols());
        return (col < numCols) ? get(col) : null;
    }

    @Override
    public void setElement(int row, int col, AdcDataType value) {
        assert(row == 0);
        assert(col < getCols());
        set(col, value);
    }

    @Override
    public AdcDataType getFirstElement() {
        return elements.isEmpty() ? null : elements.get(0);
    }

    @Override
    public <T extends AdcDataType>  Iterator<T> iterator(final Class<T> elementType) {
        return new Iterator<T>() {
            private int index = 0;

            @Override
            public boolean hasNext() {
                return index < numCols;
            }

            // Reads the list directly for positions below numCols and casts each element to the
            // requested type; past the end, next returns null instead of throwing.
            public T nextElement() {
                return hasNext() ? elementType.cast(elements.get(index++)) : null;
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }

            @Override
            public T next() {
                return nextElement();
            }
        };
    }

    @Override
    public void setAllElementsRemoteAccess(boolean remoteAccess) {
        // Sets the flag on the elements only; the array's own flag is unchanged, though
        // containsRemoteAccess checks both.
        for (AddressableElement element : getValue()) {
            element.setRemoteAccess(remoteAccess);
        }
    }

    @Override
    public boolean containsRemoteAccess() {
        if (isRemoteAccess()) {
            return true;
        }
        for (AddressableElement element : getValue()) {
            if (element.isRemoteAccess()) {
                return true;
            }
        }
        return false;
    }
}
