/*
 * Replaces uses of one tag with another across structured-text tasks, undoably. From the given
 * text offsets per task, the constructor collects the data operands bound to the original tag and
 * the text blocks to rename. Blocks of tasks open in an editor are moved to a per-editor map. Undo
 * and redo then rebind the operands, rewrite the text through editors or tasks, and finish with
 * the base rename step.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.desktop.DesktopFrame2;
import com.renlalio.apps.pac.desktop.TextTaskFrame;
import com.renlalio.apps.pac.editor.ladder.EditorHandle;
import com.renlalio.apps.pac.editor.stext.EditorTextArea;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.project.TextTask;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.udi.TextProgramSource;
import com.renlalio.common.model.udi.TextProgramSource.BlockInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

public class ReplaceTagEdit extends TagRenameEdit
{

	/**
	 * Operands matched by identity with the original tag; undo and redo only swap their data.
	 */
	private List<AdcDataOperand> operands;
	private AdcAbstractTag newTag;
	/**
	 * Each task appears in only one of the two maps: editorBlocks if it was open in an editor at
	 * construction, otherwise this one.
	 */
	private Map<TextTask, TreeSet<BlockInfo>> taskBlocks;
	private Map<EditorTextArea, TreeSet<BlockInfo>> editorBlocks;
	
	public ReplaceTagEdit( AdcAbstractTag originalTag, AdcAbstractTag newTag,
			Map<TextTask, List<Integer>> textProgramLocations )
	{
		// The base edit is given the new tag's name, which undo and redo later use as newTagName.
		super( originalTag, newTag.getTagName() );
		taskBlocks = new HashMap<TextTask, TreeSet<BlockInfo>>();
		editorBlocks = new HashMap<EditorTextArea, TreeSet<BlockInfo>>();
		
		// Collect the affected operands in the placed instruction lists at the
		// changed text positions.
		
		this.operands = new ArrayList<AdcDataOperand>();
		for ( TextTask task : textProgramLocations.keySet() )
		{
			List<Integer> locations = textProgramLocations.get( task );
			// Only instruction lists whose offset is one of the given locations are searched, and
			// an operand counts only when it refers to the very object originalTag.
			task.getPlacedInstructionLists().stream()
				.filter( list -> locations.contains( list.getOffset() ) )
				.flatMap( list -> list.getInstructions().stream() )
				.flatMap( inst -> inst.getDataOperands().stream() )
				.filter( op -> op.getTag() == originalTag )
				.forEach( op -> operands.add( op ) );
		}
		
		this.newTag = newTag;
		
		// Record the changed text blocks per task; tasks open in an editor are
		// kept per editor instead.
		
		int len = ((String) oldValue).length();
		// Each block holds the offset, the old name's length and the text now at that span; an old
		// name of length 4 at offset 12 covers characters 12 to 15. Offset plus length must lie
		// within the task content or substring throws, and the TreeSet sorts blocks by natural
		// order.
		textProgramLocations.forEach( (t,l) -> taskBlocks.put( 
				t, l.stream()
					.map( i -> new TextProgramSource.BlockInfo( i, len, t.getContent().substring( i,  i + len ) ) )
					.collect( Collectors.toCollection( TreeSet::new ) ) ) );
		
		Set<TextTask> tasks = textProgramLocations.keySet();
		List<EditorHandle> openEditors = DesktopFrame2.getInstance().getEditorManager().getEditorsFor(TextTask.class);
		for ( EditorHandle editor : openEditors )
		{
			EditorTextArea taskEditor = ((TextTaskFrame) editor).getTextEditor();
			TextTask editTask = (TextTask) taskEditor.getTask();
			// Moving the set out of taskBlocks keeps the same task from being rewritten twice.
			if ( tasks.contains( editTask ) )
				editorBlocks.put(taskEditor, taskBlocks.remove( editTask ) );
		}
		
	}

	@Override
	public boolean isSignificant()
	{
		// Reference comparison, so replacing a tag with itself is not significant.
		return oldTag != newTag;
	}
	
	@Override
	public void undo()
	{
		// Operands first, then editor text, then unopened task text, then the base step; redo
		// keeps the same order with the names swapped.
		operands.forEach( o -> o.setData( oldTag ) );
		editorBlocks.forEach( (e,s) -> undoEditorRename( e, s ) );
		taskBlocks.forEach( (t,s) -> t.changeTagName( newTagName, oldTagName, s ) );
		undoBase();
	}

	@Override
	public void redo()
	{
		operands.forEach( o -> o.setData( newTag ) );
		editorBlocks.forEach( (e,s) -> redoEditorRename( e, s ) );
		taskBlocks.forEach( (t,s) -> t.changeTagName( oldTagName, newTagName, s ) );
		redoBase();
	}

	@Override
	public String getPresentationName()
	{
		return "Replace Tag";
	}

}
