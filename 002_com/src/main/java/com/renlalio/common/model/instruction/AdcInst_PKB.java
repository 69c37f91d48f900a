/*
 * Models a pack-bits function block named PKB with up to 32 bit operands feeding one output
 * operand, plus an enable flag. init seeds the 32 slots with false constants. getInputTable and
 * setInputTable convert between the bits vector and a numbered two-column table for editing. The
 * tunable and labeled views limit the bits to the output's bit size. copy clones the output and
 * every bit operand.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.core.xml.CollectionMapAdapter;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

public class AdcInst_PKB extends AdcFunctionBlock
{
	private boolean        enable = false; // enable flag for this block (eg. process it or don't)
	private AdcDataOperand output = null;
	/**
	 * The initial capacity does not add elements; entries exist only after init, setBits or
	 * setInputTable.
	 */
	private Vector<AdcDataOperand> bits   = new Vector<AdcDataOperand>(32);

	public AdcInst_PKB()
	{
		super();
	}
	
	public AdcInst_PKB(String label)
	{
		super(label);
	}

	public static AdcInst_PKB DefaultInstance()
	{
		return new AdcInst_PKB("Pack Bits");
	}
	
	@XmlElement
	public boolean getEnable()
	{
		return enable;
	}
	
	@XmlElement
	public AdcDataOperand getOutput()
	{
		return resolveOperand(output);
	}

	@XmlElement
	@XmlJavaTypeAdapter(CollectionMapAdapter.class)
	public Vector<AdcDataOperand> getBits()
	{
		return bits;
	}
	
	/**
	 * Always builds 32 rows of [1-based slot number, resolved operand]. For example, with 8 stored
	 * bits, rows 9 to 32 carry null in the operand column.
	 */
	public Vector<Vector<Object>> getInputTable()
	{
		Vector<Vector<Object>> m_TableOfBits = new Vector<Vector<Object>>();
		for (int iii = 0; iii < 32; iii++)
		{
			Vector<Object> lVec = new Vector<Object>();
			lVec.add(iii+1);
			lVec.add(iii < bits.size() ? resolveOperand(getBits().get(iii)) : null);
			m_TableOfBits.add(lVec);
		}
		return m_TableOfBits;
	}
	
	public void setEnable(boolean enable)
	{
		this.enable = enable;
	}

	public void setOutput(AdcDataOperand output)
	{
		this.output = output;
	}

	public void setBits(Vector<AdcDataOperand> bits)
	{
		this.bits = bits;
	}
	
	/**
	 * Reads column 1 of each row, so the number of rows decides the new size of bits; the
	 * slot-number column is ignored.
	 */
	public void setInputTable(Vector<Vector<Object>> m_TableOfBits)
	{
		bits = new Vector<AdcDataOperand>();
		for (Vector<Object> lVec : m_TableOfBits)
			bits.add((AdcDataOperand)lVec.get(1));	
	}
	
	@Override
	public List<AdcDataOperand> getDataOperands()
	{
		ArrayList<AdcDataOperand> ops = new ArrayList<AdcDataOperand>();
		// The output is added even when it is null, while null bits are skipped, so the list
		// always starts with the output.
		ops.add(getOutput());
		for (AdcDataOperand op : bits)
			if (op != null)
				ops.add(op);
		return ops;
	}
	
	@Override
	public Object clone()
	{
		AdcInst_PKB cloned = new AdcInst_PKB();
		return copy(cloned);
	}
	
	@Override
	public Object copy(Object obj)
	{
		if (obj instanceof AdcInst_PKB)
		{
			AdcInst_PKB copy = (AdcInst_PKB)obj;
			// Each bit operand is cloned, as is output, so the two instances share no operands.
			copy.bits   = null;
			if (bits != null)
			{
				copy.bits = new Vector<AdcDataOperand>(bits.size());
				for (AdcDataOperand op : bits)
					copy.bits.add(op != null ? (AdcDataOperand)op.clone() : null);
			}
			copy.enable = enable;
			copy.output = (AdcDataOperand)(output != null ? output.clone() : null);
		}
		return super.copy(obj);
	}
	
	public int getOutputBitSize()
	{
		// This needs a non-null output, since the bit size is read straight from it.
		return getOutput().getBitSize();
	}
	
	@Override
	public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands()
	{
	    Vector<String>         tunableNames    = new Vector<String>();
	    tunableNames.addAll(Arrays.asList(
	       	"Bit 1", "Bit 2", "Bit 3", "Bit 4", "Bit 5", "Bit 6", "Bit 7", "Bit 8", 
			"Bit 9", "Bit 10", "Bit 11", "Bit 12", "Bit 13", "Bit 14", "Bit 15", "Bit 16", 
			"Bit 17", "Bit 18", "Bit 19", "Bit 20", "Bit 21", "Bit 22", "Bit 23", "Bit 24", 
			"Bit 25", "Bit 26", "Bit 27", "Bit 28", "Bit 29", "Bit 30", "Bit 31", "Bit 32")
	    );
	    
	    // only as many bits as the output operand holds are tunable
	    int n = getOutputBitSize();
	    // subList(0, n) needs n to be at most 32 and at most the current size of bits. For
	    // example, a 16-bit output yields Bit 1 to Bit 16 paired with the first 16 bit operands.
	    return toConstOperandEntries(tunableNames.subList(0, n), getBits().subList(0, n));
	}
	
	@Override
	public String getInstructionName()
	{
		return "PKB";
	}

	public String generateCode()
	{
		return "PKB";
	}
	
	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		
		sb.append("\nAdcInst_PKB::");
		sb.append(super.toString());
		return sb.toString();
	}	
	
	@Override
	public AdcDataOperand[] getStatusOperands()
	{
	    // The array always has one slot per bit plus the output. A bit that is null, has no tag,
	    // or has a deleted tag leaves its slot null instead of shrinking the array.
	    AdcDataOperand[] retOps = new AdcDataOperand[getBits().size() + 1];
	    retOps[0] = getOutput();
	    for (int iii = 0; iii < getBits().size(); iii++)
	    {
	    	AdcDataOperand opr = getBits().elementAt(iii);
			if (opr != null && opr.getTag() != null && !opr.getTag().isDeleted())
	    		retOps[iii + 1] = opr;
	    }
	    return retOps;
	}

	@Override
	public void init()
	{
		super.init();

		// Appends to whatever bits already holds. Starting from an empty vector, this gives the 32
		// constant-false operands the other methods index into.
		for (int iii = 0; iii < 32; iii++)
			bits.add(new AdcDataOperand(new AdcConstTag(false)));
	}
	
	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options)
	{
		LabeledAttributes labeledAttributes = super.getLabeledAttributes(options);
		
		final AdcDataOperand  controlStringOutput = getOutput();
		// With no output, the size falls back to Integer.MAX_VALUE so that no input is hidden.
		final int             bitSize                   = (controlStringOutput != null) ? controlStringOutput.getBitSize() : Integer.MAX_VALUE;

		labeledAttributes.add(
				createAttributesWithConverter(
						"Input", getBits(),
						new AttributeConverter() {
							@Override
							public Object convert(Object l, int i) {
								// Inputs at index bitSize or beyond are shown as null. For
								// example, an 8-bit output shows inputs 0 to 7 and blanks 8 to 31.
								return i < bitSize ? l : null;
							}
						},
		    			options)
		    );

		labeledAttributes.add("Output", controlStringOutput);
		
		return labeledAttributes;
	}

}
