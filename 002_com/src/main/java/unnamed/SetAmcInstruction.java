/*
 * Builds the SETAMC setup block for a motion-control module. The constructor writes a header
 * first: the command id, the packed rack/slot/module location, the axis count and the module
 * status and ready tags. It then writes four fixed-width axis blocks and ends with a persistence
 * operand for the module's scan memory block. writeAxisSetup writes 21 entries for every axis,
 * with real values for axes within the configured count and zeros for the rest, so each axis block
 * starts at the same offset whatever the count. writeOperand fills one status slot per tag, and
 * the command id is also stored on the module object.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.amc.AdcAmcAxisSetup;
import com.renlalio.common.model.plc.amc.AdcAmcModule;
import com.renlalio.common.model.plc.amc.AdcAmcModuleSetup;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcConstTag;

public class SetAmcInstruction extends CommandBlock {
    private AdcAmcModule amcModule;
    private AdcAmcAxisSetup firstAxisSetup;

    public SetAmcInstruction(ProjectValidator compiler, AdcAmcModule amcModule,
                             int moduleRack, int moduleSlot, int amcModNumber) {
        super(compiler, "SETAMC", null);
        this.amcModule = amcModule;
        // Entries go to consecutive offsets starting at 1, and addrOffset is advanced after every
        // write, so the layout is purely positional and the order of the calls below defines it.
        int addrOffset = 1;
        int numChannels = amcModule.getNumberOfAxes();
        int cmdId = getCmdId();
        // The id is kept on the module as well as written at offset 1; SMOVE and SPOS write a
        // module's getCmdId value into their slot 4.
        amcModule.setCmdId(cmdId);
        addIntValue(addrOffset++, cmdId);
        // Packs rack, slot and module number into one int: rack 1, slot 2, module 3 gives
        // (1<<8)|(2<<4)|3 = 291 (0x123). Slot and module number stay in their own four bits only
        // while below 16.
        int moduleLocation = (moduleRack << 8) | (moduleSlot << 4) | amcModNumber;
        addIntValue(addrOffset++, moduleLocation);
        AdcAmcModuleSetup moduleSetup = amcModule.getModuleSetup();
        addIntValue(addrOffset++, numChannels);
        addDataOutput(addrOffset++, moduleSetup.getModuleStatusTag(), TagCategory.CAT_NUMBER_OUT);
        addDataOutput(addrOffset++, moduleSetup.getModuleReadyTag(), TagCategory.CAT_BOOLEAN_OUT);
        firstAxisSetup = amcModule.getAxisSetup1();
        // Each axis block takes 21 entries, so after the header at offsets 1 to 5 the blocks start
        // at 6, 27, 48 and 69, and the persistence operand lands at 90. With two axes configured,
        // axes 3 and 4 are written as zeros but still take their space.
        addrOffset = writeAxisSetup(addrOffset, amcModule.getAxisSetup1(), (numChannels >= 1 ? 1 : 0));
        addrOffset = writeAxisSetup(addrOffset, amcModule.getAxisSetup2(), (numChannels >= 2 ? 1 : 0));
        addrOffset = writeAxisSetup(addrOffset, amcModule.getAxisSetup3(), (numChannels >= 3 ? 1 : 0));
        addrOffset = writeAxisSetup(addrOffset, amcModule.getAxisSetup4(), (numChannels >= 4 ? 1 : 0));
        PersistSymOperand persist = new PersistSymOperand(compiler, amcModule.getScanMemBlock(), false);
        putOperand(addrOffset, persist);
    }

    /**
     * Returns the offset just past the 21 entries it wrote; when setupEnabled is 0 only zeros are
     * written and axisSetup is never read, so a null setup is accepted only in that case.
     */
    private int writeAxisSetup(int addrOffset, AdcAmcAxisSetup axisSetup, int setupEnabled) {
        if (setupEnabled == 0) {
            int unusedEntries = 21;
            while (unusedEntries-- > 0) {
                addIntValue(addrOffset++, 0);
            }
        } else {
            // With no input status tags, six copies of the fill constant that writeOperand uses
            // for a missing tag are written; a non-empty list must hold at least six entries,
            // because indexes 0 to 5 are read.
            if (axisSetup.getInputStatusTags().isEmpty()) {
                int count = 6;
                while (count-- > 0) {
                    addIntValue(addrOffset++, -268435456);
                }
            } else {
                int count = 6;
                for (int index = 0; index < count; index++) {
                    addrOffset = writeOperand(addrOffset, axisSetup.getInputStatusTags().get(index));
                }
            }
            // The same rule applies to the three output status slots: an empty list gives three
            // fill values, otherwise entries 0 to 2 are read.
            if (axisSetup.getOutputStatusTags().isEmpty()) {
                int count = 3;
                while (count-- > 0) {
                    addIntValue(addrOffset++, -268435456);
                }
            } else {
                int count = 3;
                for (int index = 0; index < count; index++) {
                    addrOffset = writeOperand(addrOffset, axisSetup.getOutputStatusTags().get(index));
                }
            }
            // Six configuration values follow: pulses and seconds per unit, a fixed 1.0, the range
            // type, the enable-required flag (any value other than 1 becomes 0) and another fixed
            // 1.0.
            addFloatValue(addrOffset++, axisSetup.getPulsesPerUnit());
            addFloatValue(addrOffset++, axisSetup.getSecondsPerUnit());
            addFloatValue(addrOffset++, 1.0f);
            addIntValue(addrOffset++, axisSetup.getPositionRangeType());
            addIntValue(addrOffset++, (axisSetup.getAxisEnableRequired() == 1 ? 1 : 0));
            addFloatValue(addrOffset++, 1.0f);
            // Six feedback tags close the block: five outputs, plus the Z-input reset position as
            // an input. That brings the block to 6 + 3 + 6 + 6 = 21 entries, the same width as the
            // zero fill.
            addDataOutput(addrOffset++, axisSetup.getCurrPosFeedback(), TagCategory.CAT_NUMBER_OUT);
            addDataOutput(addrOffset++, axisSetup.getCurrVelFeedback(), TagCategory.CAT_NUMBER_OUT);
            addDataOutput(addrOffset++, axisSetup.getAxisStatusFeedback(), TagCategory.CAT_NUMBER_OUT);
            addDataInput(addrOffset++, axisSetup.getZInputResetPosition(), TagCategory.CAT_NUMBER_IN);
            addDataOutput(addrOffset++, axisSetup.getCurrEncFeedback(), TagCategory.CAT_NUMBER_OUT);
            addDataOutput(addrOffset++, axisSetup.getPositionDeviation(), TagCategory.CAT_NUMBER_OUT);
        }
        return addrOffset;
    }

    /**
     * Writes one status slot and returns the next offset. A present tag is written as a boolean
     * output in a new AdcDataOperand, while a null operand, or one without a tag, gets the fill
     * constant.
     */
    private int writeOperand(int addrOffset, AdcDataOperand operand) {
        if (operand != null && operand.getTag() != null) {
            AdcAbstractTag tag = operand.getTag();
            int tagType = (tag instanceof AdcConstTag ? 9
                : (tag instanceof AdcArrayTag ? 6 : 0));
            addDataOutput(addrOffset, new AdcDataOperand(tag), TagCategory.CAT_BOOLEAN_OUT);
        } else {
            addIntValue(addrOffset, -268435456);
        }
        return ++addrOffset;
    }

    /**
     * Key of this setup block, built from the instruction type and the module name.
     */
    @Override
    public String getKey() {
        return "SETAMC" + amcModule.getModuleName();
    }

    /**
     * SETAMC adds no rung-level code.
     */
    @Override
    public RungCounterBlock createRung() {
        return null;
    }
}
