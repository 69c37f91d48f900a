package com.renlalio.common.model.plc;

import java.util.Arrays;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;

import com.renlalio.common.model.ConfigData;

public class AdcModule_P3_04DA
	extends AdcAnalogOutputModule
	implements AdcP3Module
{

	public AdcModule_P3_04DA()
	{
		// The range map is filled at construction, so getPointDataRange works even before init()
		// runs.
		initPointDataRanges();
	}

	/**
	 * Initialize points with default power and output configurations
	 */
	public void init()
	{
		// After the parent init, every point starts at output range code 0, the +/-10 V entry.
		super.init();
		outputRanges= createByteData( getNumPoints(), (byte)0 );
	}

	public int getNumPoints()
	{
		return 4;
	}

	public ConfigData getConfigData()
	{
		return new VoltAmpConfigData();
	}

	public AnalogPointDataRange getPointDataRange( int index )
	{
		// The point's range code (0, 1 or 2) picks its entry from the map filled in
		// initPointDataRanges.
		return pointDataRangeMap.get( getOutputRange( index ) );
	}

	////
	//// P3 Config methods
	////

	/**
	 * The power options and output ranges are used interchangeably
	 */
	private byte[]		outputRanges= null;

	@XmlElement
	public byte[] getPowerOption()
	{
		return outputRanges;
	}

	public void setPowerOption( byte[] outputRanges )
	{
		this.outputRanges= outputRanges;
	}

	public void setOutputRanges( byte[] outputRanges )
	{
		this.outputRanges= outputRanges;
	}

	public byte[] getOutputRanges()
	{
		return outputRanges;
	}

	public int getOutputRange( int index )
	{
		// The mask reads the byte as 0-255, so (byte)200 gives 200, not -56; a null array or an
		// index past the end gives 0.
		return ( outputRanges != null && index < outputRanges.length ) ? outputRanges[index] & 0xff : 0;
	}

	/**
	 * Gets the list of output ranges
	 * 
	 * @return a list of <code>Integer</code> values
	 */
	public List<Integer> getOutputRangeValues()
	{
		// Codes match getOutputRangeLabels by position and are the map keys in
		// initPointDataRanges.
		return Arrays.asList( new Integer[] { 0, 1, 2 } );
	}

	/**
	 * Gets the list of labels for each range
	 * 
	 * @return a list of <code>String</code> values
	 */
	public List<String> getOutputRangeLabels()
	{
		return Arrays.asList( new String[] { "+/-10 V", "4-20 ma source", "4-20 ma sink" } );
	}

	/**
	 * Initializes default data ranges:
	 *  <ul>
	 *  	<li>Voltage</li>
	 *  	<li>4-20ma (sourcing)</li>
	 *  	<li>4-20ma (sinking)</li>
	 *  </ul>
	 */
	private void initPointDataRanges()
	{
		// The keys 0, 1 and 2 are the output range codes; both 4-20 ma modes share 0-65535.
		pointDataRangeMap.put( 0, new AnalogPointDataRange( -32768, 32767, "" ) );
		pointDataRangeMap.put( 1, new AnalogPointDataRange( 0, 65535, "" ) );
		pointDataRangeMap.put( 2, new AnalogPointDataRange( 0, 65535, "" ) );
	}

}
