/*
 * Holds one state of a multi-state display item: an id, a message, text and background colors kept
 * as boxed ints, and two text sizes. The four color helpers convert the stored ints to hex strings
 * or Color objects through GadgetData.
 */
package com.renlalio.common.model.hmi;

import java.awt.Color;
import java.io.Serializable;

import javax.xml.bind.annotation.XmlElement;

/**
 * MultiState object
 */
public class MultiStateData implements Serializable
{
	private int id = 0;
	private String message  = "";
	/**
	 * Null means no text color has been chosen, and that null is what the hex and Color helpers
	 * hand to GadgetData.
	 */
	private Integer textColor = null;
	private Integer bgColor = null;
	private int textSize	= 12;
	private int autoTextSize = textSize;
	
	@XmlElement
	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	@XmlElement
	public String getMessage()
	{
		return message;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}

	@XmlElement
	public Integer getTextColor()
	{
		return textColor;
	}

	public void setTextColor(Integer textColor)
	{
		this.textColor = textColor;
	}

	@XmlElement
	public Integer getBgColor()
	{
		return bgColor;
	}

	public void setBgColor(Integer bgColor)
	{
		this.bgColor = bgColor;
	}

	@XmlElement
	public int getTextSize()
	{
		return textSize;
	}

	public void setTextSize(int textSize)
	{
		this.textSize = textSize;
	}

	public int getAutoTextSize()
	{
		return autoTextSize;
	}

	public void setAutoTextSize(int autoTextSize)
	{
		this.autoTextSize = autoTextSize;
	}

	public String getBgColorInHEX()
	{
		return GadgetData.intColorToHex(bgColor);
	}
	
	public String getTextColorInHEX()
	{
		return GadgetData.intColorToHex(textColor);
	}
	
	public Color getColorBg()
	{
		return GadgetData.intToColor(bgColor);
	}
	
	public Color getColorText()
	{
		return GadgetData.intToColor(textColor);
	}
}
