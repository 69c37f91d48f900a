/*
 * Models a block fill instruction that holds a source value, a destination array operand, start
 * and end row and column bound operands, an overflow bit and a plain enable flag. Unlike
 * AdcInst_FCO, its getters return the raw fields. getStatusOperands and getMonitorDisplayValues
 * both check whether the destination tag is a 2D array to choose their handling.
 * getMonitorDisplayValues reads live array contents between the bounds and returns at most five
 * strings for monitoring.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArray1D;
import com.renlalio.common.model.tag.AdcArray2D;
import com.renlalio.common.model.tag.AdcTag;

import unnamed.TagUtils;

public class AdcInst_FILL extends AdcFunctionBlock
{
	private boolean				enable = false;

	private AdcDataOperand		srcFillData = null;
	private AdcDataOperand		destArray = null;

	/**
	 * Row bounds are used for both 1D and 2D destinations; the column bounds are used only for 2D
	 * ones.
	 */
	private AdcDataOperand		destStartRow = null;
	private AdcDataOperand		destEndRow = null;
	private AdcDataOperand		destStartCol = null;
	private AdcDataOperand		destEndCol = null;

	private AdcDataOperand		overflowBit = null;



//Deserialization
	public AdcInst_FILL ()
	{
		super ();
	}




	public AdcInst_FILL (String name)
	{
	    super (name);
	}
	
	
	public static AdcInst_FILL DefaultInstance ()
	{
	    // Display name for a new instance; every operand starts null and enable is false.
	    return new AdcInst_FILL ("Block Fill");
	}




//GET / SET Accessors
	public boolean getEnable()
	{
		return (enable);
	}

	public AdcDataOperand getSrcFillData()
	{
		// Returns the stored field directly without resolving it, as every getter in this class
		// does.
		return (srcFillData);
	}

	public AdcDataOperand getDestArray()
	{
		return (destArray);
	}

	public AdcDataOperand getDestStartRow()
	{
		return (destStartRow);
	}

	public AdcDataOperand getDestEndRow()
	{
		return (destEndRow);
	}

	public AdcDataOperand getDestStartCol()
	{
		return (destStartCol);
	}

	public AdcDataOperand getDestEndCol()
	{
		return (destEndCol);
	}


	public AdcDataOperand getOverflowBit()
	{
		return (overflowBit);
	}

