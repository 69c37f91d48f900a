/*
 * Holds a function-block instruction that pairs one polarity operand with a list of merge entries,
 * each carrying an enable tag and a destination tag. getDataOperands flattens these into one list.
 * clone builds a blank instance, and copy fills it with cloned operands and merge entries before
 * the base class copies its own state.
 */
package com.renlalio.common.model.instruction;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class AdcInst_BOW extends AdcFunctionBlock {

	public static String bowName = "BOW";

	private AdcDataOperand polarityBit = null;			// Word data to polarity value
	private Vector<AdcMergeData> mergeDataList = null;	// Merge data list

	public AdcDataOperand getPolarityBit() {return this.polarityBit;}
	public Vector<AdcMergeData> getMergeDataList() {return this.mergeDataList;}

	public void setPolarityBit(AdcDataOperand polarity_bit) {this.polarityBit = polarity_bit;}
	public void setMergeDataList(Vector<AdcMergeData> merge_data_list) {this.mergeDataList = merge_data_list;}

	static public AdcInst_BOW DefaultInstance() {
		return new AdcInst_BOW("Bit of Word");
	}

	/**
	 * Returns the polarity operand first, even when it is null, then the enable tag and
	 * destination tag of each merge entry in list order; e.g. two merge entries give a list of
	 * five operands.
	 */
	public List<AdcDataOperand> getDataOperands() {
		List<AdcDataOperand> list = new ArrayList<>();

		list.add(this.polarityBit);

		Iterator<AdcMergeData> it = null;
		if (this.mergeDataList != null) it = this.mergeDataList.iterator();
		while (it != null && it.hasNext()) {
			AdcMergeData merge_data = it.next();
			list.add(merge_data.getEnableTag());
			list.add(merge_data.getDestTag());
		}

		return list;
	}

	public Object clone() {
		AdcInst_BOW obj = new AdcInst_BOW();
		return copy(obj);
	}

	/**
	 * Fills the given object only when it is an AdcInst_BOW; when mergeDataList is null, the
	 * target's list is left as it was. The base copy runs last in every case and supplies the
	 * return value.
	 */
	public Object copy(Object obj) {
		if (obj instanceof AdcInst_BOW) {
			AdcInst_BOW inst = (AdcInst_BOW) obj;
			inst.polarityBit = (this.polarityBit == null ? null : (AdcDataOperand) this.polarityBit.clone());
			if (this.mergeDataList != null) {
				inst.mergeDataList = new Vector<AdcMergeData>();
				Iterator<AdcMergeData> it = this.mergeDataList.iterator();
				while (it.hasNext()) inst.mergeDataList.add((AdcMergeData) it.next().clone());
			}
		}
		return super.copy(obj);
	}

	public AdcInst_BOW() {super();}
	public AdcInst_BOW(String name) {super(name);}

	public Object getCurrentStatus() {
		return null;
	}

	public String getInstructionName() {return bowName;}
	public String generateCode() {return bowName;}

	public String toString() {
		StringBuffer buff = new StringBuffer();
		buff.append("\nAdcInst_BOW::");
		buff.append(super.toString());
		return buff.toString();
	}
	
	public AdcDataOperand[] getStatusOperands() {
		return new AdcDataOperand[] {
		};
	}

	public Object getMonitorDisplayValues() {
		return null;
	}

}
