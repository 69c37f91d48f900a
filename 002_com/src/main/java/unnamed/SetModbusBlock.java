/*
 * Encodes a SETMOD block from a Modbus instruction into numbered slots from 18 onward. It writes
 * an option bitmap, function code, address and sequential option, then one of three layouts:
 * individual tags, a string reference or an array range. The total length goes into slot 1 last,
 * and createRung pairs the block with an InitModInstruction on the same context.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_DWX;
import com.renlalio.common.model.instruction.AdcInst_MRX;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcConstTag;

import java.util.Vector;

public class SetModbusBlock extends ModbusPortInstruction {
    public SetModbusBlock(ProjectValidator validator, AdcInstruction line) {
        super(validator, "SETMOD", line);
        int scan = 18;  // starting scan pos

        // create the base bitmap
        Boolean t = Boolean.FALSE;
        int map = 0;
        // Bit 0 is the 32-to-16-bit mapping, bit 1 word swap, bit 2 byte swap, each looked up by
        // getter name with FALSE as fallback; with only both swaps set, map is 2|4 = 6.
        map |= ((Boolean) resolveOperand("getMap32To16Bit", t)) ? 1 : 0;
        map |= (((Boolean) resolveOperand("getWordSwap", t)) ? 1 : 0) << 1;
        map |= (((Boolean) resolveOperand("getByteSwap", t)) ? 1 : 0) << 2;
        // Bit 3 is considered only for sequential option 2 and is set when the string length is
        // below the string tag's data size; a missing operand or tag gives limit 0, leaving it
        // clear.
        if (((Integer) resolveOperand("getSequentialOpt", Integer.valueOf(0))).intValue() == 2) {
            int lenSetting = (Integer) resolveOperand("getStringLength", Integer.valueOf(0));
            AdcDataOperand op = (AdcDataOperand) resolveOperand("getStringTag", null);
            AdcAbstractTag tag = op == null ? null : op.getTag();
            int limit = tag == null ? 0 : tag.getDataSize();
            map |= (lenSetting < limit ? 1 : 0) << 3;  // string length shorter than the tag
        }
        addIntValue(scan++, map);

        // store function code
        Integer intObj = (Integer) resolveOperand("getModbusFunctionCode", Integer.valueOf(0));
        addIntValue(scan++, intObj);

        // address calculation depends on the addressing mode
        Integer addrMode = (Integer) resolveOperand("getModbusAddressing", Integer.valueOf(1));
        Vector defaultVec = new Vector<>();
        defaultVec.add(Integer.valueOf(0));
        int effectiveAddress = (Integer) resolveOperand("getModbusAddress", defaultVec);
        // Mode 1 keeps the last five digits and makes the address zero-based, so 400101 gives 101
        // - 1 = 100; other modes store it as resolved.
        if (addrMode.intValue() == 1) {
            effectiveAddress = (effectiveAddress % 100000) - 1;
        }

        // store the address
        addIntValue(scan++, effectiveAddress);
        setSequentialOption(scan++);

        // the number of tags
        if (isSequentialNone()) {
            // The count slot is reserved now and written after the loop, because string targets
            // add extra entries and the total is known only then.
            int scanPosCnt = scan++;
            int fnCount = 0;
            Vector<AdcDataOperand> destTags = (Vector<AdcDataOperand>) resolveOperand("getModbusTagnames", new Vector());
            for (AdcDataOperand destTag : destTags) {
                AdcDataOperand aotCopyTarget = line.resolveOperand(destTag);
                if (aotCopyTarget == null || "".equals(aotCopyTarget.getTagName())) {
                    continue;
                }
                AdcAbstractTag tagTarget = aotCopyTarget.getTag();
                // A derived tag is reported but still added below.
                if(tagTarget.isDerivedTag()) {
                    validator.reportError(CompileError.ErrorCode.DERIVED_TAG, tagTarget.getTagName());
                }

                // typecheck
                addDataInput(scan++, aotCopyTarget, line instanceof AdcInst_MRX ? TagCategory.CAT_ANY_OUT : TagCategory.CAT_ANY_IN);

                // count the reference
                ++fnCount;

                // string handling
                int tagTypeTarget = aotCopyTarget.getDataType();
                if (tagTypeTarget == 113 ||
                        tagTypeTarget == 115 ||
                        tagTypeTarget == 116 ||
                        tagTypeTarget == 160) {

                    // Needs the instruction to be an AdcInst_DWX; the length comes from the first
                    // listed operand's constant and this tag's system id, and a length outside 1
                    // to 256 is reported.
                    int strLen = ((AdcInst_DWX) line).getASCIILength(
                            ((AdcConstTag) destTags.get(0).getData()).getIntValue(), tagTarget.getSystemId());
                    if(strLen <= 0 || strLen > 256) {
                        validator.reportError(CompileError.ErrorCode.SIZE_ERR_TAGS, tagTarget.getTagName(), Integer.valueOf(strLen));
                    }

                    // one extra entry per additional register of the string
                    for (int j = 1; j < strLen / 2; ++j, ++fnCount) {
                        addIntValue(scan++, strLen | 0xb0000000);
                    }
                }

            }
            addIntValue(scanPosCnt, fnCount);
            reportIf(fnCount == 0);
        }
        // look for the string reference
        else if (isString()) {
            int lengthCount = (Integer) resolveOperand("getStringLength", Integer.valueOf(0));
            addIntValue(scan++, lengthCount);
            AdcDataOperand op = (AdcDataOperand) resolveOperand("getStringTag", null);
            AdcAbstractTag tag = op == null ? null : op.getTag();
            int limit = tag == null ? 0 : tag.getDataSize();
            // A length over the tag's data size is reported, with an empty name when the operand
            // is missing; the operand is still added.
            if (lengthCount > limit) {
                validator.reportError(CompileError.ErrorCode.LENGTH_ERR_DATA, Integer.valueOf(lengthCount), Integer.valueOf(limit), op == null ? "" : op.getTagName());
            }

            addDataInput(scan++, op, TagCategory.CAT_STRING_IN);
        } else if (isArray()) {
            int startCount = (Integer) resolveOperand("getStartingIndex", Integer.valueOf(0));
            int endCount = (Integer) resolveOperand("getEndIndex", Integer.valueOf(0));
            // Both ends count: start 2 and end 5 give 4 elements.
            addIntValue(scan++, endCount - startCount + 1);

            // array reference built from the start tag and the starting index
            AdcDataOperand op = (AdcDataOperand) resolveOperand("getStartTag", null);
            AdcDataOperand t1 = new AdcDataOperand(new AdcConstTag(startCount));
            AdcDataOperand arrDesc = new AdcDataOperand(new AdcArrayTag(op, t1));
            addDataOutput(scan++, arrDesc, TagCategory.CAT_BASE_OUT);
        }

        // fill out the lengths field
        addIntValue(1, (scan - 1) * 4);
    }

    @Override
    public RungCounterBlock createRung() {
        return new InitModInstruction(getContext());
    }
}
