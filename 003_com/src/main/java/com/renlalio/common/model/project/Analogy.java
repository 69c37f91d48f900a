/*
 * Abstract base for a side-by-side comparison of two programs. The constructor stores the options
 * and read-only flag, builds the title from the two sources' labels, and then lets the subclass
 * fill comparedObject1 and comparedObject2 through setUpComparison. The nested interfaces describe
 * the compared program, rung and element layers, each of which can link to a peer on the other
 * side. AnalogyGridModel exposes one compared program as rows and columns for a grid.
 */
package com.renlalio.common.model.project;

import com.renlalio.apps.grid.GridModel;
import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.instruction.AdcInst_NULL;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.rll.AdcRllElement;
import com.renlalio.common.model.rll.AdcRllRung;

import java.util.List;

import unnamed.Comparison;

public abstract class Analogy implements Cloneable {

	protected AnalogyOptions options;
	protected ProjectAnalogy.AnalogyTitle title;
	protected ComparedProgramHost comparedObject1;
	protected ComparedProgramHost comparedObject2;
	protected boolean readOnly;
	
	public Analogy(ProjectAnalogy projectAnalogy, AnalogyOptions options, Comparison.Component component, ProgramSource progBeingEdited, boolean readOnly, ProgramSource progBeingEditedTo) {
		this.options = options;
		this.readOnly = readOnly;

		// A null source gets an empty label, so getSourceLabel is only called with non-null
		// sources.
		this.title = projectAnalogy.getAnalogyTitle(
				progBeingEdited==null?"":getSourceLabel(progBeingEdited),
				progBeingEditedTo==null?"":getSourceLabel(progBeingEditedTo));
		// This is called from the constructor, so a subclass override runs before that subclass's
		// own field initializers.
		setUpComparison(projectAnalogy, component, progBeingEdited, progBeingEditedTo);
	}

	protected abstract void setUpComparison(ProjectAnalogy pa, Comparison.Component component, ProgramSource src1, ProgramSource src2);
	
	protected abstract String getSourceLabel(ProgramSource src);
	
	/**
	 * @return the gridModel1
	 */
	public abstract GridModel getGridModel1();

	/**
	 * @return the gridModel2
	 */
	public abstract GridModel getGridModel2();
	
	public String getProjectTitle1() {
		return title.getName1();
	}

	public String getProjectTitle2() {
		return title.getName2();
	}

	public String getTaskTitle1() {
		return title.getTaskName1();
	}

	public String getTaskTitle2() {
		return title.getTaskName2();
	}
	
	public String getTitle1() {
		return title.getTitle1();
	}

	public String getTitle2() {
		return title.getTitle2();
	}

	public ComparedProgramHost getComparedObject1() {
		return comparedObject1;
	}

	public ComparedProgramHost getComparedObject2() {
		return comparedObject2;
	}

	/**
	 * Compares by identity; any argument that is not comparedObject1, null included, yields
	 * comparedObject1.
	 */
	public ComparedProgramHost getOtherObject(ComparedProgramHost comparedObject) {
		if (comparedObject == comparedObject1) {
			return comparedObject2;
		}
		return comparedObject1;
	}
	
	public AnalogyOptions getAnalogyOptions() {
		return options;
	}
	
	public interface ComparedProgramHost extends ProgramSource, com.renlalio.common.model.project.ProjectAnalogy.Item {
		public ComparedProgram getComparedProgram();
		
		public int getCategoryId();
	}
	
	public interface ComparedProgram extends com.renlalio.common.model.project.ProjectAnalogy.Item {

		public boolean isFromWorkspace();
		
		public ComparedRung getComparedRung(int rowNumber);

		public ComparedRung addRung(ProjectAnalogy.AnalogyType x, int position, AdcRllRung anotherRung, AdcRllRung substituteRung);
		
		public ComparedRung addRung(ProjectAnalogy.AnalogyType x, int position, AdcRllRung substituteRung);
		
		public List<ComparedRung> addRungs(ProjectAnalogy.AnalogyType x, int atPosition, List<AdcRllRung> rungs);

		public int getColumns();

		public int sizeOfRungs();

