/*
 * Holds one analog output channel's settings and converts them both to display text and to a
 * packed bit layout. Range, monitor and fail-safe choices are stored as int codes set from
 * description strings through the inherited mapping helpers. getSignal packs them into a BitSet
 * (range in bits 0 to 3, max monitor in 5, min monitor in 6, fail safe in 7), and setSignal
 * unpacks such a set. The three numeric limits are plain ints edited through spinners.
 */
package com.renlalio.apps.pac.desktop.eb80.slotconfiguration.modules;

import java.util.BitSet;
import java.util.HashMap;

public class AnalogOutPoint extends ModulePoint {

	public AnalogOutPoint() {
		super();
		signalBitSet = new BitSet();

		// Range keys skip 5, so a stored code of 5 has no text and reads back as null.
		signal_range_desc = new HashMap<Integer, String>();
		signal_range_desc.put(0, "Off");
		signal_range_desc.put(1, "0 - 10V");
		signal_range_desc.put(2, "-10 - 10V");
		signal_range_desc.put(3, "0 - 5V");
		signal_range_desc.put(4, "-5 - 5V");
		signal_range_desc.put(6, "0 - 20mA");
		signal_range_desc.put(7, "4 - 20mA");

		signal_max_monitor_desc = new HashMap<Integer, String>();
		signal_max_monitor_desc.put(0, "Disable");
		signal_max_monitor_desc.put(1, "Enable");

		signal_min_monitor_desc = new HashMap<Integer, String>();
		signal_min_monitor_desc.put(0, "Disable");
		signal_min_monitor_desc.put(1, "Enable");

		signal_fail_safe_desc = new HashMap<Integer, String>();
		signal_fail_safe_desc.put(0, "Hold Last");
		signal_fail_safe_desc.put(1, "Fail Mode");
	}

	protected String getSignalDisplayText(Integer key) {
		return signal_range_desc.get(key);
	}

	protected String getSignalMaxMonDisplayText(Integer key) {
		return signal_max_monitor_desc.get(key);
	}

	protected String getSignalMinMonText(Integer key) {
		return signal_min_monitor_desc.get(key);
	}

	protected String getSignalFailSafeDisplayText(Integer key) {
		return signal_fail_safe_desc.get(key);
	}

	/**
	 * Set to an empty BitSet in the constructor and replaced by setSignal; getSignal builds a
	 * fresh set from the int fields rather than returning this one.
	 */
	private BitSet signalBitSet = null;

	private int signal_bits = 0;

	private int max_mon_bit = 0;

	private int min_mon_bit = 0;

	private int fail_safe_bit = 0;

	private int userscale = 32767;

	/**
	 * Defaults are min 384 and max 32767, the largest signed 16-bit value; getParameterValue
	 * exposes them at indexes 4 and 5.
	 */
	private int min_value = 384;

	private int max_value = 32767;

	private int fault_mode_value = 0;

	/** signal range option */
	public static int SIGNAL_RANGE_BIT0 = 0;
	/**
	 * These positions are public and not final, so reassigning one shifts the layout that
	 * getSignal writes and setSignal reads.
	 */
	public static int SIGNAL_RANGE_BIT1 = 1;
	public static int SIGNAL_RANGE_BIT2 = 2;
	public static int SIGNAL_RANGE_BIT3 = 3;

	/** signal range max monitor */
	public static int MAX_MONITOR_BIT = 5;

	/** signal range min monitor */
	public static int MIN_MONITOR_BIT = 6;

	/** fail safe option */
	public static int FAIL_SAFE_BIT = 7;

	private HashMap<Integer, String> signal_range_desc = null;
	private HashMap<Integer, String> signal_max_monitor_desc = null;
	private HashMap<Integer, String> signal_min_monitor_desc = null;
	private HashMap<Integer, String> signal_fail_safe_desc = null;

	/**
	 * The int code is widened to a long, so its low bits land at positions 0 upward, and bits 5 to
	 * 7 are then forced to the flag values. Example: signal_bits 7 with only max monitor enabled
	 * gives bits {0,1,2,5}, value 39.
	 */
	public BitSet getSignal() {
		BitSet set = BitSet.valueOf(new long[] { signal_bits });
		set.set(MAX_MONITOR_BIT, max_mon_bit == 1);
		set.set(MIN_MONITOR_BIT, min_mon_bit == 1);
		set.set(FAIL_SAFE_BIT, fail_safe_bit == 1);

		return set;
	}

