package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

public class AdcInst_MATH extends AdcFunctionBlock 
{
	/**
	 * Character widths used by getDisplayFormula: the soft limit applies only right after a tag
	 * name, the hard limit after any piece.
	 */
	private final int softWrapLimit	= 50;
	private final int hardWrapLimit	= 70;
	/**
	 * Passed to StringTokenizer, which treats every character in it as its own delimiter, brackets
	 * and '+' included, not as a regular expression.
	 */
	private final String specialDelimiters	 	= "[ ()\\\\%^*/+-]+";
	/**
	 * These delimiter sets are only handed out through their getters in this class.
	 */
	private final String numericalDelimiters 	= "0123456789.";
	private final String formulaDelimiters   	= "[ ()\\\\%^*/+-]+0123456789.";

	private boolean 				enable;
	private AdcDataOperand 	output;
	private AdcDataOperand 	overflowBit;
	/**
	 * Column arrays are indexed by row; getCell and setCell index them directly, so a null or
	 * too-short array throws there.
	 */
	private AdcDataOperand[] aColumn;
	private AdcDataOperand[] bColumn;
	private AdcDataOperand[] cColumn;
	/**
	 * AdcDataOperand elements stand for tags; every other element contributes its toString text to
	 * both renderings.
	 */
	private Vector<Object>	formula;

	public AdcInst_MATH() 
	{
		super();

		// These assignments match Java defaults, giving clone a blank target for copy.
		enable      = false;
		output      = null;
		overflowBit = null;
		aColumn     = null;
		bColumn     = null;
		cColumn     = null;
		formula     = null;
	}

	public AdcInst_MATH(String name) 
	{
		// Only the base class receives the name; the fields keep their defaults.
		super(name);
	}

	public static AdcInst_MATH DefaultInstance() 
	{
		return new AdcInst_MATH("Math Editor");
	}

	@XmlElement
	public boolean getEnable() 
	{
		return(enable);
	}

	@XmlElement
	public AdcDataOperand getOutput() 
	{
		return(resolveOperand(output));
	}

	@XmlElement
	public AdcDataOperand getOverflowBit() 
	{
		return(resolveOperand(overflowBit));
	}

	public String getFormulaDelimiters() 
	{
		return(this.formulaDelimiters);
	}
	public String getNumericalDelimiters() 
	{
		return(this.numericalDelimiters);
	}
	public String getSpecialDelimiters() 
	{
		return(this.specialDelimiters);
	}

	@XmlElement
	public AdcDataOperand[] getAColumn() 
	{
		// Returns the stored array itself, so writes made through setCell show up here.
		return(aColumn);
	}

	@XmlElement
	public AdcDataOperand[] getBColumn() 
	{
		return(bColumn);
	}

	@XmlElement
	public AdcDataOperand[] getCColumn() 
	{
		return(cColumn);
	}

	@XmlElement
	public Vector<Object> getFormula() 
	{
		return(formula);
	}

	public void setEnable(boolean enable) 
	{
		this.enable = enable;
	}

	public void setOutput(AdcDataOperand output) 
	{
		this.output = output;
	}

	public void setOverflowBit(AdcDataOperand overflowBit) 
	{
		this.overflowBit = overflowBit;
	}

	public void setAColumn(AdcDataOperand[] aColumn) 
	{
		this.aColumn = aColumn;
	}

	public void setBColumn(AdcDataOperand[] bColumn) 
	{
		this.bColumn = bColumn;
	}

	public void setCColumn(AdcDataOperand[] cColumn) 
	{
		this.cColumn = cColumn;
	}

	public void setFormula(Vector<Object> formula) 
	{
		this.formula = formula;
	}

	@Override
	public Object clone() 
	{
		return(this.copy(new AdcInst_MATH()));
	}

	@Override
	public Object copy(Object obj) 
	{
		AdcInst_MATH tmp = null;
		if (obj instanceof AdcInst_MATH) 
		{
			tmp = (AdcInst_MATH)obj;
			// Column arrays are assigned by reference, so a clone and its source share them and a
			// setCell on either changes both.
			tmp.aColumn     = aColumn;
			tmp.bColumn     = bColumn;
			tmp.cColumn     = cColumn;
			tmp.enable      = enable;
			// Vector.clone copies the list but not its elements, so formula operands stay shared;
			// output and overflowBit get their own clones.
			tmp.formula     = (formula != null) ? (Vector<Object>)formula.clone() : null;
			tmp.output      = (output != null) ? (AdcDataOperand)output.clone() : null;
			tmp.overflowBit = (overflowBit != null) ? (AdcDataOperand)overflowBit.clone() : null;
		}
		return(super.copy(obj));
	}

	public String getParserFormula() 
	{
		String parserFormula = "";
		int index = 0;
		// A null formula yields an empty string.
		if (formula == null) return(parserFormula);
		for(Object next : formula)
		{
			if (next instanceof AdcDataOperand) 
			{
				AdcDataOperand op = (AdcDataOperand)next;
				AdcAbstractTag tag = op.getTag();
				if ((tag != null) && !tag.isDeleted()) 
				{
					parserFormula += " \u00FF" + index + " ";
				} 
				else 
				{
					parserFormula += "";
				}
			} 
			else 
			{
				parserFormula += next.toString();
			}
			index++;
		}
		return(parserFormula);
	}

