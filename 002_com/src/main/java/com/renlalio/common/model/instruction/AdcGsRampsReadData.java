package com.renlalio.common.model.instruction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * This class holds the data container for the GS ramps parameter read group.
 * Drive type 4 uses 30 rows, all other drive types use 21 rows.
 */
public class AdcGsRampsReadData extends AdcAbstractGSParameterGroup 
{
	/**
	 * Default Constructor.
	 */
	public AdcGsRampsReadData()
	{
		// Drive type 0 selects the 21-row layout.
		this( 0 );
	}
	
	/**
	 * Constructor.
	 * @param	a_driveType for GS data uniqueness.
	 */
	public AdcGsRampsReadData(int a_driveType)
	{
		// pass it up
		super( a_driveType, a_driveType != 4 ? 21 : 30 );
		
		// setup the data
		setup();
	}
	
	/**
	 * This method returns the maximum number of rows.
	 * @return the number of rows.
     */
	@Override
	protected int getMaxRows()
	{
		// Must give the same count as the super call in the constructor: 30 for drive type 4, 21
		// otherwise. The setup, the display lists and getDataOperands all branch on the same
		// drive-type test, so changing the count here means changing all of them.
		return getDriveType() != 4 ? 21 : 30;
	}
	/**
	 * Convenience method to return the Parameter0 data operand instance.
	 * @return a data operand.
	 */
	public AdcDataOperand getParameter0()
	{
		// Row n is the nth entry of getParamValues. The parameter number equals the row number
		// only up to row 14 on non-type-4 drives.
		return ( getTagValueAt(0) );
	}
	
	/**
	 * Convenience method to return the Parameter1 data operand instance.
	 * @return a data operand.
	 */
	public AdcDataOperand getParameter1()
	{
		return ( getTagValueAt(1) );
	}
	
	/**
	 * Convenience method to return the Parameter2 data operand instance.
	 * @return a data operand.
	 */
	public AdcDataOperand getParameter2()
	{
		return ( getTagValueAt(2) );
	}
	
	/**
	 * Convenience method to return the Parameter3 data operand instance.
	 * @return a data operand.
	 */
	public AdcDataOperand getParameter3()
	{
		return ( getTagValueAt(3) );
	}
	
	/**
	 * Convenience method to return the Parameter4 data operand instance.
	 * @return a data operand.
	 */
	public AdcDataOperand getParameter4()
	{
		return ( getTagValueAt(4) );
	}
	
	/**
	 * Convenience method to return the Parameter5 data operand instance.
	 * @return a data operand.
	 */
	public AdcDataOperand getParameter5()
	{
		return ( getTagValueAt(5) );
	}
	
	/**
	 * Convenience method to return the Parameter6 data operand instance.
	 * @return a data operand.
	 */
	public AdcDataOperand getParameter6()
	{
		return ( getTagValueAt(6) );
	}
	
	/**
	 * Convenience method to return the Parameter7 data operand instance.
	 * @return a data operand.
	 */
	public AdcDataOperand getParameter7()
	{
		return ( getTagValueAt(7) );
	}
	
	/**
	 * Convenience method to return the Parameter8 data operand instance.
	 * @return a data operand.
	 */
	public AdcDataOperand getParameter8()
	{
		return ( getTagValueAt(8) );
	}
	
	/**
	 * Convenience method to return the Parameter9 data operand instance.
	 * @return a data operand.
	 */
	public AdcDataOperand getParameter9()
	{
		return ( getTagValueAt(9) );
	}
	
	/**
	 * Convenience method to return the Parameter10 data operand instance.
	 * @return a data operand.
	 */
	public AdcDataOperand getParameter10()
	{
		return ( getTagValueAt(10) );
	}
	
	/**
	 * Convenience method to return the Parameter11 data operand instance.
	 * @return a data operand.
	 */
	public AdcDataOperand getParameter11()
	{
		return ( getTagValueAt(11) );
	}
	
	/**
	 * Convenience method to return the Parameter12 data operand instance.
	 * @return a data operand.
	 */
	public AdcDataOperand getParameter12()
	{
		return ( getTagValueAt(12) );
	}
	
	/**
	 * Convenience method to return the Parameter13 data operand instance.
	 * @return a data operand.
	 */
	public AdcDataOperand getParameter13()
	{
		return ( getTagValueAt(13) );
	}
	
