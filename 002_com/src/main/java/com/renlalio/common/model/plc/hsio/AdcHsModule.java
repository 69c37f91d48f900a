package com.renlalio.common.model.plc.hsio;

import com.renlalio.common.model.ConfigData;
import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.HsNamedModuleDictionaryIfc;
import com.renlalio.common.model.plc.UserDataProvider;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import unnamed.TagDictionary;

public interface AdcHsModule extends Copyable.CustomNameHolder, HsNamedModuleDictionaryIfc, UserDataProvider, AdcHsFunctionDefine.HsIoIdentifiable {

    String getPartNumber();
    AdcHsModuleOption getModOption();
    void setModOption(AdcHsModuleOption modOption);

    AdcHsChannelSetup getCh1Setup();
    void setCh1Setup(AdcHsChannelSetup setup);

    AdcHsChannelSetup getCh2Setup();
    void setCh2Setup(AdcHsChannelSetup setup);

    @Override
    int getCmdId();
    void setCmdId(int cmdId);

    AdcConstTag getScanMemBlock();
    void setScanMemBlock(AdcConstTag memBlock);

    int getNumberInputPoints();
    int getNumberOutputPoints();
    int getNumberRegisters();

    AdcHsModuleOption createModuleOption();
    AdcHsChannelSetup createChannel1Setup();
    AdcHsChannelSetup createChannel2Setup();

    // Default implementations

    default void init() {
        setup();
    }

    default void setup() {
        // The option is created before the channels. initModOption and most defaults below call
        // getModOption() without a null check, so setup must have run first.
        setModOption(createModuleOption());
        setCh1Setup(createChannel1Setup());
        setCh2Setup(createChannel2Setup());
    }

    default void initModOption() {
        getModOption().init(getNumberInputPoints(), getNumberOutputPoints(), getNumberRegisters());
    }

    @Override
    default String getDefaultName(Copyable.CustomNameHolder layer, int[] indices) {
        // indices must hold at least three entries. Prefix "P" with {0,1,2} gives "P-0.1.2".
        return layer.getDefaultNamePrefix(this, indices) + "-" + indices[0] + "." + indices[1] + "." + indices[2];
    }

    @Override
    default void addTo(int slot, int base, int pos, AdcPlc plc) {
        plc.addHsModule(slot, base, pos, this);
    }

    @Override
    default void removeFrom(AdcPlc plc) {
        plc.removeHsModule(this);
    }

    default int getInputOffset() {
        return 0;
    }

    default int getOutputOffset() {
        return 2;
    }

    /**
     * dataType 0 selects inputs, 1 outputs and 3 registers. Any other type, a missing option or no
     * matching index returns 0. The first match in HashMap iteration order wins.
     */
    default int getModuleFunction(int dataType, int itemNo) {
        int retValue = 0;

        AdcHsModuleOption modOption = getModOption();
        if (modOption != null) {
            HashMap<Integer, HsIoStatusPoint> optionMap = null;
            // 0 = inputs, 1 = outputs, 3 = registers
            switch (dataType) {
                case 0:
                    optionMap = modOption.getAllInputOptions();
                    break;
                case 1:
                    optionMap = modOption.getAllOutputOptions();
                    break;
                case 3:
                    optionMap = modOption.getAllRegisterOptions();
                    break;
            }
            if (optionMap != null) {
                Set<Integer> keys = optionMap.keySet();
                for (Integer key : keys) {
                    HsIoStatusPoint option = optionMap.get(key);
                    if (option.getIndex() == itemNo) {
                        retValue = option.getFunctionCode();
                        break;
                    }
                }
            }
        }

        return retValue;
    }

    default ArrayList<Integer> getFunctionList(HashMap<Integer, HsIoStatusPoint> optionMap) {
        ArrayList<Integer> retValue = new ArrayList<>();
        if (optionMap != null) {
            Set<Integer> keys = optionMap.keySet();
            for (Integer key : keys) {
                HsIoStatusPoint option = optionMap.get(key);
                // One entry per option in map iteration order. Repeated codes are kept.
                retValue.add(option.getFunctionCode());
            }
        }
        return retValue;
    }

    default String getChannelNameFromDisplayNumber(int displayNo) {
        String retValue = "";
        // Display numbers other than 1 and 2 give "".
        if (displayNo == 1)
            retValue = getCh1Setup().getChannelName();
        else if (displayNo == 2)
            retValue = getCh2Setup().getChannelName();
        return retValue;
    }

