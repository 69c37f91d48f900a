package com.renlalio.apps.pac.util;

import com.renlalio.common.model.rll.AdcRllElement;
import com.renlalio.common.model.rll.GuiRllProgram;

public class RllSubTypeMask
{

	/**
	 * Convert a sub-type to a bit-mask representation.
	 *
	 * @param subType	Local sub-type
	 * @return			local bit mask value, 0 for an unknown sub-type
	 */
	public static int subTypeToMask(int subType)
	{
		switch (subType)
		{
		case 1:
		case 2:
		case 12:
			return 14;// 0b1110;
		case 3:
			return 3;// 0b0011;
		case 4:
			return 7;// 0b0111;
		case 5:
			return 9;// 0b1001;
		case 6:
			return 13;// 0b1101;
		case 7:
			return 10;// 0b1010;
		case 8:
			return 5;// 0b0101;
		case 9:
			return 11;// 0b1011;
		case 10:
		case 11:
		case 14:
			return 15;// 0b1111;
		case 13:
		case 15:
			return 12;// 0b1100;
		case 16:
			return 6;// 0b0110;
		case 17:
			return 1;// 0b0001;
		case 18:
			return 4;// 0b0100;
		case 19:
			return 8;// 0b1000;
		case 20:
			return 2;// 0b0010;
		default:
			return 0;
		}
	}

	/**
	 * Returns a sub-type value corresponding to the given bit mask.  This is the complement to
	 * {@link #subTypeToMask(int)}.
	 *
	 * @param mask		local bit mask value
	 * @return			local sub-type value
	 */
	public static int maskToSubType(int mask)
	{
		// Shared masks decode to one sub-type: 14 gives 1, 15 gives 10 and 12 gives 13. So 2, 11,
		// 12, 14 and 15 do not round-trip, and 0 or any value above 15 gives 0.
		switch (mask)
		{
		case 0x01: return 17;
		case 0x02: return 20;
		case 0x03: return 3;
		case 0x04: return 18;
		case 0x05: return 8;
		case 0x06: return 16;
		case 0x07: return 4;
		case 0x08: return 19;
		case 0x09: return 5;
		case 0x0a: return 7;
		case 0x0b: return 9;
		case 0x0c: return 13;
		case 0x0d: return 6;
		case 0x0e: return 1;
		case 0x0f: return 10;
		}
		return 0;
	}

	/**
	 * Adds bits to the mask of a control element's sub-type.
	 * Returns the new sub-type, or -1 if it is unchanged or the element is not a control element.
	 */
	private static int computeMaskedSubType(GuiRllProgram rll, int row, int col, int maskToAdd)
	{
		AdcRllElement e = rll.getElement(row, col);
		int orig = 0;
		if (e != null)
			orig = e.isControlElement() ? e.getSubType() : -1;

		int mask = RllSubTypeMask.subTypeToMask(orig);
		int newType = RllSubTypeMask.maskToSubType(mask | maskToAdd);
		// A non-control element (orig -1) always yields -1. Example: sub-type 3 (0b0011) plus 8
		// gives 0b1011, sub-type 9. Sub-type 2 comes back as 1 even when no bit changes.
		return (orig >= 0 && newType != orig) ? newType : -1;
	}

	public static int getMaskedSubType8(GuiRllProgram rll, int row, int col)
	{
		return computeMaskedSubType(rll, row, col, 8);
	}

	public static int getMaskedSubTypeEdge(GuiRllProgram rll, int row, int col)
	{
		AdcRllElement e = rll.getElement(row, col);
		int orig = 0;
		if (e != null)
			orig = e.isControlElement() ? e.getSubType() : 0;
		int mask = RllSubTypeMask.subTypeToMask(orig);

		int edgeMask;
		// Only column 0 without bit 0x01 also adds 8. The element is read again below, where a
		// non-control one gives -1.
		if (col == 0 && (mask & 0x01) == 0)
			edgeMask = 10;
		else
			edgeMask = 2;

		return computeMaskedSubType(rll, row, col, edgeMask);
	}

	/**
	 * Adds and then clears bits in the mask of the element's sub-type.
	 * Returns the new sub-type, or -1 if it is unchanged.
	 */
	private static int updateSubTypeMask(GuiRllProgram rll, int row, int col, int addMask, int clearMask)
	{
		AdcRllElement e = rll.getElement(row, col);

		int orig = 0;
		if (e != null)
			orig = e.getSubType();
		int mask = RllSubTypeMask.subTypeToMask(orig);
		// Clearing runs after adding, so a bit in both masks ends up cleared.
		int newSubType = RllSubTypeMask.maskToSubType((mask | addMask) & ~clearMask);
		return newSubType == orig ? -1 : newSubType;
	}

	public static int getSubTypeMask4(GuiRllProgram rll, int row, int column)
	{
		return updateSubTypeMask(rll, row, column, 4, 0);
	}

	public static int getSubTypeMask1(GuiRllProgram rll, int row, int column)
	{
		int maskToAdd = 0x01;
		int maskToClear = 0;

		// At column 0, adding 0x01 drops 0x08: sub-type 19 (0b1000) becomes 17 (0b0001).
		if (column == 0)
			maskToClear = 0x08;// 0b1000;

		return updateSubTypeMask(rll, row, column, maskToAdd, maskToClear);
	}

	/**
	 * Clears and then sets bits in the mask of the element's sub-type.
	 * Returns the new sub-type, or -1 if it is unchanged.
	 */
	private static int clearAndSetSubTypeMask(GuiRllProgram rll, int row, int col, int clearMask, int setMask)
	{
		AdcRllElement e = rll.getElement(row, col);

		// A non-control element leaves orig at -1, which no decoded sub-type equals. The result is
		// then never -1 and comes from setMask alone.
		int orig = -1;
		if (e == null)
			orig = 0;
		else if (e.isControlElement())
			orig = e.getSubType();
		int mask = RllSubTypeMask.subTypeToMask(orig);

		int newSubType = RllSubTypeMask.maskToSubType((mask & ~clearMask) | setMask);
		return newSubType == orig ? -1 : newSubType;
	}

	public static int getClearedSubTypeMask4(GuiRllProgram rll, int row, int col)
	{
		return clearAndSetSubTypeMask(rll, row, col, 4, 0);
	}

	public static int getClearedSubTypeMask1(GuiRllProgram rll, int row, int col)
	{
		AdcRllElement followingElement = rll.getElement(row, col + 1);
		int setMask = 0, clearMask = 0x01;
		// Example: sub-type 17 at column 0 with an element to its right becomes 19.
		if (col == 0 && followingElement != null)
		{
			setMask = 0x08;
		}

		return clearAndSetSubTypeMask(rll, row, col, clearMask, setMask);
	}

	public static int getSubTypeMask8Forward(GuiRllProgram rll, int row, int col)
	{
		// Bit 8 is never cleared in column 0.
		if (col > 0)
			return clearAndSetSubTypeMask(rll, row, col, 8, 0);
		else
			return -1;
	}

	public static int getSubTypeMaskDirectional(GuiRllProgram rll, int row, int col)
	{
		int clearMask = 10;
		// Column 0 clears 0b1010; other columns clear only 0b0010.
		if (col > 0)
			clearMask = 2;
		return clearAndSetSubTypeMask(rll, row, col, clearMask, 0);
	}

}
