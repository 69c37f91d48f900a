/*
 * Models an unpack-string instruction with one source operand and 16 destination slots. Each slot
 * has an operand in outputValues and a length in outputLength at the same index. The two vectors
 * are edited together through a 16-row table of length and destination, where a row without a
 * destination shows no length. getSrcStringLength derives the source's length from the kind of tag
 * behind it. Copies clone the source and every destination operand, while the length vector is
 * copied as a list.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcConstTag;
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

/** ---------------------------------------------------------------------------- *
 * UNPKS
 *     An instruction class which implements the UNPKS function.
 *
 * ----------------------------------------------------------------------------- */
public class AdcInst_UNPKS extends AdcFunctionBlock
{

   /** instruction enable */
   private boolean enable = false;

   /** input data */
   private AdcDataOperand srcString = null;

   /** output data */
   private Vector<AdcDataOperand> outputValues = new Vector<AdcDataOperand>( 16 );

   /** output string length */
   private Vector<Integer> outputLength = new Vector<Integer>( 16 );


   /** Creates a new AdcInst_UNPKS object. */
   public AdcInst_UNPKS()
   {
      super();
   }

   /**
    * Creates a new AdcInst_UNPKS object.
    * @param instanceNm Instance name.
    */
   public AdcInst_UNPKS( String instanceNm )
   {
      super( instanceNm );
   }

    public static AdcInst_UNPKS DefaultInstance() {
        return new AdcInst_UNPKS("Unpack String");
    }

   @XmlElement
   public boolean getEnable()
   {
      return enable;
   }


   /**
    * Falls back to 128 when there is no source, when its data is null, or when an array tag has no
    * reference. A constant gives its text length, so a constant "HELLO" gives 5. An array tag
    * gives the element size of the tag it references, and any other tag is cast to AdcTag and
    * gives its data size.
    */
   public int getSrcStringLength()
   {
      int num = 128;

      AdcAbstractTag inputTag = (srcString != null)? srcString.getData() : null;
      if (inputTag != null && inputTag instanceof AdcAbstractTag)
      {
         if (inputTag instanceof AdcConstTag) {
            num = ((AdcConstTag)inputTag).getConstText().length();
         } else if (inputTag instanceof AdcArrayTag) {
            AdcDataOperand ref = ((AdcArrayTag)inputTag).getArrayTagRef();
            if (ref != null) {
               num = ((AdcTag)ref.getData()).getElementSize();
            }
         } else {
            num = ((AdcTag)inputTag).getDataSize();
         }
      }
      return num;
   }

   @XmlElement
   public AdcDataOperand getSrcString()
   {
      return resolveOperand(srcString);
   }

   @XmlElement
	@XmlJavaTypeAdapter(CollectionMapAdapter.class)
   public Vector<AdcDataOperand> getOutputValues()
   {
      return outputValues;
   }

   @XmlElement
	@XmlJavaTypeAdapter(CollectionMapAdapter.class)
   public Vector<Integer> getOutputLength()
   {
      return outputLength;
   }

    // Rows of: output length, output value
    public Vector<Vector<Object>> getOutputTable() {

        Vector<Vector<Object>> vec = new Vector<Vector<Object>>();
        Vector<Object> inner = null;
        for(int i = 0; i < 16; ++i) {
            inner = new Vector<Object>();

            // The length is only shown when a destination is set and a length exists at that
            // index, so an empty row reads as two nulls.
            AdcDataOperand destination = (outputValues.size()>i) ? resolveOperand(outputValues.get(i)) : null;
            inner.add( ((destination != null) && (i < outputLength.size())) ? outputLength.get(i) : null);
            inner.add(destination);
            
            vec.add(inner);
        }
        return vec;
    }    
    
   public void setEnable(boolean enable)
   {
      this.enable = enable;
   }

   public void setSrcString(AdcDataOperand srcString)
   {
      this.srcString = srcString;
   }

   public void setOutputValues(Vector<AdcDataOperand> outputValues)
   {
      this.outputValues  = outputValues;
   }

   public void setOutputLength(Vector<Integer> outputLength)
   {
      this.outputLength = outputLength;
   }

