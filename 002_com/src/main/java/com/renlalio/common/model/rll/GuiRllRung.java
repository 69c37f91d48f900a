package com.renlalio.common.model.rll;

import com.renlalio.common.model.instruction.AdcInst_END;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.CustomNameInstruction;
import com.renlalio.common.model.Copyable.IdentifiablePart;
import com.renlalio.common.model.system.AdcSystem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class GuiRllRung extends AdcRllRung
{
	private static final int maxElementCount = AdcSystem.getElementIncrement();

	private int instructionCount = 0;
	private boolean locked = false;
	private boolean readOnly = false;

	public GuiRllRung()
	{

	}

	public GuiRllRung(int rungNumber, int elementCount)
	{
		this(rungNumber, 0, elementCount);
	}

	/**
	 * Padding must come first, since setElement uses Vector.set, which needs the slot to exist.
	 * maxElements is capped one below maxPosition so END still fits. Example: with 10 per
	 * rung and elementCount 20, controls fill 0 to 8 and END sits at 9.
	 */
	public GuiRllRung(int rungNumber, int subRungNumber, int elementCount)
	{
		padElements();
		int maxElements = Math.min( elementCount, maxPosition - 1 );

		setRungNumber(rungNumber);
		setSubRungNumber(subRungNumber);

		setInstructionCount(0);

		this.fillControlElements(7,0,maxElements);
		//Create an initial END instruction to initialize the rung when first created
		AdcInst_END instr = new AdcInst_END();
		instr.init();
		this.setInstruction(instr, maxElements );

	}

	/**
	 * Pad all IMPLICITLY null (unprogrammed) elements.
	 */
	public void padElements()
	{
		final Vector e = getElements();
		// Only grows the vector; one already at maxPosition or longer is left as is.
		for( int i = e.size(); i < maxPosition; ++i ) {
			e.add( null );
		}
	}

	public int getInstructionCount()
	{
		return instructionCount;
	}

	public boolean isLocked()
	{
		return locked;
	}

	public boolean isReadOnly()
	{
		return readOnly;
	}

	public void setInstructionCount(int num)
	{
		instructionCount = num;
	}

	public void setLocked(boolean val)
	{
		locked = val;
	}

	public void setReadOnly(boolean val)
	{
		readOnly = val;
	}

	/**
	 * Returned in program order; null and non-instruction elements are skipped.
	 */
	public List<AdcInstruction> getInstructions()
	{
		ArrayList<AdcInstruction> instrList = new ArrayList<AdcInstruction>();
		int to = getLastElementIndex();
		for (int i = 0; i <= to; i++)
		{
			AdcRllElement ele = getElement(i);
			if (ele != null && ele.containInstruction())
				instrList.add(ele.getInstruction());
		}

		return instrList;
	}

	/**
	 * Get the instructions of the selected type, in reverse program order.
	 *
	 * @param expectedType
	 *    The type of selected instructions
	 *
	 * @return
	 *    The list of instructions, from the last element to the first.
	 */
	public <T extends AdcInstruction> List<T> getInstructionsOf( Class<T> expectedType )
	{
		final ArrayList<T> list = new ArrayList<> ();

		int to = getLastElementIndex();
		for ( int i = to; i >=0; i--)
		{
			AdcRllElement ele = getElement(i);
			final AdcInstruction ai = (ele == null) ? null : ele.getInstruction();

			if( ai != null && expectedType.isInstance( ai ))
			{
				final T e = expectedType.cast( ai );
				list.add( e );
			}
		}

		return list;
	}

	/**
	 * Get the instructions of the selected types, in reverse program order.
	 *
	 * @param expectedTypes
	 *    The types of selected instructions
	 *
	 * @return
	 *    The list of instructions, from the last element to the first.
	 */
	public List<AdcInstruction> getInstructionsOfTypes( Class<?> ... expectedTypes )
	{
		final ArrayList<AdcInstruction> list = new ArrayList<> ();

		int to = getLastElementIndex();
		for( int i = to; i >= 0; i-- )
		{
			final AdcRllElement ele = getElement( i );
			AdcInstruction ai;

			if( ele != null && (ai = ele.getInstruction()) != null
						&& Arrays.stream( expectedTypes ).anyMatch( c -> c.isInstance(ai)) )
			{
				list.add( ai );
			}
		}

		return list;
	}

	public void collectNamedInstructions ( final Map<IdentifiablePart, List<CustomNameInstruction>> map, final List<IdentifiablePart> types )
	{
		getElements().stream()
					 .filter( e -> e != null )
					 .forEach( e -> ( (GuiRllElement) e).collectNamedInstructions( map, types ) );
	}

	public boolean hasInstructionAt(int pos)
	{
		if (getInstruction(pos) != null)
			return true;
		else
			return false;
	}

	public int getLastIndex()
	{
		return getLastElementIndex();
	}

	/**
	 * Returns 0 both when the last non-null element is at 0 and when every element is null.
	 */
	public int getLastElementIndex()
	{
		for( int i = this.sizeOfRung() - 1; i >= 0; --i )
			if( getElement( i ) != null )
				return i;
		return 0;
	}

	/**
	 * Get the last usable index in this rung, before the terminal instruction.
	 *
	 * @return -1 when there is no terminal instruction.
	 */
	public int getIndexBeforeTerminal()
	{
		// Scans from the end, so the last terminal decides. A terminal at position 0 also returns
		// -1.
		for( int i = this.sizeOfRung() - 1; i >= 0; --i )
		{
			final AdcRllElement e = getElement( i );
			if( e != null && e.isTerminalInstruction() )
				return i - 1;
		}
		return -1;
	}

	public void clearElement(int index)
	{
		if( isValidPosition( index ) && this.hasInstructionAt(index) )
			setInstructionCount(getInstructionCount() - 1);
		setElement(null, index );
	}

	public void clearElements(int fromIndex, int numElements)
	{
		this.fillElements(null, fromIndex, numElements);
	}

	public void setControlElement(int subType, int index)
	{
		if( isValidPosition( index ) && this.hasInstructionAt(index) )
			setInstructionCount(getInstructionCount() - 1);
		setElement( GuiRllElement.ofControlType(subType), index );
	}

	public void fillControlElements(int subType, int fromIndex, int numElements)
	{
		this.fillElements( GuiRllElement.ofControlType(subType), fromIndex, numElements);
	}

	public void setInstruction(AdcInstruction instr, int index)
	{
		// Invalid positions are ignored without error.
		if( !isValidPosition( index ) )
			return;

		final GuiRllElement element = new GuiRllElement(0, 0, instr);

		// The count rises only when the slot held no instruction, so overwriting one leaves it
		// unchanged.
		if (!this.hasInstructionAt(index))
			setInstructionCount(getInstructionCount() + 1);

		setElement( element, index );
	}

	@Override
	public String toString()
	{
		StringBuffer buff = new StringBuffer();
		buff.append("\nAdcGuiRllRung::");
		buff.append("rungNumber=");
		buff.append(getRungNumber());
		buff.append(",subRungNumber=");
		buff.append(getSubRungNumber());
		buff.append(",numInstructions=");
		buff.append(getInstructionCount());
		buff.append(",numElements=");
		buff.append(sizeOfRung());
		buff.append(",comment=");
		buff.append(getComment());
		// Shows the elements up to the last non-null one.
		buff.append("\nprogrammedElements=");
		//This also gets unprogrammed elements
		buff.append(this.getElements().subList(0, getLastElementIndex() + 1));

		return buff.toString();
	}

	public void setElement(AdcRllElement element, int position)
	{
		if( !isValidPosition( position ) )
			return;

		getElements().set(position, element);
	}


	private void fillElements(AdcRllElement element, int i, int numElements)
	{
		numElements = trimSize( i, numElements );

		// Nothing is written unless both the first and the last slot are valid after trimSize.
		if (numElements <= 0 || !isValidPosition( i ) || !isValidPosition( i + numElements - 1 ))
			return;

		// The same element instance goes into every slot.
		for (int j = 0; j < numElements; j++) {
			if (this.hasInstructionAt(i + j))
				setInstructionCount(getInstructionCount() - 1);
			getElements().set(i + j, element);
		}
	}
}
