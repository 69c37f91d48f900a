package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_AIN;
import com.renlalio.common.model.instruction.AdcInstruction;

/**
 * AIN block. Each add or bind call fills the numbered statement given as its first argument, and
 * the calls run in statement order.
 */
public class AinBlock extends PortOperation {

    public AinBlock(ProjectValidator validator, AdcInstruction instruction, Operand2 inputStatement) {
        super(validator, "AIN", instruction, inputStatement);

        AdcInst_AIN ain = (AdcInst_AIN) instruction;

        //Statement 1

        addScanL256(1);

        //Statement 2

        addInputOperand(2, inputStatement, TagCategory.CAT_BOOLEAN_IN);

        //Statement 3

        setFlag(false);
        addScanL256(3);

        //Statement 4

        bindTypedPort(4, ain.getPortName(), 1);

        //Statement 5

        AdcDataOperand destination = ain.getDestTagName();

        // A missing destination is reported here, but construction goes on and still binds it
        // below.
        reportIf(destination==null);

        TagOperand dest = bindOperandStrict(destination, 1);
        addOutputOperand(5, dest, TagCategory.CAT_STRING_OUT);

        //Statement 6

        // Set the length for the "format string"
        int destLength = dest.getSize();
        boolean lengthType = ain.getLengthType() == 0; //0==Fixed; 1==Variable
        // The buffer length is capped at the destination size. For example, fixed length with 20
        // characters into a size 16 destination gives 16. Variable length caps the maximum
        // character count instead.
        int buffLen = lengthType ? Math.min(ain.getNumChars(),destLength)
                : Math.min(ain.getMaxChars(), destLength);
        addIntValue(6, buffLen);

        //Statement 7

        addIntValue(7, ain.getByteSwapOption());

        //Statement 8 - Term code matching criteria

        int termCodeType = lengthType ? 0 : ain.getTermCodeType();
        // Fixed length always sends term code type 0 and ignores the configured type.
        addIntValue(8, termCodeType);

        //Statement 9 - Term code 1

        // Fixed length: flag whether the destination is longer than the
        // character count. Variable length: the first term code.
        if (lengthType) {
            // For fixed length type.
            int lengthInt = 0;
            // This is 1 only when the destination is strictly longer than the character count, so
            // equal sizes give 0.
            if(destLength > ain.getNumChars()){
                lengthInt = 1;
            }
            addIntValue(9, lengthInt);
        } else {
            // Variable length type.
            addIntValue(9, ain.getTermCode1());
        }

        //Statement 10 - Term code 2

        addIntValue(10, ain.getTermCode2());

        /////////////////////
        //OUTPUT PARAMETERS//
        /////////////////////

        //Statement 11 - Number of character received

        addOutputOperand(11, ain.getNumBytesReceived(), TagCategory.CAT_NUMBER_OUT);

        //Statement 12 - 19

        AdcDataOperand[] outputs = {ain.getCompleteBit(), ain.getPortBusyBit(),
                ain.getSuccessBit(), ain.getOverflowBit(),
                ain.getChar1TimeoutBit(), ain.getCharxTimeoutBit()};

        // Operands pair with slots by position. Slots 16 and 17 are skipped because they hold
        // timeout values written below.
        bindOutputs(outputs, new int[]{12,13,14,15,18,19});

        //Statement 16 - Char_1 timeout OR no buffer clearing

        int char1Timeout = ain.getChar1TimeoutValue();
        if (ain.getNoBufferClearing()) {
            // 0x10000 is bit 16. For example, a timeout of 500 (0x1F4) with no buffer clearing
            // gives 0x101F4, which is 66036.
            char1Timeout |= 0x10000; //Set 17th bit
        }

        addIntValue(16, char1Timeout);

        //Statement 17 - Char_x timeout

        addIntValue(17, ain.getCharxTimeoutValue());

        //Statement 20 - Character replacement code

        if (ain.getConvertNullOption()){
            addIntValue(20, ain.getNullCode());
        } else {
            // Slot 20 is 0 whenever null conversion is off, whatever the configured null code.
            addIntValue(	20, 0);
        }
    }

}
