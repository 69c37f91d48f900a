/*
 * Holds the parameters of a test run on one high-speed channel. The module key and channel id
 * identify the target, and the other integers hold output selection, ramp rates, format, direction
 * and four output values. Fields are plain get/set pairs with no validation, and toString lists
 * every field.
 */
package com.renlalio.common.model.plc.hsio;

import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.plc.AdcModuleKey;

public class AdcHsTestConfig implements Copyable
{
	/**
	 * The no-argument constructor leaves this null; toString then prints "null", because
	 * StringBuffer.append(Object) uses String.valueOf.
	 */
	private AdcModuleKey moduleKey;
	private int channelId;
	private int channelOutput;
	private int accelRate;
	private int decelRate;
	private int outputFormat;
	/**
	 * Every int field starts at zero, whether set explicitly or by Java's default.
	 */
	private int direction = 0;
	
	private int output1 = 0;
	private int output2 = 0;
	private int output3 = 0;
	private int output4 = 0;
	
	
	public AdcHsTestConfig()
	{}
	
	
	/**
	 * Goes through the setters, so any subclass override of setModuleKey or setChannelId also
	 * applies during construction.
	 */
	public AdcHsTestConfig(AdcModuleKey moduleKey, int channelId)
	{
		setModuleKey(moduleKey);
		setChannelId(channelId);
	}


	
	public AdcModuleKey getModuleKey()
	{
		return moduleKey;
	}

	
	public int getChannelId()
	{
		return channelId;
	}

	
	public int getChannelOutput()
	{
		return channelOutput;
	}

	
	public int getAccelRate()
	{
		return accelRate;
	}

	
	public int getDecelRate()
	{
		return decelRate;
	}

	
	public int getOutputFormat()
	{
		return outputFormat;
	}

	
	public int getDirection()
	{
		return direction;
	}


	public void setModuleKey(AdcModuleKey moduleKey)
	{
		this.moduleKey = moduleKey;
	}

	
	public void setChannelId(int channelId)
	{
		this.channelId = channelId;
	}


	
	/**
	 * Whatever the parameter's name, the value is stored in the single channelOutput field.
	 */
	public void setChannelOutput(int channel1Output)
	{
		this.channelOutput = channel1Output;
	}

	
	public void setAccelRate(int accelRate)
	{
		this.accelRate = accelRate;
	}

	
	public void setDecelRate(int decelRate)
	{
		this.decelRate = decelRate;
	}

	
	public void setOutputFormat(int outputFormat)
	{
		this.outputFormat = outputFormat;
	}


	
	public void setDirection(int direction)
	{
		this.direction = direction;
	}


	public int getOutput1()
	{
		return output1;
	}


	public int getOutput2()
	{
		return output2;
	}

	public int getOutput3()
	{
		return output3;
	}


	public int getOutput4()
	{
		return output4;
	}


	public void setOutput1(int output1)
	{
		this.output1 = output1;
	}


	public void setOutput2(int output2)
	{
		this.output2 = output2;
	}


	public void setOutput3(int output3)
	{
		this.output3 = output3;
	}


	public void setOutput4(int output4)
	{
		this.output4 = output4;
	}


	/**
	 * Direction is printed before outputFormat, unlike the field order; any code that parses this
	 * text must follow the printed order.
	 */
	@Override
	public String toString()
	{
		StringBuffer aBuf = new StringBuffer();
		
		aBuf.append("moduleKey=");
		aBuf.append(this.moduleKey);
		aBuf.append(", channelId=");
		aBuf.append(this.channelId);
		aBuf.append(", channelOutput=");
		aBuf.append(this.channelOutput);
		aBuf.append(", accelRate=");
		aBuf.append(this.accelRate);
		aBuf.append(", decelRate=");
		aBuf.append(this.decelRate);
		aBuf.append(", direction=");
		aBuf.append(this.direction);
		aBuf.append(", outputFormat=");
		aBuf.append(this.outputFormat);
		aBuf.append(", output1=");
		aBuf.append(this.output1);
		aBuf.append(", output2=");
		aBuf.append(this.output2);
		aBuf.append(", output3=");
		aBuf.append(this.output3);
		aBuf.append(", output4=");
		aBuf.append(this.output4);
		
		return aBuf.toString();
	}
	
	
}
