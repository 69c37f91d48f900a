package com.renlalio.common.model.instruction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * This class holds the data container for the GS pump parameter write group.
 */
public class AdcGsPumpWriteData extends AdcAbstractGSParameterWriteGroup 
{
	/**
	 * Default Constructor.
	 */
	public AdcGsPumpWriteData()
	{
		// Drive type 0 is the default. The run/stop split below is the same for every drive type.
		this( 0 );
	}
	
	/**
	 * Constructor.
	 * @param	a_driveType for GS data uniqueness.
	 */
	public AdcGsPumpWriteData(int a_driveType)
	{
		// pass it up
		super( a_driveType, 3, 6 );
		
		// setup the data
		setupRunRows();
		// Mask setup runs after the superclass constructor, which receives the run and stop counts
		// 3 and 6. Run rows are set up first.
		setupStopRows();
	}
	
	/**
	 * This method returns the Run row count
	 * @return the number of rows.
     */
	@Override
	protected int getRunRowCount()
	{
		// Must match the run count of 3 given to the superclass constructor and the three entries
		// of each run list and mask table.
		return 3;
	}
	
	/**
	 * This method returns the Stop row count
	 * @return the number of rows.
     */
	@Override
	protected int getStopRowCount()
	{
		// Must match the stop count of 6 given to the superclass constructor and the six entries
		// of each stop list and mask table.
		return 6;
	}
	
	/**
	 * Convenience method to return the RunParameter0 data operand instance.
	 * @return a data operand.
	 */
	public AdcDataOperand getRunParameter0()
	{
		// The run rows hold P10.05, P10.06 and P10.08, so run row 0 is P10.05.
		return ( getRunTagValueAt(0) );
	}
	
	/**
	 * Convenience method to return the RunParameter1 data operand instance.
	 * @return a data operand.
	 */
	public AdcDataOperand getRunParameter1()
	{
		return ( getRunTagValueAt(1) );
	}
	
	/**
	 * Convenience method to return the RunParameter2 data operand instance.
	 * @return a data operand.
	 */
	public AdcDataOperand getRunParameter2()
	{
		return ( getRunTagValueAt(2) );
	}
	
	/**
	 * Convenience method to return the StopParameter0 data operand instance.
	 * @return a data operand.
	 */
	public AdcDataOperand getStopParameter0()
	{
		// The stop rows hold P10.00 to P10.04 and P10.07, so stop row 0 is P10.00. Together with
		// the three run rows they cover the same nine P10 parameters as the read group.
		return ( getStopTagValueAt(0) );
	}
	
	/**
	 * Convenience method to return the StopParameter1 data operand instance.
	 * @return a data operand.
	 */
	public AdcDataOperand getStopParameter1()
	{
		return ( getStopTagValueAt(1) );
	}
	
	/**
	 * Convenience method to return the StopParameter2 data operand instance.
	 * @return a data operand.
	 */
	public AdcDataOperand getStopParameter2()
	{
		return ( getStopTagValueAt(2) );
	}
	
	/**
	 * Convenience method to return the StopParameter3 data operand instance.
	 * @return a data operand.
	 */
	public AdcDataOperand getStopParameter3()
	{
		return ( getStopTagValueAt(3) );
	}
	
	/**
	 * Convenience method to return the StopParameter4 data operand instance.
	 * @return a data operand.
	 */
	public AdcDataOperand getStopParameter4()
	{
		return ( getStopTagValueAt(4) );
	}
	
	/**
	 * Convenience method to return the StopParameter5 data operand instance.
	 * @return a data operand.
	 */
	public AdcDataOperand getStopParameter5()
	{
		return ( getStopTagValueAt(5) );
	}
	
	/**
	 * This method assists in the setup of the data container, particularly,
	 * the bit masks for each add grouping for a particular data field
	 * of the <code>AdcDataOperand</code>. It is called inside the constructor
	 * and usually should be kept protected.
	 */
	@Override
	protected void setupRunRows()
	{
		// the bitmask table
		HashMap<Integer, boolean[]> m_bitMasks = new HashMap<Integer, boolean[]>();
		
		// set the stuff
		m_bitMasks.put( 0, new boolean[]{false, false, false, true, false} );
		// Each run row sets only the fourth grouping flag. The keys must be 0 to 2.
		m_bitMasks.put( 1, new boolean[]{false, false, false, true, false} );
		m_bitMasks.put( 2, new boolean[]{false, false, false, true, false} );
		
		// set it
		setRunBitMasks( m_bitMasks );
	}
	