    /**
     * Needs at least 16 rows of length and destination. A null length is stored as -1, and fresh
     * vectors replace the old ones.
     */
    public void setOutputTable(Vector<Vector<Object>> vec) {
        this.outputValues = new Vector<AdcDataOperand>();
        this.outputLength = new Vector<Integer>();

        Vector<Object> inner = null;
        for(int i = 0; i < 16; ++i) {
            inner = vec.get(i);
            this.outputLength.add(i, (inner.get(0)!=null) ? (Integer)inner.get(0) : -1);
            this.outputValues.add(i, (AdcDataOperand)inner.get(1));
        }
    }

   @Override
    public List<AdcDataOperand> getDataOperands() {
        // Adds the stored source field rather than the resolved one, then each non-null
        // destination; the length integers are not operands.
        List<AdcDataOperand> params = new ArrayList<AdcDataOperand>();
        params.add(srcString);

        for (AdcDataOperand data : outputValues) {
            if (data != null)
                params.add(data);
        }

        return params;
    }

    @Override
    public Object clone() {
        return copy(new AdcInst_UNPKS());
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object copy(Object obj) {
        if (obj instanceof AdcInst_UNPKS) {
            AdcInst_UNPKS copy = (AdcInst_UNPKS)obj;
            copy.enable = enable;
            copy.srcString = (srcString != null) ? (AdcDataOperand)srcString.clone() : null;
            // Each destination operand is cloned on its own so the copy shares no destination with
            // this instance, while the Integer lengths are immutable and a list copy is enough.
            copy.outputValues = new Vector<AdcDataOperand>();
            for (AdcDataOperand op : outputValues)
                copy.outputValues.add((op != null) ? (AdcDataOperand)op.clone() : null);
            copy.outputLength = (outputLength != null) ? (Vector<Integer>)outputLength.clone() : null;
        }
        return super.copy(obj);
    }


	@Override public AdcDataOperand[] getStatusOperands(){
		AdcDataOperand[] retValue = null;
		// The source always comes first, followed only by destinations whose tag exists and is not
		// deleted. Array positions therefore skip empty slots instead of matching table rows.
		LinkedList<AdcDataOperand> StatusOps = new LinkedList<AdcDataOperand>();
		if(StatusOps != null){

			StatusOps.add(getSrcString());
			AdcDataOperand op = null;
			for(int i=0; i<getOutputValues().size();i++){
				op = getOutputValues().elementAt(i);
				if( op!=null && op.getTag()!=null && !op.getTag().isDeleted() ){
					StatusOps.add(op);
				}
			}
			int numElements = 0;

			retValue = new AdcDataOperand[StatusOps.size()];

			for(AdcDataOperand Op : StatusOps ){
				retValue[numElements++] = Op;
			}
		}
		return retValue;
	}


	@Override public Vector<AbstractMap.SimpleEntry<String,AdcDataOperand>>getTunableOperands(){
		// Offers only the source, under the label "Source".
		return toConstOperandEntries(Arrays.asList("Source"),Arrays.asList(getSrcString()));
	}

	@Override
	public String getInstructionName() {
		return "UNPKS";
	}

	public String generateCode() {
		return "UNPKS";
	}

	@Override
	public String toString(){
		StringBuffer down = new StringBuffer();
		down.append("\nAdcInst_UPKS::");
		down.append(super.toString());
		return down.toString();
	}

    @Override
    public void init() {
        super.init();
        // Sixteen empty slots with null lengths, which the output table shows as empty rows
        // because no destination is set.
        for (int ix=0; ix < 16; ix++) {
            outputValues.add(null);
            outputLength.add(null);
        }
    }

    @Override
    public LabeledAttributes getLabeledAttributes(AnalogyOptions options){
        LabeledAttributes attrs = super.getLabeledAttributes(options);
        attrs.add("Source", getSrcString());
        // A length of 0 is shown as blank, and any other length as itself.
        attrs.add(createAttributesWithConverter("Length", getOutputLength(), new AttributeConverter(){
            public Object convert(Object obj, int index){
                return ((Integer)obj) != 0 ? obj : null;
            }
        }, options));
        attrs.add(createAttributes("Destination", getOutputValues(), options));
        return attrs;
    }


}
