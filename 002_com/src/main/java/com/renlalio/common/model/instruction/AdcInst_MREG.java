/*
 * Models a manual-registration function block that stores an AMC module name, master and slave
 * axis IDs, capture-input settings and a set of data operands for status, correction and capture
 * values. Configuration arrives through the setters. The getters feed three readers: getNames
 * looks up axis names in the current PLC session, getStatusOperands lists the operand slots in a
 * fixed order, and getLabeledAttributes appends one labelled row per setting after the superclass
 * rows. clone and copy duplicate all seventeen fields, cloning each non-null operand, before
 * handing the target to the superclass copy.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.plc.amc.AdcAmcAxisSetup;
import com.renlalio.common.model.plc.amc.AdcAmcModule;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

public class AdcInst_MREG
    extends AdcFunctionBlock
    implements HsModelIfc, HsModelIfc.AmcModuleNameInstruction {

    // DECLARATIONS --------------------------
    private String moduleName = "";
    /**
     * Operand slots stay null until their setters run, and copy keeps a null slot null on the
     * target.
     */
    private AdcDataOperand moveStatus = null;
    private AdcDataOperand inProgressBit = null;
    private AdcDataOperand completeBit = null;
    private boolean encoderAsPrimaryMasterOpt = false;
    private boolean captureEnabledOpt = false;
    private int masterAxisId = 0;
    private int slaveAxisId = 0;
    /**
     * A value of 0 selects the master axis and any other value selects the slave axis, as read by
     * getCaptureAxisDesc.
     */
    private int captureAxis = 0;
    private int inputId = 0;
    private int inputEdge = 0;
    private AdcDataOperand slaveAxisRatio = null;
    private AdcDataOperand correctionDistance = null;
    private AdcDataOperand correctionMaxVelocity = null;
    private AdcDataOperand correctionRampRate = null;
    private AdcDataOperand lastCorrection = null;
    private AdcDataOperand posCapture = null;

    // CONSTRUCTORS --------------------------
    public AdcInst_MREG() {
        super();
    }

    public AdcInst_MREG(String label) {
        super(label);
    }

    @Override
    public void initNumRungs() {
        this.initRungPlacements(2);
    }

    public static AdcInst_MREG DefaultInstance() {
        return new AdcInst_MREG("Manual Registration");
    }

    // GETTERS -------------------------------
    @Override
    @XmlElement
    public String getModuleName() {
        return this.moduleName;
    }

    public Vector<String> getNames() {
        // Every branch adds exactly two entries: index 0 for the master axis and index 1 for the
        // slave axis. The text "<?>" stands in for any name that can't be found.
        Vector<String> names = new Vector<String>(2);
        String unknownName = "<?>";
        
        // Get AMC module
        AdcAmcModule module = PlcSessionManager.getCurrentPlc().getAmcModule(this.getModuleName());
        
        // A module that isn't found yields "<?>" in both slots without touching the axis IDs.
        if (module != null) {
            HashMap<Integer, AdcAmcAxisSetup> axesSetup = module.getAxesSetup();
            // Get master axis
            AdcAmcAxisSetup axisSetupMaster = axesSetup.get(this.getMasterAxisId());
            if (axisSetupMaster != null) {
                names.add(0, axisSetupMaster.getAxisName());
            } else {
                names.add(0, unknownName);
            }
            
            // Get slave axis
            AdcAmcAxisSetup axisSetupSlave = axesSetup.get(this.getSlaveAxisId());
            if (axisSetupSlave != null) {
                names.add(1, axisSetupSlave.getAxisName());
            } else {
                names.add(1, unknownName);                
            }
        } else {
            names.add(0, unknownName);            
            names.add(1, unknownName);            
        }
        return names;
    }

    /**
     * The parameter shadows the captureAxis field, so callers pass the value explicitly. A value
     * of 0 gives "Master Axis", and any other value, such as 1 or -1, gives "Slave Axis".
     */
    public String getCaptureAxisDesc(int captureAxis) {
        String axisName = "Master Axis";
        if (captureAxis != 0) {
            axisName = "Slave Axis";
        }
        return axisName;
    }

    @XmlElement
    public AdcDataOperand getMoveStatus() {
        // The three status getters go through resolveOperand, while the ratio, correction and
        // capture getters further down return their fields directly.
        return resolveOperand(this.moveStatus);
    }

    @XmlElement
    public AdcDataOperand getInProgressBit() {
        return resolveOperand(this.inProgressBit);
    }

    @XmlElement
    public AdcDataOperand getCompleteBit() {
        return resolveOperand(this.completeBit);
    }

    @XmlElement
    public boolean getEncoderAsPrimaryMasterOpt() {
        return this.encoderAsPrimaryMasterOpt;
    }

    @XmlElement
    public boolean getCaptureEnabledOpt() {
        return this.captureEnabledOpt;
    }

    @XmlElement
    public int getMasterAxisId() {
        return this.masterAxisId;
    }

    @XmlElement
    public int getSlaveAxisId() {
        return this.slaveAxisId;
    }

    @XmlElement
    public int getInputId() {
        return this.inputId;
    }

    @XmlElement
    public int getInputEdge() {
        return this.inputEdge;
    }

    @XmlElement
    public int getCaptureAxis() {
        return this.captureAxis;
    }

    @XmlElement
    public AdcDataOperand getSlaveAxisRatio() {
        return this.slaveAxisRatio;
    }

    @XmlElement
    public AdcDataOperand getCorrectionDistance() {
        return this.correctionDistance;
    }

    @XmlElement
    public AdcDataOperand getCorrectionMaxVelocity() {
        return this.correctionMaxVelocity;
    }

    @XmlElement
    public AdcDataOperand getCorrectionRampRate() {
        return this.correctionRampRate;
    }

    @XmlElement
    public AdcDataOperand getLastCorrection() {
        return this.lastCorrection;
    }

    @XmlElement
    public AdcDataOperand getPosCapture() {
        return this.posCapture;
    }


    // SETTERS -------------------------------
    @Override
    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setMoveStatus(AdcDataOperand moveStatus) {
        this.moveStatus = moveStatus;
    }

    public void setInProgressBit(AdcDataOperand status) {
        inProgressBit = status;
    }

    public void setCompleteBit(AdcDataOperand status) {
        completeBit = status;
    }

    public void setEncoderAsPrimaryMasterOpt(boolean encoderAsPrimaryMasterOpt) {
        this.encoderAsPrimaryMasterOpt = encoderAsPrimaryMasterOpt;
    }

    public void setCaptureEnabledOpt(boolean captureEnabledOpt) {
        this.captureEnabledOpt = captureEnabledOpt;
    }

    public void setMasterAxisId(int masterAxisId) {
        this.masterAxisId = masterAxisId;
    }

    public void setSlaveAxisId(int slaveAxisId) {
        this.slaveAxisId = slaveAxisId;
    }

    public void setInputId(int inputId) {
        this.inputId = inputId;
    }

    public void setInputEdge(int inputEdge) {
        this.inputEdge = inputEdge;
    }

    public void setCaptureAxis(int captureAxis) {
        this.captureAxis = captureAxis;
    }

    public void setSlaveAxisRatio(AdcDataOperand slaveAxisRatio) {
        this.slaveAxisRatio = slaveAxisRatio;
    }

    public void setCorrectionDistance(AdcDataOperand correctionDistance) {
        this.correctionDistance = correctionDistance;
    }

    public void setCorrectionMaxVelocity(AdcDataOperand correctionMaxVelocity) {
        this.correctionMaxVelocity = correctionMaxVelocity;
    }

    public void setCorrectionRampRate(AdcDataOperand correctionRampRate) {
        this.correctionRampRate = correctionRampRate;
    }

    public void setLastCorrection(AdcDataOperand lastCorrection) {
        this.lastCorrection = lastCorrection;
    }

    public void setPosCapture(AdcDataOperand posCapture) {
        this.posCapture = posCapture;
    }

    // METHODS -------------------------------   
    @Override
    public Object clone() {        
        // A fresh no-argument instance is filled through copy rather than through Object.clone.
        return copy(new AdcInst_MREG());
    }

    @Override
    public Object copy(Object target) {
        
        // A target of another type skips the field copy and only reaches super.copy.
        if (target instanceof AdcInst_MREG) {
        
            // Fields are read directly rather than through the getters, so the stored operands are
            // what get cloned, not the results of resolveOperand.
            AdcInst_MREG cloned = (AdcInst_MREG)target;
                       
            cloned.moduleName = this.moduleName;
            cloned.inProgressBit = (this.inProgressBit != null ? (AdcDataOperand)this.inProgressBit.clone() : null);
            cloned.completeBit = (this.completeBit != null ? (AdcDataOperand)this.completeBit.clone() : null);
            cloned.moveStatus = (this.moveStatus != null ? (AdcDataOperand)this.moveStatus.clone() : null);
            cloned.masterAxisId = this.masterAxisId;
            cloned.slaveAxisId = this.slaveAxisId;
            cloned.inputId = this.inputId;
            cloned.inputEdge = this.inputEdge;
            cloned.captureAxis = this.captureAxis;
            cloned.encoderAsPrimaryMasterOpt = this.encoderAsPrimaryMasterOpt;
            cloned.captureEnabledOpt = this.captureEnabledOpt;            
            cloned.slaveAxisRatio = (this.slaveAxisRatio != null ? (AdcDataOperand)this.slaveAxisRatio.clone() : null);
            cloned.correctionDistance = (this.correctionDistance != null ? (AdcDataOperand)this.correctionDistance.clone() : null);
            cloned.correctionMaxVelocity = (this.correctionMaxVelocity != null ? (AdcDataOperand)this.correctionMaxVelocity.clone() : null);
            cloned.correctionRampRate = (this.correctionRampRate != null ? (AdcDataOperand)this.correctionRampRate.clone() : null);
            cloned.lastCorrection = (this.lastCorrection != null ? (AdcDataOperand)this.lastCorrection.clone() : null);
            cloned.posCapture = (this.posCapture != null ? (AdcDataOperand)this.posCapture.clone() : null);
        }
        
        // The superclass copy runs last for every target, and its return value becomes the result
        // of both copy and clone.
        return super.copy(target);
    }

    @Override
    public String getInstructionName() {
        // The instruction name and the generated code are both the fixed text "MREG".
        return "MREG";
    }

    public String generateCode() {
        return "MREG";
    }

    @Override
    public String toString() {
        StringBuffer b = new StringBuffer();
        // A newline and the class tag are placed before the superclass text.
        b.append("\nAdcInst_MREG::");
        b.append(super.toString());
        return b.toString();
    }
    
    @Override
    public AdcDataOperand[] getStatusOperands() {
        // Nine slots are collected in a fixed order: move status, in-progress, complete, slave
        // ratio, correction distance, max velocity, ramp rate, last correction and position
        // capture. Nulls are not filtered, so an unset ratio, correction or capture slot appears
        // as a null entry.
        LinkedList<AdcDataOperand> list = new LinkedList<AdcDataOperand>();
        
        list.add(this.getMoveStatus());
        list.add(this.getInProgressBit());
        list.add(this.getCompleteBit());
        list.add(this.getSlaveAxisRatio());
        list.add(this.getCorrectionDistance());
        list.add(this.getCorrectionMaxVelocity());
        list.add(this.getCorrectionRampRate());
        list.add(this.getLastCorrection());
        list.add(this.getPosCapture());
        
        // The list is copied element by element into an array of the same length, which preserves
        // the order above.
        AdcDataOperand[] operands = new AdcDataOperand[ list.size() ];
        int idx = 0;
        for (AdcDataOperand x : list) {
            operands[idx++] = x;
        }

        return operands;
    }
    
    /**
     * Returns the attributes for this analogy.
     * 
     * @param options Common options for each metapackage
     *  
     * @return A list that contains the descriptions and values of all the attributes of the instruction.
     */
    @Override
    public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
        // Rows are appended after the superclass rows in display order. This order differs from
        // getStatusOperands, with in-progress and complete listed before move status.
        LabeledAttributes attrs = super.getLabeledAttributes(options);
        
        attrs.add("Module Name:", this.getModuleName());        
        attrs.add("In Progress", this.getInProgressBit());
        attrs.add("Complete", this.getCompleteBit());
        attrs.add("Move Status", this.getMoveStatus());
        // The boolean becomes the text "True" or "False", and the integer IDs and input settings
        // are boxed with Integer.valueOf.
        attrs.add("Use Encoder as Primary Master Axis", (this.getEncoderAsPrimaryMasterOpt() ? "True" : "False"));
        attrs.add("Master Axis", Integer.valueOf(getMasterAxisId()));
        attrs.add("Slave Axis", Integer.valueOf(getSlaveAxisId()));
        attrs.add("Slave Ratio", this.getSlaveAxisRatio());
        attrs.add("Cap Input Id", Integer.valueOf(this.getInputId()));
        attrs.add("Cap Input Edge", Integer.valueOf(this.getInputEdge()));
        // The capture axis is shown as text through getCaptureAxisDesc rather than as its number.
        attrs.add("Cap Axis", this.getCaptureAxisDesc(this.getCaptureAxis()));
        attrs.add("Correction Distance", this.getCorrectionDistance());
        attrs.add("Max Correction Velocity", this.getCorrectionMaxVelocity());
        attrs.add("Correction Ramp Rate", this.getCorrectionRampRate());
        attrs.add("Last Correction", this.getLastCorrection());        
        attrs.add("Position Capture", this.getPosCapture());        

        return attrs;
    }

}
