/*
 * Supplies the status-point catalogue for the high-speed input module: eight input points, four
 * output points and sixteen register points, each keyed by item number 1..n and built around a
 * function code. init builds the three maps once, after which the getters hand out shallow copies
 * and getPointIndex turns a function code into its zero-based position within its group. The copy
 * constructor, clone and duplicate provide three ways to copy an option, and they differ in
 * whether the maps are shared.
 */
package com.renlalio.common.model.plc.hsio;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.stream.IntStream;

public class AdcHsInputModuleOption extends AdcHsModuleOption {
	/**
	 * Each map is null until init runs; then keys 1..n map to status points.
	 */
	private HashMap<Integer, HsIoStatusPoint> allInputOptions = null;
	private HashMap<Integer, HsIoStatusPoint> allOutputOptions = null;
	private HashMap<Integer, HsIoStatusPoint> allRegisterOptions = null;

	public AdcHsInputModuleOption() {
	}

	/**
	 * @param modOption
	 */
	public AdcHsInputModuleOption(AdcHsInputModuleOption modOption) {
		// Sizes the new option from the source's counts first, then copies its status tag
		// selections and its timeout, error and ready settings.
		init(modOption.getNumberOfInputPoints(), modOption.getNumberOfOutputPoints(),
				modOption.getNumberOfRegisters());

		this.setInputStatusTags(modOption.getInputStatusTags());
		this.setOutputStatusTags(modOption.getOutputStatusTags());
		this.setRegisterStatusTags(modOption.getRegisterStatusTags());

		this.setModuleTimeout(modOption.getModuleTimeout());
		this.setModuleError(modOption.getModuleError());
		this.setModuleReady(modOption.getModuleReady());
	}

	@Override
	public void init(int inputNo, int outputNo, int registerNo) {
		// The maps are built only when still null, so calling init again resizes the parent but
		// keeps the existing maps and their point objects.
		super.init(inputNo, outputNo, registerNo);

		if (allInputOptions == null)
			initInputOptions();

		if (allOutputOptions == null)
			initOutputOptions();

		if (allRegisterOptions == null)
			initRegisterOptions();
	}

	private void initInputOptions() {
		List<Integer> functions = new ArrayList<Integer>(
				Arrays.asList(101, 102, 103, 104,
						105, 106, 107, 108));

		allInputOptions = new HashMap<Integer, HsIoStatusPoint>();
		// Keys start at 1 while list indices start at 0, so item 3 gets function 103.
		IntStream.range(1, functions.size() + 1)
				.forEach(i -> allInputOptions.put(i, createStatusPoint(i, functions.get(i - 1))));
	}

	private void initOutputOptions() {
		allOutputOptions = new HashMap<Integer, HsIoStatusPoint>();
		int i = 1;
		// Post-increment keeps key and item equal: the first put uses 1 for both, then i becomes
		// 2.
		allOutputOptions.put(i, createStatusPoint(i++, 11));
		allOutputOptions.put(i, createStatusPoint(i++, 12));
		allOutputOptions.put(i, createStatusPoint(i++, 13));
		allOutputOptions.put(i, createStatusPoint(i++, 14));
	}

	private void initRegisterOptions() {
		allRegisterOptions = new HashMap<Integer, HsIoStatusPoint>();
		int i = 1;
		allRegisterOptions.put(i, createStatusPoint(i++, 121));
		allRegisterOptions.put(i, createStatusPoint(i++, 122));
		allRegisterOptions.put(i, createStatusPoint(i++, 123));
		allRegisterOptions.put(i, createStatusPoint(i++, 124));
		allRegisterOptions.put(i, createStatusPoint(i++, 125));
		allRegisterOptions.put(i, createStatusPoint(i++, 126));
		allRegisterOptions.put(i, createStatusPoint(i++, 127));
		allRegisterOptions.put(i, createStatusPoint(i++, 128));
		allRegisterOptions.put(i, createStatusPoint(i++, 129));
		allRegisterOptions.put(i, createStatusPoint(i++, 130));
		allRegisterOptions.put(i, createStatusPoint(i++, 131));
		allRegisterOptions.put(i, createStatusPoint(i++, 132));
		allRegisterOptions.put(i, createStatusPoint(i++, 133));
		allRegisterOptions.put(i, createStatusPoint(i++, 134));
		allRegisterOptions.put(i, createStatusPoint(i++, 135));
		allRegisterOptions.put(i, createStatusPoint(i++, 136));
	}

	@Override
	public HashMap<Integer, HsIoStatusPoint> getAllInputOptions() {
		// HashMap.clone is shallow: callers may add or remove entries freely, but the status-point
		// objects are shared with this option.
		return allInputOptions != null ? (HashMap<Integer, HsIoStatusPoint>) allInputOptions.clone()
				: null;
	}

