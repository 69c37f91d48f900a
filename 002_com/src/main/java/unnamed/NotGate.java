/*
 * A NOT statement with two operands, whose name gets a _BOW suffix when the first operand is a bit
 * of a word.
 */
package unnamed;

public class NotGate extends Statement {
	private Operand2 inA, inB;

	public NotGate(ProjectValidator context, Operand2 inA, Operand2 inB) {
		super(context, "NOT");
		this.inA = inA;
		this.inB = inB;
		if (inA instanceof BitOfWordOperand)
			setName(getName() + "_BOW");
	}

	@Override
	public int getCodeSize() {
		// Three words: the command code followed by the two operands written in emit.
		return 3;
	}

	@Override
	public void emit(HexCodeList codeSeg) {
		codeSeg.addCounted(getAssembler().getCommandCode(getDisplayName()));
		// Operands are written only when both are present; otherwise only the command code goes
		// out.
		if (inA != null && inB != null) {
			inA.write(codeSeg);
			inB.write(codeSeg);
		}
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(getName()).append("\t");
		sb.append(inA.toString()).append(",      ");
		sb.append(inB.toString()).append("\n");
		return sb.toString();
	}
}
