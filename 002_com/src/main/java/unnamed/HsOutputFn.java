/*
 * Base constructor for high speed output instructions. It reports HSO_NOT_ALLOWED when forcing is
 * not enabled and calls validateModule. It then writes the scan slot and the parent input at slot
 * 2. validateModule runs inside this constructor, so an override runs before the subclass
 * constructor body; AxisRegisterFn overrides it with an empty method.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.HsModelIfc;
import com.renlalio.common.model.instruction.InstructionCatalog;
import com.renlalio.common.model.plc.AdcHighSpeedIoModule;
import com.renlalio.common.model.plc.hsio.AdcHsModule;

public abstract class HsOutputFn extends PortOperation
{

    public HsOutputFn(ProjectValidator ei, String primName, AdcInstruction inst,
                      Operand2 parentOperand)
    {
        super(ei, primName, inst, parentOperand);

        if (!ei.isForceEnabled()) {
            ei.reportError(CompileError.ErrorCode.HSO_NOT_ALLOWED);
        }

        validateModule(inst);

        addScanL256(1);
        addInputOperand(2, parentOperand, TagCategory.CAT_BOOLEAN_IN);
     }
    /**
     * The instruction must implement HsModuleNameInstruction, or this cast fails. Only a module
     * that was found but is not a high speed I/O module reports HS_INSTRUCTION_NOT_SUPPORTED; an
     * unknown name passes without error.
     */
    protected void validateModule(AdcInstruction inst)
    {
        String modName = ((HsModelIfc.HsModuleNameInstruction) inst).getModuleName();

        // Report an error when the named module is not a high speed I/O
        // module, as the instruction is not supported there.
        AdcHsModule module = this.getContext().getPlcConfig().getHsModule(modName);
        if(( module != null ) && !( module instanceof AdcHighSpeedIoModule )) {
                this.getContext().
                        reportError(CompileError.ErrorCode.HS_INSTRUCTION_NOT_SUPPORTED
                        , InstructionCatalog.Instruction.getInstruction( inst.getClass() ).getName()
                        , modName);
        }

    }
}
