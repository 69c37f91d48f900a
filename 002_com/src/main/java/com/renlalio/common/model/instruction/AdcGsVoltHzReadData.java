/*
 * Models a group of read operands whose size and layout depend on the drive type: drive type 4 has
 * 30 rows and every other type has 10. The constructor passes that row count to the parent and
 * then calls setup, which installs a five-entry boolean mask for each row. Labels from
 * getParamValues, captions from getItemValues, the masks and getDataOperands all branch on the
 * same drive-type test and run in parallel by index. Changing the row count for one drive type
 * therefore means changing each of them.
 */
package com.renlalio.common.model.instruction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class AdcGsVoltHzReadData extends AdcAbstractGSParameterGroup {

	@Override
	protected int getMaxRows() {
		// Same rule as the constructor's super argument: drive type 4 gives 30, and any other
		// type, including the default 0, gives 10.
		return getDriveType() != 4?10:30;
	}

	public AdcDataOperand getParameter0(){
		// Getter N reads row N; getters 10 through 29 are matched by labels, captions and masks
		// only when the drive type is 4.
		return getTagValueAt(0);
	}
	public AdcDataOperand getParameter1(){
		return getTagValueAt(1);
	}
	public AdcDataOperand getParameter2(){
		return getTagValueAt(2);
	}
	public AdcDataOperand getParameter3(){
		return getTagValueAt(3);
	}
	public AdcDataOperand getParameter4(){
		return getTagValueAt(4);
	}
	public AdcDataOperand getParameter5(){
		return getTagValueAt(5);
	}
	public AdcDataOperand getParameter6(){
		return getTagValueAt(6);
	}
	public AdcDataOperand getParameter7(){
		return getTagValueAt(7);
	}
	public AdcDataOperand getParameter8(){
		return getTagValueAt(8);
	}
	public AdcDataOperand getParameter9(){
		return getTagValueAt(9);
	}
	public AdcDataOperand getParameter10(){
		return getTagValueAt(10);
	}
	public AdcDataOperand getParameter11(){
		return getTagValueAt(11);
	}
	public AdcDataOperand getParameter12(){
		return getTagValueAt(12);
	}
	public AdcDataOperand getParameter13(){
		return getTagValueAt(13);
	}
	public AdcDataOperand getParameter14(){
		return getTagValueAt(14);
	}
	public AdcDataOperand getParameter15(){
		return getTagValueAt(15);
	}
	public AdcDataOperand getParameter16(){
		return getTagValueAt(16);
	}
	public AdcDataOperand getParameter17(){
		return getTagValueAt(17);
	}
	public AdcDataOperand getParameter18(){
		return getTagValueAt(18);
	}
	public AdcDataOperand getParameter19(){
		return getTagValueAt(19);
	}
	public AdcDataOperand getParameter20(){
		return getTagValueAt(20);
	}
	public AdcDataOperand getParameter21(){
		return getTagValueAt(21);
	}
	public AdcDataOperand getParameter22(){
		return getTagValueAt(22);
	}
	public AdcDataOperand getParameter23(){
		return getTagValueAt(23);
	}
	public AdcDataOperand getParameter24(){
		return getTagValueAt(24);
	}
	public AdcDataOperand getParameter25(){
		return getTagValueAt(25);
	}
	public AdcDataOperand getParameter26(){
		return getTagValueAt(26);
	}
	public AdcDataOperand getParameter27(){
		return getTagValueAt(27);
	}
	public AdcDataOperand getParameter28(){
		return getTagValueAt(28);
	}
	public AdcDataOperand getParameter29(){
		return getTagValueAt(29);
	}

	@Override
	protected void setup() {
		HashMap<Integer,boolean []> bitMasks= new HashMap<Integer,boolean []>();
		// For drive type 4, rows 0 to 29 all share one mask whose only true entry is the fourth.
		if (getDriveType() == 4) {
			bitMasks.put(0, new boolean[]{false,false,false,true,false});
			bitMasks.put(1, new boolean[]{false,false,false,true,false});
			bitMasks.put(2, new boolean[]{false,false,false,true,false});
			bitMasks.put(3, new boolean[]{false,false,false,true,false});
			bitMasks.put(4, new boolean[]{false,false,false,true,false});
			bitMasks.put(5, new boolean[]{false,false,false,true,false});
			bitMasks.put(6, new boolean[]{false,false,false,true,false});
			bitMasks.put(7, new boolean[]{false,false,false,true,false});
			bitMasks.put(8, new boolean[]{false,false,false,true,false});
			bitMasks.put(9, new boolean[]{false,false,false,true,false});
			bitMasks.put(10, new boolean[]{false,false,false,true,false});
			bitMasks.put(11, new boolean[]{false,false,false,true,false});
			bitMasks.put(12, new boolean[]{false,false,false,true,false});
			bitMasks.put(13, new boolean[]{false,false,false,true,false});
			bitMasks.put(14, new boolean[]{false,false,false,true,false});
			bitMasks.put(15, new boolean[]{false,false,false,true,false});
			bitMasks.put(16, new boolean[]{false,false,false,true,false});
			bitMasks.put(17, new boolean[]{false,false,false,true,false});
			bitMasks.put(18, new boolean[]{false,false,false,true,false});
			bitMasks.put(19, new boolean[]{false,false,false,true,false});
			bitMasks.put(20, new boolean[]{false,false,false,true,false});
			bitMasks.put(21, new boolean[]{false,false,false,true,false});
			bitMasks.put(22, new boolean[]{false,false,false,true,false});
			bitMasks.put(23, new boolean[]{false,false,false,true,false});
			bitMasks.put(24, new boolean[]{false,false,false,true,false});
			bitMasks.put(25, new boolean[]{false,false,false,true,false});
			bitMasks.put(26, new boolean[]{false,false,false,true,false});
			bitMasks.put(27, new boolean[]{false,false,false,true,false});
			bitMasks.put(28, new boolean[]{false,false,false,true,false});
			bitMasks.put(29, new boolean[]{false,false,false,true,false});





		} else {
			// Other drive types use rows 0 to 9, with masks that differ in the first three
			// entries. For example, row 2 clears the first, row 3 clears the second, and row 9
			// keeps only the third. The last two entries are false in every row of this branch.
			bitMasks.put(0, new boolean[]{true,true,true,false,false});
			bitMasks.put(1, new boolean[]{true,true,true,false,false});
			bitMasks.put(2, new boolean[]{false,true,true,false,false});
			bitMasks.put(3, new boolean[]{true,false,true,false,false});
			bitMasks.put(4, new boolean[]{true,true,true,false,false});
			bitMasks.put(5, new boolean[]{true,true,true,false,false});
			bitMasks.put(6, new boolean[]{true,true,true,false,false});
			bitMasks.put(7, new boolean[]{true,true,true,false,false});
			bitMasks.put(8, new boolean[]{true,true,true,false,false});
			bitMasks.put(9, new boolean[]{false,false,true,false,false});

		}
		// The map holds exactly as many keys as getMaxRows returns for the same drive type: 30 or
		// 10.
		setBitMasks(bitMasks);
	}


	public AdcGsVoltHzReadData() {
		this(0);
	}

	public AdcGsVoltHzReadData(int driveType) {
		// The ternary repeats the rule in getMaxRows instead of calling it, so the two must agree.
		// setup runs next and reads the drive type to choose its mask branch.
		super(driveType,driveType != 4?10:30);
		setup();
	}

	@Override
	public Vector<String> getParamValues() {
		Vector<String>rv= new Vector<String>();
		if (getDriveType() == 4) {
			// Thirty labels, P2.00 to P2.29, one per row in index order.
			rv.add("P2.00");
			rv.add("P2.01");
			rv.add("P2.02");
			rv.add("P2.03");
			rv.add("P2.04");
			rv.add("P2.05");
			rv.add("P2.06");
			rv.add("P2.07");
			rv.add("P2.08");
			rv.add("P2.09");
			rv.add("P2.10");
			rv.add("P2.11");
			rv.add("P2.12");
			rv.add("P2.13");
			rv.add("P2.14");
			rv.add("P2.15");
			rv.add("P2.16");
			rv.add("P2.17");
			rv.add("P2.18");
			rv.add("P2.19");
			rv.add("P2.20");
			rv.add("P2.21");
			rv.add("P2.22");
			rv.add("P2.23");
			rv.add("P2.24");
			rv.add("P2.25");
			rv.add("P2.26");
			rv.add("P2.27");
			rv.add("P2.28");
			rv.add("P2.29");
		}
		else {
			// Ten labels in which the tenth row is labelled "P2.10", so this branch has no "P2.09"
			// entry and row 9 maps to "P2.10".
			rv.add("P2.00");
			rv.add("P2.01");
			rv.add("P2.02");
			rv.add("P2.03");
			rv.add("P2.04");
			rv.add("P2.05");
			rv.add("P2.06");
			rv.add("P2.07");
			rv.add("P2.08");
			rv.add("P2.10");
		}
		return rv;
	}

	@Override
	public Vector<String> getItemValues() {
		Vector<String>rv= new Vector<String>();
		if (getDriveType() == 4) {
			// Thirty captions that match the thirty labels by index.
			rv.add("Volts/Hertz Settings");
			rv.add("Slip Compensation Gain");
			rv.add("Torque Compensation Gain");
			rv.add("Torque Compensation Filter");
			rv.add("Motor 1 Midpoint Freq 1");
			rv.add("Motor 1 Midpoint Volt 1");
			rv.add("Motor 1 Midpoint Freq 2");
			rv.add("Motor 1 Midpoint Volt 2");
			rv.add("Motor 1 Min. Output Freq");
			rv.add("Motor 1 Min. Output Voltage");
			rv.add("PWM Carrier Freq");
			rv.add("Control Mode");
			rv.add("Motor 2 Midpoint Freq 1");
			rv.add("Motor 2 Midpoint Volt 1");
			rv.add("Motor 2 Midpoint Freq 2");
			rv.add("Motor 2 Midpoint Volt 2");
			rv.add("Motor 2 Min. Output Freq");
			rv.add("Motor 2 Min. Output Voltage");
			rv.add("Zero Speed Select");
			rv.add("Start Frequency");
			rv.add("Y-D Switching Frequency");
			rv.add("Y-D Switching Enable");
			rv.add("Y-D Swtiching Delay");
			rv.add("Automatic Energy Saving");
			rv.add("Power Saving Gain");
			rv.add("Slip Compensation Filter");
			rv.add("Slip Deviation Level");
			rv.add("Slip Deviation Detection Time");
			rv.add("Slip Deviation Action");
			rv.add("Hunting Gain");

		} else {
			rv.add("Volts/Hertz Settings");
			rv.add("Slip Compensation");
			rv.add("Auto Torque Boost");
			// Only the fourth caption varies within this branch: drive type 1 gets "Manual Torque
			// Boost", and every other type except 4 gets the torque compensation caption.
			rv.add(getDriveType() == 1?
					"Manual Torque Boost":"Torque Compensation Time Constant");
			rv.add("Midpoint Freq");
			rv.add("Midpoint Volt");
			rv.add("Min. Output Freq");
			rv.add("Min. Output Voltage");
			rv.add("PWM Carrier Freq");
			rv.add("Control Mode");
		}
		return rv;
	}

	@Override
	public List<AdcDataOperand> getDataOperands() {
		ArrayList<AdcDataOperand> al= new ArrayList<AdcDataOperand>();
					// The first ten rows are always listed. Rows 10 to 29 are added only for drive
					// type 4, giving 10 or 30 entries to match the labels and captions.
					al.add(getParameter0());
					al.add(getParameter1());
					al.add(getParameter2());
					al.add(getParameter3());
					al.add(getParameter4());
					al.add(getParameter5());
					al.add(getParameter6());
					al.add(getParameter7());
					al.add(getParameter8());
					al.add(getParameter9());
				if (getDriveType() == 4) {
					al.add(getParameter10());
					al.add(getParameter11());
					al.add(getParameter12());
					al.add(getParameter13());
					al.add(getParameter14());
					al.add(getParameter15());
					al.add(getParameter16());
					al.add(getParameter17());
					al.add(getParameter18());
					al.add(getParameter19());
					al.add(getParameter20());
					al.add(getParameter21());
					al.add(getParameter22());
					al.add(getParameter23());
					al.add(getParameter24());
					al.add(getParameter25());
					al.add(getParameter26());
					al.add(getParameter27());
					al.add(getParameter28());
					al.add(getParameter29());
				}
		return al;
	}

	@Override
	public Object clone() {
		// A new instance built with this drive type gets the matching row count and masks before
		// copy runs; copy delegates to the parent's copy.
		AdcGsVoltHzReadData tg=
				new AdcGsVoltHzReadData(getDriveType());
		return copy(tg);

	}

	@Override
	public Object copy(Object other) {
		return super.copy(other);
	}

}