    @Override
    default int getChannelDisplayNumber(String channelName) {
        // Returns 0 when neither channel matches, and 1 if both share the name. channelName must
        // not be null.
        return (channelName.equals(getCh1Setup().getChannelName())) ? 1 : (channelName.equals(getCh2Setup().getChannelName())) ? 2 : 0;
    }

    @Override
    default AdcHsChannelSetup[] getNamedChannels() {
        return new AdcHsChannelSetup[] {getCh1Setup(), getCh2Setup()};
    }

    default ArrayList<Vector<Integer>> getIOPoints(HashMap<Integer, HsIoStatusPoint> optionMap) {
        ArrayList<Vector<Integer>> retValue = new ArrayList<Vector<Integer>>();
        Vector<Integer> aList = null;

        if (optionMap != null && optionMap.size() > 0) {
            Set<Integer> keys = optionMap.keySet();
            for (Integer key : keys) {
                HsIoStatusPoint option = optionMap.get(key);
                aList = new Vector<Integer>(2);
                // Each vector is [item, function code].
                aList.add(0, option.getItem());
                aList.add(1, option.getFunctionCode());
                retValue.add(aList);
            }
        }
        return retValue;
    }

    default ArrayList<String> createPointList(int numPoints, int offset) {
        ArrayList<String> descList = new ArrayList<String>();

        for (int i = 0; i< numPoints; ++i) {
            // Labels are 1-based plus offset: numPoints 3 and offset 0 give "1","2","3".
            descList.add("" + (i + 1 + offset));
        }
        return descList;
    }

    default ArrayList<Integer> getInputPointList() {
        return (getFunctionList(getModOption().getAllInputOptions()));
    }

    default ArrayList<Vector<Integer>> getGSInputs() {
        return getIOPoints(getModOption().getPossibleGPBitLevelInputOptions());
    }

    default ArrayList<Vector<Integer>> getAvailableGSInputs() {
        ArrayList<Vector<Integer>> retValue = new ArrayList<Vector<Integer>>();
        HashMap<Integer, HsIoStatusPoint> optionMap = getModOption().getPossibleGPBitLevelInputOptions();

        if (optionMap != null && !optionMap.isEmpty()) {
            Vector<Integer> aList;
            Set<Integer> keys = optionMap.keySet();
            for (Integer key : keys) {
                HsIoStatusPoint option = optionMap.get(key);
                aList = new Vector<Integer>(2);
                // The first element here is the map key, whereas getIOPoints uses
                // option.getItem().
                aList.add(0, key);
                aList.add(1, option.getFunctionCode());
                retValue.add(aList);
            }
        } else
            retValue.addAll(getGSInputs());

        return retValue;
    }

    default ArrayList<Vector<Integer>> getAvailableGSOutputs() {
        return new ArrayList<Vector<Integer>>();
    }

    default ArrayList<Vector<Integer>> getAvailableRegisters() {
        return new ArrayList<Vector<Integer>>();
    }

    default ArrayList<String> getDefaultInputDescriptions() {
        return createPointList(getNumberInputPoints(), getInputOffset());
    }

    default String getInputPointDescription(int func, boolean omitFunction) {
        //return: 'function' or 'function: Name'
        AdcDataOperand operand = getModOption().getInputStatusTag( AdcHsFunctionDefine.FunctionCode.getEnum(func) );
        String name = operand != null ? operand.getTagName() : null;
        name = (name != null) ? name : "";

        return (omitFunction ? name :
                AdcHsFunctionDefine.GetFunctionNameListbox(AdcHsFunctionDefine.GetFunctionName(func)) + (name.isEmpty() ? "" : ": " + name));

    }

    default List<String> getInputPointDescriptions() {
        ArrayList<String> retValue = getDefaultInputDescriptions();

        AdcHsModuleOption options = getModOption();
        if (options != null) {
            Vector<AdcDataOperand> inputPoints = options.getInputStatusTags();
            if ( inputPoints != null ) {
                AdcDataOperand tag;
                // Walks only the shorter of the labels and the status tags. Points past either end
                // keep the plain number.
                for (int i = 0; i < retValue.size() && i < inputPoints.size(); ++i) {
                    tag = inputPoints.get(i);
                    AdcAbstractTag abstractTag = tag != null ? tag.getTag() : null;
                    String tagname = abstractTag != null ? abstractTag.getTagName() : null;
                    retValue.set(i, retValue.get(i) + (tagname != null ? ": " + tagname : ""));
                }
            }
        }

        return retValue;
    }

