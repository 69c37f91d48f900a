/*
 * Models one writable group of communication parameters whose layout is picked by a drive type: 4,
 * 5, or any other value. For each layout there is a run set and a stop set, and each set is four
 * parallel tables indexed by row: parameter codes, item labels, five-column boolean masks, and the
 * tag values held by the base class. The constructors size the base class first and then install
 * the masks. getDataOperands flattens the tag values into one list, run rows before stop rows. A
 * version field, bound for XML, tells tagOrder whether to drop the entry at index 6 of a type 4
 * run list.
 */
package com.renlalio.common.model.instruction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

public class AdcGsCommWriteData extends AdcAbstractGSParameterWriteGroup
{
	/**
	 * Stays 0 after the no-argument constructor and is set to 1 by the typed constructor; a JAXB
	 * unmarshaller can overwrite it through setVersion.
	 */
	private int version;
	
	/**
	 * JAXB needs a no-argument constructor to create instances. This one passes zeros to the base
	 * class and leaves version at 0, and the masks it installs follow whatever getDriveType
	 * returns at that point.
	 */
	public AdcGsCommWriteData()
	{
		super(0, 0);
		// Setup run rows
		setupRunRows();
		// Setup stop rows
		setupStopRows();
	}
	
	public AdcGsCommWriteData(int type)
	{
		// Java forbids calling instance methods in the arguments of super(...), so the counts from
		// getRunRowCount and getStopRowCount are repeated here as literals. For example, type 4
		// gives 29 run and 17 stop rows, type 5 gives 26 and 2, and any other value, such as 0 or
		// 3, gives 21 and 7. Change these numbers together with those methods, the code and label
		// lists, and the mask maps.
		super(type, (type == 4 ? 29 : (type == 5 ? 26 : 21)), (type == 4 ? 17 : (type == 5 ? 2 : 7)));
		// Setup run rows
		setupRunRows();
		// Setup stop rows
		setupStopRows();
		// Set versioning
		version = 1;
	}
	
	@Override
	protected int getRunRowCount()
	{
		// Must equal the length of getRunParamValues, of getRunItemValues and of the setupRunRows
		// map for the same type: 29, 26 or 21.
		return (getDriveType() == 4 ? 29 : (getDriveType() == 5 ? 26 : 21));
	}
	
	@Override
	protected int getStopRowCount()
	{
		// Must equal the length of getStopParamValues, of getStopItemValues and of the
		// setupStopRows map for the same type: 17, 2 or 7.
		return (getDriveType() == 4 ? 17 : (getDriveType() == 5 ? 2 : 7));
	}
	
	/**
	 * Each getRunParameterN returns the base-class run tag value at index N. That index lines up
	 * with code N of getRunParamValues and label N of getRunItemValues, so index 0 for type 4 is
	 * "P9.00" with "Communication Address".
	 */
	public AdcDataOperand getRunParameter0()
	{
		return getRunTagValueAt(0);
	}
	
	public AdcDataOperand getRunParameter1()
	{
		return getRunTagValueAt(1);
	}
	
	public AdcDataOperand getRunParameter2()
	{
		return getRunTagValueAt(2);
	}
	
	public AdcDataOperand getRunParameter3()
	{
		return getRunTagValueAt(3);
	}
	
	public AdcDataOperand getRunParameter4()
	{
		return getRunTagValueAt(4);
	}
	
	public AdcDataOperand getRunParameter5()
	{
		return getRunTagValueAt(5);
	}
	
	public AdcDataOperand getRunParameter6()
	{
		return getRunTagValueAt(6);
	}
	
	public AdcDataOperand getRunParameter7()
	{
		return getRunTagValueAt(7);
	}
	
	public AdcDataOperand getRunParameter8()
	{
		return getRunTagValueAt(8);
	}
	
	public AdcDataOperand getRunParameter9()
	{
		return getRunTagValueAt(9);
	}
	
	public AdcDataOperand getRunParameter10()
	{
		return getRunTagValueAt(10);
	}
	
	public AdcDataOperand getRunParameter11()
	{
		return getRunTagValueAt(11);
	}
	
	public AdcDataOperand getRunParameter12()
	{
		return getRunTagValueAt(12);
	}
	
	public AdcDataOperand getRunParameter13()
	{
		return getRunTagValueAt(13);
	}
	
	public AdcDataOperand getRunParameter14()
	{
		return getRunTagValueAt(14);
	}
	
