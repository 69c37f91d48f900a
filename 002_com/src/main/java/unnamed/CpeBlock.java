/*
 * Lays out a CPE port instruction in slots 2 to 15. It looks up the custom protocol device for the
 * instruction's port in the PLC configuration and writes that device's id number into slot 5, then
 * adds message settings, the size tags, completion and busy bits, and the array, string and
 * per-value outputs. The message format written to slot 12 also sets forceNumber for the output
 * value list in slot 15. getPortName returns the port name from the same instruction.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_CPE;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcCustomProtocolClient;
import com.renlalio.common.model.plc.AdcPlc;

import java.util.Vector;

public class CpeBlock extends PortInstruction {

    public CpeBlock(ProjectValidator validator, AdcInstruction instruction, Operand2 inputStatement) {
        super(validator, "CPE", instruction, inputStatement);

        AdcInst_CPE cpe = (AdcInst_CPE) instruction;

        //Statement 2

        addScanL256(2);

        //Statement 3 - Input enable

        addInputOperand(3, inputStatement, TagCategory.CAT_BOOLEAN_IN);

        //Statement 4

        addScanStrSized(4, 1500);

        AdcPlc plcConfig = getContext().getPlcConfig();
        String port = cpe.getPortName();
        AdcCustomProtocolClient cpeDevice = plcConfig.getCpeDevice(port);
        // When no device matches the port, an error naming the port is reported and no value is
        // added for slot 5, while the remaining slots are still added.
        if (cpeDevice!=null){
            addIntValue(5, cpeDevice.getIdNumber());
        } else {
            validator.reportError(CompileError.ErrorCode.CPE_DEVICE_NOT_FOUND, port);
        }

        //Statement 6 - Message type

        addIntValue(6, cpe.getMessageType());

        //Statement 7 - Byte order

        addIntValue(7, (cpe.getByteOrder() == 1)?1:0);

        //Statement 8 - Message rx size (output)

        addOutputDataChecked(8, cpe.getReceivedBytesTag(), TagCategory.CAT_INTEGER_OUT, false);

        //Statement 9 - Message tx size (input)

        addInputDataChecked(9, cpe.getBytesToSendTag(), TagCategory.CAT_INTEGER_IN, false);

        //Statement 10 - 11 outputs

        AdcDataOperand[] boolOutputs = {cpe.getCompleteBit(), cpe.getBusyBit()};
        // Array positions map one to one: the complete bit goes to slot 10 and the busy bit to
        // slot 11.
        bindOutputs(boolOutputs, new int[]{10,11});

        //Statement 12

        int msgFormat = cpe.getMessageFormat();
        addIntValue(12, msgFormat);

        //Statement 13 - output array

        addOutputDataChecked(13, cpe.getArrayTag(), TagCategory.CAT_ANY_AR, false);

        //Statement 14 - output string

        addOutputDataChecked(14, cpe.getStringTag(), TagCategory.CAT_STRING_OUT, false);

        //Statement 15 output variable list

        Vector<AdcDataOperand> dataList = cpe.getFilteredOutputValues();
        Vector<Integer> sizeList = cpe.getOutputLengthValues();
        // Only format 1 sets forceNumber; any other format, for example 0, passes false to
        // addOperandList.
        boolean forceNumber = (msgFormat==1);

        addOperandList(15, dataList, sizeList, TagCategory.CAT_NUMBER_OUT, forceNumber);
    }

    @Override
    protected String getPortName() {
        AdcInst_CPE cpe = (AdcInst_CPE) getInstruction();
        return cpe.getPortName();
    }

}
