/*
 * Models the WHSO instruction block: an enable flag, a module name and six output-state operands,
 * each exposed as an XML element. The operand getters pass the stored fields through
 * resolveOperand. The status, tunable and labeled-attribute views are all built from those getters
 * and list outputs 1 to 6 in the same fixed order. No output is filtered out: each view carries
 * all six slots. clone and copy give a new instance holding its own operand clones, then let the
 * superclass copy its part.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

public class AdcInst_WHSO extends AdcFunctionBlock implements HsModelIfc.HsModuleNameInstruction {
    private boolean enable = false;
    private String moduleName = "";
    /**
     * Operands for outputs 1 to 6, held as set and read through resolveOperand by the getters.
     * Null means no operand was assigned.
     */
    private AdcDataOperand outputState1 = null;
    private AdcDataOperand outputState2 = null;
    private AdcDataOperand outputState3 = null;
    private AdcDataOperand outputState4 = null;
    private AdcDataOperand outputState5 = null;
    private AdcDataOperand outputState6 = null;
    
    public AdcInst_WHSO() {/* Default Constructor */}
    
    public AdcInst_WHSO(String desc) {
        super(desc);
    }
    
    /**
     * Creates the instance with its fixed description. clone instead starts from the no-argument
     * constructor and relies on copy to fill it.
     */
    public static AdcInst_WHSO DefaultInstance() {
        return new AdcInst_WHSO("Write HS Outputs");
    }
    
    @XmlElement
    public boolean getEnable() {
        return enable;
    }
    
    @XmlElement
    @Override
    public String getModuleName() {
        return moduleName;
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
    @XmlElement
    public AdcDataOperand getOutputState4() {
        return resolveOperand(outputState4);
    }
    @XmlElement
    public AdcDataOperand getOutputState5() {
        return resolveOperand(outputState5);
    }
    @XmlElement
    public AdcDataOperand getOutputState6() {
        return resolveOperand(outputState6);
    }
    
    public void setEnable(boolean enable) {
        this.enable = enable;
    }
    
    @Override
    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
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
    public void setOutputState4(AdcDataOperand os4) {
        this.outputState4 = os4;
    }
    public void setOutputState5(AdcDataOperand os5) {
        this.outputState5 = os5;
    }
    public void setOutputState6(AdcDataOperand os6) {
        this.outputState6 = os6;
    }

    /**
     * Six labels, one per output slot. getTunableOperands pairs them by position with the six
     * getters, so the two lists must grow or shrink together.
     */
    private static final String[] outputLabels = new String[]{"Output 1","Output 2","Output 3","Output 4","Output 5","Output 6"};
    @Override
    public Object clone( ) {
        return copy(new AdcInst_WHSO());
    }
    
    @Override
    public Object copy(Object dest) {
        if (dest instanceof AdcInst_WHSO) {
            AdcInst_WHSO instance = (AdcInst_WHSO)dest;
            instance.enable = enable;
            instance.moduleName = moduleName;
            // Each non-null operand goes through its own clone() rather than being assigned
            // directly, and null stays null. The raw fields are copied, not the resolved getter
            // values.
            instance.outputState1 = (AdcDataOperand) (outputState1 != null ? outputState1.clone() : null);
            instance.outputState2 = (AdcDataOperand) (outputState2 != null ? outputState2.clone() : null);
            instance.outputState3 = (AdcDataOperand) (outputState3 != null ? outputState3.clone() : null);
            instance.outputState4 = (AdcDataOperand) (outputState4 != null ? outputState4.clone() : null);
            instance.outputState5 = (AdcDataOperand) (outputState5 != null ? outputState5.clone() : null);
            instance.outputState6 = (AdcDataOperand) (outputState6 != null ? outputState6.clone() : null);
        }
        // Runs for any dest, so a dest of another type still has its superclass part copied but
        // gets no WHSO fields set.
        return super.copy(dest);
    }
    
    @Override
    public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
        return toConstOperandEntries(
            Arrays.asList(outputLabels),
            Arrays.asList(new AdcDataOperand[] {
                getOutputState1(),
                getOutputState2(),
                getOutputState3(),
                getOutputState4(),
                getOutputState5(),
                getOutputState6()
            }));
    }
    
    @Override
    public String getInstructionName() {
        return "WHSO";
    }
    
    /**
     * Emits only the mnemonic, the same text as getInstructionName.
     */
    public String generateCode() {
        return "WHSO";
    }
    
    @Override
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("\nAdcInst_WHSO::");
        out.append(super.toString());
        // Prints the stored fields, not the resolveOperand results the getters return.
        out.append(", Out1State=");
        out.append(outputState1);
        out.append(", Out2State=");
        out.append(outputState2);
        out.append(", Out3State=");
        out.append(outputState3);
        out.append(", Out4State=");
        out.append(outputState4);
        out.append(", Out5State=");
        out.append(outputState5);
        out.append(", Out6State=");
        out.append(outputState6);
        return out.toString();
    }
    
    @Override
    public AdcDataOperand[] getStatusOperands() {
        // Returns six entries in slot order 1 to 6, even when some of them are null.
        return new AdcDataOperand[] {getOutputState1(), getOutputState2(), getOutputState3(), getOutputState4(),  getOutputState5(), getOutputState6()};
    }
    
    @Override
    public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
        LabeledAttributes list = super.getLabeledAttributes(options);
        
        list.add("Module Name:", getModuleName());
        // Same text as outputLabels, kept in the same order.
        list.add("Output 1", getOutputState1());
        list.add("Output 2", getOutputState2());
        list.add("Output 3", getOutputState3());
        list.add("Output 4", getOutputState4());
        list.add("Output 5", getOutputState5());
        list.add("Output 6", getOutputState6());
        
        return list;
    }
    
}
