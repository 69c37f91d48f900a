/*
 * Models a registration function block bound to a module name and channel, with two parallel
 * trigger groups whose fields end in 1 or 2. Each group holds enable flags, integer codes for
 * input point, trigger edge, output type and output point, and operand fields for delay, pulse
 * time, capture position, event count and event status. Point numbers become text through
 * ModuleNames lookups keyed by the module name, and status operands come from the same name and
 * points. getLabeledAttributes walks both groups and adds nested entries only when the group flag
 * and each sub-option flag are set. copy copies scalars, clones non-null operands and then hands
 * off to the superclass.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import javax.xml.bind.annotation.XmlElement;

import unnamed.ModuleNames;

public class AdcInst_REG extends AdcFunctionBlock implements HsModelIfc, HsModelIfc.HsInputNameInstruction {
    /**
     * The module name is the first argument of every ModuleNames lookup here and of the
     * status-operand lookups in getStatusOperands, so all of those results follow it.
     */
    private String moduleName = "";
    private String channelName = null;

    private boolean enable = false;
    private int channelNbr = 0;

    /**
     * Group 1 starts enabled and group 2 disabled, so a fresh block lists group 1's input, edge
     * and event-count entries in getLabeledAttributes while group 2 shows only its false flag.
     */
    private boolean enableRegSetupOpt1 = true;
    private boolean enableRegDelay1 = false;
    
    private boolean turnOnOutputOpt1 = false; //TURN ON OUTPUT
    private boolean extraRegFlag1 = false;        
    
    private boolean captureStoreCurrPosOpt1 = false;
    private boolean enableSetTag1Opt = false;
    
    private boolean enableRegSetupOpt2 = false;
    private boolean enableRegDelay2 = false;
    
    private boolean turnOnOutputOpt2 = false; //TURN ON OUTPUT
    private boolean extraRegFlag2 = false;        
    
    private boolean captureStoreCurrPosOpt2 = false;
    private boolean enableSetTag2Opt = false;

    private int regInput1 = 0;
    /**
     * getInputEdgeText reads 0 as Rising and any other value as Falling.
     */
    private int inputEdge1 = 0;            //Trigger edge 

    /**
     * Output types 2 and 3 make getLabeledAttributes also list the output pulse time. The value is
     * also passed to ModuleNames.describeOutputAction for the action text.
     */
    private int outputType1 = 0;
    /**
     * Point number passed to ModuleNames with the module name to look up the output description.
     */
    private int turnOnOutput1 = 0;        //which digi out will be pulsed/sustained 

    private int regInput2 = 0;
    private int inputEdge2 = 0;            //Trigger edge 

    private int outputType2 = 0;
    private int turnOnOutput2 = 0;        //which digi out will be pulsed/sustained 
    
    /**
     * Unlike the other operand getters, getInProgressBit returns this field as stored, without
     * resolveOperand.
     */
    private AdcDataOperand inProgressBit = null;
    private AdcDataOperand completeBit = null;
    private AdcDataOperand moveStatus = null;
    private AdcDataOperand commandStatus = null;
    
    private AdcDataOperand delayRegAction1 = null;     
    private AdcDataOperand eventStatus1 = null;           
    private AdcDataOperand eventCount1 = null;     
    private AdcDataOperand outputPulseTime1 = null;        
    private AdcDataOperand decelToStop1 = null;
    private AdcDataOperand capturePosition1 = null;    
    
    private AdcDataOperand delayRegAction2 = null;     
    private AdcDataOperand eventStatus2 = null;           
    private AdcDataOperand eventCount2 = null;     
    private AdcDataOperand outputPulseTime2 = null;        
    private AdcDataOperand decelToStop2 = null;
    private AdcDataOperand capturePosition2 = null;
  
    public AdcInst_REG() {        
    }
    
    public AdcInst_REG(String lineLabel) {
        super(lineLabel);                    
    }
    
    public static AdcInst_REG DefaultInstance() {
        return new AdcInst_REG("Registration");
    }
       
    /////////////////////////////////////////////////////////////////////////////////////
    /// Getters            
     
	/* Getters */
	
    @XmlElement
    public boolean getEnable() {
        return enable;
    }
    @XmlElement
    public int getChannelNbr() {
        return channelNbr;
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
    public int getOutputType1() {
        return outputType1;
    }
    @XmlElement
    public int getOutputType2() {
        return outputType2;
    }
    
    @XmlElement
    public int getRegInput1() {
        return regInput1;
    }        
    @XmlElement
    public int getRegInput2() {
        return regInput2;
    }
	
    @XmlElement
    public int getTurnOnOutput1() {
        return turnOnOutput1;
    }
    @XmlElement
    public int getTurnOnOutput2() {
        return turnOnOutput2;
    }
    
    @XmlElement
    public int getInputEdge1() {
        return inputEdge1;
    }    
    @XmlElement
    public int getInputEdge2() {
        return inputEdge2;
    } 
    
    /**
     * An instance of 1 selects group 1, and any other value, including 0 or 3, selects group 2.
     * For example, getTurnOnOutputText(2) looks up turnOnOutput2 under the current module name.
     */
    public String getTurnOnOutputText(int instance) {                
        return ModuleNames.getOutputPointDescription(getModuleName(), (instance == 1 ? getTurnOnOutput1() : getTurnOnOutput2()));
    }
    public String getRegInputText(int instance) {              
        // The input point goes to the input-point description lookup, while output points go to
        // the output-point lookup above.
        return ModuleNames.getInputPointDescription(getModuleName(), (instance == 1 ? getRegInput1() : getRegInput2()));
    }      
    
    /**
     * Groups are chosen by the same rule: 1 selects group 1 and anything else selects group 2.
     * Within a group, an edge code of 0 gives "Rising", and 1, -1 or any other value gives
     * "Falling".
     */
    public String getInputEdgeText(int instance) {        
        if(instance == 1){
        	return	(getInputEdge1() == 0 ? "Rising" : "Falling");
        }else {
        	return	(getInputEdge2() == 0 ? "Rising" : "Falling");
        }          
    }   
    
   	@XmlElement
   	public boolean getTurnOnOutputOpt1() {
   		return turnOnOutputOpt1;
   	}
   	@XmlElement
   	public boolean getTurnOnOutputOpt2() {
   		return turnOnOutputOpt2;
   	}
    
    @XmlElement
    public boolean getEnableRegDelay1() {
        return enableRegDelay1;
    }        
    @XmlElement
    public boolean getEnableRegDelay2() {
        return enableRegDelay2;
    }
    
   	public boolean getDecelToStopOpt1() {
   		return false;
   	}
   	public boolean getDecelToStopOpt2() {
   		return false;
   	}

   	@XmlElement
   	public boolean getCaptureStoreCurrPosOpt1() {
   		return captureStoreCurrPosOpt1;
   	}
    @XmlElement
    public boolean getCaptureStoreCurrPosOpt2() {
        return captureStoreCurrPosOpt2;
    }          
   	@XmlElement
   	public boolean getEnableRegSetupOpt1() {
   	   return enableRegSetupOpt1;
   	}
    @XmlElement
    public boolean getEnableRegSetupOpt2() {
        return enableRegSetupOpt2;
    }
   	@XmlElement
   	public boolean getEnableSetTag1Opt() {
   	   return enableSetTag1Opt;
   	}
    @XmlElement
    public boolean getEnableSetTag2Opt() {
        return enableSetTag2Opt;
    }
  
    @XmlElement
    public AdcDataOperand getInProgressBit() {   
    	return inProgressBit;
    }   
    public AdcDataOperand getMoveStatus() {
    	return null;
    }    
    public AdcDataOperand getCompleteBit() {
    	return null;
    }   
    @XmlElement
    public AdcDataOperand getCommandStatus() {        
        return resolveOperand(commandStatus);
    }
    
    @XmlElement
    public AdcDataOperand getDelayRegAction1() {    
        return resolveOperand(delayRegAction1);
    }    
    @XmlElement
    public AdcDataOperand getDelayRegAction2() {    
        return resolveOperand(delayRegAction2);
    }
    
    @XmlElement
    public AdcDataOperand getOutputPulseTime1() {        
        return resolveOperand(outputPulseTime1);
    }    
    @XmlElement
    public AdcDataOperand getOutputPulseTime2() {        
        return resolveOperand(outputPulseTime2);
    }
    
    public AdcDataOperand getDecelToStop1() {
        return null;
    }    
    public AdcDataOperand getDecelToStop2() {    
        return null;
    }   
    @XmlElement
    public AdcDataOperand getCapturePosition1() {
        return resolveOperand(capturePosition1);
    }    
    @XmlElement
    public AdcDataOperand getCapturePosition2() {
        return resolveOperand(capturePosition2);
    }   
    @XmlElement
    public AdcDataOperand getEventCount1() {
        return resolveOperand(eventCount1);
    }        
    @XmlElement
    public AdcDataOperand getEventCount2() {
        return resolveOperand(eventCount2);
    }
    @XmlElement
    public AdcDataOperand getEventStatus1() {
        return resolveOperand(eventStatus1);
    }
    @XmlElement
    public AdcDataOperand getEventStatus2() {
        return resolveOperand(eventStatus2);
    }
    
    ///////////////////////////////////////////////////////////////////////////////////////////////////
    /// Setters
    
	public void setEnable(boolean v) {
		enable = v;
	}
    public void setChannelNbr(int val) {
        channelNbr = val;
    }    
    @Override
    public void setModuleName(String val) {
        moduleName = val;
    }    
    @Override
    public void setChannelName(String val) {
        channelName = val;
    }
    
    public void setOutputType1(int val) {
        outputType1 = val;
    }
    public void setOutputType2(int val) {
        outputType2 = val;
    }
    
    public void setRegInput1(int val) {
        regInput1 = val;
    }    
    public void setRegInput2(int val) {
        regInput2 = val;
    }
    
    public void setTurnOnOutput1(int val) {
        turnOnOutput1 = val;
    }
    public void setTurnOnOutput2(int val) {
        turnOnOutput2 = val;
    }
    
    public void setInputEdge1(int val) {
        inputEdge1 = val;
    }
    public void setInputEdge2(int val) {
        inputEdge2 = val;
    }
    
    public void setEnableRegDelay1(boolean val) {
        enableRegDelay1 = val;
    }    
    public void setEnableRegDelay2(boolean val) {
        enableRegDelay2 = val;
    }
    
    public void setTurnOnOutputOpt1(boolean val) {
        turnOnOutputOpt1 = val;
    }
    public void setTurnOnOutputOpt2(boolean val) {
        turnOnOutputOpt2 = val;
    }   
    
    public void setDecelToStopOpt1(boolean val) {
        
    }    
    public void setDecelToStopOpt2(boolean val) {
        
    }
    
    public void setCaptureStoreCurrPosOpt1(boolean val) {
        captureStoreCurrPosOpt1 = val;
    }     
    public void setCaptureStoreCurrPosOpt2(boolean val) {
        captureStoreCurrPosOpt2 = val;
    }    
    
    public void setEnableRegSetupOpt1(boolean val) {
    	enableRegSetupOpt1 = val;
    }    
    public void setEnableRegSetupOpt2(boolean val) {
        enableRegSetupOpt2 = val;
    }
    public void setEnableSetTag1Opt(boolean val) {
    	enableSetTag1Opt = val;
    }    
    public void setEnableSetTag2Opt(boolean val) {
        enableSetTag2Opt = val;
    }
    
    public void setCommandStatus(AdcDataOperand commandStatus) {
        this.commandStatus = commandStatus;
    }
        
    public void setInProgressBit(AdcDataOperand val) {
        inProgressBit = val;
    }  
    public void setMoveStatus(AdcDataOperand val) {    	
    }    
    public void setCompleteBit(AdcDataOperand val) {    	
    }   
    
    public void setDelayRegAction1(AdcDataOperand val) {    	
        delayRegAction1 = val;
    }    
    public void setDelayRegAction2(AdcDataOperand val) {    	
        delayRegAction2 = val;
    }
    
    public void setOutputPulseTime1(AdcDataOperand val) {    	
        outputPulseTime1 = val;
    }    
    public void setOutputPulseTime2(AdcDataOperand val) {    	
        outputPulseTime2 = val;
    }
    
    public void setDecelToStop1(AdcDataOperand val) {
    }    
    public void setDecelToStop2(AdcDataOperand val) {    
    }    
    public void setCapturePosition1(AdcDataOperand val) {    	
        capturePosition1 = val;
    }
    public void setCapturePosition2(AdcDataOperand val) {    	
        capturePosition2 = val;
    }
    
    public void setEventCount1(AdcDataOperand val) {    	
        eventCount1 = val;
    }    
    public void setEventCount2(AdcDataOperand val) {    	
        eventCount2 = val;
    }
    public void setEventStatus1(AdcDataOperand val) {    	
        eventStatus1 = val;
    }    
    public void setEventStatus2(AdcDataOperand val) {    	
        eventStatus2 = val;
    }   
    
    /////////////////////////////////////////////////////////////////////////////////////////////////////	
    /// Cloning
    
    @Override
    public Object clone() {
        // A fresh instance from the no-argument constructor is filled through copy, so this
        // class's fields and the superclass's fields both come from the copy chain.
        return copy(new AdcInst_REG());
    }
       
    @Override
    public Object copy(Object o) {
        // If the target is not a registration block, all field copying here is skipped and only
        // the superclass copy runs.
        if (o instanceof AdcInst_REG) {
            AdcInst_REG obj = (AdcInst_REG) o;
        	
            obj.enable = this.enable;
            
            // The name strings are assigned by reference. Java strings are immutable, so one block
            // cannot change the other's text through them.
            obj.moduleName = this.moduleName;
            obj.channelName = this.channelName;
            obj.channelNbr = this.channelNbr;
        	        			
            // Each non-null operand is replaced by the result of its clone() and null stays null,
            // so the two blocks do not hold the same operand reference.
            obj.inProgressBit = (AdcDataOperand) (inProgressBit != null ? inProgressBit.clone() : null);
            obj.commandStatus = (AdcDataOperand) (commandStatus != null ? commandStatus.clone() : null);
			
			obj.enableRegSetupOpt1 = enableRegSetupOpt1;
			obj.turnOnOutputOpt1 = turnOnOutputOpt1;
			obj.extraRegFlag1 = extraRegFlag1;
			obj.enableRegDelay1 = enableRegDelay1;
			obj.captureStoreCurrPosOpt1 = captureStoreCurrPosOpt1;
			obj.enableSetTag1Opt = enableSetTag1Opt;
			obj.outputType1 = outputType1;
			obj.regInput1 = regInput1;
			obj.turnOnOutput1 = turnOnOutput1;
			obj.inputEdge1 = inputEdge1;
			obj.delayRegAction1 = (AdcDataOperand) (delayRegAction1 != null ? delayRegAction1.clone() : null);
			obj.outputPulseTime1 = (AdcDataOperand) (outputPulseTime1 != null ? outputPulseTime1.clone() : null);       
			obj.capturePosition1 = (AdcDataOperand) (capturePosition1 != null ? capturePosition1.clone() : null);
			obj.eventCount1 = (AdcDataOperand) (eventCount1 != null ? eventCount1.clone() : null);
			obj.eventStatus1 = (AdcDataOperand) (eventStatus1 != null ? eventStatus1.clone() : null);
			
			obj.enableRegSetupOpt2 = enableRegSetupOpt2;
			obj.turnOnOutputOpt2 = turnOnOutputOpt2;
			obj.extraRegFlag2 = extraRegFlag2;
			obj.enableRegDelay2 = enableRegDelay2;
			obj.captureStoreCurrPosOpt2 = captureStoreCurrPosOpt2;
			obj.enableSetTag2Opt = enableSetTag2Opt;
			obj.outputType2 = outputType2;
			obj.regInput2 = regInput2;
			obj.turnOnOutput2 = turnOnOutput2;
			obj.inputEdge2 = inputEdge2;
			obj.delayRegAction2 = (AdcDataOperand) (delayRegAction2 != null ? delayRegAction2.clone() : null);
			obj.outputPulseTime2 = (AdcDataOperand) (outputPulseTime2 != null ? outputPulseTime2.clone() : null);       
			obj.capturePosition2 = (AdcDataOperand) (capturePosition2 != null ? capturePosition2.clone() : null);
			obj.eventCount2 = (AdcDataOperand) (eventCount2 != null ? eventCount2.clone() : null);
			obj.eventStatus2 = (AdcDataOperand) (eventStatus2 != null ? eventStatus2.clone() : null);
        }
        return super.copy(o);
    }    
        		
    /////////////////////////////////////////////////////////////////////////////////////
	/// Instruction Overrides
		
	@Override
	public String getInstructionName() {
		return "REG";
	}        
	
	public String generateCode() {
	   return "REG";
	}
    
	@Override
	public String toString() {
		// After the superclass text, only group 1's delay, pulse time, capture position, output
		// type, event count and event status are written, plus the shared command status and
		// in-progress operand.
		StringBuffer strBuf = new StringBuffer();
		
		strBuf.append("\nAdcInst_REG::");
		strBuf.append(super.toString());		
        strBuf.append(", delayRegAction=");
        strBuf.append(delayRegAction1);
        strBuf.append(", outputPulseTime=");
        strBuf.append(outputPulseTime1);
        strBuf.append(", commandStatus=");
        strBuf.append(commandStatus);
        strBuf.append(", capturePosition=");
        strBuf.append(capturePosition1);
        strBuf.append(", output type=");
        strBuf.append(outputType1);
        strBuf.append(", event count=");
        strBuf.append(eventCount1);
        strBuf.append(", event status=");
        strBuf.append(eventStatus1);
        strBuf.append(", in process bit=");
        strBuf.append(inProgressBit);
		
		return strBuf.toString();
	}
	
    @Override
    public AdcDataOperand[] getStatusOperands() {
        // The input and output point numbers of each group are turned into status-operand arrays,
        // and only element [0] of each is used. The indexing needs every array to have at least
        // one element, or Java throws ArrayIndexOutOfBoundsException.
        String instAdcName = getModuleName();
        
        AdcDataOperand[] DI1_Operands = getHsInputStatusOperand(instAdcName, getRegInput1());
        AdcDataOperand[] QO1_Operands = getHsOutputStatusOperand( instAdcName, getTurnOnOutput1());
	    
        AdcDataOperand[] DI2_Operands = getHsInputStatusOperand(instAdcName, getRegInput2());
        AdcDataOperand[] QO2_Operands = getHsOutputStatusOperand( instAdcName, getTurnOnOutput2());
	    
	    // The result pairs the group 1 and group 2 operands for each kind, then lists the input
	    // entries for groups 1 and 2 before the output entries, which is a different order from
	    // the lookups above.
	    return new AdcDataOperand[]{
			   getInProgressBit(),
			   getCommandStatus(),
			   getDelayRegAction1(),
			   getDelayRegAction2(),			   
			   getEventCount1(),
			   getEventCount2(),         
			   getEventStatus1(),
			   getEventStatus2(),			   			   
			   getCapturePosition1(),
			   getCapturePosition2(),
			   getOutputPulseTime1(),
			   getOutputPulseTime2(),	   			   
			   DI1_Operands[0],
			   DI2_Operands[0],
			   QO1_Operands[0],
			   QO2_Operands[0]			   
       };
    }	
	
    @Override
    public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
        LabeledAttributes labeledAttrMap = super.getLabeledAttributes(options);
        // The channel name comes first after the superclass's attributes, ahead of the status
        // operands and both trigger groups.
        labeledAttrMap.add("Channel Name:", getChannelName());  
        
        labeledAttrMap.add("In Progress", getInProgressBit());
        labeledAttrMap.add("Complete", getCompleteBit());        
        labeledAttrMap.add("Instruction Status", getMoveStatus());
        
        //////TRIGGER GROUP 1////////////////////////////////////////
        //For INPUT1
        labeledAttrMap.add("Trigger Group 1", getEnableRegSetupOpt1());
        // The group flag entry is always added, and the nested entries appear only when it is
        // true. Example: group 1 on, set tag off, delay on, capture off, output on with type 2
        // adds the input, edge and count entries, a false set-tag flag, the delay flag and value,
        // a false store flag, then the output flag, action, point and pulse time.
        if (getEnableRegSetupOpt1()) { 
            // Input and output points are listed as raw numbers here, not through the ModuleNames
            // descriptions used by getRegInputText and getTurnOnOutputText.
            labeledAttrMap.add("Registration Input", getRegInput1());
            labeledAttrMap.add("Input Edge 1", this.getInputEdgeText(1));
            labeledAttrMap.add("Event Count 1", getEventCount1());     
            
            labeledAttrMap.add("Enable Set Tag 1", getEnableSetTag1Opt());            
            // Each sub-option adds its flag entry even when false, but adds its operand only when
            // the flag is true.
            if (getEnableSetTag1Opt()) {                 
                labeledAttrMap.add("Set Tag 1", getEventStatus1());                
            }
            
            //For DELAY1
            labeledAttrMap.add("Enable Delay Registration 1", getEnableRegDelay1());
            if (getEnableRegDelay1()) { 
                labeledAttrMap.add("Delay Registration Action by 1", getDelayRegAction1());
            }
            
            //For CAPTURE1
            labeledAttrMap.add("Enable Store Position 1", getCaptureStoreCurrPosOpt1());            
            if (getCaptureStoreCurrPosOpt1()) { 
                labeledAttrMap.add("Store Position 1", getCapturePosition1());                
            }
                         
            //For OUTPUT1
            labeledAttrMap.add("Enable Output Action 1", getTurnOnOutputOpt1());
            if (getTurnOnOutputOpt1()) { 
                // Output action text comes from ModuleNames.describeOutputAction applied to the
                // output type.
                labeledAttrMap.add("Output Action 1", ModuleNames.describeOutputAction(getOutputType1()));
                // The output point is listed as its raw number, next to the action text derived
                // from the output type.
                labeledAttrMap.add("Using Output: 1", getTurnOnOutput1());
                // Only output types 2 and 3 carry a pulse time. Type 1, for example, shows the
                // action and point but no pulse time entry.
                if ((getOutputType1() == 2) || (getOutputType1() == 3)){
                	labeledAttrMap.add("Output Pulse Time 1", getOutputPulseTime1());
                }
            }            
        }    
        
        //////TRIGGER GROUP 2////////////////////////////////////////
        //For INPUT2
        labeledAttrMap.add("Trigger Group 2", getEnableRegSetupOpt2());
        // Group 2 is checked on its own flag, whatever group 1's flag is, so group 2 can list its
        // details while group 1 shows only its flag.
        if (getEnableRegSetupOpt2()) { 
            // This label carries the group number, so it differs from group 1's text.
            labeledAttrMap.add("Registration Input 2", getRegInput2());
            labeledAttrMap.add("Input Edge 2", getInputEdgeText(2));
            labeledAttrMap.add("Event Count 2", getEventCount2());     
        	
            labeledAttrMap.add("Enable Set Tag 2", getEnableSetTag2Opt());            
            if (getEnableSetTag2Opt()) {                 
                labeledAttrMap.add("Set Tag 2", getEventStatus2());                
            }
            
            //For DELAY2
            labeledAttrMap.add("Enable Delay Registration 2", getEnableRegDelay2());
            if (getEnableRegDelay2()) { 
                labeledAttrMap.add("Delay Registration Action by 2", getDelayRegAction2());
            }
            
            //For CAPTURE2
            labeledAttrMap.add("Enable Store Position 2", getCaptureStoreCurrPosOpt2());            
            if (getCaptureStoreCurrPosOpt2()) { 
                labeledAttrMap.add("Store Position 2", getCapturePosition2());                
            }
            
            //FOR OUTPUT2
            labeledAttrMap.add("Enable Output Action 2", getTurnOnOutputOpt2());
            if (getTurnOnOutputOpt2()) { 
                labeledAttrMap.add("Output Action 2", ModuleNames.describeOutputAction(getOutputType2()));
                labeledAttrMap.add("Using Output: 2", getTurnOnOutput2());
                
                // Group 2 follows the same rule as group 1: the pulse time is listed only for
                // output types 2 and 3.
                if ((getOutputType2() == 2) || (getOutputType2() == 3)){
                	labeledAttrMap.add("Output Pulse Time 2", getOutputPulseTime2());
                }
            }                           
        }               
        
        return labeledAttrMap;
    }
    
}
