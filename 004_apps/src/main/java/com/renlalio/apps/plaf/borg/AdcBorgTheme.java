/*
 * A Metal theme that supplies its own primary colors, a lighter third secondary color and
 * SansSerif menu and control fonts. Menu selections are drawn with a dark gray background, and
 * selected menu text and accelerators are white. Metal reads these values through the overridden
 * getters; the other colors come from DefaultMetalTheme.
 */
package com.renlalio.apps.plaf.borg;

import java.awt.Color;
import java.awt.Font;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

public class AdcBorgTheme extends DefaultMetalTheme
{
	/**
	 * Returned by getPrimary1 to getPrimary3, from which DefaultMetalTheme derives many control
	 * and focus colors.
	 */
	private final ColorUIResource primary1   = new ColorUIResource( 41, 66, 132 );
	private final ColorUIResource primary2   = new ColorUIResource( 123, 156, 206 );
	private final ColorUIResource primary3   = new ColorUIResource( 187, 224, 227 );
	private final ColorUIResource secondary1 = new ColorUIResource( 51,51,51 );
	private final ColorUIResource secondary2 = new ColorUIResource( 102,102,102 );
	private final ColorUIResource secondary3 = new ColorUIResource( 218, 218, 218 );
	/**
	 * The menu font is 12 point and the control font 11 point, both plain SansSerif; the fields
	 * are final, so every call returns the same objects.
	 */
	private final FontUIResource menuFont = new FontUIResource( "SansSerif", Font.PLAIN, 12 );
	private final FontUIResource controlFont = new FontUIResource( "SansSerif", Font.PLAIN, 11 );

	public ColorUIResource getMenuSelectedBackground()
	{
		// Returns a new ColorUIResource on each call, unlike the cached fields above.
		return new ColorUIResource( Color.darkGray );
	}
	public ColorUIResource getMenuSelectedForeground()
	{
		return getWhite();
	}
	public ColorUIResource getAcceleratorForeground()
	{
		return getWhite();
	}
	public ColorUIResource getAcceleratorSelectedForeground()
	{
		return getWhite();
	}


	public String getName()
	{
		return "ADC Borg Theme";
	}

	protected ColorUIResource getPrimary1()
	{
		return primary1;
	}

	protected ColorUIResource getPrimary2()
	{
		return primary2;
	}

	protected ColorUIResource getPrimary3()
	{
		return primary3;
	}

	protected ColorUIResource getSecondary3()
	{
		return secondary3;
	}

	public FontUIResource getMenuTextFont()
	{
		return menuFont;
	}

	public FontUIResource getControlTextFont()
	{
		return controlFont;
	}

}
