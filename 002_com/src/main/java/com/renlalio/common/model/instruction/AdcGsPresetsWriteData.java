/*
 * Gives a write-side view of the sixteen-row preset table. Its row count, flag masks, codes P5.00
 * to P5.15 and labels match AdcGsPresetsReadData entry for entry. The constructor sizes the base
 * AdcAbstractGSParameterGroup and then installs the masks through setup. getRunParameterN returns
 * row N through the same getTagValueAt lookup the read group uses. getDataOperands lists those
 * rows in order, and clone rebuilds an instance for the same drive type before copying state into
 * it.
 */
package com.renlalio.common.model.instruction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class AdcGsPresetsWriteData extends AdcAbstractGSParameterGroup
{
	// ------------------------------------------------------------
	// Getter Methods for Data Fields
	// ------------------------------------------------------------

	public AdcGsPresetsWriteData()
	{
		// Drive type 0 is the default; the row count does not depend on it.
		this(0);
	}

	public AdcGsPresetsWriteData(int _driveType)
	{
		// The conditional yields 16 on both branches, so every drive type gets sixteen rows. The
		// masks, code list, label list and operand list all assume that count.
		super(_driveType, (_driveType != 4) ? 16 : 16);
		// The masks are installed only after the base constructor has stored the drive type and
		// row count.
		setup();
	}

	@Override
	protected int getMaxRows()
	{
		// Returns 16 whatever the drive type, in step with the constructor argument.
		return (getDriveType() != 4) ? 16 : 16;
	}

	public AdcDataOperand getRunParameter0()
	{
		// Row N is read through getTagValueAt, the single-table lookup, rather than a separate
		// run-row store.
		return getTagValueAt(0);
	}

	public AdcDataOperand getRunParameter1()
	{
		return getTagValueAt(1);
	}

	public AdcDataOperand getRunParameter2()
	{
		return getTagValueAt(2);
	}

	public AdcDataOperand getRunParameter3()
	{
		return getTagValueAt(3);
	}

	public AdcDataOperand getRunParameter4()
	{
		return getTagValueAt(4);
	}

	public AdcDataOperand getRunParameter5()
	{
		return getTagValueAt(5);
	}

	public AdcDataOperand getRunParameter6()
	{
		return getTagValueAt(6);
	}

	public AdcDataOperand getRunParameter7()
	{
		return getTagValueAt(7);
	}

	public AdcDataOperand getRunParameter8()
	{
		return getTagValueAt(8);
	}

	public AdcDataOperand getRunParameter9()
	{
		return getTagValueAt(9);
	}

	public AdcDataOperand getRunParameter10()
	{
		return getTagValueAt(10);
	}

	public AdcDataOperand getRunParameter11()
	{
		return getTagValueAt(11);
	}

	public AdcDataOperand getRunParameter12()
	{
		return getTagValueAt(12);
	}

	public AdcDataOperand getRunParameter13()
	{
		return getTagValueAt(13);
	}

	public AdcDataOperand getRunParameter14()
	{
		return getTagValueAt(14);
	}

	public AdcDataOperand getRunParameter15()
	{
		return getTagValueAt(15);
	}

	@Override
	protected void setup()
	{
		// Builds one flag array per row, in the same pattern as the read group. Entries 0 to 3 are
		// set for rows 0 to 3, entries 1 to 3 for rows 4 to 7, and entries 2 and 3 for rows 8 to
		// 15. Entry 4 stays false throughout.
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

		// The sixteen keys match the row count passed to the base.
		setBitMasks(bitMasks);
	}

	@Override
	public Vector<String> getParamValues()
	{
		// Index i is the code for row i; for example, run parameter 3 pairs with P5.03.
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
		// Index 0 is Jog, and indexes 1 to 15 are Multi-speed 1 to 15, matching the codes above
		// position for position.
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
		// Returns a new list on each call, with row 0 first and row 15 last.
		List<AdcDataOperand> dataOperands = new ArrayList<AdcDataOperand>();

		dataOperands.add(getRunParameter0());
		dataOperands.add(getRunParameter1());
		dataOperands.add(getRunParameter2());
		dataOperands.add(getRunParameter3());
		dataOperands.add(getRunParameter4());
		dataOperands.add(getRunParameter5());
		dataOperands.add(getRunParameter6());
		dataOperands.add(getRunParameter7());
		dataOperands.add(getRunParameter8());
		dataOperands.add(getRunParameter9());
		dataOperands.add(getRunParameter10());
		dataOperands.add(getRunParameter11());
		dataOperands.add(getRunParameter12());
		dataOperands.add(getRunParameter13());
		dataOperands.add(getRunParameter14());
		dataOperands.add(getRunParameter15());
		return dataOperands;
	}

	@Override
	public Object clone()
	{
		// Constructing with the same drive type gives the copy target a matching row count and
		// masks before the base copy runs.
		return copy(new AdcGsPresetsWriteData(this.getDriveType()));
	}

	@Override
	public Object copy(Object _destination)
	{
		// Delegates unchanged; no state is declared at this level.
		return super.copy(_destination);
	}

}
