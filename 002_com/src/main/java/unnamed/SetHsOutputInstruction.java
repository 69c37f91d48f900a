/*
 * Defines the SETHSO layout for a high-speed output module: six input status entries, no register
 * status, and passive-limit entries inserted after the position part and after the velocity part.
 * Both hooks read the same positive and negative enable flags. As a result, each side's limit
 * value, enable flag and status tag are present together or replaced by null together.
 */
package unnamed;

import com.renlalio.common.model.plc.hsio.AdcHsChannelSetup;
import com.renlalio.common.model.plc.hsio.AdcHsOutputChannelSetup;
import com.renlalio.common.model.plc.hsio.AdcHsOutputModule;

public class SetHsOutputInstruction extends HsModuleFn {
    public SetHsOutputInstruction(ProjectValidator compiler, AdcHsOutputModule ohsModule,
                                  int moduleRack, int moduleSlot, int moduleNumber) {
        super(compiler, ohsModule, "SETHSO", moduleRack, moduleSlot, moduleNumber);
    }

    @Override
    int getInputStatusCount() {
        return 6;
    }

    @Override
    int getRegisterStatusCount() {
        return 0;
    }

    /**
     * Writes four entries and returns the offset after them: the two enable flags as 0 or 1, then
     * each limit value, or null when that side is disabled.
     */
    @Override
    int offsetAfterPosition(AdcHsChannelSetup channelSetup, int addrOffset) {
        AdcHsOutputChannelSetup outputSetup = (AdcHsOutputChannelSetup) channelSetup;
        boolean posPassiveLimitEnable = outputSetup.getPositivePassiveLimitEnable();
        boolean negPassiveLimitEnable = outputSetup.getNegativePassiveLimitEnable();
        addIntValue(addrOffset++, posPassiveLimitEnable ? 1 : 0);
        addIntValue(addrOffset++, negPassiveLimitEnable ? 1 : 0);
        addDataInput(addrOffset++, (posPassiveLimitEnable ? outputSetup.getPositivePassiveLimit() : null), TagCategory.CAT_NUMBER_IN);
        addDataInput(addrOffset++, (negPassiveLimitEnable ? outputSetup.getNegativePassiveLimit() : null), TagCategory.CAT_NUMBER_IN);
        return addrOffset;
    }

    /**
     * Writes the two limit status outputs, with null for a disabled side, and returns the offset
     * plus two.
     */
    @Override
    int offsetAfterVelocity(AdcHsChannelSetup channelSetup, int addrOffset) {
        AdcHsOutputChannelSetup outputSetup = (AdcHsOutputChannelSetup) channelSetup;
        boolean posPassiveLimitEnable = outputSetup.getPositivePassiveLimitEnable();
        boolean negPassiveLimitEnable = outputSetup.getNegativePassiveLimitEnable();
        addDataOutput(addrOffset++, (posPassiveLimitEnable ? outputSetup.getPositivePassiveLimitStatus() : null),
                TagCategory.CAT_BOOLEAN_OUT);
        addDataOutput(addrOffset++, (negPassiveLimitEnable ? outputSetup.getNegativePassiveLimitStatus() : null),
                TagCategory.CAT_BOOLEAN_OUT);
        return addrOffset;
    }
}
