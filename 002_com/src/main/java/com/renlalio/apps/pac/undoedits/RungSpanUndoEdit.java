/*
 * Keeps a multi-rung instruction's span consistent when rungs inside it are removed. The
 * constructor finds the index of the first removed rung. If that rung shares its rung number with
 * the rung above and starts with an instruction element, it walks up the column to the first
 * instruction that is not a NULL placeholder. If that instruction spans more than one rung, the
 * instruction and the removed rung's offset within it are recorded. Redo closes a gap of rungCount
 * rungs at that offset and moves the NULL placeholders below up; undo reopens the gap and moves
 * them back down. With no spanning instruction, both do nothing and the edit is insignificant.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.common.model.instruction.AdcInst_NULL;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.rll.AdcRllElement;
import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.GuiRllRung;

import java.util.List;

/**
 * Class performs undo of removing a rung from a multi-rung gridded instruction.
 */
public class RungSpanUndoEdit extends LadderRungEdit {
	private int startColumn;
	private int rungIndex;
	private int rungCount;
	
	private AdcInstruction spanInstruction;
	/**
	 * Stays -1 unless a spanning instruction is found.
	 */
	private int spanOffset = -1;
	
	public RungSpanUndoEdit(GuiRllProgram ladder, List<GuiRllRung> rungs) {
		super(ladder);

		rungCount = rungs.size();
		
		rungIndex = 0;
		GuiRllRung rung = rungs.get(0);
		
		// Matches by identity; if the rung is not in the ladder, rungIndex ends equal to the
		// number of rungs.
		for (Object object : ladder.getRungs()) {
			if ((AdcRllRung) object == rung)
				break;
			
			rungIndex++;
		}

		AdcRllRung priorRung = this.ladder.getRung(rungIndex - 1);

		if (rung != null) {
			startColumn = rung.getLastElementIndex();
			captureRungOrBlock(rung);
			
			int x = 0;
			AdcRllElement firstElement = rung.getElement(startColumn);
			if (priorRung != null && priorRung.getRungNumber() == rung.getRungNumber() && firstElement != null && firstElement.isInstructionElement()) {
				AdcInstruction inst = firstElement.getInstruction();
				// Walk upwards until the rung holding the spanning instruction is found.
				for (x = rungIndex; x > -1; x--, inst = this.ladder.getElement(x, startColumn).getInstruction()) {
					if (inst != null && !(inst instanceof AdcInst_NULL))
						break;
				}
				
				if (inst != null && inst.getNumRungs() > 1) {
					spanInstruction = inst;
					// Example: removing from rungIndex 5 when the instruction sits at rung 3 gives
					// an offset of 2.
					spanOffset = rungIndex - x;
				}
			}
		}
	}
	
	@Override
	public boolean isSignificant() {
		return spanInstruction != null;
	}
	
	@Override
	public void redo() {
		if (spanInstruction != null) {
			// Runs before removeRungGap, so the placement total still covers the removed rungs.
			// Example: offset 2, rungCount 1 and last placement 5 visit x = 3 and 4, moving each
			// NULL placeholder's position up by 1.
			for (int x=spanOffset + rungCount, total=spanInstruction.getLastRungPlacement(); x<total; x++) {
				AdcInstruction nullInst = ladder.getInstructionAt(rungIndex + x - spanOffset, startColumn);
				if (nullInst instanceof AdcInst_NULL) {
					((AdcInst_NULL) nullInst).setPosition(((AdcInst_NULL) nullInst).getPosition() - rungCount);
				}
			}

			spanInstruction.removeRungGap(spanOffset, rungCount);
			
			super.redo();
		}
	}

	@Override
	public void undo() {
		if (spanInstruction != null) {
			// The gap is reopened before the loop, so getLastRungPlacement again includes the
			// restored rungs when positions are shifted back down.
			spanInstruction.insertRungGap(spanOffset, rungCount);
			
			for (int x=spanOffset + rungCount, total=spanInstruction.getLastRungPlacement(); x<total; x++) {
				AdcInstruction nullInst = ladder.getInstructionAt(rungIndex + x - spanOffset, startColumn);
				if (nullInst instanceof AdcInst_NULL) {
					((AdcInst_NULL) nullInst).setPosition(((AdcInst_NULL) nullInst).getPosition() + rungCount);
				}
			}
			
			super.undo();			
		}
	}
}
