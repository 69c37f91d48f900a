/*
 * Describes the status registers read from a drive as one table whose shape depends on drive type:
 * types 4 and 5 get 15 rows, and every other type gets 16. setup, getParamValues, getItemValues
 * and getDataOperands each branch on getDriveType() to build the masks, register codes, labels and
 * operands for that layout, all indexed together by row. A version field, set to 1 by the drive
 * constructor, lets tagOrder rewrite a version-0 tag list for drive types 4 and 5 once.
 */
package com.renlalio.common.model.instruction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

public class AdcGsStatusReadData extends AdcAbstractGSParameterGroup {

	/**
	 * Stays 0 under the no-arg constructor and is set to 1 by the drive constructor; tagOrder acts
	 * only while it is 0.
	 */
	private int version;
	
	/**
	 * Uses the single-argument superclass constructor with drive type 0 and, unlike the drive
	 * constructor, never sets version, so it stays 0.
	 */
	public AdcGsStatusReadData(){
		super(0);
		setup();
	}
	
	public AdcGsStatusReadData(int drive){
		// Drive 4 or 5 gives 15 rows and any other value gives 16; for example, drive type 3
		// yields 16.
		super(drive, drive == 4 ? 15 :
			drive == 5 ? 15 : 16);
		// setup branches on getDriveType(), so it runs after the superclass call; version is
		// assigned afterwards, so an instance made here reports version 1.
		setup();
		
		// Set version
		version = 1;
	}

	@Override
	protected int getMaxRows(){
		// Repeats the row-count rule from the drive constructor, which is written out separately.
		int drive = getDriveType();
		
		return drive == 4 ? 15 :
			drive == 5 ? 15 : 16;
	}
	
