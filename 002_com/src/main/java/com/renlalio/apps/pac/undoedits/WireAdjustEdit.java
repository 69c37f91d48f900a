package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.util.RllSubTypeMask;
import com.renlalio.common.model.instruction.AdcContact;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.rll.AdcRllElement;
import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.rll.GuiRllElement;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.GuiRllRung;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Recomputes the wire connections over a span of rungs and elements.
public class WireAdjustEdit extends LadderRungEdit
{
	/**
	 * Holds the rungs in the order their first change was found, and undo and redo walk this list.
	 */
	private List<GuiRllRung> changedRungs = new ArrayList<GuiRllRung>();
	/**
	 * For each rung, maps an element index to the element before adjustment. adjustedElements
	 * holds the element after, where null clears the slot.
	 */
	private Map<AdcRllRung, Map<Integer, AdcRllElement>> originalElements = new HashMap<AdcRllRung, Map<Integer, AdcRllElement>>();
	private Map<AdcRllRung, Map<Integer, AdcRllElement>> adjustedElements = new HashMap<AdcRllRung, Map<Integer, AdcRllElement>>();
	
	/**
	 * Returns the highest last programmed position over the span widened by one rung on each side
	 * and clamped to the ladder. For rungs 3..5 in a 10-rung ladder, rungs 2..6 are scanned.
	 */
	private static int maxElementPosition(GuiRllProgram program, int startRung, int endRung)
	{
		int maxPosition = 0;
		
		int beforeFirst = startRung > 0 ? startRung - 1 : 0;
		int lastRung = program.sizeOfRungs() - 1;
		int afterLast = (endRung < lastRung) ? endRung + 1 : lastRung;
		
		for (int i = beforeFirst; i <= afterLast; ++i)
		{
			AdcRllRung rung = program.getRung(i);
			int pos = rung.getLastProgrammedElementPosition();
			
			maxPosition = Math.max(maxPosition, pos);
		}
		
		return maxPosition;
	}
	
	public WireAdjustEdit(GuiRllProgram program, int first, int last)
	{
		this(program, first, last, 0, maxElementPosition(program, first, last));
	}
	
