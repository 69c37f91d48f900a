/*
 * Models a program held as plain text, with instruction lists and tag references anchored to
 * character offsets in that text. Both kinds of anchor are kept sorted by offset, so range lookups
 * use subSet and tailSet between throwaway probe objects built from offsets alone. Rows are built
 * by splitting the content at newlines and slicing the placed lists by each line's offset range.
 * Renaming a tag edits the text from the end backwards and shifts every later anchor by the length
 * change before the new content is stored. Breakpoints and executability are answered from the
 * implementor's debug line set and debug info.
 */
package com.renlalio.common.model.udi;

import com.renlalio.common.model.TagHost;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_UDI;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.project.ProgramSource;
import com.renlalio.common.model.rll.AdcRllRowBase;
import com.renlalio.core.xml.AdcModuleXmlAdapter;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.function.BiConsumer;
import java.util.function.IntPredicate;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.text.Position;

import unnamed.DebugLineInfo;
import unnamed.SafeFunctions;
import unnamed.TagDictionary;

public interface TextProgramSource extends ProgramSource {

	/**
	 * Takes the text before the first '.', ':' or '[', so "foo[3].bar" and "foo:1" both give
	 * "foo", and a name with no delimiter comes back whole.
	 */
	public static String getRootTagName(String rawTagName) {
		String tagName = rawTagName.split("[.:\\[]")[0];
		return tagName;
	}

	public String getContent();
	public void setContent(String content, SortedSet<PlacedInstructionList> placedList);

	public TreeSet<BlockInfo> getTagBlocks();
	public void setTagBlocks(TreeSet<BlockInfo> set);

	public SortedSet<PlacedInstructionList> getPlacedInstructionLists();

	/** Returns the tag dictionary we're currently bound to. */
	public TagDictionary getDictionary();


	/**
	 * Returns a list with a single tag host providing our data operands.
	 */
	default List<TagHost> getTagHosts() {
		// The lambda re-reads the dictionary and tag blocks each time the host is queried, so it
		// always reflects the current binding rather than a snapshot.
		return List.of((TagHost) () -> getDataOperandList(getDictionary()));
	}

	/**
	 * Returns all data operands of our program contained in {@code dictionary}
	 */
	default Map<AdcDataOperand, AdcInstruction> getDataOperands(TagDictionary dictionary) {
		// Only the keys carry information; every value is put as null.
		Map<AdcDataOperand, AdcInstruction> map = new HashMap<>();
		getDataOperandList(dictionary).forEach(dop -> map.put(dop, null));
		return map;
	}


	public default AdcInstruction getInstruction(int lineIndex, int index) {
		var lineInstructions = getPlacedInstructions(lineIndex);
		return lineInstructions != null ? lineInstructions.getInstructionAt(index) : null;
	}


	private List<AdcDataOperand> getDataOperandList(TagDictionary dictionary) {
		var blocks = getTagBlocks();
		if (blocks == null) return Collections.emptyList();

		// Blocks are visited in offset order, and names the dictionary does not know (null
		// lookups) are dropped rather than turned into operands.
		return blocks.stream().map(b -> SafeFunctions.applyOrDefault(block -> getRootTagName(block.offset, block.length), b, ""))
					 .map(dictionary::getTag).filter(tag -> tag != null)
					 .map(AdcDataOperand::new).toList();
	}

	/**
	 * The argument is compared against placed-list offsets, not counted lines.
	 */
	private PlacedInstructionList getPlacedInstructions(int lineIndex) {
		var ref = new PlacedInstructionList(lineIndex);
		// Look for the instruction list placed exactly at lineIndex
		var subset = getPlacedInstructionLists().subSet(ref, new PlacedInstructionList(lineIndex+1));
		return subset.isEmpty() ? null : subset.first();
	}

