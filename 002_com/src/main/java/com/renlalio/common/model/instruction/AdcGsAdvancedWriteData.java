/*
 * Models a writable block of drive parameters split into two index-aligned tables: 34 rows
 * accessed through getRunParameter{n} and 4 rows accessed through getStopParameter{n}. Each table
 * has its own bitmask setup, code list and label list, and row n of a table ties together its
 * operand, code, label and mask key. The constructor passes both counts to the superclass and then
 * sets up the run masks before the stop masks. getDataOperands joins the two tables, run rows
 * first, into a single list of 38. The single-table methods getMaxRows, getItemValues,
 * getParamValues and setTagValues are all routed to the stop table.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.core.xml.CollectionMapAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * The run and stop code lists share no code, and together they cover the same 38 codes as the
 * read-only group in this package, though in a different order.
 */
public class AdcGsAdvancedWriteData extends
	AdcAbstractGSParameterWriteGroup {

	
	
	
	/**
	 * Drive type 0 is used when no drive type is given.
	 */
	public AdcGsAdvancedWriteData() {
		this(0);
	}
	
	
	/**
	 * The 34 and 4 passed here must equal getRunRowCount and getStopRowCount, and also the number
	 * of mask entries, accessors and list entries in each table.
	 */
	public AdcGsAdvancedWriteData(int driveType) {
		super(driveType, 34, 4);
		// Both mask setups run only after the superclass constructor has returned.
		setupRunRows();
		setupStopRows();
	}


	/**
	 * Size of the run table: its mask keys are 0 to 33 and its code and label lists each have 34
	 * entries.
	 */
	@Override
	protected int getRunRowCount() {
		return 34;
	}


	/**
	 * Size of the stop table, which is also returned by getMaxRows.
	 */
	@Override
	protected int getStopRowCount() {
		return 4;
	}

	/**
	 * Each getRunParameter{n} returns row n of the run table; for example, getRunParameter0 lines
	 * up with "P11.02" and "ASR1/ASR2 Switch Freq".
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
	public AdcDataOperand getRunParameter26() {
		return getRunTagValueAt(26);
	}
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

	
	/**
	 * Stop rows are indexed from 0 separately from run rows: getStopParameter0 lines up with
	 * "P11.00" and "System Control".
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
	
	
	/**
	 * Gives each of the 34 run rows the same five-flag mask, with only the last flag set, and
	 * registers the map in a single call.
	 */
	@Override
	protected void setupRunRows() {
		HashMap<Integer, boolean[]> bitmap = new HashMap<Integer, boolean[]>();
		bitmap.put(0, new boolean[] {false, false, false, false, true});
		bitmap.put(1, new boolean[] {false, false, false, false, true});
		bitmap.put(2, new boolean[] {false, false, false, false, true});
		bitmap.put(3, new boolean[] {false, false, false, false, true});
		bitmap.put(4, new boolean[] {false, false, false, false, true});
		bitmap.put(5, new boolean[] {false, false, false, false, true});
		bitmap.put(6, new boolean[] {false, false, false, false, true});
		bitmap.put(7, new boolean[] {false, false, false, false, true});
		bitmap.put(8, new boolean[] {false, false, false, false, true});
		bitmap.put(9, new boolean[] {false, false, false, false, true});
		bitmap.put(10, new boolean[] {false, false, false, false, true});
		bitmap.put(11, new boolean[] {false, false, false, false, true});
		bitmap.put(12, new boolean[] {false, false, false, false, true});
		bitmap.put(13, new boolean[] {false, false, false, false, true});
		bitmap.put(14, new boolean[] {false, false, false, false, true});
		bitmap.put(15, new boolean[] {false, false, false, false, true});
		bitmap.put(16, new boolean[] {false, false, false, false, true});
		bitmap.put(17, new boolean[] {false, false, false, false, true});
		bitmap.put(18, new boolean[] {false, false, false, false, true});
		bitmap.put(19, new boolean[] {false, false, false, false, true});
		bitmap.put(20, new boolean[] {false, false, false, false, true});
		bitmap.put(21, new boolean[] {false, false, false, false, true});
		bitmap.put(22, new boolean[] {false, false, false, false, true});
		bitmap.put(23, new boolean[] {false, false, false, false, true});
		bitmap.put(24, new boolean[] {false, false, false, false, true});
		bitmap.put(25, new boolean[] {false, false, false, false, true});
		bitmap.put(26, new boolean[] {false, false, false, false, true});
		bitmap.put(27, new boolean[] {false, false, false, false, true});
		bitmap.put(28, new boolean[] {false, false, false, false, true});
		bitmap.put(29, new boolean[] {false, false, false, false, true});
		bitmap.put(30, new boolean[] {false, false, false, false, true});
		bitmap.put(31, new boolean[] {false, false, false, false, true});
		bitmap.put(32, new boolean[] {false, false, false, false, true});
		bitmap.put(33, new boolean[] {false, false, false, false, true});
		
		// The map is registered only after all keys from 0 to 33 are filled.
		setRunBitMasks(bitmap);
	}

	/**
	 * Run-table codes in row order, built again on every call. The list starts at P11.02 and
	 * leaves out the codes held by the stop table (P11.00, P11.01, P11.36, P11.41) as well as
	 * P11.24 to P11.26 and P11.39 to P11.40.
	 */
	@Override
	public Vector<String> getRunParamValues() {
		Vector<String> values = new Vector<>();
	      values.add("P11.02");
	      values.add("P11.03");
	      values.add("P11.04");
	      values.add("P11.05");
	      values.add("P11.06");
	      values.add("P11.07");
	      values.add("P11.08");
	      values.add("P11.09");
	      values.add("P11.10");
	      values.add("P11.11");
	      values.add("P11.12");
	      values.add("P11.13");
	      values.add("P11.14");
	      values.add("P11.15");
	      values.add("P11.16");
	      values.add("P11.17");
	      values.add("P11.18");
	      values.add("P11.19");
	      values.add("P11.20");
	      values.add("P11.21");
	      values.add("P11.22");
	      values.add("P11.23");
	      // Run row 22; the list goes from P11.23 straight to P11.27.
	      values.add("P11.27");
	      values.add("P11.28");
	      values.add("P11.29");
	      values.add("P11.30");
	      values.add("P11.31");
	      values.add("P11.32");
	      values.add("P11.33");
	      values.add("P11.34");
	      values.add("P11.35");
	      values.add("P11.37");
	      values.add("P11.38");
	      values.add("P11.42");
		return values;
	}

	/**
	 * Run-table labels; entry n describes the code at entry n of getRunParamValues, 34 in all.
	 */
	@Override
	public Vector<String> getRunItemValues() {
		Vector<String> values = new Vector<>();
	      values.add("ASR1/ASR2 Switch Freq");
	      values.add("ASR1 low-speed bandwidth");
	      values.add("ASR2 high-speed bandwidth");
	      values.add("Zero-Speed Bandwidth");
	      values.add("ASR1 (Kp) Gain");
	      values.add("ASR1 (Ki) Integral Time");
	      values.add("ASR2 (Kp) Gain");
	      values.add("ASR2 (Ki) Integral Time");
	      values.add("ASR Kp Gain of Zero Speed");
	      values.add("ASR (Ki) Integral Time of Zero Speed");
	      values.add("Gain for ASR Speed Feed Forward");
	      values.add("PDFF Gain Value");
	      values.add("ASR Output Low Pass Filter Time");
	      values.add("Notch Filter Depth");
	      values.add("Notch Filter Freq");
	      values.add("Forward Motor Torque Limit");
	      values.add("Forward Regen Torque Limit");
	      values.add("Reverse Motor Torque Limit");
	      values.add("Reverse Regen Torque Limit");
	      values.add("Flux Weakening Curve M1 Gain");
	      values.add("Flux Weakening Curve M2 Gain");
	      values.add("Flux Weakening Area Speed Response");
	      values.add("Maximum Torque Command");
	      values.add("Torque Offset Source");
	      values.add("Torque Offset Setting");
	      values.add("High Torque Offset");
	      values.add("Middle Torque Offset");
	      values.add("Low Torque Offset");
	      values.add("Torque Command Source");
	      values.add("Torque Command");
	      values.add("Torque Command Filter Time");
	      values.add("Fwd Speed Limit (Torque Mode)");
	      values.add("Rev Speed Limit (Torque Mode)");
	      values.add("System Control Flag");

		return values;
	}

	/**
	 * The stop table uses the same five-flag mask on each of its four rows and has its own setter,
	 * so the two tables' masks are kept apart.
	 */
	@Override
	protected void setupStopRows() {
		HashMap<Integer, boolean[]> bitmap = new HashMap<Integer, boolean[]>();
	      bitmap.put(0, new boolean[] {false, false, false, false, true});
	      bitmap.put(1, new boolean[] {false, false, false, false, true});
	      bitmap.put(2, new boolean[] {false, false, false, false, true});
	      bitmap.put(3, new boolean[] {false, false, false, false, true});
	      setStopBitMasks(bitmap);
		
	}

	/**
	 * Stop-table codes in row order; row 2 is "P11.36" and row 3 is "P11.41".
	 */
	@Override
	public Vector<String> getStopParamValues() {
		Vector<String> values = new Vector<>();
		values.add("P11.00");
		values.add("P11.01");
		values.add("P11.36");
		values.add("P11.41");
		return values;
	}

	/**
	 * Stop-table labels that line up with getStopParamValues row by row.
	 */
	@Override
	public Vector<String> getStopItemValues() {
		Vector<String> values = new Vector<>();
		values.add("System Control");
		values.add("Per-Unit of System Inertia");
		values.add("Speed Limit Selection");
		values.add("PWM Mode Selection");
		return values;
	}

	/**
	 * The combined list is 38 long: positions 0 to 33 are run rows and positions 34 to 37 are stop
	 * rows. For example, position 34 is stop row 0 ("P11.00"), so a list position does not match
	 * the read-only group's order.
	 */
	@Override
	public List<AdcDataOperand> getDataOperands() {
		List<AdcDataOperand> dataOperands = new ArrayList<>();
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
		dataOperands.add(getRunParameter16());
		dataOperands.add(getRunParameter17());
		dataOperands.add(getRunParameter18());
		dataOperands.add(getRunParameter19());
		dataOperands.add(getRunParameter20());
		dataOperands.add(getRunParameter21());
		dataOperands.add(getRunParameter22());
		dataOperands.add(getRunParameter23());
		dataOperands.add(getRunParameter24());
		dataOperands.add(getRunParameter25());
		dataOperands.add(getRunParameter26());
		dataOperands.add(getRunParameter27());
		dataOperands.add(getRunParameter28());
		dataOperands.add(getRunParameter29());
		dataOperands.add(getRunParameter30());
		dataOperands.add(getRunParameter31());
		dataOperands.add(getRunParameter32());
		dataOperands.add(getRunParameter33());
		
		// Stop operands go after all run operands; anything that walks this list in step with a
		// code list has to follow the same run-then-stop order.
		dataOperands.add(getStopParameter0());
		dataOperands.add(getStopParameter1());
		dataOperands.add(getStopParameter2());
		dataOperands.add(getStopParameter3());
		return dataOperands;
	}

	/**
	 * Builds a fresh instance for the same drive type, whose constructor has already set up both
	 * mask tables, then fills it from this object through copy and returns that result.
	 */
	@Override
	public Object clone() {
		return copy(new AdcGsAdvancedWriteData(getDriveType()));
	}

	/**
	 * Adds no behaviour of its own and defers entirely to the superclass copy.
	 */
	@Override
	public Object copy(Object obj) {
		return super.copy(obj);
	}

	/**
	 * Returns the stop-table size (4), not the combined 38 rows.
	 */
	public int getMaxRows() {
		return getStopRowCount();
	}


	/**
	 * Single-table label view, routed to the stop labels.
	 */
	public Vector<String> getItemValues() {
		return getStopItemValues();
	}


	/**
	 * Single-table code view, routed to the stop codes.
	 */
	public Vector<String> getParamValues() {
		return getStopParamValues();
	}


	/**
	 * Marked as a JAXB element through CollectionMapAdapter, but it returns null on every call, so
	 * no operand vector is ever read from this getter.
	 */
	@XmlElement
	@XmlJavaTypeAdapter(CollectionMapAdapter.class)
	public Vector<AdcDataOperand> getTagValues() {
		return null;
	}

	/**
	 * An incoming vector of operands is handed to the stop table; the run table is not touched
	 * here.
	 */
	public void setTagValues(Vector<AdcDataOperand> tagValues) {
		setStopTagValues(tagValues);
	}
}