    /**
     * With hideFuncName and not omitFunction the result is the name alone, or "" if there is none.
     * With omitFunction and not hideFuncName it stays the function name. The other two cases give
     * "function: name", or just "function" when there is no name.
     */
    default String getOutputPointDescription(int func, boolean hideFuncName, boolean omitFunction) {
        // 'function'  or 'function: Name'   or 'Name'

        // Set description string to default
        String retValue = AdcHsFunctionDefine.GetFunctionNameListbox(AdcHsFunctionDefine.GetFunctionName(func));

        HashMap<Integer, HsIoStatusPoint> optionMap = getModOption().getPossibleGPBitLevelOutputOptions();
        Set<Integer> keys = optionMap.keySet();
        boolean keepGoing = true;
        // Only the first option carrying func, in map iteration order, is used. If none matches,
        // the bare function name is returned.
        for (Iterator<Integer> iterator = keys.iterator(); iterator.hasNext() && keepGoing;) {
            Integer key = iterator.next();
            HsIoStatusPoint option = optionMap.get(key);
            if (option.getFunctionCode() != func)
                continue;
            keepGoing = false;
            // This is the point...
            int index = option.getIndex();
            AdcDataOperand operand = getModOption().getOutputStatusTag(index);
            String name = operand != null ? operand.getTagName() : null;
            if (hideFuncName && !omitFunction) {
                retValue = name != null ? name : "";
            } else if (!omitFunction || hideFuncName) {
                retValue = retValue + (name != null ? ": " + name : "");
            }
        }

        return retValue;
    }

    default List<String> getOutputPointDescriptions() {
        // return: 'Index: Name', 'Index: ', ''
        return getOutputPointDescriptions(false);
    }

    default List<String> getOutputPointDescriptions(boolean hideIndex) {
        //return: 'Name, 'Index: Name', 'Index: ', ''
        int maxCount = 0;
        List<AdcDataOperand> operands = null;
        AdcHsModuleOption options = getModOption();
        if (options != null) {
            operands = options.getOutputStatusTags();
        }

        // With no option or no output tags the result is an immutable empty list, not the default
        // numbering.
        if ( operands == null )
            return Collections.emptyList();

        // Output points are numbered from getOutputOffset()+1. With offset 2 and 4 points the
        // labels are "3".."6".
        ArrayList<String> retValue = createPointList(getNumberOutputPoints(), getOutputOffset());

        maxCount = Math.min(retValue.size(), operands.size());
        for (int i = 0; i < maxCount; i++) {
            AdcDataOperand operand = operands.get(i);
            String name = operand != null ? operand.getTagNameData() : "";
            // A null operand or a blank tag name keeps the bare index label.
            if (!name.isEmpty()) {
                retValue.set(i, hideIndex ? name : retValue.get(i) + ": " + name);
            }
        } // End for loop

        return retValue;
    }

    default String getRegisterDescription(int func, boolean hideFuncName, boolean omitFunction) {
        // 'function'  or 'function: Name'   or 'Name'

        // Set description string to default
        String retValue = AdcHsFunctionDefine.GetFunctionNameListbox(AdcHsFunctionDefine.GetFunctionName(func));

        HashMap<Integer, HsIoStatusPoint> optionMap = getModOption().getAllRegisterOptions();
        Set<Integer> keys = optionMap.keySet();
        boolean keepGoing = true;
        // Same flag rules and first-match rule as getOutputPointDescription, applied to register
        // options.
        for (Iterator<Integer> iterator = keys.iterator(); iterator.hasNext() && keepGoing;) {
            Integer key = iterator.next();
            HsIoStatusPoint option = optionMap.get(key);
            if (option.getFunctionCode() != func)
                continue;
            keepGoing = false;
            // This is the point...
            int index = option.getIndex();
            AdcDataOperand registerStatusTag = getModOption().getRegisterStatusTag(index);
            String name = registerStatusTag != null ? registerStatusTag.getTagName() : null;
            if (hideFuncName && !omitFunction) {
                retValue = name != null ? name : "";
            } else if (!omitFunction || hideFuncName) {
                retValue = retValue + (name != null ? ": " + name : "");
            }
        }

        return retValue;
    }

