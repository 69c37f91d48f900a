/*
 * Models a pack-string function block named PKS that combines up to 16 source operands into a
 * destination string operand. Each source has a parallel length operand and a decimal-digit count,
 * kept as three vectors aligned by index. init fills all three with 16 nulls. getInputTable and
 * setInputTable convert them to and from a 16-row table of [source, length, digits]. Alignment and
 * leading-zero settings travel with the block, and copy clones the destination, the sources and
 * the lengths.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.core.xml.CollectionMapAdapter;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

public class AdcInst_PKS extends AdcFunctionBlock
{
	private boolean        enable             = false; // enable flag for this block (eg. process it or don't)
	private AdcDataOperand destString         = null;
	private Vector<AdcDataOperand> inputValues     = new Vector<AdcDataOperand>(16);
	private Vector<AdcDataOperand> inputLength     = new Vector<AdcDataOperand>(16);
	/**
	 * This vector holds the digits after the decimal point for each slot; -1 or null means none.
	 */
	private Vector<Integer> inputDecimal     = new Vector<Integer>(16);
	private int            alignmentOption    = 0; // 0-left, 1-right adjust string
	private boolean        addLeadingZeros    = false; // pad with leading zeros

	public AdcInst_PKS()
	{
		super();
	}
	
	public AdcInst_PKS(String label)
	{
		super(label);
	}

	public static AdcInst_PKS DefaultInstance()
	{
		return new AdcInst_PKS("Pack String");
	}
	
	@XmlElement
	public boolean getEnable()
	{
		return enable;
	}
	
	public int getDestStringLength()
	{
	    // 128 is returned whenever there is no destination operand, no data tag, or an array tag
	    // without a reference.
	    int        siz = 128;
	    AdcAbstractTag dataTag = null;
	    
	    if (destString != null)
	    	dataTag = destString.getData();	    	
	    if (dataTag != null)
	    {
		    // For an array tag, the size of one element of the referenced tag is used. Any other
		    // tag supplies its whole data size.
		    if (dataTag instanceof AdcArrayTag)
		    {
		    	AdcDataOperand dop = ((AdcArrayTag)dataTag).getArrayTagRef();
			    if (dop != null)
			    	siz = ((AdcTag)dop.getData()).getElementSize();
		    }
			else	        
				siz = ((AdcTag)dataTag).getDataSize();
		}
	    return siz;        
	}
	
	@XmlElement
	public AdcDataOperand getDestString()
	{
		return resolveOperand(destString);
	}
	
	@XmlElement
	@XmlJavaTypeAdapter(CollectionMapAdapter.class)
	public Vector<AdcDataOperand> getInputValues()
	{
		return inputValues;
	}
	
	@XmlElement
	@XmlJavaTypeAdapter(CollectionMapAdapter.class)
	public Vector<AdcDataOperand> getInputLength()
	{
		return inputLength;
	}
	
	@XmlElement
	@XmlJavaTypeAdapter(CollectionMapAdapter.class)
	public Vector<Integer> getInputDecimal()
	{
		return inputDecimal;
	}
	
	/**
	 * Always returns 16 rows, whatever the vector sizes.
	 */
	public Vector<Vector<Object>> getInputTable()
	{
		Vector<Vector<Object>> retTable = new Vector<Vector<Object>>();
		AdcDataOperand operand          = null;
		AdcDataOperand length           = null; 
		Integer digits         = null;
		
		for (int iii = 0; iii < 16; iii++)
		{
			Vector<Object> row = new Vector<Object>(16);
			operand = iii < inputValues.size() ? resolveOperand(inputValues.get(iii)) : null;
			// Length and digits are shown only when the row has a source. A row with no source
			// always reads [null, null, null], even if a length is stored.
			length  = operand != null && iii < inputLength.size() ? resolveOperand(inputLength.get(iii)) : null;
			digits  = operand != null && iii < inputDecimal.size() ? inputDecimal.get(iii)   : null;
			row.add(operand);
			row.add(length);
			// Negative counts, including the -1 that setInputTable stores, appear as null. For
			// example, stored -1 reads back as null, and writing null back stores -1 again.
			row.add((digits != null && digits >= 0) ? digits : null);
			retTable.add(row);
		}

	    return retTable;
	}

	@XmlElement
	public boolean getAddLeadingZeros()
	{
		return addLeadingZeros;
	}
	
	@XmlElement
	public int getAlignmentOption()
	{
		return alignmentOption;
	}

	public void setEnable(boolean enable)
	{
		this.enable = enable;
	}
	
	public void setDestString(AdcDataOperand destString)
	{
		this.destString = destString;	
	}
	
	public void setInputValues(Vector<AdcDataOperand> inputValues)
	{
		this.inputValues = inputValues;	
	}
	
	public void setInputLength(Vector<AdcDataOperand> inputLength)
	{
		this.inputLength = inputLength;	
	}
	
	public void setInputDecimal(Vector<Integer> inputDecimal)
	{
		this.inputDecimal = inputDecimal;	
	}
	
	/**
	 * All three vectors are rebuilt from scratch. The table must have at least 16 rows, each with
	 * at least three columns, or get throws.
	 */
	public void setInputTable(Vector<Vector<Object>> table)
	{
		inputValues  = new Vector<AdcDataOperand>(16);
		inputLength  = new Vector<AdcDataOperand>(16);
		inputDecimal = new Vector<Integer>(16);
		
		Integer k = null;
		for (int iii = 0; iii < 16; iii++)
		{
			Vector<Object> lVec = table.get(iii);
			inputValues.add(iii, lVec.get(0) != null ? (AdcDataOperand)lVec.get(0) : null);
			inputLength.add(iii, lVec.get(1) != null ? (AdcDataOperand)lVec.get(1) : null);			
			k = (Integer) lVec.get(2);
			// a missing or negative decimal count is stored as -1
			inputDecimal.add(iii, k != null && k >= 0 ? k : -1);
		}		
	}
	
	public boolean setAddLeadingZeros(boolean addZero)
	{
		addLeadingZeros = addZero;
		return addZero;
	}
	
	public int setAlignmentOption(int alignment)
	{
		alignmentOption = alignment;
		return alignment;
	}
	
	@Override
	public List<AdcDataOperand> getDataOperands()
	{
		ArrayList<AdcDataOperand> ops = new ArrayList<AdcDataOperand>();
		// This uses the raw destination field rather than getDestString, and it is added even when
		// null; null sources and lengths are skipped.
		ops.add(destString);
		for (AdcDataOperand op : inputValues)
			if (op != null)
				ops.add(op);
		for (AdcDataOperand op : inputLength)
			if (op != null)
				ops.add(op);
		return ops;
	}
	
	@Override
	public AdcDataOperand[] getStatusOperands()
	{
		AdcDataOperand ret[] = null;
		LinkedList<AdcDataOperand> list = new LinkedList<AdcDataOperand>();	
		{
			if (list != null)
			{
				// The destination comes first, followed by sources whose tag is present and not
				// deleted, then the same filter applied to lengths. The array length therefore
				// varies with how many slots are filled.
				list.add(getDestString());
				AdcDataOperand opr = null;
				for (int iii = 0; iii < getInputValues().size(); iii++)
				{
					opr = getInputValues().elementAt(iii);
					if ( opr != null && opr.getTag() != null && !opr.getTag().isDeleted())
						list.add(opr);
				}
				for (int iii = 0; iii < getInputLength().size(); iii++)
				{
					opr = getInputLength().elementAt(iii);
					if ( opr != null && opr.getTag() != null && !opr.getTag().isDeleted())
						list.add(opr);
				}		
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
		AdcInst_PKS cloned = new AdcInst_PKS();
		return copy(cloned);
	}
	
	@Override
	public Object copy(Object obj)
	{
		if (obj instanceof AdcInst_PKS)
		{
			AdcInst_PKS copy = (AdcInst_PKS)obj;		
			copy.destString = (AdcDataOperand)(destString != null ? destString.clone() : null);
			copy.enable = enable;
			// The target gets a new sources vector and cloned operands, so neither instance can
			// alter the other's sources.
			copy.inputValues = new Vector<AdcDataOperand>();
			for (AdcDataOperand op : inputValues)
				copy.inputValues.add((AdcDataOperand)(op != null ? op.clone() : null));
			for (AdcDataOperand op : inputLength)
				copy.inputLength.add((AdcDataOperand)(op != null ? op.clone() : null));
			// The decimal counts are Integer values in a cloned vector, so they can be shared
			// without deep copying.
			copy.inputDecimal = (Vector<Integer>)(inputDecimal != null ? inputDecimal.clone() : null);
			copy.alignmentOption = alignmentOption;
			copy.addLeadingZeros = addLeadingZeros;
		}
		return super.copy(obj);
	}
	
	@Override
	public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands()
	{
	    Vector<String>         tunableNames    = new Vector<String>();
	    tunableNames.addAll(Arrays.asList(
	       	"Source 1", "Source 2", "Source 3", "Source 4", "Source 5", "Source 6", "Source 7", "Source 8", 
			"Source 9", "Source 10", "Source 11", "Source 12", "Source 13", "Source 14", "Source 15", "Source 16")
	    );
	    
	    // All 16 names are passed, but they are paired with the current source list, which has 16
	    // entries only after init or setInputTable.
	    return toConstOperandEntries(tunableNames, getInputValues().subList(0, getInputValues().size()));
	}
	
	@Override
	public String getInstructionName()
	{
		return "PKS";
	}
	
	public String generateCode()
	{
		return "PKS";
	}

	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		
		sb.append("\nAdcInst_PKS::");
		sb.append(super.toString());
		return sb.toString();
	}	

	@Override
	public void init()
	{
		super.init();
		// Each vector gets 16 null slots, so index-based reads in getInputTable and setInputTable
		// line up.
		for (int ii = 0; ii < 16; ii++)
		{
			inputValues.add(null);
			inputLength.add(null);
			inputDecimal.add(null);
		}
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options)
	{
		LabeledAttributes labeledAttributes = super.getLabeledAttributes(options);
		
		labeledAttributes.add(createAttributes("Source", getInputValues(), options));
		labeledAttributes.add(createAttributes("Length", getInputLength(), options));
		labeledAttributes.add(createAttributes("Digits After Decimal Point", getInputDecimal(), options));
		int alignmentOption = getAlignmentOption();
		// Only 0 displays as Left; any other value displays as Right.
		labeledAttributes.add("Align Text To", alignmentOption == 0 ? "Left" : "Right");
		// Leading zeros are listed only for right alignment, since they matter only when the text
		// is right-adjusted.
		if (alignmentOption == 1)
			labeledAttributes.add("Add Leading Zeros", getAddLeadingZeros());
		
		labeledAttributes.add("Destination", getDestString());
		
		return labeledAttributes;
	}

}
