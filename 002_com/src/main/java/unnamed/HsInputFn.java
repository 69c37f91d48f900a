/*
 * Base constructor for high speed input instructions. It reports HSI_NOT_ALLOWED when forcing is
 * not enabled, then reports when the named module exists but is not a high speed I/O module, then
 * writes the scan slot and the parent input at slot 2. Subclasses add their own slots after
 * calling it.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.HsModelIfc;
import com.renlalio.common.model.instruction.InstructionCatalog;
import com.renlalio.common.model.plc.AdcHighSpeedIoModule;
import com.renlalio.common.model.plc.hsio.AdcHsInputModule;

public abstract class HsInputFn extends PortOperation
{

	public HsInputFn(ProjectValidator ei, String primName, AdcInstruction inst,
		Operand2 parentOperand)
	{
		super(ei, primName, inst, parentOperand);

		if (!ei.isForceEnabled()) {
            ei.reportError(CompileError.ErrorCode.HSI_NOT_ALLOWED);
        }

		// The instruction must implement HsModuleNameInstruction, or this cast fails.
		String modName = ((HsModelIfc.HsModuleNameInstruction) inst).getModuleName();

        // Report an error when the named module is not a high speed I/O
        // module, as the instruction is not supported there.
        AdcHsInputModule module = (AdcHsInputModule) this.getContext().getPlcConfig().
                                   getHsiModule(modName);
        // Only a module that was found but has the wrong type reports an error; a name that
        // matches no module reports nothing here.
        if(( module != null ) && !( module instanceof AdcHighSpeedIoModule )) {
                this.getContext().
                        reportError(CompileError.ErrorCode.HS_INSTRUCTION_NOT_SUPPORTED
                        , InstructionCatalog.Instruction.getInstruction( inst.getClass() ).getName()
                        , modName);
        }

		addScanL256(1);
		addInputOperand(2, parentOperand, TagCategory.CAT_BOOLEAN_IN);
	}

}