	public AdcDataOperand getRunParameter15()
	{
		return getRunTagValueAt(15);
	}
	
	public AdcDataOperand getRunParameter16()
	{
		return getRunTagValueAt(16);
	}
	
	public AdcDataOperand getRunParameter17()
	{
		return getRunTagValueAt(17);
	}
	
	public AdcDataOperand getRunParameter18()
	{
		return getRunTagValueAt(18);
	}
	
	public AdcDataOperand getRunParameter19()
	{
		return getRunTagValueAt(19);
	}
	
	public AdcDataOperand getRunParameter20()
	{
		return getRunTagValueAt(20);
	}
	
	/**
	 * Run indexes 21 to 25 exist only for types 4 and 5, and 26 to 28 only for type 4. Index 21
	 * for type 5 is "P9.26", "Block Transfer Parameter 16".
	 */
	public AdcDataOperand getRunParameter21()
	{
		return getRunTagValueAt(21);
	}
	
	public AdcDataOperand getRunParameter22()
	{
		return getRunTagValueAt(22);
	}
	
	public AdcDataOperand getRunParameter23()
	{
		return getRunTagValueAt(23);
	}
	
	public AdcDataOperand getRunParameter24()
	{
		return getRunTagValueAt(24);
	}
	
	public AdcDataOperand getRunParameter25()
	{
		return getRunTagValueAt(25);
	}
	
	public AdcDataOperand getRunParameter26()
	{
		return getRunTagValueAt(26);
	}
	
	public AdcDataOperand getRunParameter27()
	{
		return getRunTagValueAt(27);
	}
	
	public AdcDataOperand getRunParameter28()
	{
		return getRunTagValueAt(28);
	}
	
	/**
	 * No layout has a run row at index 29 or above. getDataOperands calls the run getters only up
	 * to 28, and what these higher getters return depends on getRunTagValueAt.
	 */
	public AdcDataOperand getRunParameter29()
	{
		return getRunTagValueAt(29);
	}
	
	public AdcDataOperand getRunParameter30()
	{
		return getRunTagValueAt(30);
	}
	
	public AdcDataOperand getRunParameter31()
	{
		return getRunTagValueAt(31);
	}
	
	public AdcDataOperand getRunParameter32()
	{
		return getRunTagValueAt(32);
	}
	
	public AdcDataOperand getRunParameter33()
	{
		return getRunTagValueAt(33);
	}
	
	public AdcDataOperand getRunParameter34()
	{
		return getRunTagValueAt(34);
	}
	
	public AdcDataOperand getRunParameter35()
	{
		return getRunTagValueAt(35);
	}
	
	public AdcDataOperand getRunParameter36()
	{
		return getRunTagValueAt(36);
	}
	
	public AdcDataOperand getRunParameter37()
	{
		return getRunTagValueAt(37);
	}
	
	public AdcDataOperand getRunParameter38()
	{
		return getRunTagValueAt(38);
	}
	
	public AdcDataOperand getRunParameter39()
	{
		return getRunTagValueAt(39);
	}
	
	public AdcDataOperand getRunParameter40()
	{
		return getRunTagValueAt(40);
	}
	
	public AdcDataOperand getRunParameter41()
	{
		return getRunTagValueAt(41);
	}
	
	public AdcDataOperand getRunParameter42()
	{
		return getRunTagValueAt(42);
	}
	
	public AdcDataOperand getRunParameter43()
	{
		return getRunTagValueAt(43);
	}	
	
	public int getVersion()
	{
		return version;
	}
	
	@XmlElement
	public void setVersion(int version)
	{
		this.version = version;
	}

	/**
	 * Aligns a type 4 run list that was read while version was 0. It removes the entry at index 6,
	 * the row whose mask has no column set, and every later entry shifts down one place. The
	 * method leaves version at 0, so each further call removes whatever entry has moved into index
	 * 6; call it once per loaded object.
	 */
	public void tagOrder()
	{
		// Other types and type 4 objects whose version is not 0 pass through unchanged.
		if(getDriveType() == 4)
		{
			// The isEmpty check skips lists that hold nothing. A list with one to six entries
			// still reaches remove(6).
			if(!getRunTagValues().isEmpty() && version == 0)
			{
				getRunTagValues().remove(6);
			}
		}
	}
	