//Modifiers
	public void setEnable(boolean in)
	{
		enable = in;
	}



	public void setSrcFillData(AdcDataOperand in)
	{
		srcFillData = in;
	}




	public void setDestArray(AdcDataOperand in)
	{
		destArray = in;
	}



	public void setDestStartRow(AdcDataOperand in)
	{
		destStartRow = in;
	}



	public void setDestEndRow(AdcDataOperand in)
	{
		destEndRow = in;
	}



	public void setDestStartCol(AdcDataOperand in)
	{
		destStartCol = in;
	}



	public void setDestEndCol(AdcDataOperand in)
	{
		destEndCol = in;
	}


	public void setOverflowBit (AdcDataOperand in)
	{
		overflowBit = in;
	}








	public Object clone()
	{
		return (copy (new AdcInst_FILL ()));
	}




	/**
	 * Clones each non-null operand so the destination does not share operand objects; a
	 * destination that is not an AdcInst_FILL gets only the base-class state from super.copy.
	 */
	public Object copy (Object dst)
	{
		if (dst instanceof AdcInst_FILL)
		{
			((AdcInst_FILL)dst).enable = enable;


			((AdcInst_FILL)dst).srcFillData = (AdcDataOperand)		((srcFillData == null) ? null : srcFillData.clone());


			((AdcInst_FILL)dst).destArray = (AdcDataOperand)		((destArray == null) ? null : destArray.clone());
			((AdcInst_FILL)dst).destStartRow = (AdcDataOperand)		((destStartRow == null) ? null : destStartRow.clone());
			((AdcInst_FILL)dst).destEndRow = (AdcDataOperand)		((destEndRow == null) ? null : destEndRow.clone());
			((AdcInst_FILL)dst).destStartCol = (AdcDataOperand)		((destStartCol == null) ? null : destStartCol.clone());
			((AdcInst_FILL)dst).destEndCol = (AdcDataOperand)		((destEndCol == null) ? null : destEndCol.clone());

			((AdcInst_FILL)dst).overflowBit = (AdcDataOperand)		((overflowBit == null) ? null : overflowBit.clone());
		}

		return (super.copy (dst));
	}




	public String getInstructionName ()
	{
		return ("FILL");
	}




	public String generateCode ()
	{
		return "FILL";
	}




	public String toString ()
	{
		StringBuffer out = new StringBuffer ();
		out.append ("\nAdcInst_FILL::");
		out.append (super.toString ());
		return (out.toString ());
	}




	public Object getCurrentStatus ()
	{
	    return (null);
	}




	/**
	 * Returns an empty array, not null, when there is no destination or its data is not an AdcTag.
	 * A 2D destination yields five entries ordered array, start column, end column, start row, end
	 * row, and a 1D one yields three: array, start row, end row. Bound entries are null if they
	 * were never set.
	 */
	public AdcDataOperand[] getStatusOperands ()
	{
		AdcDataOperand[]	retval;
		AdcDataOperand		currArray;
		boolean				is2DArray;

		retval = new AdcDataOperand[0];

		currArray = getDestArray ();

		if ((currArray != null) && (currArray.getData() instanceof AdcTag))
		{
			is2DArray = TagUtils.is2DArrayTag ((AdcTag)currArray.getData());

			if (is2DArray)
			{
				retval = new AdcDataOperand[5];
				retval[0] = currArray;
				retval[1] = getDestStartCol ();
				retval[2] = getDestEndCol ();
				retval[3] = getDestStartRow ();
				retval[4] = getDestEndRow ();
			}
			else
			{
				retval = new AdcDataOperand[3];
				retval[0] = currArray;
				retval[1] = getDestStartRow ();
				retval[2] = getDestEndRow ();
			}
		}

		return (retval);
	}




	/**
	 * Returns null unless the destination, every bound it needs and the tag's current value are
	 * present with the expected types, and each bound reads as a Number. Otherwise it returns a
	 * five-slot array of element strings read from the live array.
	 */
	public Object getMonitorDisplayValues ()
	{
		Object[]			retval;
		Object				startrow, endrow;
		AdcArray2D			array2D;
		AdcArray1D			array1D;
		AdcDataOperand		currArray, currStartRow, currEndRow, currStartCol, currEndCol;
		AdcTag				destTag;
		Object				tempStart, tempEnd;
		int					start, end;
		int					i, j, k, row, col;
		int					indx;

		retval = null;

		currArray = getDestArray ();

		if ((currArray != null) && (currArray.getData() instanceof AdcTag))
		{
			destTag = (AdcTag)currArray.getData ();

			currStartRow = getDestStartRow ();
			currEndRow = getDestEndRow ();


			if (TagUtils.is2DArrayTag (destTag)) // the array is 2d
			{
				currStartCol = getDestStartCol ();
				currEndCol = getDestEndCol ();

				if ((currStartCol != null) && (currStartCol.getData() instanceof AdcAbstractTag) &&
						(currEndCol != null) && (currEndCol.getData() instanceof AdcAbstractTag) &&
						(currStartRow != null) && (currStartRow.getData() instanceof AdcAbstractTag) &&
						(currEndRow != null) && (currEndRow.getData() instanceof AdcAbstractTag) &&
						(destTag.getCurnValue() instanceof AdcArray2D))
				{
					// Bounds are read as live tag values and truncated to int by intValue, so a
					// bound of 2.7 becomes 2.
					tempStart = getCurrentValue (currStartCol.getData(), false);
					tempEnd = getCurrentValue (currEndCol.getData(), false);
					startrow = getCurrentValue (currStartRow.getData(), false);
					endrow = getCurrentValue (currEndRow.getData(), false);

					if ((tempStart instanceof Number) && (tempEnd instanceof Number) &&
							(startrow instanceof Number) && (endrow instanceof Number))
					{
						start = ((Number)tempStart).intValue ();
						end = ((Number)tempEnd).intValue ();

						i = ((Number)startrow).intValue ();
						j = ((Number)endrow).intValue ();

						array2D = (AdcArray2D)destTag.getCurnValue ();

						// Capped at five entries: slots the loops do not reach stay null, and a
						// start that is not below its end gives five nulls.
						retval = new Object[5];

						k = 0;
						{
							// End bounds are exclusive and the walk is row by row. Example: rows 0
							// to 2 with columns 0 to 3 fill (0,0), (0,1), (0,2), (1,0) and (1,1),
							// then stop because k reaches five.
							for (row=i; row<j && k < retval.length; row++)
							{
								for (col=start; col<end && k < retval.length; col++)
								{
									retval[k++] = array2D.get (row, col).toString ();
								}
							}
						}
					}
				}
			}
			else // array is 1D
			{
				if ((currStartRow != null) && (currStartRow.getData() instanceof AdcAbstractTag) &&
						(currEndRow != null) && (currEndRow.getData() instanceof AdcAbstractTag) &&
						(destTag.getCurnValue() instanceof AdcArray1D))
				{
					tempStart = getCurrentValue (currStartRow.getData(), false);
					tempEnd = getCurrentValue (currEndRow.getData(), false);

					if ((tempStart instanceof Number) && (tempEnd instanceof Number))
					{
						indx = ((Number)tempStart).intValue ();
						end = ((Number)tempEnd).intValue ();

						array1D = (AdcArray1D)destTag.getCurnValue ();

						retval = new Object[5];

						k = 0;
						{
							// Example: start 2 and end 4 fill slots 0 and 1 with elements 2 and 3,
							// leaving slots 2 to 4 null.
							for (i=indx; i<end && k < retval.length; i++)
							{
								retval[k++] = array1D.get (i).toString ();
							}
						}
					}
				}
			}
		}

		return (retval);
	}
}
