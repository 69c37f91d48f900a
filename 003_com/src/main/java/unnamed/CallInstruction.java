/*
 * CALL of a named subtask in the project module; all linking happens in ProgramCallInstruction,
 * and encode writes a fixed-size record around the operand list.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_CALL;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.tag.ParamTag;

import java.util.stream.IntStream;

public class CallInstruction extends ProgramCallInstruction {

	private String subtaskName;

	public CallInstruction(CompileContext context, AdcInstruction inst, InputSignal parent) {
		super(context, "CALL", inst, context.getProject(), parent);
		subtaskName = ((AdcInst_CALL)inst).getSubtaskName();

		// This check runs after super has already compiled the subtask, so a disallowed call can
		// still throw from resolveSubtask first.
		if (!context.isCallAllowed()) {
			throw new ProgramException(context, ProgramException.ErrorCode.CALL_TASK_NOT_ALLOWED, ProgramException.Severity.error);
		}
	}

	@Override
	public long getParamValue(ParamTag param) {
		return 0;
	}
	@Override
	protected int getWordCount() {
		return 9;
	}

	@Override
	public void encode(Binding dis) {
        writeHeader(dis);
		
		Owner vb = getOwner();
		dis.writeWord(vb.resolveIndex(getOwnerReference()));
		dis.writeWord(0x0024);
		
		getOperandList().write(dis);
        dis.writeWord(getOperandFlags());
		// Depth is written as set through setDepth, and it defaults to 0.
		dis.writeWord(getDepth());
		
		// 5 zero words
		IntStream.range(0, 5).forEach(el -> dis.writeWord(0));
		
		writeTrailer(dis);
	}
	
    @Override
    public String toString() {
    	return subtaskName;
    }
}