	/**
	 * Each getStopParameterN returns the stop tag value at index N. Indexes 0 and 1 exist for
	 * every type, 2 to 6 for all but type 5, and 7 to 16 only for type 4.
	 */
	public AdcDataOperand getStopParameter0()
	{
		return getStopTagValueAt(0);
	}
	
	public AdcDataOperand getStopParameter1()
	{
		return getStopTagValueAt(1);
	}
	
	public AdcDataOperand getStopParameter2()
	{
		return getStopTagValueAt(2);
	}
	
	public AdcDataOperand getStopParameter3()
	{
		return getStopTagValueAt(3);
	}
	
	public AdcDataOperand getStopParameter4()
	{
		return getStopTagValueAt(4);
	}
	
	public AdcDataOperand getStopParameter5()
	{
		return getStopTagValueAt(5);
	}
	
	public AdcDataOperand getStopParameter6()
	{
		return getStopTagValueAt(6);
	}
	
	public AdcDataOperand getStopParameter7()
	{
		return getStopTagValueAt(7);
	}
	
	public AdcDataOperand getStopParameter8()
	{
		return getStopTagValueAt(8);
	}
	
	public AdcDataOperand getStopParameter9()
	{
		return getStopTagValueAt(9);
	}
	
	public AdcDataOperand getStopParameter10()
	{
		return getStopTagValueAt(10);
	}
	
	public AdcDataOperand getStopParameter11()
	{
		return getStopTagValueAt(11);
	}
	
	public AdcDataOperand getStopParameter12()
	{
		return getStopTagValueAt(12);
	}
	
	public AdcDataOperand getStopParameter13()
	{
		return getStopTagValueAt(13);
	}
	
	public AdcDataOperand getStopParameter14()
	{
		return getStopTagValueAt(14);
	}
	
	public AdcDataOperand getStopParameter15()
	{
		return getStopTagValueAt(15);
	}
	
	public AdcDataOperand getStopParameter16()
	{
		return getStopTagValueAt(16);
	}
	
