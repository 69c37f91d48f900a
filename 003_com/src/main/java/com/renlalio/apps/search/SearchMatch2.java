/*
 * Represents one search hit for a parameter inside a UDI definition and lets the search results
 * tree show it, open it and rewrite it. The constructor records the hit as an operand use at a
 * rung and instruction. addResultNodes and getDisplayText turn that into tree text, and navigate
 * opens the definition's frame at that rung. getReplacementError, canReplace and replace check and
 * perform a swap of the parameter among the instruction's data operands. A performed swap is
 * recorded as one undoable rung edit before the item refreshes.
 */
package com.renlalio.apps.search;

import com.renlalio.apps.undo.EditManager;
import com.renlalio.apps.pac.desktop.DesktopFrame2;
import com.renlalio.apps.pac.undoedits.ProgramRungEdit;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.GuiRllRung;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.ParamTag;
import com.renlalio.common.model.udi.UDIDefinition;

import java.util.List;

import unnamed.UDIDefinitionFrame;

/**
 * Represents one searched item inside a result group.
 * Stores the matching tag, the UDI that owns it, the match type, and the rung/instruction location.
 * Provides navigation within the UDI, text rendering, and search-and-replace validation/execution.
 *
 */
@SuppressWarnings({ "unused", "unchecked", "boxing" })
public class SearchMatch2 extends ResultItem
{
/***************************************************************************************************************************/
	public enum MatchKind
	{
		DEFINITION,		// parameter appears in the definition/parameter list
		OPERAND;		// parameter appears as an instruction operand in the UDI program
	}

	private final ParamTag       paramTag;
	private final UDIDefinition  definition;
	// Zero-based rung position in the definition's program; shown to users as rungIndex + 1 and
	// used directly as the index into the program's rung list.
	private final int            rungIndex;
	// Instruction whose data operands hold the match; when null, every replacement check fails.
	private final AdcInstruction instruction;
	// Chooses between the parameter-list view and the rung view in display, navigation and
	// ordering; the only constructor always sets OPERAND.
	private final MatchKind      kind;

	// count and resultEntries are not declared in this class, so these assignments fill members
	// inherited from ResultItem.
	public SearchMatch2 (String label, ParamTag paramTag, UDIDefinition def, int rungIndex,
	                    AdcInstruction inst, int count, ResultGroup group, List<ResultEntry> resultEntries)
	{
		super(label, group);
		this.paramTag   = paramTag;
		this.definition = def;
		this.rungIndex  = rungIndex;
		this.instruction = inst;
		this.kind       = MatchKind.OPERAND;
		this.count      = count;
		this.resultEntries = resultEntries;
	}
	@Override
	void addResultNodes()
	{
		// Only operand hits get a rung level in the tree path, e.g. rungIndex 4 appears under the
		// definition name as "Rung 5".
		if (kind == MatchKind.DEFINITION)
			addPath(true, definition.getName());
		else
			addPath(true, definition.getName(), "Rung " + (rungIndex + 1));
	}
	@Override
	public String getDisplayText()
	{
		if (kind == MatchKind.DEFINITION)
		{
			// A tag with no scope shows an empty scope, so the text reads as the name, a dash,
			// nothing, then the type in parentheses.
			String scope = paramTag.getScope() != null ? paramTag.getScope().name() : "";
			String dtype = paramTag.getDataTypeName();
			return paramTag.getTagName() + " \u2014 " + scope + " (" + dtype + ")";
		}
		return paramTag.getTagName() + getSuffixText();
	}
	@Override
	public void navigate()
	{
		// Does nothing when no frame is open for the definition or the frame is not a
		// UDIDefinitionFrame; instanceof is false for a null frame, and a match is bound to the
		// variable frame.
		if (!(DesktopFrame2.getInstance().getFrameManager().getFrame(definition) instanceof UDIDefinitionFrame frame)) return;
		if (kind == MatchKind.DEFINITION)
			frame.showParametersTab();
		else
			frame.gotoRung(rungIndex);
	}
	@Override
	public String getReplacementError(AdcAbstractTag replacement)
	{
        // Returns null when the replacement is allowed, otherwise a message; the checks run in
        // this order, so an invalid match is reported before a missing or identical replacement.
        if (kind != MatchKind.OPERAND || instruction == null)
            return "Invalid search match";
        if (replacement == null)
            return "No replacement tag";
        if (replacement == paramTag)
            return "Replacement parameter is the same as the searched parameter";
        // Passes only if some enabled operand still holds the searched tag by identity and that
        // tag accepts the replacement's type; if no member holds paramTag any more, the type
        // message is returned even when the types would agree.
        boolean ok = instruction.getDataOperands().stream()
            .filter(op -> op != null && op.isEnabled())
            .flatMap(op -> op.getMembers(AdcAbstractTag.class).stream())
            .anyMatch(m -> {
                AdcAbstractTag tag = m.getTag();
                return tag == paramTag && tag.isDataTypeCompatible(replacement, false);
            });
        return ok ? null : "Replacement parameter has an incompatible data type";
	}
	@Override
	public boolean canReplace(AdcAbstractTag replacement)
	{
		// Runs the full replace path with checkOnly set and no text substitution, so the answer
		// comes from whether TagRetyper reports changes.
		return replace(replacement, null, null, true);
	}
	@Override
	public boolean replace(AdcAbstractTag replacement, String oldText, String newText, boolean checkOnly)
	{
        // Replaces the searched parameter among the data operands of this match's instruction.
		if (kind != MatchKind.OPERAND || instruction == null || definition == null) return false;
		GuiRllProgram program = definition.getProgram();
		if (program == null) return false;
		GuiRllRung rung = (GuiRllRung) program.getRungs().elementAt(rungIndex);
		// TagRetyper works on the instruction's data operands with the replacement and text pair;
		// when it reports no changes, nothing is recorded and false is returned.
		TagRetyper retyper = new TagRetyper(this, instruction, instruction.getDataOperands(),
                                            replacement, oldText, newText, checkOnly, false);
		if (!retyper.hasChanges()) return false;
		if (checkOnly) return true;
		retyper.applyNewTags();
		// wrap the retyper's change in an undo edit
		EditManager.recordEdit(new ProgramRungEdit(program, rung)
		{
			// Undo restores the original operand tags before the base rung edit undoes, and redo
			// reapplies the new tags before the base redo, so the tag objects and the rung state
			// change together.
			@Override
			public void undo()
			{
				retyper.applyOriginalTags();
				super.undo();
			}
			@Override
			public void redo()
			{
				retyper.applyNewTags();
				super.redo();
			}
		});
		refresh();
		return true;
	}
	public int compareOrder(SearchMatch2 other)
	{
		// Hands compareFields alternating this/other values, listed as kind ordinal, rung index,
		// then tag name.
		return compareFields(new Comparable[] { kind.ordinal(), other.kind.ordinal(), rungIndex, other.rungIndex,
		           paramTag.getTagName(), other.paramTag.getTagName() });
	}
	// ------------------------------------------------------------------ //
	// Accessors                                                            //
	// ------------------------------------------------------------------ //
	public ParamTag getParamTag()   { return paramTag; }
	public MatchKind            getKind()       { return kind; }
	@Override
	public int compareTo(Object other)
	{
		// The cast is unchecked, so comparing with any other result type throws
		// ClassCastException.
		return compareOrder((SearchMatch2) other);
	}
/***************************************************************************************************************************/
}
