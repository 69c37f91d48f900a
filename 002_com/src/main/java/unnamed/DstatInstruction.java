/*
 * Builds the numbered operand slots of a DSTAT port operation: scan slot 1, the boolean enable
 * input in slot 2, a checked numeric output in slot 4 and the statistic type in slot 5. It then
 * writes up to getMaxInputs data inputs from slot 6 on and puts their count in slot 3. Leftover
 * slots up to the maximum are padded with empty operands.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_DSTAT;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.Vector;

public class DstatInstruction extends PortOperation {
    public DstatInstruction(ProjectValidator context, String mnemonic, 
 AdcInstruction instr,
                            Operand2 statement) {
        super(context, mnemonic, instr, statement);
    }
    
    public DstatInstruction(ProjectValidator context, 
 AdcInstruction instr,
                            Operand2 statement) {
        this(context, "DSTAT", instr, statement);
        AdcInst_DSTAT dstat = (AdcInst_DSTAT) instr;
        addScanL256(1);
        addInputOperand(2, statement, TagCategory.CAT_BOOLEAN_IN);
        addOutputDataChecked(4, dstat.getOutput(), TagCategory.CAT_NUMBER_OUT,
                true);
        addIntValue(5, dstat.getStatType());
        Vector<AdcDataOperand> values = dstat.getInputValues();
        
        int count = 0;
        int cnt = 0;
        int maxCount = getMaxInputs();
        int inputCount = values.size();
        // count tracks only operands that resolved to non-null, while cnt counts every slot
        // written. Example: three values, one unresolved, give count 2 and cnt 3, filling slots 6
        // to 8; the padding loop then fills slots 9 to 21.
        for (int i = 0; i < maxCount && i < inputCount; ++i) {
            AdcDataOperand val = 
                    dstat.resolveOperand(values.get(i));
            if (val != null) ++count;
            addDataInput(6 + cnt, val, TagCategory.CAT_ANY_IN);
            ++cnt;
        }
        reportIf(count < 2);
        addIntValue(3, cnt);
        maxCount = getMaxInputs();
        // remaining input slots are filled with empty operands
        for (int i = cnt; i < maxCount; ++i) {
            addDataInput(6 + i, (AdcDataOperand) null, TagCategory.CAT_NUMBER_IN);
        }
    }

    protected int getMaxInputs() {
        return 16;
    }
}