	public WireAdjustEdit(GuiRllProgram program, int firstRung, int lastRung, int firstElement, int lastElement)
	{
		super(program);

		// align the element span to whole element pairs
		firstElement = ((firstElement / 2) * 2);
		// Span 3..6 becomes 2..7, so every span starts at an even index and ends at an odd one.
		lastElement = ((lastElement / 2) * 2) + 1;
		
		for (int r = firstRung; r <= lastRung; ++r)
		{
			GuiRllRung rung = (GuiRllRung)program.getRung(r);
			if (rung == null) continue;
			// elementAt treats a null rung as having no elements.
			AdcRllRung rungAbove = program.getRung(r - 1);
			AdcRllRung rungBelow = program.getRung(r + 1);

			// iterate from right to left so that already adjusted elements to the right are used
			for (int e = lastElement; e >= firstElement; --e)
			{
				AdcRllElement elem = rung.getElement(e);
				
				// base flags off of the current connection state of the element
				int flags = 0;
				// An empty slot starts at 0 and a plain wire starts from its subtype mask. A
				// contact starts at 10 and any other instruction at 0.
				if (elem != null)
				{
					AdcInstruction inst = elem.getInstruction();
					if (inst == null)
					{
						flags = RllSubTypeMask.subTypeToMask(elem.getSubType());
					}
					else if (inst instanceof AdcContact)
					{
						flags = 10;
					}
				}
				int original = flags;
				
				// Only even positions carry bits 1 and 4. Bit 1 is set only on a subrung whose
				// upper neighbour is open at the bottom. Bit 4 is set only when the rung below is
				// a subrung open at the top.
				if ((e % 2) == 0)
				{
					// the elements above and below determine the bottom and top connections
					AdcRllElement upperElem = elementAt(rungAbove, e);
					if (rung.isSubRung() && upperElem != null && upperElem.isBottomOpen())
					{
						flags |= 1;
					}
					else
					{
						flags &= ~1;
					}
					
					AdcRllElement lowerElem = elementAt(rungBelow, e);
					if (lowerElem != null && rungBelow != null && rungBelow.isSubRung() && lowerElem.isTopOpen())
					{
						flags |= 4;
					}
					else
					{
						flags &= ~4;
					}
				}
				
				// adjust the horizontal connection if the element to the right is open on the left
				AdcRllElement rightElem = elementAt(rung, e + 1);
				// At odd positions the result is all or nothing: 10 when the right neighbour is
				// open on the left, otherwise 0.
				if (rightElem != null && rightElem.isLeftOpen(program, r, e + 1))
				{
					if ((e % 2) == 0)
					{
						flags |= 2;
					}
					else
					{
						// odd elements get a full horizontal connection
						flags = 10;
					}
				}
				else if ((e % 2) == 0)
				{
					flags &= ~2;
				}
				else
				{
					// odd elements without a connection to the right are cleared
					flags = 0;
				}
				
				// adjust right open for the element on the left if this is the left most element
				if (e == firstElement)
				{
					// Only the first element of the span looks left, because elements left of the
					// span are not adjusted. At position 0, bit 8 is set exactly when bit 2 is on
					// and bit 1 is off.
					if (e > 0)
					{
						AdcRllElement leftElem = rung.getElement(e - 1);
						if (leftElem != null && leftElem.isRightOpen())
						{
							flags |= 8;
						}
						else
						{
							flags &= ~8;
						}
					}
					else if ((flags & 2) != 0 && (flags & 1) == 0)
					{
						// if this is the main line and the first element, then make sure we always have a right open connection
						flags |= 8;
					}
					else
					{
						flags &= ~8;
					}
				}
				
				// Only changed positions are recorded, so untouched slots keep their own element
				// objects.
				if (flags != original)
				{
					if (!changedRungs.contains(rung))
					{
						changedRungs.add(rung);
					}
					
					getRungMap(originalElements, rung).put(e, elem);
					
					// A zero mask clears the slot. Any other mask becomes a new element with the
					// matching subtype.
					GuiRllElement newElement = (flags == 0) ? null : new GuiRllElement(1, RllSubTypeMask.maskToSubType(flags), null);
					getRungMap(adjustedElements, rung).put(e, newElement);
				}
			}
		}
		
		// capture the set of rungs we are going to change
		this.captureRungList(changedRungs);
	}
	
	// prefers an already adjusted element over the one currently in the rung
	private AdcRllElement elementAt(AdcRllRung rung, int index)
	{
		AdcRllElement elem = null;
		
		if (rung != null)
		{
			Map<Integer, AdcRllElement> map = adjustedElements.get(rung);
			if (map != null && map.containsKey(index))
			{
				elem = map.get(index);
			}
			else
			{
				elem = rung.getElement(index);
			}
		}
		
		return elem;
	}
	
	private Map<Integer, AdcRllElement> getRungMap(Map<AdcRllRung, Map<Integer, AdcRllElement>> map, AdcRllRung rung)
	{
		Map<Integer, AdcRllElement> rungMap = map.get(rung);
		if (rungMap == null)
		{
			rungMap = new HashMap<Integer, AdcRllElement>();
			
			map.put(rung, rungMap);
		}
		
		return rungMap;
	}
	
	@Override public void undo()
	{
		for (GuiRllRung rung : changedRungs)
		{
			Map<Integer, AdcRllElement> elemMap = originalElements.get(rung);
			
			// Every rung in changedRungs got its entry in both maps at the same time, so elemMap
			// is never null here.
			for (int index : elemMap.keySet())
			{
				rung.setElement(elemMap.get(index), index);
			}
		}
		
		super.undo();
	}
	
	@Override public void redo()
	{
		for (GuiRllRung rung : changedRungs)
		{
			Map<Integer, AdcRllElement> elemMap = adjustedElements.get(rung);
			
			for (int index : elemMap.keySet())
			{
				rung.setElement(elemMap.get(index), index);
			}
		}
		
		super.redo();
	}
	
	@Override
	public String getPresentationName()
	{
		return "Adjust Wires";
	}
}
