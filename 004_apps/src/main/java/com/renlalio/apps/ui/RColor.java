/*
 * Each instance gets red, green and blue picked at random from 64 to 188, in steps of 4.
 */
package com.renlalio.apps.ui;

import java.awt.Color;
import java.util.Random;

/**
 * Define a Random color.
 */
public class RColor extends Color
{
	private static Random rnd = new Random();

	public RColor()
	{
		super(rnd.nextInt(32)*4 + 64,
			  rnd.nextInt(32)*4 + 64,
			  rnd.nextInt(32)*4 + 64);
	}
}	// RColor
