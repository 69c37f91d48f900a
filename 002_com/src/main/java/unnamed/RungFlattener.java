/*
 * Flattens analysed rung trees and compiles them into one output group. flattenRung recursively
 * merges non-leaf sources into each rung, joins repeated links to a shared node into one WireEdge
 * and inlines nodes used only once, tracking shared nodes in pendingNodes. buildRungs then
 * compiles every branch into output and emits each command rung after its last child branch or,
 * with DELAYED_OUTPUT set, after the whole rung. curLine and curCol hold the position given to
 * reported errors.
 */
package unnamed;

import unnamed.CompileError.ErrorCode;
import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.instruction.AdcInst_FOR;
import com.renlalio.common.model.rll.AdcRllProgram;
import com.renlalio.common.model.rll.GuiRllRung;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

public class RungFlattener extends RungStatement {
	/**
	 * Read once from the DELAYED_OUTPUT system property; it is on only when the value is true in
	 * any letter case.
	 */
	public static final boolean delayedOutput;
	static {
		String prop = System.getProperty("DELAYED_OUTPUT");
		delayedOutput = prop == null ? false : prop.equalsIgnoreCase(Boolean.TRUE.toString());
	}
	private int curLine, curCol;
	private PlainGroup output;
	private Vector<LeafSetRung> pendingNodes;

	public RungFlattener(ProjectValidator engine) {
		super(engine);
		curLine = 0;
		curCol = 0;
		output = new PlainGroup();
		pendingNodes = new Vector<LeafSetRung>();
	}

	public PlainGroup buildRungs(AdcRllProgram rllProgram, List<LeafSetRung> rllBlocks) {
		setProgram(rllProgram);
		for (LeafSetRung rung : rllBlocks) {
			flattenRung(rung);
			// pendingNodes is cleared after each top rung, so sharing is tracked within one rung
			// tree only.
			pendingNodes.clear();
		}
		ProjectValidator contxt = getContext();
		boolean isFor;
		for (LeafSetRung rung : rllBlocks) {
			ArrayList<LeafSetRung> rungs = new ArrayList<LeafSetRung>();
			isFor = false;
			for (AbstractLink parent : rung.getBranches()) {
				RungContainer branch = (RungContainer) parent;
				LeafSetRung commandRung = (LeafSetRung) branch.getSettings();
				if (commandRung != null) {
					// A command rung can be reached from several branches; isNew keeps it once in
					// rungs for delayed emission.
					boolean isNew = !rungs.contains(commandRung);
					if (isNew)
						rungs.add(commandRung);
					isFor |= commandRung.getInstruction() instanceof AdcInst_FOR;
					// Once a FOR is seen, each further new command makes INVAL_FOR_CMD reported at
					// that command's position; FOR followed by a second command reports at the
					// second.
					if (isNew && isFor && rungs.size() > 1) {
						setTarget(getProgram(), commandRung.getPosition(), commandRung.getWidth());
						getContext().reportError(ErrorCode.INVAL_FOR_CMD);
					}
					if (!rung.isDisabled())
						contxt.compileBlock((RungContainer) parent, output);
					List<AbstractLink> children = commandRung.getChildren();
					// A command rung is emitted just after its last child branch is compiled, so
					// its code follows all its inputs.
					if (!delayedOutput && branch == children.get(children.size() - 1))
						emitRung(commandRung, rung);
				}
			}
			if (delayedOutput)
				for (LeafSetRung cmdRung : rungs)
					emitRung(cmdRung, rung);
			contxt.resetMainTaskRegs();
		}
		// Rungs after the first END rung are not compiled, but the constants of their instructions
		// are still registered.
		int stIndex = rllProgram.getFirstEndRungIndex();
		GuiRllRung rllRung;
		if (stIndex >= 0) {
			int lstIndex = rllProgram.sizeOfRungs();
			for (int rungNum = stIndex + 1; rungNum < lstIndex; rungNum++) {
				rllRung = (GuiRllRung) rllProgram.getRung(rungNum);
				contxt.registerConstants(rllRung.getInstructions());
			}
		}
		curLine = -1;
		return output;
	}

	private void emitRung(LeafSetRung cmdRung, LeafSetRung rung) {
		// A disabled rung still yields a NOP at the command's position, so it keeps a place in the
		// output.
		if (rung.isDisabled()) {
			curLine = cmdRung.getPosition();
			curCol = cmdRung.getWidth();
			output.addInstruction(getContext(), new NopInstruction(getContext()));
		} else {
			ArrayList<AbstractStructuredInstruction> exprCode = new ArrayList<AbstractStructuredInstruction>();
			cmdRung.collectFunction(exprCode, getContext());
			output.addInstructions(getContext(), exprCode);
		}
	}

