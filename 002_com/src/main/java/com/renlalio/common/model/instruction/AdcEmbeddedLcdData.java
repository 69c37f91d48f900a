/*
 * Describes one item placed at a row and column: either literal text (embedded type 0) or tag data
 * with a digit option and digit count. getLength gives the width the item takes, and toString
 * gives a one-line summary. clone and copy duplicate every field, cloning the tag operand. equals
 * compares position and type first, then only the fields that belong to that type.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.Copyable;

public class AdcEmbeddedLcdData implements Copyable {
	private int row;
	private int col;
	private int digitOption;
	private int numDigits;
	private int embeddedType;
	private AdcDataOperand dataTagName;
	private String text;
	
	/*
	 * embedded type:
	 *   0: string
	 *   otherwise: tag data
	 */
	public AdcEmbeddedLcdData() {
		// Defaults give a text item at row 1, column 1 with empty text, while keeping digit
		// settings ready for a switch to tag data.
		embeddedType = 0;
		digitOption = 1;
		numDigits = 2;
		row = 1;
		col = 1;
		dataTagName = null;
		text = new String();
	}

	public int getEmbeddedType() {
		return embeddedType;
	}

	public int getRow() {
		return row;
	}

	public int getCol() {
		return col;
	}

	public int getDigitOption() {
		return digitOption;
	}

	public int getNumDigits() {
		return numDigits;
	}

	public AdcDataOperand getDataTagName() {
		return dataTagName;
	}

	public String getText() {
		return text;
	}

	public void setEmbeddedType(int embeddedType) {
		this.embeddedType = embeddedType;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public void setCol(int col) {
		this.col = col;
	}

	public void setDigitOption(int digitOption) {
		this.digitOption = digitOption;
	}

	public void setNumDigits(int numDigits) {
		this.numDigits = numDigits;
	}

	public void setDataTagName(AdcDataOperand dataTagName) {
		this.dataTagName = dataTagName;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * Text items count characters, so "Temp" gives 4 and null text gives 0; tag items return
	 * numDigits whatever the tag holds.
	 */
	public int getLength() {
		int length = 0;
		if (embeddedType==0) {
			if (text!=null) {
				length = text.length();
			}
		} else {
			length = numDigits;
		}
		return length;
	}
	
	@Override
	public Object clone() {
		AdcEmbeddedLcdData other = new AdcEmbeddedLcdData();
		return copy(other);
	}

	/**
	 * Copies all seven fields when dest is an AdcEmbeddedLcdData, cloning the tag operand so
	 * source and copy never share it; any other dest is returned untouched.
	 */
	public Object copy (Object dest){
		if (dest instanceof AdcEmbeddedLcdData) {
			 AdcEmbeddedLcdData other= (AdcEmbeddedLcdData) dest;
			 other.col = this.col;
			 other.dataTagName = (AdcDataOperand) ((this.dataTagName!=null) ? this.dataTagName.clone() : null);
			 other.digitOption = this.digitOption;
			 other.embeddedType = this.embeddedType;
			 other.numDigits = this.numDigits;
			 other.row = this.row;
			 other.text = (text!=null) ? new String(text) : null;
		}
		return dest;
	}
	
	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("Row=");
		buf.append(row);
		buf.append(",Col=");
		buf.append(col);
		if (embeddedType==0) {
			buf.append(" STR: '");
			buf.append(text);
			buf.append("'");
		} else {
			buf.append(" TAG: '");
			if (dataTagName!=null) {
				buf.append(dataTagName.getTagNameData());
			} else {
				buf.append("NULL");
			}
			buf.append("'");
		}
		return buf.toString();
	}

	/**
	 * Type, row and column must match in every case. Tag items then compare digit option, digit
	 * count and operand, while text items compare only text, so differing digit settings on text
	 * items do not make them unequal.
	 */
	@Override
	public boolean equals(Object obj) {
		if(obj instanceof AdcEmbeddedLcdData) {
			AdcEmbeddedLcdData other = (AdcEmbeddedLcdData) obj;
			if ((other.getEmbeddedType() != embeddedType) ||
				(other.getRow() != row) ||
				(other.getCol() != col)) {
				System.out.println("not equal type,row,col");
				return false;
			}

			if (other.getEmbeddedType()!=0) {
				if (other.getDigitOption() != digitOption) return false;
				if (other.getNumDigits() != numDigits) return false;
				// Two null operands count as equal; exactly one null makes the items unequal.
				if ((dataTagName != null ) && (other.getDataTagName() != null)) {
					if (!dataTagName.equals(other.getDataTagName())) return false;
				} else if ((dataTagName != null) || (other.getDataTagName() != null)) {
					// 1 of the dataTagName is null
					return false; 
				}	
			} else {
				// Null text on both sides counts as equal.
				if((other.getText() == null) ? (text != null) : !other.getText().equals(text)) {
					System.out.println("not equal text");
					return false;
				}
			}
		}
		
		// Reached only after every check passes, or when obj is not this type, so the result is
		// true for a match and false for null or any other class.
		return obj instanceof AdcEmbeddedLcdData;
	}

}
