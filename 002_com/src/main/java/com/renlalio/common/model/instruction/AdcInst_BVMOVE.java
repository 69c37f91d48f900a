/*
 * Represents a function-block instruction that keeps setup options, status-register operands and a
 * table of stepCount (16) steps, with each step spread across parallel direction, velocity, ramp
 * rate and jerk vectors. getStepTable turns those vectors into rows and setStepTable turns rows
 * back into vectors. getDataOperands, getStatusOperands and getTunableOperands each hand out a
 * different selection of the operands, read through resolveOperand. clone makes a blank instance,
 * and copy fills it before the base class copies its own state.
 */
package com.renlalio.common.model.instruction;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

import unnamed.ModuleNames;

public class AdcInst_BVMOVE extends AdcFunctionBlock implements HsModelIfc, HsModelIfc.HsOutputNameInstruction {

	private boolean enable = false;
	/**
	 * Sets the number of step rows: it sizes the step vectors and bounds the loops in getStepTable
	 * and setStepTable, while getTunableOperands names exactly 16 entries of each kind, so the two
	 * must agree.
	 */
	public static int stepCount = 16;

	// Setup register options
	private int addressingOpt = 1;
	/**
	 * These numeric options start at 0 and are copied one by one in copy; regInput and
	 * turnOnOutput are point numbers looked up through ModuleNames.
	 */
	private int stopOpt = 0;
	private int sCurvePerc = 0;
	private int decelRate = 0;
	private int channelNbr = 0;
	private int outputType = 0;
	private int inputEdge = 0;
	private int regInput = 0;
	private int turnOnOutput = 0;
	/**
	 * The module name starts empty rather than null and is the key passed to ModuleNames for the
	 * point descriptions.
	 */
	private String moduleName = "";
	private String channelName = null;			// Channel name
	private String captureStoreTag = null;
	private AdcDataOperand delayRegAction = null;

	private AdcDataOperand outputPulseTime = null;
	private AdcDataOperand decelToStop = null;

	// Status register data tags
	private AdcDataOperand moveStatus = null;
	/**
	 * Status operands; each one also appears in both getDataOperands and getStatusOperands.
	 */
	private AdcDataOperand faultedSegments = null;
	private AdcDataOperand currentSegment = null;
	private AdcDataOperand capturePosition = null;
	private AdcDataOperand eventCount = null;
	private AdcDataOperand inProgressBit = null;
	private AdcDataOperand completeBit = null;

	private boolean sCurveOpt = false;
	private boolean enableRegSetupOpt = false;
	private boolean turnOnOutputOpt = false;
	private boolean decelToStopOpt = false;
	private boolean captureStoreCurrPosOpt = false;
	private boolean enableRegDelay = false;
	

	/**
	 * Parallel per-step vectors sized to stepCount: index i of each vector holds the value of step
	 * i+1.
	 */
	private Vector<Integer> directionValues = new Vector<Integer>(stepCount);
	private Vector<AdcDataOperand> velocityValues = new Vector<AdcDataOperand>(stepCount);
	private Vector<AdcDataOperand> rampRateValues = new Vector<AdcDataOperand>(stepCount);
	private Vector<AdcDataOperand> curveValues = new Vector<AdcDataOperand>(stepCount);
	private Vector<AdcDataOperand> jerkValues = new Vector<AdcDataOperand>(stepCount);


	@XmlElement
	public boolean getEnable() {return enable;}
	@XmlElement
	public int getAddressingOpt() {return this.addressingOpt;}
	@XmlElement
	public int getStopOpt() {return this.stopOpt;}
	@XmlElement
	public int getChannelNbr() {return this.channelNbr;}
	@XmlElement
	public int getSCurvePerc() {return this.sCurvePerc;}
	@XmlElement
	public int getDecelRate() {return this.decelRate;}
	@XmlElement
	public int getRegInput() {return this.regInput;}
	@XmlElement
	public int getInputEdge() {return this.inputEdge;}
	@XmlElement
	public int getOutputType() {return this.outputType;}
	@XmlElement
	public int getTurnOnOutput() {return this.turnOnOutput;}
	/**
	 * Looks up the stored point number in the current module's output or input descriptions
	 * through ModuleNames.
	 */
	public String getTurnOnOutputText() {return ModuleNames.getOutputPointDescription(getModuleName(), getTurnOnOutput());}
	public String getRegInputText() {return ModuleNames.getInputPointDescription(getModuleName(), getRegInput());}
	/**
	 * Only 0 reads as Rising; any other value, such as 1 or 2, reads as Falling.
	 */
	public String getInputEdgeText() {return getInputEdge() == 0 ? "Rising" : "Falling";}
	@XmlElement @Override
	public String getModuleName() {return this.moduleName;}
	@XmlElement
	public String getChannelName() {return this.channelName;}
	@XmlElement
	public String getCaptureStoreTag() {return this.captureStoreTag;}
	@XmlElement
	public boolean getSCurveOpt() {return this.sCurveOpt;}
	@XmlElement
	public boolean getTurnOnOutputOpt() {return this.turnOnOutputOpt;}
	@XmlElement
	public boolean getEnableRegDelay() {return this.enableRegDelay;}
	@XmlElement
	public boolean getDecelToStopOpt() {return this.decelToStopOpt;}
	@XmlElement
	public boolean getCaptureStoreCurrPosOpt() {return this.captureStoreCurrPosOpt;}

