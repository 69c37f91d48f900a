/*
 * Models a fixed table of sixteen preset rows on top of AdcAbstractGSParameterGroup. The
 * constructor gives the base class the row count and then calls setup, which registers a five-flag
 * mask for each row. Three views describe the rows by index. getParamValues gives parameter codes,
 * getItemValues gives display labels and getDataOperands gives the stored operands, so entry i of
 * each belongs to row i. Each getParameterN reads row N through getTagValueAt. clone rebuilds an
 * instance for the same drive type and then copies state into it.
 */
package com.renlalio.common.model.instruction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class AdcGsPresetsReadData extends AdcAbstractGSParameterGroup
{
	// ------------------------------------------------------------
	// Getter Methods for Data Fields
	// ------------------------------------------------------------

	public AdcGsPresetsReadData()
	{
		// Falls back to drive type 0; the row count comes out the same for any drive type.
		this(0);
	}

	public AdcGsPresetsReadData(int _driveType)
	{
		// Both branches of the conditional give 16, so the base is sized for 16 rows whether or
		// not the drive type is 4. This figure has to agree with getMaxRows and with the sixteen
		// entries in each list below.
		super(_driveType, (_driveType != 4) ? 16 : 16);
		// setup can only run after super has returned, so the masks are handed over once the base
		// already holds the drive type and row count.
		setup();
	}

	@Override
	protected int getMaxRows()
	{
		// Gives 16 for every drive type, the same figure passed to the base constructor.
		return (getDriveType() != 4) ? 16 : 16;
	}

	public AdcDataOperand getParameter0()
	{
		// Each getter's suffix is the row index. For example, getParameter5 reads row 5, which is
		// listed as P5.05 and Multi-speed 5.
		return getTagValueAt(0);
	}

	public AdcDataOperand getParameter1()
	{
		return getTagValueAt(1);
	}

	public AdcDataOperand getParameter2()
	{
		return getTagValueAt(2);
	}

	public AdcDataOperand getParameter3()
	{
		return getTagValueAt(3);
	}

	public AdcDataOperand getParameter4()
	{
		return getTagValueAt(4);
	}

	public AdcDataOperand getParameter5()
	{
		return getTagValueAt(5);
	}

	public AdcDataOperand getParameter6()
	{
		return getTagValueAt(6);
	}

	public AdcDataOperand getParameter7()
	{
		return getTagValueAt(7);
	}

	public AdcDataOperand getParameter8()
	{
		return getTagValueAt(8);
	}

	public AdcDataOperand getParameter9()
	{
		return getTagValueAt(9);
	}

	public AdcDataOperand getParameter10()
	{
		return getTagValueAt(10);
	}

	public AdcDataOperand getParameter11()
	{
		return getTagValueAt(11);
	}

	public AdcDataOperand getParameter12()
	{
		return getTagValueAt(12);
	}

	public AdcDataOperand getParameter13()
	{
		return getTagValueAt(13);
	}

	public AdcDataOperand getParameter14()
	{
		return getTagValueAt(14);
	}

	public AdcDataOperand getParameter15()
	{
		return getTagValueAt(15);
	}

	@Override
	protected void setup()
	{
		// Each row index maps to a five-entry flag array. Rows 0 to 3 set entries 0 to 3, rows 4
		// to 7 set entries 1 to 3, and rows 8 to 15 set only entries 2 and 3. Entry 4 is false in
		// all sixteen rows.
		HashMap<Integer, boolean[]> bitMasks = new HashMap<Integer, boolean[]>();

		bitMasks.put(0, new boolean[] { true, true, true, true, false });
		bitMasks.put(1, new boolean[] { true, true, true, true, false });
		bitMasks.put(2, new boolean[] { true, true, true, true, false });
		bitMasks.put(3, new boolean[] { true, true, true, true, false });
		bitMasks.put(4, new boolean[] { false, true, true, true, false });
		bitMasks.put(5, new boolean[] { false, true, true, true, false });
		bitMasks.put(6, new boolean[] { false, true, true, true, false });
		bitMasks.put(7, new boolean[] { false, true, true, true, false });
		bitMasks.put(8, new boolean[] { false, false, true, true, false });
		bitMasks.put(9, new boolean[] { false, false, true, true, false });
		bitMasks.put(10, new boolean[] { false, false, true, true, false });
		bitMasks.put(11, new boolean[] { false, false, true, true, false });
		bitMasks.put(12, new boolean[] { false, false, true, true, false });
		bitMasks.put(13, new boolean[] { false, false, true, true, false });
		bitMasks.put(14, new boolean[] { false, false, true, true, false });
		bitMasks.put(15, new boolean[] { false, false, true, true, false });

		// Keys 0 to 15 cover every row the base was sized for.
		setBitMasks(bitMasks);
	}

	@Override
	public Vector<String> getParamValues()
	{
		// Builds a new Vector on each call. Position i holds the code for row i, so index 10 gives
		// P5.10.
		Vector<String> my_enums = new Vector<String>();
		my_enums.add("P5.00");
		my_enums.add("P5.01");
		my_enums.add("P5.02");
		my_enums.add("P5.03");
		my_enums.add("P5.04");
		my_enums.add("P5.05");
		my_enums.add("P5.06");
		my_enums.add("P5.07");
		my_enums.add("P5.08");
		my_enums.add("P5.09");
		my_enums.add("P5.10");
		my_enums.add("P5.11");
		my_enums.add("P5.12");
		my_enums.add("P5.13");
		my_enums.add("P5.14");
		my_enums.add("P5.15");
		return my_enums;
	}

	@Override
	public Vector<String> getItemValues()
	{
		Vector<String> my_enums = new Vector<String>();
		// Follows the same order: row 0 is Jog, and rows 1 to 15 are Multi-speed 1 to 15.
		my_enums.add("Jog");
		my_enums.add("Multi-speed 1");
		my_enums.add("Multi-speed 2");
		my_enums.add("Multi-speed 3");
		my_enums.add("Multi-speed 4");
		my_enums.add("Multi-speed 5");
		my_enums.add("Multi-speed 6");
		my_enums.add("Multi-speed 7");
		my_enums.add("Multi-speed 8");
		my_enums.add("Multi-speed 9");
		my_enums.add("Multi-speed 10");
		my_enums.add("Multi-speed 11");
		my_enums.add("Multi-speed 12");
		my_enums.add("Multi-speed 13");
		my_enums.add("Multi-speed 14");
		my_enums.add("Multi-speed 15");
		return my_enums;
	}

	@Override
	public List<AdcDataOperand> getDataOperands()
	{
		// Gathers the sixteen row operands in row order into a fresh list, so list positions line
		// up with getParamValues and getItemValues.
		List<AdcDataOperand> dataOperands = new ArrayList<AdcDataOperand>();

		dataOperands.add(getParameter0());
		dataOperands.add(getParameter1());
		dataOperands.add(getParameter2());
		dataOperands.add(getParameter3());
		dataOperands.add(getParameter4());
		dataOperands.add(getParameter5());
		dataOperands.add(getParameter6());
		dataOperands.add(getParameter7());
		dataOperands.add(getParameter8());
		dataOperands.add(getParameter9());
		dataOperands.add(getParameter10());
		dataOperands.add(getParameter11());
		dataOperands.add(getParameter12());
		dataOperands.add(getParameter13());
		dataOperands.add(getParameter14());
		dataOperands.add(getParameter15());
		return dataOperands;
	}

	@Override
	public Object clone()
	{
		// The new instance is constructed with this drive type, so it is sized and masked as this
		// one before copy fills it.
		return copy(new AdcGsPresetsReadData(this.getDriveType()));
	}

	@Override
	public Object copy(Object _destination)
	{
		// The class declares no fields of its own, so the base copy carries all of its state.
		return super.copy(_destination);
	}

}
