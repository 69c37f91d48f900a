/*
 * Wraps a tag retyping operation so a search-and-replace over tag names can be undone and redone.
 * The retyper is built once from the search result, module points, operands, base tag, old and new
 * name parts and matching options. After that, undo and redo only tell it to apply the original or
 * the new tags, then defer to the base edit.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.search.SearchNode2;
import com.renlalio.apps.search.TagRetyper;
import com.renlalio.common.model.InstructionModel;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.util.List;

/**
 * SearchReplaceEdit - Operation object for search and replace tag operations
 */
@SuppressWarnings("serial")
public class SearchReplaceEdit extends SyncUndoEdit
{
	private TagRetyper searchOperation;
	
	/*
	 * Constructor - Create an undo operation object for the search/replace (see TagRetyper)
	 * @param src - location from which tag name changes should be done
	 * @param group - module points
	 * @param modules - data operands to change
	 * @param baseTag - base tag
	 * @param oldTagName - old tag name substring to replace
	 * @param newTagName - new tag name substring
	 * @param ignoreArrayElement - ignore array subscripts
	 * @param caseSensitive - the searches are case-sensitive
	 */
	public SearchReplaceEdit( SearchNode2<?> src, InstructionModel group, List<AdcDataOperand> modules,
			AdcAbstractTag baseTag, String oldTagName, String newTagName,
			boolean ignoreArrayElement, boolean caseSensitive )
	{
		searchOperation = new TagRetyper( src, group, modules,
				baseTag, oldTagName, newTagName,
				ignoreArrayElement, caseSensitive );
	}
	
	/**
	 * When the retyper found nothing to change, the edit reports itself insignificant.
	 */
	@Override
	public boolean isSignificant()
	{
		// Whether the edit operation actually changes the program
		return searchOperation.hasChanges();
	}
	
	/**
	 * undo - apply original tags in the program
	 */
	@Override
	public void undo()
	{
		// Tags are switched back before the base undo runs.
		searchOperation.applyOriginalTags();
        super.undo();
	}
	
	/**
	 * redo - apply new tags into the program
	 */
	@Override
	public void redo()
	{
		// Same order as undo: new tags applied first, base redo after.
		searchOperation.applyNewTags();
		super.redo();
	}
}