	/**
	 * Builds one five-element boolean array per run row, keyed by row index; the keys must cover 0
	 * up to getRunRowCount() - 1. Type 4 rows set only column 3, type 5 rows set only column 4,
	 * and other types use columns 0 to 2. The constructors call this after super, once
	 * getDriveType has its value.
	 */
	@Override
	protected void setupRunRows()
	{
		HashMap<Integer, boolean[]> rowMasks = new HashMap<Integer, boolean[]>();

		if (getDriveType() == 4)
		{
    		rowMasks.put(0, new boolean[]{false, false, false, true, false});
    		rowMasks.put(1, new boolean[]{false, false, false, true, false});
    		rowMasks.put(2, new boolean[]{false, false, false, true, false});
    		rowMasks.put(3, new boolean[]{false, false, false, true, false});
    		rowMasks.put(4, new boolean[]{false, false, false, true, false});
    		rowMasks.put(5, new boolean[]{false, false, false, true, false});
    		// Row 6 ("P9.06", "Parameter Copy") is the only type 4 run row with no column set. It
    		// is also the index tagOrder removes when version is 0.
    		rowMasks.put(6, new boolean[]{false, false, false, false, false});
    		rowMasks.put(7, new boolean[]{false, false, false, true, false});
    		rowMasks.put(8, new boolean[]{false, false, false, true, false});
    		rowMasks.put(9, new boolean[]{false, false, false, true, false});
    		rowMasks.put(10, new boolean[]{false, false, false, true, false});
    		rowMasks.put(11, new boolean[]{false, false, false, true, false});
    		rowMasks.put(12, new boolean[]{false, false, false, true, false});
    		rowMasks.put(13, new boolean[]{false, false, false, true, false});
    		rowMasks.put(14, new boolean[]{false, false, false, true, false});
    		rowMasks.put(15, new boolean[]{false, false, false, true, false});
    		rowMasks.put(16, new boolean[]{false, false, false, true, false});
    		rowMasks.put(17, new boolean[]{false, false, false, true, false});
    		rowMasks.put(18, new boolean[]{false, false, false, true, false});
    		rowMasks.put(19, new boolean[]{false, false, false, true, false});
    		rowMasks.put(20, new boolean[]{false, false, false, true, false});
    		rowMasks.put(21, new boolean[]{false, false, false, true, false});
    		rowMasks.put(22, new boolean[]{false, false, false, true, false});
    		rowMasks.put(23, new boolean[]{false, false, false, true, false});
    		rowMasks.put(24, new boolean[]{false, false, false, true, false});
    		rowMasks.put(25, new boolean[]{false, false, false, true, false});
    		rowMasks.put(26, new boolean[]{false, false, false, true, false});
    		rowMasks.put(27, new boolean[]{false, false, false, true, false});
    		rowMasks.put(28, new boolean[]{false, false, false, true, false});
		}
		else if (getDriveType() == 5)
		{
			// Every type 5 run row, from 0 to 25, sets column 4 alone.
			rowMasks.put(0, new boolean[]{false, false, false, false, true});	
			rowMasks.put(1, new boolean[]{false, false, false, false, true});
			rowMasks.put(2, new boolean[]{false, false, false, false, true});
			rowMasks.put(3, new boolean[]{false, false, false, false, true});
			rowMasks.put(4, new boolean[]{false, false, false, false, true});
			rowMasks.put(5, new boolean[]{false, false, false, false, true});
			rowMasks.put(6, new boolean[]{false, false, false, false, true});
			rowMasks.put(7, new boolean[]{false, false, false, false, true});
			rowMasks.put(8, new boolean[]{false, false, false, false, true});
			rowMasks.put(9, new boolean[]{false, false, false, false, true});
			rowMasks.put(10, new boolean[]{false, false, false, false, true});
			rowMasks.put(11, new boolean[]{false, false, false, false, true});
			rowMasks.put(12, new boolean[]{false, false, false, false, true});
			rowMasks.put(13, new boolean[]{false, false, false, false, true});
			rowMasks.put(14, new boolean[]{false, false, false, false, true});
			rowMasks.put(15, new boolean[]{false, false, false, false, true});
			rowMasks.put(16, new boolean[]{false, false, false, false, true});
			rowMasks.put(17, new boolean[]{false, false, false, false, true});
			rowMasks.put(18, new boolean[]{false, false, false, false, true});
			rowMasks.put(19, new boolean[]{false, false, false, false, true});
			rowMasks.put(20, new boolean[]{false, false, false, false, true});
			rowMasks.put(21, new boolean[]{false, false, false, false, true});
			rowMasks.put(22, new boolean[]{false, false, false, false, true});
			rowMasks.put(23, new boolean[]{false, false, false, false, true});
			rowMasks.put(24, new boolean[]{false, false, false, false, true});
			rowMasks.put(25, new boolean[]{false, false, false, false, true});
		}
		else
		{
			rowMasks.put(0, new boolean[]{true, true, true, false, false});
			rowMasks.put(1, new boolean[]{true, true, true, false, false});
			rowMasks.put(2, new boolean[]{true, true, true, false, false});
			rowMasks.put(3, new boolean[]{true, true, true, false, false});
			rowMasks.put(4, new boolean[]{true, true, true, false, false});
			rowMasks.put(5, new boolean[]{true, true, true, false, false});
			rowMasks.put(6, new boolean[]{true, true, true, false, false});
			rowMasks.put(7, new boolean[]{true, true, true, false, false});
			rowMasks.put(8, new boolean[]{true, true, true, false, false});
			rowMasks.put(9, new boolean[]{true, true, true, false, false});
			rowMasks.put(10, new boolean[]{true, true, true, false, false});
			// Rows 11 to 15 ("P9.21" to "P9.25", Block Transfer Parameter 11 to 15) clear column 0
			// and keep columns 1 and 2.
			rowMasks.put(11, new boolean[]{false, true, true, false, false});
			rowMasks.put(12, new boolean[]{false, true, true, false, false});
			rowMasks.put(13, new boolean[]{false, true, true, false, false});
			rowMasks.put(14, new boolean[]{false, true, true, false, false});
			rowMasks.put(15, new boolean[]{false, true, true, false, false});
			rowMasks.put(16, new boolean[]{true, true, true, false, false});
			rowMasks.put(17, new boolean[]{true, true, true, false, false});
			rowMasks.put(18, new boolean[]{true, true, true, false, false});
			rowMasks.put(19, new boolean[]{true, true, true, false, false});
			// Row 20 ("P9.40", "Parameter Copy") keeps only column 2.
			rowMasks.put(20, new boolean[]{false, false, true, false, false});
		}
				
		// A new map is built on each call, and this hands it to the base class for the run set.
		setRunBitMasks(rowMasks);
	}

