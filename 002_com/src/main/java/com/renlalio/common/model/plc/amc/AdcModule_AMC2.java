/*
 * Binds the AMC2 module definition to fixed identifiers: image key amc2, structure PDS.AMC2 and
 * part number AMC2. Each override returns a constant, so these never vary between instances.
 */
package com.renlalio.common.model.plc.amc;

import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.structures.PDSDefinitions;
import com.renlalio.common.model.structures.Structure;

public class AdcModule_AMC2 extends AdcAmcModule {

    public AdcModule_AMC2() {
        super(AdcModuleDefine.AmcModuleDef.AMC2);
    }

    @Override
    protected String getImageKey() {
        return "amc2";
    }

    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();

        // Output is this prefix followed by the base string, as in AdcModule_AMC_2:: then whatever
        // AdcAmcModule prints.
        buf.append("AdcModule_AMC_2::");
        buf.append(super.toString());

        return buf.toString();
    }

    @Override
    public Structure getStructure() {
        return PDSDefinitions.PDS.AMC2;
    }

    @Override
    public String getModuleTypePN() {
        return "AMC2";
    }
}
