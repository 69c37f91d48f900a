/*
 * Describes anything that supplies a ladder program for display and debugging, with defaults so an
 * implementer only has to provide getProgram. Row, breakpoint and instruction queries all go
 * through that program. Breakpoint toggling also consults every program source of the current
 * system to cap the total. ProgramAgent pairs another source's name, colors and flags with a
 * different program.
 */
package com.renlalio.common.model.project;

import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.ProgramModule;
import com.renlalio.common.model.rll.AdcRllProgram;
import com.renlalio.common.model.rll.AdcRllRowBase;
import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.system.AdcSystem;

import java.awt.Color;
import java.util.EventListener;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import unnamed.BreakpointManager;
import unnamed.BreakpointRequest;
import unnamed.DebugLineInfo;
import unnamed.TagDictionary;

public interface ProgramSource extends Copyable {
	
	public AdcRllProgram getProgram();
	
	default public String getName() {
		return null;
	}
	
	default public int getNumber() {
		return 1;
	}
	
	default public ProgramModule getProgramModule() {
		return AdcSystem.getCurrent();
	}
	
	default public String getComment() {
		return null;
	}

	default public int indexOfRow(AdcRllRowBase row) {
		// Only rungs have an index here; any other row kind gives -1.
		return row instanceof AdcRllRung rung ? getProgram().indexOfRung(rung) : -1;
	}
	
	default public boolean isExecutable(int rowNumber) {
		AdcRllRung rung = getProgram().getRung(rowNumber);
		return rung != null && rung.isExecutable();
	}
	
	default public int getBreakpointCount() {
		return getProgram().getBreakpointCount();
	}

	default public boolean toggleBreakpoint(int rowNumber, AdcRllRowBase row) {
		boolean isBreakpoint = row.isBreakpoint();
		// Sums breakpoints across all sources of the current system before adding one. With 8 set,
		// the sum exceeds 7 and the request is refused; with 7 it is allowed, so at most 8 exist.
		// Clearing an existing breakpoint is never refused.
		if (!isBreakpoint &&
				AdcSystem.getCurrent().getProgramSources().stream().mapToInt(p -> p.getBreakpointCount()).sum() > 7) {
			// Do not allow for more than 8 breakpoints in the whole system at any time
			MessageDialogs.showInfo(UiUtils.activeWindow(), "You cannot have more the 8 breakpoints", "Too many breakpoints");
			return false;
		} else {
			setDebugged(rowNumber, !isBreakpoint);
			return true;
		}
	}

	default public void sendBreakpointRequest(AdcProjectLink projectLink, DebugLineInfo breakpointId,
			AdcRllRowBase row) {
		BreakpointManager bm = BreakpointManager.getInstance();
		// The request code depends on the row's current breakpoint flag, so the flag must already
		// reflect the desired state when this is called.
		bm.sendRequest(projectLink,
				new BreakpointRequest(row.isBreakpoint() ? 1 : 3, new DebugLineInfo[] { breakpointId }));
	}

	default public void setDebugged(int rowNumber, boolean on) {
		getProgram().setDebugged(rowNumber, on);
	}
	
	default public boolean isDebugged(int rowNumber) {
		return getProgram().getRung(rowNumber).isDebugged();
	}
	
	default public void clearBreakpoints() {
		AdcRllProgram p = getProgram();
		// Calls the program's setDebugged directly, so an implementer's override of setDebugged is
		// bypassed.
		IntStream.range(0, p.sizeOfRungs())
					.forEach(i -> p.setDebugged(i, false));
	}

	default public int getProgramCounter() {
		return -1;
	}

	default public void setProgramCounter(int programCounter) {}

	default public Color getBackgroundColor() {
		return Color.WHITE;
	}

	default public Color getWireColor() {
		return Color.BLACK;
	}

	default public boolean isEditable() {
		return true;
	}
	
	default public boolean isEnabled() {
		return true;
	}
	
	default public boolean isLocked() {
		return false;
	}

	default public boolean isLadderType() {
		return true;
	}
	
	default public boolean isUDI() {
		// Identity test: true only when this source is itself the program module.
		return getProgramModule() == this;
	}

	default public TagDictionary getActiveTagDictionary() {
		return null;
	}

	default public void addTagListener(EventListener listener) {
		// Needs an override of getActiveTagDictionary; with the default null result this throws
		// NullPointerException.
		getActiveTagDictionary().addTagChangeListener(listener);
	}

	default public void removeTagListener(EventListener listener) {
		getActiveTagDictionary().removeTagChangeListener(listener);
	}

	default public List<?> getInstructions(Class<?>... instructionTypes) {
		return getInstructions(true, instructionTypes);
	}

	default public List<?> getInstructions(boolean includeDisabled, Class<?>... instructionTypes) {
		// Flattens row, element index and instruction lists into one unmodifiable list. Rows come
		// from a map with no ordering guarantee, so the result need not follow row order.
		return getInstructions(includeDisabled, List.of(instructionTypes)).values().stream()
						.flatMap(ijiMap -> ijiMap.values().stream())
						.flatMap(i -> i.stream())
						.toList();
	}

	/**
	 * @param includeDisabled whether rows that are disabled are included
	 * @param instructionTypes instruction classes to look for
	 * @return map of rows to instructions, where the key is the row, and a map of all instruction type
	 *		with the element index and instructions
	 */
	default public Map<AdcRllRowBase, Map<Integer, List<?>>> getInstructions(boolean includeDisabled, List<Class<?>> instructionTypes) {
		// Rows with no matching instructions are dropped. Collectors.toMap gives no guarantee on
		// map type or iteration order.
		return getProgramRows(includeDisabled).stream()
				.map(rowBase -> Map.entry(rowBase, rowBase.getInstructions(instructionTypes)))
				.filter(ijiEntry -> !ijiEntry.getValue().isEmpty())
				.collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
	}

	default public String getLabel() {
		return null;
	}

	default public List<AdcRllRowBase> getProgramRows(boolean includeDisabled) {
		// Disabled rungs stay only when includeDisabled is true; Stream.toList returns an
		// unmodifiable list.
		return getProgram().getRungs().stream()
				.filter(rung -> includeDisabled || !rung.getDisabled())
				.map(rung -> (AdcRllRowBase) rung)
				.toList();
	}

	default public AdcRllRowBase getProgramRow(int row) {
		return (AdcRllRowBase) getProgram().getRung(row);
	}

	/**
	 * Only the members overridden below forward to p. getNumber, getProgramModule, isLocked,
	 * isLadderType and the breakpoint methods use the interface defaults and act on program.
	 */
	public class ProgramAgent implements ProgramSource {

		private ProgramSource p;
		private AdcRllProgram program;

		public ProgramAgent(ProgramSource p, AdcRllProgram program) {
			this.p = p;
			this.program = program;
		}
		
		@Override
		public AdcRllProgram getProgram() {
			return program;
		}

		@Override
		public String getName() {
			return p.getName();
		}

		@Override
		public String getComment() {
			return p.getComment();
		}

		@Override
		public int getProgramCounter() {
			return p.getProgramCounter();
		}

		@Override
		public Color getBackgroundColor() {
			return p.getBackgroundColor();
		}

		@Override
		public Color getWireColor() {
			return p.getWireColor();
		}

		@Override
		public boolean isEditable() {
			return p.isEditable();
		}

		@Override
		public boolean isEnabled() {
			return p.isEnabled();
		}
		
		@Override
		public TagDictionary getActiveTagDictionary() {
			return p.getActiveTagDictionary();
		}
		
		@Override
		public String getLabel() {
			return p.getLabel();
		}
	}

}
