/*
 * Validates a bit-of-word tag and emits a type-17 register whose values select one bit of a word
 * operand. The constructor checks that the base is a non-constant integer tag and that the
 * constant bit index lies within its width, reporting errors without stopping. setWordOperand must
 * be called before write, which reads the word operand's bits.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcBitOfWordTag;
import com.renlalio.common.model.tag.AdcConstTag;

/**
 * The bit perspective on an integer word.
 */
public class BitOfWordOperand extends TagOperand {
    private AddressOperand encoded = null;
    private int bitIndex;
    private TagOperand wordOperand = null;

    public BitOfWordOperand( ProjectValidator context, AdcBitOfWordTag tag) {
        super( context, new AdcDataOperand( tag));

        AdcDataOperand baseTagRef = tag.getBaseTagRef();
        AdcAbstractTag baseTag = (baseTagRef != null) ? baseTagRef.getTag() : null;
        // A missing, constant or non-integer base is rejected, and the bit index then stays 0.
        if ( baseTag == null || baseTag instanceof AdcConstTag || !baseTag.isIntegerTag()) {
            getContext().reportError( CompileError.ErrorCode.NON_INTEGRAL_BOW_BASE, tag.getTagName());
        } else {
            int nBits = baseTag.getDefaultValue().getNumBits();
            AdcDataOperand indexTagRef = tag.getIndexTagRef();
            AdcAbstractTag indexTag = (indexTagRef != null) ? indexTagRef.getTag() : null;
            if ( !(indexTag instanceof AdcConstTag) || !indexTag.isIntegerTag()) {
                getContext().reportError( CompileError.ErrorCode.NON_INTEGRAL_BOW_INDEX, tag.getTagName());
            } else {
                bitIndex = ((AdcConstTag) indexTag).getIntValue();
                // Bit indices are 1-based: a 16-bit base accepts 1 through 16.
                if ( bitIndex <= 0 || bitIndex > nBits) {
                    getContext().reportError( CompileError.ErrorCode.BOW_INDEX_OUT_OF_RANGE, tag.getTagName());
                }
            }
        }

        Layout layout = (getContext().getConstRegs());
        // The register is created even after an error, so getSize and getBits still work.
        this.encoded = new AddressOperand( layout, 17, false);
    }

    public void setWordOperand( TagOperand kRef) {
        this.wordOperand = kRef;
    }

    @Override
    public int getSize() {
        return encoded.getSize();
    }

    @Override
    public long getBits() {
        // OR sets the top nibble to 0xD without clearing other bits.
        return  encoded.getBits() | 0xD0000000L;
    }


    /**
     * Write code segments that, when run, will define a bit of a word, assigned to a BitOfWord tag.
     */
    @Override
    public void write( HexCodeList fl) {
        int wordRef = (int) wordOperand.getBits();

        // The word operand's bits are cut to an int and stored beside the bit index between a
        // leading 1 and a trailing 0.
        encoded.setValue( new int[] { 1, wordRef, bitIndex, 0 });
        fl.addCounted( (int) getBits());
    }
}
