/*
 * Models a CPY instruction that pairs source operands with destination operands, plus an enable
 * flag and a copy type code. The two vectors are stored separately for XML binding, while
 * getCopyTable and setCopyTable present them as sixteen [source, destination] rows. getCopyTable
 * resolves each operand, but setCopyTable stores rows as given. getDataOperands and
 * getStatusOperands return the raw stored operands with nulls skipped, and the latter also skips
 * any whose tag is missing or deleted. copy deep-clones both vectors before the parent copy runs.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.core.xml.CollectionMapAdapter;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

public class AdcInst_CPY extends ExpandableIndexedInstruction {
	
	private boolean enabled7 = false;
	/**
	 * 0 and 1 are the only codes getCopyTypeDescription names. Any other value displays as
	 * Unknown.
	 */
	private int copyType = 0;
	/**
	 * Both vectors start empty with capacity 16, but capacity is not a limit on size. More than 16
	 * entries can be stored, yet getCopyTable and setCopyTable handle only the first 16.
	 */
	private Vector<AdcDataOperand> sourceItems = new Vector<AdcDataOperand>(16);
	private Vector<AdcDataOperand> destItems = new Vector<AdcDataOperand>(16);

	public AdcInst_CPY(){
	}

	public AdcInst_CPY(String prefix){
		super(prefix);
	}

	public static AdcInst_CPY DefaultInstance() {
		return new AdcInst_CPY("Copy Data");
	}

	/* getters
	 */
	@XmlElement
	public boolean getEnable() {
		return enabled7;
	}
	@XmlElement
	public int getCopyType() {
		return copyType;
	}
	
	@XmlElement
	@XmlJavaTypeAdapter(CollectionMapAdapter.class)
	public Vector<AdcDataOperand> getSourceItems() {
	    return sourceItems;
	}
	
	@XmlElement
	@XmlJavaTypeAdapter(CollectionMapAdapter.class)
	public Vector<AdcDataOperand> getDestItems() {
		return destItems;
	}
	

	public String getCopyTypeDescription() {
		String copyTypeDescr = "Unknown";
		
		switch(copyType) {
			case 0:
				copyTypeDescr = "Copy Value";
				break;
			case 1:
				copyTypeDescr = "Copy Binary";
				break;
		}
		
		return copyTypeDescr;
	}
	
	public Vector<Vector<AdcDataOperand>> getCopyTable() {
		Vector<Vector<AdcDataOperand>> copyTable = new Vector<Vector<AdcDataOperand>>();
		
		// Rows are padded with null where a vector is shorter. For example, with 3 sources and 1
		// destination, row 2 is [source 2, null] and rows 3 to 15 are [null, null].
		for(int i = 0; i < 16; i++) {
			Vector<AdcDataOperand> copyPair = new Vector<AdcDataOperand>();
			
			if(getSourceItems().size() > i)
				copyPair.add(resolveOperand(getSourceItems().get(i)));
			else
				copyPair.add(null);
			
			if(getDestItems().size() > i)
				copyPair.add(resolveOperand(getDestItems().get(i)));
			else
				copyPair.add(null);
			
			copyTable.add(copyPair);
		}

		return(copyTable);
	}
	
	/* setters
	 */
	public void setEnable(boolean value) {
		enabled7 = value;
	}
	
	public void setCopyType(int value) {
		copyType = value;
	}
	
	public void setSourceItems(Vector<AdcDataOperand> value) {
		sourceItems = value;
	}
	public void setDestItems(Vector<AdcDataOperand> value) {
		destItems = value;
	}
	public void setCopyTable(Vector<Vector<AdcDataOperand>> copyTable) {
		
		// Both vectors are replaced, not merged. copyTable must hold at least 16 rows with at
		// least two entries each, or Vector.get throws.
		sourceItems = new Vector<AdcDataOperand>(16);
		destItems = new Vector<AdcDataOperand>(16);
		
		for(int i = 0; i < 16; i++) {
			Vector<AdcDataOperand> copyPair = copyTable.get(i);
			sourceItems.add(i, copyPair.get(0));
			destItems.add(i, copyPair.get(1));
		}
	}
	
	@Override
	public List<AdcDataOperand> getDataOperands() {
		List<AdcDataOperand> dataOperands = new ArrayList<>();
		
		// Sources come before destinations and nulls are skipped, so an operand's index here does
		// not match its row in the copy table.
		for(AdcDataOperand srcItem_i : sourceItems) {
			if(srcItem_i != null)
				dataOperands.add(srcItem_i);
		}
		
		for(AdcDataOperand destItem_i : destItems) {
			if(destItem_i != null)
				dataOperands.add(destItem_i);
		}
		
		return dataOperands;
	}

	@Override
	public Object clone() {
		AdcInst_CPY copyInst = new AdcInst_CPY();
		return copy(copyInst);
	}

	@Override
	public Object copy(Object copyObj) {
		if(copyObj instanceof AdcInst_CPY) {
			AdcInst_CPY copyInst = (AdcInst_CPY)copyObj;
			
			// If a vector here is null, the target keeps the vector it already had. Otherwise the
			// target gets a new vector of cloned operands, with nulls kept so that row positions
			// still line up.
			if(this.sourceItems != null) {
				copyInst.sourceItems = new Vector<>();
				
			    for (final AdcDataOperand sourceItem : this.sourceItems) {
                    copyInst.sourceItems.add(sourceItem == null ? null : (AdcDataOperand)sourceItem.clone());
                }
			}
			
			if(this.destItems != null) {
				copyInst.destItems = new Vector<>();
				
				for (final AdcDataOperand destItem : this.destItems) {
                    copyInst.destItems.add(destItem == null ? null : (AdcDataOperand)destItem.clone());
                }
			}

			copyInst.enabled7 = this.enabled7;
			copyInst.copyType = this.copyType;
		}
		// The parent's copy runs after these fields are set, and its result is what clone returns.
		return super.copy(copyObj);
	}
	
	@Override
	public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
		// Pairs the sixteen Source labels with every stored source operand. subList(0, size) is a
		// view over the whole vector.
		return (toConstOperandEntries(Arrays.asList("Source 1", "Source 2", "Source 3", "Source 4", "Source 5", "Source 6", "Source 7", "Source 8",
				"Source 9", "Source 10", "Source 11", "Source 12",	"Source 13", "Source 14", "Source 15", "Source 16"), getSourceItems().subList(0, getSourceItems().size())));
	}
	
	@Override
	public String getInstructionName() {
		return "CPY";
	}
	
	public String generateCode() {
		return "CPY";
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("\nAdcInst_CPY:");
		sb.append(super.toString());
		sb.append(", copyItems=");
		sb.append(this.getSourceItems());
		sb.append(this.getDestItems());

		return sb.toString();
	}
	
	@Override
	public AdcDataOperand[] getStatusOperands() {
		AdcDataOperand[] aryData = null;
		LinkedList<AdcDataOperand> listData = new LinkedList<AdcDataOperand>();
		if( listData != null ){
			AdcDataOperand data = null;
			// Unlike getDataOperands, this also drops operands with a null or deleted tag. For
			// example, sources [A, null, B with a deleted tag] and destinations [C] give [A, C].
			for (int i = 0; i < this.getSourceItems().size(); i++) {
				data = this.getSourceItems().elementAt(i);
				if (data != null && data.getTag() != null && !data.getTag().isDeleted()) {
				    listData.add(data);
				}
			}
			for (int i = 0; i < this.getDestItems().size(); i++) {
				data = this.getDestItems().elementAt(i);
				if (data != null && data.getTag() != null && !data.getTag().isDeleted()) {
				    listData.add(data);
				}
			}

			aryData = new AdcDataOperand[listData.size()];
			int index = 0;
			for (AdcDataOperand dataOpand : listData) {
				aryData[index++] = dataOpand;
			}
		}
		return aryData;
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes labeledAttributes = super.getLabeledAttributes(options);
		// Source and destination lists are added as whole groups through createAttributes,
		// followed by the copy type as text.
		labeledAttributes.add(createAttributes("Source", getSourceItems(), options));
		labeledAttributes.add(createAttributes("Destination", getDestItems(), options));
		labeledAttributes.add("Type", getCopyTypeDescription());
		return labeledAttributes;
	}

	/**
	 * Only destinations count toward the result. Null items or null tags count as false, so an
	 * empty or all-null destination vector gives false.
	 */
	@Override
	public boolean isCompoundable() {
        // Check the destination item tag for array compound, and if found, mark as compoundable
        return destItems.stream().map(d -> (d != null) ? d.getTag() : null).anyMatch(t -> (t != null) ? t.isArrayCompound() : false);
	}
}
