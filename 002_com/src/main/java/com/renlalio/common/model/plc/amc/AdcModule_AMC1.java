/*
 * Binds the AMC1 module definition to fixed identifiers: image key amc1, structure PDS.AMC1 and
 * part number AMC1. Each override returns a constant, so these never vary between instances.
 */
package com.renlalio.common.model.plc.amc;

import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.structures.PDSDefinitions;
import com.renlalio.common.model.structures.Structure;

public class AdcModule_AMC1 extends AdcAmcModule {

    public AdcModule_AMC1() {
        super(AdcModuleDefine.AmcModuleDef.AMC1);
    }

    @Override
    protected String getImageKey() {
        return "amc1";
    }

    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();

        // Output is this prefix followed by the base string, as in AdcModule_AMC_1:: then whatever
        // AdcAmcModule prints.
        buf.append("AdcModule_AMC_1::");
        buf.append(super.toString());

        return buf.toString();
    }

    @Override
    public Structure getStructure() {
        return PDSDefinitions.PDS.AMC1;
    }

    @Override
    public String getModuleTypePN() {
        return "AMC1";
    }

}
