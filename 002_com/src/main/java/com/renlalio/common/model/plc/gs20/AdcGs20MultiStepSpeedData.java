/*
 * Holds one group of drive settings as plain mutable fields: fifteen float step frequencies and
 * twenty int values named plcBuffer. Each field has an @XmlElement getter and a plain setter, so
 * JAXB can map the instance to and from XML. Every field starts at 0, and no method relates one
 * field to another. A fresh instance therefore carries all zeros until setters or unmarshalled XML
 * fill it in.
 */
package com.renlalio.common.model.plc.gs20;

import com.renlalio.common.model.Copyable;

import javax.xml.bind.annotation.XmlElement;

/**
 * Implements Copyable with no override in this body; all state is primitive, so copying the fields
 * yields an object that shares nothing with the source.
 */
public class AdcGs20MultiStepSpeedData implements Copyable
{
	/** P4.xx - Multi Step speed parameter
	 * 
	 */

	private float stepSpeedFreq1 = 0;
	
	/**
	 * Step frequencies are numbered 1 to 15 with no slot 0, each a separate field rather than an
	 * array element, so code that walks them by index has to map index n to getStepSpeedFreqN or
	 * setStepSpeedFreqN by hand.
	 */
	private float stepSpeedFreq2 = 0;
	
	private float stepSpeedFreq3 = 0;
	
	private float stepSpeedFreq4 = 0;
	
	private float stepSpeedFreq5 = 0;
	
	private  float stepSpeedFreq6 = 0;
	
	private float stepSpeedFreq7 = 0;
	
	private float stepSpeedFreq8 = 0;
	
	private  float stepSpeedFreq9 = 0;
	
	private float stepSpeedFreq10 = 0;
	
	private float stepSpeedFreq11 = 0;
	
	private  float stepSpeedFreq12 = 0;
	
	private float stepSpeedFreq13 = 0;
	
	private float stepSpeedFreq14 = 0;
	
	/**
	 * Last step frequency; adding a sixteenth means a new field, getter and setter here, since
	 * nothing in this class iterates over the steps.
	 */
	private  float stepSpeedFreq15 = 0;
	
	/**
	 * The plcBuffer values are numbered 0 to 19, unlike the step frequencies that start at 1,
	 * giving twenty int fields that cannot hold fractional values.
	 */
	private int plcBuffer0 = 0;
	
	private int plcBuffer1 = 0;
	
	private int plcBuffer2 = 0;
	
	private  int plcBuffer3 = 0;
	
	private int plcBuffer4 = 0;
	
	private int plcBuffer5 = 0;
	
	private  int plcBuffer6 = 0;
	
	private int plcBuffer7 = 0;
	
	private int plcBuffer8 = 0;
	
	private  int plcBuffer9 = 0;
	
	private int plcBuffer10 = 0;
	
	private int plcBuffer11 = 0;
	
	private  int plcBuffer12 = 0;
	
	private int plcBuffer13 = 0;
	
	private int plcBuffer14 = 0;
	
	private  int plcBuffer15 = 0;
	
	private  int plcBuffer16 = 0;
	
	private int plcBuffer17 = 0;
	
	private int plcBuffer18 = 0;
	
	/**
	 * Last of the twenty buffers; as with the frequencies, there is no collection behind them, so
	 * each one is reached only through its own getter and setter.
	 */
	private  int plcBuffer19 = 0;

	@XmlElement
	public float getStepSpeedFreq1()
	{
		return stepSpeedFreq1;
	}

	@XmlElement
	public float getStepSpeedFreq2()
	{
		return stepSpeedFreq2;
	}

	@XmlElement
	public float getStepSpeedFreq3()
	{
		return stepSpeedFreq3;
	}

	@XmlElement
	public float getStepSpeedFreq4()
	{
		return stepSpeedFreq4;
	}

	@XmlElement
	public float getStepSpeedFreq5()
	{
		return stepSpeedFreq5;
	}

	@XmlElement
	public float getStepSpeedFreq6()
	{
		return stepSpeedFreq6;
	}

	@XmlElement
	public float getStepSpeedFreq7()
	{
		return stepSpeedFreq7;
	}

