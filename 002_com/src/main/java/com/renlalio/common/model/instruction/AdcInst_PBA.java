/*
 * Models an array instruction named PBA that holds a source array, a destination array, source
 * start and end columns, a destination start column, an overflow operand and an enable flag.
 * Getters pass each stored operand through resolveOperand before returning it. getStatusOperands
 * gathers the four scalar operands first, then expands each array through getArrayStatusOperands.
 * That method keeps a small per-array cache of the inherited expansion. copy clones every operand
 * so that a clone shares none with its source, and the tunable and labeled views list the column
 * operands under readable names.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

public class AdcInst_PBA extends AdcArrayInstruction
{
	/**
	 * the enable flag for this block (eg. process it or don't)
	 */
	private boolean enable = false;

	/**
	 * These raw fields are what the cache compares against by identity; the getters return
	 * resolved operands instead.
	 */
	private AdcDataOperand sourceArray        = null;
	private AdcDataOperand destinationArray   = null;
	private AdcDataOperand sourceStartColumn  = null;
	private AdcDataOperand sourceEndColumn    = null;
	private AdcDataOperand destinationStartColumn = null;
	private AdcDataOperand overFlow           = null;

	// cached array status operands, valid while the cached array operand is unchanged
	private AdcDataOperand[] cachedSourceOperands = null;
	private AdcDataOperand cachedSourceArray      = null;
	private AdcDataOperand[] cachedDestinationOperands = null;
	private AdcDataOperand cachedDestinationArray      = null;
	
	public AdcInst_PBA()
	{
		super();
	}
	
	public AdcInst_PBA(String label)
	{
		super(label);
	}

	@XmlElement
	public boolean getEnable()
	{
		return enable;
	}
	
	@Override
	@XmlElement
	public AdcDataOperand getSourceArray()
	{
		return resolveOperand(sourceArray);
	}
	
	@Override
	@XmlElement
	public AdcDataOperand getDestinationArray()
	{
		return resolveOperand(destinationArray);
	}
	
	@Override
	@XmlElement
	public AdcDataOperand getSourceStartColumn()
	{
		return resolveOperand(sourceStartColumn);	
	}
	
	@Override
	@XmlElement
	public AdcDataOperand getSourceEndColumn()
	{
		return resolveOperand(sourceEndColumn);	
	}
	
	@Override
	@XmlElement
	public AdcDataOperand getDestinationStartColumn()
	{
		return resolveOperand(destinationStartColumn);	
	}
	
	@XmlElement
	public AdcDataOperand getOverFlow()
	{
		return resolveOperand(overFlow);
	}
	
	/**
	 * Only an argument that is the very same object as the sourceArray or destinationArray field
	 * is expanded and cached. Any other operand skips super entirely and comes back as a
	 * one-element array holding itself.
	 */
	@Override
	public AdcDataOperand[] getArrayStatusOperands(AdcDataOperand op)
	{
		AdcDataOperand[] ops = null;
		if (op == sourceArray)
		{
			// A key differing from the current field means the field was replaced through a
			// setter. For example, after setSourceArray(b) the old entry for a is dropped and b is
			// expanded afresh.
			if (cachedSourceArray != op)
			{
				if (cachedSourceArray != null)
				{
					cachedSourceArray      = null;
					cachedSourceOperands = null;
				}

				// Only a non-null expansion is cached, so a null result is asked for again on the
				// next call rather than remembered.
				ops = super.getArrayStatusOperands(op);
				if (ops != null)
				{
					cachedSourceArray = op;
					cachedSourceOperands = ops;
				}
			}
			else
				ops = cachedSourceOperands; 
			
			// This keeps a null result from leaving a cache key that points at no operands.
			if (ops == null)
				cachedSourceArray = null;
		}
		else if (op == destinationArray)
		{
			if (cachedDestinationArray != op)
			{
				if (cachedDestinationArray != null)
				{ 
					cachedDestinationArray      = null;
					cachedDestinationOperands = null;
				}
				
				ops = super.getArrayStatusOperands(op);
				if (ops != null)
				{
					cachedDestinationArray = op;
					cachedDestinationOperands = ops;
				}
			}
			else
				ops = cachedDestinationOperands; 
			
			if (ops == null)
				cachedDestinationArray = null;
		}

		// This fallback makes sure callers never receive null: an uncached or unexpandable operand
		// yields {op}.
		if (ops == null)
			ops = new AdcDataOperand[] {op};
		return ops;
	}
	
	public void setEnable(boolean enable)
	{
		this.enable = enable;
	}
	
	public void setSourceArray(AdcDataOperand sourceArray)
	{
		this.sourceArray = sourceArray;	
	}
	
	public void setDestinationArray(AdcDataOperand destinationArray)
	{
		this.destinationArray = destinationArray;	
	}
	
	public void setSourceStartColumn(AdcDataOperand sourceStartColumn)
	{
		this.sourceStartColumn = sourceStartColumn;	
	}
	
	public void setSourceEndColumn(AdcDataOperand sourceEndColumn)
	{
		this.sourceEndColumn = sourceEndColumn;	
	}
	
	public void setDestinationStartColumn(AdcDataOperand destinationStartColumn)
	{
		this.destinationStartColumn = destinationStartColumn;	
	}
	
	public void setOverFlow(AdcDataOperand overFlow)
	{
		this.overFlow = overFlow;
	}
	
	@Override
	public AdcDataOperand[] getStatusOperands()
	{
		AdcDataOperand[] ret = null;
		LinkedList<AdcDataOperand> list = new LinkedList<AdcDataOperand>();	
		{
			if (list != null)
			{
				// The order is fixed: start column, end column, overflow, destination start
				// column, then the expanded source array and the expanded destination array. Null
				// operands are kept as null entries.
				list.add(getSourceStartColumn());
				list.add(getSourceEndColumn());
				list.add(getOverFlow());
				list.add(getDestinationStartColumn());
				list.addAll(Arrays.asList(getArrayStatusOperands(getSourceArray())));
				list.addAll(Arrays.asList(getArrayStatusOperands(getDestinationArray())));
				ret = new AdcDataOperand[list.size()];
				int iii = 0;
				for (AdcDataOperand op : list)
					ret[iii++] = op;
			}
		}
		return ret;
	}
	
	@Override
	public Object clone()
	{
		AdcInst_PBA cloned = new AdcInst_PBA();
		return copy(cloned);
	}
	
	@Override
	public Object copy(Object obj)
	{
		if (obj instanceof AdcInst_PBA)
		{
			AdcInst_PBA copy = (AdcInst_PBA)obj;
			copy.enable             = enable;
			// Every operand is cloned rather than shared. Changing a column on the clone therefore
			// leaves this instance untouched, and the clone starts with an empty cache.
			copy.sourceEndColumn    = (AdcDataOperand)(sourceEndColumn    != null ? sourceEndColumn.clone()    : null);
			copy.sourceStartColumn  = (AdcDataOperand)(sourceStartColumn  != null ? sourceStartColumn.clone()  : null);
			copy.sourceArray        = (AdcDataOperand)(sourceArray        != null ? sourceArray.clone()        : null);
			copy.destinationArray   = (AdcDataOperand)(destinationArray   != null ? destinationArray.clone()   : null);
			copy.destinationStartColumn = (AdcDataOperand)(destinationStartColumn != null ? destinationStartColumn.clone() : null);
			copy.overFlow           = (AdcDataOperand)(overFlow != null ? overFlow.clone() : null);
		}
		return super.copy(obj);
	}

	@Override
	public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands()
	{
		// Only the three column operands are offered for tuning, paired by position with their
		// display names.
		return toConstOperandEntries(
				Arrays.asList("Source Start Column", "Source End Column", 
						"Destination Start Column"),
				Arrays.asList(getSourceStartColumn(), getSourceEndColumn(), 
						getDestinationStartColumn())
				);
	}
	
	@Override
	public String getInstructionName()
	{
		return "PBA";
	}
	
	public String generateCode()
	{
		return "PBA";
	}

	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		
		sb.append("\nAdcInst_PBA::");
		sb.append(super.toString());
		return sb.toString();
	}
	
	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options)
	{
		LabeledAttributes labeledAttributes = super.getLabeledAttributes(options);
		
		labeledAttributes.add("Source Array", getSourceArray());
		labeledAttributes.add("Source Start Column", getSourceStartColumn());
		labeledAttributes.add("Source End Column", getSourceEndColumn());
		labeledAttributes.add("Destination Array", getDestinationArray());
		labeledAttributes.add("Destination Start Column", getDestinationStartColumn());
		labeledAttributes.add("Overflow", getOverFlow());
		
		return labeledAttributes;
	}

}
