/*
 * Rung element that is either an instruction (element type 0, sub-type 0, holding an
 * AdcInstruction) or a control element (element type 1, sub-type set to the control code, no
 * instruction). Factories build each kind, collectNamedInstructions files custom-named
 * instructions into a caller-owned map by part, and toString names the kind and sub-type.
 */
package com.renlalio.common.model.rll;

import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.CustomNameInstruction;
import com.renlalio.common.model.Copyable.IdentifiablePart;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GuiRllElement extends AdcRllElement
{

	public GuiRllElement ()
	{

	}

	public GuiRllElement (int elementType, int subType, AdcInstruction instruction)
	{
		super (elementType, subType, instruction);
	}

	/**
	 * Accepts codes 1 to 13 and 15 to 20; any other code, such as 0 or 14, yields null rather than
	 * an element.
	 */
	public static GuiRllElement ofControlType (int controlType)
	{
		GuiRllElement ele;

		switch (controlType)
		{
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 15:
		case 16:
		case 17:
		case 18:
		case 19:
		case 20:
			// element type 1 is a control element
			ele = new GuiRllElement (1, controlType, null);
			break;

		default:
			ele = null;
			break;
		}

		return ele;
	}

	public static GuiRllElement ofInstruction (AdcInstruction instr)
	{
		return new GuiRllElement (0, 0, instr);
	}

	/**
	 * Only a CustomNameInstruction contributes; a null or other instruction adds nothing. For each
	 * part in types whose name the instruction contains, the instruction is appended to that
	 * part's list, creating the list on first use, so one instruction may land in several lists.
	 */
	public void collectNamedInstructions ( final Map<IdentifiablePart, List<CustomNameInstruction>> map, final List<IdentifiablePart> types )
	{
		final AdcInstruction instr = getInstruction();
		if (instr instanceof CustomNameInstruction)
		{
			final CustomNameInstruction named = (CustomNameInstruction)instr;
			types.stream().filter( part -> named.containsName( part ) )
						  .forEach( part -> {
							  List<CustomNameInstruction> list = map.get( part );
							  if (list == null)
							  {
								  list = new ArrayList<>();
								  map.put( part, list );
							  }
							  list.add(named);
							});
		}
	}

	@Override
	public String toString ()
	{
		final StringBuilder buff = new StringBuilder();

		buff.append( "\nAdcGuiRllElement::" );

		buff.append( "elementType=" );

		// Any element type other than 0 is printed as CONTROL.
		if (getElementType() == 0)
		{
			buff.append( "INSTRUCTION" );
			buff.append( " ,subType=" );
			buff.append( GetInstructionElementSubTypeName( getSubType() ) );

			buff.append( " ,instruction=" );
			buff.append( getInstruction() );

		}
		else
		{
			buff.append( "CONTROL" );
			buff.append( ",subType=" );
			buff.append( GetControlElementSubTypeName( getSubType() ) );
		}

		return buff.toString();
	}
}