		public void setPeer(ComparedProgram peer);

		public AdcRllRung getRung(int rowNumber);
	}

	public interface ComparedRung extends com.renlalio.common.model.project.ProjectAnalogy.Item {		
		public ProjectAnalogy.AnalogyType getCommentAnalogyType();

		public int getPosition();

		public void setPeer(ComparedRung peer);

		public AdcRllElement getLastElement();

		public AdcRllElement getElement(int columnNumber);

		public AdcRllElement addElement(ProjectAnalogy.AnalogyType x, AdcRllElement element, int columnNumber);
		
		/**
		 * Walks from the last index down to the last non-null element at j, and adds elements
		 * 0 through j once at their own columns. Example: [a, null, c] calls addElement for a, null
		 * and c at columns 0 to 2, three calls in all.
		 */
		default void addElements(ProjectAnalogy.AnalogyType x, List<AdcRllElement> elements) {
			for (int j = elements.size() -1; j >= 0; j--) {
				AdcRllElement element = elements.get(j);
				if (element != null) {
					for (int k = 0; k <= j; k++) {
						addElement(x, elements.get(k), k);
					}
					break;
				}
			}
		}
	}
	
	public interface ComparedElement extends com.renlalio.common.model.project.ProjectAnalogy.Item {
		public String getLocationLabel();
		
		public void setPeer(ComparedElement peer);
		
		public ComparedElement getPeerElement();
		
		default public boolean hasPeerElement() {
			return getPeerElement() != null;
		}
		
		public AnalogyOptions getAnalogyOptions();
		
		public boolean isNullInstruction();
		
		public boolean isInstructionElement();

		public AdcInstruction getInstruction();
	}
	
	public static class AnalogyGridModel extends com.renlalio.apps.grid.GridModel {
		private String headerLabel;
		private ComparedProgram p;
		
		/**
		 * p may be null, in which case the model reports no rows and no columns.
		 */
		public AnalogyGridModel(String headerLabel, ComparedProgramHost p) {
			setProgramSource(p);
			this.headerLabel = headerLabel;
			this.p = p == null ? null : p.getComparedProgram();
		}
		
		@Override
		public int getRowCount() {
			return p == null ? 0 : p.sizeOfRungs();
		}

		/**
		 * Left empty because getColumnCount reads the column count from the program on every call.
		 */
		@Override
		public void updateColumnCount() {
		}
		
		@Override
		public int getColumnCount() {
			return p == null ? 0 : p.getColumns();
		}

		@Override
		public Object getRowData(int rowNumber) {
			// Negative row numbers request the header label instead of a rung.
			if (rowNumber < 0) {
				return headerLabel;
			} else {
				return p == null ? null : p.getComparedRung(rowNumber);
			}
		}

		@Override
		public Object getProgram() {
			return p;
		}

		/**
		 * This and the next two methods dereference p directly, so they need a non-null program.
		 */
		@Override
		public boolean isRowEnabled(int rowNumber) {
			return !p.getRung(rowNumber).getDisabled();
		}

		@Override
		public boolean isMainRow(int rowNumber) {
			return p.getRung(rowNumber).isMainRung();
		}

		@Override
		public boolean isTerminal(int rowNumber, int columnNumber) {
			return p.getRung(rowNumber).getElement(columnNumber) != null && p.getRung(rowNumber).getElement(columnNumber).isTerminalInstruction();
		}
		
		@Override
		public int getDrawingStartRow(int rowNumber) {
			ComparedRung comparedRung = p == null ? null : p.getComparedRung(rowNumber);
			if (comparedRung != null) {
				AdcRllElement lastElement = comparedRung.getLastElement();
				if (lastElement != null) {
					AdcInstruction lastInstruction = lastElement.getInstruction();
					// The null instruction's position says how many rows up drawing starts: row 5
					// with position 2 gives 3.
					if (lastElement.isNullInstruction()) {
						return rowNumber - ((AdcInst_NULL) lastInstruction).getPosition();
					}
				}
			}
			return rowNumber;
		}
		
		@Override
		public boolean canMonitor(int rowNumber) {
			return false;
		}
	}
}
