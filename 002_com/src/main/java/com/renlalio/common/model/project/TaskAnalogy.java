/*
 * Builds a side-by-side comparison of two tasks' ladder programs. Each task, program, rung and
 * element is wrapped in a Compared* subclass that records an AnalogyType, and elements can also
 * point to a matching peer element on the other side. For whole-task outcomes the constructor
 * copies one or both programs wholesale. For a changed task it runs ProgramDiffer and replays the
 * rung and element diffs into two ComparedPrograms, numbering rows with one counter shared by both
 * sides. The inner classes read the shared options, and AnalogyGridModel exposes each finished
 * side to a grid as rows of compared rungs.
 */
package com.renlalio.common.model.project;

import com.renlalio.apps.grid.GridModel;
import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.instruction.AdcInst_NULL;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.project.ProjectAnalogy.AnalogyType;
import com.renlalio.common.model.rll.AdcRllElement;
import com.renlalio.common.model.rll.AdcRllProgram;
import com.renlalio.common.model.rll.AdcRllRung;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.Diff.OpType;
import unnamed.LegacyErrorLogger;
import unnamed.ProgramDiffer;
import unnamed.ProgramDiffer.DiffEntry;
import unnamed.ProgramDiffer.DiffList;
import unnamed.ProgramDiffer.ProgramDiffResult;

public class TaskAnalogy implements Cloneable {

	private ProjectAnalogy.AnalogyTitle analogyTitle = null;
	private ComparedTask comparedTask1 = null;
	private ComparedTask comparedTask2 = null;
	/**
	 * Shared with the inner classes: ComparedRung reads it to decide whether rung comments are
	 * compared, and ComparedElement hands it out again.
	 */
	private AnalogyOptions options = null;

