/*
 * Models an array-copy instruction made of a source array and a destination array, with source row
 * and column bounds, a destination start row and column, an overflow operand, a clear-source flag
 * and a numeric copy type (0 "Copy Value", 1 "Copy Binary"). getStatusOperands gathers the seven
 * scalar operands and then asks getArrayStatusOperands for the extra operands of each array. That
 * method memoizes the superclass result separately for the source and the destination, keyed by
 * operand identity. copy deep-clones every operand, and isCompoundable checks the destination's
 * tag.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

public class AdcInst_ACPY extends AdcArrayInstruction
{
	/**
	 * Enable flag exposed to XML as getEnable and carried over by copy.
	 */
	private boolean    enabled3             = false;
	private AdcDataOperand sourceArray      = null;
	private AdcDataOperand destinationArray = null;
	private AdcDataOperand sourceStartRow   = null;
	private AdcDataOperand sourceEndRow     = null;
	private AdcDataOperand destinationStartRow = null;
	private AdcDataOperand sourceStartColumn   = null;
	private AdcDataOperand sourceEndColumn     = null;
	private AdcDataOperand destinationStartColumn   = null;
	private AdcDataOperand overflow            = null;
	/**
	 * Memo of the superclass status operands for the source array, valid only while
	 * cachedSourceArray is the same object that was passed in.
	 */
	private AdcDataOperand cachedSourceArrayOperands[]      = null;
	/**
	 * Identity key for cachedSourceArrayOperands; null means nothing is cached for the source.
	 */
	private AdcDataOperand cachedSourceArray                = null;
	/**
	 * Destination-side counterpart of the source memo, with its own key so the two arrays never
	 * overwrite each other's cached result.
	 */
	private AdcDataOperand cachedDestinationArrayOperands[] = null;
	private AdcDataOperand cachedDestinationArray           = null;
	/**
	 * Shown as "Clear Source" in the labeled attributes and copied by copy; no other method here
	 * reads it.
	 */
	private boolean    clearSource          = false;
	/**
	 * Interpreted by getCopyTypeDescription: 0 and 1 have text and any other value reads
	 * "Unknown".
	 */
	private int        copyType             = 0;
	
	public AdcInst_ACPY ()
	{
		super ();
	}
	
	public AdcInst_ACPY (String      prompt)
	{
		super (prompt);
	}
	
	public static AdcInst_ACPY DefaultInstance ()
	{
		return new AdcInst_ACPY ("Copy Array");
	}

	@XmlElement ()
	public boolean            getEnable                 () { return enabled3;                             }
    @XmlElement ()
	public int                getCopyType               () { return copyType;                             }

	/**
	 * These getters override superclass accessors and return resolveOperand results rather than
	 * the raw fields.
	 */
	@Override
	@XmlElement ()
	public AdcDataOperand     getSourceArray            () { return resolveOperand(sourceArray);              }
	@Override
	@XmlElement ()
	public AdcDataOperand     getDestinationArray       () { return resolveOperand(destinationArray);         }
	@Override
	@XmlElement ()
	public AdcDataOperand     getSourceStartRow         () { return resolveOperand(sourceStartRow);           }
	@Override
	@XmlElement ()
	public AdcDataOperand     getSourceEndRow           () { return resolveOperand(sourceEndRow);             }
	@Override
	@XmlElement ()
	public AdcDataOperand     getDestinationStartRow    () { return resolveOperand(destinationStartRow);      }
	@Override
	@XmlElement ()
	public AdcDataOperand     getSourceStartColumn      () { return resolveOperand(sourceStartColumn);        }
	@Override
	@XmlElement ()
	public AdcDataOperand     getSourceEndColumn        () { return resolveOperand(sourceEndColumn);          }
	@Override
	@XmlElement ()
	public AdcDataOperand     getDestinationStartColumn () { return resolveOperand(destinationStartColumn);   }
    @XmlElement ()
	public AdcDataOperand     getOverFlow               () { return resolveOperand(overflow);                 }
    @XmlElement ()
	public boolean            getClearSource            () { return clearSource;                          }
	
    /**
     * Return any additional status operands
     */
    @Override
    public AdcDataOperand[] getArrayStatusOperands (AdcDataOperand arrayOperand)
    {
    	// Matching is by reference (==) against the raw source and destination fields; any other
    	// operand skips both branches and gets the single-element fallback.
    	AdcDataOperand [] operands = null;
    	
    	if (arrayOperand == sourceArray)
    	{
    		// Only recomputes when the operand differs from the cached key. For example, the first
    		// call with source A stores the superclass result; a second call with A returns that
    		// same array without calling super; after setSourceArray(B), the key A no longer
    		// matches, so the cache is cleared and rebuilt for B.
    		if (cachedSourceArray != arrayOperand)
    		{
    			if (cachedSourceArray != null)
    			{
    				cachedSourceArray         = null;
    				cachedSourceArrayOperands = null;
    			}
    			operands = super.getArrayStatusOperands (arrayOperand);
    			// Only a non-null result is cached, so a null answer is asked for again on every
    			// call.
    			if (operands != null)
    			{
    				cachedSourceArray         = arrayOperand;
    				cachedSourceArrayOperands = operands;
    			}
    		}
    		else
    			operands = cachedSourceArrayOperands;
    		
    		// Drops the key when no operands were found, so the next call goes back to the
    		// superclass.
    		if (operands == null)
    			cachedSourceArray = null;
    	}
    	else if (arrayOperand == destinationArray)
    	{
    		// Mirrors the source branch, using the destination's own cache fields.
    		if (cachedDestinationArray != arrayOperand)
    		{
    			if (cachedDestinationArray != null)
    			{
    				cachedDestinationArray         = null;
    				cachedDestinationArrayOperands = null;
    			}
    			operands = super.getArrayStatusOperands (arrayOperand);
    			if (operands != null)
    			{
    				cachedDestinationArray         = arrayOperand;
    				cachedDestinationArrayOperands = operands;
    			}
    		}
    		else
    			operands = cachedDestinationArrayOperands;
    		
    		if (operands == null)
    			cachedDestinationArray = null;
    	}
    	// Never returns null: when nothing more is known, the array operand itself is the only
    	// status operand, which lets callers pass the result straight to Arrays.asList.
    	if (operands == null)
    		operands = new AdcDataOperand [] {arrayOperand};
    	
    	return operands;
    }
    
	public void setEnable                 (boolean                 enable)       { enabled3           = enable;       }
    public void setCopyType               (int                     type)         { copyType           = type;         }
	public void setSourceArray            (AdcDataOperand          array)        { sourceArray        = array;        }
	public void setDestinationArray       (AdcDataOperand          array)        { destinationArray   = array;        }
	public void setSourceStartRow         (AdcDataOperand          row)          { sourceStartRow     = row;          }
	public void setSourceEndRow           (AdcDataOperand          row)          { sourceEndRow       = row;          }
	public void setDestinationStartRow    (AdcDataOperand          row)          { destinationStartRow= row;          }
	public void setSourceStartColumn      (AdcDataOperand          column)       { sourceStartColumn  = column;       }
	public void setSourceEndColumn        (AdcDataOperand          column)       { sourceEndColumn    = column;       }
	public void setDestinationStartColumn (AdcDataOperand          column)       { destinationStartColumn = column;   }
	public void setOverFlow               (AdcDataOperand          overflow)     { this.overflow      = overflow;     }
	public void setClearSource            (boolean                 clear)        { clearSource        = clear;        }
    
    /**
     * Maps copyType to display text; unlisted codes such as 2 or -1 fall through to "Unknown".
     */
    public String getCopyTypeDescription ()
    {
    	String retVal = "Unknown";
    	
    	switch (copyType)
    	{
    		case 0: retVal = "Copy Value";  break;
    		case 1: retVal = "Copy Binary"; break;
    	}
    	return retVal;
    }
    
	@Override
	public AdcDataOperand[] getStatusOperands ()
	{
		AdcDataOperand [] operands = null;
		
		// The scalar operands come first in a fixed order, followed by the source array's status
		// operands and then the destination's, so the result always holds the seven scalars
		// followed by whatever getArrayStatusOperands returns for each array.
		LinkedList <AdcDataOperand> operandList = new LinkedList <AdcDataOperand> ();
		
		if (operandList != null)
		{
			operandList.add (getSourceStartRow());
			operandList.add (getSourceEndRow());
			operandList.add (getSourceStartColumn());
			operandList.add (getSourceEndColumn());
			operandList.add (getOverFlow());
			operandList.add (getDestinationStartRow());
			operandList.add (getDestinationStartColumn());
			// Passes the resolved array operand, so the cache above is used only when that is the
			// same object as the raw field.
			operandList.addAll (Arrays.asList (getArrayStatusOperands (getSourceArray ())));
			operandList.addAll (Arrays.asList (getArrayStatusOperands (getDestinationArray ())));
	
			// Copies the linked list into an array of exactly its size, keeping the order in which
			// the operands were added.
			operands = new AdcDataOperand [operandList.size ()];
			int i = 0;
			
			for (AdcDataOperand operand : operandList)
				operands [i++] = operand;
		}
		return operands;
	}

	@Override
	public Object clone ()
	{
		// Fills a fresh instance through copy; the cache fields are not copied, so the clone
		// starts with empty caches.
		AdcInst_ACPY instruction = new AdcInst_ACPY ();
		return copy (instruction);
	}
	
	@Override
	public Object copy(Object object)
    {
    	// For a target of another type, only the superclass copy runs.
    	if (object instanceof AdcInst_ACPY)
    	{
    		AdcInst_ACPY instruction = (AdcInst_ACPY) object;
    		
            instruction.enabled3            = enabled3;
            // Every operand is cloned, or left null, so the copy shares no operand objects; the
            // cache fields of the target are not touched.
            instruction.sourceEndRow        = (sourceEndRow  != null)           ? (AdcDataOperand) sourceEndRow.clone () : null;
            instruction.sourceStartRow      = (sourceStartRow  != null)         ? (AdcDataOperand) sourceStartRow.clone () : null;
            instruction.sourceEndColumn     = (sourceEndColumn  != null)        ? (AdcDataOperand) sourceEndColumn.clone () : null;
            instruction.sourceStartColumn   = (sourceStartColumn  != null)      ? (AdcDataOperand) sourceStartColumn.clone () : null;
            instruction.sourceArray         = (sourceArray  != null)            ? (AdcDataOperand) sourceArray.clone () : null;
            instruction.destinationArray    = (destinationArray  != null)       ? (AdcDataOperand) destinationArray.clone () : null;
            instruction.destinationStartRow = (destinationStartRow  != null)    ? (AdcDataOperand) destinationStartRow.clone () : null;
            instruction.destinationStartColumn = (destinationStartColumn  != null)  ? (AdcDataOperand) destinationStartColumn.clone () : null;
            instruction.overflow            = (overflow  != null)               ? (AdcDataOperand) overflow.clone () : null;
            instruction.clearSource         = clearSource;
            instruction.copyType            = copyType;
    	}
		
		// Superclass state is copied after this class's fields are set.
		return super.copy (object);
    }
	/**
	 *  Return the list of tunable operands.
	 */
	@Override
	public Vector<AbstractMap.SimpleEntry<String,AdcDataOperand>> getTunableOperands()
	{
		// Seven prompts pair by position with the seven operands below; the destination array and
		// overflow are not offered for tuning.
		String[] promptList = { "Source Array", "Source Start Row", "Source End Row", "Source Start Column", "Source End Column",
				                "Destination Start Row", "Destination Start Column" };
		List<String> prompts = Arrays.asList (promptList);
		
		AdcDataOperand operandList [] = { getSourceArray (), getSourceStartRow (), getSourceEndRow (), getSourceStartColumn (), getSourceEndColumn (),
				                  getDestinationStartRow (), getDestinationStartColumn ()  };
		List<AdcDataOperand> operands = Arrays.asList (operandList);
		
		return toConstOperandEntries (prompts, operands);
	}
	@Override
	public String   getInstructionName ()
	{
		return "ACPY";
	}
    
    public String generateCode () { return "ACPY"; }
    
	@Override
	public String toString ()
    {
    	StringBuffer buffer = new StringBuffer ();
    	
    	buffer.append ("\nAdcInst_ACPY::");
    	buffer.append (super.toString  ());
    	
        return buffer.toString ();
    }
    
    @Override
    public LabeledAttributes getLabeledAttributes(AnalogyOptions options)
    {
    	LabeledAttributes laList = super.getLabeledAttributes (options);
    	
    	laList.add ("Source Array",         getSourceArray ());
    	laList.add ("Source Start Row",     getSourceStartRow ());
    	laList.add ("Source End Row",       getSourceEndRow ());
    	laList.add ("Source Start Column",  getSourceStartColumn ());
    	laList.add ("Source End Column",    getSourceEndColumn ());
    	// The flag and the copy type are boxed so they can sit in the same attribute list as
    	// operands; the copy type appears as its raw number, not as text.
    	laList.add ("Clear Source",         Boolean.valueOf (getClearSource ()));
    	laList.add ("Copy Type",            Integer.valueOf (getCopyType ()));
    	laList.add ("Destination Array",    getDestinationArray ());
    	laList.add ("Destination Start Row",     getDestinationStartRow ());
    	laList.add ("Destination Start Column",  getDestinationStartColumn ());
    	laList.add ("Overflow",             getOverFlow ());
    	
    	return laList;
    }
	/**
	 * Determine if this instruction can be combined with another. This instruction can be combined if the destination array is
	 * based on a compound data type
	 */
	@Override
	public boolean isCompoundable()
	{
		// Short-circuits to false when no destination is set; otherwise the answer comes from the
		// destination operand's tag.
		return (destinationArray != null) && destinationArray.getTag().isArrayCompound ();
	}
}