	@XmlElement
	public float getStepSpeedFreq8()
	{
		return stepSpeedFreq8;
	}

	@XmlElement
	public float getStepSpeedFreq9()
	{
		return stepSpeedFreq9;
	}

	@XmlElement
	public float getStepSpeedFreq10()
	{
		return stepSpeedFreq10;
	}

	@XmlElement
	public float getStepSpeedFreq11()
	{
		return stepSpeedFreq11;
	}

	@XmlElement
	public float getStepSpeedFreq12()
	{
		return stepSpeedFreq12;
	}

	@XmlElement
	public float getStepSpeedFreq13()
	{
		return stepSpeedFreq13;
	}

	@XmlElement
	public float getStepSpeedFreq14()
	{
		return stepSpeedFreq14;
	}

	@XmlElement
	public float getStepSpeedFreq15()
	{
		return stepSpeedFreq15;
	}

	/**
	 * Buffer getters follow the same pattern, with element names running from plcBuffer0 to
	 * plcBuffer19.
	 */
	@XmlElement
	public int getPlcBuffer0()
	{
		return plcBuffer0;
	}

	@XmlElement
	public int getPlcBuffer1()
	{
		return plcBuffer1;
	}

	@XmlElement
	public int getPlcBuffer2()
	{
		return plcBuffer2;
	}

	@XmlElement
	public int getPlcBuffer3()
	{
		return plcBuffer3;
	}

	@XmlElement
	public int getPlcBuffer4()
	{
		return plcBuffer4;
	}

	@XmlElement
	public int getPlcBuffer5()
	{
		return plcBuffer5;
	}

	@XmlElement
	public int getPlcBuffer6()
	{
		return plcBuffer6;
	}

	@XmlElement
	public int getPlcBuffer7()
	{
		return plcBuffer7;
	}

	@XmlElement
	public int getPlcBuffer8()
	{
		return plcBuffer8;
	}

	@XmlElement
	public int getPlcBuffer9()
	{
		return plcBuffer9;
	}

	@XmlElement
	public int getPlcBuffer10()
	{
		return plcBuffer10;
	}

	@XmlElement
	public int getPlcBuffer11()
	{
		return plcBuffer11;
	}

	@XmlElement
	public int getPlcBuffer12()
	{
		return plcBuffer12;
	}

	@XmlElement
	public int getPlcBuffer13()
	{
		return plcBuffer13;
	}

	@XmlElement
	public int getPlcBuffer14()
	{
		return plcBuffer14;
	}

	@XmlElement
	public int getPlcBuffer15()
	{
		return plcBuffer15;
	}

	@XmlElement
	public int getPlcBuffer16()
	{
		return plcBuffer16;
	}

	@XmlElement
	public int getPlcBuffer17()
	{
		return plcBuffer17;
	}

	@XmlElement
	public int getPlcBuffer18()
	{
		return plcBuffer18;
	}

	@XmlElement
	public int getPlcBuffer19()
	{
		return plcBuffer19;
	}

	/**
	 * Setters assign without range checks, so any float, including negatives or NaN, is stored
	 * exactly as passed.
	 */
	public void setStepSpeedFreq1(float stepSpeedFreq1)
	{
		this.stepSpeedFreq1 = stepSpeedFreq1;
	}

	public void setStepSpeedFreq2(float stepSpeedFreq2)
	{
		this.stepSpeedFreq2 = stepSpeedFreq2;
	}

	public void setStepSpeedFreq3(float stepSpeedFreq3)
	{
		this.stepSpeedFreq3 = stepSpeedFreq3;
	}

	public void setStepSpeedFreq4(float stepSpeedFreq4)
	{
		this.stepSpeedFreq4 = stepSpeedFreq4;
	}

	public void setStepSpeedFreq5(float stepSpeedFreq5)
	{
		this.stepSpeedFreq5 = stepSpeedFreq5;
	}

	public void setStepSpeedFreq6(float stepSpeedFreq6)
	{
		this.stepSpeedFreq6 = stepSpeedFreq6;
	}

	public void setStepSpeedFreq7(float stepSpeedFreq7)
	{
		this.stepSpeedFreq7 = stepSpeedFreq7;
	}

