/*
 * Defines the SETHSI layout for a high-speed input module on top of HsModuleFn: eight input status
 * entries, sixteen register status entries and six extra entries after the status part. The second
 * constructor lets a subclass choose the operation name, as the SETHSC counter does.
 */
package unnamed;

import com.renlalio.common.model.plc.hsio.AdcHsChannelSetup;
import com.renlalio.common.model.plc.hsio.AdcHsInputChannelSetup;
import com.renlalio.common.model.plc.hsio.AdcHsInputModule;

public class SetHsInputInstruction extends HsModuleFn {

    public SetHsInputInstruction(ProjectValidator compiler, AdcHsInputModule ifcModule, int moduleRack, int moduleSlot, int moduleNumber) {
        super(compiler, ifcModule, "SETHSI", moduleRack, moduleSlot, moduleNumber);
    }

    public SetHsInputInstruction(ProjectValidator compiler, AdcHsInputModule ifcModule, String operation, int moduleRack, int moduleSlot, int moduleNumber) {
        super(compiler, ifcModule, operation, moduleRack, moduleSlot, moduleNumber);
    }

    @Override
    int getInputStatusCount() {
        return 8;
    }

    @Override
    int getRegisterStatusCount() {
        return 16;
    }

    /**
     * Writes six entries and returns the offset after them. When tag reset is off, the reset tag
     * and reset count slots get null, so the enable flag and its two operands always agree.
     */
    @Override
    int offsetAfterStatus(AdcHsChannelSetup channelSetup, int addrOffset) {
        AdcHsInputChannelSetup inputSetup = (AdcHsInputChannelSetup) channelSetup;
        addIntValue(addrOffset++, -268435456);
        addDataInput(addrOffset++, inputSetup.getChannelModulo(), TagCategory.CAT_NUMBER_IN);
        addDataInput(addrOffset++, inputSetup.getZInputResetCount(), TagCategory.CAT_NUMBER_IN);
        addIntValue(addrOffset++, inputSetup.getUseTagReset() ? 1 : 0);
        addDataInput(addrOffset++, inputSetup.getUseTagReset() ? inputSetup.getResetTag() : null, TagCategory.CAT_BOOLEAN_IN);
        addDataInput(addrOffset++, inputSetup.getUseTagReset() ? inputSetup.getTagResetCount() : null, TagCategory.CAT_NUMBER_IN);
        return addrOffset;
    }
}