	/**
	 * Constructor to build TaskAnalogy object
	 * used when comparing tasks in two different projects with same or different task name
	 * @param analogy - project analogy
	 * @param opType - operation type
	 * @param task1 - task in the first project
	 * @param editTask1 - whether task1 is the task in workspace
	 * @param task2 - task in the second project
	 * @param options - diff options specified by the user
	 */
	public TaskAnalogy(ProjectAnalogy analogy, OpType opType, AdcTask task1, boolean editTask1, AdcTask task2, AnalogyOptions options) {
		this.options = options;
		// A missing task contributes an empty name to the title, so title lookup still gets two
		// strings.
		boolean noTask1 = (task1 == null);
		boolean noTask2 = (task2 == null);
		analogyTitle = analogy.getAnalogyTitle((noTask1 ? "" : task1.getTaskName()), 
				                               (noTask2 ? "" : task2.getTaskName()));
		AdcRllProgram program1 = (noTask1 ? null : task1.getProgram());
		AdcRllProgram program2 = (noTask2 ? null : task2.getProgram());
		// Whole-task outcomes: DELETE fills only side 1, INSERT only side 2, and EQUAL both. The
		// programs are built as IDENTICAL so their constructor copies every rung up front, and no
		// diffing is done.
		if (opType != OpType.CHANGE) {
			ComparedProgram p1 = null;
			ComparedProgram p2 = null;
			if((opType == OpType.DELETE) || (opType == OpType.EQUAL)) {
				p1 = new ComparedProgram(AnalogyType.IDENTICAL, program1, editTask1);
				comparedTask1 = new ComparedTask((opType == OpType.EQUAL ? AnalogyType.IDENTICAL : AnalogyType.REDUNDANT), task1, p1);
			}
			if ((opType == OpType.INSERT) || (opType == OpType.EQUAL)) {
				p2 = new ComparedProgram(AnalogyType.IDENTICAL, program2, false);
				comparedTask2 = new ComparedTask((opType == OpType.EQUAL ? AnalogyType.IDENTICAL : AnalogyType.REDUNDANT), task2, p2);
			}
			// Both sides hold the same rung list here, so rungs are linked by index; setPeer only
			// sets the caller's peer, hence the call in each direction.
			if (opType == OpType.EQUAL) {
				p1.linkRungs(p2);
			    p2.linkRungs(p1);
			}
			return;
		}

		// DIFFERENT programs are not prefilled by their constructor; the diff loop below appends
		// every row.
		ComparedProgram p1 = new ComparedProgram(AnalogyType.DIFFERENT, program1, editTask1);
		ComparedProgram p2 = new ComparedProgram(AnalogyType.DIFFERENT, program2, false);
		comparedTask1 = new ComparedTask(AnalogyType.DIFFERENT, task1, p1);
		comparedTask2 = new ComparedTask(AnalogyType.DIFFERENT, task2, p2);

		ProgramDiffer programDiffer = new ProgramDiffer(options);
		ProgramDiffResult pdr = programDiffer.diffPrograms(program1, program2);
		List<? extends DiffEntry> rungDiffs = pdr.getRungNumberDiffs();

		// One row counter for both sides: rows that exist on only one side still advance it, so
		// paired rungs share a rungNo. For example, after a DELETE of 2 rungs at rung 3, the next
		// pair gets rungNo 5 on both sides.
		int rungNo = 0;
		for (DiffEntry rd : rungDiffs) {
			List<AdcRllRung> p1Rungs = programDiffer.getOldRungs((Integer) rd.getOldValue());
	   	    List<AdcRllRung> p2Rungs = programDiffer.getNewRungs((Integer) rd.getNewValue());
	   	    // In EQUAL and map-less CHANGE entries both lists are read with the same index,
	   	    // bounded by the old side's count.
	   	    int rungCount = p1Rungs.size();
			switch(rd.getOperation()) {
			case EQUAL:
				for (int p1i = 0, p2i = 0; p1i < rungCount; p1i++, p2i++, rungNo++) {
					pairEqualRungs(p1, p1Rungs.get(p1i), p2, p2Rungs.get(p2i), rungNo );
				}
				break;
			case DELETE:
				// Deleted rungs appear only on side 1 as REDUNDANT, and rungNo skips past them so
				// later pairs stay aligned.
				List<ComparedRung> addedRungs = p1.appendComparedRungs(AnalogyType.REDUNDANT, rungNo, p1Rungs);
				rungNo += addedRungs.size();
				break;
			case INSERT:
				addedRungs = p2.appendComparedRungs(AnalogyType.REDUNDANT, rungNo, p2Rungs);
				rungNo += addedRungs.size();
				break;
			case CHANGE:
				Map<DiffEntry, DiffList<AdcRllElement>> elementDiffMap = pdr.getElementDiffs(rd);
				// Without element-level detail each rung pair is shown as DIFFERENT with its
				// elements copied unchanged.
				if (elementDiffMap == null) {
					for (int p1i = 0, p2i = 0; p1i < rungCount; p1i++, p2i++, rungNo++) {
						pairDifferentRungs(p1, p1Rungs.get(p1i), p2, p2Rungs.get(p2i), rungNo);
					}
				} else {
					// Rung entries are replayed in the map's key iteration order, and each one
					// consumes one row number whatever its operation.
					List<DiffEntry> rungDiffList = new ArrayList<DiffEntry>(elementDiffMap.keySet());
					for (int i = 0, count = rungDiffList.size(); i < count; i++, rungNo++) {
						DiffEntry rungDiffEntry = rungDiffList.get(i);
						AdcRllRung r1 = (AdcRllRung) rungDiffEntry.getOldValue();
						AdcRllRung r2 = (AdcRllRung) rungDiffEntry.getNewValue();
						switch (rungDiffEntry.getOperation()) {
						case EQUAL:
							pairEqualRungs(p1, r1, p2, r2, rungNo);
							break;
						case INSERT:
							p2.appendComparedRung(AnalogyType.REDUNDANT, rungNo, r2);
							break;
						case DELETE:
							p1.appendComparedRung(AnalogyType.REDUNDANT, rungNo, r1);
							break;
						case CHANGE:
							// A CHANGE rung with no element list falls back to whole-rung pairing;
							// otherwise elements are laid out from the element diff.
							DiffList<AdcRllElement> elementDiffList = elementDiffMap.get(rungDiffEntry);
							if (elementDiffList == null) {
								pairDifferentRungs(p1, r1, p2, r2, rungNo);	
							} else {
								pairChangedRungs(p1, r1, p2, r2, rungNo, elementDiffList);
							}
							break;
						}
					}
				}
			}
		}

	}

