/*
 * Records and replays the stretching of multi-rung instructions across gap rungs in a ladder
 * program. For each gap position, the constructor looks for a terminal NULL instruction on a later
 * rung. It then walks back from the gap rung to the multi-rung instruction spanning it and stores
 * six parallel entries: element position, gap rung, spanning instruction, instruction found at the
 * gap, gap offset, and a NULL placed at that offset. Redo inserts a rung gap into each spanning
 * instruction, overlays the gap rung with the NULL and raises later NULL positions. Undo reverses
 * each step in reverse order.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.common.model.instruction.AdcInst_NULL;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.rll.AdcRllElement;
import com.renlalio.common.model.rll.RllProgram;
import com.renlalio.common.model.rll.RllRung;

import java.util.ArrayList;
import java.util.SortedSet;

import unnamed.ActionLabels;

@SuppressWarnings("serial")
/**
 * StretchInstructionEdit - undoable edit that inserts rung gaps into multi-rung instructions
 * and fills the gap positions with NULL instructions.
 */
public class StretchInstructionEdit extends ProgramRungEdit
{
	/**
	 * All six lists share one index, so entry k of each describes the same accepted gap; this one
	 * holds element positions taken from the anchor rung's last programmed element.
	 */
	private ArrayList<Integer> rungPositions = new ArrayList<Integer>();
	private ArrayList<Integer> rungIndices = new ArrayList<Integer>();
	private ArrayList<AdcInstruction> movedInstructions = new ArrayList<AdcInstruction>();
	private ArrayList<AdcInst_NULL> nullInstructions = new ArrayList<AdcInst_NULL>();
	private ArrayList<AdcInstruction> terminalInstructions = new ArrayList<AdcInstruction>();
	private ArrayList<Integer> gapSizes = new ArrayList<Integer>();
		
	/**
	 * StretchInstructionEdit - Undo/Redo event for subrung force stretch operations.
	 *  
	 * @param program - program in which these elements reside
	 * @param positionGaps - rung positions of the gaps
	 */
	public StretchInstructionEdit(RllProgram program, SortedSet<Integer> positionGaps)
	{
		super(program);
		
		// Capture the data for the undo event
		for ( Integer pos : positionGaps )
		{
			int rungPos = pos.intValue();
			AdcInstruction rungEndInst = null;
			// The scan runs forward from the rung after the gap, skips rungs that are null or have
			// no last element, and stops at the first rung whose last instruction is terminal.
			int progSize = program.sizeOfRungs();
			RllRung rung;
			for ( int k = rungPos + 1; k < progSize; k++ )
			{
				rung = (RllRung) this.program.getRung( k );
				if ( rung == null )
					continue;
				AdcRllElement lastElem = rung.getLastElement();
				if ( lastElem == null )
					continue;
				rungEndInst = lastElem.getInstruction();
				if ( rungEndInst != null && rungEndInst.isTerminal() )
					break;
			}
			// Positions whose scan does not end on a NULL instruction are dropped.
			if ( !(rungEndInst instanceof AdcInst_NULL) )
				// Not a terminal null, so the position should not be considered.
				continue;
			
			// Found a terminal NO-OP instruction after this position.  Start from the
			// rung at this position.
			
			RllRung anchorRung = (RllRung) this.program.getRung( rungPos );

			// Gap rungs that are not subrungs are dropped as well.
			if ( !anchorRung.isSubRung() )
				// Only subrungs are handled
				continue;

			AdcRllElement anchorElem = anchorRung.getLastElement();
			AdcInstruction anchorInst = anchorElem == null ? null : anchorElem.getInstruction();

			// If the last element on the rung is not occupied, or
			// it's a null, search going backwards for an instruction
			
			int prevPos = rungPos;
			// Walks back over rungs whose last element is empty or NULL, down to rung 0 at most.
			// For a gap at rung 5, with rungs 5, 4 and 3 ending in NULLs and rung 2 ending in a
			// three-rung instruction, the walk stops with prevPos 2.
			while ( prevPos > 0 && ( anchorInst == null || anchorInst instanceof AdcInst_NULL ) )
			{
				anchorRung = (RllRung) this.program.getRung( --prevPos );
				anchorElem = anchorRung.getLastElement();
				anchorInst = anchorElem == null ? null : anchorElem.getInstruction();
			}
			
			// Only an instruction spanning more than one rung is used
			
			if ( anchorInst == null || anchorInst.getNumRungs() <= 1 )
				continue;
			
			// Element position on the anchor rung, also used as the position on the gap rung.
			int anchorPos = anchorRung.getLastProgrammedElementPosition(); 
			
			// Record the edit information; undo walks it in reverse order.
			
			rungPositions.add(Integer.valueOf(anchorPos));
			rungIndices.add(pos);
			terminalInstructions.add(anchorInst);
			// Whatever sits at that position on the gap rung, kept so undo can put it back over
			// the NULL.
			movedInstructions.add(this.program.getInstruction(rungPos, anchorPos));
			
			// In the example above the offset is 5 - 2 = 3, which becomes both the gap size and
			// the NULL's position.
			int offset = rungPos - prevPos;	// distance from the anchor rung to this rung
			gapSizes.add(Integer.valueOf(offset));
			
			AdcInst_NULL nullInst = new AdcInst_NULL();
			nullInst.setPosition( offset );
			nullInstructions.add(nullInst);
		}
	}
	