	default void addInstruction(AdcInstruction inst, int lineIndex, int index) {
		var lineInstructions = getPlacedInstructions(lineIndex);
		// With no list at that offset, a new one is created named after the instruction; otherwise
		// the instruction is written into the existing list, padding with nulls if index is past
		// its end.
		if (lineInstructions == null)
			getPlacedInstructionLists().add(new PlacedInstructionList(lineIndex, inst.getName(), index, inst));
		else
			lineInstructions.addInstructionAt(index, inst);

	}



	@Override
	default List<AdcRllRowBase> getProgramRows(boolean includeDisabled) {
		List<AdcRllRowBase> rows = new ArrayList<>();
		var content = getContent();
		int len = content.length();
		// Line starts are 0, the content length, and each position after a '\n'. For "ab\ncd"
		// (length 5) this gives [0,3,5], so the rows are [0,3), [3,5) and an empty row starting at
		// 5.
		int[] starts = IntStream.concat(IntStream.of(0, len), IntStream.range(0, len)
																	   .filter(p -> content.charAt(p) == '\n')
																	   .map(p -> p+1)).sorted().toArray();
		var placedInstructionLists = getPlacedInstructionLists();
		for (int i=0, imax=starts.length; i<imax; i++) {
			int start = starts[i];
			int end = i < imax-1 ? starts[i+1] : len;
			var piSet = placedInstructionLists == null ? Collections.<PlacedInstructionList> emptySortedSet()
					  : placedInstructionLists.subSet(new PlacedInstructionList(start), new PlacedInstructionList(end));
			rows.add(new ProgramLine(this, piSet, i, start, includeDisabled));
		}
		return rows;
	}


	@Override
	default AdcRllRowBase getProgramRow(int row) {
		var content = getContent();
		int len = content.length();
		var predicate = (IntPredicate)p -> content.charAt(p) == '\n';
		// The start comes from the same list of line starts with row entries skipped; for
		// "ab\ncd" and row 1 this skips one entry and yields 3.
		int start = row > 0 ? IntStream.concat(IntStream.of(0), IntStream.range(0, len).filter(predicate).map(p -> p+1)).skip(row).findFirst().orElse(len) : 0;
		// The row ends at the next '\n' or the end of the content, so unlike getProgramRows the
		// newline itself is outside the range.
		int end = IntStream.range(start, len).filter(predicate).findFirst().orElse(len);
		var piSet = getPlacedInstructionLists().subSet(new PlacedInstructionList(start), new PlacedInstructionList(end));
		return new ProgramLine(this, piSet, row, start, true);
	}


	/**
	 * Returns the root tag name of the content text starting at {@code offset} (like foo from "foo[3].bar")
	 */
	public default String getRootTagName(int offset, int length) {
		// Throws StringIndexOutOfBoundsException if the block reaches past the current content.
		return getRootTagName(getContent().substring(offset, offset+length));
	}

