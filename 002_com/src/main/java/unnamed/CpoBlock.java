/*
 * Lays out a CPO port instruction: the enable, the port binding, byte swap and termination
 * settings, three status bits, the checksum code and byte ranges from slot 18, a scan string with
 * a fixed length of 128 in slots 5 and 6, and then the values to send as numeric inputs from slot
 * 34. Each call names its slot, so slots 5 and 6 are filled after the checksum slots.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_CPO;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.Vector;

public class CpoBlock extends PortInstruction {

    public CpoBlock(ProjectValidator validator, AdcInstruction instruction, Operand2 inputStatement) {
        super(validator, "CPO", instruction, inputStatement);

        AdcInst_CPO cpo = (AdcInst_CPO) instruction;


        //Statement 2

        addScanL256(2);

        //Statement 3

        addInputOperand(3, inputStatement, TagCategory.CAT_BOOLEAN_IN);

        //Statement 4

        String port = getPortName();

        setFlag(false);
        bindTypedPort(4, port, 1);

        //Statement 7
        addIntValue(7, cpo.getByteSwapOption()?1:0);

        //Statement 8
        addIntValue(8, cpo.getTermCodeType());

        //Statement 9
        addIntValue(9, cpo.getTermCode1());

        //Statement 10
        addIntValue(10, cpo.getTermCode2());

        //Statement 11
        AdcDataOperand[] operandList = {
                cpo.getCompleteBit(), cpo.getBusyBit(), cpo.getTimeoutBit()};
        // Positions map one to one: complete bit to 11, busy bit to 12, timeout bit to 13.
        int[] smapping = new int[]{11, 12, 13};
        bindOutputs(operandList, smapping);


        //Statement 14: checksum type plus an offset for the byte order
        int swap = cpo.getCksumByteOrder();
        // Same encoding as in CpiBlock: the type plus 1 for byte order 0, plus 17 otherwise, so
        // type 3 with order 0 gives 4; the code is 0 when the checksum option is off.
        int cksumSum = 0;
        if (swap == 0){
            cksumSum = 1;
        } else {
            cksumSum = 17;
        }

        int checkSum = (cpo.getCksumOption()) ? cpo.getCksumType() + cksumSum : 0;

        addIntValue(14, checkSum);

        //Statement 15
        addIntValue(15, cpo.getCksumPreload()?1:0);

        //Statement 16
        addIntValue(16, cpo.getCksumStartLoc());

        //Statement 17
        addIntValue(17, (cpo.getCksumRange()==0)?1:0);


        parseByteRanges(18, cpo.getCksumByteNums());

        //Statement 5

        int maxLength = 128;

        addScanStr(5);

        //Statement 6

        addIntValue(6, maxLength);

        // Unlike the received list in CpiBlock, these values are added as numeric inputs.
        Vector<AdcDataOperand> values = cpo.getFilteredOutputValues();
        Vector<Integer> lengthValues = cpo.getOutputLengthValues();

        //Variable list
        addOperandList(34, values, lengthValues,
                TagCategory.CAT_NUMBER_IN, true);
    }

    @Override
    protected String getPortName() {
        AdcInst_CPO cpo = (AdcInst_CPO) getInstruction();
        return cpo.getPortName();
    }
}