	/**
	 * Returns a new Vector on each call, with one parameter code per run row in row order. The
	 * codes skip numbers, so position, not the code's suffix, gives the row. For type 4, index 7
	 * is "P9.09" because "P9.07" and "P9.08" are not in this list.
	 */
	@Override
	public Vector<String> getRunParamValues()
	{
		Vector<String> opNums = new Vector<String>();
		if (getDriveType() == 4)
		{
			opNums.add("P9.00");
			opNums.add("P9.01");
			opNums.add("P9.02");
			opNums.add("P9.03");
			opNums.add("P9.04");
			opNums.add("P9.05");
			opNums.add("P9.06");
			opNums.add("P9.09");
			opNums.add("P9.10");
			opNums.add("P9.11");
			opNums.add("P9.12");
			opNums.add("P9.13");
			opNums.add("P9.14");
			opNums.add("P9.15");
			opNums.add("P9.16");
			opNums.add("P9.17");
			opNums.add("P9.18");
			opNums.add("P9.19");
			opNums.add("P9.20");
			opNums.add("P9.21");
			opNums.add("P9.22");
			opNums.add("P9.23");
			opNums.add("P9.24");
			opNums.add("P9.29");
			opNums.add("P9.30");
			opNums.add("P9.35");
			opNums.add("P9.93");
			opNums.add("P9.94");
			opNums.add("P9.95");
		}
		else if (getDriveType() == 5)
		{
			// Type 5 reaches 26 entries by jumping from "P9.04" to "P9.09" and from "P9.26" to
			// "P9.33" before the three "P9.9x" codes.
			opNums.add("P9.00");
			opNums.add("P9.01");
			opNums.add("P9.02");
			opNums.add("P9.03");
			opNums.add("P9.04");
			opNums.add("P9.09");
			opNums.add("P9.11"); 
			opNums.add("P9.12"); 
			opNums.add("P9.13");  
			opNums.add("P9.14");  
			opNums.add("P9.15");  
			opNums.add("P9.16");  
			opNums.add("P9.17"); 
			opNums.add("P9.18"); 
			opNums.add("P9.19"); 
			opNums.add("P9.20");  
			opNums.add("P9.21");  
			opNums.add("P9.22");  
			opNums.add("P9.23");  
			opNums.add("P9.24");  
			opNums.add("P9.25");  
			opNums.add("P9.26"); 
			opNums.add("P9.33"); 
			opNums.add("P9.93");
			opNums.add("P9.94");
			opNums.add("P9.95");
		}
		else
		{
			// The default layout starts at "P9.07" and ends with "P9.40", 21 codes in all.
			opNums.add("P9.07");
			opNums.add("P9.11");
			opNums.add("P9.12");
			opNums.add("P9.13");
			opNums.add("P9.14");
			opNums.add("P9.15");
			opNums.add("P9.16");
			opNums.add("P9.17");
			opNums.add("P9.18");
			opNums.add("P9.19");
			opNums.add("P9.20");
			opNums.add("P9.21");
			opNums.add("P9.22");
			opNums.add("P9.23");
			opNums.add("P9.24");
			opNums.add("P9.25");
			opNums.add("P9.26");
			opNums.add("P9.28");
			opNums.add("P9.29");
			opNums.add("P9.30");
			opNums.add("P9.40");
		}
		return opNums;
	}

