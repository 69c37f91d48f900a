package com.renlalio.common.model.tag;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlElement;

/**
 *  Attributes that are specific to an array but not really data.
 */
public class ArrayAttributes implements Serializable
{
	/**
	 * Whether the Byte / Bit details are shown.
	 */
	private boolean showBOW = false;

	/**
	 * Set to show the Byte / Bit details
	 * @param value
	 */
	public void setShowBOWDetails( boolean value )
	{
		showBOW = value;
	}

	/**
	 * returns true if the Byte / bit details are shown.
	 */
	public boolean showBOWDetails()
	{
		return showBOW;
	}

	/**
	 * The getter bound to XML. It returns the same flag as showBOWDetails.
	 */
	@XmlElement
	public boolean getShowBOWDetails()
	{
		return showBOW;
	}

	@Override
	public int hashCode()
	{
		// Depends only on showBOW, as equals does, so equal objects share a hash code.
		return this.showBOW ? 1 : 2;
	}

	@Override
	public boolean equals( Object other )
	{
		return other instanceof ArrayAttributes && showBOW == ((ArrayAttributes)other).showBOW;
	}
}