	public String getProjectTitle1() {
		return analogyTitle.getName1();	}
	public String getProjectTitle2() {
		return analogyTitle.getName2();	}
	public String getTaskTitle1() {
		return analogyTitle.getSuffix1(); }
	public String getTaskTitle2() {
		return analogyTitle.getSuffix2(); }
	public String getTitle1() {
		return analogyTitle.getTitle1(); }
	public String getTitle2() {
		return analogyTitle.getTitle2(); }

	public ComparedTask getTask1() { return this.comparedTask1; }
	public ComparedTask getTask2() { return this.comparedTask2; }
	/**
	 * Compared by identity: any argument other than comparedTask1, including null, yields
	 * comparedTask1.
	 */
	public ComparedTask getOtherTask(ComparedTask task) { return (task == this.comparedTask1 ? this.comparedTask2 : this.comparedTask1); }

	/**
	 * Returns a new model on every call; a side absent after INSERT or DELETE gives a model with
	 * no rows and no comment.
	 */
	public GridModel getGridModel1() { 
		if (comparedTask1 == null) {
			return new AnalogyGridModel(null, null);
		}
		return new AnalogyGridModel(comparedTask1.getComment(), comparedTask1.getComparedProgram());
	}
	public GridModel getGridModel2() { 
		if (comparedTask2 == null) {
			return new AnalogyGridModel(null, null);
		}
		return new AnalogyGridModel(comparedTask2.getComment(), comparedTask2.getComparedProgram());
	}

	public AnalogyOptions getAnalogyOptions() {
		return options;
	}

	/**
	 * paired two identical rungs (with same rung number, elements, etc)
	 */
	private void pairEqualRungs(ComparedProgram p1, AdcRllRung r1, ComparedProgram p2, AdcRllRung r2, int rungNo) {
		ComparedRung cr1 = p1.appendComparedRung( AnalogyType.IDENTICAL, rungNo, r1);
		ComparedRung cr2 = p2.appendComparedRung( AnalogyType.IDENTICAL, rungNo, r2);
		// Both rungs already hold their elements from appendComparedRung, so linking pairs
		// elements index by index.
		cr1.linkElements(cr2);
		cr2.linkElements(cr1);
	}

	/**
	 * paired two comparable rungs (with same rung number)
	 */
	private void pairDifferentRungs(ComparedProgram p1, AdcRllRung r1, ComparedProgram p2, AdcRllRung r2, int rungNo) {
		// addPairedRung adds no elements. They are appended next as IDENTICAL, so the difference
		// is marked on the rung, not on its elements.
		ComparedRung cr1 = p1.addPairedRung(AnalogyType.DIFFERENT, rungNo, r1, r2);
		ComparedRung cr2 = p2.addPairedRung(AnalogyType.DIFFERENT, rungNo, r2, r1);
		cr1.appendComparedElements(AnalogyType.IDENTICAL, r1.getElements());
		cr2.appendComparedElements(AnalogyType.IDENTICAL, r2.getElements());
		cr1.linkElements(cr2);
		cr2.linkElements(cr1);
	}

