/*
 * Describes a drive speed parameter write group as two fixed tables of 31 run rows and 3 stop
 * rows. The constructor passes those counts to the superclass and then registers one five-flag
 * mask per row. Parallel lists give each row its parameter code and label by position, and the
 * numbered getters read the operand stored at that row. getDataOperands flattens all 34 operands
 * with run rows first, and clone rebuilds an instance for the same drive type before delegating to
 * copy.
 */
package com.renlalio.common.model.instruction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class AdcGsSpeedWriteData extends AdcAbstractGSParameterWriteGroup {
	
	/**
	 * Defaults to drive type 0; nothing in this class branches on drive type, so every instance
	 * gets the same row layout.
	 */
	public AdcGsSpeedWriteData(){
		this(0);
	}
	
	public AdcGsSpeedWriteData(int drive){
		// These counts match getRunRowCount, getStopRowCount, the key ranges of both mask maps,
		// the four label lists and getDataOperands. Each is written out by hand, so adding or
		// removing a row means editing all of them to keep index i pointing at the same row
		// everywhere.
		super(drive, 31, 3);
		// Masks are registered right after the base constructor, so each new instance, including
		// the one clone builds, starts with full run and stop mask tables.
		setupRunRows();
		setupStopRows();
	}
	
	@Override
	protected int getRunRowCount(){
		// Repeats the 31 given to the superclass constructor; run rows are indexed 0 to 30.
		return 31;
	}

	@Override
	protected int getStopRowCount(){
		return 3;
	}
	
	/**
	 * Each numbered getter returns the operand stored at that run row through getRunTagValueAt;
	 * valid indices are 0 to 30.
	 */
	public AdcDataOperand getRunParameter0(){
		return getRunTagValueAt(0);
	}

	public AdcDataOperand getRunParameter1(){
		return getRunTagValueAt(1);
	}
	
	public AdcDataOperand getRunParameter2(){
		return getRunTagValueAt(2);
	}
	
	public AdcDataOperand getRunParameter3(){
		return getRunTagValueAt(3);
	}
	
	public AdcDataOperand getRunParameter4(){
		return getRunTagValueAt(4);
	}
	
	public AdcDataOperand getRunParameter5(){
		return getRunTagValueAt(5);
	}
	
	public AdcDataOperand getRunParameter6(){
		return getRunTagValueAt(6);
	}
	
	public AdcDataOperand getRunParameter7(){
		return getRunTagValueAt(7);
	}
	
	public AdcDataOperand getRunParameter8(){
		return getRunTagValueAt(8);
	}
	
	public AdcDataOperand getRunParameter9(){
		return getRunTagValueAt(9);
	}
	
	public AdcDataOperand getRunParameter10(){
		return getRunTagValueAt(10);
	}
	
	public AdcDataOperand getRunParameter11(){
		return getRunTagValueAt(11);
	}

	public AdcDataOperand getRunParameter12(){
		return getRunTagValueAt(12);
	}
	
	public AdcDataOperand getRunParameter13(){
		return getRunTagValueAt(13);
	}
	
	public AdcDataOperand getRunParameter14(){
		return getRunTagValueAt(14);
	}
	
	public AdcDataOperand getRunParameter15(){
		return getRunTagValueAt(15);
	}
	
	public AdcDataOperand getRunParameter16(){
		return getRunTagValueAt(16);
	}
	
	public AdcDataOperand getRunParameter17(){
		return getRunTagValueAt(17);
	}
	
	public AdcDataOperand getRunParameter18(){
		return getRunTagValueAt(18);
	}
	
	public AdcDataOperand getRunParameter19(){
		return getRunTagValueAt(19);
	}
	
	public AdcDataOperand getRunParameter20(){
		return getRunTagValueAt(20);
	}

	public AdcDataOperand getRunParameter21(){
		return getRunTagValueAt(21);
	}

	public AdcDataOperand getRunParameter22(){
		return getRunTagValueAt(22);
	}

	public AdcDataOperand getRunParameter23(){
		return getRunTagValueAt(23);
	}	

	public AdcDataOperand getRunParameter24(){
		return getRunTagValueAt(24);
	}	

	public AdcDataOperand getRunParameter25(){
		return getRunTagValueAt(25);
	}	

	public AdcDataOperand getRunParameter26(){
		return getRunTagValueAt(26);
	}	

	public AdcDataOperand getRunParameter27(){
		return getRunTagValueAt(27);
	}	

	public AdcDataOperand getRunParameter28(){
		return getRunTagValueAt(28);
	}	

	public AdcDataOperand getRunParameter29(){
		return getRunTagValueAt(29);
	}	

	public AdcDataOperand getRunParameter30(){
		return getRunTagValueAt(30);
	}	

	
	// Stop Parameters
	public AdcDataOperand getStopParameter0(){
		// Stop rows are read through a separate table, so stop index 0 is a different row from run
		// index 0; valid stop indices are 0 to 2.
		return getStopTagValueAt(0);
	}
	
	public AdcDataOperand getStopParameter1(){
		return getStopTagValueAt(1);
	}
	
	public AdcDataOperand getStopParameter2(){
		return getStopTagValueAt(2);
	}
	
	@Override
	protected void setupRunRows(){		
		// Every run row gets the same five-flag pattern, with only the last flag set, and its own
		// array object. Keys 0 to 30 match the run row indices.
		HashMap<Integer, boolean[]> map = new HashMap<Integer, boolean[]>();
		map.put(0, new boolean[]{false, false, false, false, true});
		map.put(1, new boolean[]{false, false, false, false, true});
		map.put(2, new boolean[]{false, false, false, false, true});
		map.put(3, new boolean[]{false, false, false, false, true});
		map.put(4, new boolean[]{false, false, false, false, true});
		map.put(5, new boolean[]{false, false, false, false, true});
		map.put(6, new boolean[]{false, false, false, false, true});
		map.put(7, new boolean[]{false, false, false, false, true});
		map.put(8, new boolean[]{false, false, false, false, true});
		map.put(9, new boolean[]{false, false, false, false, true});
		map.put(10, new boolean[]{false, false, false, false, true});
		map.put(11, new boolean[]{false, false, false, false, true});
		map.put(12, new boolean[]{false, false, false, false, true});
		map.put(13, new boolean[]{false, false, false, false, true});
		map.put(14, new boolean[]{false, false, false, false, true});
		map.put(15, new boolean[]{false, false, false, false, true});
		map.put(16, new boolean[]{false, false, false, false, true});
		map.put(17, new boolean[]{false, false, false, false, true});
		map.put(18, new boolean[]{false, false, false, false, true});
		map.put(19, new boolean[]{false, false, false, false, true});
		map.put(20, new boolean[]{false, false, false, false, true});
		map.put(21, new boolean[]{false, false, false, false, true});
		map.put(22, new boolean[]{false, false, false, false, true});
		map.put(23, new boolean[]{false, false, false, false, true});
		map.put(24, new boolean[]{false, false, false, false, true});
		map.put(25, new boolean[]{false, false, false, false, true});
		map.put(26, new boolean[]{false, false, false, false, true});
		map.put(27, new boolean[]{false, false, false, false, true});
		map.put(28, new boolean[]{false, false, false, false, true});
		map.put(29, new boolean[]{false, false, false, false, true});
		map.put(30, new boolean[]{false, false, false, false, true});
		
		setRunBitMasks(map);
	}
	
	@Override
	public Vector<String> getRunParamValues(){
		// Codes are listed in row order but skip values (P10.07 is followed by P10.10, and P10.18
		// by P10.21), so a row's code cannot be derived from its index; for example, position 13
		// holds P10.21.
		Vector<String> vector = new Vector<String>();
		vector.add("P10.04");
		vector.add("P10.05");
		vector.add("P10.06");
		vector.add("P10.07");
		vector.add("P10.10");
		vector.add("P10.11");
		vector.add("P10.12");
		vector.add("P10.13");
		vector.add("P10.14");
		vector.add("P10.15");
		vector.add("P10.16");
		vector.add("P10.17");
		vector.add("P10.18");
		vector.add("P10.21");
		vector.add("P10.24");
		vector.add("P10.25");
		vector.add("P10.26");
		vector.add("P10.27");
		vector.add("P10.28");
		vector.add("P10.29");
		vector.add("P10.31");
		vector.add("P10.32");
		vector.add("P10.34");
		vector.add("P10.35");
		vector.add("P10.36");
		vector.add("P10.39");
		vector.add("P10.42");
		vector.add("P10.49");
		vector.add("P10.51");
		vector.add("P10.52");
		vector.add("P10.53");
		return vector;
	}
	
	@Override
	public Vector<String> getRunItemValues(){
		// Labels pair with getRunParamValues by position, so index 13 labels P10.21 as the PG2
		// pulse input speed command; both lists hold 31 entries and are rebuilt on each call.
		Vector<String> vector = new Vector<String>();
		vector.add("Electrical Gear at Load Side A1");
		vector.add("Electrical Gear at Load Side B1");
		vector.add("Electrical Gear at Load Side A2");
		vector.add("Electrical Gear at Load Side B2");
		vector.add("Encoder Stall Level");
		vector.add("Detection Time of Encoder Stall");
		vector.add("Encoder Stall Action");
		vector.add("Encoder Slip Range");
		vector.add("Detection Time of Encoder Slip");
		vector.add("Encoder Stall and Slip Error Action");
		vector.add("Pulse Input Type Setting");
		vector.add("Electrical Gear A");
		vector.add("Electrical Gear B");
		vector.add("PG2 (DI7) Pulse Input Speed Command");
		vector.add("FOC & TQC Function Control");
		vector.add("FOC Bandwidth for Speed Observer");
		vector.add("FOC Minimum Stator Freq");
		vector.add("FOC Low Pass Filter Time Constant");
		vector.add("FOC Gain for Excitation Current Rise Time");
		vector.add("Upper Limit of Freq Deviation");
		vector.add("I/F Mode Current Command");
		vector.add("PM Sensorless Speed Est Bandwidth");
		vector.add("PM Sensorless Speed Est Low-Pass Filter Gain");
		vector.add("Active Magnetic Regulator (AMR) (Kp) Gain");
		vector.add("Active Magnetic Regulator (AMR) (Ki) Gain");
		vector.add("Freq Point to Switch I/F Mode to PM Sensorless Mode");
		vector.add("Initial Angle Detection Pulse Value");
		vector.add("Zero Voltage Time During Start-Up");
		vector.add("Injection Frequency");
		vector.add("Injection Magnitude");
		vector.add("Angle Detection Method");
		return vector;
	}
	
	@Override
	protected void setupStopRows(){		
		HashMap<Integer, boolean[]> map = new HashMap<Integer, boolean[]>();
		// The three stop rows use the same flag pattern as the run rows, keyed 0 to 2 to match
		// getStopRowCount.
		map.put(0, new boolean[]{false, false, false, false, true});
		map.put(1, new boolean[]{false, false, false, false, true});
		map.put(2, new boolean[]{false, false, false, false, true});
		
		setStopBitMasks(map);
	}
	
	@Override
	public Vector<String> getStopParamValues(){
		// Stop rows map in order to P10.00, P10.01 and P10.02, paired by position with the three
		// labels in getStopItemValues.
		Vector<String> vector = new Vector<String>();
		vector.add("P10.00");
		vector.add("P10.01");
		vector.add("P10.02");
		return vector;
	}
	
	@Override
	public Vector<String> getStopItemValues(){
		Vector<String> vector = new Vector<String>();
		vector.add("Encoder Type Selection");
		vector.add("Encoder Pulses Per Rev");
		vector.add("Encoder Input Type Setting");
		return vector;
	}

	@Override
	public List<AdcDataOperand> getDataOperands(){
		// Run operands fill positions 0 to 30 and stop operands follow at 31 to 33, so stop row k
		// sits at index 31 + k; the list is built fresh on each call.
		List<AdcDataOperand> list = new ArrayList<AdcDataOperand>();
		list.add(getRunParameter0());
		list.add(getRunParameter1());
		list.add(getRunParameter2());
		list.add(getRunParameter3());
		list.add(getRunParameter4());
		list.add(getRunParameter5());
		list.add(getRunParameter6());
		list.add(getRunParameter7());
		list.add(getRunParameter8());
		list.add(getRunParameter9());
		list.add(getRunParameter10());
		list.add(getRunParameter11());
		list.add(getRunParameter12());
		list.add(getRunParameter13());
		list.add(getRunParameter14());
		list.add(getRunParameter15());
		list.add(getRunParameter16());
		list.add(getRunParameter17());
		list.add(getRunParameter18());
		list.add(getRunParameter19());
		list.add(getRunParameter20());
		list.add(getRunParameter21());
		list.add(getRunParameter22());
		list.add(getRunParameter23());	
		list.add(getRunParameter24());	
		list.add(getRunParameter25());	
		list.add(getRunParameter26());	
		list.add(getRunParameter27());	
		list.add(getRunParameter28());	
		list.add(getRunParameter29());	
		list.add(getRunParameter30());	
		list.add(getStopParameter0());
		list.add(getStopParameter1());
		list.add(getStopParameter2());
		return list;
	}

	@Override
	public Object clone() {
		// Building through the drive-type constructor gives the new object its own freshly set-up
		// run and stop masks before copy is applied to it.
		AdcGsSpeedWriteData obj = new AdcGsSpeedWriteData(getDriveType());
		return copy(obj);
	}
	
	@Override
	public Object copy(Object obj) {
		// Delegates unchanged to the superclass copy, which receives the instance that clone
		// built.
		return super.copy(obj);
	}
}
