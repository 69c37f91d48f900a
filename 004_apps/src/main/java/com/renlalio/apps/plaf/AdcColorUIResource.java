package com.renlalio.apps.plaf;

import java.awt.Color;

import javax.swing.plaf.ColorUIResource;

/**
 * A ColorUIResource with an alpha component, which ColorUIResource's own constructors lack.
 */
public class AdcColorUIResource extends ColorUIResource {

	public AdcColorUIResource(int r, int g, int b, int a) {
		super(new Color(r, g, b, a));
	}
}
