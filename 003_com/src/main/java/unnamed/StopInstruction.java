package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;

public class StopInstruction extends Branch {

	public StopInstruction(CompileContext context, AdcInstruction inst, InputSignal parent) {
		super(context, "STOP", inst, parent);
		createLabel(1);
		connectInput(2, parent, DataCategory.CAT_BOOLEAN_IN);		
	}

}
