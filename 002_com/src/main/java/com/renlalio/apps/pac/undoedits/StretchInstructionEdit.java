/*
 * Records and reverses the stretching of multi-rung instructions over selected ladder lines. The
 * constructor finds, for each qualifying selected sub-rung line, the multi-rung instruction above
 * it and stores the line, column, instruction, replaced element, gap size and a null placeholder
 * in six parallel lists. Redo inserts a rung gap into each instruction, puts the placeholder on
 * the line and shifts the positions of placeholders below it; undo reverses these steps in reverse
 * order. The superclass then restores rung and task state.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.common.model.instruction.AdcInst_NULL;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.rll.AdcRllElement;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.GuiRllRung;

import java.util.ArrayList;
import java.util.SortedSet;

import unnamed.ResourceLoader;

public class StretchInstructionEdit extends LadderRungEdit
{
    /**
     * The six lists are parallel: index k in each describes the same stretched instruction.
     */
    private ArrayList<Integer> endPositions = new ArrayList<>();
    
    private ArrayList<Integer> rungIndices  = new ArrayList<>();
    
    private ArrayList<AdcInstruction> gapElements = new ArrayList<>();
    
    private ArrayList<AdcInst_NULL> nullInstructions = new ArrayList<>();
    
    private ArrayList<AdcInstruction> stretchedInstructions = new ArrayList<>();
    
    private ArrayList<Integer> gapSizes = new ArrayList<>();
    
    public StretchInstructionEdit(GuiRllProgram pgm, SortedSet<Integer> selectedLines)
    {
        super(pgm);
        
        for(int index : selectedLines)
        {
            GuiRllRung rung;
            AdcRllElement element;
            AdcInstruction inst = null;
            
            // find the next rung that ends in a terminal instruction
            int i = index + 1;
            // Scans from the line after the selected one; inst ends holding the last instruction
            // read, which is the terminal one only if the loop breaks.
            for(int rungCount = pgm.sizeOfRungs();
                 i < rungCount; i++)
            {
                rung = (GuiRllRung)ladder.getRung(i);
                if (rung != null && (element = rung.getLastElement()) != null &&
                    (inst = element.getInstruction()) != null &&
                    inst.isTerminal())
                {
                    break;
                }
            }
            
            // Work is recorded only when the instruction found is an AdcInst_NULL.
            if (inst instanceof AdcInst_NULL)
            {
                GuiRllRung uniformRung;
                int position = 0;
                rung = ((GuiRllRung)this.ladder.getRung(index));
                // For a sub-rung, walks up from the selected line past rungs whose last
                // instruction is missing or a null placeholder, stopping at rung 0, to reach the
                // rung holding the owning instruction.
                if (rung.isSubRung())
                {
                    element = rung.getLastElement();
                    inst = element == null ? null : element.getInstruction();
                    int rr = index;
                    for(; rr > 0 && (inst==null || inst instanceof AdcInst_NULL);)
                    {
                        rr -= 1;
                        rung = (GuiRllRung)this.ladder.getRung(rr);
                        element = rung.getLastElement();
                        inst = element == null ? null : element.getInstruction();
                    }
                    
                    // Only an instruction spanning more than one rung is stretched; otherwise the
                    // line is skipped.
                    if (inst != null && inst.getNumRungs() > 1)
                    {
                        uniformRung = rung;
                        position = uniformRung.getLastProgrammedElementPosition();
                        
                        rungIndices.add(index);
                        endPositions.add(position);
                        stretchedInstructions.add(inst);
                        gapElements.add(ladder.getInstructionAt(index, position));
                        int gapSize = index - rr;
                        gapSizes.add(gapSize);
                        AdcInst_NULL nullInst = new AdcInst_NULL();
                        nullInst.setPosition(gapSize);
                        nullInstructions.add(nullInst);
                    }
                }
            }
        }
    }
    
    @Override
    public boolean isSignificant()
    {
        // With no recorded entries the edit changes nothing.
        return !rungIndices.isEmpty();
    }

    @Override
    public void undo()
    {
        
        AdcInstruction inst, element;
        int stretchSize, rungIndex, position, startRowOffset;
        
        // Entries are undone last first, reversing redo's order.
        for(int index = stretchedInstructions.size() - 1; index >= 0; index -= 1)
        {
            inst = stretchedInstructions.get(index);
            
            // place the original element back at the line in which it was placed
            element = gapElements.get(index);
            stretchSize = gapSizes.get(index);
            rungIndex = rungIndices.get(index);
            position = endPositions.get(index);
            ((GuiRllRung)this.ladder.getRung(rungIndex)).setInstruction(element, position);
            
            // renumber the null placeholders on the following rows
            int[] rungPlacements = inst.getRungPlacements();
            // Rows below the line are walked from gap size plus one up to, not including, the last
            // rung placement; gap size 2 and last placement 5 visit rows rungIndex+1 and
            // rungIndex+2, lowering each null placeholder's position by one.
            startRowOffset = 1;
            int i = stretchSize + 1;
            for(int rCount = rungPlacements[rungPlacements.length-1];
                i < rCount; i++)
            {
                AdcInstruction currentInst = ladder.getInstructionAt(rungIndex + startRowOffset, position);
                if (currentInst instanceof AdcInst_NULL)
                {
                    int aPos = ((AdcInst_NULL)currentInst).getPosition();
                    ((AdcInst_NULL)currentInst).setPosition(aPos-1);
                }
                startRowOffset += 1;
            }
        }
        
        // Gaps are removed only after all elements and positions are restored, while the
        // placements still include the gap.
        for(int index = stretchedInstructions.size() - 1; index >= 0; index -= 1)
        {
            inst = stretchedInstructions.get(index);
            stretchSize = gapSizes.get(index);
            inst.removeRungGap(stretchSize);
        }
        super.undo();
    }

    @Override
    public void redo()
    {
        int size = stretchedInstructions.size();
        // All gaps are inserted first, so getRungPlacements below reflects the stretched span.
        for(int index = 0; index < size; index += 1)
        {
            AdcInstruction inst = stretchedInstructions.get(index);
            int stretchSize = gapSizes.get(index);
            inst.insertRungGap(stretchSize);
        }
        
        size = stretchedInstructions.size();
        for(int index = 0; index < size; index += 1)
        {
            AdcInstruction inst = stretchedInstructions.get(index);
            int stretchSize = gapSizes.get(index);
            int rungIndex = rungIndices.get(index);
            int position = endPositions.get(index);
            AdcInst_NULL nullInst = nullInstructions.get(index);
            ((GuiRllRung)this.ladder.getRung(rungIndex)).setInstruction(nullInst, position);
            
            // renumber the null placeholders on the following rows
            int[] rungPlacements = inst.getRungPlacements();
            // Same walk as in undo, but each placeholder below moves one position further from the
            // owning rung.
            int startRowOffset = 1;
            int i = stretchSize + 1;
            for(int rCount = rungPlacements[rungPlacements.length-1];
                i < rCount; i++)
            {
                AdcInstruction currentInst = ladder.getInstructionAt(rungIndex + startRowOffset, position);
                if (currentInst instanceof AdcInst_NULL)
                {
                    int aPos = ((AdcInst_NULL)currentInst).getPosition();
                    ((AdcInst_NULL)currentInst).setPosition(aPos+1);
                }
                startRowOffset += 1;
            }
        }
        super.redo();
    }

    @Override
    public String getPresentationName()
    {
        // Label comes from the AdcUndoEdits bundle under STRETCH_INST.
        return ResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits", "STRETCH_INST");
    }    
}