	/**
	 * Replaces all occurences of the root tag-name for tag given by {@code oldName} with {@code newName}.
	 * Also updates other text related information .
	 * @param blocks the tag blocks to scan, or {@code null} to use the program's tag blocks
	 * @return {@code true} if there were occurrences to be changed, {@code false} otherwise
	 */
	public default boolean changeTagName(String oldName, String newName, TreeSet<BlockInfo> blocks) {
		boolean isChanged = false;
		var tagBlocks = blocks == null ? getTagBlocks() : blocks;
		if (tagBlocks != null) {
			var content = getContent();
			var placedInstructionLists = getPlacedInstructionLists();
			var sb = new StringBuilder(content);
			int newLen = newName.length();
			int oldLen = oldName.length();
			int delta = newLen - oldLen;
			// Blocks are processed from the highest offset down, so edits in the buffer never move
			// the text of blocks still to be visited and their offsets stay valid against the
			// original content.
			var blockI = tagBlocks.descendingIterator();
			while (blockI.hasNext()) {
				var block = blockI.next();
				var str = content.substring(block.offset, block.offset+block.length);
				// The match ignores case and must end at the end of the block or at a '.', '[' or
				// ':' delimiter, so renaming "foo" touches "foo[3].bar" but not "food".
				if (   str.toLowerCase().startsWith(oldName.toLowerCase())
					   // matches delimiters
					&& (str.length() == oldLen || str.substring(oldLen, oldLen+1).matches("[.\\[:]"))) {
					// Only the root-name prefix is replaced; the remainder of the block text is
					// kept. With old "foo", new "fooBar" and a block at offset 10, characters 10
					// to 12 become "fooBar" and delta is 3.
					sb.replace(block.offset, block.offset+oldLen, newName);
					if (delta != 0) {
						block.length += delta;
						int pos = block.offset + oldLen;
						// Everything at or after the end of the old name (13 in the example) moves
						// by delta. Unvisited blocks all lie before this point and stay unshifted;
						// only blocks already handled move.
						placedInstructionLists.tailSet(new PlacedInstructionList(pos)).forEach(p -> p.setOffset(p.getOffset()+delta));
						tagBlocks.tailSet(new BlockInfo(pos, 0, "")).forEach(b -> b.offset += delta);
					}
					isChanged = true;
				}
			}
			// The new text and the shifted placed lists are stored together, so offsets and
			// content stay consistent.
			if (isChanged) setContent(sb.toString(), placedInstructionLists);
		}
		return isChanged;
	}


	public default void trimPlacedInstructionLists() {
		// Removes placed lists anchored at or beyond the end of the content, for example after
		// text was shortened.
		int contentLen = getContent().length();
		var it = getPlacedInstructionLists().iterator();
		while (it.hasNext()) {
			var p = it.next();
			if (p.getOffset() >= contentLen) it.remove();
		}
	}


    @Override
    default boolean isLadderType() {
        return false;
    }

    @Override
    default boolean isEditable() {
        return true;
    }


    /** Returns the line index of {@code row}, or -1 if it is no program line. **/
    @Override default int indexOfRow(AdcRllRowBase row) {
    	return row instanceof ProgramLine progLine ? progLine.lineIndex : -1;
    }


	// DEBUG



	public void setDebugInfo(List<DebugLineInfo> value);
	public List<DebugLineInfo> getDebugInfo();
	public Set<Integer> getDebuggedLines();


	/** Returns {@code true} if the debug info contains an entry for the line at {@code index}. */
	@Override
	public default boolean isExecutable(int index) {
		// Linear scan of the debug info for every query.
		return getDebugInfo().stream().anyMatch(dl -> dl.getLineIndex() == (int)index);
	}

	@Override
	public default int getBreakpointCount() {
		return getDebuggedLines().size();
	}

	@Override
	public default void setDebugged(int index, boolean value) {
		var lines = getDebuggedLines();
		// The set is keyed by boxed line numbers, so remove here takes the value out and never
		// removes by position.
		if (value) lines.add(index);
		else lines.remove(index);
	}


	@Override
	public default boolean isDebugged(int linePos) {
		return getDebuggedLines().contains(linePos);
	}


	@Override
	public default void clearBreakpoints() {
		getDebuggedLines().clear();
	}



	/**
	 * A row view over one line: it holds the slice of placed lists whose offsets fall in that line
	 * and reports instructions relative to the line start.
	 */
	public static class ProgramLine extends AdcRllRowBase {

		private SortedSet<PlacedInstructionList> placedLists;
		private int lineIndex = -1;
		private int lineOffset;
		private boolean includeDisabled;
		private TextProgramSource source;

		private ProgramLine(TextProgramSource source, SortedSet<PlacedInstructionList> placedLists, int lineIndex, int lineOffset, boolean includeDisabled) {
			this.placedLists = placedLists;
			this.lineIndex = lineIndex;
			this.lineOffset = lineOffset;
			this.includeDisabled = includeDisabled;
			this.source = source;
		}


