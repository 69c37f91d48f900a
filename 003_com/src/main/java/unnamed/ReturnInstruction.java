/*
 * Return instruction, RTN by default, that reports where control resumes after each instruction
 * linked to it.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;

public class ReturnInstruction extends BaseInstruction {

	public ReturnInstruction(CompileContext context, int byteVal, String doc) {
		super(context, "RTN", byteVal, doc);
	}
	
	ReturnInstruction(CompileContext context, String mnemonic, int opcode, String doc) {
		super(context, mnemonic, opcode, doc);
	}
	
	ReturnInstruction(CompileContext context, String mnemonic, AdcInstruction inst, InputSignal rung) {
		super(context, mnemonic, inst, rung);
	}

	/**
	 * Each linked instruction is turned into a DebugLineInfo for its line and located in
	 * dbgLnInfo, and the offset of the entry right after it is taken.
	 */
	@Override
	public Vector<Integer> getJumpTargets(List<DebugLineInfo> dbgLnInfo) {
		return getLinkedInstructions().stream()
			.map(el -> new DebugLineInfo(el, el.getLineNumber()))
			.map(el -> dbgLnInfo.get(dbgLnInfo.indexOf(el)+1))
			.map(el -> el.getOffset())
			.collect(Collectors.toCollection(Vector::new));
  }
	
}
