/*
 * Branch that adds only a stored loop name, handed in by the caller and returned unchanged by
 * getLoopName.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;

public class LoopInstruction extends PortOperation {

	private String loopName;

	public LoopInstruction(ProjectValidator context, String mnemonic, AdcInstruction inst, String loopName, Operand2 parent) {
		super(context, mnemonic, inst, parent);
		this.loopName = loopName;
	}

	public String getLoopName() {
		return loopName;
	}

}
