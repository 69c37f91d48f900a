package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

import unnamed.ModuleNames;

/**
 * Velocity Move
 * 
 */
public class AdcInst_VMOVE extends AdcFunctionBlock implements HsModelIfc,HsModelIfc.HsOutputNameInstruction {
	
	private boolean enable   =false;     // Allocating and starting to function this instruction
	private boolean sCurveOpt=false;     // Enable/Disable Jerk Rate during acceleration and deceleration.
	private boolean enableRegSetupOpt=false;     // Enable/Disable Registration
	private boolean turnOnOutputOpt=false;     // Turn On Output control
	private boolean decelToStopOpt=false;     // Enable/Disable Deceleration to Stop point
	private boolean captureStoreCurrPosOpt=false;     // Enable/Disable Capture Store Current Position
	private boolean enableRegDelay=false;
	
	/**
	 * Defaults to 1, not 0, so a new instance already has a direction set.
	 */
	private int directionOpt=1;   // Direction of the move.
	private int stopOpt=0;   // Stop Option.  Valid values are 0 = Immediate Stop 1 = Stop at maximum decel
	private int sCurvePerc=0;     // Jerk Rate (%)
	private int decelRate=0;
	private int channelNbr=0;   // The channel number used in a move command operand.
	private int outputType=0;   // Output Type.  Types 2 and 3 use the output pulse time
	private int inputEdge=0;   // The input edge to look for.  0= Rising Edge. 1 = Falling Edge
	private int regInput=0;
	private int turnOnOutput=0;
	
	/**
	 * Starts as an empty string rather than null, so the point lookups always get a module name
	 * string.
	 */
	private String moduleName="";
	/**
	 * Unlike moduleName, this starts as null until a channel is assigned.
	 */
	private String channelName=null;
	private String captureStoreTag=null;
	private String extraText=null;
	private String extraLabel=null;
	
	private AdcDataOperand velocity=null;
	private AdcDataOperand rampRate=null;
	private AdcDataOperand delayRegAction=null;
	private AdcDataOperand outputPulseTime=null;
	private AdcDataOperand decelToStop=null;
	private AdcDataOperand moveStatus=null;
	private AdcDataOperand jerkRate=null;
	private AdcDataOperand capturePosition=null;
	private AdcDataOperand eventCount=null;
	private AdcDataOperand inProgressBit=null;
	private AdcDataOperand completeBit=null;
	
	public AdcInst_VMOVE() {

	}
    
    /**
     * Constructor
     * @param name
     */
    public AdcInst_VMOVE(String name) {
    	super(name);
    }

    public static AdcInst_VMOVE DefaultInstance() {
    	// This name becomes the instance name passed to the base class.
    	return new AdcInst_VMOVE("Velocity Move");
    }
    
    ///////////////////////////////////////////////////////////////////////////
    // Getters and Setters
    ///////////////////////////////////////////////////////////////////////////  

	@XmlElement
	public boolean getEnable() {
		return enable;
	}
	
	/**
	 * Direction of the move.
	 * @return the direction option
	 */
	@XmlElement
	public int getDirectionOpt() {
		return directionOpt;
	}
	
	/**
	 * Humanize the direction setting
	 * @return
	 */
	public String getDirectionOptText() {
		return ModuleNames.getRotaryDirectionLabel(directionOpt, false);
	}
	
	/**
	 * Stop Option.  Valid values are 0 = Immediate Stop 1 = Stop at maximum decel
	 * @return 0 = Immediate Stop 1 = Stop at maximum decel
	 */
	@XmlElement
	public int getStopOpt() {
		return stopOpt;
	}
	
	/**
	 * Output Type.
	 * @return the output type
	 */
	@XmlElement
	public int getOutputType() {
		return outputType;
	}
	
	/**
	 * The channel number used in a move command operand.
	 * @return the channel number
	 */
	@XmlElement
	public int getChannelNbr() {
		return channelNbr;
	}
	
	/**
	 * Jerk Rate (%)
	 * @return the jerk rate
	 */
	@XmlElement
	public int getSCurvePerc() {
		return sCurvePerc;
	}

	@XmlElement
	public int getDecelRate() {
		return decelRate;
	}
	
	@XmlElement
	public int getRegInput() {
		return regInput;
	}
	
	@XmlElement
	public int getTurnOnOutput() {
		return turnOnOutput;
	}
	