    /**
     * Operand getters return the field passed through resolveOperand, while copy and toString work
     * on the raw fields.
     */
    @XmlElement
	public AdcDataOperand getMoveStatus() {return resolveOperand(this.moveStatus);}
    @XmlElement
	public AdcDataOperand getFaultedSegments() {return resolveOperand(this.faultedSegments);}
    @XmlElement
	public AdcDataOperand getCurrentSegment() {return resolveOperand(this.currentSegment);}

	@XmlElement
	public boolean getEnableRegSetupOpt() {return this.enableRegSetupOpt;}
	@XmlElement
	public AdcDataOperand getDelayRegAction() {return resolveOperand(this.delayRegAction);}
	@XmlElement
	public AdcDataOperand getOutputPulseTime() {return resolveOperand(this.outputPulseTime);}
	@XmlElement
	public AdcDataOperand getDecelToStop() {return resolveOperand(this.decelToStop);}

	/**
	 * Step getters return the live vectors, so a caller that modifies them changes this instance.
	 */
	@XmlElement
	public Vector<Integer> getDirectionValues() {return this.directionValues;}
	@XmlElement
	public Vector<AdcDataOperand> getVelocityValues() {return this.velocityValues;}
	@XmlElement
	public Vector<AdcDataOperand> getRampRateValues() {return this.rampRateValues;}
	@XmlElement
	public Vector<AdcDataOperand> getCurveValues() {return null;}
	@XmlElement
	public Vector<AdcDataOperand> getJerkValues() {return this.jerkValues;}

	@XmlElement
	public AdcDataOperand getCapturePosition() {return resolveOperand(this.capturePosition);}
	@XmlElement
	public AdcDataOperand getEventCount() {return resolveOperand(this.eventCount);}
	@XmlElement
	public AdcDataOperand getInProgressBit() {return resolveOperand(this.inProgressBit);}
	@XmlElement
	public AdcDataOperand getCompleteBit() {return resolveOperand(this.completeBit);}

	/**
	 * Builds stepCount rows of the form [step number counted from 1, direction, velocity, ramp
	 * rate, jerk], the same column layout that setStepTable reads. Missing entries fall back to
	 * direction 1 and null operands.
	 */
	public Vector<Vector<Object>> getStepTable() {
		Vector<Vector<Object>> steps = new Vector<Vector<Object>>();

		for (int i = 0; i < stepCount; ++i) {
			Vector<Object> row = new Vector<Object>();			
			row.add(i+1);

			if (getDirectionValues().size() > i) {
				// A stored direction of -1 is shown as 1; e.g. directionValues [0, -1] gives
				// direction 0 for step 1 and 1 for step 2, and steps 3 to 16 get 1 because they
				// have no entry.
				if (getDirectionValues().get(i) == -1) {
					row.add(1);
				} else {
					row.add(getDirectionValues().get(i));
				}
			} else {
				row.add(1);
			}
			// Operand columns past the end of a shorter vector are filled with null, so every row
			// keeps five columns.
			if (getVelocityValues().size() > i) 	{row.add(resolveOperand(getVelocityValues().get(i)));} else {row.add(null);}
			if (getRampRateValues().size() > i) 	{row.add(resolveOperand(getRampRateValues().get(i)));} else {row.add(null);}
			if (getJerkValues().size() > i) 			{row.add(resolveOperand(getJerkValues().get(i)));} else {row.add(null);}

			steps.add(row);
		}

		return steps;
	}