	/**
	 * This method returns the Vector of parameter numbers that can be displayed to the user in a 
	 * table or other GUI component.
     */
	@Override
	public Vector<String> getRunParamValues()
	{
		// return value
		Vector<String> paramValues = new Vector<String>();
		
		// create the array of values to draw on screen as "Parameter Value"
		paramValues.add ( "P10.05" );
		// The numbers are not contiguous: P10.07 is a stop row, so run index 2 is P10.08.
		paramValues.add ( "P10.06" );
		paramValues.add ( "P10.08" );
		
		// return it
		return paramValues;
	}
	
	/**
	 *  This method returns the Vector of descriptions that can be displayed to the user in a 
	 * table or other GUI component.
     */
	@Override
	public Vector<String> getRunItemValues()
	{
		// return value
		Vector<String> itemValues = new Vector<String>();
		
		// create the array of values to draw on screen as "Item"
		itemValues.add ( "Motor Sw. Delay - Fixed Circ" );
		// Must stay parallel to getRunParamValues: index n describes the same run row.
		itemValues.add ( "Motor Sw. Freq. - Fixed Circ" );
		itemValues.add ( "Aux. Motor Stop Freq." );

		// return it
		return itemValues;
	}
	
	/**
	 * This method assists in the setup of the data container, particularly,
	 * the bit masks for each add grouping for a particular data field
	 * of the <code>AdcDataOperand</code>. It is called inside the constructor
	 * and usually should be kept protected.
	 */
	@Override
	protected void setupStopRows()
	{
		// the bitmask table
		HashMap<Integer, boolean[]> m_bitMasks = new HashMap<Integer, boolean[]>();
		
		// set the stuff
		m_bitMasks.put( 0, new boolean[]{false, false, false, true, false} );
		// Each stop row sets only the fourth grouping flag. The keys must be 0 to 5.
		m_bitMasks.put( 1, new boolean[]{false, false, false, true, false} );
		m_bitMasks.put( 2, new boolean[]{false, false, false, true, false} );
		m_bitMasks.put( 3, new boolean[]{false, false, false, true, false} );
		m_bitMasks.put( 4, new boolean[]{false, false, false, true, false} );
		m_bitMasks.put( 5, new boolean[]{false, false, false, true, false} );
		
		// set it
		setStopBitMasks( m_bitMasks );
	}
	
	/**
	 * This method returns the Vector of parameter numbers that can be displayed to the user in a 
	 * table or other GUI component.
     */
	@Override
	public Vector<String> getStopParamValues()
	{
		// return value
		Vector<String> paramValues = new Vector<String>();
		
		// create the array of values to draw on screen as "Parameter Value"
		paramValues.add ( "P10.00" );
		// Index 5 is P10.07, because P10.05, P10.06 and P10.08 belong to the run rows.
		paramValues.add ( "P10.01" );
		paramValues.add ( "P10.02" );
		paramValues.add ( "P10.03" );
		paramValues.add ( "P10.04" );
		paramValues.add ( "P10.07" );
		
		// return it
		return paramValues;
	}
	
	/**
	 *  This method returns the Vector of descriptions that can be displayed to the user in a 
	 * table or other GUI component.
     */
	@Override
	public Vector<String> getStopItemValues()
	{
		// return value
		Vector<String> itemValues = new Vector<String>();
		
		// create the array of values to draw on screen as "Item"
		itemValues.add ( "Circulation Control" );
		// Must stay parallel to getStopParamValues: index 5 is "Circulation Fault Action" for
		// P10.07.
		itemValues.add ( "Number of Connected Motors" );
		itemValues.add ( "Running Time Each Motor" );
		itemValues.add ( "Motor Sw. Delay - Incr. Demand" );
		itemValues.add ( "Motor Sw. Delay - Decr. Demand" );
		itemValues.add ( "Circulation Fault Action" );

		// return it
		return itemValues;
	}
	
	/**
	 * This method returns the list of data operands, run rows first, then stop rows.
	 * @return list of data operands.
	 */
	@Override
	public List<AdcDataOperand> getDataOperands()
	{
		// return value
		List<AdcDataOperand> retList = new ArrayList<AdcDataOperand>();
		
		// create the array of data operands
		retList.add(getRunParameter0());
		retList.add(getRunParameter1());
		retList.add(getRunParameter2());
		
		// Stop operands follow the run operands. List index 3 is stop row 0 (P10.00) and index 8
		// is stop row 5 (P10.07), giving nine entries in all.
		retList.add(getStopParameter0());
		retList.add(getStopParameter1());
		retList.add(getStopParameter2());
		retList.add(getStopParameter3());
		retList.add(getStopParameter4());
		retList.add(getStopParameter5());
		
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
		// The target is built with the same drive type so its three run and six stop rows exist
		// before the contents are copied into it.
		return copy( new AdcGsPumpWriteData(getDriveType()) );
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