	@XmlElement
	public int getInputEdge() {
		return inputEdge;
	}
	
	/**
	 * Get the turn-on output name 
	 * @return the name
	 */
	public String getTurnOnOutputText() {
		// The output point is resolved against the current module name, so changing the module
		// changes this text without touching turnOnOutput.
		return ModuleNames.getOutputPointDescription(getModuleName(), getTurnOnOutput());
	}
	
	/**
	 * Get the register input name
	 * @return the name
	 */
	public String getRegInputText() {
		// The input point is resolved the same way, against the current module name.
		return ModuleNames.getInputPointDescription(getModuleName(), getRegInput());
	}

	/**
	 * Getter reads the value of the input edge option to produce a string
	 * @return
	 */
	public String getInputEdgeText() {
		// Only 0 maps to Rising; every other value, including ones outside 0 and 1, reads as
		// Falling.
		return getInputEdge()==0?"Rising":"Falling";
	}
	
	/**
	 * Get the HS Input module name
	 * @return
	 */
	@Override
	@XmlElement
	public String getModuleName() {
		return moduleName;
	}

	/**
     * Get the HS Input channel name
     * @return
     */
    @Override
    @XmlElement
    public String getChannelName() {
        return channelName;
    }
	
	/**
	 * The address or tag name in the form of a string to hold the axis data for the CAPTURE STORE Operand.
	 * @return
	 */
	@XmlElement
	public String getCaptureStoreTag() {
		return captureStoreTag;
	}
	
	/**
	 * Enable/Disable Jerk Rate during acceleration and deceleration.
	 * @return
	 */
	@XmlElement
	public boolean getSCurveOpt() {
		return sCurveOpt;
	}
	
	@XmlElement
	public boolean getTurnOnOutputOpt() {
		return turnOnOutputOpt;
	}
	
	/**
	 * Enable/Disable Registration Delay
	 * @return
	 */
	@XmlElement
	public boolean getEnableRegDelay() {
		return enableRegDelay;
	}
	
	/**
	 * Enable/Disable Deceleration to Stop point
	 * @return
	 */
	@XmlElement
	public boolean getDecelToStopOpt() {
		return decelToStopOpt;
	}
	
	/**
	 * Enable/Disable Capture Store Current Position
	 * @return
	 */
	@XmlElement
	public boolean getCaptureStoreCurrPosOpt() {
		return captureStoreCurrPosOpt;
	}
	
	/**
	 * Enable/Disable the Registration Setup 
	 * @return
	 */
	@XmlElement
	public boolean getEnableRegSetupOpt() {
		return enableRegSetupOpt;
	}
	
	/**
	 * Will contain the status of the current motion.
	 * @return
	 */
	@XmlElement
	public AdcDataOperand getMoveStatus() {
		// Getters pass the stored operand through attachOwner before returning it, while the
		// setters store the operand exactly as given.
		return resolveOperand(moveStatus);
	}
	
	/**
	 * Velocity value of the movement
	 * @return
	 */
	@XmlElement
	public AdcDataOperand getVelocity() {
		return resolveOperand(velocity);
	}
	
	/**
	 * Ramp rate of the movement 
	 * @return
	 */
	@XmlElement
	public AdcDataOperand getRampRate() {
		return resolveOperand(rampRate);
	}
	
	/**
	 * Amount to Delay Action
	 * @return
	 */
	@XmlElement
	public AdcDataOperand getDelayRegAction() {
		return resolveOperand(delayRegAction);
	}
	
	/**
	 * Output pulse timing
	 * @return
	 */
	@XmlElement
	public AdcDataOperand getOutputPulseTime() {
		return resolveOperand(outputPulseTime);
	}
	
	
	/**
	 * Value of the deceleration to make the stop 
	 * @return
	 */
	@XmlElement
	public AdcDataOperand getDecelToStop() {
		return resolveOperand(decelToStop);
	}
	
	
	/**
	 * Value of the jerk being made in the S-Curve profile.  
	 * @return
	 */
	@XmlElement
	public AdcDataOperand getJerkRate() {
		return resolveOperand(jerkRate);
	}
	
	/**
	 * Captured position
	 * @return
	 */
	@XmlElement
	public AdcDataOperand getCapturePosition() {
		return resolveOperand(capturePosition);
	}
	
	
	/**
	 * Event Counter.
	 * @return
	 */
	@XmlElement
	public AdcDataOperand getEventCount() {
		return resolveOperand(eventCount);
	}
	
