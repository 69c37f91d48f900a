/*
 * Models a two-dimensional lookup table instruction with x and y key operands, an output operand,
 * a row of x references, a column of y references and a grid of constant values. init() rebuilds
 * all three collections from rows and cols and fills every cell with the string "0". The table
 * getters convert the stored vectors into a grid shape and the table setters convert back; the
 * getters give out new vectors and the setters copy the rows they store. Getters carry XML binding
 * annotations, and the value grid is bound through CollectionMapAdapter.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.core.xml.CollectionMapAdapter;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

public class AdcInst_AR2D extends AdcFunctionBlock {
	private boolean enable = false;
	/**
	 * The setters cap rows and cols at 15. They start at 2.
	 */
	private int rows 	   		= 2; 		// also the number of y refs
	private int cols  		 	= 2;  		// also the number of x refs
	private AdcDataOperand xInput = null;
	private AdcDataOperand yInput = null;
	private AdcDataOperand output = null;

	private Vector<Object> xConstRef = new Vector<Object>();
	private Vector<Object> yConstRef = new Vector<Object>();
	/**
	 * After init() the grid has rows+1 rows of cols+1 entries, one more in each direction than the
	 * reference lists.
	 */
	private Vector<Vector<Object>>  constValues = new Vector<Vector<Object>>();
	private int initOption = 0;
	
	public static class TableLimits implements Serializable {
		
	}

	public AdcInst_AR2D() { 
	}

	public AdcInst_AR2D(String instructionText) {
		super(instructionText);
	}

	public static AdcInst_AR2D DefaultInstance() {
		return new AdcInst_AR2D("2D Array Table");
	}

	/********************************************************************************************************
	 ** Getters
	 *******************************************************************************************************/

	@XmlElement
	public boolean getEnable() { return enable; }

	@XmlElement
	public int getRows() { return rows; }

	@XmlElement
	public int getCols() { return cols; }

	/**
	 * The key and output getters return the operand through resolveOperand rather than the raw
	 * field, and so does the serialized form.
	 */
	@XmlElement
	public AdcDataOperand getXInput() { 
		return resolveOperand(xInput);	}

	@XmlElement
	public AdcDataOperand getYInput() {	
		return resolveOperand(yInput);	}

	@XmlElement
	public AdcDataOperand getOutput() { 
		return resolveOperand(output);	}

	@XmlElement
	public Vector<Object> getXConstRef() { return xConstRef; }

	@XmlElement
	public Vector<Object> getYConstRef() { return yConstRef; }

	@XmlElement
	@XmlJavaTypeAdapter(CollectionMapAdapter.class)
	public Vector<Vector<Object>> getConstValues() { return constValues; }

	@XmlElement
	public int getInitOption() { return initOption; }

	/********************************************************************************************************
	 ** Getters - Table Values
	 *******************************************************************************************************/

	// returns a new single-row copy of the x references
	public Vector<Vector<Object>> getXTable() {
		// The x references become a single row. That row is a new Vector, so resizing it does not
		// change xConstRef, though the element objects themselves are shared.
		Vector<Vector<Object>> table = new Vector<Vector<Object>>();
		table.add(new Vector<Object>(getXConstRef()));
		return table;
	}

	// returns a new copy of the y references, one per row
	public Vector<Vector<Object>> getYTable() {
		Vector<Vector<Object>> table = new Vector<Vector<Object>>();
		// Each y reference becomes a one-element row, so the y column comes out as, for example,
		// [[y0],[y1]].
		for (Object y : getYConstRef()) {
			Vector<Object> row = new Vector<Object>();
			row.add(y);
			table.add(row);
		}
		return table;
	}

	// returns a new copy of the lookup values
	public Vector<Vector<Object>> getLookupTable() {
		Vector<Vector<Object>> table = new Vector<Vector<Object>>();

		// Both the outer vector and each row are new, so a caller can edit the returned table
		// without touching constValues.
		for (Vector<Object> row : getConstValues()) {
			Vector<Object> tableRow = new Vector<Object>();
			for (Object val : row) {
				tableRow.add(val);
			}
			table.add(tableRow);
		}

		return table;
	}

	/********************************************************************************************************
	 ** Setters
	 *******************************************************************************************************/

	public void setEnable(boolean enable) { this.enable = enable; }

	/**
	 * A value above 15 is clamped, so 20 becomes 15; smaller values, including 0 or negatives, are
	 * stored unchanged. The vectors are not resized here; init() rebuilds them from the current
	 * rows and cols.
	 */
	public void setRows(int rows) { this.rows = (rows <= 15 ? rows : 15); }

	public void setCols(int cols) { this.cols = (cols <= 15 ? cols : 15); }

	public void setXInput(AdcDataOperand input) { this.xInput = input; }

	public void setYInput(AdcDataOperand input) { this.yInput = input; }

	public void setOutput(AdcDataOperand output) { this.output = output; }

	/**
	 * The three plain setters store the caller's vector itself, unlike the table setters below,
	 * which build new vectors.
	 */
	public void setXConstRef(Vector<Object> newXConstRef) {this.xConstRef = newXConstRef;}
	public void setYConstRef(Vector<Object> newYConstRef) {this.yConstRef = newYConstRef;	}
	public void setConstValues(Vector<Vector<Object>> newConstValues) { this.constValues = newConstValues; }
	public void setInitOption(int init) {this.initOption = init;}

	/********************************************************************************************************
	 ** Setters - Table Values
	 *******************************************************************************************************/

	public void setXTable(Vector<Vector<String>> newXTable) {
		// Only the first row of the given table is read, and any null cell is stored as "0". An
		// empty outer vector makes get(0) throw.
		this.xConstRef = new Vector<Object>();
		for (String value : newXTable.get(0)) {
			this.xConstRef.add(value != null ? value : "0");
		}
	}

	public void setYTable(Vector<Vector<String>> newYTable) {
		this.yConstRef = new Vector<Object>();
		for (Vector<String> row : newYTable) {
			// Only the first cell of each row is taken as that row's y reference; any other cells
			// are ignored.
			String value = row.get(0);
			this.yConstRef.add(value != null ? value : "0");
		}
	}

	public void setLookupTable(Vector<Vector<Object>> newTable) {
		this.constValues = new Vector<Vector<Object>>();
		for (Vector<Object> row : newTable) {
			// Each row is copied, so later changes to the caller's rows do not reach constValues.
			this.constValues.add(new Vector<Object>(row));
		}
	}

	/**
	 * Return a numeric value from a string. Returns a float if the string
	 * contains a period character, otherwise a decoded integer (hexadecimal allowed).
	 * 
	 * @param newValue the value to convert to a number
	 * @param isFloat if true, null is returned for a null or empty string instead of 0
	 * @return the numeric value, or 0 (null if isFloat) if the string is null or empty
	 */
	public Number getNumValue(String newValue, boolean isFloat) {
		// isFloat only decides what empty input returns. A non-empty string without a period still
		// yields an Integer.
		Number value = (isFloat) ? null : 0;
		if(newValue != null && !"".equals(newValue)) {
			String numString = newValue.trim();
			// The period test runs on the untrimmed text, while parsing uses the trimmed text. For
			// example, "1.5" gives 1.5f.
			if(newValue.toString().contains(".")) {
				value = Float.parseFloat("" + numString);
			} else {
				// check for hex; if not hex remove leading zeros
				if (!numString.contains("0x") && !numString.contains("0X")) {
					// Leading zeros are stripped because Integer.decode reads a leading 0 as
					// octal. "010" becomes "10" and decodes to 10 rather than 8, "007" gives 7,
					// and "0" is kept because of the length check. Strings containing "0x" or "0X"
					// keep their zeros, so "0x1F" decodes as hex to 31.
					while (numString.startsWith("0") && numString.length() > 1) {
						numString = numString.substring(1);
					}
				}
				// A string of only spaces trims to empty, so Integer.decode throws
				// NumberFormatException here. So does any other text that is not a decodable
				// integer.
				value = Integer.decode("" + numString);
			}
		}
		return value;
	}
	
	/**
	 * With isFloat false, null or empty input returns 0 rather than null.
	 */
	public Number getNumValue(String newValue) {
		return getNumValue(newValue, false);
	}
	
	/********************************************************************************************************
	 ** Common Methods for Code Generation
	 *******************************************************************************************************/

	@Override
	public Object clone() { return copy(new AdcInst_AR2D()); }

	@Override
	public Object copy(Object rhs) {
		if (rhs instanceof AdcInst_AR2D) {
			AdcInst_AR2D newInst = (AdcInst_AR2D) rhs;

			// Vector.clone is shallow, so the copied reference lists are new vectors holding the
			// same element objects.
			newInst.xConstRef = xConstRef != null ? (Vector<Object>) xConstRef.clone() : null;
			newInst.yConstRef =	yConstRef != null ? (Vector<Object>) yConstRef.clone() : null;
			newInst.constValues = constValues != null ? (Vector<Vector<Object>>) constValues.clone() : null;
			// The cloned outer vector is emptied and refilled with a clone of each source row, so
			// the copy owns every row vector. Null rows stay null.
			if (newInst.constValues != null) {
				newInst.constValues.clear();
				for (Vector<Object> row : constValues) {
					newInst.constValues.add(row != null ? (Vector<Object>) row.clone() : null);
				}
			}

			// The sizes are copied as is. They are not re-clamped, and init() is not rerun on the
			// copy.
			newInst.enable = enable;
			newInst.initOption = initOption;
			newInst.rows = rows;
			newInst.cols = cols;

			newInst.output = output != null ? (AdcDataOperand) output.clone() : null;
			newInst.xInput = xInput != null ? (AdcDataOperand) xInput.clone() : null;
			newInst.yInput = yInput != null ? (AdcDataOperand) yInput.clone() : null;
		}

		// The base copy always runs last and supplies the return value.
		return super.copy(rhs);
	}

	@Override
	public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
		// The labels and operands are paired by position: "X Key" goes with the resolved x input
		// and "Y Key" with the resolved y input.
		return toConstOperandEntries(Arrays.asList("X Key", "Y Key"), 
				Arrays.asList(getXInput(), getYInput()));
	}

	/********************************************************************************************************
	 ** Code Generation
	 *******************************************************************************************************/

	@Override
	public String getInstructionName() { return "AR2D"; }	

	public String generateCode() {
		return "AR2D";
	}

	/********************************************************************************************************
	 ** Debugging
	 *******************************************************************************************************/

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();

		buffer.append("\nAdcInst_AR2D::");
		buffer.append(super.toString());

		return buffer.toString();
	}

	/********************************************************************************************************
	 ** Monitoring and Display Functions
	 *******************************************************************************************************/

	@Override
	public Object getCurrentStatus() {
		return null;
	}	

	@Override
	public AdcDataOperand[] getStatusOperands() {
		// Status operands are listed in a fixed order: x key, y key, then output. Any of them may
		// be null.
		AdcDataOperand[] operands = { 
				getXInput(),
				getYInput(),
				getOutput()
		};
		return operands;
	}

	@Override
	public Object getMonitorDisplayValues() {
		Object value = null;

		AdcDataOperand output = getOutput();
		if (output != null && output.getData() instanceof AdcAbstractTag) {
			value = getCurrentValue(output.getData());
		}

		return value;
	}
	
	@Override
	public void init() {
		// The base init runs first. The three vectors are then cleared in place rather than
		// replaced, so references already handed out by getXConstRef and the other getters see the
		// rebuilt contents.
		super.init();

		xConstRef.clear();
		yConstRef.clear();
		constValues.clear();

		int tableRows= getRows();
		int tableCols= getCols();
		
		// There is one x reference per column and one y reference per row, each starting as "0".
		for (int c = 0; c < tableCols; c++) {
			xConstRef.add("0");
		}

		for (int r = 0; r < tableRows; r++) {
			yConstRef.add("0");
		}

		// With the default 2 by 2 size this gives x refs ["0","0"], y refs ["0","0"] and a 3 by 3
		// grid of "0".
		for (int r = 0; r < tableRows+1; r++) {
			Vector<Object> row = new Vector<Object>();
			for (int c = 0; c < tableCols+1; c++) {
				row.add("0");
			}
			constValues.add(row);
		}
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes attrib = super.getLabeledAttributes(options);
		attrib.add("X Key", getXInput());
		attrib.add("Y Key", getYInput());

		int tableRows = getRows();
		int tableCols = getCols();
		Vector<Vector<Object>> lookupTable = getConstValues();
		// The row loop uses the grid's actual size, not rows. After init() with rows=2 it emits
		// three entries, labelled Row 0 to Row 2.
		int tableSize = lookupTable.size();
		
		// The counts shown are cols and rows, not the sizes of the stored vectors.
		attrib.add("Number of X References", tableCols);
		attrib.add("Number of Y References", tableRows);
		
		Vector<Object> xRefs = getXConstRef(); 
		Vector<Object> yRefs = getYConstRef(); 

		attrib.add(createAttributes("X Values", xRefs, options)); 
		attrib.add(createAttributes("Y Values", yRefs, options)); 

		for (int row = 0; row < tableSize; row++) {
			attrib.add(createAttributes("Lookup Values Row " + row + " Col ", (List) lookupTable.get(row), options));
		}

		// The output is added last, after all the table rows.
		attrib.add("Output", getOutput());
		return attrib;
	}

}