	/**
	 * Convenience method to return the Parameter14 data operand instance.
	 * @return a data operand.
	 */
	public AdcDataOperand getParameter14()
	{
		return ( getTagValueAt(14) );
	}
	
	/**
	 * Convenience method to return the Parameter15 data operand instance.
	 * @return a data operand.
	 */
	public AdcDataOperand getParameter15()
	{
		return ( getTagValueAt(15) );
	}
	
	/**
	 * Convenience method to return the Parameter16 data operand instance.
	 * @return a data operand.
	 */
	public AdcDataOperand getParameter16()
	{
		return ( getTagValueAt(16) );
	}
	
	/**
	 * Convenience method to return the Parameter17 data operand instance.
	 * @return a data operand.
	 */
	public AdcDataOperand getParameter17()
	{
		return ( getTagValueAt(17) );
	}
	
	/**
	 * Convenience method to return the Parameter18 data operand instance.
	 * @return a data operand.
	 */
	public AdcDataOperand getParameter18()
	{
		return ( getTagValueAt(18) );
	}
	
	/**
	 * Convenience method to return the Parameter19 data operand instance.
	 * @return a data operand.
	 */
	public AdcDataOperand getParameter19()
	{
		return ( getTagValueAt(19) );
	}
	
	/**
	 * Convenience method to return the Parameter20 data operand instance.
	 * @return a data operand.
	 */
	public AdcDataOperand getParameter20()
	{
		return ( getTagValueAt(20) );
	}
	
	/**
	 * Convenience method to return the Parameter21 data operand instance.
	 * @return a data operand.
	 */
	public AdcDataOperand getParameter21()
	{
		// Rows 21 to 29 exist only in the 30-row layout of drive type 4. getDataOperands reads
		// them only for that type.
		return ( getTagValueAt(21) );
	}
	
	/**
	 * Convenience method to return the Parameter22 data operand instance.
	 * @return a data operand.
	 */
	public AdcDataOperand getParameter22()
	{
		return ( getTagValueAt(22) );
	}
	
	/**
	 * Convenience method to return the Parameter23 data operand instance.
	 * @return a data operand.
	 */
	public AdcDataOperand getParameter23()
	{
		return ( getTagValueAt(23) );
	}
	
	/**
	 * Convenience method to return the Parameter24 data operand instance.
	 * @return a data operand.
	 */
	public AdcDataOperand getParameter24()
	{
		return ( getTagValueAt(24) );
	}
	
	/**
	 * Convenience method to return the Parameter25 data operand instance.
	 * @return a data operand.
	 */
	public AdcDataOperand getParameter25()
	{
		return ( getTagValueAt(25) );
	}
	
	/**
	 * Convenience method to return the Parameter26 data operand instance.
	 * @return a data operand.
	 */
	public AdcDataOperand getParameter26()
	{
		return ( getTagValueAt(26) );
	}
	
	/**
	 * Convenience method to return the Parameter27 data operand instance.
	 * @return a data operand.
	 */
	public AdcDataOperand getParameter27()
	{
		return ( getTagValueAt(27) );
	}
	
	/**
	 * Convenience method to return the Parameter28 data operand instance.
	 * @return a data operand.
	 */
	public AdcDataOperand getParameter28()
	{
		return ( getTagValueAt(28) );
	}
	
	/**
	 * Convenience method to return the Parameter29 data operand instance.
	 * @return a data operand.
	 */
	public AdcDataOperand getParameter29()
	{
		return ( getTagValueAt(29) );
	}
	
