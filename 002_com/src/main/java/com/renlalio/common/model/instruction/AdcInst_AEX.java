/*
 * Models a string-extract function block with an enable flag, a numeric byte-swap option, a source
 * operand, a start index, a character count and a destination operand. The operand getters return
 * resolveOperand results and are marked for XML binding. getSwapTypeText turns the swap code into
 * display text. copy deep-clones each operand into the target before the superclass copy. The
 * three inputs are offered for tuning, while status and labeled attributes also include the
 * destination.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

public class AdcInst_AEX extends AdcFunctionBlock
{
	private boolean enabled5   = false;
	/**
	 * Swap code: 1 means all characters, 2 means all but null characters, and any other value is
	 * treated as no swap.
	 */
	private int     swapType   = 0;
	private AdcDataOperand sourceTag   = null;
	private AdcDataOperand indexNumber = null;
	private AdcDataOperand numberOfBytes= null;
	private AdcDataOperand destTag      = null;

	public AdcInst_AEX ()
	{
		super ();
	}
	
	public AdcInst_AEX (String      prompt)
	{
		super (prompt);
	}
	
	public static AdcInst_AEX DefaultInstance ()
	{
		return new AdcInst_AEX("ASCII Extract");
	}

	@XmlElement ()
	public boolean            getEnable         () { return enabled5;               }    
    @XmlElement ()
	public int                getSwapType       () { return swapType;               }
    @XmlElement ()
	public AdcDataOperand     getSourceTag      () { return resolveOperand(sourceTag);   }
    @XmlElement ()
	public AdcDataOperand     getIndexNumber    () { return resolveOperand(indexNumber); }
    @XmlElement ()
	public AdcDataOperand     getNumberOfBytes  () { return resolveOperand(numberOfBytes); }
    @XmlElement ()
	public AdcDataOperand     getDestTag        () { return resolveOperand(destTag);     }
    
    /**
     * Starts from the no-swap text, so any code other than 1 or 2, such as 0 or 7, yields "No Byte
     * Swap".
     */
    public String getSwapTypeText ()
    {
    	String retVal = "No Byte Swap";
    	
    	if (swapType == 1)
    		retVal = "All Characters";
    	else if (swapType == 2)
    		retVal = "All But Null Characters";
    	
    	return retVal;
    }
    
    public void setEnable          (boolean              enabled)                  { this.enabled5  = enabled;    }
    public void setSwapType        (int                  type)                     { this.swapType  = type;       }
    public void setSourceTag       (AdcDataOperand       sourceTag)                { this.sourceTag = sourceTag;  }
    public void setIndexNumber     (AdcDataOperand       indexTag)                 { this.indexNumber = indexTag; }
    public void setNumberOfBytes   (AdcDataOperand       bytesTag)                 { this.numberOfBytes = bytesTag;  }
    public void setDestTag         (AdcDataOperand       destTag)                  { this.destTag = destTag;      }
    
	@Override
	public Object clone ()
	{
		// A fresh no-arg instance is filled by copy, and its return value is passed back.
		AdcInst_AEX instruction = new AdcInst_AEX();
		return copy (instruction);
	}
	
	@Override
	public Object copy(Object object)
    {
    	// For a target of another type, the fields here are skipped and only the superclass copy
    	// applies.
    	if (object instanceof AdcInst_AEX)
    	{
    		AdcInst_AEX instruction = (AdcInst_AEX) object;
    		
    		// Each non-null operand is cloned so the two instructions never share operand objects;
    		// the swap code and flag are plain values and are assigned directly.
    		instruction.destTag        = (destTag          != null) ? (AdcDataOperand) destTag.clone ()         : null;
    		instruction.enabled5       = enabled5;
    		instruction.indexNumber    = (indexNumber      != null) ? (AdcDataOperand) indexNumber.clone ()     : null;
    		instruction.numberOfBytes  = (numberOfBytes    != null) ? (AdcDataOperand)  numberOfBytes.clone ()  : null;
    		instruction.sourceTag      = (sourceTag        != null) ? (AdcDataOperand) sourceTag.clone ()       : null;
    		instruction.swapType       = swapType;
    	}
		
		// The base-class fields are copied after this class's own fields.
		return super.copy (object);
    }
	/**
	 *  Return the list of tunable operands.
	 */
	@Override
	public Vector<AbstractMap.SimpleEntry<String,AdcDataOperand>> getTunableOperands()
	{
		// Prompts pair by position with the operands below, so the order must stay aligned; the
		// destination is not offered for tuning.
		String[] promptList = {"Source", "Start Index", "Number of Characters"};
		List<String> prompts = Arrays.asList (promptList);
		
		AdcDataOperand operandList [] = { getSourceTag (), getIndexNumber (), getNumberOfBytes ()  };
		List<AdcDataOperand> operands = Arrays.asList (operandList);
		
		return toConstOperandEntries (prompts, operands);
	}
	
	@Override
	public String   getInstructionName ()
	{
		return "AEX";
	}
    
    public String generateCode () { return "AEX"; }
    
    @Override
    public String toString ()
    {
    	StringBuffer buffer = new StringBuffer ();
    	
    	buffer.append ("\nAdcInst_AEX::");
    	buffer.append (super.toString  ());
    	
        return buffer.toString ();
    }

	@Override
	public AdcDataOperand[] getStatusOperands() 
	{
		// Order here is source, start index, count, destination, which is the tunable order with
		// the destination added at the end.
		AdcDataOperand [] operands = {getSourceTag (),getIndexNumber(),getNumberOfBytes(),getDestTag()};
		return operands;
	}
    
    @Override
    public LabeledAttributes getLabeledAttributes(AnalogyOptions options)
    {
    	LabeledAttributes laList = super.getLabeledAttributes(options);
    	
    	laList.add ("Source",              getSourceTag());
    	laList.add ("Start Index",         getIndexNumber());
    	laList.add ("Number of Characters",getNumberOfBytes());
    	// The swap option is shown as text from getSwapTypeText rather than as its numeric code.
    	laList.add ("Byte Swap Option",    getSwapTypeText());
    	laList.add ("Destination",         getDestTag());
    	
    	return laList;
    }
}