	public void setStepSpeedFreq8(float stepSpeedFreq8)
	{
		this.stepSpeedFreq8 = stepSpeedFreq8;
	}

	public void setStepSpeedFreq9(float stepSpeedFreq9)
	{
		this.stepSpeedFreq9 = stepSpeedFreq9;
	}

	public void setStepSpeedFreq10(float stepSpeedFreq10)
	{
		this.stepSpeedFreq10 = stepSpeedFreq10;
	}

	public void setStepSpeedFreq11(float stepSpeedFreq11)
	{
		this.stepSpeedFreq11 = stepSpeedFreq11;
	}

	public void setStepSpeedFreq12(float stepSpeedFreq12)
	{
		this.stepSpeedFreq12 = stepSpeedFreq12;
	}

	public void setStepSpeedFreq13(float stepSpeedFreq13)
	{
		this.stepSpeedFreq13 = stepSpeedFreq13;
	}

	public void setStepSpeedFreq14(float stepSpeedFreq14)
	{
		this.stepSpeedFreq14 = stepSpeedFreq14;
	}

	public void setStepSpeedFreq15(float stepSpeedFreq15)
	{
		this.stepSpeedFreq15 = stepSpeedFreq15;
	}

	/**
	 * Buffer setters likewise store any int, and each one touches only its own field.
	 */
	public void setPlcBuffer0(int plcBuffer0)
	{
		this.plcBuffer0 = plcBuffer0;
	}

	public void setPlcBuffer1(int plcBuffer1)
	{
		this.plcBuffer1 = plcBuffer1;
	}

	public void setPlcBuffer2(int plcBuffer2)
	{
		this.plcBuffer2 = plcBuffer2;
	}

	public void setPlcBuffer3(int plcBuffer3)
	{
		this.plcBuffer3 = plcBuffer3;
	}

	public void setPlcBuffer4(int plcBuffer4)
	{
		this.plcBuffer4 = plcBuffer4;
	}

	public void setPlcBuffer5(int plcBuffer5)
	{
		this.plcBuffer5 = plcBuffer5;
	}

	public void setPlcBuffer6(int plcBuffer6)
	{
		this.plcBuffer6 = plcBuffer6;
	}

	public void setPlcBuffer7(int plcBuffer7)
	{
		this.plcBuffer7 = plcBuffer7;
	}

	public void setPlcBuffer8(int plcBuffer8)
	{
		this.plcBuffer8 = plcBuffer8;
	}

	public void setPlcBuffer9(int plcBuffer9)
	{
		this.plcBuffer9 = plcBuffer9;
	}

	public void setPlcBuffer10(int plcBuffer10)
	{
		this.plcBuffer10 = plcBuffer10;
	}

	public void setPlcBuffer11(int plcBuffer11)
	{
		this.plcBuffer11 = plcBuffer11;
	}

	public void setPlcBuffer12(int plcBuffer12)
	{
		this.plcBuffer12 = plcBuffer12;
	}

	public void setPlcBuffer13(int plcBuffer13)
	{
		this.plcBuffer13 = plcBuffer13;
	}

	public void setPlcBuffer14(int plcBuffer14)
	{
		this.plcBuffer14 = plcBuffer14;
	}

	public void setPlcBuffer15(int plcBuffer15)
	{
		this.plcBuffer15 = plcBuffer15;
	}

	public void setPlcBuffer16(int plcBuffer16)
	{
		this.plcBuffer16 = plcBuffer16;
	}

	public void setPlcBuffer17(int plcBuffer17)
	{
		this.plcBuffer17 = plcBuffer17;
	}

	public void setPlcBuffer18(int plcBuffer18)
	{
		this.plcBuffer18 = plcBuffer18;
	}

	public void setPlcBuffer19(int plcBuffer19)
	{
		this.plcBuffer19 = plcBuffer19;
	}

	/**
	 * Fixed label independent of every field value, so it cannot be used to compare or identify
	 * instances.
	 */
	@Override
	public String toString()
	{
		return "GS20 - MultiStep Speed Group Model (P4.xx)";
	}
}