    @Override
    default boolean containsNamedAxis(String name) {
        // A null name is never matched. Each channel must be non-null.
        return name != null && Stream.of(getNamedChannels()).anyMatch(t -> t.getChannelName().equals(name));
    }

    @Override
    default String getDefaultNamePrefix(Copyable.IdentifiablePart part, int[] objectTree) {
        // The comparison is by identity. Any part other than this module or its two channels gets
        // "".
        return part == this ? getPartNumber() :
                part == getCh1Setup() ? "CHAN-1" :
                        part == getCh2Setup() ? "CHAN-2" : "";
    }

    @Override
    default List<Copyable.IdentifiablePart> getIdentifiableParts() {
        List<Copyable.IdentifiablePart> parts = new ArrayList<>();
        parts.add(this);
        parts.addAll(Arrays.asList(getNamedChannels()));
        return parts;
    }

    @Override
    default String getName() {
        return getModuleName();
    }

    @Override
    default void setName(String name) {
        setModuleName(name);
    }

    @Override
    default ArrayList<AdcDataOperand> getTags() {
        // The order is option tags, then channel 1, then channel 2. None of the three lists may be
        // null.
        return Stream.<List<AdcDataOperand>>of(getModOption().getTags(), getCh1Setup().getTags(), getCh2Setup().getTags())
                .flatMap(List::stream).collect(Collectors.toCollection(ArrayList::new));
    }

    default List<? extends AdcAbstractTag> getTags(TagDictionary scope) {
        // Null operands are dropped before getTag, but a null tag returned by getTag is kept.
        return getTags().stream().filter(Objects::nonNull).map(AdcDataOperand::getTag).collect(Collectors.toList());
    }

    default void duplicate(AdcHsModule other, Class<? extends AdcHsModule> subtype) {
        // Does nothing unless both this module and other are instances of subtype.
        if (!subtype.isAssignableFrom(getClass()) || !subtype.isAssignableFrom(other.getClass()))
            return;

        String name = other.getModuleName();
        String pn = other.getPartNumber();

        // A name that begins with the source part number gets this module's part number swapped
        // in. For example, "AB-0.1.2" copied from "AB" onto a "CD" module becomes "CD-0.1.2". Any
        // other name is copied unchanged.
        setModuleName(name.startsWith(pn) ? getPartNumber() + name.substring(pn.length()) : name);

        setScanMemBlock(other.getScanMemBlock());
        setCmdId(other.getCmdId());
        getModOption().duplicate(other.getModOption());
        getCh1Setup().duplicate(other.getCh1Setup());
        getCh2Setup().duplicate(other.getCh2Setup());
    }

    default String getMaxIntegerPositionRange(Integer numberOfBits) {
        String retValue;
        DecimalFormat formatter = new DecimalFormat();
        // The given value is formatted as is, with the default locale's grouping, e.g. 32767 gives
        // "32,767" in an English locale.
        retValue = formatter.format(numberOfBits);
        return retValue;
    }

    default String getMinIntegerPositionRange(Integer numberOfBits) {
        // The minimum is the same text with a leading minus sign.
        return "-" + getMaxIntegerPositionRange(numberOfBits);
    }

    abstract class HsConfigData extends ConfigData {

        private List<ConfigData> channelConfigs = new ArrayList<>();

        protected HsConfigData(AdcHsModule hsModule) {
            // The channel config list is built once, at construction. A channel replaced later
            // through setCh1Setup or setCh2Setup is not reflected here.
            channelConfigs = Stream.of(hsModule.getNamedChannels()).map(AdcHsChannelSetup::getConfigData).collect(Collectors.toList());
        }

        protected abstract int getFixedSize();
        protected abstract byte[] getFixedBytes();

        @Override
        public int getSize() {
            // This equals getBytes().length only while getFixedSize agrees with the length of
            // getFixedBytes.
            return getFixedSize() + channelConfigs.stream().mapToInt(ConfigData::getSize).sum();
        }

        @Override
        public byte[] getBytes() {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] fixedBytes = getFixedBytes();
            baos.write(fixedBytes, 0, fixedBytes.length);
            // limit(t.available()) is computed before any byte is read, so it equals the whole
            // channel array length and every byte is copied exactly once.
            channelConfigs.stream().map(t -> new ByteArrayInputStream(t.getBytes()))
                          .flatMapToInt(t -> IntStream.generate(t::read).limit(t.available()))
                          .forEach(baos::write);
            return baos.toByteArray();
        }
    }

}
