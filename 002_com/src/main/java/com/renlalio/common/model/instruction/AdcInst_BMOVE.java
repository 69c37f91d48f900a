/*
 * Holds the settings of the blended move instruction BMOVE: option flags, integer selectors,
 * scalar data operands for status, registration and stopping, and seven per-step vectors indexed
 * by step. The vectors are exchanged as a whole through a row-per-step table with getStepTable and
 * setStepTable. They are flattened into operand lists for status and tuning, and rendered as
 * labeled attributes in which only the first numberSegments steps are shown. JAXB annotations on
 * the getters mark the properties written to XML, and the operand vectors pass through
 * CollectionMapAdapter. copy fills another instance field by field before handing it to the
 * superclass copy.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.core.xml.CollectionMapAdapter;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import unnamed.ModuleNames;

/**
 * Step index i refers to the same position in all seven step vectors (direction, target, velocity,
 * ramp, output id, output action, pulse time). A vector may hold fewer than numberSteps entries,
 * and readers such as getStepTable fill the gaps with defaults.
 */
public class AdcInst_BMOVE extends AdcFunctionBlock 
implements HsModelIfc, HsModelIfc.AmcNameInstruction {

	/**
	 * Shared by every instance and not final. It sets the initial capacity of the step vectors,
	 * the number of rows getStepTable builds and the row cap in setStepTable. getTunableOperands
	 * pads with a literal 16 and uses a name list of 16 names per table instead.
	 */
	public static int numberSteps = 16;
	/**
	 * Initial value of numberSegments for each new instance.
	 */
	public static int defaultSegments = 2;

	private boolean enable = false;
	private boolean sCurveOpt = false;
	private boolean enableRegSetupOpt = false;
	private boolean turnOnOutputOpt = false;
	private boolean decelToStopOpt = false;
	private boolean captureStoreCurrPosOpt = false;
	private boolean enableRegDelay = false;

	/**
	 * 1 reads as Relative in getAddressingOptText; 0 and every other value read as Absolute.
	 */
	private int addressingOpt = 0;
	/**
	 * getLabeledAttributes shows 0 as Immediate Stop and any other value as Stop at Maximum Decel
	 * Rate.
	 */
	private int stopOpt = 0;
	private int channelNbr = 0;
	private int outputType = 0;
	/**
	 * getInputEdgeText shows 0 as Rising and every other value as Falling.
	 */
	private int inputEdge = 0;
	private int regInput = 0;
	/**
	 * Output point number; getTurnOnOutputText looks it up within the module named by moduleName.
	 */
	private int turnOnOutput = 0;
	/**
	 * Starts at defaultSegments, so 2. getLabeledAttributes reports it as both the segment count
	 * and the step count and hides step rows at or past it. Nothing in this class ties it to the
	 * sizes of the step vectors.
	 */
	private int numberSegments = defaultSegments;
	private String moduleName = "";
	private String channelName = null;
	private AdcDataOperand delayRegAction = null;
	private AdcDataOperand outputPulseTime = null;
	private AdcDataOperand decelToStop = null;
	private AdcDataOperand moveStatus = null;
	private AdcDataOperand faultedSegments = null;
	private AdcDataOperand currentSegment = null;
	private AdcDataOperand capturePosition = null;
	private AdcDataOperand eventCount = null;
	private AdcDataOperand inProgressBit = null;
	private AdcDataOperand completeBit = null;
	/**
	 * The constructor argument is only an initial capacity. Each vector starts with size 0 until
	 * setStepTable or a setter fills it.
	 */
	private Vector<Integer> directionValues = new Vector<Integer>(numberSteps);
	private Vector<AdcDataOperand> targetValues = new Vector<AdcDataOperand>(numberSteps);
	private Vector<AdcDataOperand> velocityValues = new Vector<AdcDataOperand>(numberSteps);
	private Vector<AdcDataOperand> rampValues = new Vector<AdcDataOperand>(numberSteps);
	private Vector<Integer> outputIds = new Vector<Integer>(numberSteps);
	private Vector<Integer> outputActions = new Vector<Integer>(numberSteps);
	private Vector<AdcDataOperand> pulseTimeValues = new Vector<AdcDataOperand>(numberSteps);

	public AdcInst_BMOVE() {
		super();
	}

	public AdcInst_BMOVE(String name) {
		super(name);
	}

	/**
	 * Factory for a new instance carrying the display name "Blended Move"; every setting starts at
	 * its field default.
	 */
	public static AdcInst_BMOVE DefaultInstance() {
		return new AdcInst_BMOVE("Blended Move");
	}

	@XmlElement
	public boolean getEnable() {
		return enable;
	}

	/**
	 * Returns the shared static step count, not the number of entries stored in any vector.
	 */
	public int getNumberSteps() {
		return numberSteps;
	}

	/**
	 * Delegates to ModuleNames; the direction codes passed in are the integers stored in
	 * directionValues.
	 */
	public String getDirectionOptText(int direction) {
		return ModuleNames.describeRotaryDirection(direction);
	}

	@XmlElement
	public int getAddressingOpt() {
		return addressingOpt;
	}

	public String getAddressingOptText() {
		String addressingText = "Absolute";
		if (getAddressingOpt() == 1) {
			addressingText = "Relative";
		}
		return addressingText;
	}

	@XmlElement
	public int getStopOpt() {
		return stopOpt;
	}

	@XmlElement
	public int getChannelNbr() {
		return channelNbr;
	}

	@XmlElement
	public int getRegInput() {
		return regInput;
	}

	@XmlElement
	public int getInputEdge() {
		return inputEdge;
	}

	@XmlElement
	public int getOutputType() {
		return outputType;
	}

	@XmlElement
	public int getTurnOnOutput() {
		return turnOnOutput;
	}

	@XmlElement
	public int getNumberSegments() {
		return numberSegments;
	}

	/**
	 * The description depends on moduleName, so it is only meaningful once setModuleName has been
	 * called.
	 */
	public String getTurnOnOutputText() {
		return ModuleNames.getOutputPointDescription(getModuleName(), getTurnOnOutput());
	}

	public String getRegInputText() {
		return ModuleNames.getInputPointDescription(getModuleName(), getRegInput());
	}

	public String getInputEdgeText() {
		return (getInputEdge() == 0 ? "Rising" : "Falling");
	}

	/**
	 * Codes 0 to 3 give TON, TOFF, PON and POFF. Anything else gives a single space, including the
	 * -1 that getStepTable puts in for a missing action.
	 */
	public String getOutputActionText(int outputAction) {
		String outputActionText;

		switch (outputAction) {
			case 0:
				outputActionText = "TON";
				break;
			case 1:
				outputActionText = "TOFF";
				break;
			case 2:
				outputActionText = "PON";
				break;
			case 3:
				outputActionText = "POFF";
				break;
			default:
				outputActionText = " ";
				break;
		}
		return outputActionText;
	}

	@Override
	@XmlElement
	public String getModuleName() {
		return moduleName;
	}

	@Override
	@XmlElement
	public String getChannelName() {
		return channelName;
	}

	@XmlElement
	public boolean getSCurveOpt() {
		return sCurveOpt;
	}

	@XmlElement
	public boolean getTurnOnOutputOpt() {
		return turnOnOutputOpt;
	}

	@XmlElement
	public boolean getEnableRegDelay() {
		return enableRegDelay;
	}

	@XmlElement
	public boolean getDecelToStopOpt() {
		return decelToStopOpt;
	}

	@XmlElement
	public boolean getCaptureStoreCurrPosOpt() {
		return captureStoreCurrPosOpt;
	}

	@XmlElement
	public boolean getEnableRegSetupOpt() {
		return enableRegSetupOpt;
	}

	/**
	 * Each scalar operand getter returns resolveOperand applied to the stored field, not the field
	 * itself. Callers and XML output therefore see that result, while copy and toString work on
	 * the raw fields.
	 */
	@XmlElement
	public AdcDataOperand getMoveStatus() {
		return resolveOperand(moveStatus);
	}

	@XmlElement
	public AdcDataOperand getFaultedSegments() {
		return resolveOperand(faultedSegments);
	}

	@XmlElement
	public AdcDataOperand getCurrentSegment() {
		return resolveOperand(currentSegment);
	}

	@XmlElement
	public AdcDataOperand getDelayRegAction() {
		return resolveOperand(delayRegAction);
	}

	@XmlElement
	public AdcDataOperand getOutputPulseTime() {
		return resolveOperand(outputPulseTime);
	}

	@XmlElement
	public AdcDataOperand getDecelToStop() {
		return resolveOperand(decelToStop);
	}

	/**
	 * Returns the live vector, not a copy, so changes a caller makes to it alter this instruction.
	 */
	@XmlElement
	public Vector<Integer> getDirectionValues() {
		return directionValues;
	}

	/**
	 * Unlike the scalar operands, the table entries are returned as stored; getStepTable applies
	 * resolveOperand per row.
	 */
	@XmlElement
	@XmlJavaTypeAdapter(CollectionMapAdapter.class)
	public Vector<AdcDataOperand> getTargetValues() {
		return targetValues;
	}

	@XmlElement
	@XmlJavaTypeAdapter(CollectionMapAdapter.class)
	public Vector<AdcDataOperand> getVelocityValues() {
		return velocityValues;
	}

	@XmlElement
	@XmlJavaTypeAdapter(CollectionMapAdapter.class)
	public Vector<AdcDataOperand> getRampValues() {
		return rampValues;
	}

	@XmlElement
	public Vector<Integer> getOutputIds() {
		return outputIds;
	}

	@XmlElement
	public Vector<Integer> getOutputActions() {
		return outputActions;
	}

	@XmlElement
	@XmlJavaTypeAdapter(CollectionMapAdapter.class)
	public Vector<AdcDataOperand> getPulseTimeValues() {
		return pulseTimeValues;
	}

	@XmlElement
	public AdcDataOperand getCapturePosition() {
		return resolveOperand(capturePosition);
	}

	@XmlElement
	public AdcDataOperand getEventCount() {
		return resolveOperand(eventCount);
	}

	@XmlElement
	public AdcDataOperand getInProgressBit() {
		return resolveOperand(inProgressBit);
	}

	@XmlElement
	public AdcDataOperand getCompleteBit() {
		return resolveOperand(completeBit);
	}

	/**
	 * Always builds numberSteps rows of eight columns: the 1-based step number, then direction,
	 * target, velocity, ramp, output id, output action and pulse time. When a vector is shorter
	 * than the row index, the row gets a default instead of an error. For example, with two stored
	 * targets, rows 3 to 16 get null in the target column. Operand columns pass through
	 * resolveOperand.
	 */
	public Vector<Vector<Object>> getStepTable() {
		Vector<Vector<Object>> bmoveStepTable = new Vector<Vector<Object>>();
		for (int iStep = 0; iStep < numberSteps; iStep++) {
			Vector<Object> rowValues = new Vector<Object>();
			rowValues.add(iStep + 1);
			// A missing direction defaults to 1, the same value setStepTable substitutes for a
			// null direction.
			if (getDirectionValues().size() > iStep) {
				rowValues.add(getDirectionValues().get(iStep));
			} else {
				rowValues.add(1);
			}
			if (getTargetValues().size() > iStep) {
				rowValues.add(resolveOperand(getTargetValues().get(iStep)));
			} else {
				rowValues.add(null);
			}
			if (getVelocityValues().size() > iStep) {
				rowValues.add(resolveOperand(getVelocityValues().get(iStep)));
			} else {
				rowValues.add(null);
			}
			if (getRampValues().size() > iStep) {
				rowValues.add(resolveOperand(getRampValues().get(iStep)));
			} else {
				rowValues.add(null);
			}
			if (getOutputIds().size() > iStep) {
				rowValues.add(getOutputIds().get(iStep));
			} else {
				// A missing output id defaults to 0.
				rowValues.add(0);
			}
			if (getOutputActions().size() > iStep) {
				rowValues.add(getOutputActions().get(iStep));
			} else {
				// A missing output action defaults to -1, which getOutputActionText renders as a
				// blank.
				rowValues.add(-1);
			}
			if (getPulseTimeValues().size() > iStep) {
				rowValues.add(resolveOperand(getPulseTimeValues().get(iStep)));
			} else {
				rowValues.add(null);
			}
			bmoveStepTable.add(rowValues);
		}
		return bmoveStepTable;
	}

	/**
	 * Replaces all seven vectors with new ones, so steps beyond the table's size are dropped
	 * rather than kept from before. Column 0, the step number, is ignored, and columns 1 to 7 map
	 * in getStepTable's order. Each row needs at least eight entries of the expected types, or get
	 * and the casts throw. Rows past numberSteps are skipped: with 20 rows and numberSteps 16,
	 * only rows 0 to 15 are stored.
	 */
	@SuppressWarnings("unchecked")
	public void setStepTable(Vector<Vector<Object>> bmoveStepTable) {
		directionValues = new Vector<Integer>(numberSteps);
		targetValues = new Vector<AdcDataOperand>(numberSteps);
		velocityValues = new Vector<AdcDataOperand>(numberSteps);
		rampValues = new Vector<AdcDataOperand>(numberSteps);
		outputIds = new Vector<Integer>(numberSteps);
		outputActions = new Vector<Integer>(numberSteps);
		pulseTimeValues = new Vector<AdcDataOperand>(numberSteps);
		for (int iStep = 0; iStep < bmoveStepTable.size() && iStep < numberSteps; iStep++) {
			Vector<Object> rowValues = bmoveStepTable.get(iStep);
			// add at index iStep works because each new vector holds exactly iStep entries at this
			// point. A null direction becomes 1, while the other columns store null as given.
			directionValues.add(iStep, (rowValues.get(1) != null ? (Integer) rowValues.get(1) :
				new Integer(1)));
			targetValues.add(iStep, (AdcDataOperand) rowValues.get(2));
			velocityValues.add(iStep, (AdcDataOperand) rowValues.get(3));
			rampValues.add(iStep, (AdcDataOperand) rowValues.get(4));
			outputIds.add(iStep, (Integer) rowValues.get(5));
			outputActions.add(iStep, (Integer) rowValues.get(6));
			pulseTimeValues.add(iStep, (AdcDataOperand) rowValues.get(7));
		}
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	/**
	 * Each vector setter keeps the caller's vector itself, so later changes the caller makes to it
	 * show up here.
	 */
	public void setDirectionValues(Vector<Integer> directionValues) {
		this.directionValues = directionValues;
	}

	public void setTargetValues(Vector<AdcDataOperand> targetValues) {
		this.targetValues = targetValues;
	}

	public void setVelocityValues(Vector<AdcDataOperand> velocityValues) {
		this.velocityValues = velocityValues;
	}

	public void setRampValues(Vector<AdcDataOperand> rampValues) {
		this.rampValues = rampValues;
	}

	public void setOutputIds(Vector<Integer> outputIds) {
		this.outputIds = outputIds;
	}

	public void setOutputActions(Vector<Integer> outputActions) {
		this.outputActions = outputActions;
	}

	public void setPulseTimeValues(Vector<AdcDataOperand> pulseTimeValues) {
		this.pulseTimeValues = pulseTimeValues;
	}

	public void setAddressingOpt(int addressingOpt) {
		this.addressingOpt = addressingOpt;
	}

	public void setStopOpt(int stopOpt) {
		this.stopOpt = stopOpt;
	}

	public void setOutputType(int outputType) {
		this.outputType = outputType;
	}

	public void setChannelNbr(int channelNbr) {
		this.channelNbr = channelNbr;
	}

	public void setEnableRegDelay(boolean enableRegDelay) {
		this.enableRegDelay = enableRegDelay;
	}

	public void setRegInput(int regInput) {
		this.regInput = regInput;
	}

	public void setInputEdge(int inputEdge) {
		this.inputEdge = inputEdge;
	}

	public void setTurnOnOutput(int turnOnOutput) {
		this.turnOnOutput = turnOnOutput;
	}

	public void setNumberSegments(int numberSegments) {
		this.numberSegments = numberSegments;
	}

	@Override
	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	@Override
	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public void setSCurveOpt(boolean sCurveOpt) {
		this.sCurveOpt = sCurveOpt;
	}

	public void setTurnOnOutputOpt(boolean turnOnOutputOpt) {
		this.turnOnOutputOpt = turnOnOutputOpt;
	}

	public void setDecelToStopOpt(boolean decelToStopOpt) {
		this.decelToStopOpt = decelToStopOpt;
	}

	public void setCaptureStoreCurrPosOpt(boolean captureStoreCurrPosOpt) {
		this.captureStoreCurrPosOpt = captureStoreCurrPosOpt;
	}

	public void setEnableRegSetupOpt(boolean enableRegSetupOpt) {
		this.enableRegSetupOpt = enableRegSetupOpt;
	}

	public void setMoveStatus(AdcDataOperand moveStatus) {
		this.moveStatus = moveStatus;
	}

	public void setFaultedSegments(AdcDataOperand faultedSegments) {
		this.faultedSegments = faultedSegments;
	}

	public void setCurrentSegment(AdcDataOperand currentSegment) {
		this.currentSegment = currentSegment;
	}

	public void setDelayRegAction(AdcDataOperand delayRegAction) {
		this.delayRegAction = delayRegAction;
	}

	public void setOutputPulseTime(AdcDataOperand outputPulseTime) {
		this.outputPulseTime = outputPulseTime;
	}

	public void setDecelToStop(AdcDataOperand decelToStop) {
		this.decelToStop = decelToStop;
	}

	public void setCapturePosition(AdcDataOperand capturePosition) {
		this.capturePosition = capturePosition;
	}

	public void setEventCount(AdcDataOperand eventCount) {
		this.eventCount = eventCount;
	}

	public void setInProgressBit(AdcDataOperand inProgressBit) {
		this.inProgressBit = inProgressBit;
	}

	public void setCompleteBit(AdcDataOperand completeBit) {
		this.completeBit = completeBit;
	}

	/**
	 * These accessors hold no state: the getters return null or 0 and the setters discard their
	 * argument.
	 */
	public String getCaptureStoreTag() {
		return null;
	}

	public Vector<Integer> getCurveValues() {
		return null;
	}

	public int getSCurvePerc() {
		return 0;
	}

	public int getDecelRate() {
		return 0;
	}

	public void setCaptureStoreTag(String captureStoreTag) {
	}

	public void setCurveValues(Vector<Integer> curveValues) {
	}

	public void setSCurvePerc(int sCurvePerc) {
	}

	public void setDecelRate(int decelRate) {
	}

	/**
	 * Lists the ten scalar operands first, in a fixed order and without a null check. It then adds
	 * the non-null entries of the target, velocity, ramp and pulse-time tables, in that order.
	 * Because nulls are skipped and the tables vary in length, an entry's position in the list
	 * does not identify its step.
	 */
	@Override
	public List<AdcDataOperand> getDataOperands() {
		List<AdcDataOperand> operandList = new ArrayList<AdcDataOperand>();
		operandList.add(getMoveStatus());
		operandList.add(getFaultedSegments());
		operandList.add(getCurrentSegment());
		operandList.add(getDelayRegAction());
		operandList.add(getOutputPulseTime());
		operandList.add(getDecelToStop());
		operandList.add(getCapturePosition());
		operandList.add(getEventCount());
		operandList.add(getInProgressBit());
		operandList.add(getCompleteBit());
		AdcDataOperand adcData = null;
	    // Building a new ArrayList means the addAll calls that follow leave the instruction's own
	    // vectors untouched.
	    List<AdcDataOperand> allTables = new ArrayList<AdcDataOperand>(getTargetValues());
	    allTables.addAll(getVelocityValues());
	    allTables.addAll(getRampValues());
	    allTables.addAll(getPulseTimeValues());
	    Iterator<AdcDataOperand> adcIter = (allTables != null ? allTables.iterator(): null);
		while (adcIter != null && adcIter.hasNext()) {
			adcData = adcIter.next();
			if (adcData != null) {
				operandList.add(adcData);
			}
		}
		return operandList;
	}

	/**
	 * Creates a blank instance with the no-argument constructor and lets copy fill it, so the
	 * clone's state comes from copy and super.copy.
	 */
	@Override
	public Object clone() {
		return copy(new AdcInst_BMOVE());
	}

	/**
	 * Fills obj only when it is an AdcInst_BMOVE; any other object gets only the superclass copy.
	 * The vectors are copied with Vector.clone, which copies the list but shares its elements, so
	 * step-table operands are shared between original and copy. Each scalar operand is cloned
	 * separately. The return value is whatever super.copy returns for obj.
	 */
	@Override
	public Object copy(Object obj) {
		if (obj instanceof AdcInst_BMOVE) {
			AdcInst_BMOVE bmove = (AdcInst_BMOVE) obj;
			bmove.enable = this.enable;
			bmove.sCurveOpt = this.sCurveOpt;
			bmove.enableRegSetupOpt = this.enableRegSetupOpt;
			bmove.turnOnOutputOpt = this.turnOnOutputOpt;
			bmove.decelToStopOpt = this.decelToStopOpt;
			bmove.enableRegDelay = this.enableRegDelay;
			bmove.addressingOpt = this.addressingOpt;
			bmove.stopOpt = this.stopOpt;
			bmove.channelNbr = this.channelNbr;
			bmove.numberSegments = this.numberSegments;
			bmove.regInput = this.regInput;
			bmove.inputEdge = this.inputEdge;
			bmove.outputType = this.outputType;
			bmove.turnOnOutput = this.turnOnOutput;
			bmove.moduleName = this.moduleName;
			bmove.channelName = this.channelName;
			bmove.captureStoreCurrPosOpt = this.captureStoreCurrPosOpt;
			bmove.directionValues = (this.directionValues != null ? (Vector<Integer>) this.directionValues.clone() : null);
			bmove.targetValues = (this.targetValues != null ? (Vector<AdcDataOperand>) this.targetValues.clone() : null);
			bmove.velocityValues = (this.velocityValues != null ? (Vector<AdcDataOperand>) this.velocityValues.clone() : null);
			bmove.rampValues = (this.rampValues != null ? (Vector<AdcDataOperand>) this.rampValues.clone() : null);
			bmove.pulseTimeValues = (this.pulseTimeValues != null ? (Vector<AdcDataOperand>) this.pulseTimeValues.clone() : null);
			bmove.outputIds = (this.outputIds != null ? (Vector<Integer>) this.outputIds.clone() : null);
			bmove.outputActions = (this.outputActions != null ? (Vector<Integer>) this.outputActions.clone() : null);
			bmove.currentSegment = (AdcDataOperand) (this.currentSegment != null ? this.currentSegment.clone() : null);
			bmove.moveStatus = (AdcDataOperand) (this.moveStatus != null ? this.moveStatus.clone() : null);
			bmove.faultedSegments = (AdcDataOperand) (this.faultedSegments != null ? this.faultedSegments.clone() : null);
			bmove.delayRegAction = (AdcDataOperand) (this.delayRegAction != null ? this.delayRegAction.clone() : null);
			bmove.outputPulseTime = (AdcDataOperand) (this.outputPulseTime != null ? this.outputPulseTime.clone() : null);
			bmove.decelToStop = (AdcDataOperand) (this.decelToStop != null ? this.decelToStop.clone() : null);
			bmove.capturePosition = (AdcDataOperand) (this.capturePosition != null ? this.capturePosition.clone() : null);
			bmove.eventCount = (AdcDataOperand) (this.eventCount != null ? this.eventCount.clone() : null);
			bmove.inProgressBit = (AdcDataOperand) (this.inProgressBit != null ? this.inProgressBit.clone() : null);
			bmove.completeBit = (AdcDataOperand) (this.completeBit != null ? this.completeBit.clone() : null);
		}
		return super.copy(obj);
	}

	/**
	 * Builds 67 operands to match the 67 names: each of the four tables is padded to 16 slots,
	 * followed by the three scalar tunables. Operands and names are paired by position. With 3
	 * stored targets, Target 1 to 3 get those entries and Target 4 to 16 get null, so velocities
	 * still start at Velocity 1.
	 */
	@Override
	public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
		List<AdcDataOperand> adcDataOperands = new ArrayList<AdcDataOperand>();
		addPaddedTable(adcDataOperands, getTargetValues());
		addPaddedTable(adcDataOperands, getVelocityValues());
		addPaddedTable(adcDataOperands, getRampValues());
		addPaddedTable(adcDataOperands, getPulseTimeValues());
		adcDataOperands.add(getDelayRegAction());
		adcDataOperands.add(getOutputPulseTime());
		adcDataOperands.add(getDecelToStop());
		List<String> operandNames = Arrays.asList("Target 1", "Target 2", 
				"Target 3", "Target 4", "Target 5", "Target 6", "Target 7", "Target 8",
				"Target 9", "Target 10", "Target 11", "Target 12", "Target 13", 
				"Target 14", "Target 15", "Target 16",
				"Velocity 1", "Velocity 2", "Velocity 3",
				"Velocity 4", "Velocity 5", "Velocity 6", "Velocity 7", "Velocity 8",
				"Velocity 9", "Velocity 10", "Velocity 11", "Velocity 12", 
				"Velocity 13", "Velocity 14", "Velocity 15", "Velocity 16",
				"Ramp Rate 1", "Ramp Rate 2", "Ramp Rate 3", 
				"Ramp Rate 4", "Ramp Rate 5", "Ramp Rate 6", "Ramp Rate 7", 
				"Ramp Rate 8", "Ramp Rate 9", "Ramp Rate 10", "Ramp Rate 11", 
				"Ramp Rate 12", "Ramp Rate 13", "Ramp Rate 14", "Ramp Rate 15", 
				"Ramp Rate 16",
				"Pulse Time 1", "Pulse Time 2", "Pulse Time 3",
				"Pulse Time 4", "Pulse Time 5", "Pulse Time 6", "Pulse Time 7",
				"Pulse Time 8", "Pulse Time 9", "Pulse Time 10", "Pulse Time 11",
				"Pulse Time 12", "Pulse Time 13", "Pulse Time 14", "Pulse Time 15",
				"Pulse Time 16",
				"Delay Registration Action by", "Output Pulse Time",
				"Decel to a Stop");
		return toConstOperandEntries(operandNames, adcDataOperands);
	}

	/**
	 * Appends values, then nulls until this table has contributed 16 entries. For example, 5
	 * values get 11 nulls, and a table of 16 or more entries gets no padding.
	 */
	private static void addPaddedTable(List<AdcDataOperand> dest, List<AdcDataOperand> values) {
		dest.addAll(values);
		for (int i = values.size(); i < 16; i++) {
			dest.add(null);
		}
	}

	@Override
	public String getInstructionName() {
		return "BMOVE";
	}

	/**
	 * Emits only the mnemonic, with no operands or options.
	 */
	public String generateCode() {
		return "BMOVE";
	}

	/**
	 * Starts with a newline and the class tag, then appends the superclass text and a selection of
	 * raw operand fields, not their resolveOperand results.
	 */
	@Override
	public String toString() {
		StringBuffer desc = new StringBuffer();
		desc.append("\nAdcInst_BMOVE::");
		desc.append(super.toString());
		desc.append(", delayRegAction=");
		desc.append(delayRegAction);
		desc.append(", outputPulseTime=");
		desc.append(outputPulseTime);
		desc.append(", currentSegment=");
		desc.append(currentSegment);
		desc.append(", moveStatus=");
		desc.append(moveStatus);
		desc.append(", faultedSegments=");
		desc.append(faultedSegments);
		desc.append(", decelToStop=");
		desc.append(decelToStop);
		desc.append(", capturePosition=");
		desc.append(capturePosition);
		desc.append(", output type=");
		desc.append(outputType);
		desc.append(", event count=");
		desc.append(eventCount);
		return desc.toString();
	}

	/**
	 * Copies getDataOperands into an array of the same length and order. The cast to ArrayList
	 * holds because getDataOperands in this class builds an ArrayList.
	 */
	@Override
	public AdcDataOperand[] getStatusOperands() {
		List<AdcDataOperand> adcList = (ArrayList<AdcDataOperand>) getDataOperands();
		AdcDataOperand[] adcOperands = new AdcDataOperand[adcList.size()];
		for (int i=0; i<adcList.size(); i++) {
			adcOperands[i] = adcList.get(i);
		}
		return adcOperands;
	}

	/**
	 * Adds the channel, status operands and counts, then a Segment table built from the seven step
	 * vectors with one converter per column. Registration details are added last, and only when
	 * registration setup is enabled.
	 */
	@Override
	public LabeledAttributes getLabeledAttributes(final AnalogyOptions options) {
		LabeledAttributes attrs = super.getLabeledAttributes(options);
		attrs.add("Channel Name:", getChannelName());
		attrs.add("In Progress", getInProgressBit());
		attrs.add("Complete", getCompleteBit());
		attrs.add("Current Segment", getCurrentSegment());
		attrs.add("Move Status", getMoveStatus());
		attrs.add("Faulted Segment", getFaultedSegments());
		attrs.add("Number of Segments", getNumberSegments());
		// Made final so the anonymous converters can read it; every converter compares each row
		// index against this value.
		final int stepCount = getNumberSegments();
		attrs.add("Number of Steps", stepCount);
		attrs.add("Addressing:", getAddressingOptText());
		attrs.add("Stop Setup", getStopOpt() == 0 ?
			"Immediate Stop" : "Stop at Maximum Decel Rate");
		final Vector<AdcDataOperand> targetValues = getTargetValues(), velocityValues = 
			getVelocityValues(), rampValues = getRampValues(), pulseValues = getPulseTimeValues();
		// Only the first stepCount rows are shown; the rest convert to null
		AttributeConverter indexConverter = new AttributeConverter() {
			@Override
			public Object convert(Object val, int index) {
				return (index < stepCount ? val : null);
			}
		};
		final Vector<Integer> directionValues = getDirectionValues();
		AttributeConverter dirConverter = new AttributeConverter() {
			@Override
			public Object convert(Object val, int index) {
				return (index < stepCount ? getDirectionOptText(((Integer) val).intValue()) : null);
			}
		};
		final Vector<Integer> outputIds = getOutputIds();
		AttributeConverter idConverter = new AttributeConverter() {
			@Override
			public Object convert(Object val, int index) {
				// Keeps only the low 8 bits: shortValue followed by & 0xFF maps -1 to 255 and
				// 0x1234 to 0x34, that is 52. The description lookup runs for every row, even rows
				// past stepCount, and an empty description becomes No Output Selected.
				int outputId = (((Integer) val).shortValue() & 0xFF);
				String outputDesc = (!ModuleNames.getOutputPointDescription(getModuleName(), outputId).isEmpty() ?
					ModuleNames.getOutputPointDescription(getModuleName(), outputId) : "No Output Selected");
				return (index < stepCount ? outputDesc : null);
			}
		};
		final Vector<Integer> outputActions = getOutputActions();
		AttributeConverter actionConverter = new AttributeConverter() {
			@Override
			public Object convert(Object val, int index) {
				// Applies the same 8-bit masking to actions, so the -1 default from getStepTable
				// reaches describeOutputAction as 255.
				int outputAct = (((Integer) val).shortValue() & 0xFF);
				String outputDesc = (!ModuleNames.describeOutputAction(outputAct).isEmpty() ?
					ModuleNames.describeOutputAction(outputAct) : "No Output Selected");
				return (index < stepCount ? outputDesc : null);
			}
		};
		// collections and converters are paired by position. Reordering one list without the other
		// would render a column with the wrong converter, or make dirConverter cast an operand to
		// Integer.
		List<?>[] collections = {directionValues, targetValues, velocityValues, rampValues,
			outputIds, outputActions, pulseValues};
		List<AttributeConverter> converters = Arrays.asList(dirConverter, indexConverter,
			indexConverter, indexConverter, idConverter, actionConverter, indexConverter);
		attrs.add(createConvertedAttributes("Segment", Arrays.asList(collections), 
			converters, options));
		attrs.add("Enable Registration", getEnableRegSetupOpt());
		// Input, edge, event count and the three nested options appear only in this branch. Each
		// nested value appears only when its own flag is also set.
		if (getEnableRegSetupOpt()) {
			attrs.add("Registration Input", getRegInputText());
			attrs.add("Input Edge", getInputEdgeText());
			attrs.add("Event Count", getEventCount());
			attrs.add("Enable Delay Registration", getEnableRegDelay());
			if (getEnableRegDelay()) {
				attrs.add("Delay Registration Action by", getDelayRegAction());
			}
			attrs.add("Enable Store Position", getCaptureStoreCurrPosOpt());
			if (getCaptureStoreCurrPosOpt()) {
				attrs.add("Store Position", getCapturePosition());
			}
			attrs.add("Enable Output Action", getTurnOnOutputOpt());
			if (getTurnOnOutputOpt()) {
				attrs.add("Output Action", ModuleNames.describeOutputAction(getOutputType()));
				attrs.add("Using Output:", getTurnOnOutputText());
				// Pulse time is shown only for output types 2 and 3, the codes that
				// getOutputActionText names PON and POFF.
				if (getOutputType() == 2 ||
					getOutputType() == 3) {
					attrs.add("Output Pulse Time", getOutputPulseTime());
				}
			}
		}
		return attrs;
	}
}
