/*
 * A greater-than compare contact that compares a value with its compare target as doubles and
 * reports 1, 0 or null. Constructors forward the name and description to the base class and may
 * set the target, and copy gives the duplicate its own clone of that target.
 */
package com.renlalio.common.model.instruction;

public class AdcInst_GT extends AdcCompareContact {

	// Constructors 
	public AdcInst_GT() {
		super();
	}

	public AdcInst_GT(final String instructionName )
	{
		super( instructionName );
	}
	
	
	public AdcInst_GT( final String instructionName, final AdcDataOperand compareTarget )
	{
		super( instructionName );
		
		// The target is set after the base constructor has run, through setCompareTarget.
		setCompareTarget( compareTarget );
	}

	
	public AdcInst_GT( final String instructionName, final String instructionDescription )
	{
		super( instructionName, instructionDescription );
	}


	public AdcInst_GT( final String instructionName, final String instructionDescription, final AdcDataOperand compareTarget )
	{
		super( instructionName, instructionDescription );
		
		setCompareTarget( compareTarget );
	}

	
	public static AdcInst_GT DefaultInstance() {
		return new AdcInst_GT( "GT", "Greater Than Comparative Contact" );
	}
	

	/**
	 * Returns 1 when actual is greater than target, otherwise 0, and null if either value is not a
	 * Number. Example: Integer 5 against Double 4.5 compares 5.0 > 4.5 and gives 1, while equal
	 * values give 0.
	 */
	@Override
	public Object getCompareStatus( Object actual, Object target )  {
		Integer result = null;
		if ( (actual instanceof Number) && (target instanceof Number) ) {
			if ( ((Number)actual).doubleValue() > ((Number)target).doubleValue() )
				result = new Integer( 1 );
			else
				result = new Integer( 0 );
		}
		return result;
}


	@Override
	public Object clone()
	{
		return copy( new AdcInst_GT() );
	}


	@Override
	public Object copy( Object o )
	{
		if ( o instanceof AdcInst_GT ) {
			AdcInst_GT gt = (AdcInst_GT)o;
			// The inherited compareTarget is cloned into the copy, or left null, before the base
			// copy runs.
			gt.compareTarget = compareTarget != null ? (AdcDataOperand)compareTarget.clone() : null;
		}
		return super.copy( o );
	}


	@Override
	public String getInstructionName() {
    	return "GT";
    }

	
    public String generateCode() {
    	return "GT";
    }


    @Override
	public String toString()
	{
		StringBuffer buff = new StringBuffer();

		buff.append( "\nAdcInst_GT::" );
		buff.append( "compareTarget=" ); 	buff.append( getCompareTarget() );
		buff.append( ", ");
		buff.append( super.toString() );
		
		return buff.toString();		
	}




}
