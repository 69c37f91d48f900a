package com.renlalio.common.model.instruction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * This class holds the data container for the GS pump parameter read group.
 */
public class AdcGsPumpReadData extends AdcAbstractGSParameterGroup 
{
	/**
	 * Default Constructor.
	 */
	public AdcGsPumpReadData()
	{
		// Drive type 0 is the default. The pump group always has nine rows, whatever the drive
		// type.
		this( 0 );
	}
	
	/**
	 * Constructor.
	 * @param	a_driveType for GS data uniqueness.
	 */
	public AdcGsPumpReadData(int a_driveType)
	{
		// pass it up
		super( a_driveType, 9 );
		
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
		// Must equal the row count of 9 passed to the superclass constructor. The masks, parameter
		// numbers, item texts and operands below each assume nine rows.
		return 9;
	}
	/**
	 * Convenience method to return the Parameter0 data operand instance.
	 * @return a data operand.
	 */
	public AdcDataOperand getParameter0()
	{
		// Row n pairs with parameter P10.0n and the nth item text. For example, row 0 is P10.00,
		// "Circulation Control".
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
		m_bitMasks.put( 0, new boolean[]{false, false, false, true, false} );
		// Every row sets only the fourth of the five grouping flags. The keys must cover rows 0 to
		// 8, one per row.
		m_bitMasks.put( 1, new boolean[]{false, false, false, true, false} );
		m_bitMasks.put( 2, new boolean[]{false, false, false, true, false} );
		m_bitMasks.put( 3, new boolean[]{false, false, false, true, false} );
		m_bitMasks.put( 4, new boolean[]{false, false, false, true, false} );
		m_bitMasks.put( 5, new boolean[]{false, false, false, true, false} );
		m_bitMasks.put( 6, new boolean[]{false, false, false, true, false} );
		m_bitMasks.put( 7, new boolean[]{false, false, false, true, false} );
		m_bitMasks.put( 8, new boolean[]{false, false, false, true, false} );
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
		paramValues.add ( "P10.00" );
		// Entry n labels row n. This list, getItemValues and getDataOperands must stay the same
		// length (nine) and in the same order.
		paramValues.add ( "P10.01" );
		paramValues.add ( "P10.02" );
		paramValues.add ( "P10.03" );
		paramValues.add ( "P10.04" );
		paramValues.add ( "P10.05" );
		paramValues.add ( "P10.06" );
		paramValues.add ( "P10.07" );
		paramValues.add ( "P10.08" );
		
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
		itemValues.add ( "Circulation Control" );
		// Parallel to getParamValues: index 0 describes P10.00 and index 8 describes P10.08.
		itemValues.add ( "Number of Connected Motors" );
		itemValues.add ( "Running Time Each Motor" );
		itemValues.add ( "Motor Sw. Delay - Incr. Demand" );
		itemValues.add ( "Motor Sw. Delay - Decr. Demand" );
		itemValues.add ( "Motor Sw. Delay - Fixed Circ " );
		itemValues.add ( "Motor Sw. Freq. - Fixed Circ" );
		itemValues.add ( "Circulation Fault Action" );
		itemValues.add ( "Aux. Motor Stop Freq." );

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
		// Operands are added in row order so that list index n lines up with parameter and item
		// index n.
		retList.add(getParameter1());
		retList.add(getParameter2());
		retList.add(getParameter3());
		retList.add(getParameter4());
		retList.add(getParameter5());
		retList.add(getParameter6());
		retList.add(getParameter7());
		retList.add(getParameter8());
		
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
		// The target is built with the same drive type, so its rows and masks are set up before
		// the contents are copied into it.
		return copy( new AdcGsPumpReadData(getDriveType()) );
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