	public boolean isTagName(String name) 
	{
		// Only checks for the marker prefix; the index after it is not checked.
		return(name.startsWith("\u00FF"));
	}

	public AdcDataOperand getDataOperand(String name) 
	{
		AdcDataOperand op = null;

		if (name.startsWith("\u00FF")) 
		{
			String index = name.substring(1);
			op = (AdcDataOperand)formula.get(Integer.parseInt(index));
		}
		return(op);
	}

	public String getDisplayFormula() 
	{
		String displayFormula = "";
		// Counts the visible characters on the current line; HTML tags are not counted.
		int width = 0;

		if (formula != null) 
		{
			String buffer = "<html>";

			int tokenCount = 0;
			int flag       = 0;
			for(Object next : formula)
			{
				AdcDataOperand op = null;
				String    name    = "";
				flag = 0;

				// A missing or deleted tag gives an empty underlined name and leaves width
				// unchanged; flag marks this piece as a tag so the soft limit can apply.
				if (next instanceof AdcDataOperand) 
				{
					op = (AdcDataOperand)next;
					AdcAbstractTag tag = op.getTag();
					if ((tag != null) && !tag.isDeleted()) 
					{
						name = tag.getTagName();
					}
					width += name.length();
					buffer += ("<u>" + name + "</u>");
					flag = 1;
				} 
				else 
				{
					String leftOver = next.toString();
					int length = leftOver.length();
					// A text piece that would reach the hard limit is split at its tokens so
					// breaks can fall inside it.
					if(width + length >= hardWrapLimit)
					{
						String    tmpStr         = "";
						StringTokenizer afterToken = new StringTokenizer(leftOver, specialDelimiters); 

						while(afterToken.hasMoreTokens()) 
						{
							try
							{
								// Each cut runs from the start of the remaining text to the end of
								// the token, taking any leading delimiters with it. Example:
								// leftOver " + 12" has token "12" at x 3, so indx is 5 and the
								// whole string moves to the buffer.
								String aToken = afterToken.nextToken();
								int tknLen    = aToken.length();
								int x         = leftOver.indexOf(aToken);
								int indx      = tknLen + (x > 0 ? x : 0); 

								tmpStr = leftOver.substring(0,indx);  
								leftOver = leftOver.substring(indx);
								width += tmpStr.length();

								buffer += tmpStr;
								if(width >= hardWrapLimit) 
								{
									buffer += "<br>";
									width = 0;
								}
							}
							catch(NumberFormatException ex)
							{
								continue;
							}
						}
						// Whatever follows the last token, such as trailing delimiters, is
						// appended here; the wrap check after the element then counts it.
						buffer += leftOver;
						width += leftOver.length();
					}
					else
					{
						buffer += leftOver;
						width += length;
					}
				}
				// *** 
				// *** Soft wrap after a tag name once the softWrapLimit
				// *** is reached; otherwise wrap at the hardWrapLimit.
				// *** 
				if(((width >= softWrapLimit)&&(flag==1)) || (width >= hardWrapLimit))
				{
					buffer += "<br>";
					width   = 0;
				}
			}

			buffer += "</html>";
			displayFormula = buffer;
		} 
		return(displayFormula);
	}

	public AdcDataOperand getCell(String cellName) 
	{
		int row = 0, column = 0;
		AdcDataOperand cell = null;

		row    = getRowIndex(cellName);
		column = getColIndex(cellName);
		// A name that fails either parse yields null without touching the columns.
		if (row >= 0 && column >= 0) 
		{
			cell = getCell(row, column);
		}
		return(cell);
	}

	public Integer[] parseRange(String startCell, String endCell) 
	{
		Integer[] indexRange = null;
		int fromColumn = getColIndex(startCell);
		int toColumn   = getColIndex(endCell);
		int fromRow    = getRowIndex(startCell);
		int toRow      = getRowIndex(endCell);
		// Requires start not after end and a range within one column or one row; the result is
		// [fromColumn, toColumn, fromRow, toRow]. Example: "A1" to "A3" gives [0, 0, 0, 2], while
		// "A1" to "B2" gives null because both differ.
		if (fromColumn >= 0 && fromRow >= 0 && toColumn >= fromColumn && toRow >= fromRow && (fromColumn == toColumn || fromRow == toRow)) 
			indexRange = new Integer[] {new Integer(fromColumn), new Integer(toColumn), new Integer(fromRow), new Integer(toRow) };

			return(indexRange);
	}

	public Vector<String> getCellLabels(String startCell, String endCell) 
	{
		Vector<String> cellNames = null;
		Integer[] indexRange = parseRange(startCell, endCell);
		if (indexRange != null) 
		{
			cellNames = new Vector<String>();
			for (int column = indexRange[0]; column <= indexRange[1]; column++) 
			{
				for (int row = indexRange[2]; row <= indexRange[3]; row++) 
				{
					// Rebuilds a label from its indexes: column 1, row 2 gives "B3".
					cellNames.add(String.valueOf((char)('A' + column)) + (row + 1));
				}
			}
		}
		return(cellNames);
	}

