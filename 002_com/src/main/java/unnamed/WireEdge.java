/*
 * Edge with no expression of its own, used by RungFlattener to join several links between the same
 * two nodes. It keeps an operand reference and a flag, copies both in copyFrom and compiles to an
 * OR instruction.
 */
package unnamed;

import com.renlalio.common.model.rll.AdcRllProgram;

/*
 * Represents a transparent edge that contains no expression on its own.
 */
public class WireEdge extends ChainLink implements RungContainer {
	private Operand2 target;
	private boolean negated;

	public WireEdge() {
		target = null;
		negated = false;
	}

	public WireEdge(AdcRllProgram rllProgram) {
		super(rllProgram);
	}

	@Override
	public void copyFrom(AbstractLink donor) {
		super.copyFrom(donor);
		target = ((WireEdge) donor).target;
		negated = ((WireEdge) donor).negated;
	}

	@Override
	public void setBlockRef(Operand2 target) {
		this.target = target;
	}

	@Override
	public Operand2 getBlockRef() {
		return target;
	}

	@Override
	public void setReadOnly(boolean inclNeg) {
		// The flag stored here is what isActive returns.
		negated = inclNeg;
	}

	@Override
	public boolean isActive() {
		return negated;
	}

	@Override
	public VariableInstruction createRunner(ProjectValidator context, Operand2 blockId) {
		return new OrInstruction(context, blockId);
	}

	@Override
	public Object clone() {
		// The copy is kept in parent, so later calls return that same object.
		if (parent == null) {
			parent = new WireEdge();
			parent.copyFrom(this);
		}
		return parent;
	}
}