	/**
	 * Returns a new Vector of display labels, one per run row, in the same order as
	 * getRunParamValues. For type 5, index 22 pairs "P9.33" with "PLC Command Force to 0", and
	 * index 23 pairs "P9.93" with "ENet/IP Comm Card fault select".
	 */
	@Override
	public Vector<String> getRunItemValues()
	{
		Vector<String> itemVals = new Vector<String>();
		if (getDriveType() == 4)
		{
			itemVals.add("Communication Address");
			itemVals.add("Transmission Speed");
			itemVals.add("Communication Protocol");
			itemVals.add("Communication Fault Operation");
			itemVals.add("Time Out Detection");
			itemVals.add("Time Out Duration");
			itemVals.add("Parameter Copy");
			itemVals.add("Block Transfer Parameter 1");
			itemVals.add("Block Transfer Parameter 2");
			itemVals.add("Block Transfer Parameter 3");
			itemVals.add("Block Transfer Parameter 4");
			itemVals.add("Block Transfer Parameter 5");
			itemVals.add("Block Transfer Parameter 6");
			itemVals.add("Block Transfer Parameter 7");
			itemVals.add("Block Transfer Parameter 8");
			itemVals.add("Block Transfer Parameter 9");
			itemVals.add("Block Transfer Parameter 10");
			itemVals.add("Block Transfer Parameter 11");
			itemVals.add("Block Transfer Parameter 12");
			itemVals.add("Block Transfer Parameter 13");
			itemVals.add("Block Transfer Parameter 14");
			itemVals.add("Block Transfer Parameter 15");
			itemVals.add("Block Transfer Parameter 16");
			itemVals.add("Serial Comm External Fault");
			itemVals.add("Serial Comm Fault Reset");
			itemVals.add("COM Response Delay Time");
			itemVals.add("Ethernet COM Card Fault Operation");
			itemVals.add("Ethernet COM Card Time Out Enable");
			itemVals.add("Ethernet COM Card Time Out Duration");
		}
		else if (getDriveType() == 5)
		{
			itemVals.add("Communication Address");
			itemVals.add("COM1 Transmission Speed");
			itemVals.add("COM1 Transmission Fault Treatment");
			itemVals.add("COM1 Time-Out Detection");
			itemVals.add("COM1 Communication Protocol");
			itemVals.add("Communication Response Delay Time");
			itemVals.add("Block Transfer Parameter 1");
			itemVals.add("Block Transfer Parameter 2");
			itemVals.add("Block Transfer Parameter 3");
			itemVals.add("Block Transfer Parameter 4");
			itemVals.add("Block Transfer Parameter 5");
			itemVals.add("Block Transfer Parameter 6");
			itemVals.add("Block Transfer Parameter 7");
			itemVals.add("Block Transfer Parameter 8");
			itemVals.add("Block Transfer Parameter 9");
			itemVals.add("Block Transfer Parameter 10");
			itemVals.add("Block Transfer Parameter 11");
			itemVals.add("Block Transfer Parameter 12");
			itemVals.add("Block Transfer Parameter 13");
			itemVals.add("Block Transfer Parameter 14");
			itemVals.add("Block Transfer Parameter 15");
			itemVals.add("Block Transfer Parameter 16");
			itemVals.add("PLC Command Force to 0");
			itemVals.add("ENet/IP Comm Card fault select");
			itemVals.add("ENet/IP Comm Card timeout detect");
			itemVals.add("ENet/IP Comm Card timeout duration");
		}
		else
		{
			// For the default layout, index 0 "Parameter Lock" pairs with "P9.07", and index 20
			// "Parameter Copy" pairs with "P9.40".
			itemVals.add("Parameter Lock");
			itemVals.add("Block Transfer Parameter 1");
			itemVals.add("Block Transfer Parameter 2");
			itemVals.add("Block Transfer Parameter 3");
			itemVals.add("Block Transfer Parameter 4");
			itemVals.add("Block Transfer Parameter 5");
			itemVals.add("Block Transfer Parameter 6");
			itemVals.add("Block Transfer Parameter 7");
			itemVals.add("Block Transfer Parameter 8");
			itemVals.add("Block Transfer Parameter 9");
			itemVals.add("Block Transfer Parameter 10");
			itemVals.add("Block Transfer Parameter 11");
			itemVals.add("Block Transfer Parameter 12");
			itemVals.add("Block Transfer Parameter 13");
			itemVals.add("Block Transfer Parameter 14");
			itemVals.add("Block Transfer Parameter 15");
			itemVals.add("Serial Comm Speed Reference");
			itemVals.add("Serial Comm Direction");
			itemVals.add("Serial Comm External Fault");
			itemVals.add("Serial Comm Fault Reset");
			itemVals.add("Parameter Copy");
		}
		return itemVals;
	}