	/**
	 * Each side numbers its elements with its own counter. For EQUAL, DELETE, INSERT, EQUAL, side
	 * 1 gets 0 (equal), 1 (deleted), 2 (equal), and side 2 gets 0 (equal), 1 (inserted), 2
	 * (equal); peers are set only for the pairs built from EQUAL or CHANGE entries.
	 */
	private void pairChangedRungs(ComparedProgram p1, AdcRllRung r1, ComparedProgram p2, AdcRllRung r2, int rungNo, DiffList<AdcRllElement> elementDiffList) {
		ComparedRung cr1 = p1.addPairedRung(AnalogyType.DIFFERENT, rungNo, r1, r2);
		ComparedRung cr2 = p2.addPairedRung(AnalogyType.DIFFERENT, rungNo, r2, r1);

		int elementNo1 = 0;
		int elementNo2 = 0;
		for (DiffEntry dd : elementDiffList) {
			// if this DiffEntry represents an insertion, the oldvalue will be null
			AdcRllElement e1 = (AdcRllElement) dd.getOldValue();
			// if this DiffEntry represents an deletion, the newValue will be null
			AdcRllElement e2 = (AdcRllElement) dd.getNewValue();

			ComparedElement ce1 = null;
			ComparedElement ce2 = null;

			switch (dd.getOperation()) {
			case CHANGE:
				ce1 = cr1.appendComparedElement(AnalogyType.DIFFERENT, e1, elementNo1++);
				ce2 = cr2.appendComparedElement(AnalogyType.DIFFERENT, e2, elementNo2++);
				break;
			case DELETE:
				ce1 = cr1.appendComparedElement(AnalogyType.REDUNDANT, e1, elementNo1++);
				break;
			case INSERT:
				ce2 = cr2.appendComparedElement(AnalogyType.REDUNDANT, e2, elementNo2++);
				break;
			case EQUAL:
				ce1 = cr1.appendComparedElement(AnalogyType.IDENTICAL, e1, elementNo1++);
				ce2 = cr2.appendComparedElement(AnalogyType.IDENTICAL, e2, elementNo2++);
				break;
			}

			// Only entries that produced an element on both sides are peered, and setPeer may
			// still refuse if the instructions are not comparable.
			if (ce1 != null && ce2 != null) {
				ce1.setPeer(ce2);
				ce2.setPeer(ce1);
			}
		}
	}

	/**
	 * Wraps a task with its ComparedProgram and a task-level AnalogyType: IDENTICAL, REDUNDANT for
	 * a one-sided task, or DIFFERENT.
	 */
	public class ComparedTask extends AdcTask {
		private AnalogyType analogyType = AnalogyType.IDENTICAL;
		
		private ComparedTask(AnalogyType analogyType, AdcTask task, ComparedProgram p) {
			super(task, p);
			this.analogyType = analogyType;
		}
		public AnalogyType getAnalogyType() { return this.analogyType; }

		private ComparedProgram getComparedProgram() {
			return (ComparedProgram) this.getProgram();
		}
	}

	/**
	 * A program that contains comparable rung, either they are identical or they should be seen as different 
	 */
	public class ComparedProgram extends AdcRllProgram {
		private AnalogyType analogyType = AnalogyType.IDENTICAL;
		private boolean fromWorkspace = false;
		private int columnCount = 0;

		/**
		 * Constructor for creating from real program
		 */
		private ComparedProgram(AnalogyType analogyType, AdcRllProgram program, boolean fromWorkspace) {
			this.analogyType = analogyType;
			this.fromWorkspace = fromWorkspace;
			// The column count is fixed here as the widest rung end position plus 2, and the grid
			// model reports it unchanged.
			this.columnCount = program.getMaxRungEndPosition() + 2;

			// IDENTICAL and REDUNDANT programs copy every rung with positions 0, 1, 2 and so on;
			// DIFFERENT ones start without rungs.
			if(analogyType != AnalogyType.DIFFERENT) {
				int rungPosition = 0;
				for (AdcRllRung r : program.getRungs()) {
					appendComparedRung(analogyType, rungPosition++, r);
				}
			}
		}


		public AnalogyType getAnalogyType() { return analogyType; }

		public ComparedRung getComparedRung(int rungId) { return (ComparedRung) getRung(rungId); }

		public boolean isFromWorkspace() {
			return fromWorkspace;
		}

		private ComparedRung addPairedRung(AnalogyType analogyType, Integer rungId, AdcRllRung r1, AdcRllRung r2) {
			ComparedRung comparedRung = new ComparedRung(analogyType, rungId, r1, r2);
			// A failure to add is logged and the rung is still returned, so callers always receive
			// a rung to link.
			try { addRung(comparedRung); } catch (Exception e) { LegacyErrorLogger.logError(e); }
			return comparedRung;
		}