	/**
	 * Status bit showing when the function block is in progress
	 * @return
	 */
	@XmlElement
	public AdcDataOperand getInProgressBit() {
		return resolveOperand(inProgressBit);
	}

	/**
	 * Status bit that verifies when the function block has completed.
	 * @return
	 */
	@XmlElement
	public AdcDataOperand getCompleteBit() {
		return resolveOperand(completeBit);
	}
	
	
	///////////////////////////////////////////////////////////////////////////
	// Setters
	///////////////////////////////////////////////////////////////////////////	
    public void setEnable(boolean e) {
    	enable=e;
    }

    public void setDirectionOpt(int newDirection) {
    	directionOpt=newDirection;
    }
    
    public void setOutputType(int newOutputType) {
    	outputType=newOutputType;
    }
    
    public void setStopOpt(int newStopOpt) {
    	stopOpt=newStopOpt;
    }
    
    public void setChannelNbr(int newChannelNbr) {
    	channelNbr=newChannelNbr;
    }
    
    public void setSCurvePerc(int newscurve)
	{
    	sCurvePerc = newscurve;
	}

	public void setDecelRate(int decelRate) {
		this.decelRate = decelRate;
	}
    
    public void setRegInput(int regInput) {
    	this.regInput=regInput;
    }
    
    public void setTurnOnOutput(int turnOnOutput) {
    	this.turnOnOutput=turnOnOutput;
    }
    
    public void setInputEdge(int inputEdge) {
    	this.inputEdge=inputEdge;
    }
	
    @Override
    public void setModuleName(String mod) {
		this.moduleName=mod;
	}
	
	/**
     * Set the HS input channel name
     * @param channelName the channel name
     */
    @Override
    public void setChannelName(String channelName) {
        this.channelName=channelName;
    }
	
	public void setCaptureStoreTag(String tag) {
		this.captureStoreTag=tag;
	}
	
	
	public void setSCurveOpt(boolean sCurveOpt) {
		this.sCurveOpt=sCurveOpt;
	}
	
	public void setTurnOnOutputOpt(boolean turnOnOutputOpt) {
		this.turnOnOutputOpt=turnOnOutputOpt;
	}
	
	
	public void setDecelToStopOpt(boolean newDecelToStopOpt) {
		this.decelToStopOpt=newDecelToStopOpt;
	}
	
	
	public void setCaptureStoreCurrPosOpt(boolean captureStoreCurrPosOpt) {
		this.captureStoreCurrPosOpt=captureStoreCurrPosOpt;
	}
	
	public void setEnableRegSetupOpt(boolean regSetupOpt) {
		this.enableRegSetupOpt=regSetupOpt;
	}
	
	public void setMoveStatus(AdcDataOperand status) {
		moveStatus=status;
	}
	
	public void setVelocity(AdcDataOperand vel) {
		velocity = vel;
	}
	
	public void setRampRate(AdcDataOperand ramprate) {		
    	rampRate = ramprate;
	}
	
	public void setDelayRegAction(AdcDataOperand delay) {
		delayRegAction=delay;
	}
	
	public void setOutputPulseTime(AdcDataOperand var) {
		outputPulseTime=var;
	}
	
	public void setDecelToStop(AdcDataOperand decel) {
		decelToStop=decel;
	}
	
	public void setEnableRegDelay(boolean b) {
		enableRegDelay=b;
	}
	
	public void setJerkRate(AdcDataOperand var) {
		jerkRate=var;
	}
	
	public void setCapturePosition(AdcDataOperand var) {
		capturePosition=var;
	}
	
	public void setEventCount(AdcDataOperand eventCount) {
		this.eventCount=eventCount;
			
	}
	
	public void setInProgressBit(AdcDataOperand var) {
		inProgressBit=var;
	}
	
	public void setCompleteBit(AdcDataOperand var) {
		completeBit=var;
	}
	
	
	///////////////////////////////////////////////////////////////////////////
	// Required overrides for this class
	///////////////////////////////////////////////////////////////////////////
	
    @Override
    public Object clone() {    	
    	// The no-argument constructor gives an empty instance, and copy() fills in every field.
    	return copy(new AdcInst_VMOVE());
    }