	/**
	 * This method assists in the setup of the data container, particularly,
	 * the bit masks for each add grouping for a particular data field
	 * of the <code>AdcDataOperand</code>. It is called inside the constructor
	 * and usually should be kept protected.
	 */
	@Override
	protected void setup()
	{
		// the bitmask table
		HashMap<Integer, boolean[]> m_bitMasks = new HashMap<Integer, boolean[]>();
		
		// set the stuff
		if ( getDriveType() == 4 )
		{
			// Drive type 4 uses 30 rows. Each sets the fourth grouping flag and no other, except
			// row 17.
			m_bitMasks.put( 0, new boolean[]{false, false, false, true, false} );
			m_bitMasks.put( 1, new boolean[]{false, false, false, true, false} );
			m_bitMasks.put( 2, new boolean[]{false, false, false, true, false} );
			m_bitMasks.put( 3, new boolean[]{false, false, false, true, false} );
			m_bitMasks.put( 4, new boolean[]{false, false, false, true, false} );
			m_bitMasks.put( 5, new boolean[]{false, false, false, true, false} );
			m_bitMasks.put( 6, new boolean[]{false, false, false, true, false} );
			m_bitMasks.put( 7, new boolean[]{false, false, false, true, false} );
			m_bitMasks.put( 8, new boolean[]{false, false, false, true, false} );
			m_bitMasks.put( 9, new boolean[]{false, false, false, true, false} );
			m_bitMasks.put( 10, new boolean[]{false, false, false, true, false} );
			m_bitMasks.put( 11, new boolean[]{false, false, false, true, false} );
			m_bitMasks.put( 12, new boolean[]{false, false, false, true, false} );
			m_bitMasks.put( 13, new boolean[]{false, false, false, true, false} );
			m_bitMasks.put( 14, new boolean[]{false, false, false, true, false} );
			m_bitMasks.put( 15, new boolean[]{false, false, false, true, false} );
			m_bitMasks.put( 16, new boolean[]{false, false, false, true, false} );
			// Row 17 is the only type-4 row that also sets the first flag.
			m_bitMasks.put( 17, new boolean[]{true, false, false, true, false} );
			m_bitMasks.put( 18, new boolean[]{false, false, false, true, false} );
			m_bitMasks.put( 19, new boolean[]{false, false, false, true, false} );
			m_bitMasks.put( 20, new boolean[]{false, false, false, true, false} );
			m_bitMasks.put( 21, new boolean[]{false, false, false, true, false} );
			m_bitMasks.put( 22, new boolean[]{false, false, false, true, false} );
			m_bitMasks.put( 23, new boolean[]{false, false, false, true, false} );
			m_bitMasks.put( 24, new boolean[]{false, false, false, true, false} );
			m_bitMasks.put( 25, new boolean[]{false, false, false, true, false} );
			m_bitMasks.put( 26, new boolean[]{false, false, false, true, false} );
			m_bitMasks.put( 27, new boolean[]{false, false, false, true, false} );
			m_bitMasks.put( 28, new boolean[]{false, false, false, true, false} );
			m_bitMasks.put( 29, new boolean[]{false, false, false, true, false} );
		}
		else
		{
			// Other drive types use 21 rows. Most set the first three flags and never the fourth
			// or fifth.
			m_bitMasks.put( 0, new boolean[]{true, true, true, false, false} );
			m_bitMasks.put( 1, new boolean[]{true, true, true, false, false} );
			m_bitMasks.put( 2, new boolean[]{true, true, true, false, false} );
			m_bitMasks.put( 3, new boolean[]{true, true, true, false, false} );
			m_bitMasks.put( 4, new boolean[]{true, true, true, false, false} );
			m_bitMasks.put( 5, new boolean[]{true, true, true, false, false} );
			m_bitMasks.put( 6, new boolean[]{true, true, true, false, false} );
			m_bitMasks.put( 7, new boolean[]{true, true, true, false, false} );
			m_bitMasks.put( 8, new boolean[]{true, true, true, false, false} );
			m_bitMasks.put( 9, new boolean[]{true, true, true, false, false} );
			m_bitMasks.put( 10, new boolean[]{true, true, true, false, false} );
			m_bitMasks.put( 11, new boolean[]{true, true, true, false, false} );
			m_bitMasks.put( 12, new boolean[]{true, true, true, false, false} );
			// Rows 13 and 14 set only the third flag.
			m_bitMasks.put( 13, new boolean[]{false, false, true, false, false} );
			m_bitMasks.put( 14, new boolean[]{false, false, true, false, false} );
			m_bitMasks.put( 15, new boolean[]{true, true, true, false, false} );
			// Row 16 leaves out the first flag.
			m_bitMasks.put( 16, new boolean[]{false, true, true, false, false} );
			// Row 17 sets only the first flag.
			m_bitMasks.put( 17, new boolean[]{true, false, false, false, false} );
			m_bitMasks.put( 18, new boolean[]{true, true, true, false, false} );
			m_bitMasks.put( 19, new boolean[]{true, true, true, false, false} );
			m_bitMasks.put( 20, new boolean[]{true, true, true, false, false} );
		}
		// set it
		setBitMasks( m_bitMasks );
	}
	