	/**
	 * Replaces all step vectors with fresh ones, so no earlier step survives. It expects at least
	 * stepCount rows with columns 1 to 4 laid out as getStepTable builds them; column 0, the step
	 * number, is ignored, as are any rows past stepCount.
	 */
	public void setStepTable(Vector<Vector<Object>> steps) {
		directionValues = new Vector<Integer>(stepCount);
		velocityValues = new Vector<AdcDataOperand>(stepCount);
		rampRateValues = new Vector<AdcDataOperand>(stepCount);
		curveValues = new Vector<AdcDataOperand>(stepCount);
		jerkValues = new Vector<AdcDataOperand>(stepCount);
		
		for (int i = 0; i < stepCount; ++i) {
			Vector<Object> row = steps.get(i);
			// A null direction becomes 1; a non-Integer direction or a non-operand value makes the
			// cast throw ClassCastException.
			directionValues.add(i, (row.get(1) != null ? (Integer) row.get(1) : 1));
			velocityValues.add(i, (AdcDataOperand) row.get(2));
			rampRateValues.add(i, (AdcDataOperand) row.get(3));
			jerkValues.add(i, (AdcDataOperand) row.get(4));
		}
	}





	public void setEnable(boolean enable) {this.enable = enable;}

	/**
	 * These setters keep the caller's vector itself rather than a copy.
	 */
	public void setDirectionValues(Vector<Integer> value) {this.directionValues = value;}
	public void setVelocityValues(Vector<AdcDataOperand> value) {this.velocityValues = value;}
	public void setRampRateValues(Vector<AdcDataOperand> value) {this.rampRateValues = value;}
	@SuppressWarnings("unused")
	public void setCurveValues(Vector<AdcDataOperand> value) {}		// Curve values are ignored
	public void setJerkValues(Vector<AdcDataOperand> value) {this.jerkValues = value;}

	public void setAddressingOpt(int value) {this.addressingOpt = value;}
	public void setStopOpt(int value) {this.stopOpt = value;}
	public void setOutputType(int value) {this.outputType = value;}
	public void setChannelNbr(int value) {this.channelNbr = value;}
	public void setSCurvePerc(int value) {this.sCurvePerc = value;}
	public void setDecelRate(int value) {this.decelRate = value;}
	public void setRegInput(int value) {this.regInput = value;}
	public void setInputEdge(int value) {this.inputEdge = value;}
	public void setTurnOnOutput(int value) {this.turnOnOutput = value;}
	public void setModuleName(String value) {this.moduleName = value;}
	public void setChannelName(String name) {this.channelName = name;}
	public void setCaptureStoreTag(String tag_name) {this.captureStoreTag = tag_name;}

	public void setSCurveOpt(boolean value) {this.sCurveOpt = value;}
	public void setTurnOnOutputOpt(boolean value) {this.turnOnOutputOpt = value;}
	public void setDecelToStopOpt(boolean value) {this.decelToStopOpt = value;}
	public void setEnableRegDelay(boolean value) {this.enableRegDelay = value;}	
	public void setCaptureStoreCurrPosOpt(boolean value) {this.captureStoreCurrPosOpt = value;}

	public void setMoveStatus(AdcDataOperand move_status_tag) {this.moveStatus = move_status_tag;}
	public void setFaultedSegments(AdcDataOperand faulted_segments_tag) {this.faultedSegments = faulted_segments_tag;}
	public void setCurrentSegment(AdcDataOperand current_segment_tag) {this.currentSegment = current_segment_tag;}    

	public void setEnableRegSetupOpt(boolean enable) {this.enableRegSetupOpt = enable;}
	public void setDelayRegAction(AdcDataOperand name) {this.delayRegAction = name;}
	public void setOutputPulseTime(AdcDataOperand time) {this.outputPulseTime = time;}
	public void setDecelToStop(AdcDataOperand value) {this.decelToStop = value;}

	public void setCapturePosition(AdcDataOperand capture_position_tag) {this.capturePosition = capture_position_tag;}
	public void setEventCount(AdcDataOperand event_count_tag) {this.eventCount = event_count_tag;}
	public void setInProgressBit(AdcDataOperand in_progress_bit_tag) {this.inProgressBit = in_progress_bit_tag;}
	public void setCompleteBit(AdcDataOperand complete_bit_tag) {this.completeBit = complete_bit_tag;}






