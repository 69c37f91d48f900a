package com.renlalio.common.model.instruction;

/*
 * Contact type that is true if the source operand is 
 *	not equal to the target operand at the time of scan.
 */
public class AdcInst_NE extends AdcCompareContact 
{
	
	
	/**
	 * Needed by clone(), which copies into a blank instance.
	 */
	public AdcInst_NE() {}
	public AdcInst_NE( final String label )
	{
		super(label);
	}
	
	public AdcInst_NE( final String label, final AdcDataOperand compareTarget )
	{
		super(label);
		setCompareTarget(compareTarget);
	}
	
	public AdcInst_NE( final String label, final String metadata )
	{
		super(label, metadata);
	}
	
	public AdcInst_NE( final String label, final String metadata, 
		final AdcDataOperand compareTarget )
	{
		super(label, metadata);
		setCompareTarget(compareTarget);
	}
	
	public static AdcInst_NE DefaultInstance()
	{ return new AdcInst_NE("NE", "Not Equal To Comparative Contact"); }
	
	/**
	 * @param source 	source operand for comparison
	 * @param target	target operand to be compared to
	 * @return 1 if the two operands are not equal, 0 if equal,
	 *	null if either operand is not a Number
	 */
	@Override
	public Object getCompareStatus(final Object source, final Object target)
	{
		Integer returnStatus = null;
		if (source instanceof Number && target instanceof Number) {
			// Compares doubleValue(), so fractions count: 2.5 and 2.9 are not equal (1).
			if ( ((Number)source).doubleValue() 
					!= ((Number)target).doubleValue() )
				returnStatus = new Integer(1);
			else
				returnStatus = new Integer(0);
		}
		return returnStatus;
	}
	
	/**
	 * Clone the Not Equals Contact
	 * @return the new cloned NE contact
	 */
	@Override
	public Object clone() { return copy(new AdcInst_NE()); }
	
	/**
	 * Clones the Not Equals Contact using copy
	 * @param neInst the NE contact to copy into
	 * @return the newly cloned object
	 */
	@Override
	public Object copy(final Object neInst)
	{
		if(neInst instanceof AdcInst_NE) {
			final AdcInst_NE ne = (AdcInst_NE)neInst;
			// Clones compareTarget so the copy never shares the operand object with the original.
			// A null target stays null.
			ne.compareTarget = (AdcDataOperand)(compareTarget != null? compareTarget.clone(): null);
		}
		// Runs for every target, including ones that are not AdcInst_NE, which then get no
		// compareTarget copy.
		return super.copy(neInst);
	}
	
	@Override
	public String getInstructionName()
	{ return "NE"; }
	
	public String generateCode()
	{ return "NE"; }

	@Override
	public String toString()
	{ 
		final StringBuffer sb = new StringBuffer();
		sb.append("\nAdcInst_NE::");		
		sb.append("compareTarget=");
		// Reads through getCompareTarget rather than the field, so an override of that getter
		// changes this text.
		sb.append(getCompareTarget());
		sb.append(", " + super.toString() );
		return sb.toString();
	}
}
