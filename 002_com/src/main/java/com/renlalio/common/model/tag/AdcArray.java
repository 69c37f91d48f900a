/*
 * Holds the shared logic for multi-dimensional tag arrays whose storage subclasses supply through
 * getElement, getElementValue, getDimensions and the iterator. Positions are 1-based per
 * dimension, with the first dimension varying fastest. getIndexes turns a zero-based flat position
 * into such indexes, getElementCount turns them back into a 1-based flat position, and
 * getNextIndex steps through them like an odometer, which apply uses to visit every element.
 * Sizes, bit width and type come from the first element, so the elements are expected to share one
 * type.
 */
package com.renlalio.common.model.tag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.adapters.XmlAdapter;

import unnamed.TagUtils;

public abstract class AdcArray extends AdcDataType  {
    private int elementDataType = 0;

    public static int maxRowIndex = 65535;
    public static int maxColIndex = 65535;
    public static int maxDimIndex = 65535;
    public static final int MAX_COLUMNS = 65535, MAX_ROWS = 65535, MAX_CELLS = 65535;

    /**
     * Shared, mutable limits returned for every array; toFormattedString() passes the length limit
     * as its maxLength.
     */
    public static int maxFormattedWidth = 20;
    public static int maxFormattedLength = 50;

    /**
     * Recurses on the leading dimensions first, then appends this dimension's index: (index mod
     * the product of the sizes up to and including this one), divided by the product of the
     * earlier sizes, plus 1. For dims {3, 4} and index 7, the inner call gives (7 % 3) / 1 + 1 = 2
     * and the outer call gives (7 % 12) / 3 + 1 = 3, so the result is {2, 3}. Positions past the
     * total wrap around, and dims must not be empty.
     */
    public static int[] getIndexes(int[] dims, int index) {
        // converts a flat index into 1-based indexes per dimension
        int length = dims.length - 1;
        int divisor = IntStream.range(0, length).reduce(1, (product, i) -> product * dims[i]);
        int[] indexes = length > 0
                ? getIndexes(Arrays.copyOf(dims, length), index)
                : new int[0];
        indexes = Arrays.copyOf(indexes, indexes.length + 1);
        indexes[indexes.length - 1] = (index % (divisor * dims[length])) / divisor + 1;
        return indexes;
    }

    @XmlElement
    public int getElementDataType() {
        return elementDataType;
    }

    @Override
    public DisplayFormat[] getAvailableDisplayFormats() {
        AdcDataType firstElement = null;
        firstElement = getElement(0, 0);
        DisplayFormat[] formats = (firstElement != null)
                ? firstElement.getAvailableDisplayFormats()
                : TagUtils.createDataType(TagUtils.getBaseTypeOfArray(getElementDataType()), null, 1).getAvailableDisplayFormats();
        return formats;
    }

    public void setElementDataType(int elementDataType) {
        this.elementDataType = elementDataType;
    }

    @Override
    public int maxFormattedStringWidth() {
        return maxFormattedWidth;
    }

    public int maxFormattedStringLength() {
        return maxFormattedLength;
    }

    @Override
    public String toFormattedString() {
        return toFormattedString(maxFormattedStringLength());
    }