	/**
	 * This method returns the Vector of parameter numbers that can be displayed to the user in a 
	 * table or other GUI component.
     */
	@Override
	public Vector<String> getParamValues()
	{
		// return value
		Vector<String> paramValues = new Vector<String>();
		
		// create the array of values to draw on screen as "Parameter Value"
		if ( getDriveType() == 4 )
		{
			// Thirty consecutive numbers, P1.00 to P1.29, so row n is P1.n here.
			paramValues.add ( "P1.00" );
			paramValues.add ( "P1.01" );
			paramValues.add ( "P1.02" );
			paramValues.add ( "P1.03" );
			paramValues.add ( "P1.04" );
			paramValues.add ( "P1.05" );
			paramValues.add ( "P1.06" );
			paramValues.add ( "P1.07" );
			paramValues.add ( "P1.08" );
			paramValues.add ( "P1.09" );
			paramValues.add ( "P1.10" );
			paramValues.add ( "P1.11" );
			paramValues.add ( "P1.12" );
			paramValues.add ( "P1.13" );
			paramValues.add ( "P1.14" );
			paramValues.add ( "P1.15" );
			paramValues.add ( "P1.16" );
			paramValues.add ( "P1.17" );
			paramValues.add ( "P1.18" );
			paramValues.add ( "P1.19" );
			paramValues.add ( "P1.20" );
			paramValues.add ( "P1.21" );
			paramValues.add ( "P1.22" );
			paramValues.add ( "P1.23" );
			paramValues.add ( "P1.24" );
			paramValues.add ( "P1.25" );
			paramValues.add ( "P1.26" );
			paramValues.add ( "P1.27" );
			paramValues.add ( "P1.28" );
			paramValues.add ( "P1.29" );
		}
		else
		{
			// Twenty-one entries. P1.00 to P1.14 follow the row number.
			paramValues.add ( "P1.00" );
			paramValues.add ( "P1.01" );
			paramValues.add ( "P1.02" );
			paramValues.add ( "P1.03" );
			paramValues.add ( "P1.04" );
			paramValues.add ( "P1.05" );
			paramValues.add ( "P1.06" );
			paramValues.add ( "P1.07" );
			paramValues.add ( "P1.08" );
			paramValues.add ( "P1.09" );
			paramValues.add ( "P1.10" );
			paramValues.add ( "P1.11" );
			paramValues.add ( "P1.12" );
			paramValues.add ( "P1.13" );
			paramValues.add ( "P1.14" );
			// P1.15 and P1.16 are skipped, so row 15 is P1.17 and row 20 is P1.22.
			paramValues.add ( "P1.17" );
			paramValues.add ( "P1.18" );
			paramValues.add ( "P1.19" );
			paramValues.add ( "P1.20" );
			paramValues.add ( "P1.21" );
			paramValues.add ( "P1.22" );
		}
		
		// return it
		return paramValues;
	}
	
