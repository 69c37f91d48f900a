/*
 * Stores a two-dimensional grid of tag values as a list of row lists, with rows and cols counters
 * kept beside it. Dimension arrays are ordered column first ({cols, rows}). getElementValue and
 * setElementValue take 1-based (col, row) indices, while get, set, getElement and the row methods
 * take 0-based (row, column) indices. setNumRows and setNumCols resize the lists and update their
 * counter by cloning and resetting existing elements. setRows, setCols and the row add/remove
 * methods change only one of the two. Cloning, resetting, formatting and remote-access flags walk
 * every stored element.
 */
package com.renlalio.common.model.tag;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.stream.IntStream;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * 2D array.
 */
public class AdcArray2D extends AdcArray {
/**
 * Each inner list is one row, and rows need not hold cols elements: the sized constructors leave
 * them empty until createCopy fills them.
 */
private ArrayList<ArrayList<AdcDataType>> values;
/**
 * These counters are read by isEmpty, getDimensions and the iterator, and only setValue recomputes
 * them from the lists.
 */
private int rows;
private int cols;


public AdcArray2D() {
	this.setValue(new ArrayList<ArrayList<AdcDataType>>());
}

/**
 * With no first element to clone, the rows created are empty lists; for example (2, 3) gives two
 * empty rows with rows 2 and cols 3.
 */
public AdcArray2D(int numRows, int numCols) {
	this.setDimensions(new int[] {numCols, numRows});
}

public AdcArray2D(int numRows, int numCols, int elementDataType) {
	this.setDimensions(new int[] {numCols, numRows});
	this.setElementDataType(elementDataType);
}

/**
 * dimensions[0] is the column count and dimensions[1] the row count, and every cell gets its own
 * clone of defaultValue so no two cells share an object.
 */
public AdcArray2D(AdcDataType defaultValue, int... dimensions) {
	this.cols = dimensions[0];
	this.rows = dimensions[1];
	this.setElementDataType(defaultValue.getDataTypeEnum().getTypeNumber());
	this.values = new ArrayList<ArrayList<AdcDataType>>(this.rows);
	// peek appends each new row to values before forEach fills it with cols clones.
	IntStream.range(0, this.rows).mapToObj(i -> new ArrayList<AdcDataType>())
	.peek(row -> this.values.add(row))
	.forEach(row -> {
		IntStream.range(0, this.cols).forEach(i -> row.add((AdcDataType) defaultValue.clone()));
	});
}


@Override
@XmlElement
@XmlJavaTypeAdapter(ArrayDataTypeAdapter.class)
public ArrayList<ArrayList<AdcDataType>> getValue() {
	return this.values;
}


@XmlElement
public int getRows() {
	return this.rows;
}


@Override
public int getCols() {
	return this.cols;
}


/**
 * rows comes from the outer list and cols from the first row only; null or empty input leaves both
 * at 0.
 */
public void setValue(ArrayList<ArrayList<AdcDataType>> value) {
	this.rows = 0;
	this.cols = 0;
	this.values = value;
	if ((this.values != null) && !this.values.isEmpty()) {
		this.rows = this.values.size();
		this.cols = this.values.get(0).size();
	}
}

public void setRows(int rows) {
	this.rows = rows;
}


public int getNumRows() {
	return this.getRows();
}


/**
 * Growth appends rows of reset clones of the first element, each cols long, or empty rows when
 * there is no first element. The early return also needs values non-null, so a fresh array still
 * gets its list created.
 */
public void setNumRows(int numRows) {
	if (numRows == this.rows && this.values != null) {
		return;
	}
	if (this.values == null) {
		this.values = new ArrayList<ArrayList<AdcDataType>>();
	}
	if (numRows > this.rows) {
		AdcDataType sample = this.getFirstElement();
		for (int rowInd = this.rows; rowInd < numRows; rowInd++) {
			ArrayList<AdcDataType> row = new ArrayList<AdcDataType>();
			for (int colInd = 0; colInd < this.cols; colInd++) {
				if (sample != null) {
					AdcDataType element = (AdcDataType) sample.clone();
					element.resetValue();
					row.add(element);
				}
			}
			this.addRow(row);
		}
	} else {  // numRows < this.rows
		// The last row goes first so the remaining indices stay valid; going from 4 rows to 2
		// removes index 3, then index 2.
		for (int rowInd = this.rows; rowInd > numRows; rowInd--) {
			this.removeRow(rowInd-1);             
		}
	}
	this.rows = numRows;
}


@Override
public void setCols(int cols) {
	this.cols = cols;
}


/**
 * Each row is widened with reset clones of its own last element, so empty rows stay empty, and
 * narrowing trims every row from the end.
 */
public void setNumCols(int numCols) {
	if (numCols == this.cols) {
		return;
	}
	if (this.values == null) {
		this.values = new ArrayList<ArrayList<AdcDataType>>();
	}
	if (numCols > this.cols) {
		for (ArrayList<AdcDataType> row : this.values) {
			AdcDataType sample = row.isEmpty() ? null : row.get(row.size()-1);
			if (sample != null) {
				for (int colInd = row.size(); colInd < numCols; colInd++) {
					AdcDataType element = (AdcDataType) sample.clone();
					element.resetValue();
					row.add(element);
				}
			}
		}
	} else { // numCols < this.cols
		for (ArrayList<AdcDataType> row : this.values) {
			for (int colInd = row.size(); colInd > numCols; colInd--) {
				row.remove(colInd-1);
			}
		}
	}
	this.cols = numCols;
}

@Override
public int[] getDimensions() {
	return new int[] {this.cols, this.rows};
}


@Override
public void setDimensions(int[] dimensions) {
	// Rows are set before columns, so rows added here are then widened by setNumCols along with
	// the rest.
	setNumRows(dimensions[1]);
	setNumCols(dimensions[0]);
}


@Override
public void setDimension(int ind, int value) {
	if (ind == 0) {
		this.setNumCols(value);
	} else if (ind == 1) {
		this.setNumRows(value);
	}
}


@Override
public AdcDataType getElementValue(int... indices) {
	if (indices.length == 0) {
		return this;
	} else if (indices.length == 1) {
		return new AdcArray1D(this.values.get(indices[0] - 1));
	} else if ((indices[0] <= this.cols) && (indices[1] <= this.rows)) {
		return get(indices[1] - 1, indices[0] - 1);
	}
	return null;
}


@Override
public AdcDataType setElementValue(AdcDataType value, int... indices) {
	// Converts 1-based (col, row) to 0-based (row, column) and replaces the cell without growing
	// the row, returning the previous element.
	return set(indices[1] - 1, indices[0] - 1, value);
}


@Override
public AdcArray createCopy(AdcArray defaultValues) {
	int dataType = getElementDataType();
	AdcDataType sample = getFirstElement();
	AdcArray2D newArray = new AdcArray2D(this.rows, this.cols, dataType);
	for (int rowInd = 0; rowInd < this.rows; rowInd++) {
		ArrayList<AdcDataType> newRow = newArray.values.get(rowInd);
		for (int colInd = 0; colInd < this.cols; colInd++) {
			AdcDataType defaultVal = null;
			// inRange takes 1-based (col, row) here, while getElement takes 0-based (row, column).
			if ((defaultValues != null) && defaultValues.inRange(colInd + 1, rowInd + 1)) {
				defaultVal = defaultValues.getElement(rowInd, colInd);
			}
			newRow.add(createElement(dataType, (defaultVal != null) && (rowInd >= 0) && (rowInd < this.rows) && (colInd >= 0) && (colInd < this.cols) ? defaultVal.toString() : null, sample.dataSize(), colInd + 1, rowInd + 1));
		}
	}
	return newArray;
}


@Override
public Object clone() {
	// super.clone copies fields shallowly, so the rows and elements are rebuilt here to keep the
	// copy from sharing this array's cells.
	AdcArray2D newArray = (AdcArray2D) super.clone();
	newArray.values = new ArrayList<ArrayList<AdcDataType>>();
	for (ArrayList<AdcDataType> row : this.values) {
		ArrayList<AdcDataType> newRow = new ArrayList<AdcDataType>();
		for (AdcDataType element : row) {
			newRow.add((AdcDataType) element.clone());
		}
		newArray.values.add(newRow);
	}
	return newArray;
}

@Override
public void resetValue() {
	super.resetValue();
	for (ArrayList<AdcDataType> row : this.values) {
		for (AdcDataType element : row) {
			element.resetValue();
		}
	}
}

public boolean addRow(ArrayList<AdcDataType> row) {
	// Only the list changes; rows is not updated, so callers such as setNumRows set the counter
	// themselves.
	return getValue().add(row);  // grow 2D
}

public void addRow(int rowIndex, ArrayList<AdcDataType> row) {
	getValue().add(rowIndex, row);  // grow 2D
}

public void clearRow(int rowIndex) {
	getRow(rowIndex).clear();
}

public ArrayList<AdcDataType> getRow(int rowIndex) {
	ArrayList<ArrayList<AdcDataType>> value = this.getValue();
	// An index outside the current list gives null instead of an exception.
	return ((rowIndex >= 0 && rowIndex < value.size()) ? value.get(rowIndex) : null); 	
}

public boolean isRowEmpty(int rowIndex) {
	return getRow(rowIndex).isEmpty();
}

public ArrayList<AdcDataType> removeRow(int rowIndex) {
	return getValue().remove(rowIndex);
}

public ArrayList<AdcDataType> setRow(int rowIndex, ArrayList<AdcDataType> row) {
	return getValue().set(rowIndex, row);
}

public boolean add(int rowIndex, AdcDataType element) {
	return getRow(rowIndex).add(element);  // grow 2D; horizontal increase.
}

public void add(int rowIndex, int elementIndex, AdcDataType element) {
	getRow(rowIndex).add(elementIndex, element);  // grow 2D; horizontal increase.
}

public AdcDataType get(int rowIndex, int elementIndex) {
	ArrayList<AdcDataType> row = this.getRow(rowIndex);
    // A column outside the row gives null, but the row index must name an existing row.
    return ((elementIndex >= 0 && elementIndex < row.size()) ? row.get(elementIndex) : null);  
}

@Override
public boolean isEmpty() {
	// This uses the counters, so an array of empty rows still counts as non-empty when cols is
	// above zero.
	return ((this.rows == 0) || (this.cols == 0));
}

public AdcDataType remove(int rowIndex, int elementIndex) {
	return getRow(rowIndex).remove(elementIndex);  // horizontal decrease.
}

public AdcDataType set(int rowIndex, int elementIndex, AdcDataType element) {
	return getRow(rowIndex).set(elementIndex, element);  // single element change; do NOT grow 2D.
}

@Override	
public void setDefaultFormat(DisplayFormat format) {
	super.setDefaultFormat(format);
	for (ArrayList<AdcDataType> row : this.values) {
		for (AdcDataType element : row) {
			if (element != null) {
				element.setDefaultFormat(format);
			}
		}
	}
}


@Override	
public String toFormattedString(int maxWidth) {
	ArrayList<ArrayList<AdcDataType>> values = this.getValue();
	StringBuilder sb = new StringBuilder();
	if (values != null) {
		sb.append('[');
		Iterator<ArrayList<AdcDataType>> rowIt = values.iterator();
		int stringWidth = 1;
		boolean closeBracket = true;
		while (rowIt.hasNext()) {
			ArrayList<AdcDataType> row = rowIt.next();
			String rowStr = formatList(row, maxWidth - stringWidth); // look ahead: remaining characters available to refer elements in list of rows
			stringWidth += rowStr.length();
			sb.append(rowStr);
			String soFar = sb.toString();
			if (soFar.contains("...")) {
				// list of rows is too big
				closeBracket = false;
				break;
			} else if (stringWidth > maxWidth) {
				// the last row is too wide
				int deleteTo = (maxWidth > 2) ? (maxWidth - 3) : 0;
				// Keeps up to maxWidth-3 characters, then adds up to
				// three dots. For example, maxWidth 2 appends "..".
				sb.delete(deleteTo, sb.length());
				final String OVERFLOW = "...";
				int appendTo = (maxWidth < 3) ? maxWidth : 3;
				sb.append(OVERFLOW.substring(0, appendTo));
				closeBracket = false;
				break;
			} else {
				if (rowIt.hasNext()) {
					sb.append(", ");
					stringWidth += 2;
				}
			}			
		}
		if (closeBracket) {
			sb.append(']');
		}
	} else {
		sb.append("[]");
	}
	return sb.toString();
}

@Override
public AdcDataType getElement(int rowIndex, int colIndex)
{
	assert rowIndex < getRows();
	assert colIndex < getCols();
	return get(rowIndex, colIndex);
}

public int getNumCols()
{
	return getCols();
}


@Override
public void setElement(int rowIndex, int colIndex, AdcDataType element)
{
	assert rowIndex < getRows();
	assert colIndex < getCols();
	set(rowIndex, colIndex, element);
}

@Override
public AdcDataType getFirstElement() {
	// Resizing uses this element as the template for new cells.
	return (this.values.isEmpty() || this.values.get(0).isEmpty()) ? null : this.values.get(0).get(0);	
}


@Override
public < T extends AdcDataType > Iterator<T> iterator(Class<T> clazz)
{
	// The walk goes row by row using the rows and cols counters, not the list sizes, and next
	// returns null after the last cell instead of throwing.
	return new Iterator<T>()
	{
		private int col = 0;
		private int row = 0;

		@Override
		public boolean hasNext() {
			return (this.row < rows) && (this.col < cols);
		}
		
		public T nextElement() {
			T value = this.hasNext() ? clazz.cast(values.get(this.row).get(this.col++)) : null;
			// Wrapping to the next row here keeps hasNext false once row reaches rows.
			if (this.col >= cols) {
				this.row ++;
				this.col = 0;
			}
			return value;
		}

		@Override
		public void remove() {
			throw new UnsupportedOperationException();
		}

		@Override
		public T next() {
			return this.nextElement();
		}
	};
}


@Override
public void setAllElementsRemoteAccess(boolean remoteAccess)
{
	for (ArrayList<AdcDataType> row : this.values) {
		for (AdcDataType element : row) {
			element.setRemoteAccess(remoteAccess);
		}
	}
}


@Override
public boolean containsRemoteAccess()
{
	// The array's own flag is checked before any element, and the scan stops at the first element
	// with remote access.
	if (this.isRemoteAccess()) {
		return true;
	}
	for (ArrayList<AdcDataType> row : this.values) {
		for (AdcDataType elem : row) {
			if (elem.isRemoteAccess()) {
				return true;
			}
		}
	}
	return false;
}
}
