/*
 * Models a ramp/soak instruction as editable data. It keeps a 16-step table in three parallel
 * vectors of setpoint, ramp-time and soak-time operands, plus single operands for the control and
 * status bits and plain values such as the table time unit. getRampSoakTable and setRampSoakTable
 * convert the vectors to and from rows of [step number, setpoint, ramp, soak], the layout a table
 * editor works on. getStatusOperands, getTunableOperands and getDataOperands each expose a
 * different selection and order of these operands, and getLabeledAttributes builds the
 * description. clone builds an empty instance with the no-argument constructor and copy fills it,
 * deeply for the single operands and shallowly for the vectors.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

public class AdcInst_RPS extends AdcFunctionBlock {

	/**
	 * Index i of each of the three vectors describes step i+1. Nothing here forces the vectors to
	 * the same length, so a shorter one leaves later steps empty in getRampSoakTable.
	 */
	private Vector<AdcDataOperand> setpointValues;
	private Vector<AdcDataOperand> rampTimes;
	private Vector<AdcDataOperand> soakTimes;

	/**
	 * Plain stored value that no method here checks against the vector sizes; getRampSoakTable
	 * yields 16 rows whatever it holds.
	 */
	private int nbrOfSteps = 1;

	private AdcDataOperand pvAlarm = null;
	private boolean enabled = false;
	private boolean run = false;
	private boolean skip = false;
	private boolean reset = false;
	private AdcDataOperand enableRsTableBit = null;
	private AdcDataOperand runPauseBit = null;
	private AdcDataOperand jogBit = null;
	private AdcDataOperand restartBit = null;
	private int startOption = 0;
	private int endOption = 0;
	/**
	 * Used as an index into timebaseDisplayNames; the default 1 displays as "sec".
	 */
	private int tableUnit = 1;
	private float initSetPoint = 0f;
	private AdcDataOperand currentStep = null;
	private AdcDataOperand completeBit = null;
	private AdcDataOperand elapsedStep = null;
	private AdcDataOperand elapsedTable = null;
	private AdcDataOperand output = null;

	public static final Integer timebaseCodes[] = { 2, 1, 0, 3 };

	public static final String timebaseNames[] = { "msec", "sec", "min",
			"hour" };
	/**
	 * Indexed by tableUnit in getTimebaseDisplayText, so unit 0 reads "min", 1 "sec", 2 "msec" and
	 * 3 "hour".
	 */
	public static final String timebaseDisplayNames[] = { "min", "sec", "msec",
			"hour" };

	/**
	 * Leaves init() uncalled, unlike the named constructor; clone uses this form and then fills
	 * the fields through copy.
	 */
	public AdcInst_RPS() {
		super();
		setpointValues = new Vector<AdcDataOperand>(16);
		rampTimes = new Vector<AdcDataOperand>(16);
		soakTimes = new Vector<AdcDataOperand>(16);
	}

	/**
	 * Capacity 16 matches the sixteen table steps, but the vectors still start empty.
	 */
	public AdcInst_RPS(final String nickName) {
		super(nickName);
		setpointValues = new Vector<AdcDataOperand>(16);
		rampTimes = new Vector<AdcDataOperand>(16);
		soakTimes = new Vector<AdcDataOperand>(16);
		init();
	}

	public static AdcInst_RPS DefaultInstance() {
		return new AdcInst_RPS("Ramp / Soak");
	}

	// getters
	@XmlElement
	public boolean getEnable() {
		return enabled;
	}

	@XmlElement
	public boolean getRun() {
		return run;
	}

	@XmlElement
	public boolean getSkip() {
		return skip;
	}

	@XmlElement
	public boolean getReset() {
		return reset;
	}

	/**
	 * Single-operand getters pass the stored field through resolveOperand, whereas getDataOperands
	 * and copy work on the raw fields.
	 */
	public AdcDataOperand getEnableRsTableBit() {
		return resolveOperand(enableRsTableBit);
	}

	@XmlElement
	public AdcDataOperand getRunPauseBit() {
		return resolveOperand(runPauseBit);
	}

	@XmlElement
	public AdcDataOperand getJogBit() {
		return resolveOperand(jogBit);
	}

	@XmlElement
	public AdcDataOperand getRestartBit() {
		return resolveOperand(restartBit);
	}

	@XmlElement
	public int getStartOption() {
		return startOption;
	}

	@XmlElement
	public int getEndOption() {
		return endOption;
	}

	@XmlElement
	public int getTableUnit() {
		return tableUnit;
	}

	@XmlElement
	public float getInitSetPoint() {
		return initSetPoint;
	}

	@XmlElement
	public AdcDataOperand getCurrentStep() {
		return resolveOperand(currentStep);
	}

	@XmlElement
	public AdcDataOperand getCompleteBit() {
		return resolveOperand(completeBit);
	}

	@XmlElement
	public AdcDataOperand getElapsedStep() {
		return resolveOperand(elapsedStep);
	}

	@XmlElement
	public AdcDataOperand getOutput() {
		return resolveOperand(output);
	}

	@XmlElement
	public AdcDataOperand getElapsedTable() {
		return resolveOperand(elapsedTable);
	}

	@XmlElement
	public AdcDataOperand getPvAlarm() {
		return resolveOperand(pvAlarm);
	}

	@XmlElement
	public int getNbrOfSteps() {
		return nbrOfSteps;
	}

	/**
	 * Returns the live vector, not a copy, so callers that edit it change this instruction's table
	 * directly.
	 */
	@XmlElement
	public Vector<AdcDataOperand> getSetpointValues() {
		return setpointValues;
	}

	@XmlElement
	public Vector<AdcDataOperand> getRampTimes() {
		return rampTimes;
	}

	@XmlElement
	public Vector<AdcDataOperand> getSoakTimes() {
		return soakTimes;
	}

	/** Getter for RS Table. Builds table on-the-fly. */
	public Vector<Vector<Object>> getRampSoakTable() {
		// Always 16 rows, independent of nbrOfSteps. Each row is [step number, setpoint, ramp
		// time, soak time], with null where a vector has no entry at that index. Example: with 3
		// setpoints and 16 ramp and soak times, row 5 is [5, null, ramp 5, soak 5].
		Vector<Vector<Object>> table = new Vector<Vector<Object>>();
		for (int i = 0; i < 16; i++) { // 16 steps
			Vector<Object> row = new Vector<Object>();
			row.add(Integer.valueOf(i + 1)); // Step number
			if (getSetpointValues().size() > i) {
				row.add(resolveOperand(getSetpointValues().get(i)));
			} else {
				row.add(null);
			}

			if (getRampTimes().size() > i) {
				row.add(resolveOperand(getRampTimes().get(i)));
			} else {
				row.add(null);
			}

			if (getSoakTimes().size() > i) {
				row.add(resolveOperand(getSoakTimes().get(i)));
			} else {
				row.add(null);
			}
			table.add(row);
		}
		return table;
	}

	public String getTimebaseDisplayText() {

		String tu = "Undefined";
		// A negative tableUnit or one above 3 is caught here and yields "Undefined" instead of an
		// exception.
		try {
			tu = timebaseDisplayNames[tableUnit];
		} catch (ArrayIndexOutOfBoundsException e) { // Ignore
		}

		return tu;
	}

	// ---------------------------------------------------------------
	// Setters
	// ---------------------------------------------------------------

	public void setEnable(final boolean value) {
		enabled = value;
	}

	public void setRun(final boolean value) {
		run = value;
	}

	public void setSkip(final boolean value) {
		skip = value;
	}

	public void setReset(final boolean value) {
		reset = value;
	}

	public void setRampSoakTable(Vector<Vector<Object>> table) {
		// Fresh vectors replace the old ones, so a caller still holding a vector from
		// getSetpointValues no longer sees this table. Steps beyond table.size() are dropped.
		setpointValues = new Vector<AdcDataOperand>(); // Reset tag names
		rampTimes = new Vector<AdcDataOperand>();
		soakTimes = new Vector<AdcDataOperand>();
		for (int i = 0; i < table.size(); i++) { // Extract tags from vector
			Vector<Object> row = table.get(i);
			// Column 0, the step number, is ignored, so row order alone decides the index. Columns
			// 1 to 3 must hold AdcDataOperand or null, or the cast throws ClassCastException. A
			// row with fewer than four cells throws ArrayIndexOutOfBoundsException.
			setpointValues.add(i, (AdcDataOperand) row.get(1));
			rampTimes.add(i, (AdcDataOperand) row.get(2));
			soakTimes.add(i, (AdcDataOperand) row.get(3));
		}
	}

	public void setNbrOfSteps(final int newValue) {
		this.nbrOfSteps = newValue;
	}

	public void setEnableRsTableBit(final AdcDataOperand netBit) {
		enableRsTableBit = netBit;
	}

	public void setRunPauseBit(final AdcDataOperand netBit) {
		runPauseBit = netBit;
	}

	public void setJogBit(final AdcDataOperand netBit) {
		jogBit = netBit;
	}

	public void setRestartBit(final AdcDataOperand netBit) {
		restartBit = netBit;
	}

	public void setStartOption(final int newValue) {
		startOption = newValue;
	}

	public void setEndOption(final int newValue) {
		endOption = newValue;
	}

	public void setTableUnit(final int newValue) {
		tableUnit = newValue;
	}

	public void setInitSetPoint(final float value) {
		initSetPoint = value;
	}

	public void setCurrentStep(final AdcDataOperand netBit) {
		currentStep = netBit;
	}

	public void setCompleteBit(final AdcDataOperand netBit) {
		completeBit = netBit;
	}

	public void setOutput(final AdcDataOperand netBit) {
		output = netBit;
	}

	public void setElapsedStep(final AdcDataOperand netBit) {
		elapsedStep = netBit;
	}

	public void setElapsedTable(final AdcDataOperand netBit) {
		elapsedTable = netBit;
	}

	public void setPvAlarm(final AdcDataOperand netBit) {
		pvAlarm = netBit;
	}

	/**
	 * Stores the caller's vector itself, not a copy, so later edits to it change this table;
	 * setRampTimes and setSoakTimes behave the same way.
	 */
	public void setSetpointValues(final Vector<AdcDataOperand> netBits) {
		setpointValues = netBits;
	}

	public void setRampTimes(final Vector<AdcDataOperand> netBits) {
		rampTimes = netBits;
	}

	public void setSoakTimes(final Vector<AdcDataOperand> netBits) {
		soakTimes = netBits;
	}

	// Private Helper Methods ============================================
	/** Convert LinkedList of AdcDataOperands to Array. */
	private AdcDataOperand[] toOperandArray(LinkedList<AdcDataOperand> list) {
		// Copies the list into an array in iteration order. A null list gives null and an empty
		// list gives a zero-length array.
		AdcDataOperand[] tmpO = null;
		if (list != null) {
			tmpO = new AdcDataOperand[list.size()];
			int i = 0;
			for (AdcDataOperand operand : list) {
				tmpO[i++] = operand;
			}
		}
		return tmpO;
	}

	// -------------------------------------------------------------------------
	// getStatusOperands()-Related Helpers

	/** Returns the soak time operands whose tags exist and are not deleted. */
	private LinkedList<AdcDataOperand> getActiveSoakTimes() {
		LinkedList<AdcDataOperand> list = new LinkedList<AdcDataOperand>();
		Vector<AdcDataOperand> tm = getSoakTimes();
		if (tm != null) {
			for (AdcDataOperand tag : tm) {
				// Keeps order and drops null entries, entries without a tag and entries whose tag
				// is deleted, so the result can be shorter than the vector. A null vector gives an
				// empty list. The ramp and setpoint variants below use the same filter.
				if (tag != null && tag.getTag() != null
						&& !tag.getTag().isDeleted()) {
					list.add(tag);
				}
			}
		}
		return list;
	}

	/** Returns the ramp time operands whose tags exist and are not deleted. */
	private LinkedList<AdcDataOperand> getActiveRampTimes() {
		LinkedList<AdcDataOperand> list = new LinkedList<AdcDataOperand>();
		Vector<AdcDataOperand> tm = getRampTimes();
		if (tm != null) {
			for (AdcDataOperand tag : tm) {
				if (tag != null && tag.getTag() != null
						&& !tag.getTag().isDeleted()) {
					list.add(tag);
				}
			}
		}
		return list;
	}

	/** Returns the setpoint operands whose tags exist and are not deleted. */
	private LinkedList<AdcDataOperand> getActiveSetpointValues() {
		LinkedList<AdcDataOperand> list = new LinkedList<AdcDataOperand>();
		Vector<AdcDataOperand> tm = getSetpointValues();
		if (tm != null) {
			for (AdcDataOperand tag : tm) {
				if (tag != null && tag.getTag() != null
						&& !tag.getTag().isDeleted()) {
					list.add(tag);
				}
			}
		}
		return list;
	}

	/** Returns simple tags inside the RPS operation as an array. */
	@Override
	public AdcDataOperand[] getStatusOperands() {
		AdcDataOperand[] retList = null;
		LinkedList<AdcDataOperand> list = new LinkedList<AdcDataOperand>();
		if (list != null) {
			// The four status operands come first and are added even when they resolve to null.
			// The table entries follow in soak, ramp, setpoint order, the reverse of
			// getTunableOperands. Example: with two active entries in each vector the array has 4
			// + 6 = 10 elements.
			list.add(getCurrentStep());
			list.add(getElapsedStep());
			list.add(getOutput());
			list.add(getCompleteBit());
			list.addAll(getActiveSoakTimes());
			list.addAll(getActiveRampTimes());
			list.addAll(getActiveSetpointValues());
		}
		retList = toOperandArray(list);
		return retList;
	}

	/**
	 * Returns the tunable tags inside the RPS operation paired with their
	 * display names, in the order they were added.
	 */
	@Override
	public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
		// The first four values go through resolveOperand. Vector entries are added as stored,
		// nulls included, in setpoint, ramp, soak order, so every position is kept.
		List<AdcDataOperand> valList = new ArrayList<AdcDataOperand>();
		valList.add(getCurrentStep());
		valList.add(getElapsedStep());
		valList.add(getOutput());
		valList.add(getCompleteBit());
		// Use Values list to copy rest of the tags

		valList.addAll(getSetpointValues());
		valList.addAll(getRampTimes());
		valList.addAll(getSoakTimes());

		// Holds 52 names: four status labels, then 16 each for setpoints, ramp times and soak
		// times. They line up with valList by position only when each vector holds exactly 16
		// entries. With 3 setpoints, for instance, the first ramp time sits at index 7, whose name
		// is "Set Point 4".
		List<String> nameList = Arrays.asList("Current Step Number",
				"Elapsed Time in Step", "Output", "Complete", "Set Point 1",
				"Set Point 2", "Set Point 3", "Set Point 4", "Set Point 5",
				"Set Point 6", "Set Point 7", "Set Point 8", "Set Point 9",
				"Set Point 10", "Set Point 11", "Set Point 12", "Set Point 13",
				"Set Point 14", "Set Point 15", "Set Point 16", "Ramp Time 1",
				"Ramp Time 2", "Ramp Time 3", "Ramp Time 4", "Ramp Time 5",
				"Ramp Time 6", "Ramp Time 7", "Ramp Time 8", "Ramp Time 9",
				"Ramp Time 10", "Ramp Time 11", "Ramp Time 12", "Ramp Time 13",
				"Ramp Time 14", "Ramp Time 15", "Ramp Time 16", "Soak Time 1",
				"Soak Time 2", "Soak Time 3", "Soak Time 4", "Soak Time 5",
				"Soak Time 6", "Soak Time 7", "Soak Time 8", "Soak Time 9",
				"Soak Time 10", "Soak Time 11", "Soak Time 12", "Soak Time 13",
				"Soak Time 14", "Soak Time 15", "Soak Time 16");
		// Create appropriate pairs for parallel lists
		return toConstOperandEntries(nameList, valList);
	}

	/**
	 * Returns all tags used by this instruction.
	 */
	@Override
	public List<AdcDataOperand> getDataOperands() {
		List<AdcDataOperand> retList = new ArrayList<AdcDataOperand>();

		// Unlike the other operand lists, this one uses the raw fields rather than resolveOperand.
		// It keeps the single fields even when null; only the table entries are null-filtered.
		retList.add(getStructureName());
		retList.add(enableRsTableBit);
		retList.add(runPauseBit);
		retList.add(jogBit);
		retList.add(restartBit);
		retList.add(currentStep);
		retList.add(completeBit);
		retList.add(elapsedStep);
		retList.add(output);
		retList.add(elapsedTable);
		retList.add(pvAlarm);

		// NPE vulnerable
		try {
			// Table entries are gathered in bigList before any reach retList. If a vector is null,
			// the NullPointerException is swallowed below and no table operand is returned, while
			// the single fields added above remain.
			ArrayList<AdcDataOperand> bigList = new ArrayList<AdcDataOperand>(
					setpointValues);
			bigList.addAll(rampTimes);
			bigList.addAll(soakTimes);

			for (AdcDataOperand operand : bigList) {
				if (operand != null) {
					retList.add(operand);
				}
			}
		} catch (Exception e) { // Ignore
		}
		return retList;
	}

	@Override
	public Object clone() {
		// copy sets every field declared in this class, and super.copy handles the inherited ones.
		return this.copy(new AdcInst_RPS());
	}

	// Clone init
	@Override
	public Object copy(final Object newComp) {
		if (newComp instanceof AdcInst_RPS) {
			AdcInst_RPS comp = (AdcInst_RPS) newComp;
			comp.enabled = this.enabled;
			comp.run = this.run;
			comp.skip = this.skip;
			comp.reset = this.reset;
			// Each single operand is cloned, so the copy can rebind or edit it without touching
			// this instance; null stays null.
			comp.enableRsTableBit = (AdcDataOperand) (this.enableRsTableBit != null ? this.enableRsTableBit
					.clone() : null);
			comp.runPauseBit = (AdcDataOperand) (this.runPauseBit != null ? this.runPauseBit
					.clone() : null);
			comp.jogBit = (AdcDataOperand) (this.jogBit != null ? this.jogBit
					.clone() : null);
			comp.restartBit = (AdcDataOperand) (this.restartBit != null ? this.restartBit
					.clone() : null);
			comp.startOption = this.startOption;
			comp.endOption = this.endOption;
			comp.initSetPoint = this.initSetPoint;
			comp.tableUnit = this.tableUnit;
			comp.nbrOfSteps = this.nbrOfSteps;
			comp.currentStep = (AdcDataOperand) (this.currentStep != null ? this.currentStep
					.clone() : null);
			comp.completeBit = (AdcDataOperand) (this.completeBit != null ? this.completeBit
					.clone() : null);
			comp.elapsedStep = (AdcDataOperand) (this.elapsedStep != null ? this.elapsedStep
					.clone() : null);
			comp.output = (AdcDataOperand) (this.output != null ? this.output
					.clone() : null);
			comp.elapsedTable = (AdcDataOperand) (this.elapsedTable != null ? this.elapsedTable
					.clone() : null);
			comp.pvAlarm = (AdcDataOperand) (this.pvAlarm != null ? this.pvAlarm
					.clone() : null);
			// Vectors are cloned shallowly; the operands inside are shared
			comp.setpointValues = this.setpointValues != null ? (Vector<AdcDataOperand>) this.setpointValues
					.clone() : null;
			// The vectors themselves are new objects, so adding or removing rows in the copy
			// leaves this table's size unchanged.
			comp.rampTimes = this.rampTimes != null ? (Vector<AdcDataOperand>) this.rampTimes
					.clone() : null;
			comp.soakTimes = this.soakTimes != null ? (Vector<AdcDataOperand>) this.soakTimes
					.clone() : null;
		}
		// Returns the result of super.copy, so base-class fields are copied as well. When newComp
		// is not an AdcInst_RPS, only that base part runs.
		return super.copy(newComp);
	}

	@Override
	public void initNumRungs() {
		// Fixed at 4 whatever the step count or table content.
		initRungPlacements(4);
	}

	@Override
	/**
	 * Get the instruction name represented by this object.
	 */
	public String getInstructionName() {
		return "RPS";
	}

	/**
	 * Get the literal code represented by this object.
	 */
	public String generateCode() {
		return "RPS";
	}

	@Override
	/**
	 * Describe this object.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		// The leading newline and class tag put each instance on its own line ahead of the base
		// description.
		sb.append("\nAdcInst_RPS::");
		sb.append(super.toString());
		return sb.toString();
	}

	/** Builds the labeled attributes describing this instruction. */
	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions opts) {
		// Adds to the base attributes in display order, leaving out pvAlarm, elapsedTable and the
		// enable, run/pause, jog and restart bits. The time unit text comes from
		// getTimebaseDisplayText, so an out-of-range tableUnit shows "Undefined".
		LabeledAttributes attrib = super.getLabeledAttributes(opts);
		attrib.add("Number of Steps", getNbrOfSteps());
		attrib.add("Time Units of Table", getTimebaseDisplayText());
		attrib.add(createAttributes("Set Point", getSetpointValues(), opts));
		attrib.add(createAttributes("Ramp Time", getRampTimes(), opts));
		attrib.add(createAttributes("Soak Time", getSoakTimes(), opts));
		attrib.add("Output", getOutput());
		attrib.add("Current Step Number", getCurrentStep());
		attrib.add("Elapsed Time in Step", getElapsedStep());
		attrib.add("Complete", getCompleteBit());
		return attrib;
	}

}
