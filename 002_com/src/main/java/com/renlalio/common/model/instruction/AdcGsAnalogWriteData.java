/*
 * Builds the row layout of a parameter-write group whose shape depends on an integer drive type.
 * Types 4 and 5 each have their own run and stop rows, and any other value, including the default
 * 0, gets a layout of nine run rows and five stop rows. For each layout the class supplies the row
 * counts, a five-position boolean mask per row handed to the superclass, the parameter codes and
 * the display labels, all in the same order and of the same length. The constructor passes the
 * counts to the superclass and then builds both mask maps. The numbered getters read operands back
 * by row index, and getDataOperands gathers those that apply to the current drive type into one
 * list.
 */
package com.renlalio.common.model.instruction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * The template class for an ADC standard analog Write data (AKA parameter
 * write) group
 * 
 */
public class AdcGsAnalogWriteData extends
		AdcAbstractGSParameterWriteGroup {

	/**
	 * Drive type 0 matches neither 4 nor 5, so an instance built this way always gets the fallback
	 * layout of 9 run rows and 5 stop rows.
	 */
	public AdcGsAnalogWriteData() {
		this(0);
	}

	/**
	 * The drive type fixes everything that follows: row counts, masks, codes, labels and which
	 * operands getDataOperands collects.
	 */
	public AdcGsAnalogWriteData(int driveType) {
		// The counts are written inline because the arguments of super(...) cannot call instance
		// methods such as getRunRowCount(), so these ternaries must give the same numbers as those
		// overrides. Type 4 gives 9+13+5 = 27 run rows and 4+31 = 35 stop rows. Type 5 gives
		// 9+13+26 = 48 run rows and 1 stop row. Any other value gives 9 and 5.
		super(driveType,
				driveType == 4 ? 9 + 13 + 5
						: driveType == 5 ? 9 + 13 + 26 : 9,
				driveType == 4 ? 4 + 31
						: driveType == 5 ? 1
								: 5);

		// Both mask builders branch on getDriveType(), so they run here, after the superclass
		// constructor has received the drive type. The run masks are built before the stop masks,
		// but neither builder reads the other's map.
		setupRunRows();
		setupStopRows();
	}

	/**
	 * Returns the same run counts the constructor passes up: 27 for type 4, 48 for type 5 and 9
	 * otherwise. Each count equals the length of getRunParamValues(), of getRunItemValues() and of
	 * the run mask map for that type.
	 */
	@Override
	protected int getRunRowCount() {
		// Type 4 writes its count as 9+13+5, while type 5 writes 48, the sum of the 9+13+26 used
		// in the constructor. Whichever form is used, the value must stay equal to the
		// constructor's.
		if (getDriveType() == 4)
			return 9 + 13 + 5;
		else if (getDriveType() == 5)
			return 48;

		// Reached for every drive type other than 4 and 5, including the 0 set by the no-argument
		// constructor.
		return 9;
	}

	/**
	 * Stop counts are 35 for type 4, 1 for type 5 and 5 otherwise. These match the constructor and
	 * the lengths of the stop code list, the stop label list and the stop mask map.
	 */
	@Override
	protected int getStopRowCount() {
		if (getDriveType() == 4)
			return 4 + 31;
		else if (getDriveType() == 5)
			return 1;

		return 5;
	}

	/**
	 * Each run getter reads the row at a fixed index through getRunTagValueAt. Only indexes below
	 * getRunRowCount() have a configured row for the current drive type: indexes 0 to 8 exist in
	 * every layout, 9 to 26 in types 4 and 5, and 27 to 47 only in type 5.
	 */
	public AdcDataOperand getRunParameter0() {
		return getRunTagValueAt(0);
	}

	public AdcDataOperand getRunParameter1() {
		return getRunTagValueAt(1);
	}

	public AdcDataOperand getRunParameter2() {
		return getRunTagValueAt(2);
	}

	public AdcDataOperand getRunParameter3() {
		return getRunTagValueAt(3);
	}

	public AdcDataOperand getRunParameter4() {
		return getRunTagValueAt(4);
	}

	public AdcDataOperand getRunParameter5() {
		return getRunTagValueAt(5);
	}

	public AdcDataOperand getRunParameter6() {
		return getRunTagValueAt(6);
	}

	public AdcDataOperand getRunParameter7() {
		return getRunTagValueAt(7);
	}

	public AdcDataOperand getRunParameter8() {
		return getRunTagValueAt(8);
	}

	/**
	 * Index 9 is the first index past the fallback layout's nine run rows.
	 */
	public AdcDataOperand getRunParameter9() {
		return getRunTagValueAt(9);
	}

	public AdcDataOperand getRunParameter10() {
		return getRunTagValueAt(10);
	}

	public AdcDataOperand getRunParameter11() {
		return getRunTagValueAt(11);
	}

	public AdcDataOperand getRunParameter12() {
		return getRunTagValueAt(12);
	}

	public AdcDataOperand getRunParameter13() {
		return getRunTagValueAt(13);
	}

	public AdcDataOperand getRunParameter14() {
		return getRunTagValueAt(14);
	}

	public AdcDataOperand getRunParameter15() {
		return getRunTagValueAt(15);
	}

	public AdcDataOperand getRunParameter16() {
		return getRunTagValueAt(16);
	}

	public AdcDataOperand getRunParameter17() {
		return getRunTagValueAt(17);
	}

	public AdcDataOperand getRunParameter18() {
		return getRunTagValueAt(18);
	}

	public AdcDataOperand getRunParameter19() {
		return getRunTagValueAt(19);
	}

	public AdcDataOperand getRunParameter20() {
		return getRunTagValueAt(20);
	}

	public AdcDataOperand getRunParameter21() {
		return getRunTagValueAt(21);
	}

	public AdcDataOperand getRunParameter22() {
		return getRunTagValueAt(22);
	}

	public AdcDataOperand getRunParameter23() {
		return getRunTagValueAt(23);
	}

	public AdcDataOperand getRunParameter24() {
		return getRunTagValueAt(24);
	}

	public AdcDataOperand getRunParameter25() {
		return getRunTagValueAt(25);
	}

	/**
	 * Index 26 is the last run row of type 4, and it is the one row of that type that
	 * getDataOperands does not gather.
	 */
	public AdcDataOperand getRunParameter26() {
		return getRunTagValueAt(26);
	}

	/**
	 * From this index up to 47, only the 48-row type 5 layout has a row.
	 */
	public AdcDataOperand getRunParameter27() {
		return getRunTagValueAt(27);
	}

	public AdcDataOperand getRunParameter28() {
		return getRunTagValueAt(28);
	}

	public AdcDataOperand getRunParameter29() {
		return getRunTagValueAt(29);
	}

	public AdcDataOperand getRunParameter30() {
		return getRunTagValueAt(30);
	}

	public AdcDataOperand getRunParameter31() {
		return getRunTagValueAt(31);
	}

	public AdcDataOperand getRunParameter32() {
		return getRunTagValueAt(32);
	}

	public AdcDataOperand getRunParameter33() {
		return getRunTagValueAt(33);
	}

	public AdcDataOperand getRunParameter34() {
		return getRunTagValueAt(34);
	}
	
	public AdcDataOperand getRunParameter35() {
		return getRunTagValueAt(35);
	}
	
	public AdcDataOperand getRunParameter36() {
		return getRunTagValueAt(36);
	}
	
	public AdcDataOperand getRunParameter37() {
		return getRunTagValueAt(37);
	}
	
	public AdcDataOperand getRunParameter38() {
		return getRunTagValueAt(38);
	}
	
	public AdcDataOperand getRunParameter39() {
		return getRunTagValueAt(39);
	}
	
	public AdcDataOperand getRunParameter40() {
		return getRunTagValueAt(40);
	}
	
	public AdcDataOperand getRunParameter41() {
		return getRunTagValueAt(41);
	}
	
	public AdcDataOperand getRunParameter42() {
		return getRunTagValueAt(42);
	}
	
	public AdcDataOperand getRunParameter43() {
		return getRunTagValueAt(43);
	}
	
	public AdcDataOperand getRunParameter44() {
		return getRunTagValueAt(44);
	}
	
	public AdcDataOperand getRunParameter45() {
		return getRunTagValueAt(45);
	}
	
	public AdcDataOperand getRunParameter46() {
		return getRunTagValueAt(46);
	}
	
	public AdcDataOperand getRunParameter47() {
		return getRunTagValueAt(47);
	}

	/**
	 * Each stop getter reads by index through getStopTagValueAt. Type 5 has only index 0, the
	 * fallback layout has 0 to 4, and type 4 has 0 to 34.
	 */
	public AdcDataOperand getStopParameter0() {
		return getStopTagValueAt(0);
	}

	public AdcDataOperand getStopParameter1() {
		return getStopTagValueAt(1);
	}

	public AdcDataOperand getStopParameter2() {
		return getStopTagValueAt(2);
	}

	public AdcDataOperand getStopParameter3() {
		return getStopTagValueAt(3);
	}

	public AdcDataOperand getStopParameter4() {
		return getStopTagValueAt(4);
	}

	/**
	 * Indexes 5 to 34 exist only in the 35-row type 4 stop layout.
	 */
	public AdcDataOperand getStopParameter5() {
		return getStopTagValueAt(5);
	}

	public AdcDataOperand getStopParameter6() {
		return getStopTagValueAt(6);
	}

	public AdcDataOperand getStopParameter7() {
		return getStopTagValueAt(7);
	}

	public AdcDataOperand getStopParameter8() {
		return getStopTagValueAt(8);
	}

	public AdcDataOperand getStopParameter9() {
		return getStopTagValueAt(9);
	}

	public AdcDataOperand getStopParameter10() {
		return getStopTagValueAt(10);
	}

	public AdcDataOperand getStopParameter11() {
		return getStopTagValueAt(11);
	}

	public AdcDataOperand getStopParameter12() {
		return getStopTagValueAt(12);
	}

	public AdcDataOperand getStopParameter13() {
		return getStopTagValueAt(13);
	}

	public AdcDataOperand getStopParameter14() {
		return getStopTagValueAt(14);
	}

	public AdcDataOperand getStopParameter15() {
		return getStopTagValueAt(15);
	}

	public AdcDataOperand getStopParameter16() {
		return getStopTagValueAt(16);
	}

	public AdcDataOperand getStopParameter17() {
		return getStopTagValueAt(17);
	}

	public AdcDataOperand getStopParameter18() {
		return getStopTagValueAt(18);
	}

	public AdcDataOperand getStopParameter19() {
		return getStopTagValueAt(19);
	}

	public AdcDataOperand getStopParameter20() {
		return getStopTagValueAt(20);
	}

	public AdcDataOperand getStopParameter21() {
		return getStopTagValueAt(21);
	}

	public AdcDataOperand getStopParameter22() {
		return getStopTagValueAt(22);
	}

	public AdcDataOperand getStopParameter23() {
		return getStopTagValueAt(23);
	}

	public AdcDataOperand getStopParameter24() {
		return getStopTagValueAt(24);
	}

	public AdcDataOperand getStopParameter25() {
		return getStopTagValueAt(25);
	}

	public AdcDataOperand getStopParameter26() {
		return getStopTagValueAt(26);
	}

	public AdcDataOperand getStopParameter27() {
		return getStopTagValueAt(27);
	}

	public AdcDataOperand getStopParameter28() {
		return getStopTagValueAt(28);
	}

	public AdcDataOperand getStopParameter29() {
		return getStopTagValueAt(29);
	}

	public AdcDataOperand getStopParameter30() {
		return getStopTagValueAt(30);
	}

	public AdcDataOperand getStopParameter31() {
		return getStopTagValueAt(31);
	}

	public AdcDataOperand getStopParameter32() {
		return getStopTagValueAt(32);
	}

	public AdcDataOperand getStopParameter33() {
		return getStopTagValueAt(33);
	}

	public AdcDataOperand getStopParameter34() {
		return getStopTagValueAt(34);
	}

	/**
	 * Builds the run mask map, keyed by row index from 0 to the run row count minus one, and
	 * passes it to setRunBitMasks. Every mask has five positions, and each layout sets its own
	 * positions: type 4 uses position 3, type 5 uses position 4, and the fallback uses positions 0
	 * to 2.
	 */
	@Override
	protected void setupRunRows() {
		// A new map is built on each call and gets exactly one entry per run row of the current
		// drive type.
		Map<Integer, boolean[]> bitmasks = new HashMap<Integer, boolean[]>();

		if (getDriveType() == 4) {
			// For type 4, rows 0 to 25 each set only position 3.
			bitmasks.put(0, new boolean[] { false, false, false, true, false });
			bitmasks.put(1, new boolean[] { false, false, false, true, false });
			bitmasks.put(2, new boolean[] { false, false, false, true, false });
			bitmasks.put(3, new boolean[] { false, false, false, true, false });
			bitmasks.put(4, new boolean[] { false, false, false, true, false });
			bitmasks.put(5, new boolean[] { false, false, false, true, false });
			bitmasks.put(6, new boolean[] { false, false, false, true, false });
			bitmasks.put(7, new boolean[] { false, false, false, true, false });
			bitmasks.put(8, new boolean[] { false, false, false, true, false });
			bitmasks.put(9, new boolean[] { false, false, false, true, false });
			bitmasks.put(10, new boolean[] { false, false, false, true, false });
			bitmasks.put(11, new boolean[] { false, false, false, true, false });
			bitmasks.put(12, new boolean[] { false, false, false, true, false });
			bitmasks.put(13, new boolean[] { false, false, false, true, false });
			bitmasks.put(14, new boolean[] { false, false, false, true, false });
			bitmasks.put(15, new boolean[] { false, false, false, true, false });
			bitmasks.put(16, new boolean[] { false, false, false, true, false });
			bitmasks.put(17, new boolean[] { false, false, false, true, false });
			bitmasks.put(18, new boolean[] { false, false, false, true, false });
			bitmasks.put(19, new boolean[] { false, false, false, true, false });
			bitmasks.put(20, new boolean[] { false, false, false, true, false });

			bitmasks.put(21, new boolean[] { false, false, false, true, false });
			bitmasks.put(22, new boolean[] { false, false, false, true, false });
			bitmasks.put(23, new boolean[] { false, false, false, true, false });
			bitmasks.put(24, new boolean[] { false, false, false, true, false });
			bitmasks.put(25, new boolean[] { false, false, false, true, false });
			
			// Row 26, coded P4.62 in getRunParamValues, is the only type 4 run row with no
			// position set. It is also the run row that getDataOperands leaves out for type 4.
			bitmasks.put(26, new boolean[] { false, false, false, false, false });

		} else if (getDriveType() == 5) {
			// For type 5, all 48 rows, keys 0 to 47, set only position 4.
			bitmasks.put(0, new boolean[] { false, false, false, false, true });
			bitmasks.put(1, new boolean[] { false, false, false, false, true });
			bitmasks.put(2, new boolean[] { false, false, false, false, true });
			bitmasks.put(3, new boolean[] { false, false, false, false, true });
			bitmasks.put(4, new boolean[] { false, false, false, false, true });
			bitmasks.put(5, new boolean[] { false, false, false, false, true });
			bitmasks.put(6, new boolean[] { false, false, false, false, true });
			bitmasks.put(7, new boolean[] { false, false, false, false, true });
			bitmasks.put(8, new boolean[] { false, false, false, false, true });
			bitmasks.put(9, new boolean[] { false, false, false, false, true });
			bitmasks.put(10, new boolean[] { false, false, false, false, true });
			bitmasks.put(11, new boolean[] { false, false, false, false, true });
			bitmasks.put(12, new boolean[] { false, false, false, false, true });
			bitmasks.put(13, new boolean[] { false, false, false, false, true });
			bitmasks.put(14, new boolean[] { false, false, false, false, true });
			bitmasks.put(15, new boolean[] { false, false, false, false, true });
			bitmasks.put(16, new boolean[] { false, false, false, false, true });
			bitmasks.put(17, new boolean[] { false, false, false, false, true });
			bitmasks.put(18, new boolean[] { false, false, false, false, true });
			bitmasks.put(19, new boolean[] { false, false, false, false, true });
			bitmasks.put(20, new boolean[] { false, false, false, false, true });
			bitmasks.put(21, new boolean[] { false, false, false, false, true });
			bitmasks.put(22, new boolean[] { false, false, false, false, true });
			bitmasks.put(23, new boolean[] { false, false, false, false, true });
			bitmasks.put(24, new boolean[] { false, false, false, false, true });
			bitmasks.put(25, new boolean[] { false, false, false, false, true });
			bitmasks.put(26, new boolean[] { false, false, false, false, true });
			bitmasks.put(27, new boolean[] { false, false, false, false, true });
			bitmasks.put(28, new boolean[] { false, false, false, false, true });
			bitmasks.put(29, new boolean[] { false, false, false, false, true });
			bitmasks.put(30, new boolean[] { false, false, false, false, true });
			bitmasks.put(31, new boolean[] { false, false, false, false, true });
			bitmasks.put(32, new boolean[] { false, false, false, false, true });
			bitmasks.put(33, new boolean[] { false, false, false, false, true });
			bitmasks.put(34, new boolean[] { false, false, false, false, true });
			bitmasks.put(35, new boolean[] { false, false, false, false, true });
			bitmasks.put(36, new boolean[] { false, false, false, false, true });
			bitmasks.put(37, new boolean[] { false, false, false, false, true });
			bitmasks.put(38, new boolean[] { false, false, false, false, true });
			bitmasks.put(39, new boolean[] { false, false, false, false, true });
			bitmasks.put(40, new boolean[] { false, false, false, false, true });
			bitmasks.put(41, new boolean[] { false, false, false, false, true });
			bitmasks.put(42, new boolean[] { false, false, false, false, true });
			bitmasks.put(43, new boolean[] { false, false, false, false, true });
			bitmasks.put(44, new boolean[] { false, false, false, false, true });
			bitmasks.put(45, new boolean[] { false, false, false, false, true });
			bitmasks.put(46, new boolean[] { false, false, false, false, true });
			bitmasks.put(47, new boolean[] { false, false, false, false, true });
		} else {
			// Fallback masks narrow row by row. Rows 0 and 1 set positions 0 to 2, rows 2 and 3
			// set positions 1 and 2, and rows 4 to 8 set only position 2.
			bitmasks.put(0, new boolean[] { true, true, true, false, false });
			bitmasks.put(1, new boolean[] { true, true, true, false, false });
			bitmasks.put(2, new boolean[] { false, true, true, false, false });
			bitmasks.put(3, new boolean[] { false, true, true, false, false });
			bitmasks.put(4, new boolean[] { false, false, true, false, false });
			bitmasks.put(5, new boolean[] { false, false, true, false, false });
			bitmasks.put(6, new boolean[] { false, false, true, false, false });
			bitmasks.put(7, new boolean[] { false, false, true, false, false });
			bitmasks.put(8, new boolean[] { false, false, true, false, false });

		}

		// The map now holds 27, 48 or 9 entries, matching getRunRowCount() for the same drive
		// type.
		setRunBitMasks(bitmasks);
	}

	/**
	 * The unchecked warning being suppressed comes from assigning the raw new Vector() to a
	 * Vector<String>.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Vector<String> getRunParamValues() {
		Vector<String> v = new Vector();

		// Entry i is the parameter code of run row i and pairs with entry i of getRunItemValues().
		// The codes are not contiguous: type 4 skips P4.07 and P4.08, for example, and those
		// appear in getStopParamValues instead.
		if (getDriveType() == 4) {
			// Pairs with the label "1st Source of Freq Command", the first entry of the type 4 run
			// labels.
			v.add("P4.00");
			v.add("P4.01");
			v.add("P4.02");
			v.add("P4.03");
			v.add("P4.04");
			v.add("P4.05");
			v.add("P4.06");
			v.add("P4.09");
			v.add("P4.10");
			v.add("P4.11");
			v.add("P4.12");
			v.add("P4.13");
			v.add("P4.15");
			v.add("P4.17");
			v.add("P4.18");
			v.add("P4.19");
			v.add("P4.21");
			v.add("P4.22");
			v.add("P4.23");
			v.add("P4.50");
			v.add("P4.51");
			v.add("P4.52");
			v.add("P4.54");
			v.add("P4.55");
			v.add("P4.56");
			v.add("P4.59");
			v.add("P4.62");
		} else if (getDriveType() == 5) {
			//Start 9 items
			v.add("P3.00");
			// The type 5 codes come in the three commented blocks of 9, 13 and 26, the same split
			// the constructor sums to 48.
			v.add("P3.01");
			v.add("P3.03");
			v.add("P3.04");
			v.add("P3.07");
			v.add("P3.08");
			v.add("P3.10");
			v.add("P3.11");
			v.add("P3.12");

			//Start 13 items
			v.add("P3.15");
			v.add("P3.16");
			v.add("P3.18");
			v.add("P3.20");
			v.add("P3.21");
			v.add("P3.22");
			v.add("P3.27");
			v.add("P3.28");
			v.add("P3.29");
			v.add("P3.31");
			v.add("P3.32");
			v.add("P3.35");
			v.add("P3.39");
			
			//Start 26 items
			v.add("P3.40");
			v.add("P3.41");
			v.add("P3.42");
			v.add("P3.43");
			v.add("P3.44");
			v.add("P3.45");
			v.add("P3.46");
			v.add("P3.50");
			v.add("P3.57");
			
			// Together with P3.40 to P3.57 above, P3.58 to P3.74 complete the 26-entry block: 9 +
			// 17 = 26.
			v.add("P3.58");
			v.add("P3.59");
			v.add("P3.60");
			v.add("P3.61");
			v.add("P3.62");
			v.add("P3.63");
			v.add("P3.64");
			v.add("P3.65");
			v.add("P3.66");
			v.add("P3.67");
			v.add("P3.68");
			v.add("P3.69");
			v.add("P3.70");
			v.add("P3.71");
			v.add("P3.72");
			v.add("P3.73");
			v.add("P3.74");
		} else {
			// Fallback run codes, 9 entries. The codes from this range left out here (P4.00,
			// P4.01, P4.04, P4.05 and P4.13) are the fallback stop codes.
			v.add("P4.02");
			v.add("P4.03");
			v.add("P4.11");
			v.add("P4.12");
			v.add("P4.14");
			v.add("P4.15");
			v.add("P4.16");
			v.add("P4.17");
			v.add("P4.18");
		}

		// A new Vector is returned on each call, so callers get their own list.
		return v;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Vector<String> getRunItemValues() {
		// The labels are in the same order and of the same count as getRunParamValues: 27 for type
		// 4, 48 for type 5 and 9 otherwise. Entry i of both lists describes run row i.
		Vector<String> v = new Vector();

		// For example, "Analog Input 1 (AVI)" is entry 2 here and labels code P4.02, entry 2 of
		// the type 4 code list.
		if (getDriveType() == 4) {
			v.add("1st Source of Freq Command");
			v.add("2nd Source of Freq Command");

			v.add("Analog Input 1 (AVI)");
			v.add("Analog Input 2 (ACI)");
			v.add("Analog Input 3 (AUI)");

			v.add("AI1 V/I Selection");
			v.add("AI2 V/I Selection");
			
			v.add("Analog Freq. Cmd. for Reverse Run");
			
			v.add("AI1 Input Bias");
			v.add("AI1 Bias Polarity");
			v.add("AI1 Gain");
			v.add("AI1 Low Pass Filter");

			// AI2
			v.add("AI2 Input Bias");
			v.add("AI2 Gain");
			v.add("AI2 Low Pass Filter");

			// AI3
			v.add("AI3 Input Bias");
			v.add("AI3 +Input Gain");
			v.add("AI3 -Input Gain");
			v.add("AI3 Low Pass Filter");
			
			// AO1
			v.add("Analog Output 1(AO1)");
			v.add("AO1 Gain");
			v.add("AO1 Neg. Value Action");
			
			// AO2
			v.add("Analog Output 2(AO2)");
			v.add("AO2 Gain");
			v.add("AO2 Neg. Value Action");
			v.add("AO2 Offset");
			v.add("PLC Analog Output Mask");
		} else if (getDriveType() == 5) {
			// These 48 labels line up with the type 5 codes, so "Analog Input 1 (AI1) Selection"
			// labels P3.00 and the last label labels P3.74.
			v.add("Analog Input 1 (AI1) Selection");
			v.add("Analog Input 2 (AI2) Selection");
			v.add("Analog Input 1 (AI1) Bias");
			v.add("Analog Input 2 (AI2) Bias");
			v.add("AI1 Pos/Neg Bias Mode");
			v.add("AI2 Pos/Neg Bias Mode");
			v.add("Analog Signal Neg Freq Reverse Setting");
			v.add("Analog Input 1 Gain (AI1)");
			v.add("Analog Input 2 Gain (AI2)");
			v.add("Analog Input 1 Filter (LPF) Time");
			v.add("Analog Input 2 Filter (LPF) Time");
			v.add("Analog Input Addition Function");
			v.add("Multi-Func Output (A01)");
			v.add("Analog Output Gain (A01)");
			v.add("Analog Output in REV Direction (A01)");
			v.add("A01 Output Bias");
			v.add("AI1 Terminal Input Selection");
			v.add("AI2 Terminal Input Selection");
			v.add("AO1 Output Selection");
			v.add("AO1 DC Output Setting Level");
			v.add("AO1 Output Filter Time");
			v.add("VR (Keypad Dial) Input Selection");
			v.add("VR (Keypad Dial) Input Bias");
			v.add("VR (Keypad Dial) Pos/Neg Bias");
			v.add("VR (Keypad Dial) Gain");
			v.add("VR (Keypad Dial) Filter Time");
			v.add("Multi-Func Output (DO) AI Level Source");
			v.add("AI Upper Level");
			v.add("AI Lower Level");
			v.add("Analog Input Curve Calc Selection");
			v.add("AI2 Lowest Point");
			v.add("AI2 Proportional Lowest Point");
			v.add("AI2 Mid-Point");
			v.add("AI2 Proportional Mid-Point");
			v.add("AI2 Highest Point");
			v.add("AI2 Proportional Highest Point");
			v.add("AI1 Voltage Lowest Point");
			v.add("AI1 Proportional Lowest Point");
			v.add("AI1 Voltage Mid-Point");
			v.add("AI1 Proportional Mid-Point");
			v.add("AI1 Voltage Highest Point");
			v.add("AI1 Proportional Highest Point");
			v.add("AI1 Neg Voltage Highest Point");
			v.add("AI1 Neg Proportional Highest Point");
			v.add("AI1 Neg Voltage Mid-Point");
			v.add("AI1 Neg Proportional Mid Point");
			v.add("AI1 Neg Voltage Lowest Point");
			v.add("AI1 Neg Proportional Lowest Point");
		} else {
			// Fallback labels pair one to one with the fallback codes: "Frequency Offset" labels
			// P4.02 and "Trim Model Select" labels P4.18.
			v.add("Frequency Offset");
			v.add("Frequency Gain");
			v.add("Analog Output Signal");
			v.add("Analog Output Gain");
			v.add("2nd Frequency Offset Polarity");
			v.add("2nd Frequency Offset");
			v.add("2nd Frequency Gain");
			v.add("Trim Reference Frequency");
			v.add("Trim Model Select");
		}

		// This is the length that must equal getRunRowCount() for the current drive type.
		return v;
	}
	
	/**
	 * Builds the stop masks in the same way as the run masks, keyed 0 to the stop row count minus
	 * one, and passes them to setStopBitMasks.
	 */
	@Override
	protected void setupStopRows() {
		Map<Integer, boolean[]> bitmasks = new HashMap<Integer, boolean[]>();

		// For type 4, all 35 stop rows set only position 3. Unlike the run rows, no type 4 stop
		// row has an all-false mask.
		if (getDriveType() == 4) {
			bitmasks.put(0, new boolean[] { false, false, false, true, false });
			bitmasks.put(1, new boolean[] { false, false, false, true, false });
			bitmasks.put(2, new boolean[] { false, false, false, true, false });
			bitmasks.put(3, new boolean[] { false, false, false, true, false });
			bitmasks.put(4, new boolean[] { false, false, false, true, false });
			bitmasks.put(5, new boolean[] { false, false, false, true, false });
			bitmasks.put(6, new boolean[] { false, false, false, true, false });
			bitmasks.put(7, new boolean[] { false, false, false, true, false });
			bitmasks.put(8, new boolean[] { false, false, false, true, false });
			bitmasks.put(9, new boolean[] { false, false, false, true, false });
			bitmasks.put(10, new boolean[] { false, false, false, true, false });
			bitmasks.put(11, new boolean[] { false, false, false, true, false });
			bitmasks.put(12, new boolean[] { false, false, false, true, false });
			bitmasks.put(13, new boolean[] { false, false, false, true, false });
			bitmasks.put(14, new boolean[] { false, false, false, true, false });
			bitmasks.put(15, new boolean[] { false, false, false, true, false });
			bitmasks.put(16, new boolean[] { false, false, false, true, false });
			bitmasks.put(17, new boolean[] { false, false, false, true, false });
			bitmasks.put(18, new boolean[] { false, false, false, true, false });
			bitmasks.put(19, new boolean[] { false, false, false, true, false });
			bitmasks.put(20, new boolean[] { false, false, false, true, false });
			bitmasks.put(21, new boolean[] { false, false, false, true, false });
			bitmasks.put(22, new boolean[] { false, false, false, true, false });
			bitmasks.put(23, new boolean[] { false, false, false, true, false });
			bitmasks.put(24, new boolean[] { false, false, false, true, false });
			bitmasks.put(25, new boolean[] { false, false, false, true, false });
			bitmasks.put(26, new boolean[] { false, false, false, true, false });
			bitmasks.put(27, new boolean[] { false, false, false, true, false });
			bitmasks.put(28, new boolean[] { false, false, false, true, false });
			bitmasks.put(29, new boolean[] { false, false, false, true, false });
			bitmasks.put(30, new boolean[] { false, false, false, true, false });
			bitmasks.put(31, new boolean[] { false, false, false, true, false });
			bitmasks.put(32, new boolean[] { false, false, false, true, false });
			bitmasks.put(33, new boolean[] { false, false, false, true, false });
			bitmasks.put(34, new boolean[] { false, false, false, true, false });

		} else if (getDriveType() == 5) {
			// Type 5 has a single stop row, and it sets only position 4.
			bitmasks.put(0, new boolean[] { false, false, false, false, true });
		} else {
			// For the fallback, rows 0 to 3 set positions 0 to 2, and row 4 sets only position 2.
			bitmasks.put(0, new boolean[] { true, true, true, false, false });
			bitmasks.put(1, new boolean[] { true, true, true, false, false });
			bitmasks.put(2, new boolean[] { true, true, true, false, false });
			bitmasks.put(3, new boolean[] { true, true, true, false, false });
			bitmasks.put(4, new boolean[] { false, false, true, false, false });
		}

		// The map holds 35, 1 or 5 entries, matching getStopRowCount().
		setStopBitMasks(bitmasks);
	}


	/**
	 * The suppressed warning is the raw Vector assignment, as in the run lists.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Vector<String> getStopParamValues() {
		// Entry i is the code of stop row i and pairs with entry i of getStopItemValues().
		Vector<String> v = new Vector();

		// The 35 type 4 codes are 5 scattered codes, then 24 consecutive codes P4.25 to P4.48,
		// then 6 more: 5 + 24 + 6 = 35.
		if (getDriveType() == 4) {
			v.add("P4.07");
			v.add("P4.08");
			v.add("P4.16");
			v.add("P4.20");
			v.add("P4.24");
			
			v.add("P4.25");
			v.add("P4.26");
			v.add("P4.27");
			v.add("P4.28");
			v.add("P4.29");
			v.add("P4.30");
			v.add("P4.31");
			v.add("P4.32");
			v.add("P4.33");
			v.add("P4.34");
			v.add("P4.35");
			v.add("P4.36");
			v.add("P4.37");
			v.add("P4.38");
			v.add("P4.39");
			v.add("P4.40");
			v.add("P4.41");
			v.add("P4.42");
			v.add("P4.43");
			v.add("P4.44");
			v.add("P4.45");
			v.add("P4.46");
			v.add("P4.47");
			v.add("P4.48");
			v.add("P4.53");
			v.add("P4.57");
			v.add("P4.60");
			v.add("P4.61");
			v.add("P4.63");
			v.add("P4.64");
		} else if (getDriveType() == 5) {
			// AI analog input signal loss selection
			v.add("P3.19");
		} else {
			// The five fallback stop codes are exactly the P4 codes that the fallback run list
			// skips.
			v.add("P4.00");
			v.add("P4.01");
			v.add("P4.04");
			v.add("P4.05");
			v.add("P4.13");
		}

		// The length must equal getStopRowCount() for the current drive type.
		return v;

	}

	@SuppressWarnings("unchecked")
	@Override
	public Vector<String> getStopItemValues() {
		// The labels are in the same order as getStopParamValues. For example, the type 4 code
		// P4.07 is labelled "Trim Reference Freq.", and the fallback code P4.00 is labelled
		// "Source of Freq Command".
		Vector<String> v = new Vector();

		// The type 4 labels come in groups of 5, 6, 6, 12, 4 and 2, totalling 35.
		if (getDriveType() == 4) {
			v.add("Trim Reference Freq.");
			v.add("Trim Selection");
			v.add("AI2 Bias Polarity");
			v.add("AI3 Bias Polarity");
			v.add("AI V/Hz Calculation Selection");
			
			v.add("AI1 Low Value");
			v.add("AI1 Low Freq");
			v.add("AI1 Mid Value");
			v.add("AI1 Mid Freq");
			v.add("AI1 High Value");
			v.add("AI1 High Freq");
			
			v.add("AI2 Low Value");
			v.add("AI2 Low Freq");
			v.add("AI2 Mid Value");
			v.add("AI2 Mid Freq");
			v.add("AI2 High Value");
			v.add("AI2 High Freq");
			
			v.add("AI3 Low Voltage-Unipolar");
			v.add("AI3 Low Freq-Unipolar");
			v.add("AI3 Mid Voltage-Unipolar");
			v.add("AI3 Mid Freq-Unipolar");
			v.add("AI3 High Voltage-Unipolar");
			v.add("AI3 High Freq-Unipolar");
			v.add("-AI3 High Voltage-Bipolar");
			v.add("-AI3 High Freq-Bipolar");
			v.add("-AI3 Mid Voltage-Bipolar");
			v.add("-AI3 Mid Freq-Bipolar");
			v.add("-AI3 Low Voltage-Bipolar");
			v.add("-AI3 Low Freq-Bipolar");
			v.add("AO1 Current Selection");
			v.add("AO2 Current Selection");
			v.add("AO1 Output Constant Level");
			v.add("AO2 Output Constant Level");
			v.add("Loss of AI1 Signal Action");
			v.add("Loss of AI2 Signal Action");

		} else if (getDriveType() == 5) {
			// The single type 5 label pairs with P3.19.
			v.add("Analog Input Signal Loss Selection");
		} else {
			// The five fallback labels line up with P4.00, P4.01, P4.04, P4.05 and P4.13 in that
			// order.
			v.add("Source of Freq Command");
			v.add("Frequency Offset Polarity");
			v.add("Frequency Command Reverse Motion Enable");
			v.add("Loss of AI2 Signal (4-20mA)");
			v.add("2nd Source of Freq Command");
		}

		// A new Vector is returned on each call.
		return v;

	}

	/**
	 * Collects operands with all run rows first, then stop rows, each in index order. Type 4
	 * yields 26 run + 35 stop = 61 operands, type 5 yields 48 + 1 = 49, and any other type yields
	 * 9 + 5 = 14.
	 */
	@Override
	public List<AdcDataOperand> getDataOperands() {
		// A new list is built on each call.
		List<AdcDataOperand> res = new ArrayList<AdcDataOperand>();

		// Run rows 0 to 8 exist in every layout, so they are added without a drive type check.
		res.add(getRunParameter0());
		res.add(getRunParameter1());
		res.add(getRunParameter2());
		res.add(getRunParameter3());
		res.add(getRunParameter4());
		res.add(getRunParameter5());
		res.add(getRunParameter6());
		res.add(getRunParameter7());
		res.add(getRunParameter8());
		// Rows 9 to 25 are added for both type 4 and type 5. For type 4 the run side ends here at
		// index 25, so its 27th run row, index 26, is not collected.
		if (getDriveType() == 4 || getDriveType() == 5) {
			res.add(getRunParameter9());
			res.add(getRunParameter10());
			res.add(getRunParameter11());
			res.add(getRunParameter12());
			res.add(getRunParameter13());
			res.add(getRunParameter14());
			res.add(getRunParameter15());
			res.add(getRunParameter16());
			res.add(getRunParameter17());
			res.add(getRunParameter18());
			res.add(getRunParameter19());
			res.add(getRunParameter20());
			res.add(getRunParameter21());
			res.add(getRunParameter22());
			res.add(getRunParameter23());
			res.add(getRunParameter24());
			res.add(getRunParameter25());
		}
		// Rows 26 to 47 are added only for type 5, which completes its 48 run operands.
		if (getDriveType() == 5) {
			res.add(getRunParameter26());
			res.add(getRunParameter27());
			res.add(getRunParameter28());
			res.add(getRunParameter29());
			res.add(getRunParameter30());
			res.add(getRunParameter31());
			res.add(getRunParameter32());
			res.add(getRunParameter33());
			res.add(getRunParameter34());
			res.add(getRunParameter35());
			res.add(getRunParameter36());
			res.add(getRunParameter37());
			res.add(getRunParameter38());
			res.add(getRunParameter39());
			res.add(getRunParameter40());
			res.add(getRunParameter41());
			res.add(getRunParameter42());
			res.add(getRunParameter43());
			res.add(getRunParameter44());
			res.add(getRunParameter45());
			res.add(getRunParameter46());
			res.add(getRunParameter47());
		}

		// Stop row 0 exists in every layout and is the only stop row of type 5.
		res.add(getStopParameter0());
		// Every type except 5 has at least five stop rows, so rows 1 to 4 are safe to read here.
		if (getDriveType() != 5) {
			res.add(getStopParameter1());
			res.add(getStopParameter2());
			res.add(getStopParameter3());
			res.add(getStopParameter4());
			// Rows 5 to 34 are added only for type 4, which completes its 35 stop operands.
			if (getDriveType() == 4) {
				res.add(getStopParameter5());
				res.add(getStopParameter6());
				res.add(getStopParameter7());
				res.add(getStopParameter8());
				res.add(getStopParameter9());
				res.add(getStopParameter10());
				res.add(getStopParameter11());
				res.add(getStopParameter12());
				res.add(getStopParameter13());
				res.add(getStopParameter14());
				res.add(getStopParameter15());
				res.add(getStopParameter16());
				res.add(getStopParameter17());
				res.add(getStopParameter18());
				res.add(getStopParameter19());
				res.add(getStopParameter20());
				res.add(getStopParameter21());
				res.add(getStopParameter22());
				res.add(getStopParameter23());
				res.add(getStopParameter24());
				res.add(getStopParameter25());
				res.add(getStopParameter26());
				res.add(getStopParameter27());
				res.add(getStopParameter28());
				res.add(getStopParameter29());
				res.add(getStopParameter30());
				res.add(getStopParameter31());
				res.add(getStopParameter32());
				res.add(getStopParameter33());
				res.add(getStopParameter34());
			}
		}
		// The list order is stable, run before stop, so callers can rely on the positions for a
		// given drive type.
		return res;
	}

	/**
	 * The new instance is built with the same drive type, so its constructor sets up matching row
	 * counts and masks before copy is applied to it.
	 */
	@Override
	public Object clone() {
		// Returns whatever copy returns for the new instance.
		return copy(new AdcGsAnalogWriteData(getDriveType()));
	}
	
	/**
	 * Adds nothing of its own and delegates to the superclass copy unchanged.
	 */
	@Override
	public Object copy(Object other) {
		return super.copy(other);
	}
}
