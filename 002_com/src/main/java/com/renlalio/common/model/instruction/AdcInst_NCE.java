/*
 * A normally-closed edge contact named "NCE" that builds on AdcEdgeContact. clone creates an empty
 * instance, and copy sets its edge type before the superclass copy runs; the single tunable
 * operand is exposed under the label "Input".
 */
package com.renlalio.common.model.instruction;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Vector;

public class AdcInst_NCE extends AdcEdgeContact
implements AdcContact.NormalClose
{
	public AdcInst_NCE() {}
	public AdcInst_NCE(AdcDataOperand operand)
	{ super(operand); }
	
	public AdcInst_NCE(AdcDataOperand operand, String metadata)
	{super(operand,metadata);}
	
	@Override
	public Object clone()
	{
		return copy(new AdcInst_NCE());
	}
	
	@Override
	public Object copy(Object newInstance)
	{
		if ( newInstance instanceof AdcInst_NCE )
		{
			((AdcInst_NCE)newInstance).setEdgeType(getEdgeType());
		}
		return super.copy(newInstance);
	}
	
	@Override
	public Vector<AbstractMap.SimpleEntry<String,AdcDataOperand>> getTunableOperands() {
        return toConstOperandEntries( Arrays.asList( "Input" ), Arrays.asList( getOperand() ) );
	}
	
	@Override
	public String getInstructionName()
	{
		return "NCE";
	}

	public String generateCode() {
		return "NCE";
	}

	@Override
	public String toString()
	{
        StringBuffer sb = new StringBuffer();
        sb.append("\nAdcInst_NCE::");
        sb.append(super.toString());
        return sb.toString();
	}

	@Override
	public int getIconCodeMask() {
		// 6 is binary 110, so the superclass mask keeps its own bits and gains those two; for
		// example, a superclass mask of 1 yields 7.
		return 6 | super.getIconCodeMask();
	}
}
