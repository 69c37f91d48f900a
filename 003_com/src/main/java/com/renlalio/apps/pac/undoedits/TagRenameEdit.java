/*
 * Renames a tag as an undoable edit and carries the new name into every program source that uses
 * it. For an AdcTag the targets are text tasks; for any other tag they are structured text UDI
 * definitions of any kind. Targets are split into sources open in an editor and closed sources.
 * Open editors change their text through the editor's own history or a rebuild. Closed sources
 * rewrite the tag name directly. The first redo renames the text in the editor itself, and later
 * redos replay that change.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.desktop.DesktopFrame2;
import com.renlalio.apps.pac.desktop.TextTaskFrame;
import com.renlalio.apps.pac.editor.ladder.EditorHandle;
import com.renlalio.apps.pac.editor.stext.EditorTextArea;
import com.renlalio.apps.pac.editor.stext.TextEditorPanel;
import com.renlalio.common.model.project.ProgramSource;
import com.renlalio.common.model.project.TextTask;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.udi.StructuredTextUDI;
import com.renlalio.common.model.udi.TextProgramSource;
import com.renlalio.common.model.udi.UDIDataManager;

import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.function.BiPredicate;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

import unnamed.UDIDefinitionFrame;

public class TagRenameEdit extends TagValueUndoEdit {
	String oldTagName;
	String newTagName;
	private boolean ioPlaceholder;
	private Class<? extends TextProgramSource> sourceClass;
	private Function<EditorHandle, EditorTextArea> editorMapper;
	private Predicate<ProgramSource> sourceFilter;

	/**
	 * Truncates each dot-separated segment of the value to 32 characters.
	 * @param value the name to truncate
	 * @return the name with truncated segments
	 */
	static String truncateSegments(String value) {
		// The name is split on literal dots, e.g. a 40-character segment followed by ".x" keeps 32
		// characters plus ".x". Trailing empty segments are dropped by split, so a trailing dot is
		// lost.
		return Stream.of(value.split("[.]"))
			.map((part) ->  part.substring(0, Math.min(part.length(), 32)))
			.collect(Collectors.joining("."));
	}
	
	/**
	 * Stays true until the first redo finishes, so only that redo edits the editor text directly.
	 */
	private boolean initialRename = true;
	/**
	 * One state object is reused across every editor rename and undo/redo check this edit makes.
	 */
	private EditorTextArea.UndoState editorUndoState = new EditorTextArea.UndoState();

	public TagRenameEdit(AdcAbstractTag tag, String newName) {
		// Truncate the segments of the new name
		super(tag, tag.getTagName(), truncateSegments(newName), false, true);
		// The superclass and newTagName both receive the name with truncated segments.
		oldTagName = (String)oldValue;
		newTagName = truncateSegments(newName);
		
		// The IO placeholder flag is captured only for an AdcTag, so undo can restore it.
		if (tag instanceof AdcTag atag) {
			sourceClass = TextTask.class;
			editorMapper = (ed) -> ((TextTaskFrame)ed).getTextEditor();
			sourceFilter = (src) -> (src instanceof TextTask);
			ioPlaceholder = atag.isIOPlaceholder();
		} 
		// Accept any UDI structure program source
		else {
			// Editor frames are mapped through UDIDefinitionFrame and TextEditorPanel casts, so
			// only frames of those types can appear for this source class.
			sourceClass = StructuredTextUDI.class;
			editorMapper = (ed) -> ((TextEditorPanel)((UDIDefinitionFrame)ed).getEditorPanel()).getTextArea();
			sourceFilter = (src) -> true;
		}
	}


	@Override
	public boolean isSignificant() {
		// Compares the old name with the truncated new name, so a rename to the same name is not significant.
		return !oldTagName.equals(newTagName);
	}

	@Override
	public void undo() {
		tag.setTagName(oldTagName, true);
		if (tag instanceof AdcTag atask)
			atask.setIOPlaceholder(ioPlaceholder);
		
		// Targets come from open frames of the source class and from the project's tasks plus the
		// UDI definitions. A candidate is kept only if it is an instance of that class and passes
		// the filter, and it is then cast to TextProgramSource. Sources open in an editor are
		// removed from the closed list, so no source is rewritten twice.
		Map.Entry<List<EditorTextArea>, List<TextProgramSource>>
							undoTargets = collectRenameTargets();
		// Revert the change in the sources open in a text editor
		undoTargets.getKey().forEach((ed) -> undoEditorRename(ed, null));
		// Revert the change in closed source that is not open in a text editor 
		undoTargets.getValue().stream()
			.forEach((source) -> source.changeTagName(newTagName, oldTagName, null));

		// The superclass undo runs through undoBase only after every source is reverted.
		undoBase();
	}
	
	@Override
	public void redo() {
		tag.setTagName(newTagName, true);
		
		Map.Entry<List<EditorTextArea>, List<TextProgramSource>>
							redoTargets = collectRenameTargets();
		// Re-do the change in the sources open in a text editor
		redoTargets.getKey().forEach((ed) -> redoEditorRename(ed, null));
		// Rename in closed source that is not open in a text editor 
		redoTargets.getValue().stream()
			.forEach((source) -> source.changeTagName(oldTagName, newTagName, null));

		// Set only after the editor pass, so the very first redo still takes the direct rename
		// branch in applyRename.
		initialRename = false;
		redoBase();
	}

	void undoBase() {
		super.undo();
	}
	
	void redoBase() {
		super.redo();
	}
	
	void undoEditorRename(EditorTextArea ed, TreeSet<TextProgramSource.BlockInfo> exclusion) {
		// Undo passes initialBlock false, so it never renames directly. It replays the editor's
		// undo when canUndoRename allows it and otherwise rebuilds the text.
		applyRename(newTagName, oldTagName, false, ed, exclusion, EditorTextArea::canUndoRename, RSyntaxTextArea::undoLastAction);
	}
	
	void redoEditorRename(EditorTextArea ed, TreeSet<TextProgramSource.BlockInfo> exclusion) {
		applyRename(oldTagName, newTagName, true, ed, exclusion, EditorTextArea::canRedoRename, RSyntaxTextArea::redoLastAction);
	}
	
	private void applyRename(String oldTagName, String newTagName, boolean initialBlock, 
			EditorTextArea ed,
			TreeSet<TextProgramSource.BlockInfo> exclusion,  
			BiPredicate<EditorTextArea, EditorTextArea.UndoState> actionResolver, 
			Consumer<EditorTextArea> actionValidator) {
		// The exclusion set is used only by the direct rename; the replay and rebuild branches
		// ignore it.
		if (initialBlock && initialRename)
			// The first redo renames the tag in the editor text
			ed.renameTag(oldTagName, newTagName,
				exclusion, editorUndoState);
		else if (actionResolver.test(ed, editorUndoState))
			// Replay the editor's own undo or redo action
			actionValidator.accept(ed);
		// Otherwise let the editor rebuild its text
		else
			ed.rebuildText();
	}
	
	/**
	 * Collects the text editors open on matching sources and the matching sources
	 * that are not open in an editor.
	 */
	private Map.Entry<List<EditorTextArea>, List<TextProgramSource>> collectRenameTargets() {
		// Text editors open on sources of the edited class
		List<EditorTextArea> openEditors = DesktopFrame2.getInstance().getFrameRegistry().getFrames(sourceClass)
				.stream()
				.map((Function<EditorHandle, EditorTextArea>)editorMapper)
				.filter((ed) -> sourceFilter.test(ed.getProgramSource()))
				.toList();
		
		// All program sources under the same source class
		List<TextProgramSource> closedEditors = Stream.concat(
					AdcSystem.getCurrentProject().getTasks().stream(),
					UDIDataManager.getInstance().getUDIDefs().stream())
			.filter((source) -> sourceClass.isInstance(source))
			.filter(sourceFilter)
			.map((source) -> (TextProgramSource)source)
			.collect(Collectors.toList());
		
		// Remove sources open in an editor from the program source collection
		openEditors.forEach((ed) -> closedEditors.remove(ed.getProgramSource()));

		// Return sources separated by open object state
		return Map.entry(openEditors, closedEditors);
	}

	@Override
	public String getPresentationName() {
		// A fixed label; unlike the other edits, it is not loaded through a resource lookup.
		return "Rename Tag";
	}

}
