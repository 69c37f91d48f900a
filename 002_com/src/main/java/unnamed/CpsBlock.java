/*
 * Lays out a CPS port setup in 22 slots: a scan slot, the enable, the port bound with a final
 * argument of 0 where the other port blocks pass 1, four status bits, two zero constants, and
 * thirteen serial settings from node id to heartbeat as numeric inputs that each pass false as
 * check flag.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_CPS;
import com.renlalio.common.model.instruction.AdcInstruction;

public class CpsBlock extends PortOperation {

    public CpsBlock(ProjectValidator validator, AdcInstruction instruction, Operand2 inputStatement) {
    	
        super(validator, "CPS", instruction, inputStatement);
        AdcInst_CPS cps = (AdcInst_CPS)instruction;
        
        String port = cps.getPortName();
        addScanL256(1);
        addInputOperand(2, inputStatement, TagCategory.CAT_BOOLEAN_IN);
        bindTypedPort(3, port, 0);
        AdcDataOperand[] outputs = {cps.getCompleteBit(), cps.getSuccessBit(), cps.getBusyBit(), cps.getErrorBit()};
        // Outputs map by position: complete to 4, success to 5, busy to 6, error to 7.
        bindOutputs(outputs, new int[]{4, 5, 6, 7});
        // Slots 8 and 9 hold 0 whatever the instruction contains.
        addIntValue(8, 0);
        addIntValue(9, 0);
        // The serial settings, node id through heartbeat, take one slot each in getter order from
        // 10 to 22.
        addInputDataChecked(10, cps.getNodeId(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(11, cps.getDuplexMode(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(12, cps.getBaudrate(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(13, cps.getParity(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(14, cps.getDataBits(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(15, cps.getStopBits(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(16, cps.getRTSMode(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(17, cps.getRTSDelayOn(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(18, cps.getRTSDelayOff(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(19, cps.getCTSMode(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(20, cps.getCTSTimeout(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(21, cps.getReqRespDelay(), TagCategory.CAT_NUMBER_IN, false);
        addInputDataChecked(22, cps.getCommHeartbeat(), TagCategory.CAT_NUMBER_IN, false);

    }

}