	/**
	 * Installs the stop-set masks with the same column pattern as the run set. All 17 type 4 rows
	 * set column 3, both type 5 rows set column 4, and all seven default rows set columns 0 to 2.
	 * Keys must cover 0 up to getStopRowCount() - 1.
	 */
	@Override
	protected void setupStopRows()
	{
		HashMap<Integer, boolean[]> rowMasks = new HashMap<Integer, boolean[]>();

		if (getDriveType() == 4)
		{
			rowMasks.put(0, new boolean[]{false, false, false, true, false});
			rowMasks.put(1, new boolean[]{false, false, false, true, false});
			rowMasks.put(2, new boolean[]{false, false, false, true, false});
			rowMasks.put(3, new boolean[]{false, false, false, true, false});
			rowMasks.put(4, new boolean[]{false, false, false, true, false});
			rowMasks.put(5, new boolean[]{false, false, false, true, false});
			rowMasks.put(6, new boolean[]{false, false, false, true, false});
			rowMasks.put(7, new boolean[]{false, false, false, true, false});
			rowMasks.put(8, new boolean[]{false, false, false, true, false});
			rowMasks.put(9, new boolean[]{false, false, false, true, false});
			rowMasks.put(10, new boolean[]{false, false, false, true, false});
			rowMasks.put(11, new boolean[]{false, false, false, true, false});
			rowMasks.put(12, new boolean[]{false, false, false, true, false});
			rowMasks.put(13, new boolean[]{false, false, false, true, false});
			rowMasks.put(14, new boolean[]{false, false, false, true, false});
			rowMasks.put(15, new boolean[]{false, false, false, true, false});
			rowMasks.put(16, new boolean[]{false, false, false, true, false});
		}
		else if (getDriveType() == 5)
		{
			rowMasks.put(0, new boolean[]{false, false, false, false, true});	
			rowMasks.put(1, new boolean[]{false, false, false, false, true});
		}
		else
		{
			rowMasks.put(0, new boolean[]{true, true, true, false, false});
			rowMasks.put(1, new boolean[]{true, true, true, false, false});
			rowMasks.put(2, new boolean[]{true, true, true, false, false});
			rowMasks.put(3, new boolean[]{true, true, true, false, false});
			rowMasks.put(4, new boolean[]{true, true, true, false, false});
			rowMasks.put(5, new boolean[]{true, true, true, false, false});
			rowMasks.put(6, new boolean[]{true, true, true, false, false});
		}
		// A new map goes to the base class for the stop set, which is separate from the run masks.
		setStopBitMasks(rowMasks);
	}

	/**
	 * Returns a new Vector of stop-set codes in row order. The lists for each type are separate:
	 * "P9.30" is run index 24 for type 4 but stop index 0 for type 5.
	 */
	@Override
	public Vector<String> getStopParamValues()
	{
		Vector<String> opNums = new Vector<String>();
		if (getDriveType() == 4)
		{
			// Type 4 stop rows are "P9.08" followed by the 16 consecutive codes "P9.69" to
			// "P9.84".
			opNums.add("P9.08");
			opNums.add("P9.69");
			opNums.add("P9.70");
			opNums.add("P9.71");
			opNums.add("P9.72");
			opNums.add("P9.73");
			opNums.add("P9.74");
			opNums.add("P9.75");
			opNums.add("P9.76");
			opNums.add("P9.77");
			opNums.add("P9.78");
			opNums.add("P9.79");
			opNums.add("P9.80");
			opNums.add("P9.81");
			opNums.add("P9.82");
			opNums.add("P9.83");
			opNums.add("P9.84");
		}
		else if (getDriveType() == 5)
		{
			opNums.add("P9.30");
			opNums.add("P9.35");
		}
		else
		{
			// The default stop set holds the codes "P9.00" to "P9.05", which type 4 and type 5
			// keep in their run sets, plus "P9.08".
			opNums.add("P9.00");
			opNums.add("P9.01");
			opNums.add("P9.02");
			opNums.add("P9.03");
			opNums.add("P9.04");
			opNums.add("P9.05");
			opNums.add("P9.08");
		}
		return opNums;
	}

	/**
	 * Returns a new Vector of labels matching getStopParamValues index for index. For type 4,
	 * index 1 pairs "P9.69" with "Block Transfer Addr Ptr 1".
	 */
	@Override
	public Vector<String> getStopItemValues()
	{
		Vector<String> itemVals = new Vector<>();
		if (getDriveType() == 4)
		{
			itemVals.add("Restore To Default");
			itemVals.add("Block Transfer Addr Ptr 1");
			itemVals.add("Block Transfer Addr Ptr 2");
			itemVals.add("Block Transfer Addr Ptr 3");
			itemVals.add("Block Transfer Addr Ptr 4");
			itemVals.add("Block Transfer Addr Ptr 5");
			itemVals.add("Block Transfer Addr Ptr 6");
			itemVals.add("Block Transfer Addr Ptr 7");
			itemVals.add("Block Transfer Addr Ptr 8");
			itemVals.add("Block Transfer Addr Ptr 9");
			itemVals.add("Block Transfer Addr Ptr 10");
			itemVals.add("Block Transfer Addr Ptr 11");
			itemVals.add("Block Transfer Addr Ptr 12");
			itemVals.add("Block Transfer Addr Ptr 13");
			itemVals.add("Block Transfer Addr Ptr 14");
			itemVals.add("Block Transfer Addr Ptr 15");
			itemVals.add("Block Transfer Addr Ptr 16");
		}
		else if (getDriveType() == 5)
		{
			itemVals.add("Communication Decoding Method");
			itemVals.add("PLC Address");
		}
		else
		{
			itemVals.add("Communication Address");
			itemVals.add("Transmission Speed");
			itemVals.add("Communication Protocol");
			itemVals.add("Communication Fault Operation");
			itemVals.add("Time Out Detection");
			itemVals.add("Time Out Duration");
			itemVals.add("Restore To Default");
		}
		return itemVals;
	}
	