	public Vector<AdcDataOperand> getCells(String startCell, String endCell) 
	{
		Vector<AdcDataOperand> cells = null;
		Integer[] indexRange = parseRange(startCell, endCell);
		if (indexRange != null) 
		{
			cells = new Vector<AdcDataOperand>();
			for (int column = indexRange[0]; column <= indexRange[1]; column++) 
			{
				for (int row = indexRange[2]; row <= indexRange[3]; row++) 
				{
					// Cells are gathered column by column, and rows in order within each column.
					cells.add(getCell(row, column));
				}
			}
		}
		return(cells);
	}

	public AdcDataOperand getCell(int cellNo, int columnNum) 
	{
		AdcDataOperand cell = null;

		// Columns 0 to 2 select arrays A to C; any other column returns null, and the row is used
		// as the array index unchecked.
		switch (columnNum) 
		{
		case 0:
			cell = getAColumn()[cellNo];
			break;
		case 1:
			cell = getBColumn()[cellNo];
			break;
		case 2:
			cell = getCColumn()[cellNo];
			break;
		default:
			break;
		}
		return(cell);
	}

	@Override
	public List<AdcDataOperand> getDataOperands() 
	{
		// The raw output field, not the resolved one, comes first, followed by formula operands in
		// formula order; overflowBit and the column cells are not included.
		List<AdcDataOperand> members = new ArrayList<AdcDataOperand>();
		if (output != null) 
		{
			members.add(output);
		}
		if (formula != null) 
		{
			for(Object dataObj : formula)
			{
				if(dataObj instanceof AdcDataOperand)
					members.add((AdcDataOperand) dataObj);
			}
		}
		return(members);
	}

	public AdcDataOperand setCell(String cellName, AdcDataOperand op) 
	{
		int row = 0, column = 0;
		AdcDataOperand cell = null;

		row    = getRowIndex(cellName);
		column = getColIndex(cellName);
		if (row >= 0 && column >= 0) 
		{
			cell = setCell(row, column, op);
		}
		return cell;
	}

	/**
	 * Writes into the stored array and returns op; an unknown column writes nothing and returns
	 * null.
	 */
	public AdcDataOperand setCell(int row, int column, AdcDataOperand op) 
	{
		AdcDataOperand cell = null;

		switch (column) 
		{
		case 0:
			getAColumn()[row] = op;
			cell = op;
			break;
		case 1:
			getBColumn()[row] = op;
			cell = op;
			break;
		case 2:
			getCColumn()[row] = op;
			cell = op;
			break;
		default:
			break;
		}
		return cell;
	}

	@Override
	public String getInstructionName() 
	{
		return "MATH";
	}

	public String generateCode() 
	{
		return "MATH";
	}
	@Override
	public String toString() 
	{
		StringBuffer buffer = new StringBuffer();

		buffer.append("\nAdcInst_MATH::");
		buffer.append(super.toString());
		return (buffer.toString());
	}

	public int getRowIndex(String strIndex) 
	{
		// Accepts only two-character names whose last character is 1 to 5, giving rows 0 to 4; the
		// first character is not checked. Example: "C4" gives 3, while "A6" or "A10" gives -1.
		int index = -1;
		int rows = 5;

		if (strIndex.length() == 2) 
			for (int i = 1; i <= rows; i++) 
			{
				if (strIndex.endsWith("" + i)) 
					return i - 1;
			}
		return index;
	}

	public int getColIndex(String strIndex) 
	{
		// The first letter, A to C in either case, gives 0 to 2; any other letter or length gives
		// -1.
		int index = -1;

		if (strIndex.length() == 2) 
		{
			if (strIndex.startsWith("A") || strIndex.startsWith("a")) 
			{
				index = 0;
			} 
			else if (strIndex.startsWith("B") || strIndex.startsWith("b")) 
			{
				index = 1;
			} 
			else if (strIndex.startsWith("C") || strIndex.startsWith("c")) 
			{
				index = 2;
			}
		}
		return index;
	}

	@Override
	public AdcDataOperand[] getStatusOperands()
	{
		// The resolved output is the only status operand.
		return(new AdcDataOperand[] { this.getOutput() });
	}

	@Override
	public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands()
	{
		// Pairs the resolved output with the label "Result".
		List<AdcDataOperand> tunableValues = Arrays.asList(new AdcDataOperand[] { this.getOutput() });

		return(toConstOperandEntries(Arrays.asList(new String[] { "Result" }), tunableValues));
	}
	
	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) 
	{
		LabeledAttributes labeledAttributes = super.getLabeledAttributes(options);
		{
			// The formula is shown as its HTML display form, not its parser form.
			labeledAttributes.add("Formula", getDisplayFormula());
			labeledAttributes.add("Result", getOutput());
		}
		return(labeledAttributes);
	}
}