	/**
	 * Each numbered getter returns the operand at that row. getParameter15 exists for every drive
	 * type, but getDataOperands uses it only for the 16-row layout.
	 */
	public AdcDataOperand getParameter0(){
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
	
	public int getVersion() {
		return version;
	}

	@XmlElement
	public void setVersion(int version) {
		this.version = version;
	}
	
	/**
	 * Each branch needs drive type 4 or 5, a non-empty tag list and version 0, then sets version
	 * to 1, so a second call does nothing. For drive 4, two removals at index 11 drop the elements
	 * first at 11 and 12, because the first removal shifts the rest down by one. For drive 5,
	 * removing index 8 shifts later elements down, so remove(11) drops the element first at 12.
	 * Either branch needs at least 13 tag entries.
	 */
	public void tagOrder(){
		if(getDriveType() == 4 &&
				!this.getTagValues().isEmpty() && version == 0){
			getTagValues().remove(11);
			getTagValues().remove(11);
			version = 1;
		}
		
		if(getDriveType() == 5 &&
				!this.getTagValues().isEmpty() && version == 0){
			getTagValues().remove(8);
			getTagValues().remove(11);
			version = 1;
		}
		
	}
	
	@Override
	protected void setup(){
		HashMap<Integer, boolean[]> map = new HashMap<Integer, boolean[]>();
		// Drive 5 uses 15 rows with only the fifth flag set, except rows 8 and 12, which set no
		// flag.
		if(getDriveType() == 5){
			map.put(0, new boolean[]{false, false, false, false, true});
			map.put(1, new boolean[]{false, false, false, false, true});
			map.put(2, new boolean[]{false, false, false, false, true});
			map.put(3, new boolean[]{false, false, false, false, true});
			map.put(4, new boolean[]{false, false, false, false, true});
			map.put(5, new boolean[]{false, false, false, false, true});
			map.put(6, new boolean[]{false, false, false, false, true});
			map.put(7, new boolean[]{false, false, false, false, true});
			
			map.put(8, new boolean[]{false, false, false, false, false});
			
			map.put(9, new boolean[]{false, false, false, false, true});
			map.put(10, new boolean[]{false, false, false, false, true});
			map.put(11, new boolean[]{false, false, false, false, true});
			
			map.put(12, new boolean[]{false, false, false, false, false});
			
			map.put(13, new boolean[]{false, false, false, false, true});
			map.put(14, new boolean[]{false, false, false, false, true});
			
		}else if(getDriveType() == 4){
			// Drive 4 uses 15 rows with only the fourth flag set, except rows 11 and 12, which set
			// no flag.
			map.put(0, new boolean[]{false, false, false, true, false});
			map.put(1, new boolean[]{false, false, false, true, false});
			map.put(2, new boolean[]{false, false, false, true, false});
			map.put(3, new boolean[]{false, false, false, true, false});
			map.put(4, new boolean[]{false, false, false, true, false});
			map.put(5, new boolean[]{false, false, false, true, false});
			map.put(6, new boolean[]{false, false, false, true, false});
			map.put(7, new boolean[]{false, false, false, true, false});
			map.put(8, new boolean[]{false, false, false, true, false});
			map.put(9, new boolean[]{false, false, false, true, false});
			map.put(10, new boolean[]{false, false, false, true, false});
			
			map.put(11, new boolean[]{false, false, false, false, false});
			
			map.put(12, new boolean[]{false, false, false, false, false});
			
			map.put(13, new boolean[]{false, false, false, true, false});
			map.put(14, new boolean[]{false, false, false, true, false});
			
		}else{
			// All other drive types use 16 rows with the first three flags set, except rows 10, 12
			// and 13, where the first flag is cleared.
			map.put(0, new boolean[]{true, true, true, false, false});
			map.put(1, new boolean[]{true, true, true, false, false});
			map.put(2, new boolean[]{true, true, true, false, false});
			map.put(3, new boolean[]{true, true, true, false, false});
			map.put(4, new boolean[]{true, true, true, false, false});
			map.put(5, new boolean[]{true, true, true, false, false});
			map.put(6, new boolean[]{true, true, true, false, false});
			map.put(7, new boolean[]{true, true, true, false, false});
			map.put(8, new boolean[]{true, true, true, false, false});
			map.put(9, new boolean[]{true, true, true, false, false});
			map.put(10, new boolean[]{false, true, true, false, false});
			map.put(11, new boolean[]{true, true, true, false, false});
			map.put(12, new boolean[]{false, true, true, false, false});
			map.put(13, new boolean[]{false, true, true, false, false});
			map.put(14, new boolean[]{true, true, true, false, false});
			map.put(15, new boolean[]{true, true, true, false, false});
		}
		
		setBitMasks(map);
	}

	@Override
	public Vector<String> getParamValues(){
		// The first 13 codes are shared by all drive types. The branches below then add 2 codes
		// for drive types 4 and 5 (15 in all) or 3 for any other type (16), so the length tracks
		// getMaxRows.
		Vector<String> vector = new Vector<String>();
		vector.add("0x2100");
		vector.add("0x2101");
		vector.add("0x2102");
		vector.add("0x2103");
		vector.add("0x2104");
		vector.add("0x2105");
		vector.add("0x2106");
		vector.add("0x2107");
		vector.add("0x2108");
		vector.add("0x2109");
		vector.add("0x210A");
		vector.add("0x210B");
		vector.add("0x210C");

		if(getDriveType() == 4 ||
				getDriveType() == 5){
			vector.add("0x210C");
		}else{
			vector.add("0x210D");
		}
		
		if(getDriveType() == 4 ||
				getDriveType() == 5){
			vector.add("0x210F");
		}else{
			vector.add("0x2110");
			vector.add("0x2201");
		}
		return vector;
	}
	
	
	@Override
	public Vector<String> getItemValues(){
		// Each label set pairs by position with getParamValues and has the same size: 15 labels
		// for drive types 4 and 5, 16 otherwise.
		Vector<String> vector = new Vector<String>();
		
		if(getDriveType() == 4 ||
				getDriveType() == 5){
			vector.add("Active Error");
			vector.add("Drive Status: Run, Stop, Dir, etc");
			vector.add("Frequency command to drive");
			vector.add("Output frequency of drive");
			vector.add("Output current of drive");
			vector.add("Bus voltage of drive");
			vector.add("Actual output voltage of drive");
			vector.add("Multi Speed or PID Inputs current Step Number");
			vector.add("Active Warning");
			vector.add("Digital Input Counter Value");
			vector.add("Power factor angle of the drive");
			vector.add("Percentage of load on the drive");
			vector.add("PID Feedback Signal(pv)");
			vector.add("Actual Motor Speed (rpm)");
			vector.add("Power Output of the drive (kW)");
			
		}else{

			vector.add("Error codes");
			vector.add("Drive Status: Run, Stop, Dir, etc");
			vector.add("Frequency command to drive");
			vector.add("Output frequency of drive");		
			vector.add("Output current of drive");
			vector.add("Bus voltage of drive");
			vector.add("Actual output voltage of drive");
			vector.add("RPM of motor connected to drive");

			vector.add("Frequency after scaled calculation (low word)");
			vector.add("Frequency after scaled calculation (high word)");

			vector.add("Power factor angle of the drive");
			vector.add("Percentage of load on the drive");
			vector.add("PID setpoint on the drive");
			vector.add("PID feedback signal on the drive");
			vector.add("Firmware version in the drive");

			vector.add("Serial Link Status (EDRV to Drive)");

		}

		return vector;
	}

	@Override
	public List<AdcDataOperand> getDataOperands(){
		// Rows 0 to 14 are added for every drive type; row 15 is added only for the 16-row layout,
		// so the list length equals getMaxRows.
		List<AdcDataOperand> list = new ArrayList<AdcDataOperand>();
		list.add(getParameter0());
		list.add(getParameter1());
		list.add(getParameter2());
		list.add(getParameter3());
		list.add(getParameter4());
		list.add(getParameter5());
		list.add(getParameter6());
		list.add(getParameter7());
		list.add(getParameter8());
		list.add(getParameter9());
		list.add(getParameter10());
		list.add(getParameter11());
		list.add(getParameter12());
		list.add(getParameter13());
		list.add(getParameter14());

		if(getDriveType() != 4 &&
				getDriveType() != 5){
			list.add(getParameter15());
		}
		
		return list;
	}
	
	@Override
	public Object clone(){
		// Rebuilding through the drive constructor gives the new object the same row count and
		// masks, and version 1, before copy is applied.
		AdcGsStatusReadData obj = new AdcGsStatusReadData(getDriveType());
		return copy(obj);
	}
	
	@Override
	public Object copy(Object obj){
		return super.copy(obj);
	}
}
