/*
 * Tracks the leaf nodes a ladder block reaches and flags when more than one distinct leaf is
 * reached. apply reports end-rung and loop errors at the block's location, and collectBranches
 * turns a block that has a branch context into a Branch fed by its nodes' states.
 */
package unnamed;

import com.renlalio.common.model.rll.AdcRllProgram;

import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

/**
 * RungGroup class
 *
 * Ladder block that keeps track of the leaf nodes it reaches
 */
public class RungGroup extends LadderBlock {
	
	private HashSet<LadderNode> leaves = new HashSet<LadderNode>();
	private boolean multipleLeaves = false;
	
	public RungGroup() {
		super();
	}
	
	public RungGroup(AdcRllProgram program, int rungIndex) {
		super(program, rungIndex);
	}

	
	@Override
	public void copyFrom(LadderBlock groupToCopy) {
		super.copyFrom(groupToCopy);
		multipleLeaves = ((RungGroup)groupToCopy).multipleLeaves;
	}
	
	public void addLeaf(LadderNode leaf) {
		// Non-leaf nodes are ignored, and a repeated leaf changes nothing; the first leaf never
		// sets the flag, but a second distinct one does.
		if (leaf.isLeaf()) {
			if (leaves.isEmpty()) {
				leaves.add(leaf);
			}
			else {
				if (!leaves.contains(leaf)) {
					leaves.add(leaf);
					multipleLeaves = true;
				}
			}
		}
	}
	
	public void mergeLeaves(RungGroup blockWithLeaves) {
		// When this group already has leaves, the other group's leaves it lacks are added, and the
		// flag is set only if there is at least one such leaf.
		if (leaves.isEmpty()) 
			leaves.addAll(blockWithLeaves.leaves);
		else {
			HashSet<LadderNode> newLeaves = new HashSet<LadderNode>(blockWithLeaves.leaves);
			newLeaves.removeAll(leaves);
			if (!newLeaves.isEmpty()) {
				leaves.addAll(newLeaves);
				multipleLeaves = true;
			}
		}
	}
	
	public boolean hasMultipleLeaves() {
		return multipleLeaves;
	}
	
	public void apply(ResultHolder errors) {
		// The location is set before reporting so the error points at the first end rung;
		// MISSING_RUNG is raised only when a branch context is also present.
		if (!endRungs.isEmpty()) {			// end rung found
			int rung = (Integer)(endRungs.toArray()[0]);
			errors.set(source, rung, column);
			if (branchContext != null) {
				errors.getContext().reportError(ProgramException.ErrorCode.MISSING_RUNG);
			}
		}
		else if (branchContext == null && nodes.size() > 0 && successors.size() == 0) {
			int rung = (Integer)(rungIndices.toArray()[0]);
			errors.set(source, rung, column);
			errors.getContext().reportError(ProgramException.ErrorCode.INVAL_LOOP_RUNG);
		}
	}
	
	public void collectBranches(List<Branch> branches, CompileContext context) {
		// The location is set first so any error raised while creating the branch points at this
		// block. nodes must be non-empty and hold RungElements.
		context.getResultHolder().set(source, rungIndex, column);
		
		InputSignal iSig = ((RungElement) nodes.get(0)).getState();
		
		if (branchContext != null) {		// context found
			Branch branch = (Branch)(context.getNodeFactory().create(context, branchContext, iSig));
			if (branch != null) {
				// The first node's state goes to the factory, and the remaining nodes' states
				// become extra inputs, in order.
				branch.addInputs(nodes.
							stream()
							.skip(1)
							.map(rungElem -> ((RungElement) rungElem).getState())
							.collect(Collectors.toList()));
				branches.add(branch);
			}
		}
	}
	
	@Override
	public Object clone() {
		// The clone is memoized, so repeated calls return the same copy.
		if (clonedBlock == null) {
			clonedBlock = new RungGroup();
			((RungGroup)clonedBlock).copyFrom(this);
		}
		return clonedBlock;
	}
}