	/**
	 * Collects the ten single operands through their resolving getters, null ones included, then
	 * adds only the non-null velocity, ramp rate and jerk operands, in that order; e.g. velocities
	 * [v1, null, v3] with no ramp rates or jerks add v1 and v3 after the ten.
	 */
	public List<AdcDataOperand> getDataOperands() {
		List<AdcDataOperand> ops = new ArrayList<AdcDataOperand>();
		ops.add(this.getMoveStatus());
		ops.add(this.getFaultedSegments());
		ops.add(this.getCurrentSegment());
		ops.add(this.getDelayRegAction());
		ops.add(this.getOutputPulseTime());
		ops.add(this.getDecelToStop());
		ops.add(this.getCapturePosition());
		ops.add(this.getEventCount());
		ops.add(this.getInProgressBit());
		ops.add(this.getCompleteBit());

		AdcDataOperand value = null;
		// Joins the three step vectors into one list so that a single loop can drop the nulls.
		List<AdcDataOperand> values = new ArrayList<AdcDataOperand>(this.getVelocityValues());
		values.addAll(this.getRampRateValues());
		values.addAll(this.getJerkValues());

		Iterator<AdcDataOperand> it = null;
		if (values != null) it = values.iterator();
		while (it != null && it.hasNext()) {
			value = it.next();
			if (value != null) ops.add(value);
		}

		return ops;
	}

	/**
	 * Builds a blank instance and lets copy fill it, so the clone starts from constructor
	 * defaults.
	 */
	public Object clone() {
		AdcInst_BVMOVE temp = new AdcInst_BVMOVE();
		return copy(temp);
	}

	/**
	 * Copies every setting into an AdcInst_BVMOVE target; any other object gets only the base
	 * copy, which always runs last and supplies the return value.
	 */
	@SuppressWarnings("unchecked")
	public Object copy(Object obj) {
		if (obj instanceof AdcInst_BVMOVE) {
			AdcInst_BVMOVE inst = (AdcInst_BVMOVE) obj;

			inst.enable = this.enable;

			inst.sCurveOpt = this.sCurveOpt;
			inst.enableRegSetupOpt = this.enableRegSetupOpt;
			inst.turnOnOutputOpt = this.turnOnOutputOpt;
			inst.decelToStopOpt = this.decelToStopOpt;
			inst.enableRegDelay = this.enableRegDelay;
			inst.captureStoreCurrPosOpt = this.captureStoreCurrPosOpt;

			inst.addressingOpt = this.addressingOpt;
			inst.stopOpt = this.stopOpt;
			inst.sCurvePerc = this.sCurvePerc;
			inst.decelRate = this.decelRate;
			inst.channelNbr = this.channelNbr;
			inst.regInput = this.regInput;
			inst.inputEdge = this.inputEdge;
			inst.outputType = this.outputType;
			inst.turnOnOutput = this.turnOnOutput;
			inst.moduleName = this.moduleName;
			inst.channelName = this.channelName;
			inst.captureStoreTag = this.captureStoreTag;

			// Vector.clone is shallow, so the target gets its own vectors but shares the step
			// operand objects with this instance. curveValues is not copied, so the target keeps
			// its own.
			inst.directionValues = (Vector<Integer>) (this.directionValues != null ? this.directionValues.clone() : null);
			inst.velocityValues = (Vector<AdcDataOperand>) (this.velocityValues != null ? this.velocityValues.clone() : null);
			inst.rampRateValues = (Vector<AdcDataOperand>) (this.rampRateValues != null ? this.rampRateValues.clone() : null);
			inst.jerkValues = (Vector<AdcDataOperand>) (this.jerkValues != null ? this.jerkValues.clone() : null);

			// Single operands, by contrast, are each cloned, so editing them in the copy leaves
			// this instance untouched.
			inst.currentSegment = (AdcDataOperand) (this.currentSegment != null ? this.currentSegment.clone() : null);
			inst.moveStatus = (AdcDataOperand) (this.moveStatus != null ? this.moveStatus.clone() : null);
			inst.faultedSegments = (AdcDataOperand) (this.faultedSegments != null ? this.faultedSegments.clone() : null);
			inst.delayRegAction = (AdcDataOperand) (this.delayRegAction != null ? this.delayRegAction.clone() : null);
			inst.outputPulseTime = (AdcDataOperand) (this.outputPulseTime != null ? this.outputPulseTime.clone() : null);
			inst.decelToStop = (AdcDataOperand) (this.decelToStop != null ? this.decelToStop.clone() : null);
			inst.capturePosition = (AdcDataOperand) (this.capturePosition != null ? this.capturePosition.clone() : null);
			inst.eventCount = (AdcDataOperand) (this.eventCount != null ? this.eventCount.clone() : null);
			inst.inProgressBit = (AdcDataOperand) (this.inProgressBit != null ? this.inProgressBit.clone() : null);
			inst.completeBit = (AdcDataOperand) (this.completeBit != null ? this.completeBit.clone() : null);
		}

		return super.copy(obj);
	}

