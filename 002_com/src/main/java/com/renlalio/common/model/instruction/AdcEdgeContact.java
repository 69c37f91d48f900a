/*
 * Adds an integer edge type to a contact, set to 0 by every constructor and exposed as an XML
 * element; the icon mask and the "Edge Type" label are both derived from it.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import javax.xml.bind.annotation.XmlElement;

/**
 * Edge contact abstract class
 *
 */
public abstract class AdcEdgeContact extends AdcContact implements AdcContact.NormalContact {
	private int edgeType;
	
	public AdcEdgeContact() {
		super();
		edgeType = 0;
	}
	
	public AdcEdgeContact(AdcDataOperand operand) {
		super(operand);
		edgeType = 0;
	}
	
	public AdcEdgeContact(AdcDataOperand operand, String comment) {
		super(operand,comment);
		edgeType = 0;
	}
	 
	@XmlElement
	public int getEdgeType() {
		return edgeType;
	}
	
	public void setEdgeType(int edgeType) {
		this.edgeType = edgeType;
	}

	@Override
	public int getIconCodeMask() {
		// Only edge type 0 gives mask 1; any other value, not just 1, gives 0.
		if (edgeType==0) {
			return 1;
		}
		return 0;
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes attr = super.getLabeledAttributes(options);
		// Any nonzero edge type is labeled Falling, so a value of 2 also shows as Falling.
		attr.add("Edge Type", edgeType == 0 ? "Rising" : "Falling" , true);
		return attr;
	}
}
