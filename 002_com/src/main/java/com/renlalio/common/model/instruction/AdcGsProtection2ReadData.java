/*
 * Models the second protection parameter group as a fixed table of 34 rows on
 * AdcAbstractGSParameterGroup. The row count does not depend on the drive type. The constructor
 * sizes the base and then calls setup, which marks only the fifth flag for every row. The rows are
 * described by three parallel lists: codes P14.50 to P14.83, display labels, and operands from
 * getTagValueAt, all in row order. Rows 24 to 33 carry the same codes and labels as the ten run
 * rows of AdcGsProtection2WriteData. clone creates an instance for the same drive type and copies
 * state into it.
 */
package com.renlalio.common.model.instruction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class AdcGsProtection2ReadData extends AdcAbstractGSParameterGroup
{
	// ------------------------------------------------------------
	// Getter Methods for Data Fields
	// ------------------------------------------------------------

	public AdcGsProtection2ReadData()
	{
		// Defaults the drive type to 0. The table size stays at 34 either way.
		this(0);
	}

	public AdcGsProtection2ReadData(int _driveType)
	{
		// The drive type is stored, but the row count is fixed at 34. That count has to match
		// getMaxRows, the 34 mask keys and the 34 entries in each list.
		super(_driveType, 34);
		// Runs after the base constructor returns, so the masks are registered against a table
		// already sized for 34 rows.
		setup();
	}

	@Override
	protected int getMaxRows()
	{
		// Same constant as the constructor passes, independent of getDriveType.
		return 34;
	}

	public AdcDataOperand getParameter0()
	{
		// The getter suffix is the row index. For example, getParameter13 reads row 13, which is
		// coded P14.63 and labelled DC Bus Voltage Malfunction 5.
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

	public AdcDataOperand getParameter16()
	{
		// Rows 20 to 23 are the Fault Record 7 to 10 entries, coded P14.70 to P14.73.
		return getTagValueAt(16);
	}

	public AdcDataOperand getParameter17()
	{
		return getTagValueAt(17);
	}

	public AdcDataOperand getParameter18()
	{
		return getTagValueAt(18);
	}

	public AdcDataOperand getParameter19()
	{
		return getTagValueAt(19);
	}

	public AdcDataOperand getParameter20()
	{
		return getTagValueAt(20);
	}

	public AdcDataOperand getParameter21()
	{
		return getTagValueAt(21);
	}

	public AdcDataOperand getParameter22()
	{
		return getTagValueAt(22);
	}

	public AdcDataOperand getParameter23()
	{
		return getTagValueAt(23);
	}

	public AdcDataOperand getParameter24()
	{
		// Row 24, coded P14.74, starts the block of ten rows that AdcGsProtection2WriteData
		// exposes as run rows 0 to 9. Read row k plus 24 corresponds to write row k.
		return getTagValueAt(24);
	}

	public AdcDataOperand getParameter25()
	{
		return getTagValueAt(25);
	}

	public AdcDataOperand getParameter26()
	{
		return getTagValueAt(26);
	}

	public AdcDataOperand getParameter27()
	{
		return getTagValueAt(27);
	}

	public AdcDataOperand getParameter28()
	{
		return getTagValueAt(28);
	}

	public AdcDataOperand getParameter29()
	{
		return getTagValueAt(29);
	}

	public AdcDataOperand getParameter30()
	{
		return getTagValueAt(30);
	}

	public AdcDataOperand getParameter31()
	{
		return getTagValueAt(31);
	}

	public AdcDataOperand getParameter32()
	{
		return getTagValueAt(32);
	}

	public AdcDataOperand getParameter33()
	{
		return getTagValueAt(33);
	}

	@Override
	protected void setup()
	{
		// Every row gets the same five-entry array with only entry 4 set. This is the reverse of
		// the preset groups, where entry 4 is false in each row.
		HashMap<Integer, boolean[]> bitMasks = new HashMap<Integer, boolean[]>();

		bitMasks.put(0, new boolean[] { false, false, false, false, true });
		bitMasks.put(1, new boolean[] { false, false, false, false, true });
		bitMasks.put(2, new boolean[] { false, false, false, false, true });
		bitMasks.put(3, new boolean[] { false, false, false, false, true });
		bitMasks.put(4, new boolean[] { false, false, false, false, true });
		bitMasks.put(5, new boolean[] { false, false, false, false, true });
		bitMasks.put(6, new boolean[] { false, false, false, false, true });
		bitMasks.put(7, new boolean[] { false, false, false, false, true });
		bitMasks.put(8, new boolean[] { false, false, false, false, true });
		bitMasks.put(9, new boolean[] { false, false, false, false, true });
		bitMasks.put(10, new boolean[] { false, false, false, false, true });
		bitMasks.put(11, new boolean[] { false, false, false, false, true });
		bitMasks.put(12, new boolean[] { false, false, false, false, true });
		bitMasks.put(13, new boolean[] { false, false, false, false, true });
		bitMasks.put(14, new boolean[] { false, false, false, false, true });
		bitMasks.put(15, new boolean[] { false, false, false, false, true });
		bitMasks.put(16, new boolean[] { false, false, false, false, true });
		bitMasks.put(17, new boolean[] { false, false, false, false, true });
		bitMasks.put(18, new boolean[] { false, false, false, false, true });
		bitMasks.put(19, new boolean[] { false, false, false, false, true });
		bitMasks.put(20, new boolean[] { false, false, false, false, true });
		bitMasks.put(21, new boolean[] { false, false, false, false, true });
		bitMasks.put(22, new boolean[] { false, false, false, false, true });
		bitMasks.put(23, new boolean[] { false, false, false, false, true });
		bitMasks.put(24, new boolean[] { false, false, false, false, true });
		bitMasks.put(25, new boolean[] { false, false, false, false, true });
		bitMasks.put(26, new boolean[] { false, false, false, false, true });
		bitMasks.put(27, new boolean[] { false, false, false, false, true });
		bitMasks.put(28, new boolean[] { false, false, false, false, true });
		bitMasks.put(29, new boolean[] { false, false, false, false, true });
		bitMasks.put(30, new boolean[] { false, false, false, false, true });
		bitMasks.put(31, new boolean[] { false, false, false, false, true });
		bitMasks.put(32, new boolean[] { false, false, false, false, true });
		bitMasks.put(33, new boolean[] { false, false, false, false, true });

		// Keys 0 to 33 cover each of the 34 rows.
		setBitMasks(bitMasks);
	}

	@Override
	public Vector<String> getParamValues()
	{
		// A fresh Vector on each call. The code for row i is P14.(50 + i), so row 0 is P14.50 and
		// row 33 is P14.83.
		Vector<String> my_enums = new Vector<String>();
		my_enums.add("P14.50");
		my_enums.add("P14.51");
		my_enums.add("P14.52");
		my_enums.add("P14.53");
		my_enums.add("P14.54");
		my_enums.add("P14.55");
		my_enums.add("P14.56");
		my_enums.add("P14.57");
		my_enums.add("P14.58");
		my_enums.add("P14.59");
		my_enums.add("P14.60");
		my_enums.add("P14.61");
		my_enums.add("P14.62");
		my_enums.add("P14.63");
		my_enums.add("P14.64");
		my_enums.add("P14.65");
		my_enums.add("P14.66");
		my_enums.add("P14.67");
		my_enums.add("P14.68");
		my_enums.add("P14.69");
		my_enums.add("P14.70");
		my_enums.add("P14.71");
		my_enums.add("P14.72");
		my_enums.add("P14.73");
		my_enums.add("P14.74");
		my_enums.add("P14.75");
		my_enums.add("P14.76");
		my_enums.add("P14.77");
		my_enums.add("P14.78");
		my_enums.add("P14.79");
		my_enums.add("P14.80");
		my_enums.add("P14.81");
		my_enums.add("P14.82");
		my_enums.add("P14.83");
		return my_enums;
	}

	@Override
	public Vector<String> getItemValues()
	{
		Vector<String> my_enums = new Vector<String>();
		// Rows 0 to 19 come in five blocks of four numbered 2 to 6. Each block lists output
		// frequency, DC bus voltage, output current and IGBT temperature. For example, row 9 is DC
		// Bus Voltage Malfunction 4.
		my_enums.add("Output Freq Malfunction 2");
		my_enums.add("DC Bus Voltage Malfunction 2");
		my_enums.add("Output Current Malfunction 2");
		my_enums.add("IGBT Temperature Malfunction 2");
		my_enums.add("Output Freq Malfunction 3");
		my_enums.add("DC Bus Voltage Malfunction 3");
		my_enums.add("Output Current Malfunction 3");
		my_enums.add("IGBT Temperature Malfunction 3");
		my_enums.add("Output Freq Malfunction 4");
		my_enums.add("DC Bus Voltage Malfunction 4");
		my_enums.add("Output Current Malfunction 4");
		my_enums.add("IGBT Temperature Malfunction 4");
		my_enums.add("Output Freq Malfunction 5");
		my_enums.add("DC Bus Voltage Malfunction 5");
		my_enums.add("Output Current Malfunction 5");
		my_enums.add("IGBT Temperature Malfunction 5");
		my_enums.add("Output Freq Malfunction 6");
		my_enums.add("DC Bus Voltage Malfunction 6");
		my_enums.add("Output Current Malfunction 6");
		my_enums.add("IGBT Temperature Malfunction 6");
		// Rows 20 to 23 continue the fault record numbering at 7.
		my_enums.add("Fault Record 7");
		my_enums.add("Fault Record 8");
		my_enums.add("Fault Record 9");
		my_enums.add("Fault Record 10");
		// Rows 24 to 29 hold the over-torque selection, level and time, first for M3 and then for
		// M4.
		my_enums.add("M3 Over-Torque Detection Selection");
		my_enums.add("M3 Over-Torque Detection Level");
		my_enums.add("M3 Over-Torque Detection Time");
		my_enums.add("M4 Over-Torque Detection Selection");
		my_enums.add("M4 Over-Torque Detection Level");
		my_enums.add("M4 Over-Torque Detection Time");
		// Rows 30 to 33 pair a relay selection with its action time, first for M3 and then for M4.
		my_enums.add("M3 Electronic Themal Relay Selection 3");
		my_enums.add("M3 Electronic Themal Relay Action Time 3");
		my_enums.add("M4 Electronic Themal Relay Selection 4");
		my_enums.add("M4 Electronic Themal Relay Action Time 4");
		return my_enums;
	}

	@Override
	public List<AdcDataOperand> getDataOperands()
	{
		// Lists all 34 row operands in row order, so position i matches position i of the code and
		// label lists.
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
		dataOperands.add(getParameter16());
		dataOperands.add(getParameter17());
		dataOperands.add(getParameter18());
		dataOperands.add(getParameter19());
		dataOperands.add(getParameter20());
		dataOperands.add(getParameter21());
		dataOperands.add(getParameter22());
		dataOperands.add(getParameter23());
		dataOperands.add(getParameter24());
		dataOperands.add(getParameter25());
		dataOperands.add(getParameter26());
		dataOperands.add(getParameter27());
		dataOperands.add(getParameter28());
		dataOperands.add(getParameter29());
		dataOperands.add(getParameter30());
		dataOperands.add(getParameter31());
		dataOperands.add(getParameter32());
		dataOperands.add(getParameter33());
		return dataOperands;
	}

	@Override
	public Object clone()
	{
		// The new object gets this drive type, and its constructor gives it 34 rows and the same
		// masks, so copy fills a table with the same layout.
		return copy(new AdcGsProtection2ReadData(this.getDriveType()));
	}

	@Override
	public Object copy(Object _destination)
	{
		// Delegates to the base copy, since this class adds no fields.
		return super.copy(_destination);
	}

}