	/**
	 * The caller's set is kept by reference. Only bits 0 to 2 become the range code, so bit 3 is
	 * not read back; for example {0,1,2,5} gives signal_bits 7, max monitor 1, min monitor 0 and
	 * fail safe 0.
	 */
	public void setSignal(BitSet signalBitSet) {
		this.signalBitSet = signalBitSet;

		BitSet set = signalBitSet.get(0, 3);
		long bits = 0;
		// toLongArray returns an empty array when none of bits 0 to 2 is set, which leaves bits at
		// 0.
		if (set.toLongArray().length == 1) {
			bits = set.toLongArray()[0];
		}
		signal_bits = (int) bits;
		max_mon_bit = (signalBitSet.get(MAX_MONITOR_BIT) ? 1 : 0);
		min_mon_bit = (signalBitSet.get(MIN_MONITOR_BIT) ? 1 : 0);
		fail_safe_bit = (signalBitSet.get(FAIL_SAFE_BIT) ? 1 : 0);
	}

	public int getUserscale() {
		return this.userscale;
	}

	public int getSignalBits() {
		return this.signal_bits;
	}

	/**
	 * Sets the signal field according to the description field
	 * 
	 * @param description
	 */
	public void setSignalBits(String description) {
		// Unlike the monitor and fail-safe setters, this one goes through
		// mapDescriptionToKeyValue, and the range table's keys are not contiguous.
		this.signal_bits = mapDescriptionToKeyValue(signal_range_desc,
				description);
	}

	public void setMaxMonitorBit(String description) {
		this.max_mon_bit = mapDescriptionToIndex(signal_max_monitor_desc,
				description);
	}

	public void setMinMonitorBit(String description) {
		this.min_mon_bit = mapDescriptionToIndex(signal_min_monitor_desc,
				description);
	}

	public void setFailSafeBit(String description) {
		this.fail_safe_bit = mapDescriptionToIndex(signal_fail_safe_desc,
				description);
	}

	public int getMaxMonitorBit() {
		return this.max_mon_bit;
	}

	public int getMinMonitorBit() {
		return this.min_mon_bit;
	}

	public int getFailSafeBit() {
		return this.fail_safe_bit;
	}

	protected void setUserscale(int userscale) {
		this.userscale = userscale;
	}

	public int getMin_value() {
		return this.min_value;
	}

	protected void setMin_value(int min_value) {
		this.min_value = min_value;
	}

	public int getMax_value() {
		return this.max_value;
	}

	protected void setMax_value(int max_value) {
		this.max_value = max_value;
	}

	public int getFault_mode_value() {
		return this.fault_mode_value;
	}

	protected void setFault_mode_value(int fault_mode_value) {
		this.fault_mode_value = fault_mode_value;
	}

	/**
	 * Only the combo columns 0 to 3 have options; the spinner columns 4 to 6 and any other index
	 * get null.
	 */
	@Override
	public Object[] getParameterOptions(int parameterIndex) {
		Object[] options = null;

		switch (parameterIndex) {
		case 0:
			options = signal_range_desc.values().toArray();
			break;
		case 1:
			options = signal_max_monitor_desc.values().toArray();
			break;
		case 2:
			options = signal_min_monitor_desc.values().toArray();
			break;
		case 3:
			options = signal_fail_safe_desc.values().toArray();
			break;
		default:
			break;
		}
		return options;
	}

	/**
	 * Columns 0 to 3 return text for the stored code (by default "Off", "Disable", "Disable" and
	 * "Hold Last"); columns 4 to 6 return Integers.
	 */
	@Override
	public Object getParameterValue(int parameterIndex) {
		Object value = null;
		switch (parameterIndex) {
		case 0:
			value = signal_range_desc.get(this.signal_bits);
			break;
		case 1:
			value = signal_max_monitor_desc.get(this.max_mon_bit);
			break;
		case 2:
			value = signal_min_monitor_desc.get(this.min_mon_bit);
			break;
		case 3:
			value = signal_fail_safe_desc.get(this.fail_safe_bit);
			break;
		case 4:
			value = this.min_value;
			break;
		case 5:
			value = this.max_value;
			break;
		case 6:
			value = this.fault_mode_value;
			break;
		default:
			break;
		}
		return value;
	}

}