		private ComparedRung appendComparedRung(AnalogyType analogyType, int rungPosition, AdcRllRung r) {
			ComparedRung comparedRung = new ComparedRung(analogyType, rungPosition, r);
			try { 
				addRung(comparedRung);
				// If addRung throws, the elements are not appended, but the rung is still returned
				// after logging.
				comparedRung.appendComparedElements(analogyType, r.getElements());
			} catch (Exception e) { LegacyErrorLogger.logError(e); }
			return comparedRung;
		}

		private List<ComparedRung> appendComparedRungs(AnalogyType analogyType, int startingRungPosition, List<AdcRllRung> rungs) {
			List<ComparedRung> comparedRungs = new ArrayList<ComparedRung>();
			int ri = startingRungPosition;
			for ( AdcRllRung r : rungs) {
				ComparedRung comparedRung = appendComparedRung(analogyType, ri++, r);
				comparedRungs.add(comparedRung);
			}
			return comparedRungs;
		}

		private int getColumnCount3() {
			return columnCount;
		}

		/**
		 * Pairs rungs by index over this program's count, so p must have at least as many rungs;
		 * the EQUAL path meets this because both sides copy the same rungs.
		 */
		private void linkRungs(ComparedProgram p) {
			int count = sizeOfRungs();
			for( int i = 0; i < count; i++) {
				ComparedRung cr1 = (ComparedRung) getRung(i);
				ComparedRung cr2 = (ComparedRung) p.getRung(i);
				cr1.linkElements(cr2);
				cr2.linkElements(cr1);
			}
		}

	}

	public class ComparedRung extends AdcRllRung {

		private AnalogyType analogyType = AnalogyType.IDENTICAL;
		private AnalogyType commentType = AnalogyType.IDENTICAL;
		private int position = -1;
		private int lastElementPosition = -1;

		/**
		 * The comment type is DIFFERENT only when comment comparison is switched on in the options
		 * and the two rung comments differ; otherwise it is IDENTICAL regardless of the rung type.
		 */
		private ComparedRung(AnalogyType analogyType, int position, AdcRllRung r1, AdcRllRung r2) {
			this(analogyType, position, r1);
			// only compare the rung comment if user specify they need it
			this.commentType = (((options.comparesRungComment() && !r1.getComment().equals(r2.getComment())) ? AnalogyType.DIFFERENT : AnalogyType.IDENTICAL));
		}
		private ComparedRung(AnalogyType analogyType, int position, AdcRllRung r) {
			super(r, false);
			this.analogyType = analogyType;
			// A one-sided or copied rung reports its comment with the same type as the rung
			// itself.
			this.commentType = this.analogyType;
			this.lastElementPosition = r.getLastProgrammedElementPosition(); 
			this.position = position;			
		}

		public AnalogyType getAnalogyType() {return this.analogyType;}
		public AnalogyType getCommentAnalogyType() {return this.commentType;}

		@Override
		public ComparedElement getLastElement() {
			// Returns null when the recorded last programmed position lies beyond the elements
			// this rung holds.
			return ((lastElementPosition < sizeOfRung()) ? (ComparedElement) getElement(lastElementPosition) : null);
		}

		public int getPosition() {return this.position;}

		private ComparedElement appendComparedElement(AnalogyType analogyType, AdcRllElement e, int elementId) {
			// A null element becomes an empty placeholder so both sides keep the same element
			// indexing.
			ComparedElement ce = (e == null 
					? new ComparedElement(analogyType, elementId, this) //to make two elements have same indexing
					: new ComparedElement(analogyType, e, elementId, this));
			addElement(ce);
			return ce;
		}

		private void appendComparedElements(AnalogyType analogyType, List<AdcRllElement> elementList) {
			// Trailing nulls are dropped and inner nulls become placeholders: for [A, null, B,
			// null] the last non-null index is 2, so it appends A as 0, a placeholder as 1 and B
			// as 2. An empty or all-null list appends nothing.
			for (int i = elementList.size()-1; i >=0; i--) {
				if (elementList.get(i) != null) {
					for (int j = 0; j <= i; j++) {
						appendComparedElement(analogyType, elementList.get(j), j);
					}
					break;
				}
			}

		}

