/*
 * Models the WAMO instruction block: an enable flag, module and channel identifiers, and three
 * output-state operands, each exposed as an XML element. The operand getters pass the stored
 * fields through resolveOperand. The status, tunable and labeled-attribute views are all built
 * from those getters in the fixed order 1, 2, 3, so they share one index-to-output mapping.
 * getActiveOutputList joins that mapping with the axis setup and point descriptions found by
 * channel name to pick which outputs are offered. clone and copy give a new instance holding its
 * own operand clones, then let the superclass copy its part.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.plc.amc.AdcAmcAxisSetup;
import com.renlalio.common.model.plc.amc.AdcAmcModule;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

import unnamed.ModuleNames;

public class AdcInst_WAMO extends AdcFunctionBlock
    implements HsModelIfc.AmcNameInstruction {
    private boolean enable = false;
    private String moduleName = "";
    /**
     * Starts null, unlike moduleName. getActiveOutputList uses the channel name as the key both
     * for the point descriptions and for the device lookup.
     */
    private String channelName = null;
    private int channelNbr = 0;
    /**
     * Operands for outputs 1 to 3, held as set and resolved only when read through the getters
     * below.
     */
    private AdcDataOperand outputState1 = null;
    private AdcDataOperand outputState2 = null;
    private AdcDataOperand outputState3 = null;
    
    public AdcInst_WAMO() {/* Default Constructor */}
    
    public AdcInst_WAMO(String desc) {
        super(desc);
    }
    
    /**
     * Builds the instance with its fixed description text; clone instead starts from the
     * no-argument constructor.
     */
    public static AdcInst_WAMO DefaultInstance() {
        return new AdcInst_WAMO("Write AMC Outputs");
    }
    
    @XmlElement
    public boolean getEnable() {
        return enable;
    }
    
    @XmlElement
    public int getChannelNbr() {
        return channelNbr;
    }
    
    @XmlElement
    @Override
    public String getModuleName() {
        return moduleName;
    }
    
    @XmlElement
    @Override
    public String getChannelName() {
        return channelName;
    }
    
    @XmlElement
    public AdcDataOperand getOutputState1() {
        return resolveOperand(outputState1);
    }
    
    @XmlElement
    public AdcDataOperand getOutputState2() {
        return resolveOperand(outputState2);
    }
    
    @XmlElement
    public AdcDataOperand getOutputState3() {
        return resolveOperand(outputState3);
    }
    
    public void setEnable(boolean enable) {
        this.enable = enable;
    }
    
    @Override
    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }
    
    @Override
    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }
    
    public void setChannelNbr(int channel) {
        this.channelNbr = channel;
    }
    
    public void setOutputState1(AdcDataOperand os1) {
        this.outputState1 = os1;
    }
    
    public void setOutputState2(AdcDataOperand os2) {
        this.outputState2 = os2;
    }
    
    public void setOutputState3(AdcDataOperand os3) {
        this.outputState3 = os3;
    }
    
    // Outputs 2 and 3 are only listed when the axis does not reserve them for enable / at-rest.
    public HashMap<Integer, HashMap<AdcDataOperand, String>> getActiveOutputList() {
        HashMap<Integer, HashMap<AdcDataOperand, String>> configurableOutputs = new HashMap<Integer, HashMap<AdcDataOperand, String>>();
        List<String> list = ModuleNames.getOutputPointDescriptions2(channelName, false);
        // The device found under the channel name is cast to an axis setup. If it is null, or the
        // description list is null, the method returns an empty map.
        AdcAmcAxisSetup setup  = (AdcAmcAxisSetup)ProjectManager.getDeviceHelper().findDevice(channelName);
        List<AdcDataOperand> outputs = Arrays.asList(getStatusOperands());
        if (setup!=null && list!=null){
            // The bound comes from the module info rather than from the three operands. Index i
            // reads both the output and the description list at the same position.
            for (int i=0; i < AdcAmcModule.AMC_INFO.GetMaxOutputGPPointsPerAxis(); i++) {
                AdcDataOperand operand = outputs.get(i);
                // An output whose resolved operand is null is skipped, so its key is absent rather
                // than mapped to an empty entry.
                if (operand!=null) {
                    boolean valid = false;
                    switch(i) {
                        case 1:
                            valid = setup.getAxisEnableRequired() == 0;
                            break;
                        case 2:
                        	valid = setup.getAxisUsesAtRest() == 0;
                        	break;
                        default:
                            valid = true;
                            break;
                    } // end switch
                    if (valid) {
                        HashMap<AdcDataOperand, String> entry = new HashMap<AdcDataOperand, String>();
                        entry.put(operand, list.get(i));
                        // Keys are 1-based output numbers. Example: with all three operands set,
                        // enable required nonzero and at-rest zero, index 1 is dropped and the map
                        // holds keys 1 and 3, each mapping to a one-entry map from operand to its
                        // description.
                        configurableOutputs.put(i+1, entry);
                    }
                }
            }
        }
        return configurableOutputs;
    }
    /**
     * Label order must match the operand order in getTunableOperands, which pairs them by
     * position.
     */
    private static final String[] outputLabels = new String[]{"OUT 1 - GP","OUT 2 - EN","OUT 3 - ATR"};
    @Override
    public Object clone( ) {
        return copy(new AdcInst_WAMO());
    }
    
    @Override
    public Object copy(Object dest) {
        if (dest instanceof AdcInst_WAMO) {
            AdcInst_WAMO instance = (AdcInst_WAMO)dest;
            instance.enable = enable;
            instance.moduleName = moduleName;
            instance.channelName = channelName;
            instance.channelNbr = channelNbr ;
            // Each non-null operand goes through its own clone() rather than being assigned
            // directly, and null stays null. The raw fields are copied, not the resolved getter
            // values.
            instance.outputState1 = (AdcDataOperand) (outputState1 != null ? outputState1.clone() : null);
            instance.outputState2 = (AdcDataOperand) (outputState2 != null ? outputState2.clone() : null);
            instance.outputState3 = (AdcDataOperand) (outputState3 != null ? outputState3.clone() : null);
        }
        // Runs for any dest, so a dest of another type still has its superclass part copied.
        return super.copy(dest);
    }
    
    @Override
    public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
        // Labels and resolved operands are paired by position, so adding an output means extending
        // both lists in step.
        return toConstOperandEntries(
            Arrays.asList(outputLabels),
            Arrays.asList(new AdcDataOperand[] {
                getOutputState1(),
                getOutputState2(),
                getOutputState3()
            }));
    }
    
    @Override
    public String getInstructionName() {
        return "WAMO";
    }
    
    /**
     * Emits the same mnemonic as getInstructionName; no operand or channel data goes into it.
     */
    public String generateCode() {
        return "WAMO";
    }
    
    @Override
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("\nAdcInst_WAMO::");
        out.append(super.toString());
        out.append(", Out1State=");
        // Prints the stored field, not the resolveOperand result the getters return.
        out.append(outputState1);
        out.append(", Out2State=");
        out.append(outputState2);
        out.append(", Out3State=");
        out.append(outputState3);
        return out.toString();
    }
    
    @Override
    public AdcDataOperand[] getStatusOperands() {
        // Builds a fresh array on each call; getActiveOutputList relies on its index order.
        return new AdcDataOperand[] {getOutputState1(), getOutputState2(), getOutputState3()};
    }
    
    @Override
    public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
        LabeledAttributes list = super.getLabeledAttributes(options);
        
        list.add("Module Name:", getModuleName());
        list.add("Channel Name:", getChannelName());
        // These labels repeat the outputLabels text and are kept in the same order.
        list.add("OUT 1 - GP", getOutputState1());
        list.add("OUT 2 - EN", getOutputState2());
        list.add("OUT 3 - ATR", getOutputState3());
        
        return list;
    }
    
}
