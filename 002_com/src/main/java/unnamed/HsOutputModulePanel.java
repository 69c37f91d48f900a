package unnamed;

import com.renlalio.apps.pac.plc.module.HsModulePanel2;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.hsio.AdcHsModule;
import com.renlalio.common.model.plc.hsio.AdcHsModuleOption;
import com.renlalio.common.model.plc.hsio.AdcHsOutputModule;
import com.renlalio.common.model.plc.hsio.AdcHsOutputModuleOption;

/**
 * The module tab of a high-speed output module: the same page as an input module's
 * (HsModulePanel), building the output module's option from the edits.
 */
public class HsOutputModulePanel extends HsModulePanel {

    public HsOutputModulePanel(HsModulePanel2 moduleWrapper, AdcHsModule module, int index) {
        super(moduleWrapper, module, index);
    }

    /**
     * Works on a copy of the module's option, so every setting that was not edited is kept.
     */
    @Override
    protected AdcHsModuleOption buildModuleOption() {
        AdcHsOutputModuleOption currentOption = ((AdcHsOutputModule) this.module).getModOption();
        AdcHsOutputModuleOption option = new AdcHsOutputModuleOption(currentOption);
        if (this.inputTable.isModified()) {
            option.setInputStatusTags(this.collectStatusTags(this.inputTable, currentOption.getNumberOfInputPoints()));
        }
        if (this.outputTable != null && this.outputTable.isModified()) {
            option.setOutputStatusTags(this.collectStatusTags(this.outputTable, currentOption.getNumberOfOutputPoints()));
        }
        if (this.registerTable != null && this.registerTable.isModified()) {
            option.setRegisterStatusTags(this.collectStatusTags(this.registerTable, currentOption.getNumberOfRegisters()));
        }
        if (this.errorField.isModified2()) {
            option.setModuleError((AdcDataOperand) this.errorField.getValue());
        }
        if (this.readyField.isModified2()) {
            option.setModuleReady((AdcDataOperand) this.readyField.getValue());
        }
        return option;
    }
}