		private void linkElements(ComparedRung r) {
			// Only the overlapping index range is linked; the extra elements on the longer rung
			// keep no peer.
			int count = Math.min(sizeOfRung(), r.sizeOfRung());
			for (int i = 0; i < count; i++) {
				ComparedElement ce = (ComparedElement) getElement(i);
				ComparedElement pe = (ComparedElement) r.getElement(i);
				if (ce != null && pe != null) {
					ce.setPeer(pe);
				}
			}
		}
	}


	public class ComparedElement extends AdcRllElement {
		private AnalogyType analogyType = AnalogyType.IDENTICAL;
		private String locationLabel = null;
		private ComparedElement peer = null;

		private ComparedElement(AnalogyType analogyType, AdcRllElement e, int elementId, ComparedRung r) {
			super(e);
			initialize(analogyType, elementId, r);
		}

		private ComparedElement(AnalogyType analogyType, int elementId, ComparedRung r) {
			super(1,0,null);
			initialize(analogyType, elementId, r);
		}

		private void initialize(AnalogyType analogyType, int elementId, ComparedRung r) {
			this.analogyType = analogyType;
			// The column is half the element id plus one, using integer division: ids 0 and 1 give
			// Col:1, and id 5 gives Col:3.
			this.locationLabel = "Rung:"+r.getRungId()+" Col:"+(elementId / 2 + 1);
		}

		public AnalogyType getAnalogyType() { return this.analogyType; }
		public String getLocationLabel() { return this.locationLabel; }

		/**
		 * Sets only this side's peer, and only when both elements carry instructions and the first
		 * instruction reports the second as comparable; otherwise any earlier peer is left as it
		 * was.
		 */
		public void setPeer(ComparedElement p) {
			AdcInstruction inst1 = this.getInstruction();
			AdcInstruction inst2 = p.getInstruction();
			if (inst1 == null || inst2 == null) return;
			if (inst1.isComparable(inst2))
				this.peer = p;
		}
		public boolean hasPeerElement() { return (this.peer != null); }
		public ComparedElement getPeerElement() { return this.peer; }

		public AnalogyOptions getAnalogyOptions() {
			return options;
		}
	}

	public class AnalogyGridModel extends GridModel {
		private String comment = null;
		private ComparedProgram program = null;

		public AnalogyGridModel(String comment, ComparedProgram program) {
			super();
			setProgramSource(TaskAnalogy.this);
			this.comment = comment;
			this.program = program;
		}

		@Override
		public int getRowCount() {
			return (program == null ? 0 : program.sizeOfRungs());
		}

		/**
		 * The column count stays fixed at the program's value, so recalculation is suppressed.
		 */
		@Override
		public void updateColumnCount() {
			// do nothing
		}

		@Override
		public int getColumnCount(){
			return (program == null ? 0 : program.getColumnCount3());
		}

		@Override
		public Object getRowData( int rowId ) {
			// A negative row index asks for the task comment instead of a rung.
			if(rowId < 0) {
				return comment;
			}
			return (program == null
					?  null
							: program.getComparedRung(rowId));
		}

		@Override
		public Object getProgram() { return program; }

		@Override
		public boolean isRowEnabled(int rowIndex) { return (!(program.getRung(rowIndex)).getDisabled()); }

		@Override
		public boolean isMainRow(int rowIndex) { return (program.getRung(rowIndex)).isMainRung(); }

		@Override
		public boolean canMonitor(int rowIndex) { return false; }

		@Override
		public int getDrawingStartRow(int rowIndex) {
			ComparedRung rung = (program == null ? null : program.getComparedRung(rowIndex));
			if (rung != null) {
				ComparedElement ce = rung.getLastElement();
				if (ce != null) {
					AdcInstruction inst = ce.getInstruction();
					if (ce.isNullInstruction()) {
						AdcInst_NULL nullInst = (AdcInst_NULL) inst;
						return (rowIndex - nullInst.getPosition());
					}
				}
			}
			return rowIndex;
		}

	}


}
