/*
 * Models an unpack-bits instruction holding one input operand and up to 32 bit-output operands in
 * the bits vector, where index i matches output row i+1. init fills the vector with 32 nulls. The
 * output table methods move these operands to and from 32 two-column rows. Copies clone the input
 * and every bit operand, and the labelled view blanks outputs beyond the input's bit size.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.core.xml.CollectionMapAdapter;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/** ---------------------------------------------------------------------------- *
 * UNPKB
 *     An instruction class which implements the UNPKB function.
 * ----------------------------------------------------------------------------- */
public class AdcInst_UNPKB extends AdcFunctionBlock {


	/** instruction enable */
	private boolean enable = false;
    private boolean swapHighLow = false;

    /** input data */
	private AdcDataOperand input = null;

    /** bit output values */
    private Vector<AdcDataOperand> bits = new Vector<AdcDataOperand>();


	/** Creates a new AdcInst_UNPKB object. */
	public AdcInst_UNPKB() {
		super();
	}

	/**
	 * Creates a new AdcInst_UNPKB object.
	 * @param instanceNm Instance name.
	 */
	public AdcInst_UNPKB(String instanceNm) {
		super(instanceNm);
	}

    public static AdcInst_UNPKB DefaultInstance() {
        return new AdcInst_UNPKB("Unpack Bits");
    }

	@XmlElement
	public boolean getEnable() {
		return enable;
	}

    public boolean getSwapHighLow() {
		return swapHighLow;
	}

	@XmlElement
	public AdcDataOperand getInput() {
		return resolveOperand(input);
	}

	@XmlElement
	@XmlJavaTypeAdapter(CollectionMapAdapter.class)
    public Vector<AdcDataOperand> getBits() {
        return bits;
    }

    // Rows of: index, bit output
    public Vector<Vector<Object>> getOutputTable() {
        // Always produces 32 rows of row number and resolved operand; a slot past the end of bits
        // is resolved from null.
        Vector<Vector<Object>> vec = new Vector<Vector<Object>>();
        Vector<Object> inner = null;
        for(int i = 0; i < 32; ++i) {
            inner = new Vector<Object>();
            inner.add(i+1);
    		inner.add(resolveOperand((i < bits.size()) ? bits.get(i) : null));
            vec.add(inner);
        }
        return vec;
    }    

	public void setEnable(boolean enable){
		this.enable = enable;
	}

    public void setSwapHighLow(boolean swapHighLow){
		this.swapHighLow = swapHighLow;
	}

	public void setInput(AdcDataOperand input){
		this.input = input;
	}

    public void setBits(Vector<AdcDataOperand> bits){
		this.bits = bits;
	}

    /**
     * Requires at least 32 rows with the operand in column 1, and column 0 is ignored. A new
     * vector replaces bits, so the result always has exactly 32 entries.
     */
    public void setOutputTable(Vector<Vector<Object>> vec) {
        this.bits = new Vector<AdcDataOperand>(); 

        Vector<Object> inner = null;
        for(int i = 0; i < 32; ++i) {
            inner = vec.get(i);
            this.bits.add(i, (AdcDataOperand)inner.get(1));
        }        
    }

	@Override
	public List<AdcDataOperand> getDataOperands() {
        // Starts a new list rather than extending the superclass list, with the resolved input
        // first and then each non-null bit operand.
        List<AdcDataOperand> params = new ArrayList<AdcDataOperand>();
        params.add(getInput());

        for (AdcDataOperand out : bits)
            if (out != null)
                params.add(out);
        return params;
    }

    @Override
    public Object clone() {
        return copy(new AdcInst_UNPKB());
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object copy(Object obj) {
        if (obj instanceof AdcInst_UNPKB) {
            AdcInst_UNPKB copy = (AdcInst_UNPKB)obj;
            // Each bit operand is cloned, as is the input, so the two instances share no operands.
            copy.bits = null;
            if (bits != null) {
                copy.bits = new Vector<AdcDataOperand>(bits.size());
                for (AdcDataOperand op : bits)
                    copy.bits.add(op != null ? (AdcDataOperand)op.clone() : null);
            }
            copy.enable = enable;
            copy.input = (input != null) ? (AdcDataOperand)(input.clone()) : null;
            copy.swapHighLow = swapHighLow;
        }
        return super.copy(obj);
    }   
    
    
	@Override
	public Vector<AbstractMap.SimpleEntry<String,AdcDataOperand>>getTunableOperands(){
		// Only the input is offered, under the label "Input".
		return toConstOperandEntries(Arrays.asList("Input"),Arrays.asList(getInput()));
	}

	@Override
	public String getInstructionName() {
		return "UNPKB";
	}

	public String generateCode() {
		return "UNPKB";
	}

	@Override
	public String toString(){
		StringBuffer down = new StringBuffer();
		down.append("\nAdcInst_UNPKB::");
		down.append(super.toString());
		return down.toString();
	}

	@Override public AdcDataOperand[] getStatusOperands(){
		// The array has one slot per bit plus the input at index 0. A bit whose operand is null,
		// or whose tag is missing or deleted, leaves its slot null, so bit i always sits at
		// position i+1.
		AdcDataOperand[] retValue = new AdcDataOperand[ getBits().size() + 1 ];
		retValue[0] = getInput();
		for(int i=0; i< getBits().size(); i++){
			final AdcDataOperand op = getBits().elementAt( i );
			if( op!=null && op.getTag()!=null && !op.getTag().isDeleted() ){
				retValue[i+1] = op;
			}
		}
		return retValue;
	}

    @Override
    public void init() {
        super.init();
        // Adds 32 null slots, one per bit output.
        bits.addAll(Collections.nCopies(32, (AdcDataOperand)null));
    }

    @Override
    public LabeledAttributes getLabeledAttributes(final AnalogyOptions options){
        LabeledAttributes attrs = super.getLabeledAttributes(options);
        final AdcDataOperand in = getInput();
        attrs.add("Input", in);
        // Without an input no output is hidden. Otherwise outputs at an index equal to or above
        // the bit size are shown as null, so an input reporting 16 bits blanks outputs 17 to 32.
        final int bitSize = (in != null) ? in.getBitSize() : Integer.MAX_VALUE;
        attrs.add(createAttributesWithConverter("Output", getBits(), new AttributeConverter(){
            public Object convert(Object obj, int index){
                return (index < bitSize) ? obj : null;
            }
        }, options));
        return attrs;
    }
}