    /**
     * Returns an empty string when maxLength is 0 or less, and "[]" for a null list or when any
     * item's toString throws. len counts the opening bracket, the items and the separators, but
     * not the closing bracket. Null items add no text but still get a separator, so {1, null, 3}
     * gives "[1, , 3]".
     */
    protected String formatList(ArrayList<AdcDataType> list, int maxLength) {
        StringBuilder sb = new StringBuilder();
        if (maxLength > 0) {
            if (list != null) {
                try {
                    sb.append('[');
                    boolean good = true;
                    int len = 1;
                    for (Iterator<AdcDataType> it = list.iterator(); good && it.hasNext(); ) {
                        AdcDataType item = it.next();
                        if (item != null) {
                            String s = item.toString();
                            len += s.length();
                            sb.append(s);
                            // Once the text is over the limit, it is cut back to maxLength - 3
                            // characters and "..." is added with no closing bracket, so the result
                            // is exactly maxLength long. With maxLength 10 and items "1234" and
                            // "5678", "[1234, 5678" becomes "[1234, ...". Below 3, only that many
                            // dots remain.
                            if (len > maxLength) {
                                good = false;
                                sb.delete(maxLength > 2 ? maxLength - 3 : 0, sb.length());
                                sb.append("...".substring(0, maxLength < 3 ? maxLength : 3));
                            }
                        }
                        if (good && it.hasNext()) {
                            sb.append(", ");
                            len += 2;
                        }
                    }
                    if (good) {
                        sb.append(']');
                    }
                } catch (Exception e) {
                    sb.delete(0, sb.length());
                    sb.append("[]");
                }
            } else {
                sb.append("[]");
            }
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(getValue());
        return sb.toString();
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof AdcArray)) {
            return false;
        }
        AdcArray otherArray = (AdcArray)other;
        // Both values are cast to Collection, so equality is element by element in iteration
        // order; the remote-access flags must also match.
        Collection<?> thisContainer = (Collection<?>)(getValue());
        Collection<?> thatContainer = (Collection<?>)(otherArray.getValue());
        return isRemoteAccess() == otherArray.isRemoteAccess() 
            && collectionsEqual(thisContainer, thatContainer);
    }

    /**
     * Identical references or two empty collections are equal; a null on one side or differing
     * sizes are not. Otherwise the pairs are compared in step, recursing when both items are
     * collections, and allMatch stops at the first mismatch.
     */
    private boolean collectionsEqual(Collection<?> left, Collection<?> right) {
        if (left == right || left != null && right != null && left.isEmpty() && right.isEmpty()) {
            return true;
        }
        if (left == null || right == null || left.size() != right.size()) {
            return false;
        }
        int size = left.size();
        Iterator<?> iterLeft = left.iterator();
        Iterator<?> iterRight = right.iterator();
        BiFunction<Object, Object, Boolean> equal = (leftObj, rightObj)
                -> leftObj instanceof Collection && rightObj instanceof Collection
                ? collectionsEqual((Collection<?>)leftObj, (Collection<?>)rightObj)
                : leftObj.equals(rightObj);
        return Stream.generate(() -> equal.apply(iterLeft.next(), iterRight.next()))
                .limit(size)
                .allMatch(Boolean::booleanValue);
    }

    /**
     * Get the number of columns of this array.
     *
     * @return The number of columns of this array.
     */
    @XmlElement
    public abstract int getCols();
    public abstract void setCols(int cols);

    @Override
    public abstract AdcDataType getElementValue(int... indexes);

    public abstract AdcDataType setElementValue(AdcDataType value, int... indexes);

    public abstract AdcArray createCopy(AdcArray srcArray);

    /**
     * Get the element of this array at the specified row and column index.
     *
     * @param row The zero-based row index of the element to get.
     * @param col The zero-based column index of the element to get.
     * @return The element for the specified row/column indexes or null if out of bounds.
     */
    public abstract AdcDataType getElement(int row, int col);
    public abstract void setElement(int row, int col, AdcDataType value);

    /**
     * Get the first element of this array.
     *
     * @return The first element of this array or null if none.
     */
    public abstract AdcDataType getFirstElement();

    /**
     * Get an iterator for the elements of this array.
     *
     * @return An iterator for the elements of this array.
     */
    public abstract <T extends AdcDataType> Iterator<T> iterator(Class<T> type);

    /**
     * Parses value as the given type. When that yields nothing or a bad value, it falls back to a
     * clone of this array's current element at the same indexes, which can itself be null.
     */
    protected AdcDataType createElement(int dataType, String value, int byteOffset, int... indexes) {
        AdcDataType element = TagUtils.createDataType(dataType, value, byteOffset);
        if ((element == null || element.isBadValue())) {
            element = getElementValue(indexes);
            if (element != null) {
                element = (AdcDataType)element.clone();
            }
        }
        return element;
    }

    /**
     * Get the 1-based flat position of the given indexes; with no indexes,
     * the total number of elements of this array.
     *
     * @param dims The 1-based indexes; missing leading entries are taken from the dimensions.
     * @return The flat position, or the total number of elements of this array.
     */
    @Override
    public int getElementCount(int... dims) {
        // With fewer indexes than dimensions, the given ones are moved to the end and the front is
        // filled with this array's own leading sizes, so calling with no indexes reproduces the
        // dimensions and gives the total count.
        int[] dimensions = getDimensions();
        int length = dims.length;
        if (length < dimensions.length) {
            dims = Arrays.copyOf(dims, dimensions.length);
            int delta = (dimensions.length - length);
            System.arraycopy(dims, 0, dims, delta, length);
            System.arraycopy(dimensions, 0, dims, 0, delta);
        }
        int[] fdims = dims;
        // Adds (index - 1) times the product of all earlier dimension sizes. For dimensions {3,
        // 4}, no indexes gives 1 + 2*1 + 3*3 = 12. Indexes (2, 3) give 1 + 1 + 2*3 = 8, which is
        // the inverse of getIndexes(dims, 7). A single index 2 becomes (3, 2) and gives 6.
        return 1 + IntStream.range(0, fdims.length).reduce(0, (offset, dim) -> {
            int delta = IntStream.range(0, dim).reduce(1, (product, i) -> product * dimensions[i]);
            return offset + (fdims[dim] - 1) * delta;
        });
    }

    @Override
    public int getElementSize(boolean compact) {
        return getFirstElement().getElementSize(compact);
    }

    @Override
    public AdcTagDefine.TagDataType getDataTypeEnum() {
        return getFirstElement().getDataTypeEnum().getTypeByRank(getRank());
    }

    @Override
    public byte[] toBytes() {
        // Elements are written back to back, in iterator order, into a buffer sized by dataSize(),
        // which assumes every element has the first element's size.
        byte[] bytes = new byte[dataSize()];
        int i = 0;
        for (Iterator<AdcDataType> it = iterator(AdcDataType.class); it.hasNext();) {
            AdcDataType element = it.next();
            byte[] source = element.toBytes();
            int size = source.length;
            System.arraycopy(source, 0, bytes, i, size);
            i += size;
        }
        return bytes;
    }

    @Override
    int getSizeFactor() {
        return getFirstElement().getSizeFactor() * getElementCount();
    }

    public int[] getFirstIndex() {
       int[] indexes = new int[getRank()];
       Arrays.fill(indexes, 1);
       return indexes;
    }

    /**
     * Increments the first index; when that leaves the dimensions or exceeds a bound in
     * otherIndexes, it resets that index to 1 and carries into the next one, returning null after
     * the last position. For dimensions {2, 3}, the order is (1,1), (2,1), (1,2), (2,2), (1,3),
     * (2,3), then null; with bounds (1, 3), the first index never passes 1.
     */
    public int[] getNextIndex(int[] indexes, int... otherIndexes) {
        if (indexes == null) {
            return getFirstIndex();
        }

        int[] nextIndexes = Arrays.copyOf(indexes, indexes.length);
        int numChecks = Math.min(nextIndexes.length, otherIndexes.length);
        int rank = getRank();
        for (int i = 0; i < rank; i++) {
            nextIndexes[i]++;
            if (inRange(nextIndexes) && IntStream.range(0, numChecks).allMatch(e -> nextIndexes[e] <= otherIndexes[e])) {
                return nextIndexes;
            }
            nextIndexes[i] = 1;
        }
        return null;
    }

    /**
     * Indexes beyond the rank must be 1, and the others must lie in 1..size; when there are fewer
     * indexes than the rank, only those given are checked. For dimensions {3}, (2, 1) is in range
     * and (2, 2) is not.
     */
    public boolean inRange(int... indexes) {
        int[] dims = getDimensions();
        for (int i = dims.length; i < indexes.length; i++) {
            if (indexes[i] != 1) {
                return false;
            }
        }
        int n = Math.min(dims.length, indexes.length);
        for (int i = 0; i < n; i++) {
            if (indexes[i] < 1 || indexes[i] > dims[i]) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Apply an operation to each element of the array. 
     * The operation receives the current element and the index of that element.
     * @param op The operation to apply.
     * @param indexes Not used.
     */
    @Override
    public void apply(BiConsumer<AdcDataType, int[]> op, int... indexes) {
        int[][] arr = { null };

        // Stream.of on an int[] yields a single item, so peek visits the element once and
        // anyMatch(e -> false) only forces that visit. The outer anyMatch therefore runs until
        // getNextIndex returns null after the last position.
        Stream.generate(() -> (arr[0] = getNextIndex(arr[0]))).anyMatch(indices -> {
            return indices == null 
                    || Stream.of(indices).peek(i -> getElementValue(i).apply(op, i)).anyMatch(e -> false);
        });
    }

    /**
     * Get the total number of bytes needed to store this data type.
     *
     * @return The total number of bytes needed to store this data type.
     */
    @Override
    public int dataSize(boolean compact) {
        // Ignores compact and multiplies the first element's size by the total element count.
        return getFirstElement().dataSize() * getElementCount();
    }

    public int elementSize() {
        return isEmpty() ? 0 : getFirstElement().dataSize();
    }

    @Override
    public int getElementBits() {
        return isEmpty() ? 0 : getFirstElement().getElementBits();
    }

    public abstract boolean isEmpty();

    /**
     * Treats row as a zero-based flat position split by the column count: with 4 columns, 6 maps
     * to row 1, column 2. A column count of 0 makes the division throw.
     */
    public AdcDataType getElementAtRow(int row) {
        return getElement(row / getCols(), row % getCols());
    }

    public String getDimensionStr() {
        StringBuilder sb = new StringBuilder();
        int[] dims = getDimensions();
        for (int i = dims.length - 1; i >= 0; i--) {
            sb.append(dims[i]);
            if (i > 0) {
                sb.append("x");
            }
        }
        return sb.toString();
    }

    public String getIndexStr(int... indexes) {
        return getIndexStr(false, true, indexes);
    }

    public String getIndexStr(boolean zeroBased, int... indexes) {
        return getIndexStr(zeroBased, true, indexes);
    }

    /**
     * Runs from the last dimension to the first, with each value in parentheses. When zeroBased is
     * false, 1 is added, so {0, 2} gives "(3),(1)"; delim false drops the commas. indexes needs at
     * least getRank() entries.
     */
    public String getIndexStr(boolean zeroBased, boolean delim, int... indexes) {
        StringBuilder sb = new StringBuilder();
        for (int i = getRank() - 1; i >= 0; i--) {
            sb.append("(" + (zeroBased ? indexes[i] : indexes[i] + 1) + ")");
            if (i > 0 && delim) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * JAXB adapter that stores the element list as an ArrayDataTabGroup and rebuilds it with
     * expand when reading.
     */
    protected static class ArrayDataTypeAdapter extends XmlAdapter<ArrayDataTabGroup, ArrayList<Object>> {

        @Override
        public ArrayList<Object> unmarshal(ArrayDataTabGroup arrayData) {
            return arrayData.expand();
        }

        @Override
        public ArrayDataTabGroup marshal(ArrayList<Object> array) {
            return new ArrayDataTabGroup(array);
        }
    }

    @SuppressWarnings("serial")
    public static class InvalidArrayIndexException extends ArrayIndexOutOfBoundsException {
        public InvalidArrayIndexException(String message) {
            super(message);
        }
    }
}
