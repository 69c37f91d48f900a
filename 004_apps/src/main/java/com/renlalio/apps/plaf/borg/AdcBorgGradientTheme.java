/*
 * Holds fixed colors for component reflection and shadow and for text reflection, plus an integer
 * background shade, each returned as-is by a static getter.
 */
package com.renlalio.apps.plaf.borg;

import com.renlalio.apps.plaf.AdcColorUIResource;

import javax.swing.plaf.ColorUIResource;

public class AdcBorgGradientTheme
{
	private static final ColorUIResource sComponentGradientColorReflection = new AdcColorUIResource(255,255,255,96);
	private static final ColorUIResource sComponentGradientColorShadow = new AdcColorUIResource(0,0,0,48);
	
	private static final ColorUIResource sTextComponentGradientColorReflection = new AdcColorUIResource(0,0,0,32);
	/**
	 * No text shadow color is set, so its getter returns null and callers must allow for that.
	 */
	private static final ColorUIResource sTextComponentGradientColorShadow = null;
	
	private static final int sBackgroundGradientShadow = 32;
	

	public static ColorUIResource GetComponentGradientColorReflection()
	{
		return sComponentGradientColorReflection;
	}


	public static ColorUIResource GetComponentGradientColorShadow()
	{
		return sComponentGradientColorShadow;
	}


	public static ColorUIResource GetTextComponentGradientColorReflection()
	{
		return sTextComponentGradientColorReflection;
	}


	public static ColorUIResource GetTextComponentGradientColorShadow()
	{
		return sTextComponentGradientColorShadow;
	}


	public static int GetBackgroundGradientShadow()
	{
		return sBackgroundGradientShadow;
	}


	
}
