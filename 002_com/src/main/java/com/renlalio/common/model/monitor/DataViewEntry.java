/*
 * Places one tag at a row and column inside a grid of maxRow by maxColumn cells, and counts how
 * many identical placements it stands for. The tag goes through TagAdapter, and the tag's edit
 * value is exposed as a separate XML property. When reading XML, setEditValue writes the value
 * straight back into the tag. For that reason propOrder puts tag first, so the tag exists before
 * editValue arrives; an edit value set while tag is null is dropped.
 */
package com.renlalio.common.model.monitor;

import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.core.xml.TagAdapter;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlType(propOrder = {"tag", "editValue", "row", "column", "maxRow", "maxColumn", "copies"})
public class DataViewEntry implements Serializable {

	private AdcAbstractTag tag;
	private int row;
	private int column;
	private int maxRow;
	private int maxColumn;
	// Starts at 1 because an entry always stands for at least itself; incrCopies raises it for
	// each duplicate merged into it.
	private int copies = 1;

	// for JAXB
	public DataViewEntry() {
	}

	// Goes through the setters, and copies keeps its starting value of 1.
	public DataViewEntry(AdcAbstractTag tag, int row, int column, int maxRow,
			int maxColumn) {
		setTag(tag);
		setRow(row);
		setColumn(column);
		setMaxRow(maxRow);
		setMaxColumn(maxColumn);
	}

	@XmlElement
	public int getRow() {
		return row;
	}

	@XmlElement
	public int getColumn() {
		return column;
	}

	@XmlElement
	public int getMaxRow() {
		return maxRow;
	}

	@XmlElement
	public int getMaxColumn() {
		return maxColumn;
	}

	@XmlElement
	public int getCopies() {
		return copies;
	}

	@XmlElement @XmlJavaTypeAdapter(TagAdapter.class)
	public AdcAbstractTag getTag() {
		return tag;
	}

	@XmlElement
	public AdcDataType getEditValue() {
		// The edit value of an array of <Structure> is not stored
		return ((tag == null) || tag.isArrayOfStructure()) ? 
					null : tag.getEditValue();			
	}
	
	public void setRow(int row) {
		this.row = row;
	}

	public void setColumn(int column) {
		this.column = column;
	}

	public void setMaxRow(int maxRow) {
		this.maxRow = maxRow;
	}

	public void setMaxColumn(int maxColumn) {
		this.maxColumn = maxColumn;
	}

	public void setCopies(int copies) {
		this.copies = copies;
	}

	public void setTag(AdcAbstractTag tag) {
		this.tag = tag;
	}

	public void setEditValue(AdcDataType value) {
		// Set Edit Value back, if a tag is present
		if (tag != null) {
			tag.setEditValue(value);
		}
	}	
	
	public void incrCopies() {
		copies++;
	}

	// Two entries match when row, column, maxRow and maxColumn are equal and their tags compare as
	// 0 (or both tags are null). copies is ignored, so an entry holding 3 copies still matches a
	// fresh entry with 1 copy.
	public boolean matches(DataViewEntry entry) {
		return ((row == entry.row) && (column == entry.column)
				&& (maxRow == entry.maxRow) && (maxColumn == entry.maxColumn) 
				&& ((tag == null) ? (entry.tag == null) : (tag.compareTo(entry.tag) == 0)));
	}
}
