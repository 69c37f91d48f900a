/*
 * Models a string-comparison function block that holds an enable flag and four operands: two
 * string inputs, a character count and an output labeled "Equal". The getters are marked for XML
 * binding, and every operand getter returns the resolveOperand result rather than the raw field.
 * copy deep-clones each non-null operand into the target before the superclass copy runs. The same
 * operands are then exposed in three groupings: the three inputs for tuning, all four for status,
 * and all four with labels for display.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

public class AdcInst_ACMP extends AdcFunctionBlock
{
	/**
	 * Enable state, kept apart from any superclass state; XML sees it through getEnable and copy
	 * carries it to the target.
	 */
	private boolean            enabled2          = false;
	private AdcDataOperand     string1Input      = null;
	private AdcDataOperand     string2Input      = null;
	private AdcDataOperand     numberOfChars     = null;
	private AdcDataOperand     outputValue       = null;

	public AdcInst_ACMP ()
	{
		super ();
	}
	
	public AdcInst_ACMP (String       prompt)
	{
		super (prompt);
	}
	
	/**
	 * Factory for a blank instruction whose prompt is the display title; every operand stays null
	 * until a setter fills it.
	 */
	public static AdcInst_ACMP DefaultInstance ()
	{
		return new AdcInst_ACMP ("ASCII Compare Strings");
	}

	/**
	 * JAXB reads these getters, so serialized operands are whatever resolveOperand yields, not
	 * necessarily the raw fields.
	 */
	@XmlElement ()
	public boolean            getEnable          () { return enabled2;                 }       
	@XmlElement ()
	public AdcDataOperand     getString1Input    () { return resolveOperand(string1Input); }
    @XmlElement ()
	public AdcDataOperand     getString2Input    () { return resolveOperand(string2Input); }
    @XmlElement ()
	public AdcDataOperand     getNumberOfChars   () { return resolveOperand(numberOfChars);}
    @XmlElement ()
	public AdcDataOperand     getOutputValue     () { return resolveOperand(outputValue);  }

    public void setEnable          (boolean            enabled)     { enabled2         = enabled;    }
	public void setString1Input    (AdcDataOperand     lhs)         { string1Input     = lhs;        }
	public void setString2Input    (AdcDataOperand     rhs)         { string2Input     = rhs;        }
	public void setNumberOfChars   (AdcDataOperand     lim)         { numberOfChars    = lim;        }
	public void setOutputValue     (AdcDataOperand     out)         { outputValue      = out;        }
    
	@Override
	public Object clone()
	{
		// Builds an empty instance with the no-arg constructor and lets copy fill it, so clone
		// returns whatever copy returns.
		AdcInst_ACMP instr = new AdcInst_ACMP();
		return copy (instr);
	}
	
	@Override
	public Object copy(Object object)
    {
    	// If the target is some other type, only the superclass part is copied and this class's
    	// fields are left alone.
    	if (object instanceof AdcInst_ACMP)
    	{
    		AdcInst_ACMP   instr = (AdcInst_ACMP) object;
    		
    		instr.enabled2           = enabled2;
    		// Each operand is cloned so the copy never shares a mutable operand object with this
    		// one; a null field stays null.
    		instr.numberOfChars      = (numberOfChars  != null) ? (AdcDataOperand) numberOfChars.clone ()  : null;
    		instr.outputValue        = (outputValue    != null) ? (AdcDataOperand) outputValue.clone ()    : null;
    		instr.string1Input       = (string1Input   != null) ? (AdcDataOperand) string1Input.clone ()   : null;
    		instr.string2Input       = (string2Input   != null) ? (AdcDataOperand) string2Input.clone ()   : null;
    	}
		
		// Runs after this class's fields are set on the target, so base-class state is copied
		// last.
		return super.copy (object);
    }
	/**
	 *  Return the list of tunable operands.
	 */
	@Override
	public Vector<AbstractMap.SimpleEntry<String,AdcDataOperand>> getTunableOperands()
	{
		// Prompts and operands are paired by position, so both arrays must stay in the same order;
		// the output operand is left out, so only the three inputs are offered for tuning.
		String[] promptList = { "Input 1", "Input 2", "Number of Characters"};
		List<String> prompts = Arrays.asList (promptList);
		
		AdcDataOperand operandList [] = { getString1Input (), getString2Input (), getNumberOfChars ()};
		List<AdcDataOperand> operands = Arrays.asList (operandList);
		
		return toConstOperandEntries (prompts, operands);
	}
	@Override
	public String   getInstructionName ()
	{
		return "ACMP";
	}
    
    /**
     * Yields the same mnemonic as getInstructionName.
     */
    public String generateCode () { return "ACMP"; }
    
    @Override
    public String toString ()
    {
    	StringBuffer buffer = new StringBuffer ();
    	
    	// The leading newline and class tag separate this object's text from the superclass dump
    	// that follows.
    	buffer.append ("\nAdcInst_ACMP::");
    	buffer.append (super.toString  ());
    	
        return buffer.toString ();
    }

	@Override
	public AdcDataOperand[] getStatusOperands()
	{
		// Unlike the tunable list, the output operand is included here, placed last after the
		// three inputs.
		return new AdcDataOperand [] { getString1Input    (),
				                       getString2Input    (),
				                       getNumberOfChars   (),
				                       getOutputValue     ()};
	}
    
    @Override
    public LabeledAttributes getLabeledAttributes(AnalogyOptions options)
    {
    	LabeledAttributes laList = super.getLabeledAttributes (options);
    	
    	// Appended after the superclass attributes; the output is shown under the label "Equal".
    	laList.add ("Input 1",             getString1Input     ());
    	laList.add ("Input 2",             getString2Input     ());
    	laList.add ("Number of Characters",getNumberOfChars    ());
    	laList.add ("Equal",               getOutputValue      ());
    	
    	return laList;
    }
}
