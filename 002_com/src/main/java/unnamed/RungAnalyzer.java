/*
 * Builds a graph of ladder blocks from an RLL program and reports structural errors along the way.
 * analyze first scans every element with isRungEntry, which validates wiring and records dead
 * candidates. It then traces each entry with traceRung, which chains contacts into an
 * IndexedContact ending at an instruction block or a branch junction. Afterwards blocks report
 * their own errors, traverse searches for loops back into created blocks, and one leftover dead
 * position is reported. The rungIndex and elementIndex fields are a shared cursor that every
 * helper overwrites and getIndices exposes as the error location.
 */
package unnamed;

import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.instruction.AdcContact;
import com.renlalio.common.model.instruction.AdcInst_END;
import com.renlalio.common.model.instruction.AdcInst_NEXT;
import com.renlalio.common.model.instruction.AdcInst_NULL;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.AdcProgramControlContact;
import com.renlalio.common.model.rll.AdcRllElement;
import com.renlalio.common.model.rll.AdcRllProgram;
import com.renlalio.common.model.rll.AdcRllRung;
import unnamed.CompileError.ErrorCode;
import unnamed.CompileError.Severity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class RungAnalyzer extends RungStatement {
	// bit masks over element subtypes
	private static int contactMask = 1646238;
	private static int nextMask = 507222;
	private static int startMask;
	private static int placeholderMask = 397176;

	/**
	 * Cursor read by getIndices, so each reported error points wherever the cursor was last moved.
	 */
	private int rungIndex = 0;
	private int elementIndex = 0;
	/**
	 * Block of the entry being traced; traceRung checks it when it meets an END instruction.
	 */
	private LeafSetRung currentBlock = null;
	/**
	 * Result list, kept free of duplicates; traverse does not descend into blocks already in it.
	 */
	private Vector<LeafSetRung> blocks = new Vector<LeafSetRung>();
	/**
	 * Packed positions mapped to blocks, including junction rows and the extra rungs of multi-rung
	 * instructions, so a later path reaching the same spot reuses the block.
	 */
	private HashMap<Integer, LeafSetRung> blockByPosition = new HashMap<Integer, LeafSetRung>();
	/**
	 * Reverse of blockByPosition, holding the position recorded for each block.
	 */
	private HashMap<LeafSetRung, Integer> positionByBlock = new HashMap<LeafSetRung, Integer>();
	/**
	 * Packed positions of close-and-contact elements not yet reached by a trace; tracing removes
	 * the positions it reaches.
	 */
	private HashSet<Integer> deadRungs = new HashSet<Integer>();
	/**
	 * Blocks made by createBlock, in creation order; each is checked for loops after tracing.
	 */
	private Vector<LeafSetRung> createdBlocks = new Vector<LeafSetRung>();

	static {
		startMask = 1621734;
	}

	public RungAnalyzer(ProjectValidator validator) {
		super(validator);
	}

	public Vector<LeafSetRung> analyze(AdcRllProgram program) {
		setProgram(program);
		int rungCnt = getProgram().sizeOfRungs();
		// positions pack the rung index in the high 16 bits and the element index in the low 16 bits
		List<Integer> startList = new ArrayList<Integer>();
		// Starting at Integer.MAX_VALUE makes the first entry create a block unless its rung
		// number is that value.
		int lastNumber = Integer.MAX_VALUE;
		LeafSetRung blk = null;
		// Local map that shadows the field; consecutive entries with the same rung number share
		// one block.
		HashMap<Integer, LeafSetRung> blocks = new HashMap<Integer, LeafSetRung>();
		for(int i = 0; i < rungCnt; i++) {
			AdcRllRung rung = program.getRung(i);
			int cnt = rung.getElements().size();
			int number = rung.getRungNumber();
			for(int j = 0; j < cnt; j++) {
				if(isRungEntry(i, j)) {
					// Example: rung 3, element 0 packs to 0x30000; isRungEntry accepts only
					// element 0, so the low half is always zero here.
					int pos = (i << 16) | j;
					startList.add(pos);
					if(number != lastNumber) {
						// Because j is always 0 here, the constructor receives -1.
						blk = new LeafSetRung(program, j-1);
						blk.setDisabled(rung.getDisabled());
						blk.setComment(rung.getComment());
						lastNumber = number;
					}
					blocks.put(pos, blk);
				}
			}
		}
		boolean continue0 = true;
		boolean error = false;
		Iterator<Integer> iter = startList.iterator();
		while(continue0 && iter.hasNext()) {
			int pos = iter.next();
			currentBlock = blocks.get(pos);
			// After a failed trace no entry is traced again; the scan moves forward from this
			// entry's rung and warns UNREACHABLE_RUNGS at the first real, non-END instruction,
			// then stops the whole loop.
			if(error) {
				rungIndex = (pos >> 16) & 0xFFFF;
				AdcRllRung rung;
				while(continue0 && (rung = getProgram().getRung(rungIndex)) != null) {
					elementIndex = 0;
					for(AdcRllElement element : rung.getElements()) {
						AdcInstruction inst = element == null ? null : element.getInstruction();
						if(inst == null || inst instanceof AdcInst_END) {
							elementIndex++;
						} else {
							context.addErrorBySeverity(ErrorCode.UNREACHABLE_RUNGS,
									Severity.warning);
							continue0 = false;
							break;
						}
					}
					rungIndex++;
				}
				continue;
			}
			// A false result means an END closed the path, so later entries are handled by the
			// scan above.
			if(!traceRung(currentBlock, (pos >> 16) & 0xFFFF, pos & 0xFFFF)) {
				error = true;
				continue;
			}
			if(!this.blocks.contains(currentBlock)) {
				this.blocks.add(currentBlock);
			}
		}
		// Every block registered by position reports its own errors.
		for(LeafSetRung blk0 : blockByPosition.values()) {
			blk0.reportRungError(this);
		}
		for(LeafSetRung blk0 : createdBlocks) {
			traverse(blk0, new HashSet<AbstractLink>(), blk0);
		}
		if(!deadRungs.isEmpty()) {
			// Only the first position in the set's iteration order is reported, with the cursor
			// moved there first.
			int pos = (Integer) deadRungs.toArray()[0];
			setTarget(program, (pos >> 16) & 0xFFFF, pos & 0xFFFF);
			context.reportError(ErrorCode.INVAL_DEAD_RUNG);
		}
		return this.blocks;
	}

	/**
	 * Walks one row from the given column, collecting contacts into a new branch of headBlock
	 * until a non-contact instruction or a junction yields a block. A simple nest with one start
	 * and one end jumps to the end rung. Otherwise a shared block is registered for every start
	 * rung, and each end rung is traced recursively from the next column. Returns false only when
	 * an END closes an empty path on an enabled block not yet in the results.
	 */
	private boolean traceRung(LadderNode headBlock, int rung, int element) {
		boolean fail = true;
		this.rungIndex = rung;
		this.elementIndex = element;
		LeafSetRung blk = null;

		AdcRllRung rung0 = getProgram().getRung(this.rungIndex);
		IndexedContact con = new IndexedContact(getProgram());
		con.setHead(headBlock);
		headBlock.addBranch(con);

		while(blk == null) {
			AdcRllElement elem;
			while((elem = rung0.getElement(elementIndex)) != null) {
				if(elem.isNextControlElement()) {
					elementIndex++;
				} else {
					break;
				}
			}
			// The row ran out without a block, so the contact gets no tail.
			if(elem == null)
				break;
			if(elem.isInstructionElement()) {
				AdcInstruction inst = elem.getInstruction();
				if(isContact(elem)) {
					con.putInstruction(rungIndex, elementIndex, inst);
				} else {
					// An END on a disabled block falls through to createBlock like any other
					// instruction.
					if(inst instanceof AdcInst_END && !currentBlock.isDisabled()) {
						if(con.isEmptyAt(currentBlock) && !blocks.contains(currentBlock)) {
							fail = false;
							context.clearTaskErrors(rungIndex);
						}else {
							context.reportError(ErrorCode.INVAL_END_RUNG);
						}
					} else if(inst instanceof AdcInst_NEXT) {
						if(!con.isEmptyAt(currentBlock)) {
							context.reportError(ErrorCode.INVAL_NEXT_RUNG);
						}
					}
					blk = createBlock(inst, con);
				}
			} else {
				// A junction already built by another path is reused, which ends this walk.
				blk = blockByPosition.get((rungIndex << 16) | elementIndex);
				if(blk == null) {
					List<List<Integer>> posList = collectPaths(rungIndex, elementIndex);
					List<Integer> starts = posList.get(0);
					List<Integer> ends = posList.get(1);
					if(starts.size() == 1 && ends.size() == 1) {
						// traverse a simple nest
						rungIndex = ends.get(0);
						rung0 = getProgram().getRung(rungIndex);
						deadRungs.remove((rungIndex << 16) | elementIndex);
					} else {
						blk = new LeafSetRung(getProgram(), elementIndex);
						for(int i : starts) {
							int pos = (i << 16) | elementIndex;
							blockByPosition.put(pos, blk);
							positionByBlock.put(blk, pos);
							blk.addLine(i);
						}
						// The recursive calls overwrite the cursor fields, so they are saved and
						// restored afterwards.
						int nowRung = rungIndex;
						int nowElement = elementIndex;
						for(int i : ends) {
							deadRungs.remove((i << 16) | nowElement);
							traceRung(blk, i, nowElement+1);
						}
						rungIndex = nowRung;
						elementIndex = nowElement;
					}
				}
			}
			elementIndex++;
		}
		// The contact becomes a child of the block on the rung where the walk stopped.
		if(blk != null) {
			blk.appendChild(rungIndex, con);
			con.setTail(blk);
		}
		return fail;
	}

	/**
	 * Returns true only for a start element at column 0. It also reports INCOMPLETE_RUNG for a
	 * start not preceded by a contact, a contact whose next non-null element is not a start, an
	 * open element with no close above it, and a close element with no open below it.
	 */
	private boolean isRungEntry(int rung, int element) {
		this.rungIndex = rung;
		this.elementIndex = element;
		AdcRllElement elem = getProgram().getRung(rung).getElement(element);
		if(elem == null || elem.isNullInstruction()) {
			return false;
		}
		if(isStart(elem)) {
			if(element > 0) {
				if(!isContact(getProgram().getRung(rung).getElement(element-1))) {
					context.reportError(ErrorCode.INCOMPLETE_RUNG);
					return false;
				}
			}
		}
		if(isContact(elem)) {
			AdcRllRung oldRung = getProgram().getRung(rung);
			AdcRllElement elem0 = null;
			// Finds the first non-null element to the right of the contact.
			for(int i = element+1, cnt = oldRung.sizeOfRung(); i < cnt && elem0 == null; i++) {
				elem0 = oldRung.getElement(i);
			}
			if(elem0 == null || !isStart(elem0)) {
				context.reportError(ErrorCode.INCOMPLETE_RUNG);
				return false;
			}
		}
		if(isOpenElement(elem)) {
			if(rung == 0 || !isCloseElement(getProgram().getRung(rung-1).getElement(element))) {
				context.reportError(ErrorCode.INCOMPLETE_RUNG);
				return false;
			}
		}
		if(isCloseElement(elem)) {
			if(rung == getProgram().sizeOfRungs()-1 || !isOpenElement(getProgram().getRung(rung+1).getElement(element))) {
				context.reportError(ErrorCode.INCOMPLETE_RUNG);
				return false;
			}
		}
		// Candidates for INVAL_DEAD_RUNG; positions reached by tracing are removed from the set.
		if(isContact(elem) && isCloseElement(elem) && !(isStart(elem) || isOpenElement(elem))) {
			deadRungs.add((rung << 16) | element);
		}
		return isStart(elem) && element == 0;
	}

	/**
	 * Returns the block registered at the cursor, creating and registering one if none exists.
	 * Placements from index 1 add extra rungs: rungIndex 4 with a placement of 3 registers rung 6.
	 * positionByBlock keeps only the primary position.
	 */
	private LeafSetRung createBlock(AdcInstruction inst, IndexedContact con) {
		int pos = (rungIndex << 16) | elementIndex;
		LeafSetRung blk = blockByPosition.get(pos);
		if(blk == null) {
			if(inst instanceof AdcInst_NULL) {
				// A NULL instruction is reported but still gets a block.
				context.reportError(ErrorCode.REDUNDANT_RUNG);
			}
			blk = new LeafSetRung(getProgram(), elementIndex);
			blk.setInstruction(inst, this.rungIndex);
			blockByPosition.put(pos, blk);
			positionByBlock.put(blk, pos);
			createdBlocks.add(blk);
			blk.addLine(rungIndex);
			int[] rungPlc = inst.getRungPlacements();
			if(rungPlc != null) {
				for(int i = 1; i < rungPlc.length; i++) {
					int alterRung = rungIndex + rungPlc[i] - 1;
					blockByPosition.put((alterRung << 16) | elementIndex, blk);
					blk.addLine(alterRung);
				}
			}
		}
		return blk;
	}

	/**
	 * Climbs through open elements to the top of the vertical group at this column, then walks
	 * down while elements are close elements. Rungs holding a start go into list 0 and rungs
	 * holding a contact into list 1; a rung can appear in both.
	 */
	private List<List<Integer>> collectPaths(int ignoredRung, int ignoredElement) {
		List<Integer> starts = new ArrayList<Integer>();
		List<Integer> ends = new ArrayList<Integer>();
		int rung = ignoredRung;
		AdcRllElement elem = getProgram().getRung(rung).getElement(ignoredElement);
		while(isOpenElement(elem)) {
			elem = getProgram().getRung(--rung).getElement(ignoredElement);
		}
		while(true) {
			if(isStart(elem))
				starts.add(rung);
			if(isContact(elem))
				ends.add(rung);
			if(isCloseElement(elem)) {
				elem = getProgram().getRung(++rung).getElement(ignoredElement);
			} else {
				break;
			}
		}
		List<List<Integer>> result = new ArrayList<List<Integer>>();
		result.add(starts);
		result.add(ends);
		return result;
	}

	/**
	 * Depth-first search from editBlock across children and branches, sharing one visited set so
	 * each link is followed once per root. The far end of a link is getSettings when editBlock is
	 * its head, otherwise the head. Reaching node reports a loop at node's position.
	 */
	private void traverse(LadderNode node, Set<AbstractLink> visited, LadderNode editBlock) {
		List<AbstractLink> links = new ArrayList<AbstractLink>(editBlock.getChildren());
		links.addAll(editBlock.getBranches());
		for(AbstractLink link : links) {
			if(!visited.contains(link)) {
				visited.add(link);
				LadderNode head = link.getHead();
				LadderNode next = head == editBlock ? link.getSettings() : head;
				if(next == node) {
					int pos = positionByBlock.get(node);
					rungIndex = (pos >> 16) & 0xFFFF;
					elementIndex = pos & 0xFFFF;
					context.reportError(ErrorCode.INVAL_LOOP_BACK_RUNG);
					continue;
				}
				if(next != null && !blocks.contains(next))
					traverse(node, visited, next);
			}
		}
	}

	/**
	 * Null and instruction elements are never close elements; otherwise the bit for the subtype is
	 * tested, so subtype 3 tests bit value 8.
	 */
	public static boolean isCloseElement(AdcRllElement elem) {
		if(elem == null || elem.isInstructionElement()) {
			return false;
		}
		return (1 << elem.getSubType() & nextMask) > 0;
	}

	public static boolean isContact(AdcRllElement elem) {
		if(elem == null) {
			return false;
		} else if(elem.isInstructionElement()) {
			AdcInstruction inst = elem.getInstruction();
			return inst instanceof AdcContact 
            || inst instanceof AdcProgramControlContact;
		} else {
			return (1 << elem.getSubType() & contactMask) > 0;
		}
	}

	public static boolean isOpenElement(AdcRllElement elem) {
		if(elem == null || elem.isInstructionElement()) {
			return false;
		}
		return (1 << elem.getSubType() & placeholderMask) > 0;
	}

	/**
	 * Unlike the other tests, null and instruction elements count as starts.
	 */
	public static boolean isStart(AdcRllElement elem) {
		if(elem == null || elem.isInstructionElement()) {
			return true;
		}
		return (1 << elem.getSubType() & startMask) > 0;
	}

	@Override
	public void setTarget(Copyable t, int... indices) {
		// Expects at least two indices: rung, then element.
		setProgram((AdcRllProgram) t);
		rungIndex = indices[0];
		elementIndex = indices[1];
	}

	@Override
	public int[] getIndices() {
		return new int[] {
			rungIndex,
			elementIndex
		};
	}
}
