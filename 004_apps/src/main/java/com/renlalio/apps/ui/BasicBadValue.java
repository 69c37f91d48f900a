package com.renlalio.apps.ui;

/**
 * The most simplest implementation of the AdcBadValue interface.
 */
public class BasicBadValue implements AdcBadValue
{
	private	String	m_badValue;
	
	/*
	 * Initializes the bad value.
	 * @param String containing the bad value that should be displayed.
	 */
	public BasicBadValue(String value)
	{
		m_badValue = value;
	}	// BasicBadValue constructor

	@Override
	public String getBadValue()
	{
		// May be null. toString returns the same raw value, so displaying the object shows the bad
		// value.
		return(m_badValue);
	}
	
	@Override
	public String toString()
	{
		return(m_badValue);
	}
}	// class BasicBadValue