	/**
	 * Input options 5 to 8, renumbered 1 to 4.
	 * 
	 * @return
	 */
	@Override
	public HashMap<Integer, HsIoStatusPoint> getPossibleGPBitLevelInputOptions() {
		// Reads allInputOptions directly, so init must have run first. Input points 5..8 are
		// copied and renumbered: point 7 becomes item 3.
		HashMap<Integer, HsIoStatusPoint> options = new HashMap<Integer, HsIoStatusPoint>(4);
		int i = 1;

		// Builds a new point from the stored one, so setItem leaves the catalogue entry's item
		// number unchanged.
		HsIoStatusPoint statusPoint = new HsIoStatusPoint(allInputOptions.get(5));
		statusPoint.setItem(i);
		options.put(i++, statusPoint);

		statusPoint = new HsIoStatusPoint(allInputOptions.get(6));
		statusPoint.setItem(i);
		options.put(i++, statusPoint);

		statusPoint = new HsIoStatusPoint(allInputOptions.get(7));
		statusPoint.setItem(i);
		options.put(i++, statusPoint);

		statusPoint = new HsIoStatusPoint(allInputOptions.get(8));
		statusPoint.setItem(i);
		options.put(i++, statusPoint);

		return options;
	}

	@Override
	public HashMap<Integer, HsIoStatusPoint> getAllOutputOptions() {
		return allOutputOptions != null ? (HashMap<Integer, HsIoStatusPoint>) allOutputOptions.clone() : null;
	}

	@Override
	public HashMap<Integer, HsIoStatusPoint> getPossibleGPBitLevelOutputOptions() {
		// Every output point and every register can be chosen, so these return the full map
		// copies.
		return getAllOutputOptions();
	}

	@Override
	public HashMap<Integer, HsIoStatusPoint> getPossibleRegisterOptions() {
		return getAllRegisterOptions();
	}

	@Override
	public HashMap<Integer, HsIoStatusPoint> getAllRegisterOptions() {
		return allRegisterOptions != null ? (HashMap<Integer, HsIoStatusPoint>) allRegisterOptions.clone()
				: null;
	}

	/**
	 * Index of a function within its output, input or register group; -1 if unknown.
	 */
	@Override
	protected int getPointIndex(int func) {
		// Indices restart at 0 in each group: 12 gives 1, 107 gives 6 and 130 gives 9, while a
		// code outside all three groups gives -1.
		switch (func) {
		case 11:
			return 0;
		case 12:
			return 1;
		case 13:
			return 2;
		case 14:
			return 3;

		case 101:
			return 0;
		case 102:
			return 1;
		case 103:
			return 2;
		case 104:
			return 3;
		case 105:
			return 4;
		case 106:
			return 5;
		case 107:
			return 6;
		case 108:
			return 7;

		case 121:
			return 0;
		case 122:
			return 1;
		case 123:
			return 2;
		case 124:
			return 3;
		case 125:
			return 4;
		case 126:
			return 5;
		case 127:
			return 6;
		case 128:
			return 7;
		case 129:
			return 8;
		case 130:
			return 9;
		case 131:
			return 10;
		case 132:
			return 11;
		case 133:
			return 12;
		case 134:
			return 13;
		case 135:
			return 14;
		case 136:
			return 15;
		}

		return -1;
	}

	@Override
	public AdcHsInputModuleOption clone() {
		try {
			final AdcHsInputModuleOption other = (AdcHsInputModuleOption) super.clone();

			// Copies each map, so the clone's entry sets are independent while the point objects
			// are still shared. A map that is still null makes the HashMap constructor throw, and
			// that ends up as the InternalError below.
			other.allInputOptions = new HashMap<Integer, HsIoStatusPoint>(allInputOptions);
			other.allOutputOptions = new HashMap<Integer, HsIoStatusPoint>(allOutputOptions);
			other.allRegisterOptions = new HashMap<Integer, HsIoStatusPoint>(allRegisterOptions);

			return other;
		} catch (Exception exc) {
			throw new InternalError("Cannot duplcate HS Input Module Option");
		}
	}

	@Override
	public void duplicate(AdcHsModuleOption modOption) {
		super.duplicate(modOption);

		if (modOption instanceof AdcHsInputModuleOption) {
			AdcHsInputModuleOption dup = (AdcHsInputModuleOption) modOption;

			// Unlike clone, this shares the source's map objects, so later changes to entries in
			// either option show in both.
			this.allInputOptions = dup.allInputOptions;
			this.allOutputOptions = dup.allOutputOptions;
			this.allRegisterOptions = dup.allRegisterOptions;
		}
	}
}