	@Override
	public Object copy(Object o) {
		// Scalar and string fields are copied only when the target is an AdcInst_VMOVE;
		// super.copy(o) still runs for any other type, so base state is copied either way. A field
		// added to this class must also be added here, or clones silently fall back to its
		// default.
		if(o instanceof AdcInst_VMOVE) {
    		AdcInst_VMOVE c = (AdcInst_VMOVE)o;
    		c.enable = this.enable;
    		c.sCurveOpt=this.sCurveOpt;
    		c.enableRegSetupOpt=this.enableRegSetupOpt;
    		c.turnOnOutputOpt=this.turnOnOutputOpt;
    		c.decelToStopOpt=this.decelToStopOpt;
    		c.enableRegDelay=this.enableRegDelay;
    		c.captureStoreCurrPosOpt=this.captureStoreCurrPosOpt;

    		c.directionOpt=this.directionOpt;
    		c.stopOpt=this.stopOpt;
    		c.sCurvePerc=this.sCurvePerc;
    		c.decelRate=this.decelRate;
    		c.channelNbr=this.channelNbr;
    		c.outputType=this.outputType;
    		c.regInput=this.regInput;
    		c.turnOnOutput=this.turnOnOutput;
    		c.inputEdge=this.inputEdge;
    		
    		// Strings are immutable, so sharing the references is enough.
    		c.moduleName=this.moduleName;
    		c.channelName=this.channelName;
    		c.captureStoreTag=this.captureStoreTag;
    		c.extraLabel=this.extraLabel;
    		c.extraText=this.extraText;

    		// Each operand is cloned rather than shared, so editing an operand on the copy leaves
    		// this instance unchanged. A null operand stays null. Fields are read directly, not
    		// through the getters, so attachOwner is not applied here.
    		c.velocity = (AdcDataOperand) (this.velocity!=null?this.velocity.clone():null);
    		c.rampRate = (AdcDataOperand) (this.rampRate!=null?this.rampRate.clone():null);
    		c.moveStatus= (AdcDataOperand) (this.moveStatus!=null?this.moveStatus.clone():null);
    		c.delayRegAction= (AdcDataOperand) (this.delayRegAction!=null?this.delayRegAction.clone():null);
    		c.outputPulseTime= (AdcDataOperand) (this.outputPulseTime!=null?this.outputPulseTime.clone():null);
    		c.decelToStop= (AdcDataOperand) (this.decelToStop!=null?this.decelToStop.clone():null);
    		c.jerkRate= (AdcDataOperand) (this.jerkRate!=null?this.jerkRate.clone():null);
    		c.capturePosition= (AdcDataOperand) (this.capturePosition!=null?this.capturePosition.clone():null);
    		c.eventCount= (AdcDataOperand) (this.eventCount!=null?this.eventCount.clone():null);
    		c.inProgressBit= (AdcDataOperand) (this.inProgressBit!=null?this.inProgressBit.clone():null);
    		c.completeBit= (AdcDataOperand)(this.completeBit!=null?this.completeBit.clone():null);

    	}
    	
    	return super.copy(o);
	}
    
    @Override
    public Vector<AbstractMap.SimpleEntry<String,AdcDataOperand>> getTunableOperands() {
      // The labels and operands are matched by position, so both lists must keep the same length
      // and order. "Jerk" pairs with getJerkRate().
      return toConstOperandEntries(
          Arrays.asList("Velocity", "Ramp Rate", "Delay Registration Action by",
              "Output Pulse Time", "Decel to a Stop", "Jerk"),
          Arrays.asList(getVelocity(), getRampRate(), getDelayRegAction(),
              getOutputPulseTime(), getDecelToStop(), getJerkRate()));
    }
    
	@Override
	public String getInstructionName() {
		return "VMOVE";
	}

