/*
 * Holds an unsigned 8-bit tag value in a Short, converts it to a single byte, and formats it as
 * hex.
 */
package com.renlalio.common.model.tag;

import com.renlalio.common.model.tag.AdcTagDefine.TagDataType;

import javax.xml.bind.annotation.XmlElement;

/**
* An AdcTag Data Type of a 8bits unsigned type.
*/
@SuppressWarnings( "nls" )
public class AdcUint8 extends AdcInt
{
	private Short value;

	/** 
	 * Default Constructor
	 */

	public AdcUint8()
	{
	}

	public AdcUint8( byte initialValue )
	{
		setValue( initialValue );
	}

	public AdcUint8( short initialValue )
	{
		checkRange( initialValue );
		setValue( initialValue );
	}

	public AdcUint8( float initialValue )
	{
		setValue( initialValue );
	}

	public AdcUint8( int initialValue )
	{
		setValue( initialValue );
	}

	public AdcUint8( String initialValue )
	{
		setValue( ParseNumber( initialValue ) );
	}

	/**
	 * Hex digits are upper case, so an intValue() of 171 gives "0xAB".
	 */
	public String toHexString()
	{
		return "0x" + Integer.toHexString( this.intValue() ).toUpperCase();
	}

	@Override
	@XmlElement
	public Short getValue()
	{
		return value;
	}

	public void setValue( Short value )
	{
		this.value = value;
	}

	@Override
	public byte[] toBytes()
	{
		byte[] data = new byte[1];
		// Only the low 8 bits are kept, so 200 becomes the single byte 0xC8.
		data[0] = (byte)(getValue().shortValue() & 0xFF);
		return data;
	}

	@Override
	public void resetValue()
	{
		super.resetValue();
		value = 0;
	}

	@Override
	public void setValue( Object val )
	{
		// The range is checked before the value is narrowed to short.
		checkRange( val );
		setValue( ( (Number)val ).shortValue() );
	}

	@Override
	public void setBitPattern( int val )
	{
		// The cast keeps only the low 16 bits of the pattern.
		this.value = (short)val;
	}

	@Override
	public TagDataType getDataTypeEnum()
	{
		return TagDataType.US8;
	}
}