	/**
	 * Flattens the tag values into one new list, all run rows first and then all stop rows,
	 * reading only indexes that exist for the current type. Type 4 gives 29 + 17 = 46 entries,
	 * type 5 gives 26 + 2 = 28, and any other type gives 21 + 7 = 28. A consumer that pairs this
	 * list with the code lists depends on this order.
	 */
	@Override
	public List<AdcDataOperand> getDataOperands()
	{
		List<AdcDataOperand> paramList = new ArrayList<AdcDataOperand>();
		// Run indexes 0 to 20 are common to every layout, since the smallest run set has 21 rows.
		paramList.add(getRunParameter0());
		paramList.add(getRunParameter1());
		paramList.add(getRunParameter2());
		paramList.add(getRunParameter3());
		paramList.add(getRunParameter4());
		paramList.add(getRunParameter5());
		paramList.add(getRunParameter6());
		paramList.add(getRunParameter7());
		paramList.add(getRunParameter8());
		paramList.add(getRunParameter9());
		paramList.add(getRunParameter10());
		paramList.add(getRunParameter11());
		paramList.add(getRunParameter12());
		paramList.add(getRunParameter13());
		paramList.add(getRunParameter14());
		paramList.add(getRunParameter15());
		paramList.add(getRunParameter16());
		paramList.add(getRunParameter17());
		paramList.add(getRunParameter18());
		paramList.add(getRunParameter19());
		paramList.add(getRunParameter20());
			
		// Types 4 and 5 extend the run set to index 25, giving 26 rows.
		if(getDriveType() == 4 || getDriveType() == 5)
		{
			paramList.add(getRunParameter21());
			paramList.add(getRunParameter22());
			paramList.add(getRunParameter23());
			paramList.add(getRunParameter24());
			paramList.add(getRunParameter25());
		}
			
		// Only type 4 goes on to index 28, for 29 run rows.
		if(getDriveType() == 4)
		{
			paramList.add(getRunParameter26());
			paramList.add(getRunParameter27());
			paramList.add(getRunParameter28());
		}
								
		// Stop entries follow directly after the last run entry. Indexes 0 and 1 exist in every
		// stop set, including the two-row set of type 5.
		paramList.add(getStopParameter0());
		paramList.add(getStopParameter1());
		// Type 5 stops at two stop rows; every other type has at least seven.
		if(getDriveType() != 5)
		{
			paramList.add(getStopParameter2());
			paramList.add(getStopParameter3());
			paramList.add(getStopParameter4());
			paramList.add(getStopParameter5());
			paramList.add(getStopParameter6());
			
			// Only type 4 adds stop indexes 7 to 16, for 17 stop rows.
			if(getDriveType() == 4)
			{
				paramList.add(getStopParameter7());
				paramList.add(getStopParameter8());
				paramList.add(getStopParameter9());
				paramList.add(getStopParameter10());
				paramList.add(getStopParameter11());
				paramList.add(getStopParameter12());
				paramList.add(getStopParameter13());
				paramList.add(getStopParameter14());
				paramList.add(getStopParameter15());
				paramList.add(getStopParameter16());
			}
		}
		return paramList;
	}
	
	/**
	 * Creates the target through the typed constructor, so the clone already has the row counts
	 * and masks for the same drive type, and its version starts at 1. copy then fills it from this
	 * object.
	 */
	@Override
	public Object clone()
	{
		return this.copy(new AdcGsCommWriteData(getDriveType()));
	}

	/**
	 * This override only delegates to the base class. It adds no handling of its own, for version
	 * or anything else.
	 */
	@Override
	public Object copy(Object obj)
	{
		return super.copy(obj);
	}
}