	public String generateCode() {
		// Returns the same text as getInstructionName().
		return "VMOVE";
	}
	
	
	/**
	 * toString prints the Operands, not the text name these are assigned too...
	 */
	@Override
	public String toString() {
		// Prints the operand objects, not their assigned names; rampRate is printed under the
		// label "acceleration".
		StringBuffer sb = new StringBuffer();
		sb.append("\nAdcInst_VMOVE::");
		sb.append(super.toString());
		sb.append(", velocity=");
		sb.append(velocity);
    	sb.append(", acceleration=");
		sb.append(rampRate);
    	sb.append(", delayRegAction=");
		sb.append(delayRegAction);
    	sb.append(", outputPulseTime=");
		sb.append(outputPulseTime);
    	sb.append(", moveStatus=");
		sb.append(moveStatus);
    	sb.append(", decelToStop=");
		sb.append(decelToStop);
    	sb.append(", jerkRate=");
		sb.append(jerkRate);
    	sb.append(", capturePosition=");
		sb.append(capturePosition);
    	sb.append(", output type=");
		sb.append(outputType);
    	sb.append(", event count=");
		sb.append(eventCount);		
		return sb.toString();
	}
	
	@Override
	public AdcDataOperand[] getStatusOperands() {
		
	    // Only the first element is used, so this relies on the module lookup returning at least
	    // one operand; an empty array throws ArrayIndexOutOfBoundsException. The point is looked
	    // up even when registration is disabled.
	    AdcDataOperand regInput = getHsInputStatusOperand(getModuleName(), getRegInput())[0];
		// Same rule as the registration input: element 0 is taken, and the lookup runs whether or
		// not the output option is on.
		AdcDataOperand turnOnOutput = getHsOutputStatusOperand(getModuleName(), getTurnOnOutput())[0];

		// The two module point operands always come last, after the instruction's own operands.
		return new AdcDataOperand[] { 
				getVelocity(), 
				getRampRate(), 
				getMoveStatus(), 
				getJerkRate(), 
				getDelayRegAction(),
				getEventCount(), 
				getCapturePosition(), 
				getInProgressBit(), 
				getCompleteBit(), 
				getOutputPulseTime(), 
				getDecelToStop(), 
				regInput, 
				turnOnOutput 
		};
	}
	
	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions analogyOutputOptions) {
		LabeledAttributes attrs = super.getLabeledAttributes(analogyOutputOptions);
		attrs.add("Channel Name:", this.getChannelName());
		attrs.add("In Progress", this.getInProgressBit());
		attrs.add("Complete", this.getCompleteBit());
		attrs.add("Move Status", this.getMoveStatus());
		attrs.add("Direction", this.getDirectionOptText());
		attrs.add("Velocity", this.getVelocity());
		attrs.add("Ramp Rate", this.getRampRate());

		attrs.add("Use Jerk", this.getSCurveOpt());
		// The jerk operand is hidden unless the S-curve option is on, but its value is kept and
		// still copied.
		if (this.getSCurveOpt()) {
			attrs.add("Jerk", this.getJerkRate());
		}
		// Only 0 reads as an immediate stop; any other value, in or out of the documented range,
		// is shown as a stop at maximum decel.
		attrs.add("Stop Setup", this.getStopOpt() == 0? "Immediate Stop"
				: "Stop at Maximum Decel Rate");

		attrs.add("Enable Registration", this.getEnableRegSetupOpt());
		// When registration is off, none of its settings are shown, even if their own flags are
		// still set. The nested flags only matter inside this block.
		if (this.getEnableRegSetupOpt()) {
			attrs.add("Registration Input", this.getRegInputText());
			attrs.add("Input Edge", this.getInputEdgeText());
			attrs.add("Event Count", this.getEventCount());
			attrs.add("Enable Delay Registration", this.getEnableRegDelay());
			// The delay amount is listed only when both registration and the registration delay
			// are enabled.
			if (this.getEnableRegDelay()) {
				attrs.add("Delay Registration Action by", this.getDelayRegAction());
			}

			attrs.add("Enable Store Position", this.getCaptureStoreCurrPosOpt());
			if (this.getCaptureStoreCurrPosOpt()) {
				attrs.add("Store Position", this.getCapturePosition());
			}

			attrs.add("Enable Output Action", this.getTurnOnOutputOpt());
			if (this.getTurnOnOutputOpt()) {
				// The output type is shown only when the output action is enabled; type 2 or 3
				// also adds the pulse time below.
				attrs.add("Output Action", ModuleNames.describeOutputAction(this.getOutputType()));
				attrs.add("Using Output:", this.getTurnOnOutputText());
				// output types 2 and 3 use a pulse time
				if ((this.getOutputType() == 2) || 
						(this.getOutputType() == 3)) {
					attrs.add("Output Pulse Time", this.getOutputPulseTime());
				}
			}
		}

		return attrs;
	}
	
}