		@Override
		public Map<Integer, List<?>> getInstructions(List<Class<?>> includeClasses) {
			// Keys are column offsets within the line. Null gaps never pass the class filter, and
			// lists left empty are dropped. Offsets in a set ordered by offset are distinct, so
			// toMap sees no duplicate keys.
			return placedLists.stream().filter(i -> includeDisabled || i.isEnabled())
					  		  .map(pl -> Map.entry(pl.getOffset()-lineOffset,
					  				  				pl.getInstructions().stream()
					  				  				  .filter(i -> includeClasses.stream().anyMatch(cl -> cl.isInstance(i)))
					  				  				  .toList()))
					  		  .filter(e -> !e.getValue().isEmpty())
					  		  .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
		}

		@Override
		public String getRowId() {
			// Row ids are one-based, while lineIndex and toString are zero-based.
			return String.valueOf(lineIndex+1);
		}

		@Override
		public boolean isBreakpoint() {
			return source.isDebugged(lineIndex);
		}

		@Override public String toString() {
			return String.valueOf(lineIndex);
		}
	}

	/**
	 * A tag reference in the content: start offset, length in characters and a name. Offset and
	 * length are public and are shifted in place by changeTagName.
	 */
	public static class BlockInfo implements Serializable, Cloneable, Comparable<BlockInfo> {
		public int offset;
		public int length;
		public String name;

		public BlockInfo(int offset, int len, String name) {
			this.offset = offset;
			this.length = len;
			this.name = name;
		}

		@Override
		public int compareTo(BlockInfo ti) {
			return offset - ti.offset;
		}

		@Override
		public BlockInfo clone() {
			try { return (BlockInfo)super.clone(); } catch (CloneNotSupportedException e) { throw new InternalError(); }
		}
		@Override
		public String toString() {
			return offset + "/" + length + "/" + name;
		}
	}


	@XmlRootElement
	public static class PlacedInstructionList implements Serializable, Cloneable, Comparable<PlacedInstructionList>  {
		/**
		 * Character position of the list in the program content, used both for ordering and for
		 * slicing lists into lines.
		 */
		private int offset;
		private String functionName = "";
		/**
		 * May contain null gaps created when an instruction is added at an index past the current
		 * end.
		 */
		private List<AdcInstruction> instructions = new ArrayList<>();
		private boolean enabled = true;

		public PlacedInstructionList() {}

		public PlacedInstructionList(int offset) {
			this.offset = offset;
		}

		public PlacedInstructionList(int offset, String functionName, int index, AdcInstruction inst) {
			this.offset = offset;
			this.functionName = functionName;
			addInstructionAt(index, inst);
		}

	    /**
	     * For example, adding at index 3 to a list of size 1 first appends three nulls (size 4),
	     * then fills slot 3.
	     */
	    private void addInstructionAt(int index, AdcInstruction inst) {
			// Add nulls, if index is beyond the size
			if (index >= instructions.size()) instructions.addAll(Collections.nCopies(index+1-instructions.size(), null));
			instructions.set(index, inst);
		}

		public void addInstruction(AdcInstruction inst) { instructions.add(inst); }

		public void removeInstruction(AdcInstruction inst) { instructions.remove(inst); }

		public List<AdcInstruction> getInstructions() {
			return instructions;
		}

		public AdcInstruction getInstructionAt(int index) {
			return (index < instructions.size()) ? instructions.get(index) : null;
		}

		@XmlElement
		@XmlJavaTypeAdapter(AdcModuleXmlAdapter.class)
		public void setInstructions(List<AdcInstruction> list) {
			this.instructions = list;
		}

		public int getOffset() { return offset; }
		@XmlElement
		public void setOffset(int value) { offset = value; }

		public String getFunctionName() {
			return functionName;
		}

		@XmlElement
		public void setFunctionName(String functionName) {
			this.functionName = functionName;
		}