	@Override 
	public boolean isSignificant()
	{
		// With no accepted positions there is nothing to undo or redo.
		return !rungIndices.isEmpty();
	}
	
	/**
	 * undo - restore the overwritten instructions with NO-OP position fix-ups, then remove the rung gaps
	 */
	@Override 
	public void undo()
	{
		AdcInstruction origInstruction;
		AdcInstruction overwrittenInst;
		int rungIdx;
		int progRung;
		int rungGap;
		// Entries are walked last to first, the reverse of redo.
		for (int k = terminalInstructions.size() - 1; k >= 0; k--)
		{
			origInstruction = terminalInstructions.get(k);
			overwrittenInst = movedInstructions.get(k);
			rungGap = gapSizes.get(k).intValue();
			rungIdx = rungIndices.get(k).intValue();
			progRung = rungPositions.get(k).intValue();

				// Replace the NO-OP with the overwritten instruction
			RllRung rung = (RllRung) program.getRung( rungIdx );
			rung.fillInstructionElement( overwrittenInst, progRung );

				// Fix up NO-OP positions on subsequent rungs affected by the removal
			int[] occRungs = origInstruction.getRungPlacements();
			// The loop checks lastK - rungGap - 1 rungs just after the gap rung, where lastK is
			// the spanning instruction's last rung placement; with a gap size of 3 and a last
			// placement of 6, rungs rungIdx + 1 and rungIdx + 2 are checked. Only NULLs at the
			// same element position are lowered by one, and the placement array must not be empty.
			int p = rungGap + 1;
			int k2 = 1;
			int lastK = occRungs[occRungs.length - 1];
			while (p < lastK)
			{
				AdcInstruction inst = program.getInstruction(rungIdx + k2, progRung);
				if ( inst instanceof AdcInst_NULL )
				{
					AdcInst_NULL nullInst = (AdcInst_NULL)inst;
					nullInst.setPosition(nullInst.getPosition() - 1);
				}
				p++;
				k2++;
			}
		}
		
			// Remove the rung gaps from the stretched instructions
		int numInsts = terminalInstructions.size();
		for (int k = numInsts - 1; k >= 0; k--)
			terminalInstructions.get( k ).removeRungGap( gapSizes.get( k ).intValue() );
		
		super.undo();
	}
	
	/**
	 * redo - insert the rung gaps again, then fill the gap positions with the NO-OP items
	 */
	@Override 
	public void redo()
	{
		AdcInstruction undoInstruction;
		AdcInst_NULL nullInstruction;
		int rungIdx;
		int progRung;
		int rungGap;
		int numInsts = terminalInstructions.size();
		// Gaps go in first, in forward order.
		for ( int k = 0; k < numInsts; k++ )
			terminalInstructions.get( k ).insertRungGap( gapSizes.get( k ).intValue() );

			// Overlay the locations with the NO-OPs and shift null insts up
		numInsts = terminalInstructions.size();
		for (int k = 0; k < numInsts; k++)
		{
			undoInstruction = terminalInstructions.get(k);
			rungGap = gapSizes.get(k).intValue();
			rungIdx = rungIndices.get(k).intValue();
			progRung = rungPositions.get(k).intValue();
			nullInstruction = nullInstructions.get(k);

				// Overlay the instruction with the NO-OP
			RllRung rung = (RllRung) program.getRung( rungIdx );
			// Overwrites the gap rung's element at that position with the stored NULL; undo puts
			// the saved instruction back.
			rung.fillInstructionElement( nullInstruction, progRung );

				// Increase NO-OP positions on subsequent rungs affected by the insertion
			int[] occRungs = undoInstruction.getRungPlacements();
			// Same rung count as in undo, but here the NULLs are raised by one.
			int p = rungGap + 1;
			int k2 = 1;
			int lastK = occRungs[occRungs.length - 1];
			while (p < lastK)
			{
				AdcInstruction inst = program.getInstruction(rungIdx + k2, progRung);
				if ( inst instanceof AdcInst_NULL )
				{
					AdcInst_NULL nullInst = (AdcInst_NULL)inst;
					nullInst.setPosition(nullInst.getPosition() + 1);
				}
				p++;
				k2++;
			}
		}
		
		super.redo();
	}
	
	@Override 
	public String getPresentationName()
	{
		return (ActionLabels.getText("apps/uilabels/AdcUndoEdits", "STRETCH_INST"));
	}
}
