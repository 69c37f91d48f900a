/*
 * Passes its arguments straight to Branch and adds no slots, labels or checks of its own.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;

/**
 * Simple generation and connectivity with no constraints. 
 */
public class GenericInstruction extends Branch {

	public GenericInstruction(CompileContext context, java.lang.String mnemonic, AdcInstruction inst, InputSignal parent) {
		super(context, mnemonic, inst, parent);
	}

}