		/**
		 * Uses the Position's offset and the function name's length, not this list's offset field;
		 * with a position at 5 and name "ABC", offsets 5 to 7 are enclosed.
		 */
		public boolean encloses(Position pos, int offset) {
			int p = pos.getOffset();
			return offset >= p && offset < p + functionName.length();
		}


		public boolean isEnclosed(Position pos, int start, int end) {
			int p = pos.getOffset();
			// end is inclusive: the name's last character at p+length-1 must not pass it.
			return p >= start && p + functionName.length() - 1 <= end;
		}


		public boolean isAfter(int p) {
			return offset >= p;
		}


		public boolean isEnabled() {
			return enabled;
		}

		@XmlElement
		public void setEnabled(boolean enabled) {
			this.enabled = enabled;
		}

		/**
		 * When the state actually changes and the source belongs to a UDIDefinition, each UDI
		 * instruction's definition gains or loses that definition as a parent. The single-argument
		 * XML setter changes only the flag.
		 */
		public void setEnabled(boolean aEnabled, TextProgramSource source) {
			if (enabled != aEnabled) {
				enabled = aEnabled;
				if (source.getProgramModule() instanceof UDIDefinition udid) {
					BiConsumer<UDIDefinition, UDIDefinition> updateFunction = aEnabled ? UDIDefinition::addParent : UDIDefinition::removeParent;
					instructions.stream().filter(i -> i instanceof AdcInst_UDI)
								.map(AdcInst_UDI.class::cast)
								.forEach(inst -> updateFunction.accept(inst.getUDIDefinition(), udid));
				}
			}
		}

		/**
		 * The list is copied but the instruction objects, including null gaps, are shared with
		 * this one.
		 */
		public PlacedInstructionList copy() {
			try {
				PlacedInstructionList clone = (PlacedInstructionList)super.clone();
				clone.instructions = new ArrayList<>(clone.instructions);
				return clone;
			} catch (Exception e) { throw new InternalError(e.getMessage()); }
		}

		@Override
		public PlacedInstructionList clone() {
			try {
				PlacedInstructionList clone = (PlacedInstructionList)super.clone();
				// Instructions are cloned and null gaps are removed, so positions can shift: [a,
				// null, b] becomes [a', b'], and b' now sits at index 1.
				clone.instructions = clone.instructions.stream()
						.filter(i -> i != null).map(i -> (AdcInstruction)i.clone())
						.collect(Collectors.toList());
				return clone;
			} catch (Exception e) { throw new InternalError(e.getMessage()); }
		}

		@Override
		public boolean equals(Object o) {
			boolean isEqual;
			if (   (o instanceof PlacedInstructionList pil)
				&& (isEqual = offset == pil.offset && functionName.equalsIgnoreCase(pil.functionName) && instructions.size() == pil.instructions.size())) {
				for (Iterator<AdcInstruction> itThis = instructions.iterator(), itOther = pil.instructions.iterator(); itOther.hasNext();) {
					var instThis = itThis.next();
					var instOther = itOther.next();
					var nameThis = instThis != null ? instThis.getName() : null;
					var nameOther = instOther != null ? instOther.getName() : null;
					// Each position must have matching names (both null counts as a match) and,
					// for present instructions, equal index-symbol maps.
					if (   !(nameThis != null ? nameThis.equals(nameOther) : nameOther == null)
						|| (instThis != null ? !instThis.getIndexSymbolsMap().equals(instOther.getIndexSymbolsMap()) : false)) {
						isEqual = false;
						break;
					}
				}
			} else {
				isEqual = false;
			}
			return isEqual;
		}

		@Override
		public int compareTo(PlacedInstructionList pli) {
			// Ordering by offset alone lets probe lists built from an offset bound subSet and
			// tailSet ranges.
			return offset - pli.offset;
		}


		@Override
		public String toString() {
			return offset + "/" + functionName + "/" + instructions.toString();
		}

	}

}
