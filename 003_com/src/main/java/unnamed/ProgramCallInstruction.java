/*
 * Builds a call from a rung into another program: the constructor settles the enable rung,
 * compiles the target program as a subtask, and links call and return with ProgramJump objects
 * registered through addJump and addReturnJump. Subclasses supply getParamValue and the encoding,
 * and the depth set through setDepth is kept for them to write out. The subtask, its source and
 * its name are filled only once the target exists, so when the target is missing they stay null.
 */
package unnamed;

import com.renlalio.common.model.ProgramModule;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.AdcJumpInstruction;
import com.renlalio.common.model.project.ProgramSource;
import com.renlalio.common.model.tag.ParamTag;

public abstract class ProgramCallInstruction extends PortOperation {

	private ProgramSource programSource;
	private String subtaskName;
	private DataSource subtask;
	private int depth;

	ProgramCallInstruction(ProjectValidator context, String mnemonic, AdcInstruction inst, ProgramModule pmod, Operand2 enableRung) {
		super(context, mnemonic, inst, enableRung);
		connectInput(1, enableRung, TagCategory.CAT_BOOLEAN_IN);
		Operand2 isRung = getSignal(1);
		
		// Constants and tag operands already name a fixed value; any other rung signal is turned
		// into a boolean in a newly allocated register, and input 1 is rewired to it, so the jumps
		// below all test that one signal.
		if (isRung instanceof ConstInstr || isRung instanceof TagOperand) {
			// do nothing about the input
		} else {
			Operand2 vbreg = convertRung(isRung, allocateRegister(isRung, 0));
			connectInput(1, vbreg, TagCategory.CAT_BOOLEAN_IN);
			isRung = vbreg;
		}
		
		setEnableRung(isRung);
		
		AdcJumpInstruction subInstr = (AdcJumpInstruction)inst;
		// A missing target is reported, not thrown, and construction stops here, so none of the
		// jumps below are added.
		if (!subInstr.existsProgramSource()) {
		    context.reportError(ProgramException.ErrorCode.SUBTASK_NOT_FOUND, subInstr.getDefinitionName());
			return;
		}
		
		ProgramJump bt = new ProgramJump(context, this, subInstr, isRung);
		addJump(bt);
		
		resolveSubtask(context, mnemonic, inst.getName(), subInstr.getProgramSource(), pmod);

		// jump back out of the sub-task
		ProgramJump jp = new ProgramJump(context, subInstr, this, isRung);
		addReturnJump(jp);
	}

	private void resolveSubtask(ProjectValidator context, String callerNmonic, String subtaskName, ProgramSource subProgSource, ProgramModule pmod) {

		programSource = subProgSource;
		this.subtaskName = subtaskName;

		subtask = ((DataSource) context).compileSubtask(subProgSource, pmod);

		// check for recursive calls
		DataSource vbSub = subtask;
		// Recursion and depth are read from the compiled subtask; a call depth of 4 passes and 5
		// throws.
		if (vbSub.isRecursive()) {
			throw new ProgramException(context, ProgramException.ErrorCode.RECURSIVE_CALL, ProgramException.Severity.error, getName(), subtaskName);
		}

		if (vbSub.getCallDepth() > 4) {
            throw new ProgramException(context, ProgramException.ErrorCode.MAX_CALL_DEPTH_EXCEEDED, ProgramException.Severity.error, 4);
		}

		// use a jmp to execute the sub-task
		ProgramJump jp = new ProgramJump(context, this, vbSub, context.getRootRung());
		addJump(jp);

        // connect the return from the sub-task
		ProgramJump rtnJp = new ProgramJump(context, vbSub, null, context.getRootRung());
		addJump(rtnJp);
		ProgramJump childrenJp = new ProgramJump(vbSub, context, null, context.getRootRung());
		addReturnJump(childrenJp);

	}
	
	public abstract long getParamValue(ParamTag param);

	public void setDepth(int depth) {
		this.depth = depth;
	}
	
	int getDepth() {
		return this.depth;
	}

    /**
     * @return the programSource
     */
    public ProgramSource getProgramSource() {
        return programSource;
    }

    /**
     * @return the subtask
     */
    public DataSource getSubtask() {
        return subtask;
    }

    /**
     * @return the subtaskName
     */
    public String getSubtaskName2() {
        return subtaskName;
    }
}