	static public AdcInst_BVMOVE DefaultInstance() {
		return new AdcInst_BVMOVE("Blended Move");
	}

	/**
	 * Returns entries pairing strings with operands through toConstOperandEntries. The 51 labels
	 * follow the operand list's order: 16 velocities, 16 ramp rates, 16 jerks, then the three
	 * single setup operands. The labels line up only when each step vector holds exactly 16
	 * entries; e.g. with 15 velocities, the first ramp rate would sit at the position of the
	 * Velocity 16 label.
	 */
	@SuppressWarnings("unchecked")
	@Override public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
		// Work on a copy so the velocity values of this instruction are left untouched
		List<AdcDataOperand> tunables = new ArrayList<AdcDataOperand>(getVelocityValues());
		tunables.addAll(getRampRateValues());
		tunables.addAll(getJerkValues());
		// These three come after the 48 step operands to match the last three labels.
		tunables.add(getDelayRegAction());
		tunables.add(getOutputPulseTime());
		tunables.add(getDecelToStop());

		return toConstOperandEntries(
			Arrays.asList("Velocity 1", "Velocity 2", "Velocity 3", "Velocity 4", 
				"Velocity 5", "Velocity 6", "Velocity 7", "Velocity 8",
				"Velocity 9", "Velocity 10", "Velocity 11", "Velocity 12",
				"Velocity 13", "Velocity 14", "Velocity 15", "Velocity 16",
				"Ramp Rate 1", "Ramp Rate 2", "Ramp Rate 3", "Ramp Rate 4", 
				"Ramp Rate 5", "Ramp Rate 6", "Ramp Rate 7", "Ramp Rate 8",
				"Ramp Rate 9", "Ramp Rate 10", "Ramp Rate 11", "Ramp Rate 12",
				"Ramp Rate 13", "Ramp Rate 14", "Ramp Rate 15", "Ramp Rate 16",
				"Jerk 1", "Jerk 2", "Jerk 3", "Jerk 4", 
				"Jerk 5", "Jerk 6", "Jerk 7", "Jerk 8",
				"Jerk 9", "Jerk 10", "Jerk 11", "Jerk 12",
				"Jerk 13", "Jerk 14", "Jerk 15", "Jerk 16",
				"Delay Registration Action by", "Output Pulse Time", "Decel to a Stop"), tunables);
	}

	public AdcInst_BVMOVE() {super();}
	public AdcInst_BVMOVE(String name) {super(name);}

	@Override public Object getCurrentStatus() {
		return null;
	}

	/**
	 * The instruction name and the generated code are both the fixed text BVMOVE.
	 */
	public String getInstructionName() {return "BVMOVE";}
	public String generateCode() {return "BVMOVE";}

	/**
	 * Appends the base description, a selection of raw operand fields and the output type; the
	 * step vectors and channel settings are left out.
	 */
	public String toString() {
		StringBuffer buff = new StringBuffer();
		buff.append("\nAdcInst_BVMOVE::");
		buff.append(super.toString());
		buff.append(", delayRegAction=");
		buff.append(this.delayRegAction);		
		buff.append(", outputPulseTime=");
		buff.append(this.outputPulseTime);				
		buff.append(", currentSegment=");
		buff.append(this.currentSegment);
		buff.append(", moveStatus=");
		buff.append(this.moveStatus);
		buff.append(", faultedSegments=");
		buff.append(this.faultedSegments);
		buff.append(", decelToStop=");
		buff.append(this.decelToStop);
		buff.append(", capturePosition=");
		buff.append(this.capturePosition);
		buff.append(", output type=");
		buff.append(this.outputType);
		buff.append(", event count=");
		buff.append(this.eventCount);
		return buff.toString();
	}

	/**
	 * Lists ten operands for status use, starting with delayRegAction and ending with
	 * outputPulseTime and decelToStop; the order differs from getDataOperands.
	 */
	@Override
	public AdcDataOperand[] getStatusOperands() {
		return new AdcDataOperand[] {
				getDelayRegAction(), getMoveStatus(), getFaultedSegments(), getCurrentSegment(),
				getCapturePosition(), getEventCount(), getInProgressBit(), getCompleteBit(),
				getOutputPulseTime(), getDecelToStop()
		};
	}

}
