/*
 * Holds an unsigned 32-bit tag value in a Long and reports a range of 0 to 0xFFFFFFFF with a
 * 4-byte data size. Values convert to big-endian bytes, and setBitPattern reads a signed int as
 * its unsigned form.
 */
package com.renlalio.common.model.tag;

import com.renlalio.common.model.tag.AdcTagDefine.TagDataType;

import javax.xml.bind.annotation.XmlElement;

/**
 * 
 * An AdcTag Data Type of a 32bit unsigned type.
 */
@SuppressWarnings( "nls" )
public class AdcUint32 extends AdcInt
{
	private Long value;

	/** 
	 * Default Constructor
	 */

	public AdcUint32()
	{
	}

	public AdcUint32( int val )
	{
		setValue( val );
	}

	public AdcUint32( long initialValue )
	{
		checkRange( initialValue );
		setValue( initialValue );
	}

	public AdcUint32( float initialValue )
	{
		setValue( initialValue );
	}

	public AdcUint32( String initialValue )
	{
		setValue(ParseNumber(initialValue) );
	}

	@Override
	@XmlElement
	public Long getValue()
	{
		return value;
	}

	public void setValue( Long value )
	{
		this.value = value;
	}

	/**
	 * Unboxes the stored Long, so it throws if no value has been set.
	 */
	public long longValue()
	{
		return getValue();
	}

	@Override
	public byte[] toBytes()
	{
		// Big-endian, with the most significant byte first, so 0x12345678 gives 12 34 56 78.
		byte[] data = new byte[4];
		long val = this.value;
		data[0] = (byte)(val >> 24);
		data[1] = (byte)(val >> 16);
		data[2] = (byte)(val >> 8);
		data[3] = (byte)(val);
		return data;
	}

	@Override
	public void resetValue()
	{
		super.resetValue();
		value = 0L;
	}

	@Override
	public void setValue( Object val )
	{
		// The range is checked before converting to long.
		checkRange( val );
		setValue( ( (Number)val ).longValue() );
	}

	@Override
	@SuppressWarnings("boxing")
	public Number getMin()
	{
		return 0L;
	}
	@Override
	@SuppressWarnings("boxing")
	public Number getMax()
	{
		return 0xFFFFFFFFL;
	}

	@Override
	public int dataSize()
	{
		return 4;
	}

	@Override
	public void setBitPattern( int val )
	{
		// Masking undoes sign extension, so a bit pattern of -1 is stored as 4294967295.
		this.value = val & 0xFFFFFFFFL;
	}

	@Override
	public TagDataType getDataTypeEnum()
	{
		return TagDataType.UNKNOWN;
	}

}
