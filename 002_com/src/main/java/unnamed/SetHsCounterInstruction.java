/*
 * Adapts the high-speed input setup for the SETHSC counter. It turns off time units and writes no
 * output status or register status entries. It maps the eight input status slots to function codes
 * in a fixed order and reserves five entries at the base index handed to offsetIndex. offsetIndex
 * records that base and shifts the following writes five places on. clearState then fills the five
 * entries with the I/O tag block addresses found for the three channel numbers, plus the status
 * block address, so it relies on offsetIndex having set baseAddress first.
 */
package unnamed;

import com.renlalio.common.compile.MemoryLocation;
import com.renlalio.common.compile.TagBlock;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.HybridHsInputModule;
import com.renlalio.common.model.plc.hsio.AdcHsFunctionDefine;
import com.renlalio.common.model.plc.hsio.AdcHsInputModuleOption;
import com.renlalio.common.model.plc.hsio.AdcHsModuleOption;

import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class SetHsCounterInstruction extends SetHsInputInstruction {
    /**
     * This list fixes the slot order for input status tags: index 2 reads INPUT_5 and index 4
     * reads INPUT_3, so the list order, not the enum order, decides the layout.
     */
    private static List<AdcHsFunctionDefine.FunctionCode> functionCodes = Arrays.asList(
        AdcHsFunctionDefine.FunctionCode.HS_HSI_INPUT_1,
        AdcHsFunctionDefine.FunctionCode.HS_HSI_INPUT_2,
        AdcHsFunctionDefine.FunctionCode.HS_HSI_INPUT_5,
        AdcHsFunctionDefine.FunctionCode.HS_HSI_INPUT_7,
        AdcHsFunctionDefine.FunctionCode.HS_HSI_INPUT_3,
        AdcHsFunctionDefine.FunctionCode.HS_HSI_INPUT_4,
        AdcHsFunctionDefine.FunctionCode.HS_HSI_INPUT_6,
        AdcHsFunctionDefine.FunctionCode.HS_HSI_INPUT_8
    );

    /**
     * The three channel numbers are kept for the lookups in clearState; baseAddress stays 0 until
     * offsetIndex runs.
     */
    private int channelA, channelB, channelC, baseAddress;

    public SetHsCounterInstruction(ProjectValidator compiler,
                                   HybridHsInputModule hybridModule,
                                   int channelA, int channelB, int channelC) {
        super(compiler, hybridModule, "SETHSC", channelA, channelB, channelC);
        this.channelA = channelA;
        this.channelB = channelB;
        this.channelC = channelC;
    }

    @Override
    boolean usesTimeUnits() {
        return false;
    }

    @Override
    int getOutputStatusCount() {
        return 0;
    }

    @Override
    int getRegisterStatusCount() {
        return 0;
    }

    @Override
    AdcDataOperand getInputStatusTag2(AdcHsModuleOption moduleOption, int index) {
        // Indexes 0 to 7 map through functionCodes; any index past the list yields null, meaning
        // no tag, rather than an out-of-range error.
        return (index < functionCodes.size() ?
                ((AdcHsInputModuleOption) moduleOption).getInputStatusTag(functionCodes.get(index))
                : null);
    }

    @Override
    int offsetIndex(int baseIndex) {
        // Reserves offsets base to base+4 for clearState: with base 10, DI goes at 10, DO at 11,
        // AI at 12, AO at 13 and the status block at 14, and the following entries start at 15.
        baseAddress = baseIndex;
        return (baseIndex + 5);
    }

    @Override
    public void clearState() {
        List<MemoryLocation.IoType> availableIoTypes = Stream.of(MemoryLocation.IoType.DI,
                        MemoryLocation.IoType.DO, MemoryLocation.IoType.AI, MemoryLocation.IoType.AO)
            .collect(Collectors.toList());
        // Offsets by type are DO +1, AI +2 and AO +3; DI and any other type use +0.
        Function<MemoryLocation.IoType, Integer> offsetCalc = ioType ->
            baseAddress + (ioType == MemoryLocation.IoType.DO ? 1
                : (ioType == MemoryLocation.IoType.AI ? 2 : (ioType == MemoryLocation.IoType.AO ? 3 : 0)));
        Function<MemoryLocation.IoType, Integer> memType = ioType ->
            ioType == MemoryLocation.IoType.AO ? 42
                : (ioType == MemoryLocation.IoType.AI ? 41
                : (ioType == MemoryLocation.IoType.DO ? 12 : 11));
        // Each found block is written as its address ORed with the type flag that TagTable gives
        // for the code memType picks.
        Function<TagBlock, Integer> zeroValueCalc = tagBlock ->
            tagBlock.getAddress() | (int) TagTable.getTypeFlag(memType.apply(tagBlock.getLocationType()));
        IoMemoryLayout memoryLayout = getContext().getTagTracker().getIoTags();
        // Each type found among the channel tag blocks is removed from availableIoTypes, so the
        // types left afterwards have no block and get the fill constant in the next step.
        memoryLayout.getChannelsAt(channelA, channelB, channelC).stream()
            .peek(tagBlock -> availableIoTypes.remove(tagBlock.getLocationType()))
            .forEach(tagBlock -> addNumberValue(offsetCalc.apply(tagBlock.getLocationType()),
                                                zeroValueCalc.apply(tagBlock)));
        availableIoTypes.forEach(ioType -> addIntValue(offsetCalc.apply(ioType), -268435456));
        addIntValue(baseAddress + 4, memoryLayout.getStatusBlock(channelA, channelB, channelC).getAddress());
    }
}
