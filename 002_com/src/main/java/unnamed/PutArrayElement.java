/*
 * Array element store instruction built on AbstractBranchInstruction: the shorter constructor
 * fixes the PUTARYELEM name, the longer one lets subclasses pass another name.
 */
package unnamed;

/**
 * Set the array bit or element value.
 */
public class PutArrayElement extends AbstractBranchInstruction {
	public PutArrayElement(ProjectValidator context, Operand2 id1, ArrayElementOperand source,
			int instanceSize, int elemSize) {
		this(context, "PUTARYELEM", id1, source, instanceSize, elemSize);
	}

	public PutArrayElement(ProjectValidator context, String opName, Operand2 id1, ArrayElementOperand src,
			int instanceSize, int elemSize) {
		super(context, opName, id1, src, instanceSize, elemSize);
	}

	@Override
	public void emit(HexCodeList codeSeg) {
		// Operands, target, target offset and fields are written in this order, and toString lists
		// the same parts in the same order, so the two should change together.
		writeOperands(codeSeg);
		writeTarget(codeSeg);
		writeTargetOffset(codeSeg);
		writeFields(codeSeg);
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		appendHeader(sb).append(",      ");
		appendTargetText(sb).append(",      ");
		appendTargetString(sb).append(",      ");
		appendFields(sb).append("\n");
		return sb.toString();
	}
}
