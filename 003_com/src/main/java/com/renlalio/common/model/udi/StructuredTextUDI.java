/*
 * UDI definition whose body is kept as text content instead of an RLL program, so getProgram
 * always returns null and setProgram ignores its argument. Instructions placed in the text are
 * held as a sorted set of instruction lists, which getChildUDIDefStream, getInstructions and
 * getSymbolNameContainers flatten to find nested UDI definitions, instructions of a given type and
 * symbol containers. Debug line info and debugged lines are transient, so Java serialization
 * leaves them out.
 */
package com.renlalio.common.model.udi;

import com.renlalio.common.model.SymbolNameContainer;
import com.renlalio.common.model.instruction.AdcInst_UDI;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.rll.GuiRllProgram;

import jakarta.xml.bind.annotation.XmlAccessOrder;
import jakarta.xml.bind.annotation.XmlAccessorOrder;
import jakarta.xml.bind.annotation.XmlElement;

import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.stream.Stream;

import unnamed.DebugLineInfo;
import unnamed.TagDictionary;

@XmlAccessorOrder(XmlAccessOrder.ALPHABETICAL)
public class StructuredTextUDI extends UDIDefinition implements TextProgramSource {

	private String content = "";
	/**
	 * Has no initial value, so getTagBlocks returns null until setTagBlocks is called.
	 */
	private TreeSet<BlockInfo> tagBlocks;
	private SortedSet<PlacedInstructionList> placedInstructionLists = new TreeSet<>();

	private transient List<DebugLineInfo> debugInfo;									// debug information of the code lines
	private transient TreeSet<Integer> debuggedLines = new TreeSet<>();	// debugged code lines

	public StructuredTextUDI() { }
	
	public StructuredTextUDI(String t) {
		super(t, false);
	}

	@Override
	public GuiRllProgram getProgram() {
		return null;
	}

	@Override
	public void setProgram(GuiRllProgram program) {
		;
	}

	@Override
	public String getContent() {
		return content;
	}
	
	@Override
	public TagDictionary getDictionary() {
		return getActiveTagDictionary();
	}
	
	@XmlElement
	public void setContent(String content) {
		this.content = content;
	}
	
	@Override
	public void setContent(String content, SortedSet<PlacedInstructionList> placedInstructionLists) {
		this.content = content;
		// Copies the passed elements into the existing set rather than adopting it; a null
		// argument leaves the set empty.
		this.placedInstructionLists.clear();
		if (placedInstructionLists != null) {
			this.placedInstructionLists.addAll(placedInstructionLists);
		}
	}
	
	@Override
	public TreeSet<BlockInfo> getTagBlocks() {
		return tagBlocks;
	}
	
	@Override
	public void setTagBlocks(TreeSet<BlockInfo> tagBlocks) {
		this.tagBlocks = tagBlocks;
	}

	@Override
	public SortedSet<PlacedInstructionList> getPlacedInstructionLists() {
		SortedSet<PlacedInstructionList> lists;
		// Recreates an empty set if setPlacedInstructionLists stored null, so callers always
		// receive a set.
		if (placedInstructionLists != null) {
			lists = placedInstructionLists;
		}
		else {
			placedInstructionLists = lists = new TreeSet<>();
		}
		return lists;
	}

	@XmlElement
	public void setPlacedInstructionLists(
			SortedSet<PlacedInstructionList> placedInstructionLists) {
		this.placedInstructionLists = placedInstructionLists;
	}

	@Override
	public Stream<UDIDefinition> getChildUDIDefStream() {
		return placedInstructionLists.stream().flatMap( 
				l -> l.getInstructions().stream() ).map( 
						i -> i instanceof AdcInst_UDI ? ((AdcInst_UDI)i).getUDIDefinition() : null 
				).filter( UDIDefinition.class::isInstance );
	}

	@Override
	public <T extends AdcInstruction> List<T> getInstructions(Class<T> type, T instruction) {
		return placedInstructionLists.stream().flatMap( 
				l -> l.getInstructions().stream() ).filter( 
						i -> type.isInstance(i) && i != instruction ).map( i -> type.cast(i) ).toList();
	}
	
	@Override
	public List<? extends SymbolNameContainer> getSymbolNameContainers() {
		// Param tags of the active dictionary come first, then every placed instruction; null
		// entries from either source are dropped.
		return Stream.concat( 
				getActiveTagDictionary().getParamTags().stream(), 
				placedInstructionLists.stream().flatMap( 
						list -> list.getInstructions().stream() ) ).filter( 
								v -> v != null ).toList();
	}

	@Override
	public void setDebugInfo(List<DebugLineInfo> debugInfo) {
		this.debugInfo = debugInfo;
	}

	@Override
	public List<DebugLineInfo> getDebugInfo() {
		return debugInfo;
	}

	@Override
	public Set<Integer> getDebuggedLines() {
		// Returns the live set, so callers mark debugged lines by modifying it directly.
		if (debuggedLines == null) {
			debuggedLines = new TreeSet<>();
		}
		return debuggedLines;
	}

}