	/**
	 *  This method returns the Vector of descriptions that can be displayed to the user in a 
	 * table or other GUI component.
     */
	@Override
	public Vector<String> getItemValues()
	{
		// return value
		Vector<String> itemValues = new Vector<String>();
		
		// create the array of values to draw on screen as "Item"
		itemValues.add ( "Stop Methods" );
		// These first three labels (rows 0 to 2) are shared by both layouts.
		itemValues.add ( "Accel Time 1" );
		itemValues.add ( "Decel Time 1" );
		
		// Type 4 adds 27 labels, for 30 in all. Other types add 18, for 21 in all. Each count must
		// match getParamValues and getMaxRows for the same type.
		if ( getDriveType() == 4 )
		{
			itemValues.add ( "Accel Time 2" );
			itemValues.add ( "Decel Time 2" );
			itemValues.add ( "Accel Time 3" );
			itemValues.add ( "Decel Time 3" );
			itemValues.add ( "Accel Time 4" );
			itemValues.add ( "Decel Time 4" );
			itemValues.add ( "Accel S-Curve Time 1" );
			itemValues.add ( "Decel S-Curve Time 1" );
			itemValues.add ( "Accel S-Curve Time 2" );
			itemValues.add ( "Decel S-Curve Time 2" );
			itemValues.add ( "Jog Accel Time" );
			itemValues.add ( "Jog Decel Time" );
			itemValues.add ( "Ramp Time Unit Selection" );
			itemValues.add ( "Accel/Decel Transition Method" );
			itemValues.add ( "Accel 1 to 2 Freq Transition" );
			itemValues.add ( "Decel 1 to 2 Freq Transition" );
			itemValues.add ( "Skip Frequency 1 Upper Limit" );
			itemValues.add ( "Skip Frequency 1 Lower Limit" );
			itemValues.add ( "Skip Frequency 2 Upper Limit" );
			itemValues.add ( "Skip Frequency 2 Lower Limit" );
			itemValues.add ( "Skip Frequency 3 Upper Limit" );
			itemValues.add ( "Skip Frequency 3 Lower Limit" );
			itemValues.add ( "DC Injection Current Level" );
			itemValues.add ( "DC Injection At Startup Time" );
			itemValues.add ( "DC Injection During Stopping Time" );
			itemValues.add ( "DC Injection Start Frequency" );
			itemValues.add ( "Deceleration Methods" );
		}
		else
		{
			// From row 3 on, the labels differ between layouts even where the parameter number is
			// the same. For example, P1.03 is "Accel S-Curve" here but "Accel Time 2" for type 4.
			itemValues.add ( "Accel S-Curve" );
			itemValues.add ( "Decel S-Curve" );
			itemValues.add ( "Accel Time 2" );
			itemValues.add ( "Decel Time 2" );
			itemValues.add ( "Method to Use 2nd Accel/Decel" );
			itemValues.add ( "Accel 1 to 2 Freq Transition" );
			itemValues.add ( "Decel 1 to 2 Freq Transition" );
			itemValues.add ( "Skip Freq 1" );
			itemValues.add ( "Skip Freq 2" );
			itemValues.add ( "Skip Freq 3" );
			itemValues.add ( "Skip Freq 4" );
			itemValues.add ( "Skip Freq 5" );
			itemValues.add ( "Skip Freq Band" );
			itemValues.add ( "DC Injection Current Level" );
			itemValues.add ( "DC Injection Voltage Level" );
			itemValues.add ( "DC Injection During Startup" );
			itemValues.add ( "DC Injection During Stopping" );
			itemValues.add ( "Start Point For DC Injection" );
		}
		
		// return it
		return itemValues;
	}
	
	/**
	 * This method returns the list of data operands, one per parameter row.
	 * @return list of data operands.
	 */
	@Override
	public List<AdcDataOperand> getDataOperands()
	{
		// return value
		List<AdcDataOperand> retList = new ArrayList<AdcDataOperand>();
		
		// create the array of data operands
		retList.add(getParameter0());
		// Operands are added in row order so that index n lines up with parameter and item index
		// n.
		retList.add(getParameter1());
		retList.add(getParameter2());
		retList.add(getParameter3());
		retList.add(getParameter4());
		retList.add(getParameter5());
		retList.add(getParameter6());
		retList.add(getParameter7());
		retList.add(getParameter8());
		retList.add(getParameter9());
		retList.add(getParameter10());
		retList.add(getParameter11());
		retList.add(getParameter12());
		retList.add(getParameter13());
		retList.add(getParameter14());
		retList.add(getParameter15());
		retList.add(getParameter16());
		retList.add(getParameter17());
		retList.add(getParameter18());
		retList.add(getParameter19());
		retList.add(getParameter20());
		
		// Rows 21 to 29 are added only for drive type 4. The list length therefore equals
		// getMaxRows: 21 or 30.
		if ( getDriveType() == 4 )
		{
			retList.add(getParameter21());
			retList.add(getParameter22());
			retList.add(getParameter23());
			retList.add(getParameter24());
			retList.add(getParameter25());
			retList.add(getParameter26());
			retList.add(getParameter27());
			retList.add(getParameter28());
			retList.add(getParameter29());
		}
		
		// return it
		return retList;
	}
	
	/**
	 * Standard method for the Object.
	 * @return a non-null object.
	 */
	@Override
	public Object clone()
	{
		// The target gets the same drive type, so its row count (21 or 30) and mask branch match
		// this object before the contents are copied into it.
		return copy( new AdcGsRampsReadData(getDriveType()) );
	}
	
	/**
	 * Copies the contents of this object to the reference passed in.
	 * @param	a_other	object to copy to.
	 * @return	the object reference.
	 */
	@Override
	public Object copy(Object a_other)
	{
		// All state is held by the superclass, so its copy does the work.
		return ( super.copy(a_other) );
	}
}
