/*
 * Abstract base for array instructions that passes the type to ExpandableIndexedInstruction. Its
 * source and destination array, row and column accessors all return null here, and that null is
 * what any subclass that does not override them reports.
 */
package com.renlalio.common.model.instruction;

public abstract class AdcArrayInstruction extends ExpandableIndexedInstruction
{

	protected AdcArrayInstruction()
	{
	}

	protected AdcArrayInstruction( String type )
	{
		super( type );
	}

	public AdcDataOperand getSourceArray()
	{
		return null;
	}

	public AdcDataOperand getSourceStartRow()
	{
		return null;
	}

	public AdcDataOperand getSourceEndRow()
	{
		return null;
	}

	public AdcDataOperand getSourceStartColumn()
	{
		return null;
	}

	public AdcDataOperand getSourceEndColumn()
	{
		return null;
	}

	public AdcDataOperand getDestinationArray()
	{
		return null;
	}

	public AdcDataOperand getDestinationStartRow()
	{
		return null;
	}

	public AdcDataOperand getDestinationEndRow()
	{
		return null;
	}

	public AdcDataOperand getDestinationStartColumn()
	{
		return null;
	}

	public AdcDataOperand getDestinationEndColumn()
	{
		return null;
	}
}
