/*
 * Models a writable drive parameter group with no run rows and four stop rows. The stop rows use
 * codes P11.00 to P11.03 and labels "Fault Output Option 1" to "Fault Output Option 4".
 * Construction passes both row counts to the base write group, then sets up the run rows and then
 * the stop rows. getDataOperands exposes only the stop-row operands, in index order, and clone
 * rebuilds the group for the same drive type before copying state into it.
 */
package com.renlalio.common.model.instruction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * AdcGsFaultWriteData -- parameter group element.
 */
public class AdcGsFaultWriteData extends AdcAbstractGSParameterWriteGroup {
	/**
	 * Stop rows use indexes 0 to 3; the flag map, code list, label list and stop getters must each
	 * cover exactly these four.
	 */
	private static final int STOP_ROW_COUNT = 4;
	/**
	 * With zero run rows, every run-side method returns an empty collection.
	 */
	private static final int RUN_ROW_COUNT = 0;

	public AdcGsFaultWriteData() {
		this(0);
	}

	public AdcGsFaultWriteData(int driveType) {
		// The run count comes before the stop count, matching the base constructor's argument
		// order.
		super(driveType, RUN_ROW_COUNT, STOP_ROW_COUNT);
		setupRunRows();
		setupStopRows();
	}

	@Override
	protected int getRunRowCount() {
		return RUN_ROW_COUNT;
	}

	@Override
	protected int getStopRowCount() {
		return STOP_ROW_COUNT;
	}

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

	private HashMap<Integer, boolean[]> buildStopFlags() {
		// Every stop row gets its own new five-element array with only index 3 set, the same
		// pattern the read group uses.
		HashMap<Integer, boolean[]> flags = new HashMap<Integer, boolean[]>();
		flags.put(0, new boolean[] { false, false, false, true, false });
		flags.put(1, new boolean[] { false, false, false, true, false });
		flags.put(2, new boolean[] { false, false, false, true, false });
		flags.put(3, new boolean[] { false, false, false, true, false });
		return flags;
	}

	private Vector<String> getParamValues() {
		// Position i is the code for stop row i; the list is reached through getStopParamValues.
		Vector<String> values = new Vector<String>();
		values.add("P11.00");
		values.add("P11.01");
		values.add("P11.02");
		values.add("P11.03");
		return values;
	}

	private Vector<String> getItemValues() {
		Vector<String> values = new Vector<String>();
		values.add("Fault Output Option 1");
		values.add("Fault Output Option 2");
		values.add("Fault Output Option 3");
		values.add("Fault Output Option 4");
		return values;
	}

	@Override
	protected void setupRunRows() {
		// Registers an empty map so the run side has no row flags, consistent with a run row count
		// of zero.
		setRunBitMasks(new HashMap<Integer, boolean[]>());
	}

	@Override
	public Vector<String> getRunParamValues() {
		// Returns a new empty vector on each call because there are no run rows.
		return new Vector<String>();
	}

	@Override
	public Vector<String> getRunItemValues() {
		return new Vector<String>();
	}

	@Override
	protected void setupStopRows() {
		setStopBitMasks(buildStopFlags());
	}

	@Override
	public Vector<String> getStopParamValues() {
		return getParamValues();
	}

	@Override
	public Vector<String> getStopItemValues() {
		return getItemValues();
	}

	@Override
	public List<AdcDataOperand> getDataOperands() {
		// Only stop rows carry operands, so the list always has four entries in stop-row order.
		List<AdcDataOperand> list = new ArrayList<AdcDataOperand>();
		list.add(getStopParameter0());
		list.add(getStopParameter1());
		list.add(getStopParameter2());
		list.add(getStopParameter3());
		return list;
	}

	@Override
	public Object clone() {
		// The new instance for the same drive type already has empty run rows and four stop rows
		// before copy fills it.
		Object result = new AdcGsFaultWriteData(getDriveType());
		return copy(result);
	}

	@Override
	public Object copy(Object d) {
		return super.copy(d);
	}
}
