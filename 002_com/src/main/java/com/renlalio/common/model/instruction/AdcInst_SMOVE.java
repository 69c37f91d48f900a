/*
 * Holds the settings of one SMOVE motion instruction as a bean of flags, integer option codes,
 * strings and data operands, each with a getter and setter; operand getters pass the stored value
 * through resolveOperand, and the JAXB XmlElement annotation marks the getters that are
 * serialized. Integer codes become display text through small lookup helpers here or through
 * ModuleNames. getLabeledAttributes walks the flags in a fixed order and lists only the settings
 * that apply, nesting registration and preset sections under their enable flags. copy and clone
 * duplicate the whole state, cloning each non-null operand. getTunableOperands, getStatusOperands
 * and isCompatibleMode answer inherited queries about which operands can be tuned or watched and
 * which chain modes accept the instruction.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

import unnamed.FeatureMatrix;
import unnamed.ModuleNames;

/**
 * Extends AdcFunctionBlock: getLabeledAttributes starts from the superclass result, and copy
 * finishes by calling super.copy.
 */
public class AdcInst_SMOVE extends AdcFunctionBlock
implements HsModelIfc, HsModelIfc.HsOutputNameInstruction {

    /**
     * Display names for the first preset's position type, indexed by the code 0 to 2 held in
     * prst1PositionOpt; getPrst1PositionTypeText returns the same strings through a switch.
     */
    public static final String[] prst1PositionTypeNames =
        {"Absolute Position", "Percentage of Move", "Relative Distance"};
    /**
     * Differs from the first preset's names only at code 2, which for the second preset is
     * measured from the first preset.
     */
    public static final String[] prst2PositionTypeNames =
        {"Absolute Position", "Percentage of Move", "Relative Distance from First Preset"};
    /**
     * Codes that pair by index with both name arrays, so positionTypeValues[i] is the code shown
     * as prst1PositionTypeNames[i] or prst2PositionTypeNames[i].
     */
    public static final Integer[] positionTypeValues = new Integer[] {0, 1, 2};

    /**
     * Option flags, all false until set; getLabeledAttributes reads several of them to decide
     * which dependent settings are listed.
     */
    private boolean enable = false, sCurveOpt=false, enableRegSetupOpt=false,
    turnOnOutputOpt=false, decelToStopOpt=false, captureStoreCurrPosOpt=false, enableRegDelay=false,
    enablePrstOpt = false, enablePrst2Opt = false;
    /**
     * Integer option codes and point numbers; directionOpt alone starts at -1, and every other
     * code starts at 0.
     */
    private int addressingOpt=0, prst1PositionOpt=0, prst2PositionOpt=0, directionOpt=-1,
    stopOpt=0, sCurvePerc=0, decelRate=0, channelNbr=0, outputType=0, prst2OutputType = 0, prst1OutputType = 0,
    inputEdge=0, regInput=0, turnOnOutput=0, turnOnPrst2Output =0, turnOnPrst1Output=0;

    /**
     * moduleName starts as an empty string while the other strings start as null; moduleName is
     * passed with a point number to the ModuleNames point lookups and to the high-speed status
     * helpers.
     */
    private String moduleName="", channelName=null, captureStoreTag=null,
    spareText1=null, spareText2=null, spareText3=null,spareText4=null,spareText5=null;

    /**
     * Operand references, null until set; each getter returns them through resolveOperand rather
     * than directly, and copy clones any that are non-null.
     */
    private AdcDataOperand velocity=null,  acceleration=null, deceleration=null, target=null,
                           delayRegAction=null, outputPulseTime=null, decelToStop=null,
                           moveStatus=null, jerkRate=null, capturePosition=null, eventCount=null,
                           inProgressBit=null, completeBit=null,
                           prst1TagChooser = null, prst1OutputPulseTime = null,
                           prst2TagChooser = null, prst2OutputPulseTime = null;

    /**
     * Builds an instance named "Simple Move" through the name constructor; clone uses the no-arg
     * constructor instead, which passes no name.
     */
    static public AdcInst_SMOVE DefaultInstance() {
        return new AdcInst_SMOVE("Simple Move");
    }

    public AdcInst_SMOVE() {
    }

    public AdcInst_SMOVE(String name) {
        super(name);
    }

    //  XmlElement Getters

    @XmlElement
    public boolean getEnable() {
        return enable;
    }

    @XmlElement
    public int getAddressingOpt() {
        return addressingOpt;
    }
    /**
     * Only code 1 maps to "Relative"; 0 and every other value read as "Absolute".
     * getLabeledAttributes shows Direction only for the same code 1.
     */
    public String getAddressingOptText() {
        String ret = "Absolute";
        if (getAddressingOpt() == 1)
            ret = "Relative";
        return ret;
    }
    
    /**
     * Returns the first preset's position type name for codes 0 to 2, matching
     * prst1PositionTypeNames; any other code yields an empty string.
     */
    public String getPrst1PositionTypeText(int index)
    {
        String result = "";
        switch(index)
        {
            case 0:
                result =  "Absolute Position";
                break;
            case 1:
                result =  "Percentage of Move";
                break;
            case 2:
                result =  "Relative Distance";
                break;
        }
        return result;
    }

    /**
     * Same lookup as for the first preset except that code 2 is relative to the first preset;
     * codes outside 0 to 2 give an empty string.
     */
    public String getPrst2PositionTypeText(int index)
    {
        String result = "";
        switch(index)
        {
            case 0:
                result =  "Absolute Position";
                break;
            case 1:
                result =  "Percentage of Move";
                break;
            case 2:
                result =  "Relative Distance from First Preset";
                break;
        }
        return result;
    }

    @XmlElement
    public int getDirectionOpt() {
        return directionOpt;
    }
    /**
     * The wording of directionOpt, including its starting value -1, comes entirely from
     * ModuleNames.describeRotaryDirection.
     */
    public String getDirectionOptText() {
        return ModuleNames.describeRotaryDirection(directionOpt);
    }


    /**
     * Only edge code 0 reads as "Rising"; 1 and any other value read as "Falling".
     */
    public String getInputEdgeText() {
        return (getInputEdge()==0) ? "Rising" : "Falling";
    }

    @XmlElement
    public int getStopOpt() {
        return stopOpt;
    }

    @XmlElement
    public int getOutputType() {
        return outputType;
    }
    @XmlElement
    public int getInputEdge() {
        return inputEdge;
    }
    @XmlElement
    public int getChannelNbr() {
        return channelNbr;
    }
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
    /**
     * Looks up the output point's description by moduleName together with the point number, so the
     * same point number can read differently after moduleName changes.
     */
    public String getTurnOnOutputText() {
        return ModuleNames.getOutputPointDescription(getModuleName(),getTurnOnOutput());
    }
    /**
     * Input counterpart of getTurnOnOutputText, keyed by moduleName and regInput.
     */
    public String getRegInputText() {
        return ModuleNames.getInputPointDescription(getModuleName(),getRegInput());
    }

    /**
     * The returned value keys every ModuleNames point description lookup in this class, and the
     * high-speed status operands in getStatusOperands.
     */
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
    public String getCaptureStoreTag() {
        return captureStoreTag;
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
     * Passes the stored operand through resolveOperand before returning it; the other operand
     * getters follow the same pattern, while toString and copy read the raw fields instead.
     */
    @XmlElement
    public AdcDataOperand getMoveStatus() {
        return resolveOperand(moveStatus); 
    }
    @XmlElement
    public AdcDataOperand getVelocity() {
        return resolveOperand(velocity);
    }
    @XmlElement
    public AdcDataOperand getAcceleration() {
        return resolveOperand(acceleration);
    }
    @XmlElement
    public AdcDataOperand getDeceleration() {
        return resolveOperand(deceleration); 
    }
    @XmlElement
    public AdcDataOperand getTarget() {
        return resolveOperand(target);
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
    @XmlElement
    public AdcDataOperand getJerkRate() {
        return resolveOperand(jerkRate);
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
     * Together with the AMC feature flag, this gates the whole preset section of
     * getLabeledAttributes; enablePrst2Opt is read there only when this flag is true.
     */
    @XmlElement
    public boolean getEnablePrstOpt() {
        return enablePrstOpt;
    }
    @XmlElement
    public int getPrst1PositionOpt() {
        return prst1PositionOpt;
    }
    @XmlElement
    public AdcDataOperand getPrst1TagChooser() {
        return resolveOperand(prst1TagChooser);
    }
    @XmlElement
    public int getTurnOnPrst1Output() {
        return turnOnPrst1Output;
    }
    @XmlElement
    public int getPrst1OutputType() {
        return prst1OutputType;
    }
    @XmlElement
    public AdcDataOperand getPrst1OutputPulseTime() {
        return resolveOperand(prst1OutputPulseTime);
    }
    @XmlElement
    public boolean getEnablePrst2Opt() {
        return enablePrst2Opt;
    }
    @XmlElement
    public int getPrst2PositionOpt() {
        return prst2PositionOpt;
    }
    @XmlElement
    public AdcDataOperand getPrst2TagChooser() {
        return resolveOperand(prst2TagChooser);
    }
    @XmlElement
    public int getTurnOnPrst2Output() {
        return turnOnPrst2Output;
    }
    @XmlElement
    public int getPrst2OutputType() {
        return prst2OutputType;
    }
    @XmlElement
    public AdcDataOperand getPrst2OutputPulseTime() {
        return resolveOperand(prst2OutputPulseTime);
    }




    /**
     * Setters store the value as given with no range check, so a code outside the ranges the text
     * helpers know falls to their default wording.
     */
    public void setEnable(boolean flag) {
        enable=flag;
    }
    public void setAddressingOpt(int val) {
        addressingOpt=val;
    }
    public void setDirectionOpt(int val) {
        directionOpt=val;
    }
    public void setOutputType(int val) {
        outputType=val;
    }
    public void setStopOpt(int val) {
        stopOpt=val;
    }
    public void setChannelNbr(int val) {
        channelNbr=val;
    }
    public void setSCurvePerc(int val) {
        sCurvePerc=val;
    }
    public void setDecelRate(int val) {
        decelRate=val;
    }
    public void setRegInput(int val) {
        regInput=val;
    }
    public void setInputEdge(int val) {
        inputEdge=val;
    }
    public void setTurnOnOutput(int val) {
        turnOnOutput=val;
    }


 

    @Override
    public void setModuleName(String s) {
        moduleName=s;
    }
    @Override
    public void setChannelName(String s) {
        channelName=s;
    }
    public void setCaptureStoreTag(String s) {
        captureStoreTag=s;
    }

    public void setSCurveOpt(boolean flag) {
        sCurveOpt=flag;
    }
    public void setTurnOnOutputOpt(boolean flag) {
        turnOnOutputOpt=flag;
    }
    public void setDecelToStopOpt(boolean flag) {
        decelToStopOpt=flag;
    }
    public void setEnableRegDelay(boolean flag) {
        enableRegDelay=flag;
    }
    public void setCaptureStoreCurrPosOpt(boolean flag) {
        captureStoreCurrPosOpt=flag;
    }
    public void setEnableRegSetupOpt(boolean flag) {
        enableRegSetupOpt=flag;
    }
    /**
     * Operand setters store the reference passed in; operands are cloned only in copy.
     */
    public void setMoveStatus(AdcDataOperand operand) {
        moveStatus=operand;
    }
    public void setVelocity(AdcDataOperand operand) {
        velocity=operand;
    }
    public void setAcceleration(AdcDataOperand operand) {
        acceleration=operand;
    }
    public void setDeceleration(AdcDataOperand operand) {
        deceleration=operand;
    }
    public void setTarget(AdcDataOperand operand) {
        target=operand;
    }
    public void setDelayRegAction(AdcDataOperand operand) {
        delayRegAction=operand;
    }
    public void setOutputPulseTime(AdcDataOperand operand) {
        outputPulseTime=operand;
    }
    public void setDecelToStop(AdcDataOperand operand) {
        decelToStop=operand;
    }
    public void setJerkRate(AdcDataOperand operand) {
        jerkRate=operand;
    }
    public void setCapturePosition(AdcDataOperand operand) {
        capturePosition=operand;
    }
    public void setEventCount(AdcDataOperand operand) {
        eventCount=operand;
    }
    public void setInProgressBit(AdcDataOperand operand) {
        inProgressBit=operand;
    }
    public void setCompleteBit(AdcDataOperand operand) {
        completeBit=operand;
    }

    public void setEnablePrstOpt(boolean flag) {
        enablePrstOpt = flag;
    }
    public void setPrst1PositionOpt(int val) {
        prst1PositionOpt = val;
    }
    public void setPrst1TagChooser(AdcDataOperand operand){
        prst1TagChooser = operand;
    }
    public void setTurnOnPrst1Output(int val){
        turnOnPrst1Output = val;
    }
    public void setPrst1OutputType(int val){
        prst1OutputType = val;
    }
    public void setPrst1OutputPulseTime(AdcDataOperand operand){
        prst1OutputPulseTime = operand;
    }
    public void setEnablePrst2Opt(boolean flag) {
        enablePrst2Opt = flag;
    }
    public void setPrst2PositionOpt(int val) {
        prst2PositionOpt = val;
    }
    public void setPrst2TagChooser(AdcDataOperand operand){
        prst2TagChooser = operand;
    }
    public void setTurnOnPrst2Output(int val){
        turnOnPrst2Output = val;
    }
    public void setPrst2OutputType(int val){
        prst2OutputType = val;
    }
    public void setPrst2OutputPulseTime(AdcDataOperand operand){
        prst2OutputPulseTime = operand;
    }


    /**
     * Passes getPrst1OutputType() to the index lookup below; getLabeledAttributes uses this form
     * for the second preset's Output Action line.
     */
    public String getPreset2OutputAction()
    {
        return getPreset2OutputAction(getPrst1OutputType());
    }

    /**
     * Maps output action codes 0 to 3 to off, on, pulse on and pulse off; any other code, such as
     * -1 or 4, reads as "Not Enabled".
     */
    public String getPreset2OutputAction(int index)
    {
        String result = "Not Enabled";
        switch (index)
        {
            case 0:
                result = "Turn Off Output";
                break;
            case 1:
                result = "Turn On Output";
                break;
            case 2:
                result = "Pulse On Output";
                break;
            case 3:
                result = "Pulse Off Output";
                break;
        }
        return result;
    }
        

    /**
     * Builds a fresh instance with the no-arg constructor and fills it through copy, so clone
     * returns whatever copy returns.
     */
    @Override
    public Object clone() {
        return copy(new AdcInst_SMOVE());
    }
    /**
     * Copies every field into obj1 when it is an AdcInst_SMOVE, then hands obj1 to super.copy and
     * returns that result; for any other type only the superclass part runs.
     */
    @Override
    public Object copy(Object obj1) {
        if (obj1 instanceof AdcInst_SMOVE) {
            AdcInst_SMOVE obj = (AdcInst_SMOVE) obj1;
            // Flags, codes and strings are assigned directly; Java strings are immutable, so
            // sharing them does not tie the two instances together.
            obj.enable=enable;
            obj.sCurveOpt=sCurveOpt;
            obj.enableRegSetupOpt=enableRegSetupOpt;
            obj.turnOnOutputOpt=turnOnOutputOpt;
            obj.decelToStopOpt=decelToStopOpt;
            obj.enableRegDelay=enableRegDelay;
            obj.captureStoreCurrPosOpt=captureStoreCurrPosOpt;
            obj.enablePrstOpt = enablePrstOpt;
            obj.enablePrst2Opt = enablePrst2Opt;

            obj.addressingOpt=addressingOpt;
            obj.prst1PositionOpt=prst1PositionOpt;
            obj.prst2PositionOpt=prst2PositionOpt;
            obj.directionOpt=directionOpt;
            obj.stopOpt=stopOpt;
            obj.sCurvePerc=sCurvePerc;
            obj.decelRate=decelRate;
            obj.channelNbr=channelNbr;
            obj.outputType=outputType;
            obj.prst1OutputType = prst1OutputType;
            obj.prst2OutputType = prst2OutputType;
            obj.turnOnPrst1Output = turnOnPrst1Output;
            obj.turnOnPrst2Output = turnOnPrst2Output;
            obj.inputEdge=inputEdge;
            obj.regInput=regInput;
            obj.turnOnOutput = turnOnOutput;

            obj.moduleName=moduleName;
            obj.channelName=channelName;
            obj.captureStoreTag=captureStoreTag;
            obj.spareText1=spareText1;
            obj.spareText2=spareText2;
            obj.spareText3=spareText3;
            obj.spareText4=spareText4;
            obj.spareText5=spareText5;

            // Each non-null operand is given the result of its own clone(), and a null stays null;
            // the raw fields are read here, not the resolveOperand results.
            obj.velocity=(AdcDataOperand)((velocity!=null)?velocity.clone():null);
            obj.acceleration=(AdcDataOperand)((acceleration!=null)?acceleration.clone():null);
            obj.deceleration=(AdcDataOperand)((deceleration!=null)?deceleration.clone():null);
            obj.target=(AdcDataOperand)((target!=null)?target.clone():null);
            obj.delayRegAction=(AdcDataOperand)((delayRegAction!=null)?delayRegAction.clone():null);
            obj.outputPulseTime=(AdcDataOperand)((outputPulseTime!=null)?outputPulseTime.clone():null);
            obj.decelToStop=(AdcDataOperand)((decelToStop!=null)?decelToStop.clone():null);
            obj.moveStatus=(AdcDataOperand)((moveStatus!=null)?moveStatus.clone():null);
            obj.jerkRate=(AdcDataOperand)((jerkRate!=null)?jerkRate.clone():null);
            obj.capturePosition=(AdcDataOperand)((capturePosition!=null)?capturePosition.clone():null);
            obj.eventCount=(AdcDataOperand)((eventCount!=null)?eventCount.clone():null);
            obj.inProgressBit=(AdcDataOperand)((inProgressBit!=null)?inProgressBit.clone():null);
            obj.completeBit=(AdcDataOperand)((completeBit!=null)?completeBit.clone():null);
            obj.prst1TagChooser=(AdcDataOperand)((prst1TagChooser!=null)?prst1TagChooser.clone():null);
            obj.prst1OutputPulseTime=(AdcDataOperand)((prst1OutputPulseTime!=null)?prst1OutputPulseTime.clone():null);
            obj.prst2TagChooser=(AdcDataOperand)((prst2TagChooser!=null)?prst2TagChooser.clone():null);
            obj.prst2OutputPulseTime=(AdcDataOperand)((prst2OutputPulseTime!=null)?prst2OutputPulseTime.clone():null);


        }
        // Called outside the type check, so super.copy runs for every obj1.
        return super.copy(obj1);
    }

    /**
     * Pairs eight labels with eight operand getters by position, so a new tunable operand needs
     * its label and its getter at the same index in both lists. Status bits, capture position,
     * event count and the preset operands are not offered here.
     */
    @Override
    public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
        return toConstOperandEntries(
                Arrays.asList("Velocity", "Acceleration", "Deceleration", "Target",
                    "Delay Registration Action by", "Output Pulse Time", "Decel to a Stop", "Jerk"),
                Arrays.asList(getVelocity(), getAcceleration(),
                    getDeceleration(), getTarget(),
                    getDelayRegAction(), getOutputPulseTime(), getDecelToStop(), getJerkRate()));
    }

    @Override
    public String getInstructionName() {
        // Same text that generateCode returns.
        return "SMOVE";
    }

    /**
     * Returns only the mnemonic, with none of the operands or options appended.
     */
    public String generateCode() {
        return "SMOVE";
    }

    /**
     * In chain mode 0 with getExe set, returns true for any outChain except 2 and -1; for example,
     * 1 gives true and 2 gives false. With getExe clear, only outChain -1 passes. Any other chain
     * mode accepts every outChain except 3.
     */
    @Override
	public boolean isCompatibleMode(int ld5cChainMode, int outChain, boolean getExe) {
	boolean ldOK=false;
        if (ld5cChainMode==0) {
            if (getExe) {
                ldOK=((outChain!=2) || (outChain!=2))&&(outChain!=-1);
            } else {
                ldOK=(outChain==-1);
            }
        } else {
            ldOK=(outChain!=3);
        }
	return ldOK;
    }

    /**
     * Prints the raw operand fields, not the resolveOperand results, and only some settings: the
     * flags, the preset fields, the status bits and every code except outputType are left out.
     */
    @Override
    public String toString() {
        StringBuffer strBuf=new StringBuffer();
        // Starts with a newline so each instance begins on its own line when several are joined.
        strBuf.append("\nAdcInst_SMOVE::");
        strBuf.append(super.toString());
        strBuf.append(", velocity=");
        strBuf.append(velocity);
        strBuf.append(", acceleration=");
        strBuf.append(acceleration);
        strBuf.append(", deceleration=");
        strBuf.append(deceleration);
        strBuf.append(", target=");
        strBuf.append(target);
        strBuf.append(", delayRegAction=");
        strBuf.append(delayRegAction);
        strBuf.append(", outputPulseTime=");
        strBuf.append(outputPulseTime);
        strBuf.append(", moveStatus=");
        strBuf.append(moveStatus);
        strBuf.append(", decelToStop=");
        strBuf.append(decelToStop);
        strBuf.append(", jerkRate=");
        strBuf.append(jerkRate);
        strBuf.append(", capturePosition=");
        strBuf.append(capturePosition);
        strBuf.append(", output type=");
        strBuf.append(outputType);
        strBuf.append(", event count=");
        strBuf.append(eventCount);
        return strBuf.toString();
    }

    /**
     * Lists 15 operands in a fixed order, or 19 when the AMC feature is on; entries are added
     * without null checks, so a null from a getter still takes its slot.
     */
    @Override
    public AdcDataOperand[] getStatusOperands() {
        ArrayList<AdcDataOperand> operands=new ArrayList<AdcDataOperand>();
        // Keeps only the first element of each array built for the registration input point and
        // the output point on moduleName.
        operands.add(getHsInputStatusOperand(getModuleName(),getRegInput())[0]);
        operands.add(getHsOutputStatusOperand(getModuleName(),getTurnOnOutput())[0]);
        operands.add(getVelocity());
        operands.add(getAcceleration());
        operands.add(getDeceleration());
        operands.add(getMoveStatus());
        operands.add(getTarget());
        operands.add(getDelayRegAction());
        operands.add(getEventCount());
        operands.add(getJerkRate());
        operands.add(getInProgressBit());
        operands.add(getCapturePosition());
        operands.add(getCompleteBit());
        operands.add(getDecelToStop());
        operands.add(getOutputPulseTime());
         // for AMC
        if (FeatureMatrix.Feature.AMC.isEnabled())
        {
            // The four preset operands are appended only under the AMC feature, so their positions
            // always come after the 15 base entries.
            operands.add(getPrst1TagChooser());
            operands.add(getPrst1OutputPulseTime());
            operands.add(getPrst2TagChooser());
            operands.add(getPrst2OutputPulseTime());
        }        
        
        
        return operands.toArray(new AdcDataOperand[operands.size()]);
    }

    @Override
    public LabeledAttributes getLabeledAttributes(AnalogyOptions analogyOptions) {

        // Starts from the superclass attributes and appends this instruction's lines in display
        // order, adding dependent settings only when the option that enables them is set.
        LabeledAttributes attributes = super.getLabeledAttributes(analogyOptions);


        attributes.add("Channel Name:", getChannelName());
        attributes.add("In Progress", getInProgressBit());
        attributes.add("Complete", getCompleteBit());
        attributes.add("Move Status", getMoveStatus());
        attributes.add("Addressing:", getAddressingOptText() );
        // Direction applies only to relative addressing, code 1; with addressingOpt 0 only
        // "Absolute" is shown.
        if (getAddressingOpt() == 1)
        {
            attributes.add("Direction",  getDirectionOptText());
        }
        attributes.add("Target", getTarget() );
        attributes.add("Velocity", getVelocity() );
        attributes.add("Acceleration", getAcceleration() );
        attributes.add("Deceleration", getDeceleration() );
        attributes.add("Use Jerk", getSCurveOpt() );

        // The jerk operand is listed only when the S-curve option is on, although "Use Jerk"
        // itself is always shown.
        if (getSCurveOpt()) {
            attributes.add("Jerk", getJerkRate() );
        }
        
        // Stop code 0 shows as an immediate stop; every other value is shown as stopping at the
        // maximum decel rate.
        attributes.add("Stop Setup", getStopOpt() == 0 ? "Immediate Stop" : "Stop at Maximum Decel Rate" );

        attributes.add("Enable Registration", getEnableRegSetupOpt() );

        // Registration settings appear only when registration is enabled, and the delay, store
        // position and output action settings are each nested under their own flag.
        if (getEnableRegSetupOpt()) {
            attributes.add("Registration Input", getRegInputText() );
            attributes.add("Input Edge", getInputEdgeText());
            attributes.add("Event Count", getEventCount());
            attributes.add("Enable Delay Registration", getEnableRegDelay());
            if(getEnableRegDelay()) {
                attributes.add("Delay Registration Action by", getDelayRegAction());
            }
            attributes.add("Enable Store Position", getCaptureStoreCurrPosOpt());
            if(getCaptureStoreCurrPosOpt()) {
                attributes.add("Store Position", getCapturePosition());
            }
            attributes.add("Enable Output Action", getTurnOnOutputOpt());
            if(getTurnOnOutputOpt()) {
                attributes.add("Output Action", ModuleNames.describeOutputAction(getOutputType()));
                attributes.add("Using Output:", getTurnOnOutputText());
                // Pulse time is shown only for output types 2 and 3, which
                // getPreset2OutputAction(int) names as the pulse actions.
                if(getOutputType() == 2 || getOutputType() == 3){
                    attributes.add("Output Pulse Time", getOutputPulseTime());
                }
            }
        }

        

        // Presets appear only with the AMC feature on and presets enabled; the second preset is
        // nested inside, so enablePrst2Opt alone shows nothing.
        if (FeatureMatrix.Feature.AMC.isEnabled()) {
            if(getEnablePrstOpt()){
                attributes.add("Enable Presets", true);
                attributes.add("Preset 1", getPrst1PositionTypeText(getPrst1PositionOpt()));
                attributes.add("Target", getPrst1TagChooser());
                attributes.add("Output Action", ModuleNames.describeOutputAction(getPrst1OutputType()));
                attributes.add("Using Output:", ModuleNames.getOutputPointDescription(getModuleName(),getTurnOnPrst1Output()));
                // Same pulse-only rule as the registration output, applied to the first preset's
                // output type.
                if(getPrst1OutputType() == 2 || getPrst1OutputType() == 3){
                    attributes.add("Output Pulse Time", getPrst1OutputPulseTime());
                }
                if(getEnablePrst2Opt()){
                    attributes.add("Preset 2", true);
                    attributes.add("Position Type", getPrst2PositionTypeText(getPrst2PositionOpt()));
                    // The second preset adds a second "Target" label, so the attribute list can
                    // hold that label more than once.
                    attributes.add("Target", getPrst2TagChooser());
                    attributes.add("Output Action", getPreset2OutputAction());
                }
            }
        }
        

        return attributes;
    }
}