	public void flattenRung(LeafSetRung rung) {
		for (AbstractLink parent : rung.getBranches()) {
			IndexedContact link = (IndexedContact) parent;
			LeafSetRung src = (LeafSetRung) link.getSettings();
			if (src != null) {
				if (src.isLeaf())
					rung.addLeaf(link);
				else {
					// Nodes already pending were flattened earlier in this tree, so they are
					// merged without flattening again.
					if (!pendingNodes.contains(src))
						flattenRung(src);
					rung.merge((LeafSetRung) link.getSettings());
				}
			}
		}
		boolean changed = true;
		// Merging and inlining repeat until expandSingleUse changes nothing, since each pass can
		// open new cases for the other.
		while (changed) {
			mergeShared(rung);
			changed = expandSingleUse(rung);
		}
		// Nodes with more than one child are shared, so they are kept for mergeShared.
		if (rung.getChildCount() > 1)
			pendingNodes.add(rung);
	}

	/**
	 * Replaces the branches of the rung that refer to the same pending node more than once by a single WireEdge.
	 */
	private void mergeShared(LadderNode rung) {
		// Pending nodes are walked newest first; a node is dropped once it has a single child
		// left.
		ListIterator<LeafSetRung> blockNodes = pendingNodes.listIterator(pendingNodes.size());
		while (blockNodes.hasPrevious()) {
			LadderNode node = blockNodes.previous();
			ArrayList<AbstractLink> links = new ArrayList<AbstractLink>();
			for (AbstractLink parent : rung.getBranches())
				if (((RungContainer) parent).getSettings() == node)
					links.add(parent);
			if (links.size() > 1) {
				int link1ChildPos = -1, link2ChildPos = -1;
				WireEdge link1 = new WireEdge(getProgram());
				for (AbstractLink link : links) {
					link1.addChild(link);
					// The WireEdge goes in at the index of the last link removed on each side.
					link1ChildPos = rung.removeBranch(link);
					link2ChildPos = node.removeChild(link);
				}
				link1.setHead(rung);
				link1.setTail(node);
				rung.insertBranch(link1ChildPos, link1);
				node.insertChild(link2ChildPos, link1);
				if (node.getChildCount() == 1)
					blockNodes.remove();
			}
		}
	}

	/**
	 * Unfold all nodes below the rung object that are used only once by the rung
	 */
	private boolean expandSingleUse(LadderNode rung) {
		// E.g. a branch to a node with one child and inputs a and b is replaced by new contacts
		// for a then b at the branch's old index, each merged with a copy of the removed branch.
		LeafSetRung expandNode;
		IndexedContact substitute;
		boolean changed = false;
		int ePorts;

		List<AbstractLink> children = rung.getBranches();
		ListIterator<AbstractLink> rChildIter = children.listIterator(children.size());
		while (rChildIter.hasPrevious()) {
			AbstractLink parent = rChildIter.previous();
			expandNode = (LeafSetRung) parent.getSettings();
			if (expandNode != null)
				if (expandNode.getChildCount() == 1 && expandNode.getBranchCount() > 0) {
					expandNode.removeChild(parent);
					int chPos = rung.removeBranch(parent);
					boolean anyPort = expandNode.any();
					substitute = new IndexedContact(getProgram(), parent);
					List<AbstractLink> inputs = expandNode.getBranches();
					ListIterator<AbstractLink> rIter = inputs.listIterator(inputs.size());
					while (rIter.hasPrevious()) {
						ePorts = chPos;
						parent = rIter.previous();
						LadderNode settings = parent.getSettings();
						IndexedContact link = new IndexedContact(getProgram(), parent);
						link.addMerged(substitute, anyPort);
						link.setHead(rung);
						link.setTail(settings);
						rung.insertBranch(ePorts, link);
						// An input with no source node has no child list to repoint.
						if (settings != null) {
							int sPort = settings.removeChild(parent);
							settings.insertChild(sPort, link);
						}
						changed = true;
					}
				}
		}
		return changed;
	}

	@Override
	public void setTarget(Copyable subject, int... coordinates) {
		setProgram((AdcRllProgram) subject);
		curLine = coordinates[0];
		curCol = coordinates[1];
	}

	@Override
	public int[] getIndices() {
		return new int[] { curLine, curCol };
	}
}
