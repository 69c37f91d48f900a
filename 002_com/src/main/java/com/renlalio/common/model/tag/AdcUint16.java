/*
 * Holds an unsigned 16-bit tag value in an Integer, with constructors for several numeric types
 * and text, and converts it to a 4-byte big-endian array.
 */
package com.renlalio.common.model.tag;

import com.renlalio.common.model.tag.AdcTagDefine.TagDataType;

import javax.xml.bind.annotation.XmlElement;

@SuppressWarnings( "nls" )
public class AdcUint16 extends AdcInt
{
	private Integer value;

	/** 
	 * Default Constructor
	 */

	public AdcUint16()
	{
	}

	public AdcUint16( short initialValue )
	{
		setValue( initialValue );
	}

	/**
	 * Only the int constructor checks the range before storing.
	 */
	public AdcUint16( int initialValue )
	{
		checkRange( initialValue );
		setValue( initialValue );
	}

	public AdcUint16( float initialValue )
	{
		setValue( initialValue );
	}

	public AdcUint16( long initialValue )
	{
		setValue( initialValue );
	}

	public AdcUint16( String initialValue )
	{
		setValue( ParseNumber( initialValue ) );
	}

	@Override
	@XmlElement
	public Integer getValue()
	{
		return value;
	}

	public void setValue( Integer value )
	{
		this.value = value;
	}

	@Override
	public byte[] toBytes()
	{
		// Bytes 0 and 1 are always zero and the low 16 bits go in bytes 2–3, so 0x1234 gives 00 00
		// 12 34. The value must be set first, because unboxing null throws.
		byte[] data = new byte[4];
		int val = this.value;
		data[0] = (byte)0;
		data[1] = (byte)0;
		data[2] = (byte)(val >> 8);
		data[3] = (byte)(val);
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
		// The range is checked on the original Number, before intValue() converts it.
		checkRange( val );
		setValue( ( (Number)val ).intValue() );
	}

	@Override
	public void setBitPattern( int val )
	{
		this.value = val;
	}

	@Override
	public TagDataType getDataTypeEnum()
	{
		return TagDataType.US16;
	}
}
