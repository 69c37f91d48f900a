/*
 * Lays out a CPI port instruction. After the enable and scan slots it binds the port, sets the
 * character count, byte swap, termination mode and codes, and binds seven status and timeout
 * outputs. It then encodes the checksum settings and byte ranges before adding the received value
 * list at slot 42. getPortName returns the port from the instruction, and the constructor calls it
 * for the port binding.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_CPI;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.Vector;

public class CpiBlock extends PortInstruction {

    public CpiBlock(ProjectValidator validator, AdcInstruction instruction, Operand2 inputStatement) {
        super(validator, "CPI", instruction, inputStatement);

        AdcInst_CPI cpi = (AdcInst_CPI) getInstruction();

        //Statement 2

        addScanL256(2);

        //Statement 3

        addInputOperand(3, inputStatement, TagCategory.CAT_BOOLEAN_IN);

        //Statement 4

        addScanL256(4);

        //Statement 5

        setFlag(false);

        String port = getPortName();
        bindTypedPort(5, port, 1);

        //Statement 6

        addScanStr(6);

        //Statement 7
        if(cpi.getLengthType() == 0){ //Fixed length
            // Fixed length (type 0) uses the character count; any other type uses the maximum
            // count.
            addConstInt(7, cpi.getNumChars());

        } else { //Variable length
            addConstInt(7, cpi.getMaxChars());
        }

        //Statement 8
        addIntValue(8, cpi.getByteSwapOption()?1:0);

        //Statement 9
        addIntValue(9, (cpi.getLengthType() == 0)?0:((cpi.getTermCodeType()==1)?1:2));

        //Statement 10
        addIntValue(10, cpi.getTermCode1());

        //Statement 11
        addIntValue(11, cpi.getTermCode2());

        //Statement 12
        addScanL256(12);

        //13, 14, 15, 16, 19, 20, 23
        AdcDataOperand[] operandList = {
                cpi.getCompleteBit(), cpi.getBusyBit(), cpi.getSuccessBit(),
                cpi.getOverflowBit(), cpi.getFirstCharTimeoutTag(), cpi.getInterCharTimeoutTag(),
                cpi.getErrBitTag()};
        // Slot numbers match the operand array by position, so the complete bit goes to 13 and the
        // error bit to 23; slots 17, 18, 21 and 22 are filled separately.
        int[] smapping = new int[]{13, 14, 15, 16, 19, 20, 23};
        bindOutputs(operandList, smapping);

        //Statement 17
        addIntValue(17, cpi.getFirstCharTimeoutValue());

        //Statement 18
        addIntValue(18, cpi.getInterCharTimeoutValue());

        //Statement 21: checksum type plus an offset for the byte order
        int swap = cpi.getCksumByteOrder();
        // The checksum code adds the type to an offset picked by byte order: order 0 gives 1, any
        // other order gives 17. For example, type 2 yields 3 with order 0 and 19 with order 1;
        // with the checksum option off the code is 0.
        int cksumSum = 0;
        if (swap == 0){
            cksumSum = 1;
        } else {
            cksumSum = 17;
        }

        int checkSum = (cpi.getCksumOption()) ? cpi.getCksumType() + cksumSum : 0;

        addIntValue(21, checkSum);

        //Statement 22
        addIntValue(22, cpi.getCksumPreload()?1:0);

        //Statement 24
        addIntValue(24, cpi.getCksumStartLoc());

        //Statement 25
        addIntValue(25, (cpi.getCksumRange()==0)?1:0);

        // Byte range statements start at slot 26; the next fixed slot used after them is 42.
        parseByteRanges(26, cpi.getCksumByteNums());


        //Statement 42: Variable list
        Vector<AdcDataOperand> values = cpi.getFilteredInputValues();
        Vector<Integer> lengthValues = cpi.getLengthValues();
        addOperandList(42, values, lengthValues,
                TagCategory.CAT_NUMBER_OUT, true);
    }


    @Override
    protected String getPortName() {
        AdcInst_CPI cpi = (AdcInst_CPI) getInstruction();
        return cpi.getPortName();
    }

}
